<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// How many photo frames PF-<start> ... (at most count) follow each other under EMBED/RES/PHOTOFRAME.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Fstart = request.getParameter("start");
	String Fcount = request.getParameter("count");
	FWebImg img = new FWebImg();
	img.setPhotoFramePathName(FresDir + "\\PHOTOFRAME");
	out.print(img.getCountOfPhotoFrame(Fstart == null ? 1 : Integer.parseInt(Fstart), Fcount == null ? 100 : Integer.parseInt(Fcount)));
%>
