<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	// Sends the mail written in the draft msgfn of account sendername/delivername, with the draft's attachments and
	// inline images, and keeps the sent copy in _MailSnd: "/result/errors/delivername/REmode/FWmode/folder/file/msgid/msgfn/subject/".
	String FmailRoot = FWebFile.getRootPath("mail", FdataDir, FuserID);             // the user's mail folder, accounts in .fsweb.mail.deliver
	new FWebMail().sendEmail(FlogDir, request, response, FfromCharset, FtoCharset, FansiCharset, FtoCharset, FuserID, FmgrOK ? "admin" : "user",
		true, FdataDir, FrootDir + "/EMBED", FmailRoot + "\\_MailSnd", FmailRoot, FmailRoot + "\\.fsweb.mail.deliver", FwebAppDir, out,
		request.getParameter("langcode"));
%>