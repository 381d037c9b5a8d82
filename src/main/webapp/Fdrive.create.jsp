<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Network drive: create or open path (SvCreateFile) with the access, share, create (1 new ... 5 truncate) and attr values
	// of the client; lock=unlock writes in a locked folder. Answers the entry as Fdrive.find.jsp does.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Fpath = FWebFile.checkFilePath(FWebFile.getRootPath("folder", FdataDir, FuserID) + "\\" + FWebDoc.getReq(request, "path", FfromCharset, FtoCharset, FansiCharset));
	FWebDrive.SvCreateFile(Fpath, Long.parseLong(request.getParameter("access")), Long.parseLong(request.getParameter("share")),
		Long.parseLong(request.getParameter("create")), Long.parseLong(request.getParameter("attr")), FWebDoc.getReq(request, "lock"), out);
%>