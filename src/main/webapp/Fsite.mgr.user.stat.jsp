<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// A user's status (userid, username, stat D, I, PWRST or A; base64): "|result||userid|name|stat|".
	// idStat works on the users folder (its siteBase); D, I and PWRST also call FWebSamba.delSambaUser.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	new FWebMgr().idStat(request, response, session, out, FdataDir, FdataDir, (String) session.getAttribute("mgrpwchkssid"));
%>
