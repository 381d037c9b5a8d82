<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The codes of the user's internet links: FWebFileListArray.getILinkFileList, a code a line.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String[] Fcodes = new FWebFileListArray().getILinkFileList(FWebFile.getRootPath("ilink", FdataDir, FuserID));
	for (int i = 0; Fcodes != null && i < Fcodes.length; i++) out.print(Fcodes[i] + "\n");
%>
