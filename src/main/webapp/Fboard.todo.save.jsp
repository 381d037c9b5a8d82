<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Saves the to-do dirname (cmd=new: a new one, named when dirname is empty; cmd=update) of the calendar document
	// linkpath, doc its lines (text or _!rn!_ content form): "|result|cmd|linkpath|dirname|doc|.end.|".
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Flinkpath = FWebDoc.getReq(request, "linkpath", FfromCharset, FtoCharset, FansiCharset);
	String Fdirname = FWebDoc.getReq(request, "dirname", FfromCharset, FtoCharset, FansiCharset);
	String Fdoc = FWebDoc.getReq(request, "doc", FfromCharset, FtoCharset, FansiCharset);
	String Fcmd = FWebDoc.getReq(request, "cmd", FfromCharset, FtoCharset, FansiCharset);
	String Fcal = FWebFile.getRootPath("calendar", FdataDir, FuserID);
	new FWebToDo().saveToDoFile(FdataDir, Fcal, Flinkpath, Fdirname, FWebCommon.FStringContentToText(Fdoc), Fcmd, out);
%>
