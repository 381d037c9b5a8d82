<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Deletes the previews, thumbnails and EXIF files of the listed files: FWebFile.previewRemakeDeleteFile, a name a line.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebFile.previewRemakeDeleteFile(request, FfromCharset, FtoCharset, "", FdataDir, FuserID, out);
%>
