<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Unzips filename of a folder into a folder of the zip's name (another name when that one is taken):
	// FWebFile.unzipFile, "/true/<folder>/", or "/false//" for a name without .zip.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Froot = FWebDoc.getReq(request, "rootname", FfromCharset, FtoCharset, FansiCharset);
	String FrootPath = FWebFile.getRootPath(Froot, FdataDir, FuserID);
	String Fdir = FWebFile.checkFilePath(FWebFile.getFullPath(Froot, FdataDir, FrootPath, FWebDoc.getReq(request, "folderpath", FfromCharset, FtoCharset, FansiCharset)));
	String Fout = FWebFile.unzipFile(Fdir + "\\" + FWebFile.checkFilePath(FWebDoc.getReq(request, "filename", FfromCharset, FtoCharset, FansiCharset)));
	out.print("/" + (Fout != null) + "/" + FWebFile.getFileName(Fout) + "/");
%>
