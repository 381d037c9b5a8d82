/*
 * Mutable holder for one link's state: removed and expired flags, root name, file name, file path,
 * an access count and an optional info array, plus the shared notice text.
 */
package keos;

public class FWebILinkInfo
{
	public boolean iLinkRemoved = false;		//삭제된 파일인가?
	public boolean iLinkExpired = false;		//만료된 설정인가?
	public String iLinkRootName = "";
	public String iLinkFileName = "";
	public String iLinkFilePath = "";
	/**
	 * The count is kept as text and starts at "0".
	 */
	public String iLinkAccessCount = "0";
	/**
	 * Stays null until a caller assigns it, so readers must check for null.
	 */
	public String[] iLinkInfos = null;
	/**
	 * Repeats the field initializers, so a new instance always starts not removed, not expired,
	 * with empty strings and a count of "0".
	 */
	public FWebILinkInfo()
	{
		this.iLinkRemoved = false;		//삭제된 파일인가?
		this.iLinkExpired = false;		//만료된 설정인가?
		this.iLinkRootName = "";
		this.iLinkFileName = "";
		this.iLinkFilePath = "";
		this.iLinkAccessCount = "0";
		this.iLinkInfos = null;
	}

	public String getLicense()
	{
		String licenseStr = "";
			licenseStr += "****************************************************************************************\r\n";
			licenseStr += "License of the FStyleWeb Java Library\r\n";	//라이브러리 종류 명시
			licenseStr += "****************************************************************************************\r\n";
			licenseStr += "Source Name : FWebILinkInfo.java\r\n";		//소스 이름명시
			licenseStr += "Version : 1.0 (2011.02.26)\r\n";	//버전
			licenseStr += " \r\n";
			licenseStr += "Copyright (C) 2011 Acme Soft, Inc. All Rights Reserved.\r\n";	//저작권
			licenseStr += "This code is designed by Acme Soft\r\n";	//설계자
			licenseStr += "License information is http://vendor.example/fstyleweb/license.htm\r\n";	//라이선스 정보
			licenseStr += " \r\n";
			licenseStr += "본 코드는 Acme Soft 에서 제작되었으며 모든 저작권은 Acme Soft 에 있습니다.\r\n";
			licenseStr += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
			licenseStr += "***************************************************************************************\r\n";
		return licenseStr;
	}

	/**
	 * Turns the CRLF notice into <br>-separated HTML.
	 */
	public String getLicenseHTML()
	{
		return getLicense().replace("\r","").replace("\n","<br>");
	}
}
