<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Deletes a file (or *.*) of the user's mmx staging folder: FWebMMX.FmmxDelete, "fmmx.delete.*/<name>".
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	new FWebMMX().FmmxDelete(request, response, FfromCharset, FtoCharset, "", "", false, FWebFile.getRootPath("mmx", FdataDir, FuserID), out);
%>
