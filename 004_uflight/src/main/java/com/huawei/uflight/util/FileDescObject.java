/*
 * Loads a bracket-sectioned text configuration into memory and edits it there. Each area runs from
 * a begin line "[name]" to an end line "[\name]". initialize trims every line, drops blank ones
 * and maps each bracketed line to its position in vctFileContent. Lookups and edits find an area
 * through that map and work only on the lines between its two markers, treating lines that start
 * with '/' as continuations of the previous entry. Every edit that succeeds calls rebuildIndex,
 * because the stored positions shift, and then writeBackToFile, which writes to fileName, the name
 * saved by initialize(String).
 */
package com.huawei.uflight.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**  
 * 描述：配置文件读对象，功能包括根据AreaObject名获取AreaDesObject对象、重载根据
 * 			DescObject名或者DescObject位置读取和删除DescObject对象
 *        重载写入或者更新DescObject对象、添加AreaObject
 *         
 * 读写文件时，将文件存在的对象读出至内存，写入前检查对象是否已存在，避免重复写入。
 * 缺点：不支持多个进程读写同一个文件，而且一次要将文件读入内存，无法读取较大文件。
 */
public class FileDescObject
{	
	//成功将对象添加到配置文件末尾
	public static final int	OBJECT_ADD_SUCCEED = 1;
	
	//成功替换配置文件中已有的对象
	public static final int	OBJECT_REPLACE_SUCCEED = 2;	
	
	//替换配置文件中已有对象失败
	public static final int OBJECT_REPLACE_FAILED = 3;
	
	//写入配置文件中对象失败
	public static final int OBJECT_ADD_FAILED  = 4;
	
	//配置文件格式不对 ，无法成功写入对象
	public static final int CONFIG_FILE_FORMAT_ERROR = 5;
	
	//对象格式不对
	public static final int DESCOBJECT_FORMAT_ERROR = 6;
	
	//已经存在设置对象失败
	public static final int OBJECT_ALREADY_EXIST = 7;
	
	//设置不存在
	public static final int OBJECT_NOT_EXIST = 8;	
	
	//删除对象成功
	public static final int	OBJECT_DELETE_SUCCEED = 9;
	
	//删除配置文件中已有对象失败
	public static final int OBJECT_DELETE_FAILED = 10;

	//存储配置文件的所有行
	private List vctFileContent = new ArrayList();

	//存储配置文件中所有的[]代表的字符串,包括开始标志和结束标志
	private List vctAreaName = new ArrayList();

	//存储[]代表的字符串和实际行号的对应关系
	private Map mapNameToIndex = new HashMap();

	//存储配置文件文件名
	private String fileName = null;

	private Logger logger = LoggerFactory.getLogger(FileDescObject.class);
    
	/**
	 * 获取所有Area的名称（开始标志和结束标志成对出现，只取开始标志）
	 * @return List all area names
	 */
	public synchronized List getAreaNames(){
		List vctAreaNameOut = new ArrayList();		
		// Every bracketed line is stored without its brackets, so begin and end names alternate:
		// for "[a]","[\a]","[b]","[\b]" the list is "a","\a","b","\b" and the even steps return
		// "a","b". This only holds while each begin marker is directly followed in the file by its
		// own end marker.
		for(int i=0;i<vctAreaName.size();i+=2){
			String sAreaName = (String)vctAreaName.get(i);
			vctAreaNameOut.add(sAreaName);
		}

		return vctAreaNameOut;
	}	
	
	
	/**
	 * get a AreaDescObject by a  areaName
	 * @param   areaName    a area name
	 * @return AreaDescObject，if no the area or error occurs return null
	 */
	public synchronized AreaDescObject getAreaDescObject( String areaName ){
		return getAreaDescObject(areaName, false);
	}	

	
	/**
	 * 重新创建Areadesc对象，这样保证了该对象和实际的文件同步
	 * @param   areaName    a area name
	 * @return AreaDescObject，if no the area or error occurs return null
	 */
	public synchronized AreaDescObject getAreaDescObjectBuildingIndex( String areaName ){

		return getAreaDescObject(areaName, true);
	}

