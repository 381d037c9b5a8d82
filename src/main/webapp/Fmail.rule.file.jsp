<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	// Makes and edits the mail rules (cmd newrulename, editrulename, deleterulename, saveruleword, saveruletag, saverulefolder),
	// kept under the mail root where receiving and Fmail.rule.jsp read them: "|cmd|result|names|".
	String FmailRoot = FWebFile.getRootPath("mail", FdataDir, FuserID);             // the user's mail folder, accounts in .fsweb.mail.deliver
	new FWebMail().mailRuleFile(FlogDir, request, response, FfromCharset, FtoCharset, FansiCharset, FuserID, true, FmailRoot, "mail",
		"_SpamFrom", "_SpamSubject", "_MailSpam", out);
%>