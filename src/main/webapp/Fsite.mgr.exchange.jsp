<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The exchange server of a domain (domain) as the maker's DDNS service gives it, or nothing.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Faddr = new FWebMgr().getExchangeServer(FWebDoc.getReq(request, "domain", FfromCharset, FtoCharset));
	out.print(Faddr == null ? "" : Faddr);
%>
