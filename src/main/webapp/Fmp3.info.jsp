<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// MP3 information of the user's file (rootname, folderpath, filename): "size_CRLF_tags" as the daemon reads them.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	new FWebMP3().getMP3Info(request, response, FfromCharset, FtoCharset, FansiCharset, FuserID, true, FdataDir, out);
%>
