<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	// The body of mail folderpath/filename: doctype=htm its HTML (erc=true: images not loaded, src= turned erc=), doctype=txt its text.
	String FmailRoot = FWebFile.getRootPath("mail", FdataDir, FuserID);             // the user's mail folder, accounts in .fsweb.mail.deliver
	String Feml = FmailRoot + "\\" + FWebFile.checkFilePath(FWebDoc.getReq(request, "folderpath", FfromCharset, FtoCharset, FansiCharset)
		+ "\\" + FWebDoc.getReq(request, "filename", FfromCharset, FtoCharset, FansiCharset));
	String Ftype = "txt".equals(request.getParameter("doctype")) ? "txt" : "htm";
	FWebDoc.printEmailDoc(Feml, Ftype, Ftype.equals("txt") ? "<br>" : null, "true".equals(request.getParameter("erc")), out);
%>