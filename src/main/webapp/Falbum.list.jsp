<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fuser.file.jspf" %><%
	// The user's album folder (rootname, folderpath): a script with addPhotoTable(n, photo, time of its preview) per jpg.
	FWebDoc.printAlbumBlank(Ffolder, out);
%>
