<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The script of a mobile page that goes back to its folder when it is shown again (cookie cookiename, a word).
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String FcookieName = request.getParameter("cookiename");
	if (FcookieName == null || !FcookieName.matches("\\w+")) { response.sendError(HttpServletResponse.SC_BAD_REQUEST); return; }
	FWebDoc.FmobilePageOut_1(FcookieName, out, FWebFile.FlangCode);
%>
