<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The licence gate, where FWebDoc.chkExistsPidInfo sends an unlicensed site (no sign-in).
	// With the daemon down the entry method prints its daemon-unreachable page; otherwise this page
	// answers "|licensed|result|" (result 1 licensed, 0 refused, -1 no PID file under the root),
	// and stays here instead of being sent to itself again.
	int Fresult = FWebDoc.chkExistsPidInfo(FrootDir, new javax.servlet.http.HttpServletResponseWrapper(response) {
		public void sendRedirect(String location) { }
	}, session, out, request.getParameter("langcode"));
	if (Fresult != -2) out.print("|" + (Fresult == 1) + "|" + Fresult + "|");
%>
