<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	// Edits the address book (cmd newgroup, editgroupname, deletegroup, newaddress, editaddress, deladdress, copyaddress,
	// moveaddress): "|cmd|result|names|".
	String FmailRoot = FWebFile.getRootPath("mail", FdataDir, FuserID);             // the user's mail folder, accounts in .fsweb.mail.deliver
	new FWebMail().mailAddrFile(FlogDir, request, response, FfromCharset, FtoCharset, FansiCharset, FuserID, true, FmailRoot, "mail", out);
%>