<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	// Receives mail number mailindex+1 of account delivername into _MailRcv, where the mail rules may move it on:
	// "|delivername|mailindex|result|folder|file|last server answer|".
	String FmailRoot = FWebFile.getRootPath("mail", FdataDir, FuserID);             // the user's mail folder, accounts in .fsweb.mail.deliver
	FWebFile.mkDirsPath(FmailRoot + "\\_MailRcv");
	new FWebMail().FmailRcv(FlogDir, request, response, FfromCharset, FtoCharset, FansiCharset, FuserID, true, FmailRoot + "\\.fsweb.mail.deliver",
		FmailRoot + "\\_MailRcv", "_MailRcv", FmailRoot, out);
%>