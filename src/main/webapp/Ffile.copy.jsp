<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Copies or moves a file between roots, with overwrite or autorename: FWebDoc.fileCopy, "/result/fail/cmd/.../".
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebDoc.fileCopy(FdataDir, FuserID, FfromCharset, FtoCharset, FansiCharset, request, out);
%>
