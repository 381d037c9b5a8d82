<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	// The header rows of mail folderpath/filename (subject, from, to, cc, date) and a script listing its attachments.
	String FmailRoot = FWebFile.getRootPath("mail", FdataDir, FuserID);             // the user's mail folder, accounts in .fsweb.mail.deliver
	FWebDoc.printMailInfoHTML(FmailRoot, FWebFile.checkFilePath(FWebDoc.getReq(request, "folderpath", FfromCharset, FtoCharset, FansiCharset)),
		FWebFile.checkFilePath(FWebDoc.getReq(request, "filename", FfromCharset, FtoCharset, FansiCharset)), out, request.getParameter("langcode"));
%>