<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fuser.file.jspf" %><%
	// Turns the user's photo gray: answers its "width|height".
	FWebImg img = new FWebImg();
	img.grayImage(Fpath, 1);
	img.loadImage(Fpath, 1);
	out.print(img.getWidth() + "|" + img.getHeight());
%>
