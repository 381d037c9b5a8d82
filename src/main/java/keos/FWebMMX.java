/*
 * Deletes files from a server directory for a request and prints the outcome to a JSP writer as a
 * status token, a slash and the file name. It also builds a license text block in plain and HTML
 * form. The delete method takes the directory from path and the target name from the filename
 * request parameter.
 */
package keos;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

public class FWebMMX {
	public void FmmxDelete(HttpServletRequest req, HttpServletResponse resp,
			String encode, String binencode, String subpath, String hidedir, boolean escape, String path,
			JspWriter out) throws IOException {
		String filename = req.getParameter("filename");
		
		// A missing parameter becomes the empty string. Otherwise its bytes in the encode charset
		// are reread in the binencode charset.
		if (filename == null)
			filename = "";
		else
			filename = new String(filename.getBytes(encode), binencode);
		
		// The literal "*.*" deletes every entry the directory lists. No per-entry result is
		// checked, and the reply is always the ok token.
		if (filename.equals("*.*")) {
			File f = new File(path.replace("\\", "/"));
			String[] list = f.list();
			for (int i = 0; i < list.length; i++)  {
				File f1 = new File(
						(new String(path + "\\" + list[i]))
								.replace("\\", "/"));
				f1.delete();
			}
			out.print("fmmx.delete.ok/" + filename);
		} else {
			// Strips everything up to the last platform separator, then up to the last forward or
			// back slash, so only the base name reaches the path. For example, "a/b\c.mp3" becomes
			// "c.mp3".
			String separator = System.getProperty("file.separator")
					.toString();
			int tmpindex = filename.lastIndexOf(separator);
			if (tmpindex != -1)
				filename = filename.substring(tmpindex + 1);
			tmpindex = Math.max(filename.lastIndexOf("/"), filename.lastIndexOf("\\"));
			if (tmpindex != -1)
				filename = filename.substring(tmpindex + 1);
			// The backslash join is converted to forward slashes before the File is built.
			File f = new File(new String(path + "\\" + filename).replace(
					"\\", "/"));
			// There are three replies: deleted, delete failed, or the target is not a regular file
			// (missing or a directory).
			if (f.isFile()) {
				if (f.delete())
					out.print("fmmx.delete.ok/" + filename);
				else
					out.print("fmmx.delete.error/" + filename);
			} else
				out.print("fmmx.delete.error.not.access/" + filename);
		}

	}
	
	public String getLicense() {
		String out = "";
		out += "****************************************************************************************\r\n";
		out += "License of the FStyleWeb Java Library\r\n";
		out += "****************************************************************************************\r\n";
		out += "Source Name : FWebMMX.java\r\n";
		out += "Version : 1.0 (2011.02.02)\r\n";
		out += " \r\n";
		out += "Copyright (C) 2011 ExampleSoft, Inc. All Rights Reserved.\r\n";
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
