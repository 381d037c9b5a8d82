<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fuser.file.jspf" %><%
	// The thumbnail <file>.thumb.jpg of the user's audio file: its cover fitted into size x size (100), or the
	// start's images/media/CloudAudio.jpg when it has none: answers true or false.
	String Fsize = request.getParameter("size");
	int Fbox = Fsize == null ? 100 : Integer.parseInt(Fsize);
	out.print(FWebMedia.makeThumbnail(Fpath, FWebFile.getThumbFileName(Fpath), Fbox, Fbox));
%>
