<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Saves a text file: FWebDoc.FfileSave, "/result/rootname/filepath/filename/".
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebDoc.FfileSave(FdataDir, FuserID, FlogDir, FfromCharset, FtoCharset, FansiCharset, request, out);
%>
