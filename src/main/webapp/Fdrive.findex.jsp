<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Network drive: find with one time an entry (SvFindFirstFileEx); parameters as Fdrive.find.jsp.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebDrive.SvFindFirstFileEx(FWebFile.getRootPath("folder", FdataDir, FuserID),
		FWebFile.checkFilePath("\\" + FWebDoc.getReq(request, "name", FfromCharset, FtoCharset, FansiCharset)), FWebDoc.getReq(request, "lock"), out);
%>