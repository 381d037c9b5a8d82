<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Zips the listed files and folders (filelist, a name a line) of a folder into zipname there: FWebFile.zipFiles, "/true/zipname/".
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Froot = FWebDoc.getReq(request, "rootname", FfromCharset, FtoCharset, FansiCharset);
	String FrootPath = FWebFile.getRootPath(Froot, FdataDir, FuserID);
	String Fdir = FWebFile.checkFilePath(FWebFile.getFullPath(Froot, FdataDir, FrootPath, FWebDoc.getReq(request, "folderpath", FfromCharset, FtoCharset, FansiCharset)));
	String Fzip = FWebFile.checkFilePath(FWebDoc.getReq(request, "zipname", FfromCharset, FtoCharset, FansiCharset));
	FWebFile.zipFiles(FWebDoc.getReq(request, "filelist", FfromCharset, FtoCharset, FansiCharset).split("\n"), Fdir, Fdir + "\\" + Fzip);
	out.print("/true/" + Fzip + "/");
%>
