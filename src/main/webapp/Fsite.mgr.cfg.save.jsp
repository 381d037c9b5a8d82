<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The manager saves the site setting file cfgfile of FsiteDir with value (sitebbsadmin: the board's admin,
	// driver, URL, user, password and kinds, a base64 line each; sitebbsstat: on or off): "cmd\nresult\n" when cmd is
	// given. cmd sitebbsadmin or sitebbsstat has the settings include read the board settings again.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebDoc.saveCfg(request, response, FfromCharset, FtoCharset, FansiCharset, FlogDir, false, FsiteDir, out);
%>
