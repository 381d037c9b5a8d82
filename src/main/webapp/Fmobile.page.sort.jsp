<%@ page contentType="text/html; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The script that sorts a mobile file list by the column sortcol (a number, 0 when none) and shows the
	// direction sortdir (a word).
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Fcol = request.getParameter("sortcol"), Fdir = request.getParameter("sortdir");
	if ((Fcol != null && !Fcol.matches("\\d{1,3}")) || (Fdir != null && !Fdir.matches("\\w*"))) { response.sendError(HttpServletResponse.SC_BAD_REQUEST); return; }
	FWebDoc.FmobilePageSortOut(Fcol == null ? 0 : Integer.parseInt(Fcol), Fdir == null ? "" : Fdir, out);
%>
