<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fuser.file.jspf" %><%
	// Zips the listed files and folders (filelist, a name a line) of a folder into zipname there: FWebFile.zipFiles, "/true/zipname/".
	String Fzip = FWebFile.checkFilePath(FWebDoc.getReq(request, "zipname", FfromCharset, FtoCharset, FansiCharset));
	FWebFile.zipFiles(FWebDoc.getReq(request, "filelist", FfromCharset, FtoCharset, FansiCharset).split("\n"), Ffolder, Ffolder + "\\" + Fzip);
	out.print("/true/" + Fzip + "/");
%>
