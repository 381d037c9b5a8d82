<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// A database's settings saved (FWebDBadmin.save, saveConf in FsiteDir): site (IAM for the organisation database),
	// stat (on or off), dbclass, dburl (%3A for ':' is taken), dbid, dbpw, and with conf its configuration text. Answers "true" or "false".
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebDBadmin Fdb = new FWebDBadmin(FsiteDir);
	String Fsite = FWebDoc.getReq(request, "site", FfromCharset, FtoCharset, FansiCharset);
	boolean Fok = Fdb.save(Fsite, FWebDoc.getReq(request, "stat").equals("on"), FWebDoc.getReq(request, "dbclass", FfromCharset, FtoCharset, FansiCharset),
		FWebDoc.getReq(request, "dburl", FfromCharset, FtoCharset, FansiCharset), FWebDoc.getReq(request, "dbid", FfromCharset, FtoCharset, FansiCharset),
		FWebDoc.getReq(request, "dbpw", FfromCharset, FtoCharset, FansiCharset));
	if (Fok && request.getParameter("conf") != null) Fok = Fdb.saveConf(Fsite, FWebDoc.getReq(request, "conf", FfromCharset, FtoCharset, FansiCharset));
	out.print(Fok + "\n");
%>
