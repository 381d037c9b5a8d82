<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Deletes one of the manager's uploaded files (filename, or "*.*" for all) in FuploadDir:
	// "fupload.delete.ok/name", "fupload.delete.error/name" or "fupload.delete.error.not.access/name".
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	new FWebMgr().siteUploadDelete(request, response, session, (String) session.getAttribute("mgrpwchkssid"), FdataDir,
		FuploadDir, FsiteDir, FfromCharset, FtoCharset, FansiCharset, out);
%>
