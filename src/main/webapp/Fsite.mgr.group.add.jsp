<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// A new group (mgrpw, name; base64): result, error (mgrpw, name, _already_) and the name, a line each.
	// sitepw in FsiteDir, groups in FgroupDir.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	new FWebGroup().addNewGroup(request, session, out, FsiteDir, FgroupDir, (String) session.getAttribute("mgrpwchkssid"));
%>
