<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Sets the result rc of the to-do dirname of the calendar document linkpath (cmd=doflag):
	// "|result|cmd|rc|linkpath|dirname|.end.|".
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Flinkpath = FWebDoc.getReq(request, "linkpath", FfromCharset, FtoCharset, FansiCharset);
	String Fdirname = FWebDoc.getReq(request, "dirname", FfromCharset, FtoCharset, FansiCharset);
	String Fcmd = FWebDoc.getReq(request, "cmd", FfromCharset, FtoCharset, FansiCharset);
	String Frc = FWebDoc.getReq(request, "rc", FfromCharset, FtoCharset, FansiCharset);
	String Fcal = FWebFile.getRootPath("calendar", FdataDir, FuserID);
	new FWebToDo().setToDo(FdataDir, Fcal, Flinkpath, Fdirname, Fcmd, Frc, out);
%>
