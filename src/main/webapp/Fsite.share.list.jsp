<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The site's users for sharing the signed-in user's folder (rootname, path): per user
	// "userid/name/permit/division[/]", only the users of the own group when the user has one.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebMgr Fmgr = new FWebMgr();
	Fmgr.siteShareList(request, response, session, FuserID, FdataDir, FuserID, Fmgr.getUserGroup(FdataDir, FuserID),
		FfromCharset, FtoCharset, FansiCharset, out);
%>