	/**
	 * 
	 * @param areaName 
	 * @param bBuildIndex 是否需要重新创建areaObject对象
	 * @return AreaDescObject，if no the area or error occurs return null
	 */
	public synchronized AreaDescObject getAreaDescObject( String areaName , boolean bBuildIndex){
		AreaDescObject areaObjecct = new AreaDescObject();
		List vctAreaContent = new ArrayList();
		Integer indexBegin = new Integer(Integer.MAX_VALUE);//index of first line found
		Integer indexEnd = new Integer(Integer.MIN_VALUE); //index of last line found
		int i;
		// Builds both marker keys from the bare name: for "net", sEnd becomes "[\net]" and
		// areaName becomes "[net]", which is also the name handed to AreaDescObject.initialize.
		String sEnd = "[";
		String sTemp = "\\";
		sTemp += areaName;
		sEnd += sTemp + "]";
		sTemp = "[";
		areaName = sTemp + areaName;
		areaName += "]";

		try{

			//get the line index of the begin and end marker
			indexBegin = (Integer)mapNameToIndex.get(areaName);
			if ( null == indexBegin ){
				return null;
			}
			indexEnd = (Integer)mapNameToIndex.get(sEnd);
			if ( null == indexEnd ){
				return null;
			}	
			
		}catch( ArrayIndexOutOfBoundsException ex ){
			initialize(fileName);
			
			//get the line index of the begin and end marker
			indexBegin = (Integer)mapNameToIndex.get(areaName);
			if ( null == indexBegin ){
				return null;
			}
			indexEnd = (Integer)mapNameToIndex.get(sEnd);
			if ( null == indexEnd ){
				return null;
			}
		}
		

		// Only the lines strictly between the two markers are read; the marker lines themselves
		// are excluded.
		for( i=indexBegin.intValue() + 1 ;i<=indexEnd.intValue()-1;i++){

			sTemp = (String) vctFileContent.get(i);

			if ( 0 <sTemp.length() && !isComment(sTemp) ){

				// run into the following line that begin with the char '/'
				if ( '/' == sTemp.charAt(0) ){
					String sLast = (String)vctAreaContent.get(vctAreaContent.size()-1);		
					sLast += sTemp.substring(1);	
					vctAreaContent.remove(vctAreaContent.size()-1);
					vctAreaContent.add(sLast);
				}else{
					//add the description line into vector
					vctAreaContent.add(sTemp);
				}
			}		
		}

		// Returns null when AreaDescObject rejects the collected lines, the same result as a
		// missing area.
		if(areaObjecct.initialize(areaName, vctAreaContent, bBuildIndex)) 
			return areaObjecct;
		else
			return null;
		
	}

	public String getFileName(){
		return fileName;
	}

