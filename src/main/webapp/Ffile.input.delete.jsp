<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Deletes a file (or *.*) of the user's file-input staging folder: FWebFile.search, "ffileinput.delete.*/<name>".
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebFile.search(request, response, FfromCharset, FtoCharset, FansiCharset, "", false, FWebFile.getRootPath("fileinput", FdataDir, FuserID), out);
%>
