<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// M13 the mini client's sign-out end: a script that closes its window.
	new FWebMgr().miniUsrLogout(out);
%>
