<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// One of the user's internet links (code): FWebDoc.ilinkInfo, a line each: code, address (Filink.jsp?code=...), area,
	// folder, file, expiry, "***" when it has a password, document name, access count, removed, expired, album.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebDoc.ilinkInfo(new FWebILinkInfo(), request, response, FfromCharset, FtoCharset, FansiCharset, FuserID, false, FdataDir, FuserID,
		FWebFile.getRootPath("ilink", FdataDir, FuserID), FWebFile.getRootPath("album", FdataDir, FuserID), out);
%>
