<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// A user's name, e-mail, SMS, division, group and limit (base64, with mgrpw):
	// "|result|error|userid|name|email|sms|div|group|limit|". Users in FdataDir; sitepw in FsiteDir.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	new FWebMgr().editSiteUser(request, response, session, out, FdataDir, FsiteDir, (String) session.getAttribute("mgrpwchkssid"));
%>
