<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The division tree rebuilt (FdataDir/.fsweb.group.div.tree/<group>/<division...>/<userid>): true or false.
	// The nightly shell script of FWebFile.doInit fetches this page from localhost, without a sign-in.
	out.print(new FWebMgr().mkUserDivTreeDirs(FdataDir, 10, 100));
%>
