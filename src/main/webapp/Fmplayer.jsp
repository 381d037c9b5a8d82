<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Media player control through the daemon (playercmd=play with rootname, folderpath, filename; status,
	// kill, setvolume, mplayer_..., key_..., cmd_...). Playing is licence-gated (the PID file under the root).
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Fanswer = FWebMplayer.execMplayer(FrootDir, FdataDir, FuserID, FfromCharset, FtoCharset, request, out);
	if (Fanswer != null) out.print(Fanswer);
%>
