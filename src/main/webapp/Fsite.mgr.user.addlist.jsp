<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// M7: users from a list file in the manager's upload folder (mode=useraddlist, filename): "useraddlist",
	// then a line a user; the division tree is rebuilt. Users in FdataDir; siteuserlimit in FsiteDir,
	// groups in FsiteDir/../GROUP (FgroupDir). The other modes of uploadFileMgr get the certificate folders.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	new FWebMgr().uploadFileMgr(request, response, session, (String) session.getAttribute("mgrpwchkssid"), FdataDir, FsiteDir,
		FsiteDir + "/upload", FresDir + "/CUST", FcertDir, FcertDir, FcertDir, FcertDir, FcertDir + "/CRL", FcertDir + "/CTL",
		FfromCharset, FtoCharset, FansiCharset, out);
%>
