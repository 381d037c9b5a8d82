/*
 * Writes the entries of a directory into a JSP page, either as HTML table rows or, when isExcel is
 * set, as tab-separated lines. Both methods list the children of PathDir, skip names that
 * FWebFile.isNotListFileName rejects, and filter by shared group when the caller's group is a
 * group system. Each row carries the entry name, its shared name and division from FWebFile, and a
 * permission mark. In the first method the mark comes from the target's permission text, read and
 * write. In the second it is O or X for whether a symbolic link to the entry exists under the
 * target.
 */
package keos;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspWriter;

////////////////////////////////////////////////////////////////////////////////
// FWEB 공유
////////////////////////////////////////////////////////////////////////////////
public class FWebShare {

//-----------------------------------------------------------------------------
// 경로에 있는 공유파일 목록 보여주기
//-----------------------------------------------------------------------------
public void printOut_share_frame(JspWriter out, String webRootDir, String group, String PathDir, String targetPath, String userid, boolean isExcel) throws ServletException, IOException 
{
    	// Lists the children of PathDir for the folder targetPath. Rows are written hidden
    	// (display:none), and each carries its permission code again in a pe attribute.
    	FWebGroup g = new FWebGroup();

    	// When true, the loop below keeps only children whose shared group equals the target's
    	// group.
    	boolean isForcelyShare = g.isGroupSystem(group);
    	// The target group is normalized in three steps: null becomes empty, the "_NOGROUP_"
    	// marker becomes empty, and the result is lowercased. The comparison in the loop is
    	// therefore case-insensitive, and an ungrouped target matches only ungrouped children.
    	String tgGroup = FWebFile.getSharedGroup(PathDir, targetPath);
    	if (tgGroup == null) tgGroup = "";
    	// 그룹이 설정되어 있지 않으면 공유목록을 보여주기 위하여 _NOGROUP_ 으로 셋팅하였다가 파일 리스팅을 할때 사용한다.
    	if (tgGroup.equals("_NOGROUP_")) tgGroup = "";
    	tgGroup = tgGroup.toLowerCase();

    	// permitInfo stays null when no permission info is found, and every entry then gets an
    	// empty pe and X for both read and write.
    	String permitInfo[] = null;
    	StringBuffer sharepermit = FWebFile.getSharedFolderPermitInfo(webRootDir, PathDir, targetPath, userid);

    	if (sharepermit != null) {
      		// The text is lowercased and split into lines so that each line can be matched whole
      		// against the "name,rw" or "name,r" keys built from the lowercased file name.
      		permitInfo = sharepermit.toString().toLowerCase().split("\n");
    	}

    	// Backslashes are turned into slashes so that paths built with "\\" also resolve on Unix.
    	File myfile = new File(PathDir.replace("\\", "/"));
    	File[] children = myfile.listFiles();
    	// listFiles returns null when PathDir is not a readable directory, and then nothing is
    	// printed.
    	if (children == null) return;
    	// Sorting happens only on a Unix file system; elsewhere the order returned by listFiles is
    	// kept.
    	if (FWebFile.isUnixFS() == true) Arrays.sort(children, new FWebFileSort());  

    	for (int i=0; i<children.length; i++) {
      		File cur = children[i];
      		// The name is lowercased here, so lookups, permission keys and the shown name all use
      		// lowercase; "Report.TXT" appears as "report.txt".
      		String fname = cur.getName().toLowerCase();

      		if (FWebFile.isNotListFileName(fname) == true) continue;

      		// 계정 그룹과 공유 그룹이 다를 경우 목록에서 제외한다.
	        if (isForcelyShare == true) {
			String sgroup = FWebFile.getSharedGroup(PathDir, fname);
			if (sgroup == null) sgroup = "";
			if (sgroup.equals("_NOGROUP_")) sgroup = "";
			sgroup = sgroup.toLowerCase();
	        	// A child is skipped when its normalized group differs from the target's. For
	        	// example, target "Sales" becomes "sales", and a child marked "_NOGROUP_" becomes
	        	// "", so that child is not listed.
	        	if (sgroup.equals(tgGroup) == false) continue;
	        }

      		String sharedName = FWebFile.getSharedName(PathDir, fname);
       		// sharedName is already HTML-escaped here and is printed as is below, in both the table
       		// and the tab-separated form.
       		if (sharedName == null || sharedName.length() == 0) sharedName = FWebCommon.FStringTextToHTML(fname); else sharedName = FWebCommon.FStringTextToHTML(sharedName);

      		// The division is HTML-escaped, and a null value becomes an empty cell.
      		String sharedDiv = FWebFile.getSharedDiv(PathDir, fname);
      		if (sharedDiv == null) sharedDiv = ""; else sharedDiv = FWebCommon.FStringTextToHTML(sharedDiv);

		// 권한정보 틀어내기
		String pe = "";
	      	String writeinfo = fname+",rw";
	        String readinfo = fname+",r";
		String w = "X";
		String r = "X";
		if (permitInfo != null) {
		// The first matching line decides the mark. For a.txt with lines ["a.txt,r", "a.txt,rw"],
		// the first line matches readinfo, giving pe "R", r "O" and w "X".
		for (int j=0; j<permitInfo.length; j++) {
		  if (permitInfo[j].equals(writeinfo) == true) { pe="RW"; w="O";r="O"; break; }
		  if (permitInfo[j].equals(readinfo) == true)  { pe="R"; w="X";r="O"; break; }
		}}

		// Tab-separated columns are name, shared name, division and pe, where pe is empty when no
		// permission line matched.
		if (isExcel) out.print(fname + "\t" + sharedName + "\t" + sharedDiv + "\t" + pe + "\n");
		else {
		out.print("<tr onmouseover='onMouseOverTRLine(this)' onmouseout='onMouseOutTRLine(this)' style='display:none' pe='" + pe + "'>");
		out.print("<td width=70 height=18>"+FWebCommon.FStringTextToHTML(fname)+"</td>");
		out.print("<td width=80>"+sharedName+"</td>");
		out.print("<td>"+sharedDiv+"</td>");
		// The read cell shows O or X and is clickable; the write cell below works the same way.
		out.print("<td width=50 align=center style='cursor:pointer' onmouseover='onMouseOverTDCheck(this)' onmouseout='onMouseOutTDCheck(this)' "+
			  "onclick='onClickRDCheck(this)' ondblclick='onClickRDCheck(this)'>" + r + "</td>");
		out.print("<td width=50 align=center style='cursor:pointer' onmouseover='onMouseOverTDCheck(this)' onmouseout='onMouseOutTDCheck(this)' "+
			  "onclick='onClickWRCheck(this)' ondblclick='onClickWRCheck(this)'>" + w + "</td>");
		out.print("</tr>");
		}
   	}
}

//-----------------------------------------------------------------------------
// 경로에 있는 심볼릭 링크 파일 목록 보여주기
//-----------------------------------------------------------------------------
public void printOut_share_frame_sym(JspWriter out, String webRootDir, String group, String PathDir, String userid, String targetPath, boolean isExcel) throws ServletException, IOException 
{
    	// Uses the same listing and group filter as above, but the target group is looked up for
    	// userid, and names keep their case. pe records whether a symbolic link to the entry
    	// already exists under targetPath inside the user's root path.
    	FWebGroup g = new FWebGroup();

    	boolean isForcelyShare = g.isGroupSystem(group);
    	String tgGroup = FWebFile.getSharedGroup(PathDir, userid);
    	if (tgGroup == null) tgGroup = "";
    	// 그룹이 설정되어 있지 않으면 공유목록을 보여주기 위하여 _NOGROUP_ 으로 셋팅하였다가 파일 리스팅을 할때 사용한다.
    	if (tgGroup.equals("_NOGROUP_")) tgGroup = "";
    	tgGroup = tgGroup.toLowerCase();

	String userWebPath = FWebFile.getRootPath(webRootDir, PathDir, userid);
	// symPath is the folder searched for links, joined with "\\" and normalized inside FWebFile.
	String symPath = userWebPath + "\\" + targetPath;

    	File myfile = new File(PathDir.replace("\\", "/"));
    	File[] children = myfile.listFiles();
    	if (children == null) return;
    	if (FWebFile.isUnixFS() == true) Arrays.sort(children, new FWebFileSort());  

    	for (int i=0; i<children.length; i++) {
      		File cur = children[i];
      		// Unlike the first method, the name is not lowercased, so lookups and output use the
      		// original case.
      		String fname = cur.getName();

      		if (FWebFile.isNotListFileName(fname) == true) continue;

      		// 계정 그룹과 공유 그룹이 다를 경우 목록에서 제외한다.
	        if (isForcelyShare == true) {
			String sgroup = FWebFile.getSharedGroup(PathDir, fname);
			if (sgroup == null) sgroup = "";
			if (sgroup.equals("_NOGROUP_")) sgroup = "";
			sgroup = sgroup.toLowerCase();
	        	if (sgroup.equals(tgGroup) == false) continue;
	        }

      		String sharedName = FWebFile.getSharedName(PathDir, fname);
       		if (sharedName == null || sharedName.length() == 0) sharedName = FWebCommon.FStringTextToHTML(fname); else sharedName = FWebCommon.FStringTextToHTML(sharedName);

      		String sharedDiv = FWebFile.getSharedDiv(PathDir, fname);
      		if (sharedDiv == null) sharedDiv = ""; else sharedDiv = FWebCommon.FStringTextToHTML(sharedDiv);

		// 심볼릭 링크가 있는지 검사하여 있으면 O, 없으면 X
		String pe = "X";
		String srcPath = FWebFile.getRootPath(webRootDir, PathDir, fname); 
		File linkFile = FWebFile.findSymbolicLinkedFile(srcPath, symPath); 
		// A non-null result from findSymbolicLinkedFile marks the entry "O"; otherwise it stays
		// "X".
		if (linkFile != null) pe = "O";

		if (isExcel) out.print(fname + "\t" + sharedName + "\t" + sharedDiv + "\t" + pe + "\n");
		else {
		out.print("<tr onmouseover='onMouseOverTRLine(this)' onmouseout='onMouseOutTRLine(this)' style='display:none' pe='" + pe + "'>");
		out.print("<td width=70 height=18>"+FWebCommon.FStringTextToHTML(fname)+"</td>");
		out.print("<td width=100>"+sharedName+"</td>");
		out.print("<td>"+sharedDiv+"</td>");
		// This listing has only one clickable column, which shows the O/X link mark.
		out.print("<td width=50 align=center style='cursor:pointer' onmouseover='onMouseOverTDCheck(this)' onmouseout='onMouseOutTDCheck(this)' "+
			  "onclick='onClickRDCheck(this)' ondblclick='onClickRDCheck(this)'>" + pe + "</td>");
		out.print("</tr>");
		}
   	}
}


/**
 * Builds fixed license text with CRLF line ends.
 */
public String getLicense() {
String str = "";
str += "****************************************************************************************\r\n";
str += "License of the FStyleWeb Java Library\r\n";
str += "****************************************************************************************\r\n";
str += "Source Name : FWebShare.java\r\n";
str += "Version : 1.5 (2013.04.28)\r\n";
str += " \r\n";
str += "Copyright (C) 2013 Example Corp. All Rights Reserved.\r\n";
str += "This code is designed by Example Corp\r\n";
str += "License information is http://vendor.example/fstyleweb/license.htm\r\n";
str += "***************************************************************************************\r\n";
return str;
}
public String getLicenseHTML() {
// Drops the CRs and turns each LF into <br> for display in HTML.
return getLicense().replace("\r","").replace("\n","<br>");
}

}
