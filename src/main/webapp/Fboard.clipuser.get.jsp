<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The user a page acts for: clipuser when the session keeps it under clipname, "" when it does not, the
	// signed-in user when no clipuser is asked for.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	out.print(FWebDoc.getClipUser(request, session, FuserID, FfromCharset, FtoCharset, FansiCharset));
%>
