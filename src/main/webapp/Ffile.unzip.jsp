<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fuser.file.jspf" %><%
	// Unzips filename of a folder into a folder of the zip's name (another name when that one is taken):
	// FWebFile.unzipFile, "/true/<folder>/", or "/false//" for a name without .zip.
	String Fout = FWebFile.unzipFile(Fpath);
	out.print("/" + (Fout != null) + "/" + FWebFile.getFileName(Fout) + "/");
%>
