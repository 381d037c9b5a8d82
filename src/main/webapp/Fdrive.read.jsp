<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Network drive: limit bytes of path from pos (SvReadFile), as application/octet-stream.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Fpath = FWebFile.checkFilePath(FWebFile.getRootPath("folder", FdataDir, FuserID) + "\\" + FWebDoc.getReq(request, "path", FfromCharset, FtoCharset, FansiCharset));
	FWebDrive.SvReadFile(Fpath, Long.parseLong(request.getParameter("pos")), Long.parseLong(request.getParameter("limit")), response);
%>