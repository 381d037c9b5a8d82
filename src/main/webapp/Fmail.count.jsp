<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	// The number of mails of folder folderpath: "|mails|unread|read|folderpath|" (-1 for a folder of 10000 entries or more).
	String FmailRoot = FWebFile.getRootPath("mail", FdataDir, FuserID);             // the user's mail folder, accounts in .fsweb.mail.deliver
	FWebDoc.printMailCount(FmailRoot, FWebDoc.getReq(request, "folderpath", FfromCharset, FtoCharset, FansiCharset), 10000, out);
%>