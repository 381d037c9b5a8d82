<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// A folder's (rootname, folderpath) use: FWebFileListArray, "used size|bytes|files|folders".
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Froot = FWebDoc.getReq(request, "rootname", FfromCharset, FtoCharset, FansiCharset);
	String FrootPath = FWebFile.getRootPath(Froot, FdataDir, FuserID);
	String Fdir = FWebFile.checkFilePath(FWebFile.getFullPath(Froot, FdataDir, FrootPath, FWebDoc.getReq(request, "folderpath", FfromCharset, FtoCharset, FansiCharset)));
	FWebFileListArray Flist = new FWebFileListArray();
	long Fbytes = Flist.countFileSize(Froot, Fdir);
	out.print(Flist.usedFileSizeEx(Fdir) + "|" + Fbytes + "|" + Flist.getFileCount() + "|" + Flist.getDirCount() + "\n");
%>
