<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Test-only stand-in (served by the build's Jetty, not in the war) for the manager's sign-in page of the issue
	// "FWebMgr into the build": FWebMgr.setSiteManagerPWChk (pw base64), sitepw in FsiteDir.
	new FWebMgr().setSiteManagerPWChk(request, response, session, out, FcertDir, FsiteDir, "admin");
%>
