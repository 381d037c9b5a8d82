<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The IP filters (pca, pcd: PC allow and deny; moa, mod: mobile; base64, a range a line) saved as
	// FsiteDir/ipfilters.*, where the user sign-in reads them. The code answers nothing.
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	new FWebIPF().setIPFiltersSet(request, session, out, FsiteDir, (String) session.getAttribute("mgrpwchkssid"));
%>
