/*
 * Lists the files of a directory tree, writing one tab-separated record per file to a JSP page:
 * the path relative to a base directory, size, modification time and a CRC value. The public
 * String entry point records the base path and its length, then walks the tree depth-first through
 * the File overload, which filters and, on Unix-like systems, sorts each listing before printing.
 * The base path length is state shared across that walk, so each listing should start from the
 * String entry point. The class also holds JDBC settings and reads a stored last-backup value.
 */
package keos;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.util.Arrays;

import javax.servlet.jsp.JspWriter;

public class FWebBkup
{
//=======================================================================
private String BaseBackUpPath = "";
/**
 * Number of leading characters cut from each absolute path. It is 0 until
 * printOutFileInfoDir(String) sets it, so until then paths print in full.
 */
private int    BaseBackUpPathLen = 0;

// 프로그램 에서 DB 를 사용하기 위해서 필요하다.
private String          dbClass;
private String          dbURL;
private String          dbID;
private String          dbPW;
private Connection      dbConn = null;

//=======================================================================
public void dbConnect(String dbClass, String dbURL, String dbID, String dbPW) {
	// Only stores the four settings; no connection is opened here.
	this.dbClass = dbClass;
	this.dbURL   = dbURL;
	this.dbID    = dbID;
	this.dbPW    = dbPW;
}
//-----------------------------------------------------------------------
public String getLastBackupDate(File Path) {
	String S = FWebFile.readTextFileBase64(new File(Path, ".fsweb.lastupdate.info").getAbsolutePath(), "utf-8", 0);
	if (S == null)
		return "";
	else
		return S;
}
//=======================================================================
public void printOutFileInfo(File F, JspWriter OUT) throws IOException {
	// Assumes the absolute path starts exactly with the base path. Example: base "/data" (length
	// 5) and file "/data/a.txt" print "/a.txt".
	OUT.print(F.getAbsolutePath().substring(BaseBackUpPathLen));
	OUT.print("\t");
	OUT.print(F.length());
	OUT.print("\t");
	OUT.print(F.lastModified());
	OUT.print("\t");
	OUT.print(FWebCommon.getCRC32Value4(F.getAbsolutePath()));
	// Each record ends with <br> rather than a newline, so records show as separate lines in a
	// browser.
	OUT.print("<br>");
}
//-----------------------------------------------------------------------
public void printOutFileInfoDir(File Path, JspWriter OUT) throws IOException {
	// listFiles returns null when Path isn't a directory or can't be read, and then nothing is
	// printed.
	File[] FL = Path.listFiles();
	if (FL != null) {
		if (FWebFile.isUnixFS()) // UNIX, Linux 는 이름으로 sort 처리 해야 한다.
			Arrays.sort(FL, new FWebFileSort());
		for (int ii=0; ii<FL.length; ii++) {
			// Entries matched by any of the three FWebFile filters are skipped, directories
			// included, so a skipped directory's whole subtree is left out.
			if (FWebFile.isNotListFileName(FL[ii])) {}
			else
			if (FWebFile.isPreViewFileName(FL[ii])) {}
			else
			if (FWebFile.isNoSearchFileName(FL[ii].getName())) {}
			else
			if (FL[ii].isDirectory()) {
				printOutFileInfoDir(FL[ii], OUT);
			} else
			if (FL[ii].isFile()) {
				printOutFileInfo(FL[ii], OUT);
			}
		}
	}
}
//-----------------------------------------------------------------------
public void printOutFileInfoDir(String FilePath, JspWriter OUT) throws IOException {
	// The base must be set before the walk because printOutFileInfo trims by its length. The later
	// backslash replacement changes no lengths, since each backslash is replaced by one character.
	BaseBackUpPath    = FilePath;
	BaseBackUpPathLen = BaseBackUpPath.length();
	printOutFileInfoDir(new File(FilePath.replace("\\", "/")), OUT);
}
//=======================================================================
public String getLicense() {
	String Tag = "";
	Tag += "****************************************************************************************\r\n";
	Tag += "License of the FStyleWeb Java Library\r\n";
	Tag += "****************************************************************************************\r\n";
	Tag += "Source Name : FWebBkup.java\r\n";
	Tag += "Version : 1.5 (2012.12.10)\r\n";
	Tag += " \r\n";
	Tag += "Copyright (C) 2012 Vendor, Inc. All Rights Reserved.\r\n";
	Tag += "This code is designed by Vendor\r\n";
	Tag += "License information is http://vendor.example/fstyleweb/license.htm\r\n";
	Tag += "***************************************************************************************\r\n";
	return Tag;
}
//-----------------------------------------------------------------------
public String getLicenseHTML() {
	String Tag = "";
	Tag = getLicense().replace("\r", "");
	Tag = Tag.replace("\n", "<br>");
	return Tag;
}
// ======================================================================
} // FWebBkup
