<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	// Deletes the mails of folder mailpath: "|count|mailpath|".
	String FmailRoot = FWebFile.getRootPath("mail", FdataDir, FuserID);             // the user's mail folder, accounts in .fsweb.mail.deliver
	new FWebMail().mailEmpty(FlogDir, request, response, FfromCharset, FtoCharset, FansiCharset, FuserID, true, FmailRoot, "mail", out);
%>