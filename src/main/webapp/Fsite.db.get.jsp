<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// A database's settings read back (FWebDBadmin, FsiteDir): "on|class|url|id|password" (on true or false), then the
	// configuration text.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	FWebDBadmin Fdb = new FWebDBadmin(FsiteDir);
	String Fsite = FWebDoc.getReq(request, "site", FfromCharset, FtoCharset, FansiCharset);
	out.print(Fdb.isStatOn(Fsite) + "|" + Fdb.readDBClass(Fsite) + "|" + Fdb.readDBURL(Fsite) + "|" + Fdb.readDBID(Fsite) + "|" + Fdb.readDBPW(Fsite) + "\n");
	out.print(Fdb.readConf(Fsite));
%>
