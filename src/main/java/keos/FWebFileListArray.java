/*
 * Measures and lists directory contents on disk. One group of methods walks a tree to total its
 * bytes, carrying them through GB/MB/KB/byte fields, and formats that total as text; countFileSize
 * walks again to return a byte total while raising the FileCount and DirCount fields. Another
 * group fills the shared FileListArray with names or paths, either by listing one folder with an
 * extension filter or by recursing. newFileListArray must run first, since adds are dropped while
 * the list is null. currentFileIndexInfo builds on listOfFiles to find a file's position and its
 * wrap-around neighbours.
 */
package keos;

import cloud10.com.C10FileUtil;

public class FWebFileListArray {
	/**
	 * Both counters keep growing across countFileSize calls; only clearFileDirCount and the
	 * constructor reset them.
	 */
	private int FileCount = 0; // countFileSize() 에서 집계됩니다.
	private int DirCount = 0; // countFileSize() 에서 집계됩니다.
	
	// usedFileSizeEx() 에서 디렉토리 전체의 용량을 단위별로 누적하기 위해서 사용하는 변수임
	private long FileSizeExGB = 0L;
	/**
	 * After each plusFileSizeEx call the byte, KB and MB parts each stay below 1024 while the GB
	 * part has no cap, so the total is GB*1024^3 + MB*1024^2 + KB*1024 + bytes.
	 */
	private long FileSizeExMB = 0L;
	private long FileSizeExKB = 0L;
	private long FileSizeEx = 0L;
	
	/**
	 * Stays null until newFileListArray runs; while null, adds and deletes do nothing,
	 * lengthFileListArray gives -1 and the getters give null.
	 */
	private java.util.ArrayList<String> FileListArray = null;
	
	public FWebFileListArray() {
		FileCount  = 0;
		DirCount = 0;
		FileSizeExGB = 0L;
		FileSizeExMB = 0L;
		FileSizeExKB = 0L;
		FileSizeEx = 0L;
		FileListArray = null;
	}
	
	public void initFileSizeEx() {
		FileSizeExGB = 0L;
		FileSizeExMB = 0L;
		FileSizeExKB = 0L;
		FileSizeEx = 0L;
	}
	
	/**
	 * Adds nsize to the byte part and carries upward. Example: 1000 bytes plus 2000 gives 3000, so
	 * 2 goes to KB and 952 bytes remain; the KB check only runs after a byte carry because that is
	 * the only step that changes KB.
	 */
	public void plusFileSizeEx(long nsize) {
		long temp = 0L;
		FileSizeEx = FileSizeEx + nsize;
		if (FileSizeEx >= 1024L) { // KB 단위로 넘침
			temp = FileSizeEx / 1024L; // KB 단위에서 절사
			FileSizeExKB = FileSizeExKB + temp;
			
			FileSizeEx = FileSizeEx % 1024L;
			if (FileSizeExKB >= 1024L) { // MB 단위로 넘침
				temp = FileSizeExKB / 1024L;
				FileSizeExMB = FileSizeExMB + temp;
				
				FileSizeExKB = FileSizeExKB % 1024L;
				if (FileSizeExMB >= 1024L) { // GB 단위로 넘침
					temp = FileSizeExMB / 1024L;
					FileSizeExGB = FileSizeExGB + temp;
					
					FileSizeExMB = FileSizeExMB % 1024L;
				}
			}
		}
	}

	/**
	 * Adds the length of each file listed below f, recursing into subdirectories; directories add
	 * no size themselves, and a plain file passed as f adds nothing. Totals are not reset here, so
	 * call initFileSizeEx first or use usedFileSizeEx. A null array from listFiles is skipped.
	 */
	public void checkFileSizeEx(java.io.File f) {
		if (f != null) {
			if (f.exists()) {
				java.io.File[] array = f.listFiles();
				if (array != null) {
					for (java.io.File child : array) {
						if (child.isDirectory()) checkFileSizeEx(child);
						else plusFileSizeEx(child.length());
					}
				}
			}
		}
	}
	
