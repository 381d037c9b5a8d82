<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fuser.file.jspf" %><%
	// Mirrors the user's photo left to right: answers its "width|height".
	FWebImg img = new FWebImg();
	img.mirrorImage(Fpath, 1);
	img.loadImage(Fpath, 1);
	out.print(img.getWidth() + "|" + img.getHeight());
%>
