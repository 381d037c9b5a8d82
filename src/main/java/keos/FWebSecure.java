package keos;

import java.io.File;

/**
 * FStyleWeb 자바 라이브러리 (보안)
 * <br>추가 암호화 사용 설정(sitesecuremode파일)
 * <br>sitesecuremode 파일에 dis라고 설정시는 무조건 비사용
 * <br>sitesecuremode 파일에 all라고 설정시는 전역 사용
 * @version 1.1
*/
public class FWebSecure {
	public static boolean FisDisableFE = true;  // 전역으로 비사용 설정
	public static boolean FisGlobalFE = false;  // 전역에서 사용되는지
	public static String FencColor = "#338800";  // 암호화 글자 색상
	public static String FsecureKey = "CHANGE_ME_SECURE_KEY__";  // 암호화 키(22자리)

	/**
	 * 시큐어 구성을 로딩합니다
	 * @param webAppPath 기본 폴더
	 * @return 전역 암/복호 사용이면 true
	*/
	public static boolean loadSecure(String webAppPath) {
		String setVal = FWebFile.readTextFile(webAppPath+"\\sitesecuremode",0);
		if (setVal == null && FWebFile.existsFile(webAppPath+"\\sitesecuremode")) setVal = "";  // an empty file is the empty value
		if (setVal == null) {
			FisDisableFE = true;  // 설정 파일이 없으면 비사용
			return false;
		}
		FisDisableFE = setVal.equals("dis");
		return setVal.equals("all");
	}

	/**
	 * 시큐어 구성을 저장합니다
	 * @param webAppPath 기본 폴더
	 * @param setVal 시큐어 문자열(dis,all,빈값) 자세한건 위에 클래스 설명 참조
	 * @return 전역 암/복호 사용이면 true
	*/
	public static boolean saveSecure(String webAppPath,String setVal) {
		FWebFile.writeTextFile(webAppPath+"\\sitesecuremode",setVal,false);
		return loadSecure(webAppPath);
	}

	/**
	 * 암호화 키를 설정합니다
	 * @param secKey 암호화키(22자로 맞춰짐)
	 * <br>초과된 문자는 제거됨
	 * <br>미만된 문자는 .이 추가됨
	*/
	public static void setSecureKey(String secKey) {
		FsecureKey = secKey;
		if (FsecureKey.length()!=22) {
			if (FsecureKey.length()>22) FsecureKey = FsecureKey.substring(0,22);
			else {
				while (FsecureKey.length()!=22) FsecureKey+=".";
			}
		}
	}

	/**
	 * 해당 디렉토리가 암호화 되는지 확인
	 * @param fl 체크할 폴더
	 * @return 해당 폴더가 암호화되는 폴더면 true
	*/
	public static boolean isSecureDir(String webAppPath,File fl) {
		if (FisDisableFE) return false;
		return FWebFile.isSecureDir(webAppPath,fl);
	}

	/**
	 * 해당 디렉토리가 암호화 되는지 확인
	 * @param flPath 체크할 폴더
	 * @return 해당 폴더가 암호화되는 폴더면 true
	*/
	public static boolean isSecureDir(String webAppPath,String flPath) {
		if (FisDisableFE) return false;
		return FWebFile.isSecureDir(webAppPath,flPath);
	}
	
	/**
	 * 해당 파일의 상대 경로가 암호화 되는지 확인
	 * @param fullPath 체크할 파일 경로
	 * @return 암호화되는 폴더면 true
	*/
	public static boolean needFileSecure(String webAppPath,String fullPath) {
		if (FisDisableFE) return false;
		return isSecureDir(webAppPath,FWebFile.getPathName(fullPath));
	}	

	/**
	 * 해당 폴더의 암/복호 설정파일을 생성
	 * @param webAppPath 웹 베이스 폴더
	 * @param fl 체크할 폴더
	 * @return 출력에 실패하면 false
	*/
	public static boolean setSecureDir(String webAppPath,File fl) {
		if (FisDisableFE) return false;
		return FWebFile.setSecureDir(webAppPath,fl);
	}

	/**
	 * 해당 폴더의 암/복호 설정파일을 생성
	 * @param webAppPath 웹 베이스 폴더
	 * @param flPath 체크할 폴더
	 * @return 출력에 실패하면 false
	*/
	public static boolean setSecureDir(String webAppPath,String flPath) {
		if (FisDisableFE) return false;
		return FWebFile.setSecureDir(webAppPath,flPath);
	}

	/**
	 * 해당 폴더의 암/복호 설정파일을 제거
	 * @param webAppPath 웹 베이스 폴더
	 * @param fl 체크할 폴더
	 * @return 삭제에 실패하면 false
	*/
	public static boolean clrSecureDir(String webAppPath,File fl) {
		return FWebFile.clrSecureDir(webAppPath,fl);
	}

	/**
	 * 해당 폴더의 암/복호 설정파일을 제거
	 * @param webAppPath 웹 베이스 폴더
	 * @param flPath 체크할 폴더
	 * @return 삭제에 실패하면 false
	*/
	public static boolean clrSecureDir(String webAppPath,String flPath) {
		return FWebFile.clrSecureDir(webAppPath,flPath);
	}

	/**
	 * 해당 폴더의 암/복호 설정파일을 제거(하위 폴더도 포함)
	 * @param webAppPath 웹 베이스 폴더
	 * @param fl 체크할 폴더
	*/
	public static void clrSecureDirWithSubs(String webAppPath,File fl) {
		FWebFile.clrSecureDirWithSubs(webAppPath,fl);
	}

	/**
	 * 해당 폴더의 암/복호 설정파일을 제거(하위 폴더도 포함)
	 * @param webAppPath 웹 베이스 폴더
	 * @param flPath 체크할 폴더
	*/
	public static void clrSecureDirWithSubs(String webAppPath,String flPath) {
		FWebFile.clrSecureDirWithSubs(webAppPath,flPath);
	}


	/**
	 * 라이브러리 라이선스를 반환합니다
	*/
	public static String getLicense() {
		String ret="";
		ret += "****************************************************************************************\r\n";
		ret += "License of the FStyleWeb Java Library\r\n";
		ret += "****************************************************************************************\r\n";
		ret += "Source Name : FWebSecure.java\r\n";
		ret += "Version : 1.1 (2012.08.21)\r\n";
		ret += " \r\n";
		ret += "Copyright (C) 2012 Example Corp, Inc. All Rights Reserved.\r\n";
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
