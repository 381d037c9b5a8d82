package keos;

public class FWebBBS
{
//=======================================================================
//** BBS 정보
//=======================================================================
// BBS 가 활성화되어 있는지 정보 읽기
//=======================================================================
public boolean isBBSStatOn(String FileName) {
	// A backslash and the file name are appended to the given directory; the caller's own string
	// is not changed.
	FileName += "\\sitebbsstat";
	if (!FWebFile.existsFile(FileName))
		return false;
	String LN = FWebFile.readTextFile(FileName, 0);
	if (LN == null) // Error
		return false;
	// Only the exact text "on", ignoring surrounding whitespace, enables the board. A missing
	// file, a read error or any other value counts as off.
	if (LN.trim().equals("on"))
		return true;
	return false;
}
// BBS 관리자 정보 읽기
public String readBBSAdmin(String FileName) {
	String S = FWebFile.readTextFileBase64(FileName + "\\sitebbsadmin", 0);
	if (S == null)
		S = "";
	return S;
}
// BBS DB 정보 읽기
public String readBBSDBClass(String FileName) {
	String S = FWebFile.readTextFileBase64(FileName + "\\sitebbsadmin", 1);
	if (S == null)
		S = "org.gjt.mm.mysql.Driver";
	return S;
}
public String readBBSDBURL(String FileName) {
	String S = FWebFile.readTextFileBase64(FileName + "\\sitebbsadmin", 2);
	if (S == null)
		S = "jdbc:mysql://localhost/bbsdb";
	// The "%3A" to ":" replacement runs on stored and default URLs alike, turning a
	// percent-encoded colon back into a colon.
	S = S.replace("%3A", ":");
	return S;
}
public String readBBSDBID(String FileName) {
	String S = FWebFile.readTextFileBase64(FileName + "\\sitebbsadmin", 3);
	if (S == null)
		S = "bbsdbuser";
	return S;
}
public String readBBSDBPW(String FileName) {
	String S = FWebFile.readTextFileBase64(FileName + "\\sitebbsadmin", 4);
	if (S == null)
		S = "bbsdbpassword";
	return S;
}
// BBS KINDs 정보 읽기
public String readBBSKINDs(String FileName) {
	String S = FWebFile.readTextFileBase64(FileName + "\\sitebbsadmin", 5);
	if (S == null)
		S = "";
	return S;
}

//=======================================================================
public String getLicense() {
	String Tag = "";
	Tag += "****************************************************************************************\r\n";
	Tag += "License of the FStyleWeb Java Library\r\n";
	Tag += "****************************************************************************************\r\n";
	Tag += "Source Name : FWebBBS.java\r\n";
	Tag += "Version : 1.6 (2012.04.11)\r\n";
	Tag += " \r\n";
	Tag += "Copyright (C) 2012 Vendor, Inc. All Rights Reserved.\r\n";
	Tag += "This code is designed by Vendor\r\n";
	Tag += "License information is http://vendor.example/fstyleweb/license.htm\r\n";
	Tag += " \r\n";
	Tag += "본 코드는 Vendor 에서 제작되었으며 모든 저작권은 Vendor 에 있습니다.\r\n";
	Tag += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
	Tag += "***************************************************************************************\r\n";
	return Tag;
}
public String getLicenseHTML() {
	String Tag = "";
	// Strips CR and replaces each LF with <br>, so the text shows as lines in a page.
	Tag = getLicense().replace("\r", "");
	Tag = Tag.replace("\n", "<br>");
	return Tag;
}
}
