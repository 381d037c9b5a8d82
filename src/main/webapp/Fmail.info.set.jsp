<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	// Sets a flag (svalue: read, unread, reply, noreply, fwd, nofwd, pin, nopin, erc, noerc, statreset) of mail folderpath/filename:
	// "|result|svalue|folderpath|filename|".
	String FmailRoot = FWebFile.getRootPath("mail", FdataDir, FuserID);             // the user's mail folder, accounts in .fsweb.mail.deliver
	new FWebMail().mailInfoSet(request, response, FfromCharset, FtoCharset, FansiCharset, FuserID, true, FmailRoot, "mail", out);
%>