<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fsite.iam.jspf" %><%
	// The users of the department dept_cd (FWebIAMuserdb.loadDB, printOutList) as table rows, by class and name.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	if (FiamOn && FiamUsers.loadDB(null, FiamDeptWhere)) FiamUsers.printOutList(out);
%>
