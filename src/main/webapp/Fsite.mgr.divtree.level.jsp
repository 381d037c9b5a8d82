<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The divisions of a group (usergrp, base64; none: _NOGROUP_), a line each: "depth, index, name, 1" (tabs).
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Fgrp = FWebDoc.getReq64(request, "usergrp");
	new FWebMgr().outUserDivTreeDirsWithLevel(FdataDir, Fgrp.length() == 0 ? "_NOGROUP_" : Fgrp, "", 0, out);
%>
