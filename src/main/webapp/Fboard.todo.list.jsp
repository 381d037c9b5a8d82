<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The to-dos of the calendar document linkpath: "|count|name|lines|name|lines...|.end.|"
	// (lines in _!rn!_ content form); nothing when it has none.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Flinkpath = FWebDoc.getReq(request, "linkpath", FfromCharset, FtoCharset, FansiCharset);
	String Fcal = FWebFile.getRootPath("calendar", FdataDir, FuserID);
	new FWebToDo().listToDo(FdataDir, Fcal, Flinkpath, out);
%>
