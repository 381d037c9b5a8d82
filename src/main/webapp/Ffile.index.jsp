<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Where filename stands among the files of a folder (rootname, folderpath, filter as in Ffile.list.jsp):
	// FWebFileListArray.currentFileIndexInfo, "index|count|previous|next".
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Froot = FWebDoc.getReq(request, "rootname", FfromCharset, FtoCharset, FansiCharset);
	String FrootPath = FWebFile.getRootPath(Froot, FdataDir, FuserID);
	String Fdir = FWebFile.checkFilePath(FWebFile.getFullPath(Froot, FdataDir, FrootPath, FWebDoc.getReq(request, "folderpath", FfromCharset, FtoCharset, FansiCharset)));
	String Ffilter = FWebDoc.getReq(request, "filter", FfromCharset, FtoCharset, FansiCharset);
	String[] Finfo = new FWebFileListArray().currentFileIndexInfo(Fdir, FWebDoc.getReq(request, "filename", FfromCharset, FtoCharset, FansiCharset),
		Ffilter.length() == 0 ? null : Ffilter);
	out.print(Finfo[0] + "|" + Finfo[1] + "|" + Finfo[2] + "|" + Finfo[3] + "\n");
%>
