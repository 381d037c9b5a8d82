/*
 * Manages groups kept as subdirectories of a group root folder, with a user's membership read
 * through FWebFile.getSharedGroup on that user's directory. grpList scans the group folder twice,
 * first to count the qualifying directories and then to fill an exactly sized array. addNewGroup
 * and delGroup both decode Base64 UTF-8 request parameters and require FWebMgr.checkSiteManagerPW
 * to return 1. Each then logs the outcome and prints three lines: a success flag, an error code
 * and the cleaned group name. Deleting a group also clears the group setting of every user
 * directory whose shared group matches it, ignoring case.
 */
package keos;

import java.io.File;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

public class FWebGroup {

 	// 그룹 목록
	public String[] grpList(String grpPath) {
		
		// dirList may give null, in which case the method falls through and returns null.
		String[] tmp = FWebFile.dirList(grpPath);
		
		if( tmp != null ) {
			
			int icnt = 0;
			// This first pass only counts entries so the result array can be sized exactly. An
			// entry counts when isNotListFileName is false and grpPath joined with a backslash and
			// the name is an existing directory.
			for (int i = 0; i < tmp.length; i++ ) {
				
				if( FWebFile.isNotListFileName(tmp[ i ]) == false ) {
					
					if( FWebFile.existsDir(grpPath + "\\" + tmp[ i ]) ) icnt++;
				}
			}
			
			// When no entry qualifies, null is returned rather than an empty array, so callers
			// must check for null.
			if( icnt > 0 ) {
				
				String[] rs = new String[ icnt ];
				icnt = 0;
				for (int i = 0; i < tmp.length; i++ ) {
					
					
					// Uses the same tests in the same order as the counting pass, so the result
					// keeps dirList order.
					if( FWebFile.isNotListFileName(tmp[ i ]) == false ) {
						
						if( FWebFile.existsDir(grpPath + "\\" + tmp[ i ]) ) {
							
							rs[ icnt ] = tmp[ i ];
							icnt++;
						}
					}
				}
				
				
				return rs;
			}
		}

		return null;
	}
	
	// 그룹이 있으면 true 없으면 false
	public boolean isGroupSystem(String grpPath) {
		
		boolean rs = false;
				
		String[] tmp = grpList(grpPath);
		if( tmp != null ) {
			
			// True only when grpList found at least one group directory.
			if( tmp.length > 0 ) rs = true;
		}
		
		return rs;
	}
	
	// 그룹 폴더 생성
	public boolean makeGroupFolder(String grpRoot) {
		
		boolean rs = true;
		
		// An existing grpRoot counts as success without being created again. Otherwise the result
		// is whatever mkDirsPath reports.
		if( FWebFile.existsFile(grpRoot) == false ) rs = FWebFile.mkDirsPath(grpRoot);
		
		return rs;
	}
	
	// 그룹에 소속된 ID 목록 구하기
	public String listGroupIDs(String grpPath, String grpName) {
		
		StringBuffer sb = new StringBuffer();
		
		// Both sides are lower-cased, so "Sales" matches a stored group of "sales". A user with no
		// shared group becomes "" and so matches only an empty grpName.
		String bgrp = grpName.toLowerCase();
		
		File oDir = new File(grpPath.replace("\\", "/") );
		File[] oFiles = oDir.listFiles();
		if( oFiles != null ) {

			// Sorting happens only when isUnixFS is true; otherwise the listFiles order is kept.
			if( FWebFile.isUnixFS() ) {
				
				// Unix File System Only
				Arrays.sort(oFiles, new FWebFileSort());
			}
			
			for (int i = 0; i < oFiles.length; i++) {
			
				if( oFiles[i].isDirectory() ) {
					
					String filename = oFiles[i].getName();
					
					if( FWebFile.isNotListFileName(filename) == false ) {
						
						String fileGrp = FWebFile.getSharedGroup(grpPath, filename);
						if( fileGrp == null ) fileGrp = "";
						
						if( fileGrp.toLowerCase().equals(bgrp) == true ) {
							
							// Each matching directory name is followed by a newline, so the result
							// is either empty or ends with "\n".
							sb.append(filename);
							sb.append("\n");
						}
					}
				}
			}
		}
		
		return sb.toString();
	}
	
