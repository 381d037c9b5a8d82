package keos;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * FStyleWeb 자바 라이브러리 (세션)
 * @version 1.0
*/
public class FWebSession {
	/**
	 * 로그인 세션 파일을 삭제합니다.
	 * @param webAppPath 기본 폴더
	 * @param encKey 세션 키
	 * @return 삭제에 실패하면 false
	*/
	public static boolean removeSession(String webAppPath,String encKey) {
		return removeSession(webAppPath,encKey,false);
	}

	/**
	 * 로그인 세션 파일을 삭제합니다.
	 * @param webAppPath 기본 폴더
	 * @param encKey 세션 키
	 * @param miniSession 미니 세션 여부
	 * @return 삭제에 실패하면 false
	*/
	public static boolean removeSession(String webAppPath,String encKey,boolean miniSession) {
		String sessionFolder;

		if (miniSession) sessionFolder = webAppPath+"\\SESSION_MINI";
		else sessionFolder = webAppPath+"\\SESSION";

		return FWebFile.deleteFile(sessionFolder+"\\"+encKey);
	}

	/**
	 * 로그인 세션 폴더의 오래된 세션 파일을 삭제합니다.
	 * @param webAppPath 기본 폴더
	 * @param maxDay 최대 보관 일자
	*/
	public static void removeSession(String webAppPath,int maxDay) {
		removeSession(webAppPath,maxDay, false);
	}

	/**
	 * 로그인 세션 폴더의 오래된 세션 파일을 삭제합니다.
	 * @param webAppPath 기본 폴더
	 * @param maxDay 최대 보관 일자
	 * @param miniSession 미니 세션 여부
	*/
	public static void removeSession(String webAppPath,int maxDay, boolean miniSession) {
		long TSnow,TScom;
		int day_msec = 1000*60*60*24;
		File fl;
		Date dt = Calendar.getInstance().getTime();
		File[] dupList;

		if (miniSession) fl = new File(new String(webAppPath+"\\SESSION_MINI").replace("\\","/"));
		else fl = new File(new String(webAppPath+"\\SESSION").replace("\\","/"));

		TSnow = dt.getTime();
		if (fl.exists()) {
			if (fl.isDirectory()) {
				dupList = fl.listFiles();
				if (dupList!=null) {
					for(int fCnt=0;fCnt<dupList.length;fCnt++) {
						if (dupList[fCnt].isFile()) {
							dt = new Date(dupList[fCnt].lastModified());
							TScom = TSnow - dt.getTime();
							TScom = TScom/day_msec;
							if (TScom<0 || TScom>maxDay) dupList[fCnt].delete();
						}
					}
				}
			}
		}
	}

	/**
	 * 로그인 세션을 추가합니다.
	 * @param webAppPath 기본 폴더
	 * @param loginType 사용자 로그인 종류
	 * @param loginID 사용자 idx 또는 id
	 * @param userName 사용자 이름
	 * @param encKey 세션 키
	 * @return 성공여부
	*/
	public static boolean addSession(String webAppPath,String loginType,String loginID,String userName,String encKey) {
		return addSession(webAppPath,loginType,loginID,userName,encKey,false);
	}

	/**
	 * 로그인 세션을 추가합니다.
	 * @param webAppPath 기본 폴더
	 * @param loginType 사용자 로그인 종류
	 * @param loginID 사용자 idx 또는 id
	 * @param userName 사용자 이름
	 * @param encKey 세션 키
	 * @param miniSession 미니 세션 여부
	 * @return 성공여부
	*/
	public static boolean addSession(String webAppPath,String loginType,String loginID,String userName,String encKey,boolean miniSession) {
		String sessionFolder;

		if (miniSession) sessionFolder = webAppPath+"\\SESSION_MINI";
		else sessionFolder = webAppPath+"\\SESSION";

		if (FWebFile.mkDirsPath(sessionFolder)) {
			return FWebFile.makeTextFile(sessionFolder+"\\"+encKey,loginType+":"+loginID+":"+userName);
		}
		return false;
	}

	/**
	 * 입력된 로그인 종류(login/admin 등)에 대한 사용자 ID를 반환합니다.
	 * @param webAppPath 기본 폴더
	 * @param loginType 사용자 로그인 종류
	 * @param encKey 세션 키
	 * @return 사용자 ID
	*/
	public static String getSessionUserID(String webAppPath,String loginType,String encKey) {
		return getSessionUserID(webAppPath,loginType,encKey,false);
	}

	/**
	 * 입력된 로그인 종류(login/admin 등)에 대한 사용자 ID를 반환합니다.
	 * @param webAppPath 기본 폴더
	 * @param loginType 사용자 로그인 종류
	 * @param encKey 세션 키
	 * @param miniSession 미니 세션 여부
	 * @return 사용자 ID
	*/
	public static String getSessionUserID(String webAppPath,String loginType,String encKey,boolean miniSession) {
		String sessionFile,setVal,setList[];

		if (miniSession) sessionFile = webAppPath+"\\SESSION_MINI\\"+encKey;
		else sessionFile = webAppPath+"\\SESSION\\"+encKey;

		setVal = FWebFile.readTextFile(sessionFile, 0);
		if (setVal!=null) {
			setList = setVal.split(":", 3);
			if (setList.length==3 && setList[0].toLowerCase().equals(loginType.toLowerCase())) {
				return setList[1];
			}
		}
		return null;
	}

