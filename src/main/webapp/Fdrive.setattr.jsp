<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Network drive: set the attributes of path to attr (SvSetFileAttributes: read-only or not); answers the new attributes.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Fpath = FWebFile.checkFilePath(FWebFile.getRootPath("folder", FdataDir, FuserID) + "\\" + FWebDoc.getReq(request, "path", FfromCharset, FtoCharset, FansiCharset));
	FWebDrive.SvSetFileAttributes(Fpath, Long.parseLong(request.getParameter("attr")), out);
%>