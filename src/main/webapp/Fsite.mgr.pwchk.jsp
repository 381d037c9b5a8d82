<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The manager's sign-in check (pw, cert, mode; base64): "|result|password|cert ok|", and the
	// session's mgrpwchk, mgrpwchkssid ("admin"), mgrpw. sitepw and sitecert in FsiteDir, certificates in FcertDir.
	new FWebMgr().setSiteManagerPWChk(request, response, session, out, FcertDir, FsiteDir, "admin");
%>
