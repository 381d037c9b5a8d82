<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// A support mail through mail.mail-host.example:25 (domain, title, contenttype, toemail, content, name, code,
	// email, hosttype). A content starting with a template name (FSTYLEWEB_DOMAIN_ACTIVE, FSTYLEWEB_DOMAIN_PW_RESET,
	// FSTYLEWEB_SITEMGR_PW_RESET[_OK], then "/code") is filled from FsiteDir/MAIL/<that name>.html. Answers "_OK_" or the error.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Fcontent = FWebDoc.getReq(request, "content", FfromCharset, FtoCharset);
	String Ftemplate = Fcontent.split("/", 2)[0];
	if (!Ftemplate.matches("FSTYLEWEB_[A-Z_]+")) Ftemplate = "";
	out.print(new FWebMgr().supportMailSend(FWebDoc.getReq(request, "domain", FfromCharset, FtoCharset),
		FWebDoc.getReq(request, "title", FfromCharset, FtoCharset), FWebDoc.getReq(request, "contenttype", FfromCharset, FtoCharset),
		FWebDoc.getReq(request, "toemail", FfromCharset, FtoCharset), Fcontent, FWebDoc.getReq(request, "name", FfromCharset, FtoCharset),
		FWebDoc.getReq(request, "code", FfromCharset, FtoCharset), FWebDoc.getReq(request, "email", FfromCharset, FtoCharset),
		FWebDoc.getReq(request, "hosttype", FfromCharset, FtoCharset), FsiteDir + "/MAIL/" + Ftemplate + ".html"));
%>
