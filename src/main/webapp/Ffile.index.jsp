<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fuser.file.jspf" %><%
	// Where filename stands among the files of a folder (rootname, folderpath, filter as in Ffile.list.jsp):
	// FWebFileListArray.currentFileIndexInfo, "index|count|previous|next".
	String Ffilter = FWebDoc.getReq(request, "filter", FfromCharset, FtoCharset, FansiCharset);
	String[] Finfo = new FWebFileListArray().currentFileIndexInfo(Ffolder, FWebDoc.getReq(request, "filename", FfromCharset, FtoCharset, FansiCharset),
		Ffilter.length() == 0 ? null : Ffilter);
	out.print(Finfo[0] + "|" + Finfo[1] + "|" + Finfo[2] + "|" + Finfo[3] + "\n");
%>
