<%@ page contentType="application/zip" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Sends the listed files and folders (filelist, a name a line) of a folder as one zip named zipname: FWebFile.zipFilesStream.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Froot = FWebDoc.getReq(request, "rootname", FfromCharset, FtoCharset, FansiCharset);
	String FrootPath = FWebFile.getRootPath(Froot, FdataDir, FuserID);
	String Fdir = FWebFile.checkFilePath(FWebFile.getFullPath(Froot, FdataDir, FrootPath, FWebDoc.getReq(request, "folderpath", FfromCharset, FtoCharset, FansiCharset)));
	String Fzip = FWebDoc.getReq(request, "zipname", FfromCharset, FtoCharset, FansiCharset);
	response.setHeader("Content-Disposition", "attachment; filename=\"" + java.net.URLEncoder.encode(Fzip, "utf-8").replace("+", " ") + "\"");
	FWebFile.zipFilesStream(FWebDoc.getReq(request, "filelist", FfromCharset, FtoCharset, FansiCharset).split("\n"), Fdir,
		new java.io.BufferedOutputStream(response.getOutputStream()));
%>
