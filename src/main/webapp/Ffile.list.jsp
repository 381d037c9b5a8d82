<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The files of a folder (rootname, folderpath), filtered by name endings (filter, e.g. ".jpg;.png"): FWebFileListArray.listOfFiles, a name a line.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Froot = FWebDoc.getReq(request, "rootname", FfromCharset, FtoCharset, FansiCharset);
	String FrootPath = FWebFile.getRootPath(Froot, FdataDir, FuserID);
	String Fdir = FWebFile.checkFilePath(FWebFile.getFullPath(Froot, FdataDir, FrootPath, FWebDoc.getReq(request, "folderpath", FfromCharset, FtoCharset, FansiCharset)));
	String Ffilter = FWebDoc.getReq(request, "filter", FfromCharset, FtoCharset, FansiCharset);
	String[] Fnames = new FWebFileListArray().listOfFiles(Fdir, Ffilter.length() == 0 ? null : Ffilter);
	for (int i = 0; Fnames != null && i < Fnames.length; i++) out.print(Fnames[i] + "\n");
%>
