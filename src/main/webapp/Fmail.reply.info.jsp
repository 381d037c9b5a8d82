<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	// The quoted headers of mail folderpath/filename for a reply or forward (mode replyeditor, replyalleditor, forwardeditor).
	String FmailRoot = FWebFile.getRootPath("mail", FdataDir, FuserID);             // the user's mail folder, accounts in .fsweb.mail.deliver
	String Feml = FmailRoot + "\\" + FWebFile.checkFilePath(FWebDoc.getReq(request, "folderpath", FfromCharset, FtoCharset, FansiCharset)
		+ "\\" + FWebDoc.getReq(request, "filename", FfromCharset, FtoCharset, FansiCharset));
	FWebDoc.printEmailInfo(Feml, "<br>", FWebDoc.getReq(request, "mode"), out);
%>