<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Applies the customer branding again (from FsiteDir/CUST to <root>/SKIN): "|loaded|skin|title|name|home url|company|".
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	boolean Floaded = FWebCust.init(FsiteDir + "/CUST", FrootDir + "/SKIN");
	out.print("|" + Floaded + "|" + FWebCust.Fcust + "|" + FWebCust.Fcust_title + "|" + FWebCust.Fcust_name + "|"
		+ FWebCust.Fcust_home_url + "|" + FWebCust.Fcust_company + "|");
%>
