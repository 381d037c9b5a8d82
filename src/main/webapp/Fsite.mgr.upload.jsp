<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The manager's uploads (and the users from a list file), a file the upload put in FuploadDir: modes cust (skin into FcustDir),
	// cert, certlic, certpwkey, certsignkey (into the certificate folder), setcertsvraddr, removecert, useraddlist.
	// Answers "mode\nresult\n".
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	new FWebMgr().uploadFileMgr(request, response, session, (String) session.getAttribute("mgrpwchkssid"), FdataDir, FsiteDir, FuploadDir,
		FcustDir, FcertDir, FcertDir, FcertDir, FcertDir, FcertDir + "/CRL", FcertDir + "/CTL",
		FfromCharset, FtoCharset, FansiCharset, out);
%>
