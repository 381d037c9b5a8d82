/*
 * Serves a web drive's file-system calls over servlet and JSP output, answering each request as
 * plain text or raw bytes. Requests arrive as backslash paths, which are turned into forward-slash
 * java.io.File paths before any disk access. Listing, create and attribute calls all report
 * entries through GetFileAttr and the FileList or FileListEx record writers, so every listing
 * shares one slash-separated layout. Times are sent as high and low 32-bit halves of a FILETIME
 * value and converted back by WinFileTimeToJavaFileTime. Failures are reported as error-code
 * strings, or as no output when an exception is swallowed.
 */
package keos;

import cloud10.com.C10FileUtil;

import java.io.File;

// KWebDrive 전용 함수 모음

public class FWebDrive {
    /**
     * Milliseconds between the FILETIME epoch and the Java epoch; it is added before scaling by
     * 10000 to 100ns units, and subtracted after dividing by 10000 on the way back.
     */
    private static long TIME_DIFFERENCE_IN_MILLISECONDS = 11644473600000L;

    /**
     * Returned and printed as -1 when a path does not exist or its attributes cannot be read.
     */
    private final static long INVALID_FILE_ATTRIBUTES = -1;

    /**
     * Access-right bits in the Win32 CreateFile layout; pairs with equal values name the same bit
     * as it applies to files and to directories.
     */
    private final static long FILE_READ_DATA = 1;
    private final static long FILE_LIST_DIRECTORY = 1;

    private final static long FILE_WRITE_DATA = 2;
    private final static long FILE_ADD_FILE = 2;

    private final static long FILE_APPEND_DATA = 4;
    private final static long FILE_ADD_SUBDIRECTORY = 4;
    private final static long FILE_CREATE_PIPE_INSTANCE = 4;

    private final static long FILE_READ_EA = 8;
    private final static long FILE_WRITE_EA = 16;

    private final static long FILE_EXECUTE = 32;
    private final static long FILE_TRAVERSE = 32;

    private final static long FILE_DELETE_CHILD = 64;
    private final static long FILE_READ_ATTRIBUTES = 128;
    private final static long FILE_WRITE_ATTRIBUTES = 256;

    //CreateAttributes (Edit)
    private final static long FILE_SHARE_READ = 0x00000001;
    private final static long FILE_SHARE_WRITE = 0x00000002;
    private final static long FILE_SHARE_DELETE = 0x00000004;

    /**
     * Creation dispositions; SvCreateFile compares its lCreate argument against these five values
     * and prints nothing for any other value.
     */
    private final static long CREATE_NEW = 1;
    private final static long CREATE_ALWAYS = 2;
    private final static long OPEN_EXISTING = 3;
    private final static long OPEN_ALWAYS = 4;
    private final static long TRUNCATE_EXISTING = 5;
    
    /**
     * CreateFile flag bits, kept next to the disposition values for the same request layout.
     */
    private final static long FILE_FLAG_WRITE_THROUGH = 0x80000000;
    private final static long FILE_FLAG_OVERLAPPED = 0x40000000;
    private final static long FILE_FLAG_NO_BUFFERING = 0x20000000;

    private final static long FILE_FLAG_RANDOM_ACCESS = 0x10000000;
    private final static long FILE_FLAG_SEQUENTIAL_SCAN = 0x08000000;
    private final static long FILE_FLAG_DELETE_ON_CLOSE = 0x04000000;
    private final static long FILE_FLAG_BACKUP_SEMANTICS = 0x02000000;
    private final static long FILE_FLAG_POSIX_SEMANTICS = 0x01000000;
    private final static long FILE_FLAG_OPEN_REPARSE_POINT = 0x00200000;
    private final static long FILE_FLAG_OPEN_NO_RECALL = 0x00100000;
    private final static long FILE_FLAG_FIRST_PIPE_INSTANCE = 0x00080000;

    /**
     * Attribute bits that GetFileAttr ORs together and SetFileAttr reads; only READONLY, HIDDEN,
     * SYSTEM, DIRECTORY, ARCHIVE and ENCRYPTED are produced here.
     */
    private final static long FILE_ATTRIBUTE_READONLY = 1;
    private final static long FILE_ATTRIBUTE_HIDDEN = 2;  
    private final static long FILE_ATTRIBUTE_SYSTEM = 4;
    private final static long FILE_ATTRIBUTE_DIRECTORY = 16;

