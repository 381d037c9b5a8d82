package keos;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FWebFile {

	/**
	 * Both paths are canonicalized after backslashes become "/", so ".." segments and symbolic
	 * links are resolved before comparing. A separator is appended to the base so that base "/a/b"
	 * does not accept "/a/bc". A path equal to the base, such as an empty group giving "/a/b", is
	 * rejected because "/a/b" does not start with "/a/b/". Any IOException counts as outside.
	 */
	private static boolean isInsideFolder(String base, String path) {
		try {
			String b = new File(base.replace("\\", "/")).getCanonicalPath();
			String p = new File(path.replace("\\", "/")).getCanonicalPath();
			if (!b.endsWith(File.separator))
				b += File.separator;
			return p.startsWith(b);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Null when the group/column path leaves the address book folder or the file cannot be read.
	 * Decoded text is split on CRLF.
	 */
	public static String[] readMailAddressBase64(String folderName, String group, String column) {
		String base = getMailAddressBookPath(folderName);
		String path = base + "\\" + group + "\\" + column;
		if (!isInsideFolder(base, path))
			return null;
		String src = FWebFile.readTextFile(path);
		if (src == null)
			return null;
		String[] ret = FWebBase64.decodeString(src).split("\r\n");
		return ret;
	}

	public static String[] readMailAddressBase64(String folderName, String group,
		String column, String encoding) {
		String base = getMailAddressBookPath(folderName);
		String path = base + "\\" + group + "\\" + column;
		if (!isInsideFolder(base, path))
			return null;
		String src = FWebFile.readTextFile(path);
		if (src == null)
			return null;
		String[] ret = FWebBase64.decodeString(src, encoding).split("\r\n");
		return ret;
	}


	public static String getMailRulePath(String mailPath) {
		return mailPath + "\\.fsweb.mail.rule";
	}

	/**
	 * Creates the rule folder when it is absent. Null only when that creation fails.
	 */
	public static String[] listMailRuleName(String mailPath) {
		String path = getMailRulePath(mailPath);
		File directory = new File(path.replace("\\", "/"));
		if (directory.exists() == false) {
			if (directory.mkdirs() == false)
				return null;
		}
		return dirList(directory);
	}

	/**
	 * Commas and CRLF both separate words, e.g. "a,b\r\nc" gives [a, b, c]. Null when the group is
	 * outside the rule folder or the words file cannot be read.
	 */
	public static String[] listMailRule(String mailPath, String group) {
		if (!isInsideFolder(getMailRulePath(mailPath), getMailRulePath(mailPath) + "\\" + group))
			return null;
		String rule = readTextFile(getMailRulePath(mailPath) + "\\" + group + "\\.fsweb.mail.rule.words");
		if (rule != null) {
			return rule.replace(",", "\r\n").split("\r\n");
		}
		return null;
	}

	/**
	 * Creates the group directory when it is missing. False when the group is outside the rule
	 * folder.
	 */
	public static boolean saveMailRule(String mailPath, String group, String rule) {
		String path = getMailRulePath(mailPath) + "\\" + group;
		if (!isInsideFolder(getMailRulePath(mailPath), path))
			return false;
		File directory = new File(path.replace("\\", "/"));
		if (directory.exists() == false) {
			if (directory.mkdirs() == false)
				return false;
		}
		return writeTextFile(path + "\\.fsweb.mail.rule.words", rule, false);
	}

	/**
	 * Returns "" both when the group is rejected and when no tag file exists.
	 */
	public static String readMailRuleTag(String mailPath, String group) {
		if (!isInsideFolder(getMailRulePath(mailPath), getMailRulePath(mailPath) + "\\" + group))
			return "";
		String tag = readTextFile(getMailRulePath(mailPath) + "\\" + group + "\\.fsweb.mail.rule.tag", 0);
		if (tag == null)
			tag = "";
		return tag;
	}

	/**
	 * Does not create the group directory first.
	 */
	public static boolean saveMailRuleTag(String mailPath, String group, String tag) {
		if (!isInsideFolder(getMailRulePath(mailPath), getMailRulePath(mailPath) + "\\" + group))
			return false;
		return writeTextFile((getMailRulePath(mailPath) + "\\" + group + "\\.fsweb.mail.rule.tag"), tag, false);
	}

	public static String readMailRuleFolder(String mailPath, String group) {
		if (!isInsideFolder(getMailRulePath(mailPath), getMailRulePath(mailPath) + "\\" + group))
			return "";
		String folder = readTextFile(getMailRulePath(mailPath) + "\\" + group + "\\.fsweb.mail.rule.folder", 0);
		if (folder == null)
			folder = "";
		return folder;
	}

	public static boolean saveMailRuleFolder(String mailPath, String group, String folder) {
		if (!isInsideFolder(getMailRulePath(mailPath), getMailRulePath(mailPath) + "\\" + group))
			return false;
		return writeTextFile((getMailRulePath(mailPath) + "\\" + group + "\\.fsweb.mail.rule.folder"), folder, false);
	}

	/**
	 * chown and chmod run only for directories and only with a non-empty owner. chmod copies the
	 * mode of the parent directory. The processes are not waited for and IOExceptions are ignored.
	 * Recursion into subdirectories happens whatever the owner is.
	 */
	public static void setDirOwner(File directory, String owner, boolean bSubDirs) {
		if (directory.isDirectory()) {
			try {
				if (owner != null && !owner.equals(""))
					Runtime.getRuntime().exec(new String[] { "chown", owner, directory.getAbsolutePath() + "/." });
			} catch (IOException e) {
			}
			try {
				if (owner != null && !owner.equals(""))
					Runtime.getRuntime().exec(new String[] { "chmod", "--reference=" + directory.getParent(), directory.getAbsolutePath() + "/." });
			} catch (IOException e) {
			}
		}
		if (bSubDirs) {
			File[] files = directory.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory())
						setDirOwner(files[i], owner, bSubDirs);
				}
			}
		}
	}

	public static void setDirOwner(File directory, String owner) {
		setDirOwner(directory, owner, false);
	}

	/**
	 * A newly created path gets its owner set on the last directory only, not recursively. For an
	 * existing directory, ownership is applied to the whole tree on a background thread, and the
	 * method returns at once. False when the path exists as a file or creation fails.
	 */
	public static boolean mkDirsPath(String path, String owner) {
		File dir = new File(path.replace("\\", "/"));
		if (dir.exists() == false && dir.mkdirs() == true) {
			if (owner != null)
				setDirOwner(dir, owner);
			return true;
		}
		if (dir.isDirectory()) {
			if (owner != null) {
				final File fdir = dir;
				final String fowner = owner;
				new Thread(new Runnable() {
					public void run() {
						setDirOwner(fdir, fowner, true);
					}
				}).start();
			}
			return true;
		}
		return false;
	}

	public static boolean mkDirsPath(String path) {
		return mkDirsPath(path, null);
	}

	public static boolean mkDirsFilePath(String path) {
		return mkDirsPath(getPathName(path), null);
	}

	public static boolean mkDirsFilePath(String path, String owner) {
		return mkDirsPath(getPathName(path), owner);
	}

	/**
	 * Depth-first: subfolders are checked before the folder itself, and the first locked name
	 * found is returned. "" means nothing is locked. A folder is unlocked when the content of its
	 * .fsweb.pw occurs anywhere inside checkPW, e.g. "cd" inside "ab,cd". An unreadable lock file
	 * counts as locked.
	 */
	public static String isExistsCheckLockedDir(File path, String checkPW) {
		if (path.exists() == false)
			return "";
		if (path.isDirectory() == false)
			return "";
		File[] files = path.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					String error = isExistsCheckLockedDir(files[i], checkPW);
					if (error.length() > 0)
						return error;
				}
			}
		}
		File lockFile = new File(path, ".fsweb.pw");
		if (lockFile.exists() == false) {
			return "";
		} else {
			String PW = readTextFile(lockFile.getAbsolutePath(), 0);
			if (PW != null) {
				if (checkPW.indexOf(PW) >= 0)
					return "";
			}
			return path.getName();
		}
	}

	public static String isExistsCheckLockedDir(String path, String checkPW) {
		return isExistsCheckLockedDir(new File(path.replace("\\", "/")), checkPW);
	}

	/**
	 * Only the name is lowercased, so extName must be given in lowercase: "A.EML" matches ".eml"
	 * but not ".EML".
	 */
	public static boolean isFileExtName(String name, String extName) {
		return (name.toLowerCase().endsWith(extName));
	}

	public static boolean isFileExtName(File f, String extName) {
		String name = f.getName();
		return (name.toLowerCase().toLowerCase().endsWith(extName));
	}

	public static boolean isEMLFileName(String name) {
		return isFileExtName(name, ".eml");
	}

	public static boolean isEMLFileName(File f) {
		return isFileExtName(f, ".eml");
	}

	public static String getViewFileName(String name) {
		return name + ".view.jpg";
	}

	public static String getThumbFileName(String name) {
		return name + ".thumb.jpg";
	}

	public static boolean isPreViewFileName(String name) {
		if (isFileExtName(name, ".thumb.jpg") == true)
			return true;
		if (isFileExtName(name, ".view.jpg") == true)
			return true;
		return false;
	}

	public static boolean isPreViewFileName(File f) {
		String name = f.getName();
		return isPreViewFileName(name);
	}

	public static String getTagFileName(String fullPath) {
		String path = FWebFile.getPathName(fullPath);
		path = path.replace("\\", "/");
		String name = FWebFile.getFileName(fullPath);
		return path + "/.fsweb.tag." + name;
	}

	public static boolean isTagFileName(String fullPath) {
		String name = FWebFile.getFileName(fullPath);
		return name.startsWith(".fsweb.tag.");
	}

	public static String readFolderDept(String path) {
		String name = path + "/" + ".fsweb.dept";
		return (readTextFileBase64(name, 0));
	}

	public static boolean makeFolderDept(String path, String dept) {
		String name = path + "/" + ".fsweb.dept";
		return (writeTextFileBase64(name, dept, false));
	}

	public static String readFolderDept(File f) {
		return readFolderDept(f.getAbsolutePath());
	}

	public static boolean makeFolderDept(File f, String dept) {
		return makeFolderDept(f.getAbsolutePath(), dept);
	}

	public static String getExifFileName(String fileName) {
		return fileName + ".exif";
	}

	public static boolean isExifFileName(String name) {
		if (isFileExtName(name, ".exif") == true)
			return true;
		return false;
	}

	public static boolean isExifFileName(File f) {
		String name = f.getName();
		return isExifFileName(name);
	}

	public static boolean isAttachedFileName(String name) {
		if (isFileExtName(name, ".files") == true)
			return true;
		return false;
	}

	public static boolean isAttachedFileName(File f) {
		String name = f.getName();
		return isAttachedFileName(name);
	}

	public static boolean isNoSearchFileName(String name) {
		if (isFileExtName(name, ".thumb.jpg") == true)
			return true;
		if (isFileExtName(name, ".view.jpg") == true)
			return true;
		if (isFileExtName(name, ".files") == true)
			return true;
		if (isFileExtName(name, ".exif") == true)
			return true;
		return false;
	}


	public static boolean existsFile(String fileName) {
		if (fileName == null)
			return false;
		File f = new File(fileName.replace("\\", "/"));
		if (f.exists())
			return true;
		return false;
	}

	public static boolean existsDir(String dirName) {
		if (dirName == null)
			return false;
		File f = new File(dirName.replace("\\", "/"));
		if (f.exists())
			return f.isDirectory();
		return false;
	}

	/**
	 * Only stdout is read, and stderr is left unread. Each line ends with "\n", with one extra
	 * "\n" at the end. On an IOException, the output collected so far is returned.
	 */
	public static String system(String[] command) {
		StringBuffer strBuffer = new StringBuffer();
		Runtime runtime = Runtime.getRuntime();
		BufferedReader bufReader = null;
		try {
			Process process = runtime.exec(command);
			bufReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = null;
			while ((line = bufReader.readLine()) != null) {
				strBuffer.append(line).append("\n");
			}
			strBuffer.append("\n");
			bufReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strBuffer.toString();
	}

	/**
	 * A directory goes through deleteDirectory first. On Unix a failed delete falls back to "rm
	 * -f", and the result is whatever exists() reports after 1 ms. A missing file returns true.
	 */
	public static boolean deleteFile(String fileName) {
		fileName = fileName.replace("\\", "/");
		File f = new File(fileName);
		if (f.exists()) {
			if (f.isDirectory()) {
				if (deleteDirectory(f))
					return true;
			}
			if (f.delete())
				if (f.exists()) {
				} else {
					return true;
				}
			if (isUnixFS()) {
				try {
					Runtime.getRuntime().exec(new String[] { "rm", "-f", fileName });
					try {
						Thread.sleep(1);
					} catch (InterruptedException ex) {
					}
					if (f.exists())
						return false;
					return true;
				} catch (IOException e) {
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Unlike the String form, this returns true as soon as "rm -f" has been started, without
	 * checking whether the file is gone.
	 */
	public static boolean deleteFile(File f) {
		if (f.exists()) {
			if (f.isDirectory()) {
				if (deleteDirectory(f))
					return true;
			}
			if (f.delete() == false) {
				if (isUnixFS()) {
					try {
						Runtime.getRuntime().exec(new String[] { "rm", "-f", f.getAbsolutePath() });
						try {
							Thread.sleep(1);
						} catch (InterruptedException ex) {
						}
						return true;
					} catch (IOException e) {
					}
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * The backslash is turned into "/" by deleteFile(String).
	 */
	public static boolean deleteFile(File parent, String fileName) {
		fileName = parent.getAbsolutePath() + "\\" + fileName;
		return deleteFile(fileName);
	}

	/**
	 * A target that is the same file succeeds without change. With overwrite, the target is
	 * deleted first and the rename is then attempted.
	 */
	public static boolean renameFile(String from, String to, boolean bOverWrite) {
		File fFrom = new File(from.replace("\\", "/"));
		if (fFrom.exists() == false)
			return false;
		File fTo = new File(to.replace("\\", "/"));
		if (fTo.exists() == true) {
			if (fFrom.equals(fTo))
				return true;
			if (bOverWrite == false)
				return false;
			if (deleteFile(fTo) == false)
				return false;
			else
				fTo = new File(to.replace("\\", "/"));
		}
		return fFrom.renameTo(fTo);
	}

	public static boolean renameFile(File fFrom, File fTo, boolean bOverWrite) {
		return renameFile(fFrom.getAbsolutePath(), fTo.getAbsolutePath(), bOverWrite);
	}

	/**
	 * Keeps every ".fsweb." entry at every level, along with the directories themselves. It keeps
	 * going after a failure. False when f is missing or any delete failed.
	 */
	public static boolean deleteSubDataFiles(File f) {
		boolean bRET = false;
		if (f.exists()) {
			bRET = true;
			File[] files = f.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].getName().startsWith(".fsweb.") == false) {
						if (files[i].isDirectory()) {
							if (deleteSubDataFiles(files[i]) == false)
								bRET = false;
						} else if (files[i].delete() == false)
							bRET = false;
					}
				}
			}
		}
		return bRET;
	}

	public static boolean deleteSubDataFiles(String filename) {
		return deleteSubDataFiles(new File(filename.replace("\\", "/")));
	}

	/**
	 * Empties the directory but keeps it. False when f is not a directory or any entry could not
	 * be removed.
	 */
	public static boolean deleteSubFiles(File f) {
		boolean bRET = false;
		if (f.exists() && f.isDirectory()) {
			bRET = true;
			File[] files = f.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						if (deleteDirectory(files[i]) == false)
							bRET = false;
					} else if (files[i].delete() == false)
						bRET = false;
				}
			}
		}
		return bRET;
	}

	public static boolean deleteSubFiles(String filename) {
		return deleteSubFiles(new File(filename.replace("\\", "/")));
	}

	/**
	 * Names match case-insensitively. A matching directory, including f itself, is removed whole.
	 * Failures are ignored.
	 */
	public static void deleteSubFiles(File f, String name) {
		if (f.exists()) {
			if (f.getName().toLowerCase().equals(name.toLowerCase())) {
				deleteFile(f);
			} else {
				File[] files = f.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						if (files[i].isDirectory()) {
							deleteSubFiles(files[i], name);
						} else {
							if (files[i].getName().toLowerCase().equals(name.toLowerCase())) {
								files[i].delete();
							}
						}
					}
				}
			}
		}
	}

	public static void deleteSubFiles(String filename, String name) {
		deleteSubFiles(new File(filename.replace("\\", "/")), name);
	}

	/**
	 * Not recursive. Only entries directly in f whose lowercased name starts with ".fsweb.test."
	 * are deleted.
	 */
	public static void deleteILinkTestFiles(File f) {
		if (f.exists()) {
			File[] files = f.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					String filename = files[i].getName().toLowerCase();
					if (filename.startsWith(".fsweb.test.")) {
						files[i].delete();
					}
				}
			}
		}
	}

	public static int cleanHomePage(String folder) {
		int iRET = 0;
		File f = new File(folder.replace("\\", "/"));
		File[] files = f.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				String filename = files[i].getName().toLowerCase();
				if (filename.startsWith("_vti_")) {
					if (deleteFile(files[i]) == true)
						iRET++;
				} else {
					if (filename.equals("thumbs.db")) {
						if (deleteFile(files[i]) == true)
							iRET++;
					}
				}
			}
		}
		// The folder is listed again after deletion, so removed "_vti_" directories are not
		// descended into. The return value counts every deleted entry in the whole tree.
		files = f.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					iRET += cleanHomePage(files[i].getAbsolutePath());
				}
			}
		}
		return iRET;
	}

	public static void deleteAllSubdirFiles(String folder, String extName) {
		extName = extName.toLowerCase();
		File f = new File(folder.replace("\\", "/"));
		File[] files = f.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					String fileName = files[i].getName().toLowerCase();
					if (fileName.endsWith(extName)) {
						deleteFile(files[i]);
					}
				}
			}
		}
		// Listed again after deletion. extName is passed down already lowercased.
		files = f.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteAllSubdirFiles(files[i].getAbsolutePath(), extName);
				}
			}
		}
	}


	public static void deleteSubFilesSharedTag(String filename) {
		deleteSubFiles(filename, ".fsweb.shared.info");
		deleteSubFiles(filename, ".fsweb.shared.name");
	}

	public static void deleteSubFilesSharedTag(String folderShareName, String virPathKey, String currentPath) {
		String path = FWebFile.getLinkedFullPath(folderShareName, virPathKey, currentPath);
		if (path != null)
			currentPath = path;
		deleteSubFilesSharedTag(currentPath);
	}

	/**
	 * The target is toPath + "\" + the source's own name, or only the name when toPath is empty. A
	 * null linked ID falls back to currentPath, so two unlinked paths compare equal. Equal IDs,
	 * compared case-insensitively, rename the shared entries. Otherwise they are removed at the
	 * source and the shared tags under toAppendPath are cleared.
	 */
	public static void moveApplyShareFolderAndTag(String folderShareName, String virPathKey, String currentPath, String fromPath,
		String toPath, String toAppendPath) {
		String currentDirName = FWebFile.getFileName(fromPath);
		String appendTo = toPath;
		if (appendTo.length() > 0)
			appendTo += "\\";
		appendTo += currentDirName;
		String fromLinkPathID = FWebFile.getLinkedPathID(fromPath);
		String toLinkPathID = FWebFile.getLinkedPathID(appendTo);
		if (fromLinkPathID == null)
			fromLinkPathID = currentPath;
		if (toLinkPathID == null)
			toLinkPathID = currentPath;
		if (fromLinkPathID.toLowerCase().equals(toLinkPathID.toLowerCase())) {
			FWebFile.changeAllSharedFolder(folderShareName, virPathKey, currentPath, fromPath, appendTo);
		} else {
			FWebFile.deleteAllSharedFolderWithSubFolders(folderShareName, virPathKey, currentPath, fromPath);
			FWebFile.deleteSubFilesSharedTag(folderShareName, virPathKey, toAppendPath);
		}
	}


	public static boolean deleteDirectoryUnixFS(String folder) {
		return deleteDirectoryUnixFS(new File(folder.replace("\\", "/")));
	}

	/**
	 * Acts only on a Unix file system and an existing directory. It never falls back to Java
	 * deletion.
	 */
	public static boolean deleteDirectoryUnixFS(File folder) {
		if (isUnixFS() && folder.isDirectory()) {
			try {
				Runtime.getRuntime().exec(new String[] { "rm", "-rf", folder.getAbsolutePath() });
				try {
					Thread.sleep(1);
				} catch (InterruptedException ex) {
				}
				return true;
			} catch (IOException e) {
			}
		}
		return false;
	}

	public static boolean deleteDirectory(String folder) {
		return deleteDirectory(new File(folder.replace("\\", "/")));
	}

	/**
	 * On Unix this returns true once "rm -rf" has started, not when it finishes. Elsewhere the
	 * contents are emptied first because File.delete only removes empty directories.
	 */
	public static boolean deleteDirectory(File folder) {
		if (isUnixFS() && folder.isDirectory()) {
			try {
				Runtime.getRuntime().exec(new String[] { "rm", "-rf", folder.getAbsolutePath() });
				try {
					Thread.sleep(1);
				} catch (InterruptedException ex) {
				}
				return true;
			} catch (IOException e) {
				return false;
			}
		}
		if (isUnixFS() == false)
			deleteSubFiles(folder);
		return folder.delete();
	}


	public static boolean moveFile(File form, File to, boolean bOverWrite) {
		if (form.exists() == false)
			return false;
		if (form.equals(to))
			return false;
		String fromFullPath = form.getAbsolutePath();
		String toFullPath = to.getAbsolutePath();
		if (FWebCommon.FisInPath(fromFullPath, toFullPath) == true)
			return false;
		if (to.exists() == false) {
			// Creates the target's parent directories. The File is rebuilt from its path before
			// the exists check that follows.
			FWebFile.mkDirsFilePath(to.getAbsolutePath());
			to = new File(to.getAbsolutePath());
		}
		File bakFile = null;
		// On overwrite the existing target is first moved aside to a "-bakFile-" name. Lines
		// 683-690 restore it if the move fails and delete it otherwise.
		if (to.exists()) {
			if (bOverWrite == false)
				return false;
			else {
				bakFile = new File((FWebFile.getCopyFileName2(toFullPath, "-bakFile-")).replace("\\", "/"));
				if (moveFile(to, bakFile) == false)
					return false;
			}
		}
		boolean bRET = false;
		// A rename is tried first. Copy and then delete is the fallback for when renameTo fails.
		if (form.renameTo(to) == true)
			bRET = true;
		if (bRET == false) {
			if (copyFile(form, to, false) == true) {
				if (deleteFile(form) == true)
					bRET = true;
			}
		}
		if (bakFile != null && bakFile.exists() == true) {
			if (bRET == false) {
				if (to.exists())
					to.delete();
				moveFile(bakFile, to);
			} else {
				deleteFile(bakFile);
			}
		}
		return bRET;
	}

	public static boolean moveFile(File form, File to) {
		if (form.exists() == false)
			return false;
		return moveFile(form, to, false);
	}

	/**
	 * Here `to` is a directory and the file keeps its name, e.g. "a/x.txt" with "b" moves to
	 * "b/x.txt".
	 */
	public static boolean moveFile(String form, String to) {
		File fromFile = new File(form.replace("\\", "/"));
		if (fromFile.exists() == false)
			return false;
		File toFile = new File(to.replace("\\", "/"));
		toFile = new File(toFile, fromFile.getName());
		return moveFile(fromFile, toFile, false);
	}

	public static boolean moveFile(String form, String to, boolean bOverWrite) {
		File fromFile = new File(form.replace("\\", "/"));
		if (fromFile.exists() == false)
			return false;
		File toFile = new File(to.replace("\\", "/"));
		toFile = new File(toFile, fromFile.getName());
		return moveFile(fromFile, toFile, bOverWrite);
	}

	/**
	 * Unlike moveFile(String, String), `to` is the full target path, taken after getSymbolicPath.
	 */
	public static boolean moveFile2(String form, String to, boolean bOverWrite) {
		form = getSymbolicPath(form);
		to = getSymbolicPath(to);
		return moveFile(new File(form.replace("\\", "/")), new File(to.replace("\\", "/")), bOverWrite);
	}

	public static void copyFileTime(File from, File to) {
		long time = from.lastModified();
		to.setLastModified(time);
	}

	public static boolean copyFile(String src, String dst, boolean bOverWrite, boolean bSystemFile) {
		return copyFile(new File(src.replace("\\", "/")), new File(dst.replace("\\", "/")), bOverWrite, bSystemFile, false, false);
	}

	public static boolean copyFile(File src, File dst, boolean bOverWrite, boolean bSystemFile) {
		return copyFile(src, dst, bOverWrite, bSystemFile, false, false);
	}

	public static boolean copyFile(String src, String dst, boolean bOverWrite, boolean bSystemFile, boolean bCopySystemDir,
		boolean bCopySystemFile) {
		return copyFile(new File(src.replace("\\", "/")), new File(dst.replace("\\", "/")),
			bOverWrite, bSystemFile, bCopySystemDir, bCopySystemFile);
	}

	/**
	 * Refuses a missing source, a target equal to the source, and any pair that
	 * FWebCommon.FisInPath accepts. A skipped entry counts as success. Directory copying stops at
	 * the first child that fails.
	 */
	public static boolean copyFile(File src, File dst, boolean bOverWrite, boolean bSystemFile, boolean bCopySystemDir,
		boolean bCopySystemFile) {
		boolean bRET = true;
		if (src.exists() == false)
			return false;
		String srcFullName = src.getAbsolutePath();
		String dstFullName = dst.getAbsolutePath();
		if (src.equals(dst))
			return false;
		if (srcFullName.equals(dstFullName))
			return false;
		if (FWebCommon.FisInPath(srcFullName, dstFullName) == true)
			return false;
		File bakFile = null;
		try {
			if (src.isDirectory()) {
				if (dst.exists() == false) {
					// mkdir creates only one level, so the parent of dst must already exist.
					if (dst.mkdir() == false)
						return false;
				}
				String[] files = src.list();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						// with both flags off everything is copied; otherwise ".fsweb." entries are skipped
						// by bCopySystemFile and all other entries by bCopySystemDir
						if ((bCopySystemDir == false && bCopySystemFile == false)
							|| (files[i].startsWith(".fsweb.") ? bCopySystemFile == false : bCopySystemDir == false)) {
							if (copyFile(new File(src, files[i]), new File(dst, files[i]), bOverWrite, bSystemFile,
								bCopySystemDir, bCopySystemFile) == false) {
								bRET = false;
								break;
							}
						}
					}
				}
				// The directory time is set after its children are written, because writing them
				// changes the time of dst.
				copyFileTime(src, dst);
			} else if (src.isFile()) {
				// For files the flags mean "skip": bCopySystemFile skips ".fsweb." files and
				// bCopySystemDir skips all others, returning true without copying.
				if (bCopySystemDir == true || bCopySystemFile == true) {
					if (src.getName().startsWith(".fsweb.")) {
						if (bCopySystemFile == true)
							return true;
					} else {
						if (bCopySystemDir == true)
							return true;
					}
				}
				// When dst exists, overwrite first moves it to a "-bakFile-" name. Without
				// overwrite, a system file is written to the name from getCopyFileName2 instead,
				// and any other file fails.
				if (dst.exists()) {
					if (bOverWrite == true) {
						bakFile = new File((FWebFile.getCopyFileName2(dstFullName, "-bakFile-")).replace("\\", "/"));
						if (moveFile(dst, bakFile) == false)
							return false;
					} else {
						if (bSystemFile == false)
							return false;
						dst = new File((FWebFile.getCopyFileName2(dstFullName, "")).replace("\\", "/"));
					}
				}
				if (src.exists()) {
					FileInputStream fis = new FileInputStream(src);
					FileOutputStream fos = new FileOutputStream(dst);
					byte[] buf = new byte[65536];
					int i = 0;
					while ((i = fis.read(buf)) > 0) {
						fos.write(buf, 0, i);
					}
					fis.close();
					fos.close();
					copyFileTime(src, dst);
				} else {
					bRET = false;
				}
			} else {
				bRET = false;
			}
		} catch (IOException ign) {
			bRET = false;
		}
		// The backup is restored when the copy failed and deleted when it succeeded, so an
		// overwrite never loses the old target on failure.
		if (bakFile != null && bakFile.exists() == true) {
			if (bRET == false) {
				if (dst.exists())
					dst.delete();
				moveFile(bakFile, dst);
			} else {
				deleteFile(bakFile);
			}
		}
		return bRET;
	}


}
