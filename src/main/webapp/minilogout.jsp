<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The mini client's sign-out end: a script that closes its window.
	new FWebMgr().miniUsrLogout(out);
%>
