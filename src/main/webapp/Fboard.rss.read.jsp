<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Reads a feed into the rss file rssfilepath of the user's rssr area (rssurl a page or feed, "!url" as given,
	// chkrsspage the stored feed, rsslistcount the counts; mode=edit stores the feed's URL; rssrefresh, rsslistmode):
	// "|is feed|file|feed url|charset|title|link|url|lines|items|new|stored|unread|refresh|mode|".
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebDoc.FboardRssRead(FWebFile.getRootPath("rssr", FdataDir, FuserID), FfromCharset, FtoCharset, request, out);
%>
