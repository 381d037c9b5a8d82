<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The title of the page at linkurl (charset optional), or nothing when it has none or can't be read.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	new FWebMgr().siteLinkGetTitle(request, response, session, FuserID, FfromCharset, FtoCharset, FansiCharset, out);
%>
