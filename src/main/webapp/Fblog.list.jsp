<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The user's blog entries that a note can be posted to (FWebFileListArray.listOfFileListArrayRemotePostableBlogs
	// over the user's Fblog, where siteLinkAddNew writes them): a line an entry, "name|title|API URL|blog id", the name
	// as Fblog.post.jsp takes it.
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Fblogs = new java.io.File(FWebFile.getRootPath("blog", FdataDir, FuserID).replace("\\", "/")).getAbsolutePath() + "/";
	FWebFileListArray Flist = new FWebFileListArray();
	Flist.newFileListArray();
	Flist.listOfFileListArrayRemotePostableBlogs(Fblogs);
	FWebBlogInfo Finfo = new FWebBlogInfo();
	for (int i = 0; i < Flist.lengthFileListArray(); i++) {
		Finfo.loadInfo(Flist.getFileListArray(i));
		out.print(Flist.getFileListArray(i, Fblogs) + "|" + Finfo.title + "|" + Finfo.apiurl + "|" + Finfo.apiid + "\n");
	}
%>
