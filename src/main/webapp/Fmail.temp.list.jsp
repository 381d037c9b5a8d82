<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	// The drafts of account delivername: "|file|subject|...".
	String FmailRoot = FWebFile.getRootPath("mail", FdataDir, FuserID);             // the user's mail folder, accounts in .fsweb.mail.deliver
	new FWebMail().mailCheckListTemp(request, response, FfromCharset, FtoCharset, FansiCharset, FuserID, true, FmailRoot, "mail", out);
%>