<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fsite.iam.jspf" %><%
	// The department folders under EMBED/IAM that belong to a top department of the database (FWebIAMdir.loadDir,
	// printOutTree) as table rows; 1.부서자료 and 2.개인자료 are shown but not opened.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebIAMdir Fdir = new FWebIAMdir();
	Fdir.iamdb = Fiam;
	if (FiamOn && Fiam.loadDB("iam_dept", null) && Fdir.loadDir(FiamDir)) Fdir.printOutTree(out);
%>