	/**
	 * 删除参数对应的对象在Area中所有的对象
	 * @param areaObjectName 要清空的Area的名称
	 * @return 对象删除成功，或对象删除失败
	 */
	public synchronized int removeDescObject(String areaObjectName){
		String sBegin = "[";
		String sEnd = "[\\";
		sBegin += (areaObjectName + ']');
		sEnd += (areaObjectName + ']');
		// Both markers must be indexed; if either is missing nothing is changed and
		// OBJECT_NOT_EXIST is returned.
		Integer iBeginIndex = (Integer)mapNameToIndex.get(sBegin);
		Integer iEndIndex  = (Integer)mapNameToIndex.get(sEnd);

		if( null != iBeginIndex && null != iEndIndex){
			// Each pass removes the line at begin+1, so the following lines shift up into that
			// slot. With begin=3 and end=7 the loop runs three times and leaves the two markers
			// adjacent, keeping an empty area.
			for( int i = iBeginIndex.intValue() + 1;i < iEndIndex.intValue() ;i++)
			{
				vctFileContent.remove(iBeginIndex.intValue() + 1);
			}
			rebuildIndex();
			if(true == writeBackToFile())
			{
				return FileDescObject.OBJECT_DELETE_SUCCEED;
			}
			else
			{
				return FileDescObject.OBJECT_DELETE_FAILED;
			}
		}
		else
		{
			return FileDescObject.OBJECT_NOT_EXIST;
		}
	}	
	
	
	/**
	 * 删除序号对应的对象
	 * @param areaObjectName 对象名称
	 * @param index 序号
	 * @return 删除成功还是删除失败
	 */
	public synchronized int removeDescObject(String areaObjectName, int index)
	{		
		String sBegin = "[";
		String sEnd = "[\\";
		sBegin += (areaObjectName + ']');
		sEnd += (areaObjectName + ']');
		// Entries are numbered from 0 in file order. Continuation lines and comment lines do not
		// advance the count, so they never shift the index.
		Integer iBeginIndex = (Integer)mapNameToIndex.get(sBegin);
		Integer iEndIndex  = (Integer)mapNameToIndex.get(sEnd);

		if( null != iBeginIndex && null != iEndIndex)
		{
			int indexTemp = -1;

			//seek the object to delete
			for( int i = iBeginIndex.intValue() + 1;i < iEndIndex.intValue() ;i++)
			{
				String sContent = (String)vctFileContent.get(i);
				if( '/' != sContent.charAt(0) && !isComment(sContent))
				{
					indexTemp++;
				}
				if( index == indexTemp)
				{
					// After the entry is removed, the line at i is the one that followed it. The
					// loop then removes any '/' continuation lines, stopping at the next entry or
					// at the end marker, which starts with '['.
					vctFileContent.remove(i);
					sContent = (String)vctFileContent.get(i);
					while('/' == sContent.charAt(0))
					{
						vctFileContent.remove(i);
						sContent = (String)vctFileContent.get(i);
					}
					rebuildIndex();
					if(true == writeBackToFile())
					{
						return FileDescObject.OBJECT_DELETE_SUCCEED;
					}
					else
					{
						return FileDescObject.OBJECT_DELETE_FAILED;
					}
				}
			}
		}
		// Also returned when index is larger than the number of entries in the area.
		return FileDescObject.OBJECT_NOT_EXIST;
	}	

	/**
	 * 删除对应名称的对象
	 * @param areaObjectName 要删除的对象名称
	 * @param descObjectName 对象内对应名称
	 * @return 是否删除成功
	 */
	public synchronized int removeDescObject(String areaObjectName, String descObjectName){
		int i;
		String sObjectName;
		String sEnd = "[\\";
		String sBegin = "[";
		int iPosOfEqual;
		// Only the requested name is trimmed here; each entry's name is trimmed separately before
		// comparing.
		descObjectName = descObjectName.trim();
		sBegin += (areaObjectName + ']');
		sEnd += (areaObjectName + ']');
		Integer iBeginIndex = (Integer)mapNameToIndex.get(sBegin);
		Integer iEndIndex  = (Integer)mapNameToIndex.get(sEnd);

		if( null != iBeginIndex && null != iEndIndex){
			for( i = iBeginIndex.intValue() + 1;i < iEndIndex.intValue() ;i++){

				String descObject = (String)vctFileContent.get(i);
				if( '/' == descObject.charAt(0) || isComment(descObject)){
					continue;
				}
				iPosOfEqual = descObject.indexOf("=");
				// The scan stops at the first entry that has no '=' or starts with '='. In that
				// case nothing is deleted, even if the wanted entry appears later in the area.
				if(iPosOfEqual <=0){

					return FileDescObject.DESCOBJECT_FORMAT_ERROR;
				}
			
				sObjectName = descObject.substring(0,iPosOfEqual);
				sObjectName = sObjectName.trim();

				if( true == sObjectName.equals(descObjectName)){
					// The matching entry and its continuation lines are removed in the same way as
					// in the index-based overload.
					vctFileContent.remove(i);
					String sLine = (String)vctFileContent.get(i);
					while('/' == sLine.charAt(0)){
						vctFileContent.remove(i);
						sLine = (String)vctFileContent.get(i);
					}
					rebuildIndex();
					if(true == writeBackToFile()){
						return FileDescObject.OBJECT_DELETE_SUCCEED;
					}else{
						return FileDescObject.OBJECT_DELETE_FAILED;
					}
				}
			}
		}return FileDescObject.OBJECT_NOT_EXIST;
	}	


