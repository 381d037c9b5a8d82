package keos;

public class FWebDBadmin {

	String FuserConfPath = "";

	public FWebDBadmin(String USER_CONF_PATH) {
		FuserConfPath = USER_CONF_PATH;
	}

	/**
	 * Only the exact text "on" after trimming counts as enabled. A missing file or an unreadable
	 * line gives false.
	 */
	public boolean isStatOn(String pSite) {
		String fileName = FuserConfPath + "\\site" + pSite + "DBadmin";
		if(!FWebFile.existsFile(fileName)) return false;
		String buf = FWebFile.readTextFileBase64(fileName , 0);
		if(buf==null) return false;
		return (buf.trim().equals("on"));
	}

	public String readDBClass(String pSite) {
		String t = FWebFile.readTextFileBase64(FuserConfPath + "\\site" + pSite + "DBadmin" , 1);
		if(t == null) t = "";
		return t;
	}

	public String readDBURL(String pSite) {
		String t = FWebFile.readTextFileBase64(FuserConfPath + "\\site" + pSite + "DBadmin" , 2);
		if(t == null) t = "";
		// Restores colons stored as %3A in the URL line.
		return t.replace("%3A", ":");
	}

	public String readDBID(String pSite) {
		String t = FWebFile.readTextFileBase64(FuserConfPath + "\\site" + pSite + "DBadmin" , 3);
		if(t == null) t = "";
		return t;
	}

	public String readDBPW(String pSite) {
		String t = FWebFile.readTextFileBase64(FuserConfPath + "\\site" + pSite + "DBadmin" , 4);
		if(t == null) t = "";
		return t;
	}

	/**
	 * Line order written here must match the indexes the readers use: 0 status, 1 class, 2 URL, 3
	 * id, 4 password.
	 */
	public boolean save(String pSite, boolean pIsOn, String pDBClass, String pDBURL, String pDBID, String pDBPW) {
		String fileName = FuserConfPath + "\\site" + pSite + "DBadmin";
		String buf = "";
		if(pIsOn) buf += "on";
		else buf += "off";
		buf = FWebBase64.encodeString(buf) + "\r\n";
		buf += FWebBase64.encodeString(pDBClass) + "\r\n";
		buf += FWebBase64.encodeString(pDBURL) + "\r\n";
		buf += FWebBase64.encodeString(pDBID) + "\r\n";
		buf += FWebBase64.encodeString(pDBPW) + "\r\n";
		boolean ret = FWebFile.writeTextFile(fileName, buf, false);
		return ret;
	}

	public String readConf(String pSite) {
		String t = FWebFile.readTextFileBase64(FuserConfPath + "\\siteConfig_" + pSite + ".conf" , 0);
		if(t == null) t = "";
		return t;
	}

	public boolean saveConf(String pSite, String pConf) {
		String fileName = FuserConfPath + "\\siteConfig_" + pSite + ".conf";
		boolean ret = FWebFile.writeTextFile(fileName, FWebBase64.encodeString(pConf), false);
		return ret;
	}

	public String getLicense() {
		String ret = "";
		ret += "****************************************************************************************\r\n";
		ret += "License of the FStyleWeb Java Library\r\n";
		ret += "****************************************************************************************\r\n";
		ret += "Source Name : FWebDBadmin.java\r\n";
		ret += "Version : 1.6 (2012.11.20)\r\n";
		ret += " \r\n";
		ret += "Copyright (C) 2012 NORIS, Inc. All Rights Reserved.\r\n";
		ret += "This code is designed by NORIS\r\n";
		ret += "License information is http://noris.example/fstyleweb/license.htm\r\n";
		ret += " \r\n";
		ret += "본 코드는 NORIS 에서 제작되었으며 모든 저작권은 NORIS 에 있습니다.\r\n";
		ret += "본 코드에 대한 사용 문의는 http://noris.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
		ret += "***************************************************************************************\r\n";
		return ret;
	}

	public String getLicenseHTML() {
		return getLicense().replace("\r", "").replace("\n", "<br>");
	}

}
