<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Photo and file operations (cmd imagesize, urltofile, move, copy, trash, delete, with previews): FWebDoc.Ffile,
	// "|requestname|result|cmd|...|". The folders: srcpath and dstpath in the area crn; a mail trashed goes to the trash.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Fcrn = FWebDoc.getReq(request, "crn", FfromCharset, FtoCharset, FansiCharset);
	String FrootPath = FWebFile.getRootPath(Fcrn, FdataDir, FuserID);
	String Fsrc = FWebFile.getFullPath(Fcrn, FdataDir, FrootPath, FWebDoc.getReq(request, "srcpath", FfromCharset, FtoCharset, FansiCharset));
	String Fdst = FWebFile.getFullPath(Fcrn, FdataDir, FrootPath, FWebDoc.getReq(request, "dstpath", FfromCharset, FtoCharset, FansiCharset));
	boolean Falbum = Fcrn.equals("album");
	FWebDoc.Ffile(Fdst, Fsrc, Fdst, FWebFile.getRootPath("trash", FdataDir, FuserID),
		Falbum ? FWebFile.FDefaultVW_ALBUM : FWebFile.FDefaultVW, Falbum ? FWebFile.FDefaultTW_ALBUM : FWebFile.FDefaultTW,
		FfromCharset, FtoCharset, request, FuserID, FlogDir, out);
%>
