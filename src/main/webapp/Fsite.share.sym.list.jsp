<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The site's users with "O" where the user's root (rootname) holds a link to the signed-in user's
	// folder (path), else "X": "userid/name/O or X/division[/]", only the own group's users when the user has one.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebMgr Fmgr = new FWebMgr();
	Fmgr.siteSymShareList(request, response, session, FuserID, FdataDir, FuserID, Fmgr.getUserGroup(FdataDir, FuserID),
		FfromCharset, FtoCharset, FansiCharset, out);
%>