	/**
	 * Resets the totals, walks f and reports the size in the largest nonzero unit, with up to two
	 * decimals taken from the next unit down. Example: 1 GB and 512 MB gives (1024 + 512) / 1024 =
	 * 1.5, shown as "1.5 GB"; a total under 1 KB is shown as a whole byte count.
	 */
	public String usedFileSizeEx(java.io.File f) {
		String strRt = "0 BYTE";
		double num=0;
		java.text.NumberFormat formatter = null;
		initFileSizeEx();
		checkFileSizeEx(f);
		if (FileSizeExGB > 0) {
			// Only the GB and MB parts enter this figure; KB and bytes are left out.
			num = (FileSizeExGB * 1024L)+FileSizeExMB;
			num = num / 1024;
			formatter = new java.text.DecimalFormat("#,###.##");
			strRt = formatter.format(num) + " GB";
		} else if (FileSizeExMB > 0) {
			num = (FileSizeExMB * 1024L)+FileSizeExKB;
			num = num / 1024;
			formatter = new java.text.DecimalFormat("#,###.##");
			strRt = formatter.format(num) + " MB";
		} else if (FileSizeExKB > 0) {
			num = (FileSizeExKB * 1024L)+FileSizeEx;
			num = num / 1024;
			formatter = new java.text.DecimalFormat("#,###.##");
			strRt = formatter.format(num) + " KB";
		} else {
			strRt = Long.toString(FileSizeEx) + " BYTE";
		}
		return strRt;
	}
	
	public String usedFileSizeEx(String fname) {
		// Backslashes are turned into forward slashes before the path is opened.
		return usedFileSizeEx(new java.io.File(fname.replace("\\", "/")));
	}
	
	public String usedFileSizeEx(String fname, String pname) {
		// fname and pname are joined with a backslash, then every backslash becomes a slash.
		return usedFileSizeEx(new java.io.File(new String(fname + "\\" + pname).replace("\\", "/")));
	}
	
	public String usedFileSizeEx(String fname, String pname, String subfolder) {
		String temp = "";
		// With an empty subfolder this matches the two-argument form; otherwise the subfolder name
		// gets an F in front, so subfolder "3" gives fname/pname/F3.
		if (subfolder.length() == 0)
			temp = new String(fname + "\\" + pname);
		else
			temp = new String(fname + "\\" + pname + "\\F" + subfolder);
		temp = temp.replace("\\", "/");
		return usedFileSizeEx(new java.io.File(temp));
	}
	
