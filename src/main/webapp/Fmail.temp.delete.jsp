<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	// Deletes draft msgfn of account delivername (option=deleteifempty: only its attachments, once the draft is gone).
	String FmailRoot = FWebFile.getRootPath("mail", FdataDir, FuserID);             // the user's mail folder, accounts in .fsweb.mail.deliver
	new FWebMail().mailWriterDelete(request, response, FfromCharset, FtoCharset, FansiCharset, FuserID, true, FmailRoot, "mail", out);
%>