<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The script that sets up a mobile file list page (cookie cookiename, a word; goback=true checks the rss items).
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String FcookieName = request.getParameter("cookiename");
	if (FcookieName == null || !FcookieName.matches("\\w+")) { response.sendError(HttpServletResponse.SC_BAD_REQUEST); return; }
	FWebDoc.FmobilePageOut_2(FcookieName, "true".equals(request.getParameter("goback")), out, FWebFile.FlangCode);
%>