	// 해당 디렉토리 전체의 파일수와 용량을 구함, level 은 심볼릭 링크 깊이를 의미함
	public long countFileSize(String fr, java.io.File f, int level) {
		// Returns the byte total of f and everything below it; level counts the symlinked
		// directories entered on the current path.
		long nCnt = 0;
		if (f.exists()) {
			if (f.isDirectory()) {
				// 심볼릭 링크는 한 단계까지만 따라가고, 그 이상은 0으로 처리한다.
				if (FWebFile.isSymlink(f)) {
					// A symlinked directory is followed only when level is 0; a second one found
					// inside it returns 0 and is neither counted nor walked. Ordinary directories
					// pass level on unchanged.
					if (level > 0) {
						return nCnt;
					} else {
						level++;
					}
				}
				
				// The starting directory is counted too when it passes these checks. Directories
				// flagged by isAttachedFileName are not counted but are still walked, while those
				// flagged by isNotListFileName are neither counted nor walked.
				if (FWebFile.isAttachedFileName(f) == false && FWebFile.isNotListFileName(f) == false) {
					DirCount++;
				}
				if (FWebFile.isNotListFileName(f) == false) {
					String[] v = f.list();
					if (v != null) {
						for (int i = 0; i < v.length; i++) nCnt += countFileSize(fr, new java.io.File(f, v[i]) , level);
					}
				}
			} else {
				// In album mode only .jpg files, in any case, that are not preview names are
				// counted and sized; every other file adds nothing.
				if (fr.equals("album")) {
					if (FWebFile.isPreViewFileName(f) == false) {
						if (FWebFile.getFileExt(f.getName()).toLowerCase().equals("jpg")) {
							FileCount++;
							// When C10FileUtil.isEncryptedFile is true the size comes from
							// getFileHeaderInfoLong_FileSize rather than f.length().
							if ( C10FileUtil.isEncryptedFile(f.getAbsolutePath()) == true ) {
								nCnt += C10FileUtil.getFileHeaderInfoLong_FileSize(f.getAbsolutePath());
							} else {
								nCnt += f.length();
							}
						}
					}
					
				} else {
					// Files whose parent is an attached-name folder add their bytes but do not
					// raise FileCount.
					if (FWebFile.isAttachedFileName(f.getParent()) == true) { // 상위폴더가 첨부파일인 경우
						if ( C10FileUtil.isEncryptedFile(f.getAbsolutePath()) == true ) {
							nCnt += C10FileUtil.getFileHeaderInfoLong_FileSize(f.getAbsolutePath());
						} else {
							nCnt += f.length();
						}
					} else {
						// Other files are counted and sized only if they are neither not-list nor
						// preview names.
						if (FWebFile.isNotListFileName(f) == false && FWebFile.isPreViewFileName(f) == false) {
							FileCount++;
							if ( C10FileUtil.isEncryptedFile(f.getAbsolutePath()) == true ) {
								nCnt += C10FileUtil.getFileHeaderInfoLong_FileSize(f.getAbsolutePath());
							} else {
								nCnt += f.length();
							}
						}
					}
				}
			}
		}
		return nCnt;
	}
	
	// 해당 디렉토리 전체의 파일수와 용량을 구함
	public long countFileSize(String fr, java.io.File f) {
		// Starts at level 0 so one level of symlinked directories is followed.
		return countFileSize(fr, f, 0);
	}
	public long countFileSize(String fr, String fname) {
		return countFileSize(fr, new java.io.File(fname.replace("\\", "/")));
	}
	
	public int getFileCount() {
		return FileCount;
	}
	
	public int getDirCount() {
		return DirCount;
	}
	
	// countFileSize() 실행 전에 FileCount = 0, DirCount = 0 으로 초기화 함
	public void clearFileDirCount() {
		FileCount = 0;
		DirCount = 0;
	}
	
	/*
	 * 파일 리스트 배열 생성
	 */
	public void newFileListArray() {
		// Replaces any earlier list, so entries from a previous listing are discarded.
		FileListArray = new java.util.ArrayList<String>();
	}
	
	public void addFileListArray(String fname) {
		if (FileListArray != null) {
			FileListArray.add(fname);
		}
	}
	
	public void deleteFileListArray(int idx) {
		if (FileListArray != null) FileListArray.remove(idx);
	}
	
	public int lengthFileListArray() {
		// -1 means no list exists yet, as distinct from 0 for an empty list.
		if (FileListArray == null) return -1;
		else return FileListArray.size();
	}
	
	public String getFileListArray(int idx) {
		if (FileListArray == null) return null;
		return FileListArray.get(idx);
	}
	
	public String getFileListArray(int idx, String rpath) {
		if (FileListArray == null) return null;
		String strRt = FileListArray.get(idx);
		// Strips the first rpath.length() characters, so entries are expected to begin with rpath;
		// an entry shorter than rpath throws StringIndexOutOfBoundsException.
		strRt = strRt.substring(rpath.length());
		return strRt;
	}

