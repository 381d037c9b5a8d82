<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	// Applies the mail rules to the mails of folder mailpath: "|moved|mailpath|folders|folder|...".
	String FmailRoot = FWebFile.getRootPath("mail", FdataDir, FuserID);             // the user's mail folder, accounts in .fsweb.mail.deliver
	new FWebMail().mailRule(request, response, FfromCharset, FtoCharset, FansiCharset, FuserID, true, FmailRoot, "mail",
		"From:", "Subject:", "_SpamFrom", "_SpamSubject", out);
%>