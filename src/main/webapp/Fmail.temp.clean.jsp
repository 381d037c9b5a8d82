<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	// Removes the attachment folders of account delivername's drafts that are gone. Answers nothing.
	String FmailRoot = FWebFile.getRootPath("mail", FdataDir, FuserID);             // the user's mail folder, accounts in .fsweb.mail.deliver
	new FWebMail().cleanTemp(FmailRoot + "\\.fsweb.mail.deliver", FWebFile.checkFilePath(FWebDoc.getReq(request, "delivername", FfromCharset, FtoCharset, FansiCharset)));
%>