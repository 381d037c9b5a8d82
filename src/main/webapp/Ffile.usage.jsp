<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fuser.file.jspf" %><%
	// A folder's (rootname, folderpath) use: FWebFileListArray, "used size|bytes|files|folders".
	FWebFileListArray Flist = new FWebFileListArray();
	long Fbytes = Flist.countFileSize(Froot, Ffolder);
	out.print(Flist.usedFileSizeEx(Ffolder) + "|" + Fbytes + "|" + Flist.getFileCount() + "|" + Flist.getDirCount() + "\n");
%>
