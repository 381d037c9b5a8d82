package keos;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/**
 * Writes tab-separated lines to one file per day under logpath.
 */
public class FWebLog {

	public static String logpath = null ;
	public static boolean disabled = false ; // 로그 기록을 비활성화 시킬때 사용한다.
	/**
	 * Starts true, so nothing is written until setlogpath finds no ".fsweb.log.off" marker file.
	 */
	public static boolean off = true ;

	/**
	 * 로그에 기록할 구분자입니다.
	 */
	public static String device = "" ;

	/**
	 * 로그 경로를 설정합니다. - ( 로그경로/오늘날짜YYYYMMDD.LOG 파일들 ) 기록
	 */
	public static void setlogpath(String logpath) {
		FWebLog.logpath = logpath ;
		// logpath must be non-null here. The presence of the marker file alone decides whether
		// logging is off.
		off = new File(FWebLog.logpath.replace("\\", "/")+"/.fsweb.log.off").exists() ;
	}
	
	/**
	 * 로그 기록이 OFF인지 확인 합니다. 
	 */
	public static boolean getlogoff() {
		return off ;
	}

	/**
	 * 로그 기록 온오프 설정합니다. 
	 */
	public static boolean setlogoff(boolean isOff) {
		// The directory is created so the marker file can be placed in it. If creation fails, off
		// is returned unchanged.
		File d = new File(FWebLog.logpath.replace("\\", "/")) ;
		if( !d.exists() ) {
			d.mkdirs() ;
			d = new File(FWebLog.logpath.replace("\\", "/")) ;
		}
		if( d.exists() ) {
			File f = new File(FWebLog.logpath.replace("\\", "/")+"/.fsweb.log.off") ;
			try {
				if(isOff) f.createNewFile() ;
				else f.delete() ;
			} catch(IOException e) {}
			// off reflects the actual marker state rather than the requested value, so a failed
			// create or delete shows in the result.
			off = f.exists() ;
		}
		return off ;
	}

	/**
	 * 지정한 로그 파일을 삭제합니다.
	 */
	public static boolean delete(String logFileName) {
		return FWebFile.deleteFile(logpath+"\\"+logFileName) ;
	}
	

	// write
	// ==========================================
	
	/**
	 * 로그를 기록합니다....
	 * 아래의 사용자 호출 부분에 동일한 이름의 메소드가 있으니 참조바랍니다.
	 */
	public static synchronized void write(String remoteAddr, String identifyKey, String title, String msg) {
		if( off ) return ;
		
		if( disabled ) return ;
		if( logpath == null ) return ;
		// Messages starting with '.' are skipped, while an empty message is still written.
		if(msg.length() > 0 && msg.charAt(0) == '.') return ;
		
		File d = new File(logpath.replace("\\", "/")) ;
		if(!d.exists()) d.mkdirs() ;
		
		Date dt = new Date() ;
		String sDT = new SimpleDateFormat("yyyyMMdd").format(dt) ;
		String sTM = new SimpleDateFormat("HH:mm:ss").format(dt) ;
		
		// Only the first 8 characters are kept, e.g. "ABCDEFGH1234" becomes "ABCDEFGH***"; a shorter
		// key stays whole, e.g. "ERROR***".
		identifyKey = identifyKey.substring(0, Math.min(8, identifyKey.length()))+"***" ;
		String sMsg = sTM+"\t"+remoteAddr+"\t"+title+"\t"+msg+"\t"+identifyKey+"\t"+device+"\r\n" ;
		// The file is named by the local date as yyyyMMdd.LOG and is appended in UTF-8.
		FWebFile.appendFile(logpath+"\\"+sDT+".LOG", sMsg, "utf-8") ;
	}

	
	/**
	 * identifyKey 값은 반드시 8글자 이상 입력해야 합니다.
	 */
	public static void write(String remoteAddr, String identifyKey, String title, String msgTitle, String msg) {
		// The message is stored as "msgTitle : msg".
		write(remoteAddr, identifyKey, title, msgTitle+" : "+msg) ;
	}
	
	/**
	 * identifyKey 값은 반드시 8글자 이상 입력해야 합니다.
	 */
	public static void write(String remoteAddr, String identifyKey, String title, String msgTitle, int msg) {
		write(remoteAddr, identifyKey, title, msgTitle+" : "+Integer.toString(msg)) ;
	}

	/**
	 * identifyKey 값은 반드시 8글자 이상 입력해야 합니다.
	 */
	public static void write(String remoteAddr, String identifyKey, String title, String msgTitle, long msg) {
		write(remoteAddr, identifyKey, title, msgTitle+" : "+Long.toString(msg)) ;
	}
	
	/**
	 * identifyKey 값은 반드시 8글자 이상 입력해야 합니다.
	 * boolean 형태인 경우에는 true 와 false 단어로 기록됩니다.
	 */
	public static void write(String remoteAddr, String identifyKey, String title, String msgTitle, boolean msg) {
		write(remoteAddr, identifyKey, title, msgTitle+" : "+((msg)?"true":"false")) ;
	}
	
	
	/**
	 * identifyKey 값은 반드시 8글자 이상 입력해야 합니다.
	 */
	public static void write(HttpServletRequest request, String identifyKey, String title, String msg) {
		write(request.getRemoteAddr(), identifyKey, title, msg) ;
	}
	
