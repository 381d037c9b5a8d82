package keos;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

public class FWebFile {

	// Controller Home Path
	public static String FhomePath = null;

	// License
	private static String License = "";

	// 일반적으로 Modify 할 필요가 없는 부분입니다.
	// Following area does not need to be modified in general.

	/* ************************************************************************ *
	 * 파일 관리에 관련된 Util
	 * Util Relation of file management
	 * ************************************************************************ */

	// 일반폴더를 mirrorFolder뷰를 위한 폴더로 변경
	// Change general folder to the folder for the mirrorFolder view
	public static boolean makeDesktopIni(String srcFolder, String tip1, String tip2) {

		String desktopini = srcFolder + "\\desktop.ini";
		String desktopini2 = srcFolder + "\\.fsweb.desktop.ini";
		String filebuffer;

		filebuffer = "[.ShellClassInfo]";
		filebuffer = filebuffer + "\r\n" + "IconFile=%SystemRoot%\\folder_pw1.ico";
		filebuffer = filebuffer + "\r\n" + "IconIndex=0";

		if (tip1 != null) {
			filebuffer = filebuffer + "\r\n";
			filebuffer = filebuffer + "InfoTip=\"" + tip1 + "\"";
		}

		writeTextFile(desktopini, filebuffer, false);

		filebuffer = "[.ShellClassInfo]";
		filebuffer = filebuffer + "\r\n" + "IconFile=%SystemRoot%\\folder_pw2.ico";
		filebuffer = filebuffer + "\r\n" + "IconIndex=0";

		if (tip2 != null) {
			filebuffer = filebuffer + "\r\n";
			filebuffer = filebuffer + "InfoTip=\"" + tip2 + "\"";
		}

		writeTextFile(desktopini2, filebuffer, false);

		return true;
	}

	public static boolean makeDesktopIni(String srcFolder) {

		return makeDesktopIni(srcFolder, null, null);
	}

	// mirrorFolder용 폴더를 일반폴더로 변경
	// Change the folder for mirrorFolder to general folder
	public static boolean deleteDesktopIni(String srcFolder) {

		deleteFile(srcFolder + "\\desktop.ini");
		deleteFile(srcFolder + "\\.fsweb.desktop.ini");

		return true;
	}

