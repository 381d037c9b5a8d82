<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// A user sets the password, or with mode=setusercert the certificate: "|result|userid|".
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	new FWebMgr().siteUsrPwSet(request, response, session, FcertDir, FdataDir, session.getId(), out,
		FfromCharset, FtoCharset, FansiCharset);
%>
