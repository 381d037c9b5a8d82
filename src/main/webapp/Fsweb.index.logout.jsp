<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Sign-out: ends the session, removes its mini session file (and those older than 2 days) under
	// <root>/EMBED, and sends the caller to Fsweb.index.login.jsp (or redirurl of this site); mini=true: to minilogout.jsp.
	new FWebMgr().siteUsrLogout(request, response, session, session.getId(), FcertDir, false, FrootDir + "/EMBED",
		FfromCharset, FtoCharset, out);
%>
