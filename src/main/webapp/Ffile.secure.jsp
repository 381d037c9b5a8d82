<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// Secure folder (rootname, folderpath): cmd=set marks it, clr clears the mark, clrsubs clears it and its subfolders' (FWebSecure);
	// then its files are encrypted or decrypted in place to match (FWebFile.fileSecureThread). "/marked or cleared/encrypted/".
	if (FuserID == null) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	String Froot = FWebDoc.getReq(request, "rootname", FfromCharset, FtoCharset, FansiCharset);
	String FrootPath = FWebFile.getRootPath(Froot, FdataDir, FuserID);
	String Fdir = FWebFile.checkFilePath(FWebFile.getFullPath(Froot, FdataDir, FrootPath, FWebDoc.getReq(request, "folderpath", FfromCharset, FtoCharset, FansiCharset)));
	String Fcmd = FWebDoc.getReq(request, "cmd", FfromCharset, FtoCharset, FansiCharset);
	boolean Fok = true;
	if (Fcmd.equals("set")) Fok = FWebSecure.setSecureDir(FrootPath, Fdir);
	else if (Fcmd.equals("clr")) Fok = FWebSecure.clrSecureDir(FrootPath, Fdir);
	else if (Fcmd.equals("clrsubs")) FWebSecure.clrSecureDirWithSubs(FrootPath, Fdir);
	else Fok = false;
	boolean Fenc = Fok && FWebFile.fileSecureThread(Froot, FrootDir, FdataDir, false, new java.io.File(Fdir.replace("\\", "/")));
	out.print("/" + Fok + "/" + Fenc + "/");
%>
