<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Service control (cmd): reboot the machine, restart the servlet container, restart or update the service
	// daemon, whose program sits in <root>/SVC as the site update puts it. Answers what the method answers
	// ("OK", "ERR", the command's output; updatesvc nothing). These act on the machine: never try them on one
	// that is not the appliance.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebMgr Fmgr = new FWebMgr();
	String Fcmd = request.getParameter("cmd");
	if ("reboot".equals(Fcmd)) out.print(Fmgr.rebootSystem());
	else if ("restarttomcat".equals(Fcmd)) out.print(Fmgr.restartTomcat());
	else if ("restartsvc".equals(Fcmd)) out.print(Fmgr.restartSvc(FrootDir, FrootDir + "/SVC"));
	else if ("updatesvc".equals(Fcmd)) Fmgr.updateSvc(FrootDir, FrootDir + "/SVC");
%>
