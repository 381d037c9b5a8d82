<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Network drive: find (SvFindFirstFile). name is \*.* for the whole folder, \sub for a folder with its "." and "..",
	// or \sub\name (any letter case) for one entry; lock=unlock opens a locked folder. Answers "attr/time.../0/size/name/" an entry.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebDrive.SvFindFirstFile(FWebFile.getRootPath("folder", FdataDir, FuserID),
		FWebFile.checkFilePath("\\" + FWebDoc.getReq(request, "name", FfromCharset, FtoCharset, FansiCharset)), FWebDoc.getReq(request, "lock"), out);
%>