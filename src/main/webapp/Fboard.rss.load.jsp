<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The index-th stored item of the rss file filepath (rsslistmode -1 all, 0 unread, 1 read):
	// "|index|item file|read or unread|title|link|date|description|" (base64 of utf-8), after the last "|.end|page link|".
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebDoc.FboardRssLoad(FWebFile.getRootPath("rssr", FdataDir, FuserID), FfromCharset, FtoCharset, request, out);
%>
