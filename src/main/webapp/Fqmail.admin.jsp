<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	// The manager's form for the qmail accounts of the mail server at ip: passes cmd, domain, id, pw, quota to its qmail page
	// and answers what the tool printed there (nothing when the server cannot be reached).
	String Fanswer = new FWebQmail().qmailAdmin(FWebDoc.getReq(request, "ip"), FWebDoc.getReq(request, "cmd"), FWebDoc.getReq(request, "domain"),
		FWebDoc.getReq(request, "id"), FWebDoc.getReq(request, "pw"), FWebDoc.getReq(request, "quota"));
	if (Fanswer != null) out.print(Fanswer);
%>