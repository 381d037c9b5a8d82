<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fuser.file.jspf" %><%
	// Secure folder (rootname, folderpath): cmd=set marks it, clr clears the mark, clrsubs clears it and its subfolders' (FWebSecure);
	// then its files are encrypted or decrypted in place to match (FWebFile.fileSecureThread). "/marked or cleared/encrypted/".
	String Fcmd = FWebDoc.getReq(request, "cmd", FfromCharset, FtoCharset, FansiCharset);
	boolean Fok = true;
	if (Fcmd.equals("set")) Fok = FWebSecure.setSecureDir(FrootPath, Ffolder);
	else if (Fcmd.equals("clr")) Fok = FWebSecure.clrSecureDir(FrootPath, Ffolder);
	else if (Fcmd.equals("clrsubs")) FWebSecure.clrSecureDirWithSubs(FrootPath, Ffolder);
	else Fok = false;
	boolean Fenc = Fok && FWebFile.fileSecureThread(Froot, FrootDir, FdataDir, false, new java.io.File(Ffolder.replace("\\", "/")));
	out.print("/" + Fok + "/" + Fenc + "/");
%>