	/**
	 * 将对象写入到文件中，根据bReplace标记如果文件中对象存在是 否替换原始对象
	 * @param   descObjectPara	需要写入的对象
	 * @param   bReplace        对象已存在时是否替换
	 * @return  是否成功返回成功类型，否则返回错误信息
	 */
	public synchronized int writeDescObject(DescObject descObjectPara,boolean bReplace){
		
		// The line written is whatever DescObject.toString produces. It must contain '=' after a
		// non-empty name, or DESCOBJECT_FORMAT_ERROR results.
		String areaName = descObjectPara.getAreaObjectName();
		String descObject = descObjectPara.toString();		
		return writeDescObject(areaName, descObject, bReplace);
	}
	
	/**
	 * 将对象写入到文件中，根据bReplace标记如果文件中对象存在是 否替换原始对象
	 * @param   areaName    对象所属Area的名称
	 * @param   descObject  需要写入的对象（name=value形式）
	 * @param   bReplace    对象已存在时是否替换
	 * @return  是否成功返回成功类型，否则返回错误信息
	 */
	public synchronized int writeDescObject(String areaName, String descObject,boolean bReplace){
		String sBegin = "[";
		String sEnd = "[\\";
		int iRet = FileDescObject.OBJECT_ADD_FAILED ;
		sBegin += (areaName + ']');
		sEnd += (areaName + ']');
		Integer iBeginIndex = (Integer)mapNameToIndex.get(sBegin);
		Integer iEndIndex  = (Integer)mapNameToIndex.get(sEnd);

		if( null != iBeginIndex && null != iEndIndex){
			int iPosOfEqualInPara = descObject.indexOf("=");
			// Only the part before the first '=' identifies the entry. "a = 5" and "a=6" therefore
			// refer to the same name "a".
			if(iPosOfEqualInPara <=0){
				return FileDescObject.DESCOBJECT_FORMAT_ERROR;
			}
			String sObjectNameInPara = descObject.substring(0,iPosOfEqualInPara);	
			sObjectNameInPara = sObjectNameInPara.trim();
			
			boolean bFindObject = false;
			int i;

			for( i = iBeginIndex.intValue() + 1;i < iEndIndex.intValue() ;i++){

				String sTemp = (String)vctFileContent.get(i);
				if( 0 == sTemp.length()  || '/' == sTemp.charAt(0) || isComment(sTemp) ){
					continue;
				}
					
				int iPosOfEqualInFile = sTemp.indexOf("=");
				// An existing entry without a valid name stops the write before anything has
				// changed.
				if(iPosOfEqualInFile <=0){ 
					return CONFIG_FILE_FORMAT_ERROR;
				}

				String sObjectNameInFile = sTemp.substring(0,iPosOfEqualInFile);
				sObjectNameInFile = sObjectNameInFile.trim();

				if( true == sObjectNameInFile.equals(sObjectNameInPara)){
					bFindObject = true;
					if(true == bReplace){
						// In replace mode the old entry and its continuation lines are removed,
						// and the new text goes into the same position, so the order of the area
						// is kept.
						vctFileContent.remove(i);//remove this line
						sTemp = (String)vctFileContent.get(i);

						//the continuation lines of the description will be deleted too
						while(sTemp.charAt(0) == '/'){
							vctFileContent.remove(i);
							sTemp = (String)vctFileContent.get(i);
						}

						vctFileContent.add(i,descObject);
						iRet = FileDescObject.OBJECT_REPLACE_SUCCEED;
					}
					else{
						bFindObject = true;
						iRet = FileDescObject.OBJECT_ALREADY_EXIST ;						
					}
					
					break;
				}
			}

			if( false == bFindObject){
				// A new entry goes at the end marker's index, which pushes the marker down one
				// line. The entry thus becomes the last line inside the area.
				vctFileContent.add(iEndIndex.intValue(),descObject);
				iRet = FileDescObject.OBJECT_ADD_SUCCEED ;
			}
			
		}

		else if((iBeginIndex == null && iEndIndex != null) || (iBeginIndex != null && iEndIndex == null))
		{
			iRet = FileDescObject.OBJECT_ADD_FAILED ;			
		}
		else{
			// When neither marker exists, a new area holding just this entry is appended to the
			// end of the file.
			vctFileContent.add(sBegin);
			vctFileContent.add(descObject);
			vctFileContent.add(sEnd);
			iRet = FileDescObject.OBJECT_ADD_SUCCEED ;
		}
		// OBJECT_ALREADY_EXIST and the error codes return without writing. If the write fails, the
		// in-memory lines still hold the change while the code becomes ADD_FAILED or
		// REPLACE_FAILED.
		if(	FileDescObject.OBJECT_ADD_SUCCEED == iRet 
			||	FileDescObject.OBJECT_REPLACE_SUCCEED == iRet){
			rebuildIndex();

			if(true == writeBackToFile()){
				
			}else{
				if(FileDescObject.OBJECT_ADD_SUCCEED == iRet ){
					iRet = FileDescObject.OBJECT_ADD_FAILED ;
				}
				else{
					iRet = FileDescObject.OBJECT_REPLACE_FAILED;
				}
			}
		}

		return iRet;
	}


