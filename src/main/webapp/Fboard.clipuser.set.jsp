<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Keeps the user clipuser in the session under the name clipname: "clipuser/". The sign-in's own session
	// values (userlogin*, mgrpw*, lic) are no clipboard's: refused with 403.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Fclipname = FWebDoc.getReq(request, "clipname", FfromCharset, FtoCharset, FansiCharset);
	if (Fclipname.length() == 0 || Fclipname.startsWith("userlogin") || Fclipname.startsWith("mgrpw") || Fclipname.equals("lic")) {
		response.sendError(HttpServletResponse.SC_FORBIDDEN);
		return;
	}
	FWebDoc.setClipUser(session, Fclipname, FWebDoc.getReq(request, "clipuser", FfromCharset, FtoCharset, FansiCharset), out);
%>
