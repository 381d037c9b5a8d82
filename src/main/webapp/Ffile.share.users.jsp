<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The users, each with the permission it has on the user's shared folder (rootname, folderpath):
	// FWebShare.printOut_share_frame, table rows, or with excel=true "id<TAB>name<TAB>division<TAB>RW|R|" lines.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	new FWebShare().printOut_share_frame(out, FWebDoc.getReq(request, "rootname", FfromCharset, FtoCharset, FansiCharset), FgroupDir, FdataDir, FuserID,
		FWebDoc.getReq(request, "folderpath", FfromCharset, FtoCharset, FansiCharset), "true".equals(request.getParameter("excel")));
%>
