/*
 * Holds a string of object names separated by '|', where a backslash escapes '\\', '(', ')', '='
 * or '|'. getStringValue unescapes the whole string as one literal. getValue splits it at
 * unescaped '|' and resolves each trimmed name through the AreaDescObject. setValue replaces the
 * string that both methods read.
 */
package com.huawei.uflight.util;

import java.util.ArrayList;
import java.util.List;

/**  
 * 通过设置一些配置符号描述对象之间关系的条目
 * 在此条目中可以将该条目值设置为一个对象数据的prelist
 *  eg: sList = (a|b|...|z)
 * 在上例中可以将前缀列表信息配置在另外一个Area中
 */
class ObjectValueItem extends ValueItem
{
	private String sObjectNames = null; 
	
	private AreaDescObject areaObject;
	
	public ObjectValueItem(AreaDescObject areaObject, String sObjectName){
		// 1: object value item type
		super(1);
		this.areaObject = areaObject;
		sObjectNames = sObjectName;
	}		
	
	/**
	 * Returns null if an unescaped '(', ')', '=' or '|' appears, or if a backslash precedes an
	 * ordinary character; for example "a\|b" yields "a|b", while "a|b" yields null.
	 */
	public String getStringValue(){
		if (null == sObjectNames ){
			return null;
		}
		
		boolean bConverted = false;
		StringBuilder sTempValue = new StringBuilder();

		for (int iPos = 0; iPos < sObjectNames.length(); iPos++){
			char ch = sObjectNames.charAt(iPos);				

			if (  '\\' == ch ){
				if ( bConverted ){
					sTempValue.append(ch);
										
					bConverted = false;
				}else{
					// The flag makes the next character literal, so "\\\\" produces a single
					// backslash.
					bConverted = true;
				}
			}else if ( '(' == ch 
					|| ')' == ch
					|| '=' == ch
					|| '|' == ch ){

				if ( ! bConverted ){
					return null;
				}
				sTempValue.append(ch);

				bConverted = false;
			}else{
				if (  bConverted ){
					return null;
				}
				sTempValue.append(ch);		
			}
		}	

		return sTempValue.toString();
	}

	/** 将对象的通配符转换成具体对象
 	 *
	 */

	public DescObject[] getValue()
	{
		List values = new ArrayList() ;

		if ( null == sObjectNames || 0 == sObjectNames.length()) {
			values = null;
			return null;
		}
		
		boolean bConverted = false;
		
		String sTempValue = "";		
		for (int iPos = 0; iPos < sObjectNames.length(); iPos++){
			char ch = sObjectNames.charAt(iPos);				

			if (  '\\' == ch ){
				if ( bConverted ){
					sTempValue += ch;
										
					bConverted = false;
				}else{
					bConverted = true;
				}
			}else if ( '(' == ch 
					|| ')' == ch
					|| '=' == ch  ){

				if ( ! bConverted ){
					values = null;
					return null;
				}
				sTempValue += ch;

				bConverted = false;
			}else if(  '|' == ch ){
				if (  bConverted ){
					sTempValue += ch;
										
					bConverted = false;
				}else{
					// An unescaped '|' closes the current name; for "x | y" the lookups are "x"
					// and then "y", and any name the area cannot resolve is silently dropped.
					sTempValue =sTempValue.trim();
					DescObject descObjectTemp = areaObject.getDescObject(sTempValue);
					if ( null != descObjectTemp){
						values.add(descObjectTemp);
					}	
					sTempValue = "";
				}
			}else{
				if (  bConverted ){
					values = null;
					return null;
				}
				sTempValue += ch;				
			}
		}	

		// The loop flushes a name only at '|', so the text after the last separator is resolved
		// here.
		sTempValue = sTempValue.trim();
	
		if ( 0 < sTempValue.length()){
			sTempValue = sTempValue.trim();
			DescObject descObjectTemp = areaObject.getDescObject(sTempValue);

			if ( null != descObjectTemp ){
				values.add(descObjectTemp);
			}		
		}
		
		// The list is copied into an array, which is empty rather than null when no name resolves.
		int iSize = values.size();
		DescObject[] descTemp = null;
		descTemp = new DescObject[iSize];
					
		for (int i = 0; i < iSize; i++){
			descTemp[i] = (DescObject)values.get(i);
		}
		
		return descTemp;
	}
		
	public String toString(){
		return sObjectNames;
	}
	
	public void setValue(String newValue){
		this.sObjectNames = newValue;
	}	
}