	/**
	 * 在文件中写入一个空的AreaDescObject，参数为该对象的名称
	 * @param areaName 对象的名称
	 * @return int 写入结果
	 */	
	public synchronized int writeAreaObject(String areaName){
		String sBegin = "[";
	    String sEnd = "[\\";
		int iRet = FileDescObject.OBJECT_ADD_FAILED ;

		sBegin += (areaName + ']');
		sEnd += (areaName + ']');
		
		Integer iBeginIndex = (Integer)mapNameToIndex.get(sBegin);
		Integer iEndIndex  = (Integer)mapNameToIndex.get(sEnd);
	
		if ( null != iBeginIndex && null != iEndIndex) {
			
			// An existing area is left unchanged and nothing is written.
			iRet = FileDescObject.OBJECT_ALREADY_EXIST ;
	
		}
		else
		{
			if((iBeginIndex == null && iEndIndex != null) || (iBeginIndex != null && iEndIndex == null))
			{
				iRet = FileDescObject.OBJECT_ADD_FAILED ;				
			}
			else
			{
				// Appends an empty area, a begin marker directly followed by its end marker, to
				// the end of the file.
				vctFileContent.add(sBegin);
				vctFileContent.add(sEnd);	
				iRet = FileDescObject.OBJECT_ADD_SUCCEED ;
			}
			
		}

		if(	FileDescObject.OBJECT_ADD_SUCCEED == iRet)
		{
			rebuildIndex();
			if(true == writeBackToFile())
			{
			}
			else{
				iRet = FileDescObject.OBJECT_ADD_FAILED ;
			}
		}

		return iRet;
	}
	
	/**
	 * 以';'或'#'开头的行是注释
	 */
	private static boolean isComment(String line){
		// Reads charAt(0), so the line must not be empty. Lines produced by initialize never are,
		// and writeDescObject checks the length first.
		return ';' == line.charAt(0) || '#' == line.charAt(0);
	}

	/**
	 * Recomputes every marker position after lines have been inserted or removed; the stale
	 * positions would otherwise point into the wrong area. Like initialize, it needs non-empty
	 * lines, because it reads the first and last character.
	 */
	private void rebuildIndex(){
		String sTemp;
		int index = 0;
		mapNameToIndex.clear();
		vctAreaName.clear();
		for( int i =0; i<vctFileContent.size();i++){
			sTemp = (String) vctFileContent.get(i);
			if ( '[' == sTemp.charAt(0) && ']' == sTemp.charAt(sTemp.length()-1)){
				mapNameToIndex.put(sTemp,new Integer(index));
				vctAreaName.add(sTemp.substring(1,sTemp.length()-1));
			}
			index++;
		}
	}
	
	/**
	 * Fills the same structures as initialize(String) but does not set fileName, so a later edit
	 * writes to whatever file name was stored before, if any.
	 */
	public boolean initialize(InputStream in) {
		BufferedReader br = null;

		int index = 0;
		String strLine = null;
		
		boolean isInitializeSuccess = false;
		
		if(in == null){
			return isInitializeSuccess;
		}
	  
		try{
			 br = new BufferedReader(new InputStreamReader(in));
			 
			vctFileContent.clear();
			vctAreaName.clear();
			mapNameToIndex.clear();
			
			strLine = br.readLine();
			while( strLine != null ){
				// Trimmed blank lines are skipped and do not advance index, so each stored
				// position equals the line's place in vctFileContent.
				strLine = strLine.trim();
				if ( strLine.length()>0){
					vctFileContent.add(strLine);
					// End markers match this test too: "[\x]" is indexed under its full text and
					// listed as "\x".
					if ( '[' == strLine.charAt(0) && ']' == strLine.charAt(strLine.length()-1)){
						mapNameToIndex.put(strLine,new Integer(index));
						vctAreaName.add(strLine.substring(1,strLine.length()-1));
					}
					index++;
				}
				strLine = br.readLine();
			}
	
			isInitializeSuccess = true;
		
		} catch (Exception e) {
			isInitializeSuccess = false;
		}
		finally{
			if(null!=br){
				try {
					br.close();
				} catch (IOException ex) {
					logger.error("close the buffered reader error!", ex);
				}
			}
			
			try {
				// The stream is closed here in every case, so callers must not reuse it.
				in.close();
			} catch (Exception ex) {
				logger.error("close the input stream error!", ex);
			}
		}
			
		return isInitializeSuccess;
	}
	
