package keos;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

public class FWebFile {

	/**
	 * Returns the line at zero-based index no. Returns null when the file is missing, has too few
	 * lines, or no is negative.
	 */
	public static String readTextFile(final String file, final int no) {
		if (!existsFile(file)) {
			return null;
		}
		String rsp = null;
		FileReader fReader = null;
		try {
			fReader = new FileReader(file.replace("\\", "/"));
			final BufferedReader reader = new BufferedReader(fReader);
			int no2 = 0;
			String r = null;
			while ((r = reader.readLine()) != null) {
				if (no2 == no) {
					rsp = r;
					break;
				}
				++no2;
			}
			reader.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (fReader != null) {
					fReader.close();
				}
			} catch (Exception ex2) {
			}
		}
		return rsp;
	}

	public static String readTextFile(final File file, final int no) {
		return readTextFile(file.getAbsolutePath(), no);
	}

	/**
	 * Removes every line starting with prefix and returns how many were removed. The file is
	 * rewritten with CRLF line ends only when at least one line matched. An empty prefix matches
	 * every line.
	 */
	public static int skipTextFile(final String file, final String prefix) {
		int rsp = 0;
		final StringBuffer sb = new StringBuffer();
		FileReader fReader = null;
		try {
			fReader = new FileReader(file.replace("\\", "/"));
			final BufferedReader reader = new BufferedReader(fReader);
			String r = null;
			while ((r = reader.readLine()) != null) {
				if (r.startsWith(prefix)) {
					++rsp;
				} else {
					sb.append(r);
					sb.append("\r\n");
				}
			}
			reader.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (fReader != null) {
					fReader.close();
				}
			} catch (Exception ex2) {
			}
		}
		if (rsp > 0) {
			writeTextFile(file, sb.toString(), false);
		}
		return rsp;
	}

	public static int replaceStartTextFile(final String file,
			final String prefix, final String rep) {
		return replaceStartTextFile(file, prefix, rep, false);
	}

	/**
	 * Without allrep only the prefix is swapped: prefix "a=" with rep "b=" turns "a=1" into "b=1".
	 * With allrep the whole line becomes "b=". The file is rewritten with CRLF line ends only when
	 * the returned count is above 0.
	 */
	public static int replaceStartTextFile(final String file,
			final String prefix, final String rep, final boolean allrep) {
		int rsp = 0;
		final StringBuffer sb = new StringBuffer();
		FileReader fReader = null;
		try {
			fReader = new FileReader(file.replace("\\", "/"));
			final BufferedReader reader = new BufferedReader(fReader);
			String r = null;
			while ((r = reader.readLine()) != null) {
				if (r.startsWith(prefix)) {
					if (!allrep) {
						r = String.valueOf(rep)
								+ r.substring(prefix.length());
					} else {
						r = rep;
					}
					++rsp;
				}
				sb.append(r);
				sb.append("\r\n");
			}
			reader.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (fReader != null) {
					fReader.close();
				}
			} catch (Exception ex2) {
			}
		}
		if (rsp > 0) {
			writeTextFile(file, sb.toString(), false);
		}
		return rsp;
	}

	/**
	 * pos and len count decoded characters, not bytes. read may return fewer than len characters.
	 * At end of file it returns -1, the String constructor then throws, and the catch leaves null.
	 */
	public static String readTextFile(final String file, final long pos,
			final int len) {
		if (!existsFile(file)) {
			return null;
		}
		String rsp = null;
		FileReader fReader = null;
		try {
			fReader = new FileReader(file.replace("\\", "/"));
			final BufferedReader reader = new BufferedReader(fReader);
			reader.skip(pos);
			final char[] cc = new char[len];
			final int cnt = reader.read(cc, 0, len);
			rsp = new String(cc, 0, cnt);
			reader.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (fReader != null) {
					fReader.close();
				}
			} catch (Exception ex3) {
			}
		}
		return rsp;
	}

	/**
	 * Returns the first line containing contentName anywhere, matching case.
	 */
	public static String readTextFileContentString(final String file,
			final String contentName) {
		if (!existsFile(file)) {
			return null;
		}
		String rsp = null;
		FileReader fReader = null;
		try {
			fReader = new FileReader(file.replace("\\", "/"));
			final BufferedReader reader = new BufferedReader(fReader);
			String r = null;
			while ((r = reader.readLine()) != null) {
				if (r.indexOf(contentName) >= 0) {
					rsp = r;
					break;
				}
			}
			reader.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (fReader != null) {
					fReader.close();
				}
			} catch (Exception ex3) {
			}
		}
		return rsp;
	}

	/**
	 * Returns the first line starting with prefix, ignoring case, with the prefix cut off.
	 */
	public static String readTextFile(final String file, final String prefix) {
		if (!existsFile(file)) {
			return null;
		}
		String rsp = null;
		FileReader fReader = null;
		try {
			fReader = new FileReader(file.replace("\\", "/"));
			final BufferedReader reader = new BufferedReader(fReader);
			String r = null;
			while ((r = reader.readLine()) != null) {
				if (r.regionMatches(true, 0, prefix, 0, prefix.length())) {
					rsp = r.substring(prefix.length());
					break;
				}
			}
			reader.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (fReader != null) {
					fReader.close();
				}
			} catch (Exception ex3) {
			}
		}
		return rsp;
	}

	/**
	 * Returns the value of the header field whose name matches type, ignoring case, with type cut
	 * off and the result trimmed. count picks the occurrence, counted from 0. A negative count
	 * never satisfies rco < count, so every match is taken and the last one wins.
	 */
	public static String readTextFileFromEmailHeader(
			final BufferedReader reader, final String type, final int count) {
		String rsp = null;
		// set when the last line read already starts the next header field
		boolean brdgt = false;
		int rco = 0;
		String r;
		try {
			String cmt = null;
			while (true) {
				// The line that ended the previous field was not consumed, so it is examined again
				// here instead of reading a new one. This only matters for a negative count, since
				// other counts stop after the first field taken.
				if (brdgt == true) {
					brdgt = false;
				} else if ((cmt = reader.readLine()) == null) {
					break;
				}
				// A blank line ends the search only when count is 0.
				if (count == 0 && cmt.trim().length() == 0) {
					break;
				}
				if (!cmt.regionMatches(true, 0, type, 0, type.length())) {
					continue;
				}
				if (rco < count) {
					++rco;
				} else {
					rsp = cmt.substring(type.length());
					// append folded continuation lines of the field
					while ((cmt = reader.readLine()) != null) {
						// This blank test runs first, so charAt(0) below always has a character.
						if (cmt.trim().length() == 0) {
							break;
						}
						// A line with a colon that does not start with a space or tab is the next
						// field, not a folded continuation.
						if (cmt.indexOf(":") >= 0
								&& cmt.charAt(0) != ' '
								&& cmt.charAt(0) != '\t') {
							brdgt = true;
							break;
						}
						// When the value so far ends with "?=" and this line holds a B-encoded
						// word, the line is trimmed so adjacent encoded words join without the
						// fold's whitespace. Other continuations keep their leading whitespace.
						if (cmt.indexOf("=?") >= 0
								&& (cmt.indexOf("?B?") >= 0 || cmt
										.indexOf("?b?") >= 0)) {
							if (rsp.length() > 1) {
								if (rsp.charAt(rsp.length() - 2) == '?'
										&& rsp.charAt(rsp.length() - 1) == '=') {
									rsp = String.valueOf(rsp) + cmt.trim();
								} else {
									rsp = String.valueOf(rsp) + cmt;
								}
							} else {
								rsp = String.valueOf(rsp) + cmt.trim();
							}
						} else {
							rsp = String.valueOf(rsp) + cmt;
						}
					}
					if (count >= 0) {
						break;
					}
				}
			}
			// On an exception the partly built value is still returned.
			r = rsp;
		} catch (Exception ex) {
			ex.printStackTrace();
			r = rsp;
		}
		if (r != null) {
			r = r.trim();
		}
		return r;
	}

	public static String readTextFileFromEmailHeader(final BufferedReader reader,
			final String type) {
		return readTextFileFromEmailHeader(reader, type, 0);
	}

	public static String readTextFileFromEmailHeader(final String file,
			final String type, final int count, final String charset) {
		if (!existsFile(file)) {
			return null;
		}
		String rsp = null;
		FileReader fReader = null;
		InputStreamReader isReader = null;
		try {
			BufferedReader reader = null;
			// A null or empty charset falls back to FileReader and its platform default encoding.
			if (charset != null && !charset.equals("")) {
				isReader = openInputStreamReader(file.replace("\\", "/"),
						charset);
				reader = new BufferedReader(isReader);
			} else {
				fReader = new FileReader(file.replace("\\", "/"));
				reader = new BufferedReader(fReader);
			}
			rsp = readTextFileFromEmailHeader(reader, type, count);
			reader.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (fReader != null) {
					fReader.close();
				}
			} catch (Exception ex2) {
			}
			try {
				if (isReader != null) {
					isReader.close();
				}
			} catch (Exception x) {
			}
		}
		return rsp;
	}

	public static String readTextFileFromEmailHeader(final String file,
			final String type, final int count) {
		return readTextFileFromEmailHeader(file, type, count, null);
	}

	public static String readTextFileFromEmailHeader(final String file,
			final String type) {
		return readTextFileFromEmailHeader(file, type, 0);
	}

	public static String readTextFileFromEmailHeaderCharset(final String file,
			final String type, final String charset) {
		return readTextFileFromEmailHeader(file, type, 0, charset);
	}

	/**
	 * Tries occurrences 0 to 15 of type, reopening the file for each. Returns the first whose
	 * trimmed value starts with prefix, ignoring case. The first missing occurrence ends the
	 * search.
	 */
	public static String readTextFileFromEmailHeader(final String file,
			final String type, final String prefix) {
		final String prefix2 = prefix.toLowerCase();
		for (int i = 0; i < 16; ++i) {
			final String s = readTextFileFromEmailHeader(file, type, i);
			if (s != null) {
				if (s.toLowerCase().trim().startsWith(prefix2)) {
					return s;
				}
				continue;
			} else {
				break;
			}
		}
		return null;
	}

	/**
	 * Returns the text before the last "<", or the address inside "<...>" when nothing precedes
	 * it. "Ann <a@x>" gives "Ann" and "<a@x>" gives "a@x". Without "<", the input comes back
	 * untrimmed.
	 */
	public static String getEmailAddressName2(final String str) {
		String rsp = str;
		String name = null;
		final int p = rsp.lastIndexOf("<");
		if (p >= 0) {
			name = rsp.substring(0, p).trim();
			if (name.length() == 0) {
				final int p2 = rsp.lastIndexOf(">");
				if (p < p2) {
					name = rsp.substring(p + 1, p2).trim();
				}
			}
		} else {
			name = rsp;
		}
		return name;
	}

	public static String getEmailAddressName(final String str) {
		// <br>, commas and CR become separators and LF is dropped. Each part is converted on its
		// own and the parts are joined with ", ", so "Ann <a@x>;<b@y>" gives "Ann, b@y".
		String str2 = str.replace("<br>", ";").replace(",", ";")
				.replace("\r", ";").replace("\n", "").replace(";;", ";");
		String[] strings = null;
		if (str2.indexOf(";") >= 0) {
			strings = str2.split(";");
		}
		if (strings == null) {
			return getEmailAddressName2(str2);
		}
		String rsp = "";
		for (int i = 0; i < strings.length; ++i) {
			if (i > 0) {
				rsp = String.valueOf(rsp) + ", ";
			}
			final String s = strings[i];
			rsp = String.valueOf(rsp) + getEmailAddressName2(s);
		}
		return rsp;
	}

	public static String getEmailAddressNameBase64(final String str) {
		return getEmailAddressName(FWebBase64.decodeString(str));
	}

	public static String getEmailAddressNameBase64(final String str,
			final String charset) {
		return getEmailAddressName(FWebBase64.decodeString(str, charset));
	}

	public static String getEmailAddress2(final String str) {
		String rsp = str;
		String mail = null;
		final int p = rsp.lastIndexOf("<");
		if (p >= 0) {
			final int p2 = rsp.lastIndexOf(">");
			if (p < p2) {
				mail = rsp.substring(p + 1, p2).trim();
			} else {
				mail = rsp;
			}
		} else {
			mail = rsp;
		}
		return mail;
	}

	public static String getEmailAddress(final String str) {
		String str2 = str.replace("<br>", ";").replace(",", ";")
				.replace("\r", ";").replace("\n", "").replace(";;", ";");
		String[] strings = null;
		if (str2.indexOf(";") >= 0) {
			strings = str2.split(";");
		}
		if (strings == null) {
			return getEmailAddress2(str2);
		}
		String rsp = "";
		for (int i = 0; i < strings.length; ++i) {
			if (i > 0) {
				rsp = String.valueOf(rsp) + ", ";
			}
			final String s = strings[i];
			rsp = String.valueOf(rsp) + getEmailAddress2(s);
		}
		return rsp;
	}

	public static String getEmailAddressBase64(final String str) {
		return getEmailAddress(FWebBase64.decodeString(str));
	}

	public static String getEmailAddressBase64(final String str,
			final String charset) {
		return getEmailAddress(FWebBase64.decodeString(str, charset));
	}

	/**
	 * Lists the addresses in addr, joined with dmy, leaving out those equal to mail's address,
	 * ignoring case. Names and addresses are paired by index. An entry whose name equals its
	 * address is written as the bare address.
	 */
	public static String getEmailAddressWithout(final String addr,
			final String mail, final String dmy) {
		final String name = getEmailAddressName(addr);
		final String mail2 = getEmailAddress(addr).replace(" ", "");
		final String adr = getEmailAddress(mail).toLowerCase();
		final String[] nas = name.split(",");
		final String[] mas = mail2.split(",");
		String adl = "";
		for (int i = 0; i < mas.length; ++i) {
			if (!adr.equals(mas[i].toLowerCase())) {
				if (adl.length() != 0) {
					adl = String.valueOf(adl) + dmy;
				}
				mas[i] = mas[i].trim();
				nas[i] = nas[i].trim();
				if (mas[i].equals(nas[i])) {
					adl = String.valueOf(adl) + mas[i];
				} else {
					adl = String.valueOf(adl) + nas[i] + " <" + mas[i] + ">";
				}
			}
		}
		return adl;
	}

	/**
	 * "a.tar.gz" gives "gz". A name without a dot gives "".
	 */
	public static String getFileExt(final String path) {
		final String fName = getFileName(path);
		final int p = fName.lastIndexOf(".");
		if (p >= 0) {
			return fName.substring(p + 1);
		}
		return "";
	}

	/**
	 * "a.tar.gz" gives "a.tar", and ".profile" gives "".
	 */
	public static String getFileNameNoExt(final String path) {
		String fName = getFileName(path);
		final int p = fName.lastIndexOf(".");
		if (p >= 0) {
			fName = fName.substring(0, p);
		}
		return fName;
	}

	public static String getFileName(final String path) {
		if (path == null) {
			return "";
		}
		String wk = path;
		int i = wk.lastIndexOf("/");
		if (i >= 0) {
			wk = wk.substring(i + 1);
		}
		i = wk.lastIndexOf("\\");
		if (i >= 0) {
			wk = wk.substring(i + 1);
		}
		return wk;
	}

	/**
	 * Returns everything before the last "/" or "\\". Gives "" when there is no separator or it is
	 * the first character. "c:\\a/b\\f.txt" gives "c:\\a/b".
	 */
	public static String getPathName(final String path) {
		if (path == null) {
			return "";
		}
		int c = -1;
		int i = path.lastIndexOf("/");
		int j = path.lastIndexOf("\\");
		if (i > j) {
			c = i;
		} else {
			if (j <= i) {
				return "";
			}
			c = j;
		}
		return path.substring(0, c);
	}

	/**
	 * A level below 1 counts as 1. Climbing stops once the path becomes "".
	 */
	public static String getParentPath(final String path, int level) {
		String pName = path;
		if (level < 1) {
			level = 1;
		}
		for (int i = 0; i < level; ++i) {
			pName = getPathName(pName);
			if (pName.length() == 0) {
				break;
			}
		}
		return pName;
	}

	public static String getParentPathName(final String path) {
		return getPathName(getPathName(path));
	}

	/**
	 * Returns the first free path of the form dir\base + name + "(n)" + ext, counting n up from 1
	 * with no upper limit. "d\\a.txt" with "-Copy" gives "d\\a-Copy(1).txt" when that is free. The
	 * result uses backslashes, and slashes only for the existence check.
	 */
	public static String getCopyFileName2(final String path, final String name) {
		final String pName = getPathName(path);
		final String fName = getFileNameNoExt(path);
		final String fExt = getFileExt(path);
		int l = 1;
		while (true) {
			String pName2 = String.valueOf(fName) + name + "("
					+ Integer.toString(l) + ")";
			if (pName.length() > 0) {
				pName2 = String.valueOf(pName) + "\\" + pName2;
			}
			if (fExt.length() > 0) {
				pName2 = String.valueOf(pName2) + "." + fExt;
			}
			if (!new File(pName2.replace("\\", "/")).exists()) {
				return pName2;
			}
			++l;
		}
	}

	/**
	 * Removes an existing "name(n)" marker before numbering, so copying "a-Copy(3).txt" yields the
	 * lowest free "a-Copy(k).txt" rather than "a-Copy(3)-Copy(1).txt".
	 */
	public static String getCopyFileName(final String path, final String name) {
		final String pName = getPathName(path);
		final String fName = getFileName(path);
		String fName2 = null;
		final int p = fName.lastIndexOf(String.valueOf(name) + "(");
		if (p >= 0) {
			final String fs = fName.substring(0, p);
			String cs = fName.substring(p);
			final int q = cs.indexOf(")");
			if (q >= 0) {
				cs = cs.substring(q + 1);
			}
			// With no directory this starts with a backslash, which getPathName turns back into
			// "".
			fName2 = String.valueOf(pName) + "\\" + fs + cs;
		} else {
			fName2 = path;
		}
		return getCopyFileName2(fName2, name);
	}

	public static String getCopyFileName(final String path) {
		return getCopyFileName(path, "-Copy");
	}

	/**
	 * Matches a regular file by name, ignoring case. All entries of a directory are checked before
	 * any subdirectory is entered.
	 */
	public static File findFile(final File dir, final String name,
			final boolean recursive) {
		if (dir == null) {
			return null;
		}
		if (!dir.exists()) {
			return null;
		}
		final String wk = name.toLowerCase();
		final File[] list = dir.listFiles();
		if (list != null) {
			for (int i = 0; i < list.length; ++i) {
				if (list[i].isFile() && list[i].getName().toLowerCase()
						.equals(wk)) {
					return list[i];
				}
			}
			if (recursive) {
				for (int i = 0; i < list.length; ++i) {
					if (list[i].isDirectory()) {
						final File f = findFile(list[i], wk, recursive);
						if (f != null) {
							return f;
						}
					}
				}
			}
		}
		return null;
	}

	public static File findFile(final String path, final String name,
			final boolean recursive) {
		return findFile(new File(path.replace("\\", "/")), name, recursive);
	}

	public static File findDir(final File dir, final String name,
			final boolean recursive) {
		if (dir == null) {
			return null;
		}
		if (!dir.exists()) {
			return null;
		}
		final String wk = name.toLowerCase();
		final File[] list = dir.listFiles();
		if (list != null) {
			for (int i = 0; i < list.length; ++i) {
				if (list[i].isDirectory() && list[i].getName().toLowerCase().equals(wk)) {
					return list[i];
				}
			}
			if (recursive) {
				for (int i = 0; i < list.length; ++i) {
					if (list[i].isDirectory()) {
						final File f = findDir(list[i], wk, recursive);
						if (f != null) {
							return f;
						}
					}
				}
			}
		}
		return null;
	}

	public static File findDir(final String path, final String name,
			final boolean recursive) {
		return findDir(new File(path.replace("\\", "/")), name, recursive);
	}

	/**
	 * Slashes become backslashes and one level of doubled backslashes is collapsed. If that path
	 * is missing, the search moves under the part before ".fsweb.mail.deliver" plus dl. It looks
	 * first for a directory named like the file's parent, then for the file anywhere below.
	 * Without a match, the normalized input is returned.
	 */
	public static String findMailContentDownloadFile(final String file,
			final String dl) {
		String rsp = file.replace("/", "\\").replace("\\\\","\\");
		if (existsFile(rsp)) {
			return rsp;
		}
		final int p = rsp.indexOf(".fsweb.mail.deliver");
		if (p > 0) {
			final String dl2 = rsp.substring(0, p) + dl;
			final String dName = getFileName(getPathName(rsp));
			final String fName = getFileName(rsp);
			File f = null;
			final File dd = findDir(dl2, dName, true);
			if (dd != null) {
				f = new File(dd, fName);
			}
			if (f == null || !f.exists()) {
				f = findFile(dl2, fName, true);
			}
			if (f != null) {
				rsp = f.getAbsolutePath();
			}
		}
		return rsp;
	}

	public static String[] dirList(final String path) {
		return dirList(new File(path.replace("\\", "/")));
	}

	public static String[] dirList(final File dir) {
		final String[] list = dir.list();
		// Sorted with FWebFNameSort only when isUnixFS is true; otherwise entries come in
		// File.list order.
		if (list != null && isUnixFS()) {
			Arrays.sort(list, new FWebFNameSort());
		}
		return list;
	}

	public static String listOfRootDirs() {
		String rdl = "";
		if (isUnixFS()) {
			if (existsDir("/home")) {
				rdl = String.valueOf(rdl) + "/home";
			}
			if (existsDir("/share")) {
				rdl = String.valueOf(rdl) + "/share";
			}
			if (existsDir("/mnt")) {
				rdl = String.valueOf(rdl) + "/mnt";
			}
			if (existsDir("/media")) {
				rdl = String.valueOf(rdl) + "/media";
			}
		}
		return rdl;
	}

	public static boolean isincmps(final String path, String name) {
		name = name.toLowerCase();
		final File fRoot = new File(path.replace("\\", "/"));
		if (!fRoot.exists()) {
			return false;
		}
		final String[] list = fRoot.list();
		if (list == null) {
			return false;
		}
		for (int i = 0; i < list.length; ++i) {
			if (list[i].toLowerCase().equals(name)) {
				return true;
			}
		}
		return false;
	}

	public static String getMailAddressBookPath(final String root) {
		return String.valueOf(root) + "\\.fsweb.mail.address";
	}

	public static String[] listMailAddressGroup(final String root) {
		final String path = getMailAddressBookPath(root);
		final File fRoot = new File(path.replace("\\", "/"));
		if (!fRoot.exists()) {
			// Creates the address book directory on first use and returns null if that fails.
			if (!fRoot.mkdirs()) {
				return null;
			}
		}
		return dirList(fRoot);
	}

	public static String[] listMailAddress(final String root, final String group) {
		final String path = String.valueOf(getMailAddressBookPath(root))
				+ "\\" + group;
		final File fRoot = new File(path.replace("\\", "/"));
		// A group that resolves outside the address book directory, for example through "..",
		// yields null.
		if (!isInsideDir(getMailAddressBookPath(root), fRoot)) {
			return null;
		}
		if (!fRoot.exists()) {
			return null;
		}
		return dirList(fRoot);
	}

	public static String[] readMailAddress(final String root,
			final String group, final String name) {
		final String path = String.valueOf(getMailAddressBookPath(root))
				+ "\\" + group + "\\" + name;
		// The same containment check covers group and name before the file is read.
		if (!isInsideDir(getMailAddressBookPath(root),
				new File(path.replace("\\", "/")))) {
			return null;
		}
		final String line = readTextFile(path);
		if (line == null) {
			return null;
		}
		return line.split("\r\n");
	}

	/**
	 * Compares canonical paths, so ".." segments are resolved first. Appending the separator keeps
	 * a sibling such as "/book2" from counting as inside "/book". An IOException counts as
	 * outside.
	 */
	private static boolean isInsideDir(final String base, final File f) {
		try {
			final String b = new File(base.replace("\\", "/"))
					.getCanonicalPath();
			final String p = f.getCanonicalPath();
			return p.equals(b) || p.startsWith(b + File.separator);
		} catch (IOException ex) {
			return false;
		}
	}
}