	// 후보 파일1과 2가 같은 파일인지 비교 (존재 여부, 수정 날짜, 파일 크기를 비교)
	// A document to compare whether it is the same document (Existence whether, Date of modification,
	// A file size is compared)
	public static boolean isSameFile(File oldFile, File newFile) {
		if (oldFile.exists() != newFile.exists()) {
			return false;	// Have or not don't make the same 있고 없음이 같지 않음
		} else {	// Compare a date of modification and a size both have. 둘 다 있음이면 수정된 날짜와 사이즈를 비교함
			try {
				if (oldFile.lastModified() == newFile.lastModified()) {
					if (oldFile.length() == newFile.length()) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} catch (Exception e) {
				return false;
			}
		}
	}
	public static boolean isSameFile(String oldFile, String newFile) {
		oldFile = oldFile.replace("\\", "/");
		newFile = newFile.replace("\\", "/");
		return isSameFile(new File(oldFile), new File(newFile));
	}

	// 플로피 디스크 y:/ 을 열어놓아서 발생하는 문제를 잡기위한 부분
	// A part for patching the problem that occurs because open floppy disk "y:(ex)/"
	public static void cleanUpDataFileSystem(String dataPath) {
		deleteFile(dataPath + "\\:");
	}

	//JSP view 파라미터 수신용. UploadBean을 사용하지 않을 경우.
	//JSP view parameter receiving. Check case to use UploadBean.
	public static void search(HttpServletRequest req, HttpServletResponse res, String ResReqSetChar, String inFileTransName, String inFileTransName2, String useBase64Utf8, boolean isFixed, String path, JspWriter out) throws IOException {

		String cmd = "", fname = "";
		int idx, idx2;

		cmd = req.getParameter("enc");
		if (cmd == null) cmd = "";

		fname = req.getParameter("filename");
		if (fname == null) fname = "";

		if (cmd.equals("b64utf8")) {
			fname = FWebDoc.FDecode64Utf8(fname);
		} else {
			fname = new String(fname.getBytes(ResReqSetChar),inFileTransName);
		}

		if (fname.equals("*.*")) {	// Real file delete 실제 파일삭제

			String[] listFile = new File(path.replace("\\", "/")).list();
			for (int i = 0; i < listFile.length; i++) {
				new File(new String(path + "\\" + listFile[i]).replace("\\", "/")).delete();
			}
			out.print("ffileinput.delete.ok/" + fname);

		} else {

			idx = fname.lastIndexOf(System.getProperty("file.separator").toString());
			fname = fname.substring(idx + 1);	// Management getting a file name only for "DIR/FILENAME" format parsing "DIR/FILENAME" 포멧을 관리하기 위해 파일이름만 추출함
			idx2 = fname.lastIndexOf("/");
			fname = fname.substring(idx2 + 1);

			File file = new File(new String(path + "\\" + fname));

			if (file.isFile()) {

				if (file.delete()) {

					out.print("ffileinput.delete.ok/" + fname);

				} else {

					out.print("ffileinput.delete.error/" + fname);
				}

			} else {

				out.print("ffileinput.delete.error.not.access/" + fname);
			}
		}
	}

	// 생성된 미리보기 파일 삭제
	// Delete the created review file
	public static void previewRemakeDeleteFile(HttpServletRequest req, String inFileTransName, String ResReqSetChar, String oraclec, String rootDirs, String folderRev, JspWriter out) throws IOException {

		int i;
		String param = null;
		String fullPath = null;
		String rootName = FWebDoc.getReq(req, "rootname", inFileTransName, ResReqSetChar);
		String folderPath = FWebFile.cnvSharedToLinkedPath(rootName, rootDirs, folderRev, FWebDoc.getReq(req, "folderpath", inFileTransName, ResReqSetChar)).replace("\\", "/");

		fullPath = getFullPath(rootName, rootDirs, getRootPath(rootName, rootDirs, folderRev), folderPath);

		// Read the file list
		//파일 목록 읽기
		param = FWebDoc.getReq(req, "filelist", inFileTransName, ResReqSetChar);
		if (param.length() > 0) {

			String filelist[] = param.split("\n");
			if (filelist != null) {
				for (i = 0; i < filelist.length; i++) {

					if (filelist[i].length() > 0) {

						boolean collect = false;
						String thumbnail = fullPath + "\\" + filelist[i];

						if (!isInsideFolder(fullPath, thumbnail)) continue;

						if (existsFile(getViewFileName(thumbnail))) {
							if (deleteFile(getViewFileName(thumbnail))) collect = true;
						}

						if (existsFile(getThumbFileName(thumbnail))) {
							if (deleteFile(getThumbFileName(thumbnail))) collect = true;
						}

						if (existsFile(getExifFileName(thumbnail))) {
							if (deleteFile(getExifFileName(thumbnail))) collect = true;
						}

						if (collect == true) {
							out.print(getFileName(thumbnail));
							out.print("\n");
						}
					}
				}
			}
		}

	}

	// filePath가 basePath 폴더 아래에 있는지 확인
	// Whether filePath lies below the basePath folder
	private static boolean isInsideFolder(String basePath, String filePath) {
		try {
			java.nio.file.Path base = java.nio.file.Paths.get(basePath.replace("\\", "/")).toAbsolutePath().normalize();
			java.nio.file.Path target = java.nio.file.Paths.get(filePath.replace("\\", "/")).toAbsolutePath().normalize();
			return target.startsWith(base) && !target.equals(base);
		} catch (Exception e) {
			return false;
		}
	}

	// 심볼링 링크 폴더 판별 
	// Determine symbolic link folder
	public static boolean isSymlink(File file) {
		try {
			File fileInDir;
			File dir = file.getParentFile();
			if (dir == null) {
				fileInDir = file;
			} else {
				File canonicalDir = dir.getCanonicalFile();
				fileInDir = new File(canonicalDir, file.getName());
			}
			return !fileInDir.getCanonicalFile().equals(fileInDir.getAbsoluteFile());
		} catch (Exception e) {
			return false;
		}
	}

	// UNIX 전용 심볼링 링크 폴더 판별 
	// UNIX Exclusive symbolic link folder Determining
	public static boolean isSymlinkEx(File file) {
		if (!FWebFile.isUnixFS()) return false;

		try {
			File fileInDir;
			File dir = file.getParentFile();
			if (dir == null) {
				fileInDir = file;
			} else {
				File canonicalDir = dir.getCanonicalFile();
				fileInDir = new File(canonicalDir, file.getName());
			}
			return !fileInDir.getCanonicalFile().equals(fileInDir.getAbsoluteFile());
		} catch (Exception e) {
			return false;
		}
	}

	// 실제 심볼링 링크된 폴더이면서 indexLink 같은지 확인
	// Whether the folder is an actual symbolic link to the same indexLink
	public static boolean isSymbolicLinked(File file, String indexLink) {
		try {
			if (!isSymlink(file)) return false;

			if (indexLink == null) return true;

			return indexLink.equals(file.getCanonicalPath());
		} catch (Exception e) {
			return false;
		}
	}
	public static boolean isSymbolicLinked(String file, String indexLink) {
		file = file.replace("\\", "/");
		return isSymbolicLinked(new File(file), indexLink);
	}

	public static boolean isSymbolicLinked(String file) {
		file = file.replace("\\", "/");
		return isSymbolicLinked(new File(file), null);
	}

	public static boolean isSymbolicLinked(File file) {
		return isSymbolicLinked(file, null);
	}

	// 폴더 안에서 indexLink로 심볼링 링크된 폴더를 찾는다. isRemove이면 찾은 링크를 모두 삭제한다.
	// Finds the folder linked to indexLink inside the folder; with isRemove all found links are deleted
	public static File findSymbolicLinkedFileEx(File file, String indexLink, boolean isRemove) {

		File[] fileList = file.listFiles();
		if (fileList == null) return null;

		for (File fileInDir : fileList) {
			if (fileInDir.isDirectory()  && !fileInDir.getName().startsWith(".fsweb.") == true) {
				if (isSymbolicLinked(fileInDir, indexLink)) {
					if (isRemove) {
						if (!fileInDir.delete()) deleteFile(fileInDir);
					} else {
						return fileInDir;
					}
				}
			}
		}

		return null;
	}

	// indexLink를 Canonical Path로 바꾼 후 findSymbolicLinkedFileEx를 호출한다.
	// Converts indexLink to its canonical path, then calls findSymbolicLinkedFileEx
	public static File findSymbolicLinkedFile(File file, String indexLink, boolean isRemove) {

		if (file.isDirectory() == false) return null;

		try {
			File indexLinkFile = new File(indexLink);
			indexLink = indexLinkFile.getCanonicalPath();
		} catch (Exception e) {
			return null;
		}

		return findSymbolicLinkedFileEx(file, indexLink, isRemove);
	}
	public static File findSymbolicLinkedFile(String file, String indexLink, boolean isRemove) {
		file = file.replace("\\", "/");
		indexLink = indexLink.replace("\\", "/");
		return findSymbolicLinkedFile(new File(file), indexLink, isRemove);
	}

	public static File findSymbolicLinkedFile(String file, String indexLink) {
		return findSymbolicLinkedFile(file, indexLink, false);
	}

	public static void deleteAllSymbolicLinkedFile(String file, String indexLink) {
		findSymbolicLinkedFile(file, indexLink, true);
	}

	// UNIX 대응
	// 공유 폴더와 개인자료 폴더의 링크를 rootPath 아래에 만든다.
	// UNIX response
	// Makes links to the shared folder and the personal folder under rootPath
	public static void makeSymbolicLinkedFileForIAMShared(String rootPath, String dstPath, String linkdir,
			String allLink, String indLink, int sleep) {

		if (allLink != null) {
			makeSymbolicLinkedFileForIAMShared(rootPath, dstPath, linkdir, allLink, false, sleep);
		}
		if (indLink != null) {
			makeSymbolicLinkedFileForIAMShared(rootPath, dstPath, linkdir + "/2.개인자료/" + indLink, indLink, false, sleep);
		}
	}

	public static void makeSymbolicLinkedFileForIAMShared(String rootPath, String dstPath, String linkdir,
			String indexLink, boolean isDeleteUnDstLink, int sleep) {

		if (isUnixFS() == false) return;

		rootPath = rootPath.replace("\\", "/").replace("//", "/");
		dstPath = dstPath.replace("\\", "/").replace("//", "/");
		linkdir = linkdir.replace("\\", "/").replace("//", "/");

		String dstLink = dstPath + "/" + linkdir;
		dstLink = dstLink.replace("//", "/");

		File rootFile = new File(rootPath.replace("\\", "/"));

		if (rootFile.isDirectory() == false) return;

		boolean isFind = false;

		File[] fileList = rootFile.listFiles();
		if (fileList != null) {
			for (File file : fileList) {
				if (file.isDirectory() && !file.getName().startsWith(".fsweb.") == true) {
					try {
						if (isSymlink(file)) {
							String canonicalPath = file.getCanonicalPath();
							if (canonicalPath.equals(dstLink)) {
								isFind = true;

							} else if (isDeleteUnDstLink == true && canonicalPath.startsWith(dstPath + "/")) {
								deleteFile(file);
							}
						}
					} catch (Exception e) {}
				}
			}
		}

		if (isFind == false) {
			if (existsFile(dstLink)) {
				makeSymbolicLinkedFile(rootPath, dstLink, indexLink, sleep);
			}
		}
	}

	// UNIX 대응
	// 공유폴더 링크 복사(백업/복원)
	public static void makeAllSharedFolderLinkCopy(String inFileTransName, String oldFolderRev,
			String FolderRev, String rootDirs, int sleep) {

		if (isUnixFS() == false) return;

		if (oldFolderRev.length() == 0) return;
		if (FolderRev.length() == 0) return;

		// 원본 공유 폴더 경로
		String strOldPath = getRootPath(inFileTransName, rootDirs, oldFolderRev).replace("\\", "/") + "/.fsweb.shared/" + oldFolderRev.toLowerCase();

		// 타겟 공유 폴더 생성 
		String strPath = getRootPath(inFileTransName, rootDirs, FolderRev).replace("\\", "/") + "/.fsweb.shared";
		mkDirsPath(strPath);
		deleteFile(strPath + "/" + oldFolderRev.toLowerCase());

		try {			
			Runtime.getRuntime().exec(new String[] {"cp", "-a", strOldPath, strPath + "/."});
		} catch (IOException e) {
		}
		try {
			Thread.sleep(sleep);
		} catch (InterruptedException e1) {
		}

	}

	// UNIX전용으로 targetPath 아래에 indexLink로의 심볼링 링크를 만든다. 이미 있으면 그 경로를 돌려준다.
	// As for UNIX exclusive, makes a symbolic link to indexLink under targetPath; returns the existing one if found
	public static String makeSymbolicLinkedFile(String targetPath, String indexLink, String dstName) {
		return makeSymbolicLinkedFile(targetPath, indexLink, dstName, 300);
	}
	public static String makeSymbolicLinkedFile(String targetPath, String indexLink, String dstName, int sleep) {
		if (isUnixFS() == false) return null;

		indexLink = indexLink.replace("\\", "/");
		targetPath = targetPath.replace("\\", "/");

		File symLink = findSymbolicLinkedFile(targetPath, indexLink);
		if (symLink != null) return symLink.getAbsolutePath();	// 기존에 링크파일있음

		if (dstName == null || dstName.equals("")) dstName = getFileName(indexLink);	// 이름을 지정하지 않을 경우

		if (mkDirsPath(targetPath)) {
			String newPath = targetPath + "/" + dstName;
			if (existsFile(newPath)) newPath = getCopyFileName2(newPath, "");	// 동일이름 존재시 새이름 부여
			newPath = newPath.replace("\\", "/");
			try {
				Runtime.getRuntime().exec(new String[] {"ln", "-s", indexLink, newPath});
			} catch (IOException e) {
				return null;
			}

			// 링크가 바로 인식되지 않으므로 sleep 밀리초 동안 쉬게한다.
			try {
				Thread.sleep(sleep);
			} catch (InterruptedException e1) {
			}
			return newPath;
		}
		return null;
	}

	// 위의 makeSymbolicLinkedFile 컨셉과 동일하게 동작하는 부분
	// Above makeSymbolicLinkedFile concept, the portion that acts in the same manner

	public static boolean isSymbolicLinkedPath(String targetPath) {
		if (isUnixFS() == false) return false;
		return isSymbolicLinked(targetPath);
	}

	public static boolean isSymbolicLinkedPath(File targetPath) {
		return isSymbolicLinked(targetPath, null);
	}

    // getSymbolicPath 윈도우에서는 입력된 값을 넘겨주고
    // 유닉스에서는 심볼링 링크일 경우 실제 파일의 Cononical Path를 넘겨줌
    // In the getSymbolicPath Windows hands over the input values, And passes them Cononical Path of an actual file
    // if it is a symbolic link to UNIX
	public static String getSymbolicPath(String filePath) {
		if (isUnixFS() == false) return filePath;

		File file = new File(filePath.replace("\\", "/"));

		try {
			String realPath = file.getCanonicalPath();

			if (file.getAbsolutePath().equals(realPath)) {
				return filePath;
			} else {
				return realPath;
			}
		} catch (Exception e) {
			return filePath;
		}
	}

	// 사용자 저장소의 절대 경로 얻기(윈도우/유닉스 대응)
	// Absolute path of the users storage
	public static String getUserAbsoluteRootPath(String rootDirs, String userid) {
		String userRootPath = rootDirs + "\\" + userid.toLowerCase().trim();
		if (FWebFile.isUnixFS() == true) {	// Unix 이라면
			return getSymbolicPath(userRootPath.replace("\\", "/"));
		}
		userRootPath = userRootPath.replace("\\", "/");
		return userRootPath;
	}

	// 루트 경로 바로 아래의 폴더 이름을 사용자 ID로 돌려준다.
	// Returns the first folder name below the root path as the user id
	public static String getUserIDByFilePath(String userRootPath, String inputPath) {

		String userID = null;

		userRootPath = userRootPath.replace("\\", "/");
		inputPath = inputPath.replace("\\", "/");

		String restPath = inputPath.substring(userRootPath.length());
		if (restPath.length() > 0) {
			restPath = restPath.substring(1);
			int idx = restPath.indexOf("/");
			if (idx > 1) userID = restPath.substring(0, idx);
		}

		return userID;
	}

	public static String getUserIDByFile(String userRootPath, File inputFile) {

		return getUserIDByFilePath(userRootPath, inputFile.getAbsolutePath());
	}

	public static void backupLogFiles(String backupPath, String rootPath, String prfix, long maxsize, boolean isDelete) {

		// 백업폴더가 없다면 생성시킨다
		if (isUnixFS() == false) return;

		boolean isSuccess = true;
		if (existsFile(backupPath) == false) {
			isSuccess = mkDirsPath(backupPath);
		}
		if (isSuccess == false) return;

		Date theDate = new Date();

		SimpleDateFormat fm = new java.text.SimpleDateFormat("yyyyMMdd");
		String date = fm.format(theDate);
		fm = new java.text.SimpleDateFormat("HHmmss");
		String time = fm.format(theDate);

		String dstPath = null;
		rootPath = rootPath.replace("\\", "/");
		File rootFolder = new File(rootPath);

		if (rootFolder.isDirectory() == true) {

			// 전체파일크기를 체크한다.
			if (usedFileSize(rootFolder, false) > maxsize) {

				dstPath = backupPath.replace("\\", "/") + "/" + prfix + date + time + "_" + getFileName(rootPath);
				File desFolder = new File(dstPath);

				if (desFolder.mkdirs() == true) {

					File fileList[] = rootFolder.listFiles();
					if (fileList != null) {
						for (int i = 0; i < fileList.length; i++) {
							if (fileList[i].isFile() == true) {
								if (isDelete == true) {
									deleteFile(fileList[i]);
									deleteFile(desFolder);
								} else {
									// 폴더이동
									moveFile(fileList[i], new File(dstPath + "/" + fileList[i].getName()), true);
								}
							}
						}
					}
				}
			}

		} else if (rootFolder.isFile()) {
			// 파일 크기를 체크한다
			//check the size of files.
			if (rootFolder.length() > maxsize) {
				dstPath = backupPath.replace("\\", "/") + "/" + prfix + date + time + "_" + getFileName(rootPath);
				if (isDelete == true) {
					deleteFile(rootFolder);
				} else {
					moveFile(rootFolder, new File(dstPath), true);
				}
			}
		}
	}

	public static void backupLogFiles(String backupPath, String rootPath, String prfix, long maxsize) {
		backupLogFiles(backupPath, rootPath, prfix, maxsize, false);
	}

	// 윈도우가 아닐경우 UTF-8 파일인지 체크하고 아닐경우는 변경해 준다.
	//If it is not in Windows, check out the UTF-8 file whether it is. If it is not, change it.
	public static void chkUTF8file(String filepath, String scrCSName) {

		if (FWebCommon.isUTF8(filepath.replace("\\", "/")) == false) {
			long lasttime = new File(filepath.replace("\\", "/")).lastModified();	// 날짜를 기록함
			scrCSName = (scrCSName == null) ? "euc-kr" : scrCSName;
			writeFile(filepath, readFile(filepath, scrCSName, "\r\n").toString(), "UTF-8");
			new File(filepath.replace("\\", "/")).setLastModified(lasttime);	// 원래 날짜로 복구
		}

	}

	// 윈도우가 아닐경우 UTF-8 파일인지 체크하고 아닐경우는 변경해 준다.
	//If it is not in Windows, check out the UTF-8 file whether it is. If it is not, change it.
	public static void chkUTF8file(File filepath, String scrCSName, String mainName) {

		File fileList[] = filepath.listFiles();

		if (fileList != null) {
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isFile() == true) {			
					if (mainName == null || fileList[i].getName().toLowerCase().endsWith(mainName)) {
						chkUTF8file(fileList[i].getAbsolutePath(), scrCSName);
					}
				}
			}
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory() == true) {
					if (fileList[i].getName().toLowerCase().endsWith(".files") == false) {	// ".files"는 생략				
						chkUTF8file(fileList[i], scrCSName, mainName);
					}
				}
			}
		}

	}

	// 왕창 큰 파일 두파일 합치기
	public static boolean mergeFile(String inSouceFileName, String inTargetFileName) {

		FileInputStream fis = null;
		FileOutputStream fos = null;

		if (existsFile(inSouceFileName) == false) return false;

		// 최대 64킬로 바이트씩 읽어서 저장
		byte[] buffer = new byte[65536];
		int len;
		boolean isOK = true;

		if (existsFile(inTargetFileName) == false) {
			if (writeFile(inTargetFileName, "", "utf-8") == false) return false;
		}

		try {
			fis = new FileInputStream(inSouceFileName.replace("\\", "/"));
			fos = new FileOutputStream(inTargetFileName.replace("\\", "/"), true);

			while ((len = fis.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
		} catch (IOException e) {
			isOK = false;
		} finally {
			try { if (fis != null) fis.close(); } catch (IOException e) {}
			try { if (fos != null) fos.close(); } catch (IOException e) {}
		}

		return isOK;
	}

	// 플러그인 웹 프로그램의 Last Modification Time을 다이나믹하게 가져와서 녹여넣는다. 
	//Dynamically get to fuse the Last Modification Time of the plug-in Web program. 
	//get the version for plugin jar file by using last modified time.
	public static String getPluginJarAppletVersion(String pluginFileRelativePath) {

		String plugin = FhomePath + "\\plugin\\" + pluginFileRelativePath;	
		String paramVer = String.valueOf(new File(plugin.replace("\\", "/")).lastModified() / 1000l);
		paramVer = paramVer.substring(0, 2) + "." + paramVer.substring(2, 4)+ "." + paramVer.substring(4, 6)+ "." + paramVer.substring(6);

		return paramVer;
	}

	// 캐시 실행, 일반 실행 구분
	// Compare cache execution, common performance
	public static String getPluginJarAppletParam(String[] fJarList, boolean fCachePlugin) {

		String retVal = "";
		int i;

		if (fCachePlugin == false) {

			for (i = 0; i < fJarList.length; i++) {
				if (i == 0) {
					retVal = "<PARAM NAME='archive' VALUE='";
				} else {
					retVal += ", ";
				}
				retVal += fJarList[i];
				if (i == fJarList.length - 1) retVal += "'>";
			}

		} else {	

			for (i = 0; i < fJarList.length; i++) {
				if (i == 0) {
					retVal += "<PARAM NAME='cache_archive' VALUE='";
				} else {
					retVal += ", ";
				}
				retVal += fJarList[i];
				if (i == fJarList.length - 1) retVal += "'>";
			}
			for (i = 0; i < fJarList.length; i++) {
				if (i == 0) {
					retVal += "<PARAM NAME='cache_version' VALUE='";
				} else {
					retVal += ", ";
				}
				retVal += getPluginJarAppletVersion(fJarList[i]);
				if (i == fJarList.length - 1) retVal += "'>";
			}
		}

		return retVal;

	}

	/* ************************************************************************ *
	 * 라이센스 및 기타
	 * License and others
	 * ************************************************************************ */

	public static String getLicense(int licenseNum) {

		if (licenseNum == -1) {
			return License;
		} else {
			return getLicense();
		}

	}

	public static String getLicense() {

		String license = "";

		license +=	"****************************************************************************************" + "\r\n";
		license +=	"License of the FStyleWeb Java Library" + "\r\n";
		license +=	"****************************************************************************************" + "\r\n";
		license +=	"Source Name : FWebFile.java" + "\r\n";
		license +=	"Version : 1.1 (2010.12.02)" + "\r\n";
		license +=	" " + "\r\n";
		license +=	"Copyright (C) 2009 Sample Vendor, Inc. All Rights Reserved." + "\r\n";
		license +=	"This code is designed by Sample Vendor" + "\r\n";
		license +=	"License information is http://www.vendor.example/fstyleweb/license.htm" + "\r\n";
		license +=	"***************************************************************************************" + "\r\n";

		return license;
	}

	public static String getLicenseHTML() {
		return getLicense().replace("\r", "").replace("\n", "<br>");
	}

}
