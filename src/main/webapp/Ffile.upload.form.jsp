<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Upload by form (multipart/form-data): the files are saved in the user's folder, or in its sub-folder folderpath of the query
	// string, an existing name kept (the new file gets a "-(n)" name). Answers a line a file field: field|saved name|sent name|type.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Fdir = FWebFile.checkFilePath(FWebFile.getLinkedPathFile("folder", FdataDir, FuserID, FWebDoc.getReq(request, "folderpath", FfromCharset, FtoCharset, FansiCharset)));
	FWebUpload Fup = new FWebUpload();
	Fup.saveFile(request, session.getId(), FuserID, Fdir, 0, true, true, FtoCharset, new FWebDefaultFileRenamePolicy());
	for (java.util.Enumeration Fe = Fup.getFileNames(); Fe.hasMoreElements(); ) {
		String Fname = (String) Fe.nextElement();
		out.print(Fname + "|" + Fup.getFilesystemName(Fname) + "|" + Fup.getOriginalFileName(Fname) + "|" + Fup.getContentType(Fname) + "\n");
	}
%>