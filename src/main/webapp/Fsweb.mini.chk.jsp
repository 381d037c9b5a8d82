<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The mini client's certificate check (cert, userid, ssid in base64): "result\nuserid\nssid\ncert\n".
	// The mini sign-in redirects here too (without a cert it answers false).
	String Fcert = request.getParameter("cert");
	String Fuserid = request.getParameter("userid");
	String Fssid = request.getParameter("ssid");
	new FWebMgr().chkSiteUserCertMINI(request, out, session.getId(), FcertDir, FdataDir,
		Fcert == null ? "" : Fcert, Fuserid == null ? "" : Fuserid, Fssid == null ? "" : Fssid);
%>
