<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Shares a folder (rootname, folderpath) under sharename with the users of sharelist (lines "userid,R" or "userid,RW"):
	// its info and name files, then a link folder in each of those users' .fsweb.shared/<owner>. "/true/" or "/false/".
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Froot = FWebDoc.getReq(request, "rootname", FfromCharset, FtoCharset, FansiCharset);
	String Fpath = FWebDoc.getReq(request, "folderpath", FfromCharset, FtoCharset, FansiCharset);
	String Fdir = FWebFile.checkFilePath(FWebFile.getFullPath(Froot, FdataDir, FWebFile.getRootPath(Froot, FdataDir, FuserID), Fpath));
	boolean Fok = FWebFile.makeSharedFolderInfoFile(Fdir, FWebDoc.getReq(request, "sharelist", FfromCharset, FtoCharset, FansiCharset))
		&& FWebFile.makeSharedFolderNameFile(Fdir, FWebDoc.getReq(request, "sharename", FfromCharset, FtoCharset, FansiCharset))
		&& FWebFile.makeShareLinkedFolders(Froot, FdataDir, FuserID, Fpath);
	out.print("/" + Fok + "/");
%>