	// 해당 디렉토리의 확장자를 필터링한 전체의 파일 리스트만 구함
	public String[] listOfFiles(String rpath, String filterexts) throws java.io.IOException {
		// Each call starts a fresh list, so whatever the list held before is lost.
		this.newFileListArray();
		String filterext = null;
		String[] filterexts_array = null;
		
		if (filterexts != null) {
			filterext = filterexts.toLowerCase();
			// A filter with semicolons becomes a set of suffixes, e.g. "jpg;png" gives
			// {"jpg","png"}; one without is used as a single suffix, and null keeps every name.
			// Matching is a lowercase endsWith, so "Photo.PNG" passes "png".
			if (filterext.indexOf(";") >= 0) {
				filterexts_array = filterext.split(";");
			}
		}
		String[] strRt = null;
		java.io.File uplDir = new java.io.File(rpath.replace("\\", "/"));
		String[] uplFile;
		
		if (uplDir.isDirectory() == true) {
			uplFile = FWebFile.dirList(uplDir);
			if (uplFile != null) {
				for (int i = 0; i < uplFile.length; i++) {
					// Not-list and preview names are dropped before the filter is applied.
					if ((FWebFile.isNotListFileName(uplFile[i]) == false) && (FWebFile.isPreViewFileName(uplFile[i]) == false)) {
						String uplFile_lc = uplFile[i].toLowerCase();
						if (filterexts_array != null) {
							for (int j = 0; j < filterexts_array.length; j++) {
								if (uplFile_lc.endsWith(filterexts_array[j])) {
									this.addFileListArray(uplFile[i]);
									break;
								} else {
									continue;
								}
							}
						} else {
							if (filterext != null) {
								if (uplFile_lc.endsWith(filterext)) {
									this.addFileListArray(uplFile[i]);
								}
							} else {
								this.addFileListArray(uplFile[i]);
							}
						}
					}
				}
			}
		}
		 
		// Returns null, not an empty array, when nothing matched or rpath is not a directory.
		int asize = this.lengthFileListArray();
		if ( asize > 0 ) {
			strRt = new String[asize];
			for (int i = 0; i < asize; i++) strRt[i] = this.getFileListArray(i);
		}
		
		return strRt;
	}
	
	// 해당 디렉토리의 전체의 파일 리스트만 구함
	// filterext 가 null 일경우 확장자 필터링을 하지 않음
	public String[] listOfFiles(String rpath) throws java.io.IOException {
		return listOfFiles( rpath, null );
	}
	
	// rpath:물리적경로, spath:가상경로 
	public void listSubFiles_FileListArray(String rpath, String spath, boolean ism) {
		// Directory File
		java.io.File mydir = new java.io.File(rpath.replace("\\", "/"));
		String[] fm;
		// Appends to the current list without creating one, so newFileListArray must be called
		// first. With ism false, not-list and preview names are skipped; with ism true every entry
		// is kept.
		if (mydir.isDirectory() == true) {
			fm = FWebFile.dirList(mydir);
			if (fm != null) {
				for(int i = 0; i < fm.length; i++) {
					if (ism == false) {
						if (FWebFile.isNotListFileName(fm[i]) == true) {
							continue;
						}
						if (FWebFile.isPreViewFileName(fm[i]) == true) {
							continue;
						}
					}
					java.io.File myfile = new java.io.File(mydir, fm[i]);
					// Entries are stored as spath plus a backslash and the name; each directory is
					// added before its contents, giving a depth-first, parent-first order.
					if (myfile.isFile()) addFileListArray(spath + "\\" + fm[i]);
					else if (myfile.isDirectory()) {
						addFileListArray(spath + "\\" + fm[i]);
						listSubFiles_FileListArray(rpath + "\\" + fm[i], spath + "\\" + fm[i], ism);
					}
				}
			}
		}
	}
	
