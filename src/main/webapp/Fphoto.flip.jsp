<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fuser.file.jspf" %><%
	// Flips the user's photo upside down: answers its "width|height".
	FWebImg img = new FWebImg();
	img.flipImage(Fpath, 1);
	img.loadImage(Fpath, 1);
	out.print(img.getWidth() + "|" + img.getHeight());
%>
