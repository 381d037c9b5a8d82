<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	// A draft's attachments: cmd=list "/name:size/...", cmd=delete filename (*.* all) "/result/filename/".
	String FmailRoot = FWebFile.getRootPath("mail", FdataDir, FuserID);             // the user's mail folder, accounts in .fsweb.mail.deliver
	FWebDoc.FboardMailWriterAttachFilelist(FmailRoot, FfromCharset, FtoCharset, request, out);
%>