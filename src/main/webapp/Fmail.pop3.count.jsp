<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	// The number of mails on the POP3 server of account delivername: "/count/last server answer/" (-2: no such account).
	String FmailRoot = FWebFile.getRootPath("mail", FdataDir, FuserID);             // the user's mail folder, accounts in .fsweb.mail.deliver
	new FWebMail().mailCheckPop3(request, response, FfromCharset, FtoCharset, FansiCharset, FuserID, true, FmailRoot + "\\.fsweb.mail.deliver", out);
%>