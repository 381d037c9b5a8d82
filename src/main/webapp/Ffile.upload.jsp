<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Upload from the client (FWebUpload.saveFile): the parameters (mini=true, rootname, folderpath, filename, hift, loft, and
	// offH/offL to resume, msnum/mstot/msfsz/msfst for segments, isdir, overwrite, autorename, iscrc ...) name the file in the
	// user's area, the body is the file or the segment. Answers as the code prints them.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	new FWebUpload().saveFile(request, session.getId(), FfromCharset, FtoCharset, FansiCharset, FuserID, true, FdataDir, out, 0, 160);
%>