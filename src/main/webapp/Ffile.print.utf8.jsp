<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The utf-8 text file filename in the folder filepath of the user's area rootname, as it is; nothing when there
	// is no such file.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Frootname = FWebDoc.getReq(request, "rootname", FfromCharset, FtoCharset, FansiCharset);
	String Ffilepath = FWebDoc.getReq(request, "filepath", FfromCharset, FtoCharset, FansiCharset);
	String Ffilename = FWebDoc.getReq(request, "filename", FfromCharset, FtoCharset, FansiCharset);
	String FdocPath = FWebFile.checkFilePath(FWebFile.getRootPath(Frootname, FdataDir, FuserID) + "\\" + Ffilepath + "\\" + Ffilename);
	FWebDoc.printDocUTF8(FdocPath, out);
%>
