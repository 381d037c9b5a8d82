<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The mail server's side of the qmail accounts (FWebQmail's client calls it on port 8080): runs vpopmail's tool for cmd
	// (adduser, passwd, deluser, setuserquota, adddomain, deldomain, deldomainforce; values base64) and answers its output.
	new FWebQmail().qmailAdmin(FsettingOf(Fctx, "fsweb.vpopmail"), request, out);
%>