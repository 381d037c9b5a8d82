<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	// Signs in to the SMTP server of account delivername: "/account found/signed in/last server answer/".
	String FmailRoot = FWebFile.getRootPath("mail", FdataDir, FuserID);             // the user's mail folder, accounts in .fsweb.mail.deliver
	new FWebMail().mailCheckSmtp(request, response, FfromCharset, FtoCharset, FansiCharset, FuserID, true, "mail", FmailRoot + "\\.fsweb.mail.deliver", out);
%>