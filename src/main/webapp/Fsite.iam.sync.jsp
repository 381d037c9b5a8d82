<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%@ include file="/WEB-INF/Fsite.iam.jspf" %><%
	// The organisation database made into folders (FWebIAMdb.loadDB, mkDirsPath): a folder a department in use under
	// EMBED/IAM (below the top, with the folders of deffolder, a name a line, in 1.부서자료, and a folder a user in 2.개인자료);
	// each user of those departments (FWebIAMuserdb.loadDB) gets FdataDir/<login_id>/Ffolder and, once, the name, e-mail,
	// password and division files (FWebMgr); linked=true links the department's folder into the user's Ffolder.
	// Answers "true" or "false" (settings off, database unreachable, a folder not made).
	if (!FmgrOK) { response.sendRedirect("Fsweb.index.login.jsp"); return; }
	boolean Fok = FiamOn && Fiam.loadDB("iam_dept", null);
	if (Fok) Fok = Fiam.mkDirsPath(FiamDir, FWebDoc.getReq(request, "linked").equals("true"), true,
		FWebDoc.getReq(request, "deffolder", FfromCharset, FtoCharset, FansiCharset));
	out.print(Fok + "\n");
%>
