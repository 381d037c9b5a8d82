<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	// Copies the attachments of mail folderpath/filename to folder path of drive rootname (cmd=copyMailAttachFiles): "true" or "false".
	new FWebMail().mailCopyAttachFiles(request, response, FfromCharset, FtoCharset, FansiCharset, FuserID, true, FdataDir, out);
%>