	/*
	 * Remote Postable Blog List*/
	public boolean isRemotePostableBlogFile(java.io.File f) {
		if (f.isFile() == false) {
			return false;
		}
		String path = f.getAbsolutePath();
		// Reads fields 5 to 9 through FWebFile.readTextFile. The file qualifies only when field 5
		// is exactly "true", fields 6, 8 and 9 are non-empty and field 7 is non-null; field 7 may
		// be empty.
		String IsURLPosting = FWebFile.readTextFile(path, 5);
		String HtmlURL = FWebFile.readTextFile(path, 6);
		String HtmlCharEncodingMT = FWebFile.readTextFile(path, 7);
		String InterCharEncoding = FWebFile.readTextFile(path, 8);
		String OpenAPIKey = FWebFile.readTextFile(path, 9);
		if (IsURLPosting == null) {
			return false;
		} else if (IsURLPosting.length() == 0) {
			return false;
		} else {
			if (IsURLPosting.equals("true") == false) {
				return false;
			}
		}
		if (HtmlURL == null) {
			return false;
		} else if (HtmlURL.length() == 0) {
			return false;
		}
		if (HtmlCharEncodingMT == null) {
			return false;
		}
		if (InterCharEncoding == null) {
			return false;
		} else if (InterCharEncoding.length() == 0) {
			return false;
		}
		if (OpenAPIKey == null) {
			return false;
		} else if (OpenAPIKey.length() == 0) {
			return false;
		}
		return true;
	}
	
	public void listOfFileListArrayRemotePostableBlogs(java.io.File folder) {
		// Appends qualifying files of folder first, then recurses into its subfolders in the same
		// order, so a folder's matches come before those of its subfolders. Needs newFileListArray
		// beforehand.
		if (folder == null) return;
		if (folder.exists() == false) return;
		if (folder.isDirectory() == false) return;
		java.io.File[] listOfFiles = folder.listFiles();
		int i;
		if (listOfFiles == null) {
			return;
		} else if (listOfFiles != null) {
			// Entries are sorted with FWebFileSort only when FWebFile.isUnixFS() is true;
			// otherwise listFiles order is kept.
			if (FWebFile.isUnixFS() == true) java.util.Arrays.sort(listOfFiles, new FWebFileSort());
			for (i = 0; i < listOfFiles.length; i++) {
				if (isRemotePostableBlogFile(listOfFiles[i]) == true) addFileListArray(listOfFiles[i].getAbsolutePath());
			}
			for (i = 0; i < listOfFiles.length; i++) {
				if (listOfFiles[i].isDirectory()) listOfFileListArrayRemotePostableBlogs(listOfFiles[i]);
			}
		}
	}
	
	public void listOfFileListArrayRemotePostableBlogs(String dir) {
		listOfFileListArrayRemotePostableBlogs(new java.io.File(dir.replace("\\", "/")));
	}

