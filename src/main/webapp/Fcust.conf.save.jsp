<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Saves the customer branding (mode=conf, conf base64) as FsiteDir/CUST/fcust.conf and applies it: the
	// skin files of FsiteDir/CUST are copied, without scripts, to <root>/SKIN/images/fcust/<Fcust>. Answers "|true|conf|".
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebCust.saveconf(request, response, session, out, FsiteDir + "/CUST", FrootDir + "/SKIN", (String) session.getAttribute("mgrpwchkssid"));
%>
