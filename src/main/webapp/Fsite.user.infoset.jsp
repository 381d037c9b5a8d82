<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// A user edits the own profile (and password, certificate): "|result|userid|name|error|".
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	new FWebMgr().siteUsrInfoSet(request, response, session, FcertDir, FdataDir, session.getId(), out);
%>