    private final static long FILE_ATTRIBUTE_ARCHIVE = 32;
    private final static long FILE_ATTRIBUTE_DEVICE = 64;
    private final static long FILE_ATTRIBUTE_NORMAL = 128;
    private final static long FILE_ATTRIBUTE_TEMPORARY = 256;
    private final static long FILE_ATTRIBUTE_SPARSE_FILE = 512;
    private final static long FILE_ATTRIBUTE_REPARSE_POINT = 1024;
    private final static long FILE_ATTRIBUTE_COMPRESSED = 2048;
    private final static long FILE_ATTRIBUTE_OFFLINE = 4096;
    private final static long FILE_ATTRIBUTE_NOT_CONTENT_INDEXED = 8192;
    private final static long FILE_ATTRIBUTE_ENCRYPTED = 16384;

    /**
     * Logs a user in from request parameters: "a" is a Base64 UTF-8 user id and "b" is compared
     * verbatim with the contents of that user's .fsweb.pw file. On a match it sets the
     * userloginok, userloginid and userloginname session attributes and returns true; on any
     * mismatch the session is left unchanged and it returns false.
     */
    public static boolean ReCheckKDrvUserSession(javax.servlet.http.HttpServletRequest req, javax.servlet.http.HttpSession sess, String sRootPath, String sBaseName) {
        String auth1 = req.getParameter("a");
        // The id is decoded and lowercased before being used as a path part, so ids that differ
        // only in letter case reach the same user directory.
        if (auth1 == null) auth1 = ""; else auth1 = FWebDoc.FDecode64Utf8(auth1).toLowerCase();
        
        String auth2 = req.getParameter("b");
        if (auth2 == null) auth2 = "";
        
        String strWebDrivePath = sRootPath + "\\" + sBaseName;
        String strDataDrivePath = strWebDrivePath + "\\DATA";
        String strUserPath = strDataDrivePath + "\\" + auth1;

        // The containment test runs before any file is read, so an id that would leave the DATA
        // folder never reaches existsFile or the password read.
        if (isUserDirOf(strDataDrivePath, auth1) && FWebFile.existsFile(strUserPath)) {
            String s = FWebFile.readTextFile(strUserPath + "\\.fsweb.pw", 0);
            // A null read result never matches, and the comparison is case-sensitive and exact,
            // including any trailing newline in the stored file.
            if (s != null && s.equals(auth2)) {
                sess.setAttribute("userloginok", "ok");
                sess.setAttribute("userloginid", auth1);
                sess.setAttribute("userloginname", new FWebMgr().getUserName(strDataDrivePath, auth1));
                return true;
            }
        }

        return false;
    }

