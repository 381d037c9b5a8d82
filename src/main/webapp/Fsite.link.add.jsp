<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// A new or edited link, blog or SNS entry of the signed-in user (rootname link, blog or sns; filepath,
	// filename, linkurl, name, charset, axfrm, blank, blog settings): "file name or /.edit_current_selected./\nblank\nlink\n".
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	new FWebMgr().siteLinkAddNew(FuserID, request, response, session, FuserID, FWebFile.getRootPath("link", FdataDir, FuserID),
		FWebFile.getRootPath("blog", FdataDir, FuserID), FWebFile.getRootPath("sns", FdataDir, FuserID),
		FfromCharset, FtoCharset, FansiCharset, out);
%>
