<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Deletes a file (an internet link with its test copy): FWebDoc.saveDelete, "true" or "false".
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebDoc.saveDelete(request, response, FlogDir, FfromCharset, FtoCharset, FansiCharset, FuserID, false, FdataDir, out);
%>
