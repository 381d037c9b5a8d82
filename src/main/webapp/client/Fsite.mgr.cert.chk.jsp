<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Certificate check of a sign-in message, also for other servers (FWebCert's remote mode):
	// "result\rerror\r" and, on success, the certificate and message fields in base64, each ended by "\r".
	new FWebMgr().chkCert(request, session, out, FcertDir, session.getId(), FcertDir, FfromCharset, FtoCharset, FansiCharset);
%>
