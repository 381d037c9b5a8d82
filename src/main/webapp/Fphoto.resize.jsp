<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fuser.file.jspf" %><%
	// The view copy <photo>.view.jpg of the user's photo, fitted into size x size (300): answers its "width|height".
	String Fsize = request.getParameter("size");
	int Fbox = Fsize == null ? 300 : Integer.parseInt(Fsize);
	FWebImg img = new FWebImg();
	img.ImageResizeA(Fpath, FWebFile.getViewFileName(Fpath), Fbox, Fbox);
	Fpath = FWebFile.getViewFileName(Fpath);
	img.loadImage(Fpath, 1);
	out.print(img.getWidth() + "|" + img.getHeight());
%>