	// 그룹 추가
	public void addNewGroup(HttpServletRequest request, HttpSession session, JspWriter out, String mgrRoot, String grpRoot, String logPath) {
		
		// Parameters arrive Base64 encoded as UTF-8. A missing parameter becomes an empty string.
		String strTmp = request.getParameter("mgrpw");
		if( strTmp == null ) strTmp = "";
		else strTmp = FWebDoc.FDecode64Utf8(strTmp).trim();
		String mpw = strTmp;
		
		strTmp = request.getParameter("name");
		if( strTmp == null ) strTmp = "";
		else strTmp = FWebDoc.FDecode64Utf8(strTmp).trim();
		// Collapses ".." to "." and turns each slash or backslash into "_". For example, "a/b"
		// becomes "a_b" and "x..y" becomes "x.y".
		String grp = strTmp.replace("..", ".").replace("\\", "_").replace("/", "_");
		
		boolean rsBool = false;
		String rsCode = "";
		String grpRev = grp;
		
		FWebMgr mgr = new FWebMgr();
		 
		if( mgr.checkSiteManagerPW(mgrRoot, mpw) == 1 ) {
			
			if( grp.length() > 0 ) {
				
				// If the root folder cannot be made, rsBool stays false and rsCode stays empty.
				if( makeGroupFolder(grpRoot) == true ) {
					
					// "_already_" means the entry exists. "name" means mkDirsPath failed.
					if( FWebFile.existsFile(grpRoot + "\\" + grpRev) ) rsCode = "_already_";
					else {
						
						if( FWebFile.mkDirsPath(grpRoot + "\\" + grpRev) ) rsBool = true;
						else rsCode = "name";
					}
				}
				
			} else rsCode = "name";
		} else rsCode = "mgrpw";
		
		// The outcome is logged whatever the result, before the reply is written.
		FWebLog.write(request, logPath, "", "Group Add", grpRev, rsBool ? "true" : "false");
		
		try {
			
			// The reply is three newline-ended lines: true or false, the error code (empty on
			// success), and the cleaned group name.
			out.print(rsBool);
			out.print("\n");
			out.print(rsCode);
			out.print("\n");
			out.print(grpRev);
			out.print("\n");
			
		} catch(Exception e) { e.printStackTrace(); }
	}
	
	// 그룹 삭제
	public void delGroup(HttpServletRequest request, HttpSession session, JspWriter out, String userRoot, String mgrRoot, String grpRoot, String logPath) {
		
		String strTmp = request.getParameter("mgrpw");
		if( strTmp == null ) strTmp = "";
		else strTmp = FWebDoc.FDecode64Utf8(strTmp).trim();
		String mpw = strTmp;
		
		strTmp = request.getParameter("name");
		if( strTmp == null ) strTmp = "";
		else strTmp = FWebDoc.FDecode64Utf8(strTmp).trim();
		String grp = strTmp.replace("..", ".").replace("\\", "_").replace("/", "_");
		
		boolean rsBool = false;
		String rsCode = "";
		String grpRev = grp;
		
		FWebMgr mgr = new FWebMgr();
		if( mgr.checkSiteManagerPW(mgrRoot, mpw) == 1 ) {
			
			// Rejects names made only of dots, such as ".", with code "name".
			if( grp.replace(".", "").length() > 0 ) {
				
				rsBool = FWebFile.deleteFile(grpRoot + "\\" + grpRev);
				
				if( rsBool ) {
					
					// Members are cleared only after the group folder was deleted. Each user under
					// userRoot whose shared group equals the deleted name has their group set to
					// "".
					String[] ids = listGroupIDs(userRoot, grpRev).split("\n");
					if( ids != null ) {
						
						for (int i = 0; i < ids.length; i++) {
							
							mgr.setUserGroup(userRoot, ids[ i ], "");
						}
					}
					
				}
			} else rsCode = "name";
		} else rsCode = "mgrpw";
		
		FWebLog.write(request, logPath, "", "Group Delete", grpRev, rsBool ? "true" : "false");
		
		try {
			
			out.print(rsBool);
			out.print("\n");
			out.print(rsCode);
			out.print("\n");
			out.print(grpRev);
			out.print("\n");
			
		} catch(Exception e) { e.printStackTrace(); }
	}
	
	public String getLicense() {
		
		// Builds a fixed text block with CRLF line ends.
		String rs = "";
		rs += "****************************************************************************************\r\n";
		rs += "License of the FStyleWeb Java Library\r\n";
		rs += "****************************************************************************************\r\n";
		rs += "Source Name : FWebGroup.java\r\n";
		rs += "Version : 1.0 (2011.05.27)\r\n";
		rs += " \r\n";
		rs += "Copyright (C) 2009-2011 ACME, Inc. All Rights Reserved.\r\n";
		rs += "This code is designed by ACME\r\n";
		rs += "License information is http://acme.example/fstyleweb/license.htm\r\n";
		rs += " \r\n";
		rs += "본 코드는 ACME 에서 제작되었으며 모든 저작권은 ACME 에 있습니다.\r\n";
		rs += "본 코드에 대한 사용 문의는 http://acme.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
		rs += "***************************************************************************************\r\n";
		
		return rs;
	}
	
	public String getLicenseHTML() {
		
		String rs = "";
		rs = getLicense();
		// Drops each CR and turns each LF into <br>, so every text line becomes an HTML line
		// break.
		rs = rs.replace("\r", "").replace("\n", "<br>");
		
		return rs;
	}
}