	/**
	 * 根据一个文件名称，初始化FileDesc对象
	 * fileName	文件名
	 */
	public boolean initialize(String fileName){
		int index = 0; 
		if ( null == fileName ){
			return false;
		}

		// fileName is stored before opening, so later writes target this file even if loading
		// fails.
		this.fileName = fileName;
		try{
			RandomAccessFile file = new RandomAccessFile(fileName,"r");
			vctFileContent.clear();
			vctAreaName.clear();
			mapNameToIndex.clear();
			long length = file.length();
			long filePointer = 0;

			while(filePointer < length){

				int lineSize = 400;
				int linePointer = 0;
				byte[] dataLine = null;
				byte bData;
				dataLine = new byte[lineSize];
				// Reads one byte at a time until '\r', '\n' or end of file. The terminator is
				// stored in the buffer and then removed by trim.
				do{
					bData = file.readByte();
					dataLine[linePointer] = bData;
					linePointer += 1;
					filePointer += 1;
					
					// The buffer grows by 200 whenever it is full: after the 400th byte a 600-byte
					// array takes the first 400 bytes.
					if ( linePointer >= lineSize){
						lineSize += 200;
						byte[] dataTemp = new byte[lineSize];
						System.arraycopy( dataLine, 0, dataTemp, 0, lineSize - 200);
						dataLine = null;
						dataLine = dataTemp;
					}					
				}while(bData != '\r' && bData != '\n' && filePointer < length);

				// Bytes are decoded with the platform default charset. With "\r\n" endings the
				// '\n' forms a line of its own, which trims to empty and is skipped.
				String sTemp = new String(dataLine, 0, linePointer);
				sTemp = sTemp.trim();
				
				if ( 0 < sTemp.length() ){
					vctFileContent.add(sTemp);
					if ( '[' == sTemp.charAt(0) && ']' == sTemp.charAt(sTemp.length()-1)){						
						mapNameToIndex.put(sTemp,new Integer(index));
						vctAreaName.add(sTemp.substring(1,sTemp.length()-1));
					}
					index++;
				}
			}
			file.close();
		}catch(Exception e){
			logger.error("initialize() fail, the fileName="+fileName,e);
			return false;
		}

		return true;
	}	

	private boolean writeBackToFile(){
		String sReturn = "\r\n";
		try{

			File file = new File(fileName);
			File tmpFile = new File(fileName + ".tmp");
			// Writes into a sibling ".tmp" file first; setLength(0) removes any content left there
			// from an earlier run.
			RandomAccessFile configFile = new RandomAccessFile(tmpFile, "rw");
			configFile.setLength(0);

			for( int j=0; j<vctFileContent.size();j++){
				String sTemp = (String)vctFileContent.get(j);
								
				configFile.write(sTemp.getBytes());
				// Each line is followed by "\r\n", and its bytes are encoded with the platform
				// default charset.
				configFile.write(sReturn.getBytes());
			}
			configFile.close();		
			// The original must be deleted before the temporary file can take its name. If either
			// step fails, an exception is thrown, logged below, and the method returns false.
			if ( !file.delete() || !tmpFile.renameTo(file) ){
				String sMessage = "Can not write data to file:";
				sMessage += fileName;
				throw new Exception(sMessage);
			}

			file = null;
		} catch(Exception e){
			logger.error("writeBackToFile fail.",e);
			return false;
		}

		return true;
	}
}
