<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The preview of photo frame frame (PF-001 ...): EMBED/RES/PHOTOFRAME/template.jpg in that frame, made into
	// the frame's folder when older than its tiles; answers 1 when it is up to date, else 0.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Fframe = FWebFile.checkFilePath(FWebDoc.getReq(request, "frame", FfromCharset, FtoCharset, FansiCharset));
	FWebImg img = new FWebImg();
	img.setPhotoFramePathName(FresDir + "\\PHOTOFRAME");
	img.prepareTemplatePhotoFrame(Fframe);
	out.print(img.isAvailableTemplatePhotoFrame(Fframe));
%>
