<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fsite.iam.jspf" %><%
	// The department tree (FWebIAMdb.printOutTree) as table rows, with whether each department's folder exists.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	if (FiamOn && Fiam.loadDB("iam_dept", null)) Fiam.printOutTree(out);
%>
