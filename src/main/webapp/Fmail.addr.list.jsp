<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	// The address book: its groups a line each, or with group the group's addresses, "file|name|email|tel|company" a line each.
	String FmailRoot = FWebFile.getRootPath("mail", FdataDir, FuserID);             // the user's mail folder, accounts in .fsweb.mail.deliver
	String Fgroup = FWebDoc.getReq(request, "group", FfromCharset, FtoCharset, FansiCharset);
	String[] Fnames = Fgroup.length() == 0 ? FWebFile.listMailAddressGroup(FmailRoot) : FWebFile.listMailAddress(FmailRoot, Fgroup);
	for (int i = 0; Fnames != null && i < Fnames.length; i++) {
		String[] Faddr = Fgroup.length() == 0 ? null : FWebFile.readMailAddressBase64(FmailRoot, Fgroup, Fnames[i]);
		out.print(Fnames[i] + (Faddr == null ? "" : "|" + String.join("|", Faddr)) + "\n");
	}
%>