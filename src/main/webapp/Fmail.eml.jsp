<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	// The source of mail folderpath/filename, as HTML-escaped lines.
	String FmailRoot = FWebFile.getRootPath("mail", FdataDir, FuserID);             // the user's mail folder, accounts in .fsweb.mail.deliver
	String Feml = FmailRoot + "\\" + FWebFile.checkFilePath(FWebDoc.getReq(request, "folderpath", FfromCharset, FtoCharset, FansiCharset)
		+ "\\" + FWebDoc.getReq(request, "filename", FfromCharset, FtoCharset, FansiCharset));
	FWebDoc.printEMLDoc(Feml, FtoCharset, "<br>", out);
%>