	/**
	 * identifyKey 값은 반드시 8글자 이상 입력해야 합니다.
	 */
	public static void write(HttpServletRequest request, String identifyKey, String title, String msgTitle, String msg) {
		write(request.getRemoteAddr(), identifyKey, title, msgTitle+" : "+msg) ;
	}
	
	/**
	 * identifyKey 값은 반드시 8글자 이상 입력해야 합니다.
	 */
	public static void write(HttpServletRequest request, String identifyKey, String title, String msgTitle, int msg) {
		write(request.getRemoteAddr(), identifyKey, title, msgTitle+" : "+Integer.toString(msg)) ;
	}

	/**
	 * identifyKey 값은 반드시 8글자 이상 입력해야 합니다.
	 */
	public static void write(HttpServletRequest request, String identifyKey, String title, String msgTitle, long msg) {
		write(request.getRemoteAddr(), identifyKey, title, msgTitle+" : "+Long.toString(msg)) ;
	}
	
	/**
	 * identifyKey 값은 반드시 8글자 이상 입력해야 합니다.
	 * boolean 형태인 경우에는 true 와 false 단어로 기록됩니다.
	 */
	public static void write(HttpServletRequest request, String identifyKey, String title, String msgTitle, boolean msg) {
		write(request.getRemoteAddr(), identifyKey, title, msgTitle+" : "+((msg)?"true":"false")) ;
	}

	
	// 사용자 인자를 가변으로 하는 함 수들
	
	/**
	 * identifyKey 값은 반드시 8글자 이상 입력해야 합니다.
	 */
	public static void write(String remoteAddr, String identifyKey, String title, String msgTitle, String msgRef, String msg) {
		// The message is stored as "msgTitle : msgRef = msg".
		write(remoteAddr, identifyKey, title, msgTitle+" : "+msgRef+" = "+msg) ;
	}
	
	/**
	 * identifyKey 값은 반드시 8글자 이상 입력해야 합니다.
	 */
	public static void write(String remoteAddr, String identifyKey, String title, String msgTitle, String msgRef, int msg) {
		write(remoteAddr, identifyKey, title, msgTitle, msgRef, Integer.toString(msg)) ;
	}

	/**
	 * identifyKey 값은 반드시 8글자 이상 입력해야 합니다.
	 */
	public static void write(String remoteAddr, String identifyKey, String title, String msgTitle, String msgRef, long msg) {
		write(remoteAddr, identifyKey, title, msgTitle, msgRef, Long.toString(msg)) ;
	}
	
	/**
	 * identifyKey 값은 반드시 8글자 이상 입력해야 합니다.
	 * boolean 형태인 경우에는 true 와 false 단어로 기록됩니다.
	 */
	public static void write(String remoteAddr, String identifyKey, String title, String msgTitle, String msgRef, boolean msg) {
		write(remoteAddr, identifyKey, title, msgTitle, msgRef, ((msg)?"true":"false") ) ;
	}
	
	/**
	 * identifyKey 값은 반드시 8글자 이상 입력해야 합니다.
	 */
	public static void write(HttpServletRequest request, String identifyKey, String title, String msgTitle, String msgRef, String msg) {
		write(request.getRemoteAddr(), identifyKey, title, msgTitle+" : "+msgRef+" = "+msg) ;
	}
	
	/**
	 * identifyKey 값은 반드시 8글자 이상 입력해야 합니다.
	 */
	public static void write(HttpServletRequest request, String identifyKey, String title, String msgTitle, String msgRef, int msg) {
		write(request.getRemoteAddr(), identifyKey, title, msgTitle, msgRef, Integer.toString(msg)) ;
	}

	/**
	 * identifyKey 값은 반드시 8글자 이상 입력해야 합니다.
	 */
	public static void write(HttpServletRequest request, String identifyKey, String title, String msgTitle, String msgRef, long msg) {
		write(request.getRemoteAddr(), identifyKey, title, msgTitle, msgRef, Long.toString(msg)) ;
	}
	
	/**
	 * identifyKey 값은 반드시 8글자 이상 입력해야 합니다.
	 * boolean 형태인 경우에는 true 와 false 단어로 기록됩니다.
	 */
	public static void write(HttpServletRequest request, String identifyKey, String title, String msgTitle, String msgRef, boolean msg) {
		write(request.getRemoteAddr(), identifyKey, title, msgTitle, msgRef, ((msg)?"true":"false") ) ;
	}
	
	/**
	 * HttpServletRequest 값을 이용한 기본 로그를 기록합니다...
	 */
	public static void write(HttpServletRequest request, String identifyKey, String title) {
		// This produces, for example, "Access Page : /index.jsp = OK".
		write(request, identifyKey, title, "Access Page", request.getRequestURI(), "OK") ;
	}
	
	
	public static String getLicense() {
		String BR = "\r\n" ;
		String sCR = "" ;
		sCR += "****************************************************************************************"+BR;
		sCR += "License of the FStyleWeb Java Library"+BR;
		sCR += "****************************************************************************************"+BR;
		sCR += "Source Name : FWebLog.java"+BR;
		sCR += "Version : 1.0 (2011.02.09)"+BR;
		sCR += " "+BR;
		sCR += "Copyright (C) 2011 Examplesoft, Inc. All Rights Reserved."+BR;
		sCR += "This code is designed by Examplesoft"+BR;
		sCR += "License information is http://vendor.example/fstyleweb/license.htm"+BR;
		sCR += "***************************************************************************************"+BR;
		return sCR ;
	}
	
	public static String getLicenseHTML() {
		return getLicense().replace("\r", "").replace("\n", "<br>") ;
	}
}
