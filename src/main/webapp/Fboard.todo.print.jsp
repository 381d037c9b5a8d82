<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The lines of the to-do dirname of the calendar document linkpath, as saved.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Flinkpath = FWebDoc.getReq(request, "linkpath", FfromCharset, FtoCharset, FansiCharset);
	String Fdirname = FWebDoc.getReq(request, "dirname", FfromCharset, FtoCharset, FansiCharset);
	String Fcal = FWebFile.getRootPath("calendar", FdataDir, FuserID);
	out.print(new FWebToDo().readToDoFile(FdataDir, Fcal, Flinkpath, Fdirname));
%>
