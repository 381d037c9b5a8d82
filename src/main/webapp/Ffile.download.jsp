<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Download (FWebDownload.loadFile): mini=true, rootname, folderpath, filename; the file whole or the Range asked, mode=vw or
	// tw for its view or thumbnail image (made when missing), list=true for the listing of a folder or a file.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	new FWebDownload().loadFile(session.getId(), request, response, FfromCharset, FtoCharset, FansiCharset, FuserID, true, FdataDir, out,
		true, 800, 160, 800, 160);
%>