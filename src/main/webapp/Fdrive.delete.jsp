<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Network drive: delete the file path (SvDeleteFile).
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Fpath = FWebFile.checkFilePath(FWebFile.getRootPath("folder", FdataDir, FuserID) + "\\" + FWebDoc.getReq(request, "path", FfromCharset, FtoCharset, FansiCharset));
	FWebDrive.SvDeleteFile(Fpath, out);
%>