<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fuser.file.jspf" %><%
	// The thumbnail <photo>.thumb.jpg of the user's photo, size (100) on its longer side, in the photo frame
	// frame (PF-001 ... under EMBED/RES/PHOTOFRAME) when one is given: answers its "width|height".
	String Fsize = request.getParameter("size");
	String Fframe = FWebDoc.getReq(request, "frame", FfromCharset, FtoCharset, FansiCharset);
	FWebImg img = new FWebImg();
	if (Fframe.length() > 0) img.setPhotoFramePathName(FWebFile.checkFilePath(FresDir + "\\PHOTOFRAME\\" + Fframe));
	img.loadImage(Fpath, 1);
	img.createThumbnail(FWebFile.getThumbFileName(Fpath), Fsize == null ? 100 : Integer.parseInt(Fsize));
	Fpath = FWebFile.getThumbFileName(Fpath);
	img.loadImage(Fpath, 1);
	out.print(img.getWidth() + "|" + img.getHeight());
%>
