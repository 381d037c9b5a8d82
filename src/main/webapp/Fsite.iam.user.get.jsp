<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fsite.iam.jspf" %><%
	// Columns (cols, comma separated) of the users of the department dept_cd (FWebIAMuserdb.getString), by name:
	// the values of a user joined by '|', the users by a tab; nothing when none.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Frows = FiamOn ? FiamUsers.getString(FWebDoc.getReq(request, "cols").split(","), FiamUsers.dbTbl, FiamDeptWhere, "name") : null;
	out.print(Frows == null ? "" : Frows);
%>
