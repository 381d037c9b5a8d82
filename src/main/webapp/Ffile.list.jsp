<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fuser.file.jspf" %><%
	// The files of a folder (rootname, folderpath), filtered by name endings (filter, e.g. ".jpg;.png"): FWebFileListArray.listOfFiles, a name a line.
	String Ffilter = FWebDoc.getReq(request, "filter", FfromCharset, FtoCharset, FansiCharset);
	String[] Fnames = new FWebFileListArray().listOfFiles(Ffolder, Ffilter.length() == 0 ? null : Ffilter);
	for (int i = 0; Fnames != null && i < Fnames.length; i++) out.print(Fnames[i] + "\n");
%>
