<%@ page contentType="application/zip" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fuser.file.jspf" %><%
	// Sends the listed files and folders (filelist, a name a line) of a folder as one zip named zipname: FWebFile.zipFilesStream.
	String Fzip = FWebDoc.getReq(request, "zipname", FfromCharset, FtoCharset, FansiCharset);
	response.setHeader("Content-Disposition", "attachment; filename=\"" + java.net.URLEncoder.encode(Fzip, "utf-8").replace("+", " ") + "\"");
	FWebFile.zipFilesStream(FWebDoc.getReq(request, "filelist", FfromCharset, FtoCharset, FansiCharset).split("\n"), Ffolder,
		new java.io.BufferedOutputStream(response.getOutputStream()));
%>
