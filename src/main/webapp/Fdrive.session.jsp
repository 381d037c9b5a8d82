<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The network drive's sign-in (a: the user id, base64; b: the mini client's session key, or the user's stored
	// password): the session file that the sign-in wrote (FWebSession, <root>/EMBED), else the password file
	// (FWebDrive.ReCheckKDrvUserSession). Answers true or false. The user pages still need a sign-in that went
	// through the licence check.
	out.print(FWebSession.chkKDrvUserSession(request, session, FrootDir, "EMBED")
		|| FWebDrive.ReCheckKDrvUserSession(request, session, FrootDir, "EMBED"));
%>
