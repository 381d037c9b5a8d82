<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fuser.file.jspf" %><%
	// EXIF of the user's photo (rootname, folderpath, filename): "[Dir] Tag - value" lines, cached beside it
	// in <photo>.exif; "[:]false[:]" when there is no such file.
	FWebExif.ExifExtract(request, response, out, Froot, FdataDir, Ffolder, FfromCharset, FtoCharset, FansiCharset);
%>
