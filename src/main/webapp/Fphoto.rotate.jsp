<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fuser.file.jspf" %><%
	// Turns the user's photo by direction quadrants (1 a quarter clockwise, 2 a half, 3 or -1 a quarter back):
	// answers its new "width|height".
	String Fdirection = request.getParameter("direction");
	FWebImg img = new FWebImg();
	img.RotateImageQuadrant(Fpath, Fdirection == null ? 1 : Integer.parseInt(Fdirection), 1);
	img.loadImage(Fpath, 1);
	out.print(img.getWidth() + "|" + img.getHeight());
%>
