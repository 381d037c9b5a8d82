<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The users, each with O when a folder of theirs in the area is a symbolic link to the user's folder (rootname, folderpath):
	// FWebShare.printOut_share_frame_sym, table rows, or with excel=true "id<TAB>name<TAB>division<TAB>O|X" lines.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	new FWebShare().printOut_share_frame_sym(out, FWebDoc.getReq(request, "rootname", FfromCharset, FtoCharset, FansiCharset), FgroupDir, FdataDir, FuserID,
		FWebDoc.getReq(request, "folderpath", FfromCharset, FtoCharset, FansiCharset), "true".equals(request.getParameter("excel")));
%>
