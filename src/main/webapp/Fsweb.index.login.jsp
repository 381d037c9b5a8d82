<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// User sign-in, web and mini client: "|result|error|userid|login|", the mini client's redirect to
	// Fsweb.mini.chk.jsp, or with reqssid "OK" and the session key. The session key is this session's id;
	// the mini session file goes to <root>/EMBED/SESSION_MINI, where FWebSession.chkKDrvUserSession(root, "EMBED") reads.
	new FWebMgr().siteUserPWCheck(request, response, session, out, session.getId(), FcertDir, FdataDir, FsiteDir, false,
		FrootDir + "/EMBED", "EMBED");
%>