	/**
	 * 입력된 로그인 종류(login/admin 등)에 대한 사용자 NAME를 반환합니다.
	 * @param webAppPath 기본 폴더
	 * @param loginType 사용자 로그인 종류
	 * @param encKey 세션 키
	 * @return 사용자 NAME
	*/
	public static String getSessionUserName(String webAppPath,String loginType,String encKey) {
		return getSessionUserName(webAppPath,loginType,encKey,false);
	}

	/**
	 * 입력된 로그인 종류(login/admin 등)에 대한 사용자 NAME를 반환합니다.
	 * @param webAppPath 기본 폴더
	 * @param loginType 사용자 로그인 종류
	 * @param encKey 세션 키
	 * @param miniSession 미니 세션 여부
	 * @return 사용자 NAME
	*/
	public static String getSessionUserName(String webAppPath,String loginType,String encKey,boolean miniSession) {
		String sessionFile,setVal,setList[];

		if (miniSession) sessionFile = webAppPath+"\\SESSION_MINI\\"+encKey;
		else sessionFile = webAppPath+"\\SESSION\\"+encKey;

		setVal = FWebFile.readTextFile(sessionFile, 0);
		if (setVal!=null) {
			setList = setVal.split(":", 3);
			if (setList.length==3 && setList[0].toLowerCase().equals(loginType.toLowerCase())) {
				return setList[2];
			}
		}
		return null;
	}

	/**
	 * 인증키로 부터 b에 해당하는 세션키를 가져옵니다.
	 * @param webAppPath 기본 폴더
	 * @param b_id 세션 키의 MD5 값을 BASE64로 인코딩한 PARAM의 b 값
	 * @param miniSession 미니 세션 여부
	 * @return 세션 키
	*/
	public static String getSession(String webAppPath,String b_id,boolean miniSession) {
		String sessionFolder,md5_bid,nowMD5,sLST[];
		FWebMD5 fwMd5;

		if (miniSession) sessionFolder = webAppPath+"\\SESSION_MINI";
		else sessionFolder = webAppPath+"\\SESSION";

		md5_bid = FWebDoc.FDecode64Utf8(b_id);

		fwMd5 = new FWebMD5();
		File fl = new File(sessionFolder.replace("\\","/"));
		if (fl.exists()) {
			if (fl.isDirectory()) {
				sLST = fl.list();
				if (sLST!=null) {
					for(int fCnt=0;fCnt<sLST.length;fCnt++) {
						nowMD5 = fwMd5.makeMD5(sLST[fCnt]).toUpperCase();
						if (nowMD5.equals(md5_bid)) return sLST[fCnt];
					}
				}
			}
		}
		return null;
	}

	/**
	 * KDrv URL 접속에 대한 로그인 정보 처리
	 * @param request HTTP HttpServletRequest
	 * @param session HttpSession
	 * @param webAppPath 기본 폴더
	 * @param loginType 사용자 로그인 종류(기본 폴더 아래 폴더 이름으로도 사용됨)
	 * @return 성공시 true
	*/
	public static boolean chkKDrvUserSession(HttpServletRequest request, HttpSession session,String webAppPath,String loginType) {
		String a_uid,b_id,sitePath,dataBasePath,userDataBasePath;
		String sessionKey,virtName,sessionUserID;

		a_uid = request.getParameter("a");
		if (a_uid == null) a_uid = "";
		else a_uid = FWebDoc.FDecode64Utf8(a_uid).toLowerCase();
		b_id = request.getParameter("b");
		if (b_id == null) b_id = "";

		sitePath = webAppPath+"\\"+loginType;
		dataBasePath = sitePath+"\\DATA";
		userDataBasePath = dataBasePath+"\\"+a_uid;

		sessionKey = getSession(sitePath,b_id,true);
		if (sessionKey != null) {
			sessionUserID = getSessionUserID(sitePath,loginType,sessionKey,true);
			if (sessionUserID != null && sessionUserID.toLowerCase().equals(a_uid)) {
				virtName = getSessionUserName(sitePath,loginType,sessionKey,true);
				if (virtName != null) {
					session.setAttribute("userloginok","ok");
					session.setAttribute("userloginid",a_uid);
					session.setAttribute("userloginname",virtName);
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * 라이브러리 라이선스를 반환합니다
	*/
	public static String getLicense() {
		String ret="";
		ret += "****************************************************************************************\r\n";
		ret += "License of the FStyleWeb Java Library\r\n";
		ret += "****************************************************************************************\r\n";
		ret += "Source Name : FWebSession.java\r\n";
		ret += "Version : 1.0 (2010.02.20)\r\n";
		ret += " \r\n";
		ret += "Copyright (C) 2010 Example Corp, Inc. All Rights Reserved.\r\n";
		ret += "This code is designed by Example Corp\r\n";
		ret += "License information is http://vendor.example/fstyleweb/license.htm\r\n";
		ret += " \r\n";
		ret += "본 코드는 Example Corp 에서 제작되었으며 모든 저작권은 Example Corp 에 있습니다.\r\n";
		ret += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
		ret += "***************************************************************************************\r\n";
		return ret;
	}

	/**
	 * 라이브러리 라이선스를 반환합니다(\r\n 대신 <br>)
	*/
	public static String getLicenseHTML() {
		String ret=getLicense();
		ret=ret.replace("\r","");
		ret=ret.replace("\n","<br>");
		return ret;
	}

}
