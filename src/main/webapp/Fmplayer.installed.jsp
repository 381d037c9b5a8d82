<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Whether the player can be used here: true or false (licence-gated).
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	out.print(FWebMplayer.isInstalledMplayer(FrootDir));
%>
