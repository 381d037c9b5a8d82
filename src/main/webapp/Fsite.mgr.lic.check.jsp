<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The licence read again through the service daemon and shown: "code|date|users|version|info" (the code
	// masked unless reload=true), or the code's error answer (ERR1 when the daemon refuses it, as it always does here).
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	new FWebMgr().refreshLicense(request, response, session, (String) session.getAttribute("mgrpwchkssid"), FrootDir,
		"true".equals(request.getParameter("reload")), out);
%>
