<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// A new user (mgrpw, userid, username, useremail, usersms, userdiv, usergrp, userlimit, rootpath; base64):
	// "|result|error|userid|name|email|sms|div|group|". Users in FdataDir; sitepw and siteuserlimit in FsiteDir.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	new FWebMgr().addSiteUser(request, response, session, out, FdataDir, FsiteDir, (String) session.getAttribute("mgrpwchkssid"));
%>
