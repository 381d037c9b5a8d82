<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Deletes the to-do dirname of the calendar document linkpath: "|result|linkpath|dirname|cmd|.end.|".
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Flinkpath = FWebDoc.getReq(request, "linkpath", FfromCharset, FtoCharset, FansiCharset);
	String Fdirname = FWebDoc.getReq(request, "dirname", FfromCharset, FtoCharset, FansiCharset);
	String Fcmd = FWebDoc.getReq(request, "cmd", FfromCharset, FtoCharset, FansiCharset);
	String Fcal = FWebFile.getRootPath("calendar", FdataDir, FuserID);
	new FWebToDo().deleteToDoFile(FdataDir, Fcal, Flinkpath, Fdirname, Fcmd, out);
%>
