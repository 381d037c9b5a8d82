<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fuser.file.jspf" %><%
	// The texts of the user's photo (<photo>.000.txt ...): "[FSWEB.ALBUM.PHOTOTEXT][NUM:n]" text "<F_FILENAME_>name<F_FILENAME_END_>" each.
	FWebDoc.printAlbumText(Fpath, out, null);
%>
