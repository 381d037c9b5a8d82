<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fsite.iam.jspf" %><%
	// The departments (FWebIAMdb.printOutTreeWithLevel): "level\tdept_cd\tdept_nm\tstatus" a line.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	if (FiamOn && Fiam.loadDB("iam_dept", null)) Fiam.printOutTreeWithLevel(out);
%>
