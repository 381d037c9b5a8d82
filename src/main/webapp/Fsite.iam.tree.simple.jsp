<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fsite.iam.jspf" %><%
	// The department tree for picking a department (FWebIAMdb.printOutSimpleTree) as table rows, levels below 1 hidden.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	if (FiamOn && Fiam.loadDB("iam_dept", null)) Fiam.printOutSimpleTree(out, false, 0, "");
%>
