<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	// The POP3 and SMTP servers of a domain, as found on the usual names and ports: "/found/host/port/ssl/" for POP3, then for SMTP.
	new FWebMail().findMailSvr(request, response, FfromCharset, FtoCharset, FansiCharset, FuserID, true, out);
%>