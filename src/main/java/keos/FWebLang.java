package keos;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Translation tables are static and shared by all callers; load, isExists and get are synchronized on the class.
 */
public class FWebLang {

	/**
	 * The modification time of the file last read; load compares against it to skip rereading an
	 * unchanged file.
	 */
	public static long lang_LastResourceFileTime = 0 ;
	public static ArrayList<String> langTag = null ;
	public static HashMap<String, String> langMap = null ;
	
	public static boolean loaded = false ;
	
	/**
	 * resourcePath 아래의 lang/strings.jsp 파일을 읽어 번역 리소스를 초기화합니다.
	 * 파일이 변경되지 않았으면 다시 읽지 않습니다.
	 *  
	 * 파라미터 : resourcePath = 리소스 경로
	 * 리턴형 : 파일이 없으면 false, 변경되지 않았으면 true, 그 외에는 파일을 끝까지 읽었으면 true (읽다가 오류나면 표를 비우고 false, 다음 호출에서 다시 읽음)
	*/
	public static synchronized boolean load(String resourcePath) {
		resourcePath = resourcePath + "\\lang\\strings.jsp" ;
		
		File f = new File(resourcePath.replace("\\", "/")) ;
		if( !f.exists() ) return false ; // 파일이 존재하지 않으면 할 일이 업다.
		
		// An unchanged file returns true and leaves the tables untouched.
		if( f.lastModified() == lang_LastResourceFileTime ) return true ; // 파일이 변경되지 않았으면 할 일이 없다.
		
		if( langTag == null ) langTag = new ArrayList<String>() ;
		if( langMap == null ) langMap = new HashMap<String, String>() ;
		
		// 기존 Resource 클리어
		langTag.clear() ;
		// The tables are cleared before reading, so a read that fails leaves them empty.
		langMap.clear() ;
		
		boolean isOk = false ;
		
		// 파일이 존재 하면 Resouce 초기화 시작
		InputStreamReader inStr = null ;
		try
		{
			// If the reader cannot be opened, isOk stays false, yet loaded and the timestamp are
			// still set. The same file is not retried until it changes.
			if((inStr = FWebFile.openInputStreamReader(resourcePath, "utf-8")) != null)
			{
				isOk = true ;
				
				BufferedReader reader = new BufferedReader(inStr);
				String line = null ;
				while( (line = reader.readLine()) != null ) {
					line = line.trim() ;
					if(line.equals("") || line.startsWith("#")) continue ;
					
					// 문자 구성
					//   [태그1]:내용(파라미터%s1포함)=번역할내용(파라미터%s1)
					//   [태그2]:내용(파라미터%s1포함)=번역할내용(파라미터%s1)
					int iColonCnt = line.indexOf(":") ;
					if( iColonCnt <= 0 ) continue ;
					
					int iEqualCnt = line.indexOf("=") ;
					// Both ':' and '=' must appear after position 0. The first '=' splits key from
					// translation, so the source text cannot contain '='.
					if( iEqualCnt <= 0 ) continue ;
					
					// For "menu:Save %s1=Store %s1", the tag is "menu", the key is "menu:Save %s1"
					// and the value is "Store %s1".
					String thisTag = line.substring(0, iColonCnt) ;
					String newTag = thisTag ;
					// 인덱스에 태그 정의
					for(int i = 0; i < langTag.size(); i++) {
						if(thisTag.equals(langTag.get(i))) {
							newTag = null ;
							break ;
						}
					}
					if(newTag != null) langTag.add(newTag) ;
					
					// 번역내용 저장
					langMap.put(line.substring(0, iEqualCnt), line.substring(iEqualCnt + 1));
				}
				reader.close() ;
			}
		} catch(Exception e) {
			e.printStackTrace() ;
			langTag.clear() ;
			langMap.clear() ;
			return false ;
		} finally {
			if(inStr != null) try { inStr.close() ; } catch (Exception e1) {}
		}
		loaded = true ;
		
		lang_LastResourceFileTime = f.lastModified() ;
		
		return isOk ;
	}
	
	
	
	/**
	 * 이미 LOAD된 리소스의 태그에 해당하는 번역 데이터가 있는지 체크합니다.
	 *  string = 번역용 원본 문자열 데이터
	 *  tag = 번역용 원본 데이터가 정의되어 있는 태그 구분자명
	 * 
	 * 리턴형 : 번역 데이터 있으면 true, 없으면 false. 아직 리소스 초기화가 되지 않았을 경우도 false
	*/
	public static synchronized boolean isExists(String string, String tag) {
		if(loaded == false) return false ;
		
		// The key must match how load builds it: tag, ':', then the source text.
		if(langMap.get(tag+":"+string) == null) return false ; // 번역할 태그나 내용이 없으면 할 일이 없다.
		return true ;
	}
	public static synchronized String get(String string, String tag) {
		if(loaded == false) return string ;
		
		String translated = langMap.get(tag+":"+string) ;
		if(translated == null) return string ; // 번역할 태그나 내용이 없으면 할 일이 없다.
		return translated ;
	}
	
	public static String get(String string, String value1, String tag) {
		// Placeholders are filled after translation, so the translated text decides where %s1
		// goes. A value with no placeholder in that text is dropped.
		return get(string, tag).replace("%s1", value1) ;
	}
	
	public static String get(String string, String value1, String value2, String tag) {
		string = get(string, tag) ;
		// Replacement runs in order, so a value1 containing "%s2" is itself replaced by value2.
		return string.replace("%s1", value1).replace("%s2", value2) ;
	}

	public static String get(String string, String value1, String value2, String value3, String tag) {
		string = get(string, tag) ;
		return string.replace("%s1", value1).replace("%s2", value2).replace("%s3", value3) ;
	}
	
	public static String get(String string, String value1, String value2, String value3, String value4, String tag) {
		string = get(string, tag) ;
		return string.replace("%s1", value1).replace("%s2", value2).replace("%s3", value3).replace("%s4", value4) ;
	}
	
	public static String get(String string, String value1, String value2, String value3, String value4, String value5, String tag) {
		string = get(string, tag) ;
		return string.replace("%s1", value1).replace("%s2", value2).replace("%s3", value3).replace("%s4", value4).replace("%s5", value5) ;
	}
	
	
	
	public static String getLicense() {
		String BR = "\r\n" ;
		String sCR = "" ;
		sCR += "****************************************************************************************"+BR;
		sCR += "License of the FStyleWeb Java Library"+BR;
		sCR += "****************************************************************************************"+BR;
		sCR += "Source Name : FWebLang"+BR;
		sCR += "Version : 1.5 (2013.07.18)"+BR;
		sCR += " "+BR;
		sCR += "Copyright (C) 2013 Examplesoft, Inc. All Rights Reserved."+BR;
		sCR += "This code is designed by Examplesoft"+BR;
		sCR += "License information is http://vendor.example/fstyleweb/license.htm"+BR;
		sCR += "***************************************************************************************"+BR;
		return sCR ;
	}
	
	public static String getLicenseHTML() {
		return getLicense().replace("\r", "").replace("\n", "<br>") ;
	}
}
