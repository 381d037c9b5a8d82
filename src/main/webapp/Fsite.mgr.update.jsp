<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The site update (a: the manager's password; b, c: domain id and password, base64, optional). Reads
	// version.txt from the update server (FWebFile.FsupportInetAddress), unpacks the zips it names into
	// <root>/EMBED/update and hands the last to the service daemon ("update"). Answers the daemon's answer
	// ("OK") or the code's "ERROR ..."; the result is kept in FsiteDir/LastResult.txt. The daemon's own
	// program would be copied into <root>/SVC.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	out.print(new FWebMgr().updateSite((String) session.getAttribute("mgrpwchkssid"), FrootDir, FrootDir, FdataDir, FsiteDir,
		FrootDir + "/SVC", request));
%>
