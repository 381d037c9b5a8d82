<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The user list file, one user a line: group, id, name, division, e-mail, SMS, limit, status (tabs).
	// It is written to the manager's upload folder (userlist.txt, what Fsite.mgr.upload.jsp mode=useraddlist reads back)
	// and answered; "false" if it could not be written.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String FlistFile = FuploadDir + "/userlist.txt";
	FWebFile.mkDirsFilePath(FlistFile);
	if (new FWebMgr().mkSiteUserListFile(request, response, session, out, FdataDir, FsiteDir, (String) session.getAttribute("mgrpwchkssid"), FlistFile)) {
		response.setHeader("Content-Disposition", "attachment; filename=userlist.txt");
		out.print(FWebFile.readFile(FlistFile, "utf-8", "\r\n"));
	} else {
		out.print("false");
	}
%>
