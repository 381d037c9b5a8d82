<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fsite.iam.jspf" %><%
	// The departments (FWebIAMdb.printOut): "dept_cd,dept_nm,status<br>" each, indented by &nbsp; three a level.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	if (FiamOn && Fiam.loadDB("iam_dept", null)) Fiam.printOut(out);
%>
