<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The licence as the service daemon gives it ("false" when refused).
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	out.print(new FWebMgr().getLic());
%>
