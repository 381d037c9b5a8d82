<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// One tab cell of the main page (tabpath, tabname under <root>/SKIN; active, rootname), as wide as the tab's image.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebCust.printOutMainTab(FrootDir + "/SKIN", "images", request.getParameter("tabpath"), request.getParameter("tabname"),
		"true".equals(request.getParameter("active")), request.getParameter("rootname"), out);
%>
