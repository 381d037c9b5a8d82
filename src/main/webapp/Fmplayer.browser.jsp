<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// TV browser through the daemon: webbrowsercmd=start or open (openurl, or the user's link file
	// rootname, folderpath, filename), quit.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Fanswer = FWebMplayer.execWebBrowser(FdataDir, FuserID, FfromCharset, FtoCharset, request, out);
	if (Fanswer != null) out.print(Fanswer);
%>
