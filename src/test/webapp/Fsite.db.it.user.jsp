<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Test-only stand-in (served by the build's Jetty, not in the war) for the manager's user pages of the issue
	// "FWebMgr into the build": job=add, edit or stat: FWebMgr.addSiteUser, editSiteUser, idStat, users in FdataDir.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Fjob = request.getParameter("job");
	if ("add".equals(Fjob)) new FWebMgr().addSiteUser(request, response, session, out, FdataDir, FsiteDir, "admin");
	if ("edit".equals(Fjob)) new FWebMgr().editSiteUser(request, response, session, out, FdataDir, FsiteDir, "admin");
	if ("stat".equals(Fjob)) new FWebMgr().idStat(request, response, session, out, FdataDir, FdataDir, "admin");
%>
