<%@ page contentType="text/plain; charset=utf-8" import="java.util.Hashtable" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The post of the note `note` (its path in the user's Fnote) read back from the blog it went to (its blog id file
	// names the blog entry and the post id; FWebMetaWeblog.getPost): "ok|<post id>|<title>|<link>", then the description;
	// or "error|<message>".
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Fnote = FWebFile.checkFilePath(FWebFile.getRootPath("note", FdataDir, FuserID) + "\\" + FWebDoc.getReq(request, "note", FfromCharset, FtoCharset, FansiCharset));
	String FnoteID = FWebFile.readNoteIDFile(Fnote);
	String[] Fposted = FnoteID == null ? new String[4] : FWebFile.readBlogIDFileByNoteID(Fnote, FnoteID);
	FWebBlogInfo Finfo = new FWebBlogInfo();
	if (Fposted[0] == null || Fposted[1] == null || !Finfo.loadInfo(FWebFile.getRootPath("blog", FdataDir, FuserID) + "\\" + Fposted[0])) {
		out.print("error|not posted");
		return;
	}
	try {
		Hashtable Fpost = new FWebMetaWeblog(Finfo.apiurl, Finfo.userid, Finfo.userpw).getPost(Fposted[1]);
		out.print("ok|" + Fposted[1] + "|" + Fpost.get("title") + "|" + Fpost.get("link") + "\n" + Fpost.get("description"));
	} catch (FWebBlogException e) {
		out.print("error|" + e.getMessage());
	}
%>
