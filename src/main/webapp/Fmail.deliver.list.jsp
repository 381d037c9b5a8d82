<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	// The mail accounts: option=list a name a line, no option "name[/]/count/last server answer/" a line, else a script calling option(name).
	String FmailRoot = FWebFile.getRootPath("mail", FdataDir, FuserID);             // the user's mail folder, accounts in .fsweb.mail.deliver
	new FWebMail().listMailDeliver(FuserID, true, FmailRoot + "\\.fsweb.mail.deliver", request.getParameter("option"), out);
%>