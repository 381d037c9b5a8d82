<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// File name search in one area (rootname) or in all of them (rootname empty): FWebSearch.search.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	new FWebSearch().search(request, response, FfromCharset, FtoCharset, FansiCharset, FdataDir, FuserID, false, out);
%>