    /**
     * True only when the id resolves to a direct child of the data directory. With base /r/W/DATA,
     * "kim" gives /r/W/DATA/kim, whose parent equals base, so the result is true; "../x"
     * normalizes to /r/W/x and "a/b" gives a grandchild, so both return false.
     */
    private static boolean isUserDirOf(String strDataDrivePath, String strUserId) {
        try {
            java.nio.file.Path base = java.nio.file.Paths.get(strDataDrivePath.replace("\\", "/")).toAbsolutePath().normalize();
            java.nio.file.Path user = base.resolve(strUserId.replace("\\", "/")).normalize();
            // Both paths are absolute and normalized, so Path.equals compares resolved locations;
            // an invalid path throws and is turned into false.
            return base.equals(user.getParent());
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Prints the attribute mask of a path as a decimal number, or -1 when the path is missing or
     * reading it throws.
     */
    public static void SvGetFileAttributes(String strFileName, javax.servlet.jsp.JspWriter out) {
        long lAttribute = FWebDrive.INVALID_FILE_ATTRIBUTES;
        try {
            File f = new File(strFileName.replace("\\", "/"));
            if (f.exists()) {
                lAttribute = FWebDrive.GetFileAttr(f);
            }
        } catch (Exception e) {
            lAttribute = FWebDrive.INVALID_FILE_ATTRIBUTES;
        }
        
        try {
            out.print(lAttribute);
        } catch (Exception e) {
        }
    }

    /**
     * Only the read-only bit is applied; for example a mask of 33 (ARCHIVE plus READONLY) makes
     * the file unwritable, and 32 makes it writable again. Other bits have no effect here.
     */
    public static void SetFileAttr(File f, long lAttribute) {
        f.setWritable( (lAttribute & FILE_ATTRIBUTE_READONLY) != FILE_ATTRIBUTE_READONLY );
    }

    public static void SvSetFileAttributes(String strFileName, long lAttribute, javax.servlet.jsp.JspWriter out) {
        try {
            File f = new File(strFileName.replace("\\", "/"));
            if (f.exists()) {
                SetFileAttr(f, lAttribute);
                // Echoes the attributes read back after the change, so the caller sees the
                // effective mask and not the one it requested.
                SvGetFileAttributes(strFileName, out);
            } else {
                out.print(-1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the attribute mask from Java file state and local naming rules. For example, a
     * writable file named desktop.ini gives ARCHIVE|HIDDEN|SYSTEM = 32+2+4 = 38, and a read-only
     * directory named recycled gives 1+16+2+4 = 23. A missing file gives -1.
     */
    public static long GetFileAttr(File f) {
        long lAttr = 0;
        if (f.exists())
        {
            if (!f.canWrite())
                lAttr |= FILE_ATTRIBUTE_READONLY;//READ_ONLY;

            // Lowercased so the recycled and desktop.ini checks below ignore letter case.
            String strFileName = f.getName().toLowerCase();
            if (f.isHidden())
                lAttr |= FILE_ATTRIBUTE_HIDDEN;

            if (f.isDirectory()) {
                lAttr |= FILE_ATTRIBUTE_DIRECTORY;//FOLDER;

                if (strFileName.equals("recycled")) { //if (recycled)
                    lAttr |= FILE_ATTRIBUTE_HIDDEN;
                    lAttr |= FILE_ATTRIBUTE_SYSTEM;
                } else if (new File(f, "desktop.ini").exists()) {
                    lAttr |= FILE_ATTRIBUTE_SYSTEM;
                }

                // A directory gets ENCRYPTED only when the global FisGlobalFE flag is off and
                // FWebFile.isSecureDir reports it under FRootPath.
                if (FWebSecure.FisGlobalFE || !FWebFile.isSecureDir(FWebFile.FRootPath, f)) {
                    // No Action
                } else {
                    lAttr |= FILE_ATTRIBUTE_ENCRYPTED;
                }
            } else {
                lAttr |= FILE_ATTRIBUTE_ARCHIVE;

                if (strFileName.equals("desktop.ini")) {
                    lAttr |= FILE_ATTRIBUTE_HIDDEN;
                    lAttr |= FILE_ATTRIBUTE_SYSTEM;
                }

                // A file counts as encrypted when it already is or is being encrypted, unless a
                // decryption is in progress on it.
                if (C10FileUtil.isEncryptedFile(f) || C10FileUtil.IsFileEncrypting(f)) {
                    if (!C10FileUtil.IsFileDecrypting(f)) {
                        lAttr |= FILE_ATTRIBUTE_ENCRYPTED;
                    }
                }
            }
        } else {
            lAttr = FWebDrive.INVALID_FILE_ATTRIBUTES;
        }

        return lAttr;
    }

    // Java 시간(ms)을 Windows FILETIME(100ns 단위) 의 hi/lo 값으로 출력
    public static void OutPrintFileTime(long lLong, javax.servlet.jsp.JspWriter out) {
        // Converts Java ms to FILETIME units and prints three identical "/hi/lo" pairs. For lLong
        // = 0, temp = 116444736000000000, hi = 27111902 and lo = 3577643008, so the output is
        // "/27111902/3577643008" three times.
        long temp = (lLong+TIME_DIFFERENCE_IN_MILLISECONDS)*10000;
        long hi = temp >> 32;
        // The mask keeps lo as an unsigned 32-bit value in 0..4294967295, so it never prints
        // negative.
        long lo = temp & 0xFFFFFFFFL;
        try {
            out.print("/");

            out.print(hi);
            out.print("/");
            out.print(lo);
            out.print("/");
            
            out.print(hi);
            out.print("/");
            out.print(lo);
            out.print("/");
            
            out.print(hi);
            out.print("/");
            out.print(lo);
            
        } catch (Exception e) {
        }
    }

    /**
     * Same conversion as OutPrintFileTime but prints a single "/hi/lo" pair, which is the time
     * layout used by the Ex listing records.
     */
    public static void OutPrintFileTimeEx(long lLong, javax.servlet.jsp.JspWriter out) {
        long temp = (lLong+TIME_DIFFERENCE_IN_MILLISECONDS)*10000;
        long hi = temp >> 32;
        long lo = temp & 0xFFFFFFFFL;
        try {
            out.print("/");
            out.print(hi);
            out.print("/");
            out.print(lo);
        } catch (Exception e) {
        }
    }

    public static long WinFileTimeToJavaFileTime(long lHigh, long lLow) {
        // Inverse of the time printers: hi 27111902 and lo 3577643008 rebuild 116444736000000000,
        // which divided by 10000 and shifted by the epoch offset gives 0. Integer division drops
        // anything under one millisecond.
        return ((lHigh << 32) + lLow) / 10000 - TIME_DIFFERENCE_IN_MILLISECONDS;
    }

    public static long WinFileTimeToJavaFileTime(String strHigh, String strLow) {
        // A non-numeric string throws NumberFormatException to the caller.
        return WinFileTimeToJavaFileTime(Long.parseLong(strHigh), Long.parseLong(strLow));
    }

    public static void SvSetFileTime(String strFileName, long lHigh, long lLow, javax.servlet.jsp.JspWriter out) {
        try {
            File f = new File(strFileName.replace("\\", "/"));
            // Prints true or false, as returned by setLastModified.
            out.print(f.setLastModified(WinFileTimeToJavaFileTime(lHigh, lLow)));
        } catch (Exception e) {
        }
    }
    
    /**
     * Writes one entry record as attr/hi/lo/hi/lo/hi/lo/0/size/name/, with the fields joined by
     * slashes and a trailing slash. The third field from the end is always 0.
     */
    public static void FileList(File f, javax.servlet.jsp.JspWriter out) {
        try {
            out.print(GetFileAttr(f));

            OutPrintFileTime(f.lastModified(), out);
            out.print("/");

            //Limit
            out.print(0);
            out.print("/");

            //Offset
            out.print( (f.isFile() && C10FileUtil.isEncryptedFile(f)) ? C10FileUtil.getFileHeaderInfoLong_FileSize(f) : f.length() );
            out.print("/");

            //FileName
            out.print(f.getName());
            out.print("/");
        } catch (Exception e) {
        }
    }

    /**
     * Same record as FileList but with one time pair: attr/hi/lo/0/size/name/.
     */
    public static void FileListEx(File f, javax.servlet.jsp.JspWriter out) {
        try {
            out.print(GetFileAttr(f));

            OutPrintFileTimeEx(f.lastModified(), out);
            out.print("/");

            //Limit
            out.print(0);
            out.print("/");

            //Offset
            out.print( (f.isFile() && C10FileUtil.isEncryptedFile(f)) ? C10FileUtil.getFileHeaderInfoLong_FileSize(f) : f.length() );
            out.print("/");

            //FileName
            out.print(f.getName());
            out.print("/");
        } catch (Exception e) {
        }
    }

    /**
     * Lists the children of f as FileList records. "*.*" or "*" selects every child; any other
     * pattern must equal a child's lowercased name exactly, so "*.txt" matches only a file
     * literally named "*.txt". A null listFiles result, such as when f is not a directory,
     * produces no output.
     */
    public static void FileList(File f, String strFileType, javax.servlet.jsp.JspWriter out) {
        try {
            boolean bAll = false;
            String strPattern = strFileType;

            // The pattern is lowercased only when it is compared against names.
            if (strPattern.equals("*.*") || strPattern.equals("*")) bAll = true;
            else strPattern = strFileType.toLowerCase();

            boolean bfUnixFS = FWebFile.isUnixFS();
            if (bfUnixFS && FWebFile.FisSambarFollowSymlinks == false) {
                // When symlinks are not followed on a Unix file system, a symlinked directory
                // lists nothing at all.
                if (FWebFile.isSymlink(f)) return;
            }

            File[] farr = f.listFiles();
            if (farr != null) {
                String filename;
                for (int idx=0; idx<farr.length; idx++) {
                    filename = farr[idx].getName().toLowerCase();
                    if (bAll) {
                        // Names starting with .fsweb., such as the .fsweb.pw password file, and
                        // preview files are never sent to clients.
                        if (filename.startsWith(".fsweb.")) continue;
                        if (FWebFile.isPreViewFileName(filename)) continue;
                        if (bfUnixFS && FWebFile.FisSambarFollowSymlinks == false) {
                            if (FWebFile.isSymlink(farr[idx])) continue;
                        }
                        FileList(farr[idx], out);
                    } else {
                        if (strPattern.equals(filename)) {
                            if (filename.startsWith(".fsweb.")) continue;
                            if (FWebFile.isPreViewFileName(filename)) continue;
                            if (bfUnixFS && FWebFile.FisSambarFollowSymlinks == false) {
                                if (FWebFile.isSymlink(farr[idx])) continue;
                            }
                            FileList(farr[idx], out);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same filtering as FileList(File, String, JspWriter), but emits FileListEx records with a
     * single time pair.
     */
    public static void FileListEx(File f, String strFileType, javax.servlet.jsp.JspWriter out) {
        try {
            boolean bAll = false;
            String strPattern = strFileType;

            if (strPattern.equals("*.*") || strPattern.equals("*")) bAll = true;
            else strPattern = strFileType.toLowerCase();

            boolean bfUnixFS = FWebFile.isUnixFS();
            if (bfUnixFS && FWebFile.FisSambarFollowSymlinks == false) {
                if (FWebFile.isSymlink(f)) return;
            }

            File[] farr = f.listFiles();
            if (farr != null) {
                String filename;
                for (int idx=0; idx<farr.length; idx++) {
                    filename = farr[idx].getName().toLowerCase();
                    if (bAll) {
                        if (filename.startsWith(".fsweb.")) continue;
                        if (FWebFile.isPreViewFileName(filename)) continue;
                        if (bfUnixFS && FWebFile.FisSambarFollowSymlinks == false) {
                            if (FWebFile.isSymlink(farr[idx])) continue;
                        }
                        FileListEx(farr[idx], out);
                    } else {
                        if (strPattern.equals(filename)) {
                            if (filename.startsWith(".fsweb.")) continue;
                            if (FWebFile.isPreViewFileName(filename)) continue;
                            if (bfUnixFS && FWebFile.FisSambarFollowSymlinks == false) {
                                if (FWebFile.isSymlink(farr[idx])) continue;
                            }
                            FileListEx(farr[idx], out);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Prints ERROR_ALREADY_EXISTS, ERROR_PATH_NOT_FOUND or true. Ownership is assigned to userid
     * only after the directory exists on disk.
     */
    public static void SvCreateDirectory(String strFileName, javax.servlet.jsp.JspWriter out, String userid) {
        try {
            File f = new File(strFileName.replace("\\", "/"));

            if (f.exists()) {
                out.print("ERROR_ALREADY_EXISTS");
                return;
            }

            // mkdir creates only the last path part, so a missing parent is reported here as
            // ERROR_PATH_NOT_FOUND, as is any other mkdir failure.
            if (! f.mkdir()) {
                out.print("ERROR_PATH_NOT_FOUND");
                return;
            }

            // Nothing is printed when the directory vanishes between creation and this check.
            if (!f.exists()) return;

            FWebFile.setDirOwner(f, userid, false);

            out.print("true");
        } catch (Exception e) {
        }
    }

    /**
     * Prints ERROR_PATH_NOT_FOUND, ERROR_ACCESS_DENIED or true; with symlinks not followed on
     * Unix, a symlink is refused before the delete is attempted.
     */
    public static void SvRemoveDirectory(String strFileName, javax.servlet.jsp.JspWriter out) {
        try {
            File f = new File(strFileName.replace("\\", "/"));

            if (!f.exists()) {
                out.print("ERROR_PATH_NOT_FOUND");
                return;
            }

            boolean bfUnixFS = FWebFile.isUnixFS();
            if (bfUnixFS && FWebFile.FisSambarFollowSymlinks == false) {
                if (FWebFile.isSymlink(f)) {
                    out.print("ERROR_ACCESS_DENIED");
                    return;
                }
            }

            // 빈폴더만 삭제가 되므로 재귀함수 처리를 일단 안함.
            if (! f.delete()) {
                out.print("ERROR_ACCESS_DENIED");
            } else {
                out.print("true");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Prints true on success; on failure it prints ERROR_ALREADY_EXISTS if the destination exists,
     * otherwise false. Only the source path is checked for a symlink.
     */
    public static void SvMoveFile(String strFileName, String strNewFileName, javax.servlet.jsp.JspWriter out) {
        try {
            if (FWebFile.FisSambarFollowSymlinks == false) {
                if (FWebFile.isSymlinkEx(new File(strFileName.replace("\\", "/")))) {
                   out.print("false");
                   return;
                }
            }

            if (FWebFile.moveFile2(strFileName, strNewFileName, false)) {
                out.print("true");
            } else {
                if (FWebFile.existsFile(strNewFileName)) {
                    out.print("ERROR_ALREADY_EXISTS");
                } else {
                    out.print("false");
                }
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Handles a CreateFile-style request using only lCreate, lAttr and isLocked, and answers with
     * a FileList record for the opened or created file. Unless isLocked is "unlock" or the file is
     * desktop.ini, a password-protected parent directory makes it print ":LOCKED:DIR:" and stop.
     */
    public static void SvCreateFile(String strFileName, long lAccess, long lShare, long lCreate, long lAttr, String isLocked, javax.servlet.jsp.JspWriter out) {
        try { 
            if (!isLocked.equals("unlock") && !FWebFile.getFileName(strFileName).equals("desktop.ini")) {
                String strParentPath = FWebFile.getPathName(strFileName);
                File fTest = new File(strParentPath.replace("\\", "/"));            
                if (fTest.isDirectory() && FWebFile.isPWDir(fTest)) {
                    out.print(":LOCKED:" + "DIR:");
                    return;
                }
            }

            File f = new File(strFileName.replace("\\", "/"));

            // With symlinks not followed, any existing symlink target is refused, whatever the
            // disposition.
            if (f.exists()) {// 이 내용은 파일이거나 폴더일수 있다.
                if (FWebFile.FisSambarFollowSymlinks == false) {
                    if (FWebFile.isSymlinkEx(f)) {
                        out.print("ERROR_ACCESS_DENIED");
                        return;
                    }
                }
            }

            // CREATE_NEW fails with ERROR_FILE_EXISTS on an existing path; if createNewFile
            // returns false, nothing is printed.
            if (lCreate == CREATE_NEW) {
                if (f.exists()) {
                    out.print("ERROR_FILE_EXISTS");
                    return;
                }
                
                if (f.createNewFile()) {
                    SetFileAttr(f, lAttr);
                    FileList(f, out);
                }
            } else if (lCreate == CREATE_ALWAYS) {
                if (f.exists()) {
                    // An existing read-only file, or one that cannot be deleted, ends the request
                    // with no output rather than an error code.
                    if (!f.canWrite()) return;
                    if ((!f.delete()) ) return;
                }
                
                if (f.createNewFile()) {
                    SetFileAttr(f, lAttr);
                    FileList(f, out);
                }
            } else if (lCreate == OPEN_EXISTING) {
                // OPEN_EXISTING on a missing path prints nothing.
                if (f.exists()) {
                    FileList(f, out);
                }
            } else if (lCreate == OPEN_ALWAYS) {
                // OPEN_ALWAYS reports an existing file as is, without applying lAttr.
                if (f.exists()) {
                    FileList(f, out);
                    return;
                }
                
                if (f.createNewFile()) {
                    SetFileAttr(f, lAttr);
                    FileList(f, out);
                }                
            } else if (lCreate == TRUNCATE_EXISTING) {
                if (f.exists()) {
                    // 삭제 후 빈 파일로 다시 생성
                    if ( f.delete() ) {
                      if (f.createNewFile()) {
                        SetFileAttr(f, lAttr);
                        FileList(f, out);
                      }
                      // A failed delete leaves the file unchanged and prints nothing, as does
                      // TRUNCATE_EXISTING on a missing path.
                      return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Prints ERROR_FILE_NOT_FOUND, ERROR_ACCESS_DENIED, true or false. A file without write
     * permission is refused before deletion is attempted.
     */
    public static void SvDeleteFile(String strFileName, javax.servlet.jsp.JspWriter out) {
        try {
            File f = new File(strFileName.replace("\\", "/"));
            if (! f.exists()) {
                out.print("ERROR_FILE_NOT_FOUND");
            } else {
                if (FWebFile.FisSambarFollowSymlinks == false) {
                    if (FWebFile.isSymlinkEx(f)) {
                        out.print("ERROR_ACCESS_DENIED");
                        return;
                    }
                }

                if (!f.canWrite()) {
                    out.print("ERROR_ACCESS_DENIED");
                } else {
                    if (f.delete()) {
                        out.print("true");
                    } else {
                        out.print("false");
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends up to lLimit raw bytes starting at offset lPos as the response body. For example, lPos
     * 4096 and lLimit 1024 send bytes 4096 to 5119 when the file is long enough. An lLimit of 0 or
     * less sends an empty body with Content-Length 0.
     */
    public static void SvReadFile(String strFileName, long lPos, long lLimit, javax.servlet.http.HttpServletResponse response) {
        // Resetting drops any buffered headers and body, so only the file bytes reach the client.
        response.reset();
        response.setContentType("application/octet-stream");
        java.io.BufferedInputStream bis = null;
        java.io.BufferedOutputStream bos = null;
        
        try {
            if (lLimit > 0) {
                File f = new File(strFileName.replace("\\", "/"));
                try {
                    bos = new java.io.BufferedOutputStream(response.getOutputStream());
                    bis = new java.io.BufferedInputStream(new java.io.FileInputStream(f));
                    
                    long n = 0;
                    bis.skip(lPos);
                    byte[] buf = new byte[(int)lLimit];
                    int downloadRead = 0;
                    // A single read fills at most one buffer and may return fewer bytes than
                    // lLimit; Content-Length is set to the count actually read. At end of file,
                    // read returns -1 and the body stays empty.
                    if ((downloadRead = bis.read(buf)) != -1) {
                        response.setContentLength(downloadRead);
                        bos.write(buf, 0, downloadRead);
                    }
                } finally {
                    try {
                        bos.close();
                    } catch (Exception e) {
                    }
                    try {
                        bis.close();
                    } catch (Exception e) {
                    }
                }
            } else {
                response.setContentLength(0);
                
                try {
                    bos = new java.io.BufferedOutputStream(response.getOutputStream());
                } catch (Exception e) {
                }
                
                try {
                    bos.close();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Answers a find-first request for strRoot plus strName with a sequence of FileList records.
     * An existing directory is listed whole; otherwise the request is split into a parent
     * directory and a name pattern. Without a bare root wildcard, "." and ".." records are sent
     * first, and a password-protected directory answers with a lock marker unless isLocked is
     * "unlock".
     */
    public static void SvFindFirstFile(String strRoot, String strName, String isLocked, javax.servlet.jsp.JspWriter out) {
        String strFileName = strRoot + strName;
        boolean bAll = false;
        
        // Only a root-level wildcard sets bAll; "\docs\*.*" leaves it false, so its listing still
        // starts with the dot records.
        if (strName.equals("\\*.*") || strName.equals("\\*")) {
            bAll = true;
        }
                
        try {
            File f = new File(strFileName.replace("\\", "/"));
            
            if (f.exists() && f.isDirectory()) {
                if (f.isDirectory()) {
                                    
                    if (FWebFile.FisSambarFollowSymlinks == false) {
                        if (FWebFile.isSymlinkEx(f)) {
                            return;
                        }
                    }
                    
                    boolean bLocked = false;
                    
                    if (!bAll) {
                        // In this branch the lock test runs only when bAll is false.
                        if (!isLocked.equals("unlock") && FWebFile.isPWDir(f)) {
                            bLocked = true;
                        }
                
                        if (!bLocked) {
                            long dwIncrmtTemp = f.lastModified();

                            // The "." and ".." records use the DIRECTORY bit alone, the
                            // directory's own modification time and its length, not the attributes
                            // of any real parent.
                            out.print(FWebDrive.FILE_ATTRIBUTE_DIRECTORY);
                            FWebDrive.OutPrintFileTime(dwIncrmtTemp, out);
                            out.print("/");

                            //Limit
                            out.print(0);
                            out.print("/");

                            //Offset
                            out.print(f.length());
                            out.print("/");

                            //FileName
                            out.print(".");
                            out.print("/");

                            //2nd
                            out.print(FWebDrive.FILE_ATTRIBUTE_DIRECTORY);
                            FWebDrive.OutPrintFileTime(dwIncrmtTemp, out);
                            out.print("/");

                            //Limit
                            out.print(0);
                            out.print("/");

                            //Offset
                            out.print(f.length());
                            out.print("/");

                            //FileName
                            out.print("..");
                            out.print("/");
                        }
                    }
                    
                    if (!bLocked) {
                        // All children of the directory are listed, with the usual .fsweb.,
                        // preview and symlink filtering.
                        FWebDrive.FileList(f, "*.*", out);
                    } else {                    
                        out.print(":LOCKED:" + "DIR:");
                    }
                }
            } else {
                // The path is split using FWebFile.getPathName and getFileName; the parent must be
                // an existing directory, and the last part becomes the pattern passed to FileList.
                String strDrvNodePath = FWebFile.getPathName(strFileName);
                String strDrvNodeName = FWebFile.getFileName(strFileName);
                            
                File fSub = new File(strDrvNodePath.replace("\\", "/"));
                            
                if (!fSub.exists()) return;
                if (!fSub.isDirectory()) return;
                
                if (FWebFile.FisSambarFollowSymlinks == false) {
                    if (FWebFile.isSymlinkEx(fSub)) {
                        return;
                    }
                }
                                
                boolean bLocked = false;
                    
                // Here the lock is checked whether or not bAll is set, and a locked parent answers
                // ":LOCKED:FILE:" instead of any records.
                if (!isLocked.equals("unlock") && FWebFile.isPWDir(fSub)) {
                    bLocked = true;
                }
                
                if (!bAll) {
                    if (!bLocked) {
                        long dwIncrmtTemp = fSub.lastModified();

                        out.print(FWebDrive.FILE_ATTRIBUTE_DIRECTORY);
                        FWebDrive.OutPrintFileTime(dwIncrmtTemp, out);
                        out.print("/");

                        //Limit
                        out.print(0);
                        out.print("/");

                        //Offset
                        out.print(fSub.length());
                        out.print("/");

                        //FileName
                        out.print(".");
                        out.print("/");

                        //2nd
                        out.print(FWebDrive.FILE_ATTRIBUTE_DIRECTORY);
                        FWebDrive.OutPrintFileTime(dwIncrmtTemp, out);
                        out.print("/");

                        //Limit
                        out.print(0);
                        out.print("/");

                        //Offset
                        out.print(fSub.length());
                        out.print("/");

                        //FileName
                        out.print("..");
                        out.print("/");
                    }
                }
                    
                if (!bLocked) {
                    FWebDrive.FileList(fSub, strDrvNodeName, out);
                } else {
                    out.print(":LOCKED:FILE:");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same request handling as SvFindFirstFile, but every record, the dot records included, uses
     * the single time-pair layout of OutPrintFileTimeEx and FileListEx.
     */
    public static void SvFindFirstFileEx(String strRoot, String strName, String isLocked, javax.servlet.jsp.JspWriter out) {
        String strFileName = strRoot + strName;
        boolean bAll = false;
        
        if (strName.equals("\\*.*") || strName.equals("\\*")) {
            bAll = true;
        }
                
        try {
            File f = new File(strFileName.replace("\\", "/"));
            
            if (f.exists() && f.isDirectory()) {
                if (f.isDirectory()) {
                                    
                    if (FWebFile.FisSambarFollowSymlinks == false) {
                        if (FWebFile.isSymlinkEx(f)) {
                            return;
                        }
                    }
                    
                    boolean bLocked = false;
                    
                    if (!bAll) {
                        if (!isLocked.equals("unlock") && FWebFile.isPWDir(f)) {
                            bLocked = true;
                        }
                
                        if (!bLocked) {
                            long dwIncrmtTemp = f.lastModified();

                            out.print(FWebDrive.FILE_ATTRIBUTE_DIRECTORY);
                            FWebDrive.OutPrintFileTimeEx(dwIncrmtTemp, out);
                            out.print("/");

                            //Limit
                            out.print(0);
                            out.print("/");

                            //Offset
                            out.print(f.length());
                            out.print("/");

                            //FileName
                            out.print(".");
                            out.print("/");

                            //2nd
                            out.print(FWebDrive.FILE_ATTRIBUTE_DIRECTORY);
                            FWebDrive.OutPrintFileTimeEx(dwIncrmtTemp, out);
                            out.print("/");

                            //Limit
                            out.print(0);
                            out.print("/");

                            //Offset
                            out.print(f.length());
                            out.print("/");

                            //FileName
                            out.print("..");
                            out.print("/");
                        }
                    }
                    
                    if (!bLocked) {
                        FWebDrive.FileListEx(f, "*.*", out);
                    } else {                    
                        out.print(":LOCKED:" + "DIR:");
                    }
                }
            } else {
                String strDrvNodePath = FWebFile.getPathName(strFileName);
                String strDrvNodeName = FWebFile.getFileName(strFileName);
                            
                File fSub = new File(strDrvNodePath.replace("\\", "/"));
                            
                if (!fSub.exists()) return;
                if (!fSub.isDirectory()) return;
                
                if (FWebFile.FisSambarFollowSymlinks == false) {
                    if (FWebFile.isSymlinkEx(fSub)) {
                        return;
                    }
                }
                                
                boolean bLocked = false;
                    
                // The lock is tested here whether or not bAll is set, matching SvFindFirstFile.
                if (!isLocked.equals("unlock") && FWebFile.isPWDir(fSub)) {
                    bLocked = true;
                }
                
                if (!bAll) {
                    if (!bLocked) {
                        long dwIncrmtTemp = fSub.lastModified();

                        out.print(FWebDrive.FILE_ATTRIBUTE_DIRECTORY);
                        FWebDrive.OutPrintFileTimeEx(dwIncrmtTemp, out);
                        out.print("/");

                        //Limit
                        out.print(0);
                        out.print("/");

                        //Offset
                        out.print(fSub.length());
                        out.print("/");

                        //FileName
                        out.print(".");
                        out.print("/");

                        //2nd
                        out.print(FWebDrive.FILE_ATTRIBUTE_DIRECTORY);
                        FWebDrive.OutPrintFileTimeEx(dwIncrmtTemp, out);
                        out.print("/");

                        //Limit
                        out.print(0);
                        out.print("/");

                        //Offset
                        out.print(fSub.length());
                        out.print("/");

                        //FileName
                        out.print("..");
                        out.print("/");
                    }
                }
                    
                if (!bLocked) {
                    FWebDrive.FileListEx(fSub, strDrvNodeName, out);
                } else {
                    out.print(":LOCKED:FILE:");
                }
            }
        } catch (Exception e) {
        }
    }



    /**
     * Returns a fixed license banner, with every line ending in CRLF.
     */
    public static String getLicense() {
        String str = "";
        str += "****************************************************************************************\r\n";
        str += "License of the FStyleWeb Java Library\r\n";
        str += "****************************************************************************************\r\n";
        str += "Source Name : FWebDrive.java\r\n";
        str += "Version : 1.0 (2010.06.05)\r\n";
        str += " \r\n";
        str += "Copyright (C) 2010 Sample Corp, Inc. All Rights Reserved.\r\n";
        str += "This code is designed by Sample Corp\r\n";
        str += "License information is http://vendor.example/fstyleweb/license.htm\r\n";
        str += " \r\n";
        str += "본 코드는 Sample Corp 에서 제작되었으며 모든 저작권은 Sample Corp 에 있습니다.\r\n";
        str += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
        str += "***************************************************************************************\r\n";
        return str;
    }

    /**
     * Removes the carriage returns and turns each line feed into <br>, so the banner shows line by
     * line in HTML.
     */
    public static String getLicenseHTML() {
        String str = getLicense();
        str = str.replace("\r", "");
        str = str.replace("\n", "<br>");
        return str;
    }
}
