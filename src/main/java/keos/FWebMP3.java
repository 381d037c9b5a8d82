/*
 * Reports an audio file's byte length and a service reply to a JSP page. The request handler
 * resolves a folder and file name from request parameters against a root through FWebFile. It
 * refuses any parent-directory segment and prints the length, the marker _CRLF_, and the result of
 * getMP3Info. getMP3Info opens an FWebSvc connection, sends an mp3info request and closes the
 * connection after reading the reply.
 */
package keos;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

public class FWebMP3 {

	/**
	 * Returns the literal "NULL" when no connection is made. Otherwise it returns the reply to
	 * "mp3info|" plus the path encoded by FWebDoc.FEncode64Utf8.
	 */
	public String getMP3Info(String path) {
		FWebSvc svc = new FWebSvc();
		if (!svc.connect())
			return "NULL";
		String reqstr = "mp3info|" + FWebDoc.FEncode64Utf8(path);
		String ret = svc.sendget(reqstr);
		svc.close();
		return ret;
	}

	public void getMP3Info(HttpServletRequest req, HttpServletResponse resp,
			String encode, String binencode, String subpath, String hidedir, boolean escape, String path,
			JspWriter out) throws IOException {
		String rootname = FWebDoc.getReq(req, "rootname", encode, binencode, subpath);

		// Refused unless hidedir is non-empty and escape is true; this is checked before folder
		// and file are read.
		if (hidedir.length() <= 0 || !escape) {
			out.print("BAD ACCESS");
			return;
		}

		String folderpath = FWebDoc
				.getReq(req, "folderpath", encode, binencode, subpath);
		String filename = FWebDoc.getReq(req, "filename", encode, binencode, subpath);

		// For example, "music/../x" splits on / or \ into a ".." segment, so the reply is ERROR
		// before any path is resolved.
		if (hasParentSegment(folderpath) || hasParentSegment(filename)) {
			out.print("ERROR");
			return;
		}

		// Folder and file are joined with a backslash; the resolved path is turned into forward
		// slashes before use.
		String realfile = FWebFile.getLinkedPathFile(rootname, path, hidedir,
				folderpath + "\\" + filename);
		if (FWebFile.existsFile(realfile)) {
			File f = new File(realfile.replace("\\", "/"));
			out.print(f.length());
			// The size and the service reply are separated by this literal token so the caller can
			// split them.
			out.print("_CRLF_");
			out.print(getMP3Info(realfile.replace("\\", "/")));
		} else
			out.print("ERROR");
	}

	/**
	 * Null counts as having no parent segment. Segments are trimmed, so " .. " matches, but names
	 * such as "..a" do not.
	 */
	private static boolean hasParentSegment(String p) {
		if (p == null)
			return false;
		for (String seg : p.split("[\\\\/]")) {
			if (seg.trim().equals(".."))
				return true;
		}
		return false;
	}

	public String getLicense() {
		String out = "";
		out += "****************************************************************************************\r\n";
		out += "License of the FStyleWeb Java Library\r\n";
		out += "****************************************************************************************\r\n";
		out += "Source Name : FWebMP3.java\r\n";
		out += "Version : 1.0 (2010.11.12)\r\n";
		out += " \r\n";
		out += "Copyright (C) 2010 ExampleSoft, Inc. All Rights Reserved.\r\n";
		out += "This code is designed by ExampleSoft\r\n";
		out += "License information is http://vendor.example/fstyleweb/license.htm\r\n";
		out += " \r\n";
		out += "본 코드는 ExampleSoft 에서 제작되었으며 모든 저작권은 ExampleSoft 에 있습니다.\r\n";
		out += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
		out += "***************************************************************************************\r\n";
		return out;
	}

	/**
	 * Drops carriage returns and turns each line feed into a <br> tag.
	 */
	public String getLicenseHTML() {
		String out = getLicense().replace("\r", "").replace("\n", "<br>");
		return out;
	}
}
