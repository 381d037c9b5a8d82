<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The customer branding, applied once (from FsiteDir/CUST to <root>/SKIN): "|loaded|skin|title|name|home url|company|".
	boolean Floaded = FWebCust.load(FsiteDir + "/CUST", FrootDir + "/SKIN");
	out.print("|" + Floaded + "|" + FWebCust.Fcust + "|" + FWebCust.Fcust_title + "|" + FWebCust.Fcust_name + "|"
		+ FWebCust.Fcust_home_url + "|" + FWebCust.Fcust_company + "|");
%>
