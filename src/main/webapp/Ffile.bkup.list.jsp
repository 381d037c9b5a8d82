<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Every file of an area (rootname) for a backup: FWebBkup.printOutFileInfoDir, "/path<TAB>size<TAB>time<TAB>CRC32<br>".
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	new FWebBkup().printOutFileInfoDir(FWebFile.getRootPath(FWebDoc.getReq(request, "rootname", FfromCharset, FtoCharset, FansiCharset), FdataDir, FuserID), out);
%>
