<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The Samba settings (mode global, printers, user (id), conf, iptables, sync (id); values base64) in the
	// files of the settings fsweb.samba.conf and fsweb.iptables: "|true|section|values...|" or "|false|". A user's
	// share is FdataDir/<id>/Ffolder. Every mode but a failed one restarts Samba or iptables (service ...).
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebSamba Fsamba = new FWebSamba();
	Fsamba.setConfFilePath(FsambaConf);
	Fsamba.setIptablesPath(FiptablesConf);
	Fsamba.setMgrSambaSet(request, response, session, out, FdataDir, "", (String) session.getAttribute("mgrpwchkssid"),
		FWebDoc.getReq64(request, "id"));
%>