	// 해당 디렉토리 전체의 파일 리스트에서 해당 파일의 순번을 구함
	// 추가 해당 디렉토리 전체의 파일 리스트에서 해당 파일의 이전 그리고 다음 파일을 구함
	public String[] currentFileIndexInfo(String rpath, String name, String filterext) throws java.io.IOException {
		// Slots hold the 1-based position, the list size, the previous name and the next name,
		// wrapping at both ends. Example: list {a, b, c} with name "B" gives {"2","3","a","c"};
		// name "a" gives {"1","3","c","b"}.
		String[] strRt = new String[4];
		strRt[0] = "0";
		strRt[1] = "0";
		strRt[2] = "";
		strRt[3] = "";
		String name_lc = name.toLowerCase();
		// strRt[0]:CURRENT_PAGE_INDEX, strRt[1]:MAX_PAGE_INDEX, strRt[2]:PREV_FILE_NAME, strRt[3]:NEXT_FILE_NAME
		
		String[] uplFile = this.listOfFiles( rpath, filterext );
		// Calling this replaces FileListArray with the filtered listing of rpath; a null listing
		// leaves {"0","0","",""}.
		if ( uplFile != null ) {
			for ( int i = 0; i < uplFile.length; i++ ) {
				if ( name_lc.equals( uplFile[i].toLowerCase() ) == true ) {
					strRt[0] = Integer.toString( i+1 ); // CURRENT_PAGE_INDEX
					strRt[1] = Integer.toString(uplFile.length); // MAX_PAGE_INDEX
					// 처음파일이면 이전파일이 마지막 파일이다
					if ( i == 0 && uplFile.length > 1 ) { // 처음파일이다
						strRt[2] = uplFile[uplFile.length-1]; // PREV_FILE_NAME
						strRt[3] = uplFile[i+1]; // NEXT_FILE_NAME
						// 마지막 파일이면 다음 파일이 첫번째 파일이다
					} else if ( i == uplFile.length-1 && uplFile.length > 1 ) {
						strRt[2] = uplFile[i-1]; // PREV_FILE_NAME
						strRt[3] = uplFile[0]; // NEXT_FILE_NAME
					} else { // 중간 파일이다
						// A single-file list lands here with i 0 and gets no neighbours, giving
						// {"1","1","",""}.
						if ( uplFile.length > 1 ) {
							strRt[2] = uplFile[i-1]; // PREV_FILE_NAME
							strRt[3] = uplFile[i+1]; // NEXT_FILE_NAME
						}
					}
					break;
				} else {
					continue;
				}
			}
			
			// When the name is not found, the first file is treated as current.
			if ( strRt[0].equals("0") && strRt[1].equals("0") ) { // 일치하는 파일이 없으면 첫번째 파일로 간주한다
				if ( uplFile.length > 0 ) {
					strRt[0] = "1"; // CURRENT_PAGE_INDEX
					strRt[1] = Integer.toString( uplFile.length ); // MAX_PAGE_INDEX
					// 이전파일이 마지막 파일이다
					if ( uplFile.length > 1 ) {
						strRt[2] = uplFile[uplFile.length-1]; // PREV_FILE_NAME
						strRt[3] = uplFile[1]; // NEXT_FILE_NAME
					}
				} else {
					strRt[0] = "0";
					strRt[1] = "0";
				}
			}
		}

		return strRt;
	}
	
	// 해당 디렉토리 전체의 파일 리스트에서 해당 파일의 순번을 구함
	public String[] currentFileIndexInfo(String filename, String filterext) throws java.io.IOException {
		// Splits filename into its folder and name with FWebFile helpers.
		return currentFileIndexInfo( FWebFile.getPathName(filename), FWebFile.getFileName(filename), filterext );
	}
	
	public String[] getILinkFileList(String strpath) {
		String[] strRt = null;
		try {
			strRt = this.listOfFiles(strpath);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return strRt;
	}

	public String getLicense() {
		String strRt = "";
		strRt = strRt + "****************************************************************************************\r\n";
		strRt = strRt + "License of the FStyleWeb Java Library\r\n";
		strRt = strRt + "****************************************************************************************\r\n";
		strRt = strRt + "Source Name : FWebFile.java\r\n";
		strRt = strRt + "Version : 1.1 (2010.12.02)\r\n";
		strRt = strRt + " \r\n";
		strRt = strRt + "Copyright (C) 2009 Norvale, Inc. All Rights Reserved.\r\n";
		strRt = strRt + "This code is designed by Norvale\r\n";
		strRt = strRt + "License information is http://norvale.example/fstyleweb/license.htm\r\n";
		strRt = strRt + " \r\n";
		strRt = strRt + "본 코드는 Norvale 에서 제작되었으며 모든 저작권은 Norvale 에 있습니다.\r\n";
		strRt = strRt + "본 코드에 대한 사용 문의는 http://norvale.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
		strRt = strRt + "***************************************************************************************\r\n";
		return strRt;
	}
	
	public String getLicenseHTML() {
		String strRt = "";
		// Carriage returns are dropped and each newline becomes <br> for HTML display.
		strRt = getLicense().replace("\r", "").replace("\n", "<br>");
		return strRt;
	}
}
