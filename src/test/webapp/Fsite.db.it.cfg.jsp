<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Test-only stand-in (served by the build's Jetty, not in the war) for the page that saves a setting, of the issue
	// "FWebRss, and the core into the build": FWebDoc.saveCfg (cfgfile, cmd, value) into FsiteDir, where FWebBBS reads the board settings.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebDoc.saveCfg(request, response, FfromCharset, FtoCharset, FansiCharset, FlogDir, false, FsiteDir, out);
%>
