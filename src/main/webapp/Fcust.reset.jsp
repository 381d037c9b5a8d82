<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Removes the customer branding (FsiteDir/CUST and <root>/SKIN/images/fcust): "|true|reset|".
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebCust.reset(FsiteDir + "/CUST", FrootDir + "/SKIN");
	out.print("|true|reset|");
%>
