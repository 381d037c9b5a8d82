<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Marks the item filename of the rss file filepath (tag=itemRead, value read or unread):
	// "|result|tag|value|file|item|total|unread|"; tag=setreadall or setunreadall marks them all: "|result|tag|file|total|unread|".
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebDoc.FboardRssUpdate(FWebFile.getRootPath("rssr", FdataDir, FuserID), FfromCharset, FtoCharset, request, out);
%>
