/*
 * Stores a key-value TL1 parameter block whose names map to string values in insertion order, so
 * reads by position return the value inserted at that index. setStrParam parses text such as
 * "a=1,b,c=3" into the map, and toString renders it back in the same comma-joined form. Writes by
 * position and setNull are not supported and throw.
 */
package com.huawei.uflight.tl1.tl1adapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

public class TETL1NameParamBlock extends TETL1ParamBlock{
	/**
	 * setStrParam skips names longer than this; setStrValue applies no length check.
	 */
	private static final int NAME_LENGTH = 20;
    public static final String NAMESEPARATOR = "=";
	
	/**
	 * A LinkedHashMap keeps insertion order; putting an existing name again updates the value but
	 * keeps its original position.
	 */
	private Map<String,String> nameValueMap = new LinkedHashMap<String, String>();

    /**
     * Each entry is written as name=value followed by a comma, then the trailing separator is cut
     * off; for example, {a=1, b=""} gives "a=1,b=". The early return for an empty map keeps
     * substring from getting a negative end.
     */
    public String toString() {
    	String strout = "";
        if(nameValueMap.isEmpty()) return strout;
        StringBuffer buf = new StringBuffer();
        Iterator<Map.Entry<String, String>> it = nameValueMap.entrySet().iterator();
        while(it.hasNext()){
        	Map.Entry<String,String> entry = it.next();
        	buf.append(entry.getKey());
        	buf.append(NAMESEPARATOR);
        	buf.append(entry.getValue());
        	buf.append(TL1_PARAMSEPARATOR);
        }
        strout = buf.toString();
        strout = strout.substring(0,strout.length()-TL1_PARAMSEPARATOR_LENGHT);
        
        return strout;
    }
    
    /**
     * A null or empty name is rejected with false. Otherwise an existing value is overwritten; a
     * null value is stored as is, and getStrValue(name) then cannot tell it apart from a missing
     * name.
     */
    public boolean setStrValue(String name,String value) {
        if (null == name || "".equals(name)) {
        	LoggerFactory.getLogger(getClass()).error("the name of parameter is empty");
            return false;
        }
        nameValueMap.put(name, value);
        return true;
    }

    /**
    *
    * this interface should not be call on this class
    * always throws UnsupportedOperationException
    */
	public boolean setStrValue(int position, String value) {
        throw new UnsupportedOperationException("You should not use setStrValue by position in TETL1NameParamBlock");
	}



    public String getStrValue(String name,String defaultValue) {
    	if("".equals(name)){
    		LoggerFactory.getLogger(getClass()).error("the name of parameter is empty");
            return defaultValue;
    	}
    	String value = getStrValue(name);
    	if(null == value)
    		value = defaultValue;
        return value;
    }
    
    public String getStrValue(String name) {
        return nameValueMap.get(name);
    }

    /**
     * A position equal to the size passes this check, but getStrValue(position) then returns null,
     * so the default value is still returned; negative positions end the same way.
     */
    public String getStrValue(int position,String defaultValue) {
        if(position > nameValueMap.size()){
    		LoggerFactory.getLogger(getClass()).error("Invalid position when getStrValue in TETL1NameParamBlock");
            return defaultValue;
    	}
    	String value = getStrValue(position);
    	if(null == value)
    		value = defaultValue;
        return value;
    }
    
    /**
     * Walks entries in insertion order, so position 0 is the first name inserted, and the cost
     * grows linearly with position.
     */
    public String getStrValue(int position) {
    	int index = 0;
        Iterator<Map.Entry<String, String>> it = nameValueMap.entrySet().iterator();
        while(it.hasNext()){
        	Map.Entry<String,String> entry = it.next();
        	if(index == position){
        		return entry.getValue();
        	}else{
        		index++;
        	}
        }
        return null;
    }

    public int count() {
        return nameValueMap.size();
    }
    
    /**
     * An empty name throws via notEmpty. The method returns true only when a non-null value was
     * removed, so a name stored with a null value is removed but reports false.
     */
    public boolean deleteParam(String name) {
        notEmpty(name);
        Object value = nameValueMap.remove(name);
        return value != null;
    }
    
    /**
     *
     * this interface should not be call on this class
     * always throws UnsupportedOperationException
     */
	public boolean setNull(int pos) {
        throw new UnsupportedOperationException("You should not use setNull in TETL1NameParamBlock");
	}


    public void clear() {
        nameValueMap.clear();
    }

    public int type() {
        return 0;
    }

    /**
     * Not thread-safe
     * @param str comma separated name=value pairs
     */
    public boolean setStrParam(String str) {
        // Splits on commas, then splits each piece on "=" and reads only the first two parts.
        // Pieces with an empty name, a name over 20 characters, or a name already present are
        // skipped, so the first occurrence wins and names set before the call are kept. A bare
        // name gets "". For example, "a=1,b,a=2" yields a=1 and b="". The method returns true in
        // every case.
        if (null == str || "".equals(str))
            return true;

        List<String> strLst = new ArrayList<String>();
        TETL1Util.token(str, TL1_PARAMSEPARATOR, strLst);
        String name = null;
        String value = null;
        for(String subStr : strLst){
            List<String> result = new ArrayList<String>();
            TETL1Util.token(subStr,NAMESEPARATOR,result);
            name = result.get(0);
            if("".equals(name)){
            	LoggerFactory.getLogger(getClass()).info("The name of parameter can't be null,the str is:" + subStr);
                continue;
            }
            if(name.length()> NAME_LENGTH){
            	LoggerFactory.getLogger(getClass()).info("The length of parameter name is too long,The name is:" + name);
                continue;
            }
            if(nameValueMap.containsKey(name)){
            	LoggerFactory.getLogger(getClass()).info("The parameter whose name is " + name +" repeat!");
                continue;
            }
            if(result.size()==1){//only name
                nameValueMap.put(name,"");
                continue;
            }
            value = result.get(1);
            nameValueMap.put(name,value);
        }
        return true;
    }

    /**
     * Returns the live map, so changes made through it alter this block directly.
     */
    public Map<String,String> getAllParams(){
    	return nameValueMap;
    }

}
