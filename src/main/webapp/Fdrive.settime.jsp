<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Network drive: set the time of path to the FILETIME hi, lo (SvSetFileTime); answers true or false.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Fpath = FWebFile.checkFilePath(FWebFile.getRootPath("folder", FdataDir, FuserID) + "\\" + FWebDoc.getReq(request, "path", FfromCharset, FtoCharset, FansiCharset));
	FWebDrive.SvSetFileTime(Fpath, Long.parseLong(request.getParameter("hi")), Long.parseLong(request.getParameter("lo")), out);
%>