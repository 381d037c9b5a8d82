<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// A group deleted (mgrpw, name; base64), its members left with no group: result, error and name, a line each.
	// Users in FdataDir, sitepw in FsiteDir, groups in FgroupDir.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	new FWebGroup().delGroup(request, session, out, FdataDir, FsiteDir, FgroupDir, (String) session.getAttribute("mgrpwchkssid"));
%>
