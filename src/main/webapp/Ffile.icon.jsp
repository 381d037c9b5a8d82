<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fuser.file.jspf" %><%
	// The file icon <file>.icon.jpg of the user's picture: the picture on a canvas of at least 64 x 64 with its
	// name below: answers true or false.
	out.print(new FWebImg().makeFileIconImage(FWebFile.getPathName(Fpath), FWebFile.getFileName(Fpath), Fpath + ".icon.jpg",
		64, 64, FWebFile.getFileName(Fpath), 16, "SansSerif", 11));
%>
