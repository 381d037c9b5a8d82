<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The activity log off (off=true) or on again (off=false), a marker file in the log folder that the
	// include set: whether it is off now.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	out.print(FWebLog.setlogoff("true".equals(request.getParameter("off"))));
%>
