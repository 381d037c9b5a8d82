<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The manager's password (pw1 old, none at the first setup; pw2 new), e-mail and name, base64:
	// "|result|new password|true|email|name|". Success signs the manager in ("admin").
	// sitepw, siteemail, sitename in FsiteDir; the manager certificate is checked against FcertDir.
	new FWebMgr().siteMgrPWset(request, response, session, FcertDir, FsiteDir, "admin", out);
%>
