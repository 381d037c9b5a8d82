<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The SSH settings (mode global, conf, iptables; values base64) in the files of the settings fsweb.ssh.conf
	// and fsweb.iptables: "|true|mode|values...|" or "|false|". Every mode but a failed one restarts sshd or iptables.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebSSH Fssh = new FWebSSH();
	Fssh.setConfFilePath(FsshConf);
	Fssh.setIptablesPath(FiptablesConf);
	Fssh.setMgrSSHSet(request, response, session, out, (String) session.getAttribute("mgrpwchkssid"));
%>
