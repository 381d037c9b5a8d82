<%@ page contentType="text/plain; charset=utf-8" import="java.util.Hashtable,java.util.regex.Matcher,java.util.regex.Pattern" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Post the note `note` (its path in the user's Fnote) to the blog entry `blog` (its name in the user's Fblog, as
	// Fblog.list.jsp gives it; FWebBlogInfo reads API URL, blog id, user and password), titled `title` (default the note's
	// name), through FWebMetaWeblog. The note's pictures (img src="fboard.editor.load.jsp?filename=..." of its .files
	// folder) go up first (newMediaObject) and the post points at them. The first post is new (newPost); posting the note
	// to the same blog again edits it (editPost). The note's blog id file (FWebFile.makeBlogIDFileByNoteID, under the
	// note's id) keeps the blog entry's name, the post id, the time and true.
	// Answers "ok|<post id>|new" or "ok|<post id>|edit", or "error|<message>" (a server's fault as FWebBlogException gives it).
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Fblog = FWebFile.checkFilePath(FWebDoc.getReq(request, "blog", FfromCharset, FtoCharset, FansiCharset));
	String Fnote = FWebFile.checkFilePath(FWebFile.getRootPath("note", FdataDir, FuserID) + "\\" + FWebDoc.getReq(request, "note", FfromCharset, FtoCharset, FansiCharset));
	String Ftitle = FWebDoc.getReq(request, "title", FfromCharset, FtoCharset, FansiCharset);
	String Ftext = FWebFile.readTextFile(Fnote);
	FWebBlogInfo Finfo = new FWebBlogInfo();
	if (!Finfo.loadInfo(FWebFile.getRootPath("blog", FdataDir, FuserID) + "\\" + Fblog) || !"true".equals(Finfo.apienabled) || Ftext == null) {
		out.print("error|no such blog or note");
		return;
	}
	String FnoteID = FWebFile.readNoteIDFile(Fnote);
	if (FnoteID == null) {
		FnoteID = Long.toString(System.currentTimeMillis());
		FWebFile.makeNoteIDFile(Fnote, FnoteID);
	}
	String[] Fposted = FWebFile.readBlogIDFileByNoteID(Fnote, FnoteID);
	try {
		FWebMetaWeblog Fapi = new FWebMetaWeblog(Finfo.apiurl, Finfo.userid, Finfo.userpw);
		Matcher Fimg = Pattern.compile("src=\"([^\"]*fboard\\.editor\\.load\\.jsp[^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(Ftext);
		StringBuffer Fdesc = new StringBuffer();
		while (Fimg.find()) {
			String Fsrc = Fimg.group(1);
			String Fname = FWebCommon.FStringGetURLValue(FWebUtf8.DecodeURL(Fsrc), "filename");
			if (Fname.indexOf("[!PF-") > 0) Fname = Fname.substring(0, Fname.indexOf("[!PF-"));
			java.io.File Ffile = new java.io.File(FWebFile.checkFilePath(Fnote + ".files\\" + Fname).replace("\\", "/"));
			if (Fname.length() > 0 && Ffile.isFile()) {
				Hashtable Fmedia = new Hashtable();
				Fmedia.put("name", Ffile.getName());
				Fmedia.put("type", String.valueOf(java.net.URLConnection.guessContentTypeFromName(Ffile.getName())));
				Fmedia.put("bits", java.nio.file.Files.readAllBytes(Ffile.toPath()));
				Fsrc = (String) Fapi.newMediaObject(Finfo.apiid, Fmedia).get("url");
			}
			Fimg.appendReplacement(Fdesc, Matcher.quoteReplacement("src=\"" + Fsrc + "\""));
		}
		Fimg.appendTail(Fdesc);
		Hashtable Fcontent = new Hashtable();
		Fcontent.put("title", Ftitle.length() > 0 ? Ftitle : FWebFile.getFileName(Fnote));
		Fcontent.put("description", Fdesc.toString());
		String FpostID = Fposted[1];
		boolean Fedit = Fblog.equals(Fposted[0]) && FpostID != null && FpostID.length() > 0;
		if (Fedit) Fapi.editPost(FpostID, Fcontent, true);
		else FpostID = Fapi.newPost(Finfo.apiid, Fcontent, true);
		FWebFile.makeBlogIDFileByNoteID(Fnote, FnoteID, Fblog, FpostID, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()), true);
		out.print("ok|" + FpostID + "|" + (Fedit ? "edit" : "new"));
	} catch (FWebBlogException e) {
		out.print("error|" + e.getMessage());
	}
%>
