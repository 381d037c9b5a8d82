<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The divisions of a group (usergrp, base64; none: _NOGROUP_) as HTML table rows.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Fgrp = FWebDoc.getReq64(request, "usergrp");
	new FWebMgr().outUserDivTreeDirs(FdataDir, Fgrp.length() == 0 ? "_NOGROUP_" : Fgrp, "", 0, 20, "", 0, out);
%>
