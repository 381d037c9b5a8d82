<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The folders others share with the user in an area (rootname), a line each: FWebFile.fileListSharedLinkFolder.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Froot = FWebDoc.getReq(request, "rootname", FfromCharset, FtoCharset, FansiCharset);
	FWebFile.makeSharedFolder(FWebFile.getRootPath(Froot, FdataDir, FuserID));
	java.io.File Fshared = FWebFile.getSharedFolderFile(Froot, FdataDir, FuserID);
	java.io.File[] Fowners = Fshared == null ? null : Fshared.listFiles();
	for (int i = 0; Fowners != null && i < Fowners.length; i++) {
		java.io.File[] Flinks = Fowners[i].listFiles();
		for (int j = 0; Flinks != null && j < Flinks.length; j++) {
			if (!Flinks[j].isDirectory()) continue;
			FWebFile.fileListSharedLinkFolder(Froot, Flinks[j], Fowners[i].getName(), FdataDir, FuserID, true, false, out);
			out.print("\n");
		}
	}
%>
