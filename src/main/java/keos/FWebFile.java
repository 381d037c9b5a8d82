/*
 * Provides static helpers that the web pages call for disk work: reading and writing small text
 * and marker files; listing, zipping, copying, moving and deleting trees; mail address and rule
 * folders; shared and linked folder records; licence checks; and ranged downloads. Callers build
 * paths with backslashes, and most methods turn them into '/' just before a File is made, so one
 * path form works on Windows and Unix. Bookkeeping lives in files whose names start with
 * ".fsweb.", which listing and zipping hide through isNotListFileName. Settings, OS facts and the
 * last licence answer sit in static fields shared by all callers, so loadServerConfig, OSCheck and
 * chkExistsPidInfo change what later calls see.
 */
package keos;

import cloud10.com.C10FileDecrypt;
import cloud10.com.C10FileUtil;
import cloud10.server.C10DecryptThread;
import cloud10.server.C10EncryptThread;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import keos.zip.jazzlib.ZipEntry;
import keos.zip.jazzlib.ZipInputStream;
import keos.zip.jazzlib.ZipOutputStream;

/**
 * Static helpers for files, settings, licence data and downloads; backslashes in paths are turned
 * into '/' before a file is opened, so either separator works.
 */
public class FWebFile {
    public  static       long JsVer            = 0;
    /**
     * Set to true by doInit before its work starts, and put back to false when a helper script
     * cannot be written. chkInit calls doInit only while it is false, so setup is retried until
     * one run succeeds.
     */
    public  static       boolean   wasInit  = false;

    /**
     * Used by getFileTime, which formats while holding this instance's lock because
     * SimpleDateFormat keeps working state during a call. setFileTimeFormat swaps in a new
     * instance with another pattern.
     */
    private static       SimpleDateFormat filetimeformat      = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
    /**
     * Pattern for getFileTime2, whose "a" field prints the AM/PM marker of the default locale;
     * fileListSharedLinkFolder sends this form to the client.
     */
    private static       SimpleDateFormat filetimeformat2     = new SimpleDateFormat ("yyyy-MM-dd a h:mm:ss");
    /**
     * Like the previous pattern, with "E" adding the day name, also in the default locale;
     * getFileTime3 locks it the same way.
     */
    private static       SimpleDateFormat filetimeformat3     = new SimpleDateFormat ("yyyy-MM-dd E a h:mm:ss");
    /**
     * Groups thousands with the default locale's separator and drops decimals. Where that
     * separator is a comma, 12345 becomes "12,345". Used by getFileSizeKB.
     */
    private static       DecimalFormat    decimalformat       = new DecimalFormat ("#,##0");

    /**
     * Deflate level handed to the zip stream by zipFiles and zipFilesStream; setZipLevel keeps it
     * within 0 to 9.
     */
    private static       int ZipLevel = 6;
    /**
     * Entry-name encoding passed to the zip streams in zipFiles, zipFilesStream and unzipFile; it
     * stays null until setZipEncoding is called.
     */
    private static       String ZipEncoding = null;

    /**
     * File that the LOG methods append to; SetLOGFilePathName and LOG(path, start) replace it.
     */
    private static       String FlogFilePath  = "d:\\log.txt";

    /**
     * The three parts of the installed version. getInstallVersion joins them as
     * major.minor.release, and getUpdateUrl() picks its folder by the major part.
     */
    private static       int     InstallVersion1 = 1;
    private static       int     InstallVersion2 = 5;
    private static       long    InstallRelease  = 20131110L;

    /**
     * Start equal to the installed version. setUpdate overwrites them, first setting them to 0, so
     * a failed parse leaves zeros rather than the installed values.
     */
    private static       int     UpdateVersion1  = FWebFile.InstallVersion1;
    private static       int     UpdateVersion2  = FWebFile.InstallVersion2;
    private static       long    UpdateRelease   = FWebFile.InstallRelease;

    public  static       int     FDefaultVW       = 800;
    public  static       int     FDefaultTW       = 120;
    public  static       int     FDefaultVW_ALBUM = 1024;
    public  static       int     FDefaultTW_ALBUM = 120;
    /**
     * When true, isPreviewSupportImageExtName also accepts "mp3" besides the image extensions.
     */
    public  static       boolean FIsUseMediaPreview = false;

    /**
     * Filled by setUpdate from the first line of the update info: the first item, and the joined
     * file list.
     */
    private static       String  UpdateDate      = "";
    private static       String  UpdateFile      = "";

    public  static       boolean isCloud10       = false;
    /**
     * Set by OSCheck from the uname output, together with is64, osver, osbit, osname and oschk.
     * oschk holding 1234 tells OSCheck the others are already filled.
     */
    public  static       int     isFC14          = 0;
    public  static       int     isRHEL6         = 0;
    public  static       int     is64            = 0;
    public  static       String  osver           = "fc14";
    public  static       String  osbit           = "i686";
    public  static       String  osname          = "";
    public  static       int     oschk           = 0;

    public  static       String  langByte        = "8859_1";
    /**
     * langModeAnsi and langMode are the source and target charsets used by ansiFile2utf8File.
     */
    public  static       String  langMode        = "utf-8";
    public  static       String  langModeAnsi    = "euc-kr";

    /**
     * Turns on console messages about the file name, MIME type, range and completion in
     * downloadFile.
     */
    public  static       boolean is_DebugMsg     = false;

    /**
     * Base folder of getPluginJarAppletVersion, which reads jar times from its "plugin" subfolder;
     * null until set.
     */
    public  static       String  FhomePath       = null;
    public  static       String  FsechPath       = null;
    /**
     * getSecureCode reads the PID file under this folder when it is given a null path.
     */
    public  static       String  FRootPath       = null;
    /**
     * Put in front of the root id by getRootPath to name a user's root folder, e.g. root id "1"
     * gives folder "F1".
     */
    public  static       String  FRootPathPrefix = "F";

    /**
     * Last licence answer, kept between calls. chkExistsPidInfo(dir, true) empties it to force a
     * fresh check, and getLicense(-1) returns it.
     */
    private static       String  License         = "";
    /**
     * Selects the licence route: true reads PIDLIC.DAT or asks the support address over HTTP, and
     * false asks a local service through FWebSvc.
     */
    public  static       boolean FisNewLicMode   = false;
    public  static       boolean FisSmartDisk    = false;

    /**
     * Tab switches. loadFunctionTabOnOff resets all of them and then reads ten from
     * "sitefunctiontabconfig"; FhomeOn, FcalendarOn and FtrashOn only ever get their defaults
     * there.
     */
    public  static       boolean FhomeOn         = true;
    public  static       boolean FfolderOn       = true;
    public  static       boolean FnoteOn         = true;
    public  static       boolean FmailOn         = true;
    public  static       boolean FcalendarOn     = false;
    public  static       boolean FalbumOn        = true;
    public  static       boolean FlinkOn         = true;
    public  static       boolean FrssrOn         = true;
    public  static       boolean FblogOn         = true;
    public  static       boolean FsnsOn          = true;
    public  static       boolean FtrashOn        = true;
    public  static       boolean FnewsOn         = true;
    public  static       boolean FsearchOn       = true;

    /**
     * Options stored in "sitefunctionconfig" by saveServerConfig and read back by
     * loadServerConfig. FisUseMgrIDs, FMgrIDs and the two IAM fields are not part of that file.
     */
    public  static       boolean FisSharedMode2      = false;
    public  static       boolean FisUseDrive         = true;
    public  static       boolean FisUsePersionalArea = true;
    public  static       String  FlangCode           = "ko";
    public  static       boolean FisUseMgrBtn        = true;
    public  static       boolean FisUseMagicSSO      = false;
    public  static       String  FportalMagicSSO     = "";
    public  static       boolean FisUseMgrIDs        = false;
    public  static       String  FMgrIDs             = "";
    public  static       boolean FstatOn_IAM         = false;
    public  static       String  FIAMSharedUserID    = "";

    /**
     * Base of the update URL and of the licence requests made in ddnsUpdate and chkExistsPidInfo.
     */
    public  static       String  FsupportInetAddress = "http://support.vendor.example";

    /**
     * Result of listipFilePathArrayList. A top-level call replaces it with a new list, so it holds
     * only the last walk and is shared by every caller.
     */
    public  static       ArrayList<String> filePathArrayList = null;

    /**
     * Day stamp "yyyyMMdd" of the last todayFirstStartProcess run; it starts empty, so the first
     * call always runs.
     */
    private static       String  todayFirstProcessLasted = "";
    //cached result of isUnixFS(): -1 = unknown, 1 = unix, 2 = other
    private static       int     FisUnixFile     = -1;

    private static       FileFilter dirFilter = new FileFilter() {
        public boolean accept(File f) {return f.isDirectory();}
    };

    /**
     * Makes path a file of exactly size bytes. A file of the right length is kept, one of another
     * length is deleted and made again, and a directory makes it fail. RandomAccessFile.setLength
     * extends the new empty file to size without this code writing data; RandomAccessFile leaves
     * the content of the added part undefined. synchronized keeps two calls of this method from
     * resizing at once.
     */
    public static synchronized boolean makeSizeFile(String path, long size) {
        File    file   = new File(path.replace("\\","/"));
        boolean result = false;

        if (file.isDirectory() == true) return false;
        if (file.isFile() == true) {
            if (file.length() == size) return true;
            FWebFile.deleteFile(path);
        }

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(path.replace("\\","/"), "rw");
            raf.setLength(size);
            // Closed and cleared here on success, so the finally block only closes it after an
            // error.
            raf.close();
            raf = null;
            result = true;
        } catch (Exception e) {
            System.out.println(e.toString());
        } finally {
            try { if (raf != null) raf.close(); } catch (IOException e) {}
        }

        return result;
    }

    /**
     * True when no file remains at any depth once hidden bookkeeping names are ignored; folders
     * holding only empty folders count as empty. A missing path, or one that is a plain file, also
     * gives true, while any exception gives false.
     */
    public static boolean isEmptyDirWithSubs(String path) {
        File dir;
        File list[] = null;
        int  i;

        try {
            dir = new File(path.replace("\\","/"));
            if (dir.exists() == true && dir.isDirectory() == true) {
                if ((list = dir.listFiles()) != null) {
                    // Sorting on Unix only fixes the visiting order; the answer does not depend on
                    // it.
                    if (FWebFile.isUnixFS()) {
                        Arrays.sort(list, new FWebFileSort());
                    }

                    for (i=0;i<list.length;i++) {
                        // Names hidden by isNotListFileName, such as ".fsweb." files or
                        // "Thumbs.db", do not stop a folder from counting as empty.
                        if (FWebFile.isNotListFileName(list[i])) continue;

                        if (list[i].isDirectory() == true) {
                            // The first subfolder that is not empty ends the walk with false.
                            if (isEmptyDirWithSubs(list[i].getAbsolutePath()) == false) return false;
                        } else if (list[i].isFile() == true) {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Reads the first line of "sitefunctiontabconfig" under path and turns a tab on when its name
     * appears anywhere in that line, which is how saveFunctionTabOnOff writes the names run
     * together. All thirteen switches are reset first. A missing file returns false and leaves the
     * defaults.
     */
    public static boolean loadFunctionTabOnOff(String path) {
        String s;

        //setting default values
        FhomeOn     = true;

        FfolderOn   = true;
        FnoteOn     = true;
        FmailOn     = true;
        FcalendarOn = false;

        FalbumOn    = true;
        FlinkOn     = true;
        FrssrOn     = true;
        FblogOn     = true;
        FsnsOn      = true;

        FtrashOn    = true;
        FnewsOn     = true;
        FsearchOn   = true;
        //setting default values

        s = FWebFile.readTextFile(path + "\\" + "sitefunctiontabconfig", 0);
        if (s == null) return false;

        // Each test is a plain substring search over the line, so neither order nor separators
        // matter.
        FfolderOn   = s.indexOf("FfolderOn")    >= 0;
        FnoteOn     = s.indexOf("FnoteOn")      >= 0;
        FmailOn     = s.indexOf("FmailOn")      >= 0;
        FalbumOn    = s.indexOf("FalbumOn")     >= 0;
        FlinkOn     = s.indexOf("FlinkOn")      >= 0;
        FrssrOn     = s.indexOf("FrssrOn")      >= 0;
        FblogOn     = s.indexOf("FblogOn")      >= 0;
        FsnsOn      = s.indexOf("FsnsOn")       >= 0;
        FnewsOn     = s.indexOf("FnewsOn")      >= 0;
        FsearchOn   = s.indexOf("FsearchOn")    >= 0;

        return true;
    }
    /**
     * Writes the names of the switched-on tabs with nothing between them, replacing the old file;
     * only folder and mail on gives "FfolderOnFmailOn". The result is one line, which is all
     * loadFunctionTabOnOff reads.
     */
    public static boolean saveFunctionTabOnOff(String path) {
        String s = "";

        if (FfolderOn   == true) s += "FfolderOn";
        if (FnoteOn     == true) s += "FnoteOn";
        if (FmailOn     == true) s += "FmailOn";
        if (FalbumOn    == true) s += "FalbumOn";
        if (FlinkOn     == true) s += "FlinkOn";
        if (FrssrOn     == true) s += "FrssrOn";
        if (FblogOn     == true) s += "FblogOn";
        if (FsnsOn      == true) s += "FsnsOn";
        if (FnewsOn     == true) s += "FnewsOn";
        if (FsearchOn   == true) s += "FsearchOn";

        return FWebFile.writeTextFile(path + "\\" + "sitefunctiontabconfig", s, false);
    }

    /**
     * Parses the first line of "sitefunctionconfig", a run of "name.value;" items as
     * saveServerConfig writes them, after resetting the options to defaults. A missing file
     * returns false with the defaults left. Switches that default to true turn off only on an
     * exact "name.false;", and those that default to false turn on only on "name.true;", so any
     * other value keeps the default.
     */
    public static boolean loadServerConfig(String path) {
        String s;
        String t;
        int i;

        //setting default value
        FisSharedMode2 = false;
        FisUseDrive    = true;

        FisUsePersionalArea = true;

        FlangCode      = "ko";

        FisUseMgrBtn    = true;
        FisUseMagicSSO  = false;

        FportalMagicSSO = "";
        //setting default value

        s = FWebFile.readTextFile(path + "\\" + "sitefunctionconfig", 0);
        if (s == null) return false;

        FisSharedMode2      = s.indexOf("FisSharedMode2.true;")     >= 0;
        FisUseDrive         = s.indexOf("FisUseDrive.false;")       <  0;
        FisUsePersionalArea = s.indexOf("FisUsePersionalArea.false;") <  0;

        FisUseMgrBtn        = s.indexOf("FisUseMgrBtn.false;")      <  0;
        FisUseMagicSSO      = s.indexOf("FisUseMagicSSO.true;")     >= 0;

        // The language code is the text after "FlangCode." up to the next ';', or to the end when
        // there is none; "FlangCode.en;" gives "en".
        i = s.indexOf("FlangCode.");
        if (i >= 0) //Setting language
        {
            t = s.substring(i+"FlangCode.".length());
            i = t.indexOf(";");
            if (i >= 0) t = t.substring(0,i);
            FlangCode = t;
        }

        // Same cut for the portal value, so the value itself cannot contain ';'.
        i = s.indexOf("FportalMagicSSO.");
        if (i >= 0) //Setting portal SSO
        {
            t = s.substring(i+"FportalMagicSSO.".length());
            i = t.indexOf(";");
            if (i >= 0) t = t.substring(0,i);
            FportalMagicSSO = t;
        }

        return true;
    }
    /**
     * Writes all seven options as "name.value;" items on one line, such as
     * "FisSharedMode2.false;FisUseDrive.true;…", overwriting the file; loadServerConfig reads it
     * back.
     */
    public static boolean saveServerConfig(String path) {
        String s = "";

        s += "FisSharedMode2." + FisSharedMode2 + ";";
        s += "FisUseDrive." + FisUseDrive + ";";

        s += "FisUsePersionalArea." + FisUsePersionalArea + ";";

        s += "FisUseMgrBtn." + FisUseMgrBtn + ";";
        s += "FisUseMagicSSO." + FisUseMagicSSO + ";";

        s += "FportalMagicSSO." + FportalMagicSSO + ";";

        s += "FlangCode." + FlangCode + ";";

        return FWebFile.writeTextFile(path + "\\" + "sitefunctionconfig", s, false);
    }

    /**
     * Reads the first line of the PID file under path, or under FRootPath when path is null,
     * removes the dashes and keeps the first 8 characters, so "ABCD-1234-EF" gives "ABCD1234".
     * Null when the file or its first line is missing. fileSecureThread and downloadFile hand this
     * code to the encrypt and decrypt classes.
     */
    public static String getSecureCode(String path)
    {
        String s;
        if (path == null) path = FRootPath;
        s = readPidCode(path);
        if (s == null) return null;
        return s.replace("-","").substring(0,8);
    }

    /**
     * On Unix only, writes a helper shell script when it is absent and marks it executable. The
     * script finds the first "ps -ef" line matching its argument and kills that process only when
     * its parent is PID 1, trying five times a second apart. chkCron calls it with "crond".
     */
    public static void mkKillProcShell()
    {
        String content;
        String shellpath;

        if (isUnixFS() == false) return; //Only Linux

        shellpath = "/usr/local/fstyleweb_svc/killproc.sh";

        if (existsFile(shellpath) == false)
        {
            content =
                    "#!/bin/bash\n"+
                            "\n"+
                            "function killProc()\n"+
                            "{\n"+
                            "        if [ -z \"$1\" ]\n"+
                            "        then\n"+
                            "                return 1\n"+
                            "        fi\n"+
                            "        PROCID=$(ps -ef 2>&1 | grep -i $1 | head -n 1 | awk '{print $3}')\n"+
                            "        if [[ \"$PROCID\" == \"\" ]]\n"+
                            "        then\n"+
                            "                return 1\n"+
                            "        fi\n"+
                            "        if [ \"$PROCID\" -ne 1 ]\n"+
                            "        then\n"+
                            "                return 1\n"+
                            "        fi\n"+
                            "        PROCID=$(ps -ef 2>&1 | grep -i $1 | head -n 1 | awk '{print $2}')\n"+
                            "        if [ -z \"$PROCID\" ]\n"+
                            "        then\n"+
                            "                return 1\n"+
                            "        fi\n"+
                            "        kill \"$PROCID\"\n"+
                            "        echo \"$1 (PID:$PROCID) 프로세서를 중지하였습니다.\"\n"+
                            "        return 0\n"+
                            "}\n"+
                            "killProc $1\n"+
                            "sleep 1\n"+
                            "killProc $1\n"+
                            "sleep 1\n"+
                            "killProc $1\n"+
                            "sleep 1\n"+
                            "killProc $1\n"+
                            "sleep 1\n"+
                            "killProc $1\n"+
                            "exit 0\n";

            // chmod is started but not waited for; the two 10 ms pauses are the only delay around
            // it.
            if (writeFile(shellpath, content, "utf-8", false))
            {
                try
                {
                    try {Thread.sleep(10);} catch (InterruptedException e) {}
                    Runtime.getRuntime().exec(new String[] {"chmod","755",shellpath});
                    try {Thread.sleep(10);} catch (InterruptedException e) {}
                }
                catch (IOException e) {}
            }
        }
    }

    /**
     * On Unix only, makes sure /etc/crontab exists and holds a line that runs the user-size script
     * daily at 02:00, appending that line when no line names the script. It then restarts crond.
     * doInit writes the script before calling this.
     */
    public static void chkCron()
    {
        String cronpath;
        String shellpath;
        String content;

        if (isUnixFS() == false) return; //Only Linux

        cronpath    = "/etc/crontab";
        if (existsFile(cronpath) == false)
        {
            content = "SHELL=/bin/bash\n"+
                    "PATH=/sbin:/bin:/usr/sbin:/usr/bin\n"+
                    "MAILTO=root\n"+
                    "\n";

            writeFile(cronpath, content, "utf-8", false);
        }

        shellpath   = "/usr/local/fstyleweb_svc/chkuserused.sh";
        // readTextFileContentString returns the first line containing the script path, so null
        // means the entry still has to be added.
        content     = FWebFile.readTextFileContentString(cronpath, shellpath);
        if (content == null)
        {
            content =
                    "\n"+
                            "0 2 * * * root "+shellpath+"\n";

            writeFile(cronpath, content, "utf-8", true);
        }

        // The kill, stop and start are each started without waiting; only the 100 ms and 500 ms
        // pauses order them.
        try
        {
            Runtime.getRuntime().exec(new String[] {"/usr/local/fstyleweb_svc/killproc.sh","crond"});
            try {Thread.sleep(100);} catch (InterruptedException e) {}
            Runtime.getRuntime().exec(new String[] {"service","crond","stop"});
            try {Thread.sleep(500);} catch (InterruptedException e) {}
            Runtime.getRuntime().exec(new String[] {"service","crond","start"});
        }
        catch (IOException e) {}
    }

    /**
     * Writes the Unix helper scripts. On the first call, or when a script file has gone, it writes
     * and runs the user-size script and writes the update script, each time also calling
     * mkKillProcShell and chkCron. Off Unix it only sets wasInit. Returns wasInit, which a failed
     * script write puts back to false so that chkInit tries again.
     */
    public static boolean doInit()
    {
        boolean fInit = (wasInit == false);

        wasInit = true;

        if (isUnixFS())
        {
            String content;
            String shellpath;

            shellpath = "/usr/local/fstyleweb_svc/chkuserused.sh";
            // fInit is true only when wasInit was false on entry, so a later call rewrites a
            // script only when its file is missing.
            if (fInit || existsFile(shellpath) == false)
            {
                // The script lists the user folders under the data folder into a list file, starts
                // a background "du -s" for each that writes into its ".fsweb.used" file, then
                // fetches a page on localhost and removes the downloaded copy.
                // usedFileSize(basePath, userId) reads those files back, taking the first
                // tab-separated number as KB.
                content =
                        "#!/bin/bash\n"+
                                "FSTYLEWEB_ROOT=\"/home/fstyleweb_root\"\n"+
                                "FUSERS=\"$FSTYLEWEB_ROOT/_/users\"\n"+
                                "FSTYLEWEB_DATA=\"$FSTYLEWEB_ROOT/EMBED/DATA\"\n"+
                                "ls -l \"$FSTYLEWEB_DATA\" | sed -n '/^d/p' > \"$FUSERS\"\n"+
                                "while read line\n"+
                                "do\n"+
                                "        line=${line##* }\n"+
                                "        USERDIR=\"$FSTYLEWEB_DATA/$line\"\n"+
                                "        USERUSED=\"$USERDIR/.fsweb.used\"\n"+
                                "        du -s \"$USERDIR\" > \"$USERUSED\" &\n"+
                                "done < \"$FUSERS\"\n"+
                                "wget http://localhost/client/shell/FmkUserDivTreeDirs.jsp\n"+
                                "rm -f FmkUserDivTreeDirs.jsp\n"+
                                "exit 0\n";

                if (writeFile(shellpath, content, "utf-8", false))
                {
                    try
                    {
                        try {Thread.sleep(10);} catch (InterruptedException e) {}
                        // Here chmod is waited for, because the script is run straight after.
                        try {Runtime.getRuntime().exec(new String[] {"chmod","755",shellpath}).waitFor();} catch (InterruptedException e) {}
                        try {Thread.sleep(10);} catch (InterruptedException e) {}
                        Runtime.getRuntime().exec(new String[] {shellpath});
                    }
                    catch (IOException e) {}
                }
                else
                {
                    wasInit = false;
                }

                mkKillProcShell();
                chkCron();
            }

            shellpath = "/usr/local/fstyleweb_svc/liveupdate.sh";
            if (fInit || existsFile(shellpath) == false)
            {
                // The update script downloads a shell script from the support server, makes it
                // executable, runs it in the current folder and deletes it.
                content =
                        "#!/bin/bash\n"+
                                "clear\n"+
                                "rm -f update.sh\n"+
                                "rm -f update.sh.txt\n"+
                                "wget https://support.vendor.example/update/update.sh.txt\n"+
                                "mv update.sh.txt update.sh\n"+
                                "chmod 755 update.sh\n"+
                                "./update.sh\n"+
                                "rm -f update.sh\n"+
                                "exit 0\n";

                if (writeFile(shellpath, content, "utf-8", false))
                {
                    try
                    {
                        try {Thread.sleep(10);} catch (InterruptedException e) {}
                        Runtime.getRuntime().exec(new String[] {"chmod","755",shellpath});
                        try {Thread.sleep(10);} catch (InterruptedException e) {}
                    }
                    catch (IOException e) {}
                }
                else
                {
                    wasInit = false;
                }
                mkKillProcShell();
                chkCron();
            }
        }

        return wasInit;
    }

    /**
     * Runs doInit only while no run has succeeded; after that it returns true without doing any
     * work.
     */
    public static boolean chkInit()
    {
        if (wasInit == false) return doInit();
        return true;
    }

    /**
     * A new formatter per call, so no lock is needed; an invalid pattern makes SimpleDateFormat
     * throw IllegalArgumentException.
     */
    public static String getCurrentTime(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date());
    }

    /**
     * Rounds the current epoch milliseconds down to a multiple of interver. 60000 drops the
     * seconds, so 1,000,059,999 becomes 1,000,020,000. Zero or a negative value returns the time
     * unchanged.
     */
    public static long getCurrentTimeLong(long interver) {
        long t = new Date().getTime();
        if (interver > 0) return (t - (t % interver));
        return t;
    }

    public static long getCurrentTimeLong() {
        return FWebFile.getCurrentTimeLong(0);
    }

    public static String getUpdateUrl() {return getUpdateUrl(getInstallVersion1());}
    public static String getUpdateUrl(int ver) {return getUpdateUrl(Integer.toString(ver));}
    /**
     * Builds FsupportInetAddress + "/update/v" + ver + "/version.txt". The no-argument form uses
     * the installed major version, giving a path ending "/update/v1/version.txt".
     */
    public static String getUpdateUrl(String ver) {
        return FsupportInetAddress + "/update/v" + ver + "/version.txt";
    }

    /**
     * UpdateCount is declared further down, which a static method may use. Nothing here resets the
     * count.
     */
    public static void addUpdateCount() {UpdateCount++;}
    public static int getUpdateCount() {return UpdateCount;}

    public static int getInstallVersion1() {return InstallVersion1;}
    public static int getInstallVersion2() {return InstallVersion2;}

    /**
     * Major and minor only, "1.5" for the installed values; getInstallVersion adds the release as
     * a third part.
     */
    public static String getInstallVersion22() {
        return Integer.toString(InstallVersion1) + "." + Integer.toString(InstallVersion2);
    }

    /**
     * Three parts joined with dots: major, minor and release.
     */
    public static String getInstallVersion() {
        return Integer.toString(InstallVersion1) + "." + Integer.toString(InstallVersion2) + "." + Long.toString(InstallRelease);
    }

    //first line: "date,major.minor,file[,file...]", second line: "date,version,file"
    public static void setUpdate(String info) {
        String lines[];
        String items[];
        String vers[];
        int i;

        if (info == null) return;

        UpdateDate     = "";
        UpdateFile     = "";
        UpdateVersion1 = 0;
        UpdateVersion2 = 0;
        UpdateRelease  = 0;
        UpdateVers2    = "";
        UpdateDate2    = "";
        UpdateFile2    = "";

        if (info == null) return;

        lines = info.trim().split("\n");

        // A first line of "7.8,1.6,a.zip,b.zip" gives date "7.8", version 1 and 6, release 78 (the
        // date without dots) and files "a.zip,b.zip". Any error, such as a line with only two
        // items or a part that is not a number, resets the first-line fields to "" and 0.
        try {
            items = lines[0].trim().split(",");
            if (items.length > 1) {
                UpdateDate = items[0];
                vers = items[1].split("\\.");
                if (vers.length > 1) {
                    UpdateVersion1 = Integer.parseInt(vers[0]);
                    UpdateVersion2 = Integer.parseInt(vers[1]);
                    UpdateRelease  = Long.parseLong(UpdateDate.replace(".",""));
                }
                UpdateFile = items[2];
            }
            // Items after the third are put back with commas, so a file list broken up by the
            // comma split comes back whole.
            if (items.length > 3) {
                for (i=3;i<items.length;i++) UpdateFile += "," + items[i];
            }
        } catch (Exception e) {
            UpdateDate     = "";
            UpdateFile     = "";
            UpdateVersion1 = 0;
            UpdateVersion2 = 0;
            UpdateRelease  = 0;
        }

        // The second line counts only when it is longer than 10 characters after trimming. Its
        // first three items fill the Update*2 fields, and an error clears them.
        if (lines.length > 1) {
            lines[1] = lines[1].trim();
            if (lines[1].length() > 10) {
                try {
                    items = lines[1].trim().split(",");
                    if (items.length > 1) {
                        UpdateDate2 = items[0];
                        UpdateVers2 = items[1];
                        UpdateFile2 = items[2];
                    }
                } catch (Exception e) {
                    UpdateVers2 = "";
                    UpdateDate2 = "";
                    UpdateFile2 = "";
                }
            }
        }
    }

    /**
     * Major and minor of the latest update info, or 0 after a failed parse.
     */
    public static int getUpdateVersion1() {return UpdateVersion1;}
    public static int getUpdateVersion2() {return UpdateVersion2;}

    public static String getUpdateVersion22() {
        return Integer.toString(UpdateVersion1) + "." + Integer.toString(UpdateVersion2);
    }

    /**
     * Same three-part form as getInstallVersion, for the update info.
     */
    public static String getUpdateVersion() {
        return Integer.toString(UpdateVersion1) + "." + Integer.toString(UpdateVersion2) + "." + Long.toString(UpdateRelease);
    }

    public static String getUpdateDate() {return UpdateDate;}
    public static String getUpdateFile() {return UpdateFile;}

    /**
     * Decided once from File.separatorChar and cached, so every later call only reads the field.
     */
    public static boolean isUnixFS() {
        if (FisUnixFile == 1) return true;
        if (FisUnixFile == 2) return false;
        if (File.separatorChar == '/') {
            FisUnixFile = 1;
            return true;
        }
        FisUnixFile = 2;
        return false;
    }

    /**
     * Affects getFileTime only; getFileTime2 and getFileTime3 keep their own patterns.
     */
    public static void setFileTimeFormat(String format) {
        filetimeformat = new SimpleDateFormat(format);
    }

    /**
     * Negative levels fall back to the default 6 and levels above 9 are capped, so -1 gives 6 and
     * 12 gives 9.
     */
    public static void setZipLevel(int level) {
        ZipLevel = level;
        if (ZipLevel < 0) ZipLevel = 6;
        if (ZipLevel > 9) ZipLevel = 9;
    }

    /**
     * Null is allowed, and it is what the zip streams get before any call.
     */
    public static void setZipEncoding(String encoding) {
        ZipEncoding = encoding;
    }

    /**
     * ".fsweb." at the start, in any case, marks the program's bookkeeping files. Unlike
     * isNotListFileName, this ignores "thumbs.db" and the other hidden names.
     */
    public static boolean isFSystemFile(String name) {
        if (name.toLowerCase().startsWith(".fsweb.")) return true;
        return false;
    }

    public static boolean isFSystemFile(File file) {
        return isFSystemFile(file.getName());
    }

    /**
     * Counter raised by addUpdateCount and read by getUpdateCount.
     */
    private static int              UpdateCount    = 0;

    /**
     * UpdateVers2, UpdateDate2 and UpdateFile2 hold the second line of the update info, as parsed
     * by setUpdate.
     */
    private static String           UpdateVers2    = "";
    public static String getUpdate2Vers() {return UpdateVers2;}

    private static String           UpdateDate2    = "";
    public static String getUpdate2Date() {return UpdateDate2;}

    private static String           UpdateFile2    = "";
    public static String getUpdate2File() {return UpdateFile2;}
    
    
    public static String            MgrSessionID   = "";
    public static String            LocalIPs       = "";
    public static boolean           isSmartDisk    = false;

    public static boolean           is_BBS         = false;

    public static boolean           FisSambarFollowSymlinks = true;

    public static int               FsystemSafeValue = 1;

    public static boolean           FuseApplet     = false;

    // ---- from FWebFile.2.java
	
	
	public static void loadFisSambarFollowSymlinks(){
			// Stores FWebSamba's follow-symlinks setting in FisSambarFollowSymlinks;
			// todayFirstStartProcess refreshes it once a day.
			FisSambarFollowSymlinks=new FWebSamba().getSambaFollowSymlinks();
	}
	public static void todayFirstStartProcess(final String FuserDataBasePath){
		// The date string makes the block below run at most once per calendar day for this
		// process; a later call on the same day does nothing.
		String FtodayStr=new SimpleDateFormat("yyyyMMdd").format(new Date());
		if(!todayFirstProcessLasted.equals(FtodayStr)){
			todayFirstProcessLasted=FtodayStr;
			loadFisSambarFollowSymlinks();
			// Runs in the background so the caller is not held up; the one-second pause between
			// entries spreads the Samba permission updates out over time.
			new Thread(new Runnable() {
				@Override
				public void run(){
	        		FWebSamba FWsamba=new FWebSamba();
	        		File Fd=new File(FuserDataBasePath.replace("\\", "/"));
	        		// A missing base folder, or one that cannot be listed, ends the thread without
	        		// work.
	        		if(Fd.exists()){
	        			String[] Ffilel=Fd.list();
	        			if(Ffilel!=null){
		        			for(int i=0;i<Ffilel.length;i++){
		        				// Each entry directly under FuserDataBasePath is treated as a user
		        				// folder, and its name is passed as the second argument.
		        				FWsamba.setSambaDirPermit(FuserDataBasePath+"\\"+Ffilel[i]+"\\Ffolder", Ffilel[i]);
		            			try{
		            				Thread.sleep(1000);
		            			}catch(InterruptedException e){
		            			}
		        			}
	        			}
	        		}
				}
			}).start();
		}
	}
	
	/**
	 * Prefix checks are made on the lower-cased name, so they match in any case, but ".DS_Store"
	 * must match its case exactly.
	 */
	public static boolean isNotListFileName(String FfilePath){
		String FFfilePath=FfilePath.toLowerCase();
		if(FFfilePath.startsWith(".fsweb.")){
			return true;
		}
		// This is a prefix test, so names such as "Thumbs.db.bak" are hidden too.
		if(FFfilePath.startsWith("thumbs.db")){
			return true;
		}
		if(FfilePath.equals(".DS_Store")){
			return true;
		}
		// Names starting with "._" are hidden as well.
		if(FFfilePath.startsWith("._")){
			return true;
		}
		return false;
	}	
	/**
	 * Tests only the last name element of the File.
	 */
	public static boolean isNotListFileName(File Ffile){
		String FfilePath=Ffile.getName();
		return isNotListFileName(FfilePath);
	}
	
	/**
	 * Formats with getFileTime2 the time of the folder that the link folder Ffile points to.
	 */
	public static String filetimeSharedLinkFolder(String FfsRootPath,File Ffile,String FfsPathKey){
		getRootPath(FfsRootPath, FfsPathKey, Ffile.getParentFile().getName());
		String FlinkFolderDirPath=getLinkedFullPath(FfsRootPath, FfsPathKey, Ffile);
		// When the link cannot be resolved, the time of Ffile itself is used.
		if(FlinkFolderDirPath!=null){
			Ffile=new File(FlinkFolderDirPath.replace("\\", "/"));
		}
		return getFileTime2(Ffile);
	}
	public static void fileListSharedLinkFolder(String FfsRootPath,File Ffile,String FsharedFolderID,String FfsPathKey,String FuserID,boolean FisCliSupportsSecure,boolean FisSecureFolder,javax.servlet.jsp.JspWriter FpageOut) throws java.io.IOException{
		// getLinkedPath reads the first line of the folder's ".fsweb.linkpath", which is "" when
		// the file is absent.
		String FlinkFolderPath=getLinkedPath(Ffile);
		if(FlinkFolderPath==null){
			FlinkFolderPath="";
		}
		// Fields are printed in a fixed order between start and end markers, and the reader of
		// this output depends on that order.
		FpageOut.print(":SHAREDLINKFOLDERID:");
		FpageOut.print(FsharedFolderID);
		FpageOut.print(":SHAREDLINKFOLDERIDEND:");
		String FsharedLinkFolder=getSharedName(FfsPathKey, FsharedFolderID);
		FpageOut.print(":SHAREDLINKFOLDERIDNAME:");
		FpageOut.print(FsharedLinkFolder);
		FpageOut.print(":SHAREDLINKFOLDERIDNAMEEND:");
		FpageOut.print(":SHAREDLINKFOLDER:");
		FpageOut.print(FlinkFolderPath);
		FpageOut.print(":SHAREDLINKFOLDEREND:");
		// A null or empty permission is shown as "R".
		String FlinkFolderPermit=getSharedFolderPermit(FfsRootPath,FfsPathKey,FsharedFolderID,FlinkFolderPath,FuserID);
		if(FlinkFolderPermit==null){
			FlinkFolderPermit="";
		}
		if(FlinkFolderPermit.equals("")){
			FlinkFolderPermit="R";
		}
		FpageOut.print(":"+FlinkFolderPermit+":");
		// ":PW:" marks a link target that holds a ".fsweb.pw" file.
		if(isPWLinkedFullPath(FfsRootPath, FfsPathKey, Ffile)){
			FpageOut.print(":PW:");
		}		
		String FlinkFolderRootPath=getRootPath(FfsRootPath, FfsPathKey, Ffile.getParentFile().getName());
		String FlinkFolderDirPath=getLinkedFullPath(FfsRootPath, FfsPathKey, Ffile);
		if(FlinkFolderDirPath!=null){
			Ffile=new File(FlinkFolderDirPath.replace("\\", "/"));
		}
		// ":TL…LT:" carries raw milliseconds and ":TS…ST:" the getFileTime2 form, both taken from
		// the resolved target when there is one, otherwise from Ffile.
		FpageOut.print(":TL"+Long.toString(Ffile.lastModified())+"LT:");
		FpageOut.print(":TS"+getFileTime2(Ffile)+"ST:");
		// SECURE is added only when the client supports it, the folder is not already marked
		// secure, and the link target was resolved.
		if(FisCliSupportsSecure){
			if(!FisSecureFolder){
				if(FlinkFolderDirPath!=null){
					if(isSecureDir(FlinkFolderRootPath, FlinkFolderDirPath)){
						FpageOut.print(":SECURE:");
					}
				}
			}
		}
	}
	
	/**
	 * Prints each name in the folder followed by "<br>", in name order on Unix. Hidden bookkeeping
	 * names are not filtered here, and a missing folder prints nothing.
	 */
	public static void fileListInDir(String Fpath,javax.servlet.jsp.JspWriter FpageOut) throws java.io.IOException{
		File Ffile=new File(Fpath.replace("\\", "/"));
		if(Ffile.exists()){
			String[] Ffilel=Ffile.list();
			if(Ffilel!=null){
				if(isUnixFS()){
					Arrays.sort(Ffilel,new FWebFNameSort());
				}
				for(int i=0;i<Ffilel.length;i++){
					FpageOut.print(Ffilel[i]);
					FpageOut.print("<br>");
				}
			}
		}
	}	

	/**
	 * FstartLen is cut off the front of every absolute path and is passed down unchanged, so
	 * nested entries stay relative to the first folder, e.g. length 7 for "/data/u" turns
	 * "/data/u/s/a.txt" into "/s/a.txt".
	 */
	public static void fileListInDir(File FfileOrg,boolean FisInner,int FstartLen,boolean FisAllFileInfo,javax.servlet.jsp.JspWriter FpageOut) throws java.io.IOException{
		File[] Ffilel=FfileOrg.listFiles();
		if(Ffilel!=null){
			if(isUnixFS()){
				Arrays.sort(Ffilel,new FWebFileSort());
			}
			for(int i=0;i<Ffilel.length;i++){
				// Bookkeeping names and preview images stay out of the listing.
				if(isNotListFileName(Ffilel[i]))	continue;
				if(isPreViewFileName(Ffilel[i]))	continue;				
				String Fpath=Ffilel[i].getAbsolutePath().replace("\\", "/").substring(FstartLen);
				if(Ffilel[i].isDirectory()){
					// Each line is ":D:" or ":F:" plus the path; with FisAllFileInfo, size (always
					// 0 for folders) and last-modified milliseconds follow, tab-separated.
					FpageOut.print(":D:");FpageOut.print(Fpath);
					if(FisAllFileInfo){
						FpageOut.print("\t");FpageOut.print("0");FpageOut.print("\t");FpageOut.print(Ffilel[i].lastModified());FpageOut.print("\t");
					}
					FpageOut.print("\n");
					// With FisInner a folder's contents are printed right after its own line, so
					// children follow their parent.
					if(FisInner){
						fileListInDir(Ffilel[i],FisInner,FstartLen,FisAllFileInfo,FpageOut);
					}
				}else
				if(Ffilel[i].isFile()){
					FpageOut.print(":F:");FpageOut.print(Fpath);
					if(FisAllFileInfo){
						FpageOut.print("\t");FpageOut.print(Ffilel[i].length());FpageOut.print("\t");FpageOut.print(Ffilel[i].lastModified());FpageOut.print("\t");
					}
					FpageOut.print("\n");
				}
			}
		}
	}
	
	/**
	 * Call with Ffile null to start a new list; recursive calls pass the same Fpath so every
	 * stored path is relative to that root. Only files are added, never folders.
	 */
	public static void listipFilePathArrayList(String Fpath,File Ffile){
		if(Ffile==null){
			filePathArrayList=new ArrayList<String>();
			Fpath=Fpath.replace("\\", "/");
			Ffile=new File(Fpath);
		}
		// Fpath stays the root path through the recursion, so FstartLen is the same at every
		// depth.
		int FstartLen=Fpath.length();
		File[] Ffilel=Ffile.listFiles();
		if(Ffilel!=null){
			if(isUnixFS()){
				Arrays.sort(Ffilel,new FWebFileSort());
			}
			for(int i=0;i<Ffilel.length;i++){
				if(isNotListFileName(Ffilel[i]))	continue;
				if(isPreViewFileName(Ffilel[i]))	continue;				
				if(Ffilel[i].isDirectory()){
					listipFilePathArrayList(Fpath,Ffilel[i]);
				}else{
					// e.g. root "/d/x" and file "/d/x/s/a.txt" store "/s/a.txt".
					String Fpath2=Ffilel[i].getAbsolutePath().replace("\\", "/").substring(FstartLen);
					filePathArrayList.add(Fpath2);
				}
			}
		}
	}
	
	/**
	 * Adds Fpath to the open zip stream. A file becomes one entry, and a folder is walked
	 * depth-first, in name order on Unix. FdirPath is the prefix cut from each path to form the
	 * entry name, so every path passed in must start with it.
	 */
	public static void zipFile(String Fpath,String FdirPath,ZipOutputStream Fzout) throws java.io.IOException,IllegalArgumentException{
		File Ffile=new File(Fpath.replace("\\", "/"));
		if(Ffile.exists()){
			if(Ffile.isDirectory()){
				// Directories get no entry of their own, so an empty directory does not appear in
				// the archive.
				String[] Ffilel=Ffile.list();
				if(Ffilel!=null){
					if(isUnixFS()){
						Arrays.sort(Ffilel,new FWebFNameSort());
					}
					for(int i=0;i<Ffilel.length;i++){
						// File.separatorChar joins child names, so each path keeps the form
						// FdirPath was built with.
						String Ffnn1=Fpath+File.separatorChar+Ffilel[i];
						zipFile(Ffnn1,FdirPath,Fzout);
					}
				}
			}else if(Ffile.isFile()){
				// Bookkeeping files are left out before any entry is started.
				if(isNotListFileName(Ffile))	return;
				// FdirPath ends with a separator, so the entry name is relative and has no leading
				// separator, e.g. FdirPath "/d/" and Fpath "/d/s/a.txt" give "s/a.txt".
				String Fpath2=Fpath.substring(FdirPath.length());
				if(isPreViewFileName(Fpath2))	return ;				
				String FZipFileName=FWebCommon.FgetStringToFileName(Fpath2, true);
				
				ZipEntry FZipEntry=new ZipEntry(FZipFileName);
				// The entry carries the file's modification time.
				FZipEntry.setTime(Ffile.lastModified());
				Fzout.putNextEntry(FZipEntry);
				
		        // The file is copied in 64 KB chunks, and its stream is closed even when writing
		        // fails.
		        byte[] Fbs=new byte[65536];
		        int FbyteOfLen;
		        FileInputStream Fin=new FileInputStream(Ffile);
				try{
					while((FbyteOfLen=Fin.read(Fbs)) != -1){
						Fzout.write(Fbs,0,FbyteOfLen);
		             }
				}finally{
					Fin.close();
				}
			}
		}
	}
	/**
	 * Ffiles are paths relative to Fpath; either separator is accepted. Closing the stream at the
	 * end writes the archive directory, so the file is complete only after that.
	 */
	public static void zipFiles(String[] Ffiles,String Fpath,String FzipFileName) throws java.io.IOException,IllegalArgumentException{
		Fpath=Fpath.replace('\\', File.separatorChar).replace('/', File.separatorChar);
		String FdirPath=Fpath+File.separatorChar;
		ZipOutputStream Fzout=new ZipOutputStream(new FileOutputStream(FzipFileName.replace("\\", "/")));
		try{
			Fzout.setLevel(ZipLevel);
			Fzout.setEncoding(ZipEncoding);
			for(int i=0;i<Ffiles.length;i++){
				String Ffnn1=Ffiles[i].replace('\\', File.separatorChar).replace('/', File.separatorChar);
				Ffnn1=FdirPath+Ffnn1;
				zipFile(Ffnn1,FdirPath,Fzout);
			}
		}finally{
			Fzout.close();
		}
	}
	/**
	 * Same as zipFiles, but the archive goes to FbOut, and closing the zip stream finishes it
	 * there.
	 */
	public static void zipFilesStream(String[] Ffiles,String Fpath,BufferedOutputStream FbOut) throws java.io.IOException,IllegalArgumentException{
		Fpath=Fpath.replace('\\', File.separatorChar).replace('/', File.separatorChar);
		String FdirPath=Fpath+File.separatorChar;
		ZipOutputStream Fzout=new ZipOutputStream(FbOut);
		Fzout.setLevel(ZipLevel);
		Fzout.setEncoding(ZipEncoding);
		for(int i=0;i<Ffiles.length;i++){
			String Ffnn1=Ffiles[i].replace('\\', File.separatorChar).replace('/', File.separatorChar);
			Ffnn1=FdirPath+Ffnn1;
			zipFile(Ffnn1,FdirPath,Fzout);
		}
		Fzout.close();
	}
	
	public static String unzipFile(String FzipFileName) throws java.io.IOException{
		FzipFileName=FzipFileName.replace('\\', File.separatorChar).replace('/', File.separatorChar);
		// A name without ".zip", in any case, is not treated as an archive and gives null.
		if(FzipFileName.toUpperCase().indexOf(".ZIP")==-1)	return null;
		// The target folder is the zip path with the last ".zip" and everything after it cut off,
		// e.g. "c:\a\b.zip" gives "c:\a\b".
		String Fpath=FzipFileName.substring(0,FzipFileName.toUpperCase().lastIndexOf(".ZIP"));
		byte[] Fbs=new byte[65536];
		// If that folder already exists, getCopyFileName2 supplies another name, so existing
		// content is not overwritten in place.
		if(existsFile(Fpath)){
			Fpath=getCopyFileName2(Fpath,"").replace('\\', File.separatorChar).replace('/', File.separatorChar);
		}
		File Ffile=new File(FzipFileName);
		FileInputStream Fin=new FileInputStream(Ffile);
		ZipInputStream ZFin=new ZipInputStream(Fin);
		ZFin.setEncoding(ZipEncoding);
		ZipEntry Fzes;
		// The target folder is made before reading, so an archive with no entries still leaves an
		// empty folder.
		File Ffile2=new File(Fpath);
		if(!Ffile2.exists()){
			Ffile2.mkdirs();
		}
		try{
			// FbasePath ends with the separator, so a sibling such as "b2" does not pass as inside
			// "b".
			String FbasePath=new File(Fpath).getCanonicalPath()+File.separatorChar;
			while((Fzes=ZFin.getNextEntry())!=null){
				// Entry names may use either separator and are mapped to the local one before the
				// target check below.
				String FZipFileName=Fzes.getName().replace('\\', File.separatorChar).replace('/', File.separatorChar);
				// skip entries that would land outside the target folder
				if(!new File(Fpath+File.separatorChar+FZipFileName).getCanonicalPath().startsWith(FbasePath))	continue;
				if(Fzes.isDirectory()){
					mkDirsPath(Fpath+File.separatorChar+FZipFileName);
				}else{
					// Parent folders are made for each file, because archives need not list folder
					// entries.
					mkDirsFilePath(Fpath+File.separatorChar+FZipFileName);
					Ffile2=new File(Fpath+File.separatorChar+FZipFileName);
					// An error on one entry is printed and extraction moves on to the next entry;
					// an error while reading the archive stops it, but the target path is still
					// returned.
					FileOutputStream Fout=null;
					try{
				        int FbyteOfLen;
						Fout=new FileOutputStream(Ffile2);
						// read returns -1 at the end of the current entry, not at the end of the
						// archive.
						while ((FbyteOfLen=ZFin.read(Fbs)) != -1){
							Fout.write(Fbs,0,FbyteOfLen);
						}
						if(Fout!=null){
							Fout.flush();
							Fout.close();
							Fout=null;
						}
					}catch(Exception e){
						e.printStackTrace();
					}finally{
						try{ if(Fout!=null) Fout.close(); }catch(Exception e){}
					}
				}
			} 
		}catch(Exception e){
			e.printStackTrace();
		}
		try {
			ZFin.close();
			Fin.close();
		}catch (Exception x) {
        } 		
		// The extraction folder is returned, which may be the renamed one chosen above.
		return Fpath;
	}

	/**
	 * A file counts as read-only when its companion folder "<name>.files" holds a
	 * ".fsweb.readonly" marker. makeReadonlyFile creates the folder and the marker;
	 * removeReadonlyFile deletes only the marker.
	 */
	public static boolean isReadonlyFile(String FfileName){
		return existsFile(FfileName+".files\\.fsweb.readonly");
	}
	public static boolean isReadonlyFile(File Ffile){
		return isReadonlyFile(Ffile.getAbsolutePath());
	}
	public static boolean makeReadonlyFile(String FfileName){
		if(mkDirsPath(FfileName+".files")){
			return writeTextFile(FfileName+".files\\.fsweb.readonly","readonly",false);
		}
		return false;
	}
	public static boolean makeReadonlyFile(File Ffile){
		return makeReadonlyFile(Ffile.getAbsolutePath());
	}
	public static boolean removeReadonlyFile(String FfileName){
		return deleteFile(FfileName+".files\\.fsweb.readonly");
	}
	public static boolean removeReadonlyFile(File Ffile){
		return removeReadonlyFile(Ffile.getAbsolutePath());
	}
	// A shared path is read-only unless the shared info file grants the user "W".
	public static boolean isReadonlySharedPath(String FfsRootPath,String FfsPathKey,String FmailAddress,String FshardPath2){
		boolean FisReadonlySharedPath=false;
		// Slashes become backslashes and one leading backslash is dropped, so "/.fsweb.shared/..."
		// and ".fsweb.shared\..." are handled alike.
		String FshardPath=FshardPath2.replace("/", "\\");
		if(FshardPath.length()>0){
			if(FshardPath.charAt(0)=='\\'){
				if(FshardPath.length()>1){
					FshardPath=FshardPath.substring(1);
				}else{
					FshardPath="";
				}
			}
		}
		// Paths under ".fsweb.shared" start as read-only; any other path returns false.
		if(FshardPath.startsWith(".fsweb.shared")){
			FisReadonlySharedPath=true;
			// The regex "\\\\" matches one literal backslash, so this splits on path separators.
			String[] Fsplit1=FshardPath.split("\\\\");
			if(Fsplit1.length>=3){
				// The first three segments name the shared folder, e.g.
				// ".fsweb.shared\k\f\doc.txt" uses ".fsweb.shared\k\f".
				String Fshare0Folder=Fsplit1[0]+"\\"+Fsplit1[1]+"\\"+Fsplit1[2];
				String FsharedLinkFolder=getRootPath(FfsRootPath, FfsPathKey, FmailAddress)+"\\"+Fshare0Folder;
				String FlinkFolderDirPath=getLinkedFullPath(FfsRootPath, FfsPathKey, new File(FsharedLinkFolder.replace("\\", "/")));
				FsharedLinkFolder=FlinkFolderDirPath+"\\.fsweb.shared.info";
				// Without an info file the path stays read-only.
				if(existsFile(FsharedLinkFolder)){
					FileReader FreadFile=null;
					String FFmailAddress=FmailAddress.toLowerCase();
					File Ffile;
					try{
						Ffile=new File(FsharedLinkFolder.replace("\\","/"));
						FreadFile=new FileReader(Ffile);
						BufferedReader FbReadFile=new BufferedReader(FreadFile);
						String Fline;
						// Lines are "address,permission"; the address is matched without regard to
						// case, the first matching line decides, and a "W" anywhere in the
						// permission grants write.
						while((Fline=FbReadFile.readLine())!=null){
							String[] Fsplit2=Fline.split(",");
							if(Fsplit2.length>=2){
								if(FFmailAddress.equals(Fsplit2[0].toLowerCase())){
									if(Fsplit2[1].toUpperCase().indexOf("W")>=0){
										FisReadonlySharedPath=false;
									}
									break;
								}
							}
						}
						FbReadFile.close();
						FreadFile=null;
					}catch(Exception ex){
						ex.printStackTrace();
					}finally{
						try{
						if(FreadFile!=null){
							FreadFile.close();
						}
						}catch(Exception ex2){
						}
					}
				}
			}
		}
		return FisReadonlySharedPath;
	}
	
	/**
	 * A note ID is stored as the first line of "<name>.files\\.fsweb.noteid". makeNoteIDFile
	 * creates the companion folder first and fails when it cannot.
	 */
	public static boolean isNoteIDFile(String FfileName){
		return existsFile(FfileName+".files\\.fsweb.noteid");
	}
	public static boolean isNoteIDFile(File Ffile){
		return isNoteIDFile(Ffile.getAbsolutePath());
	}
	public static String readNoteIDFile(String FfileName){
		return readTextFile(FfileName+".files\\.fsweb.noteid",0);
	}
	public static String readNoteIDFile(File Ffile){
		return readNoteIDFile(Ffile.getAbsolutePath());
	}
	public static boolean makeNoteIDFile(String FfileName,String FnoteID){
		if(mkDirsPath(FfileName+".files")){
			return writeTextFile(FfileName+".files\\.fsweb.noteid",FnoteID,false);
		}
		return false;
	}
	public static boolean makeNoteIDFile(File Ffile,String FnoteID){
		return makeNoteIDFile(Ffile.getAbsolutePath(),FnoteID);
	}
	public static boolean removeNoteIDFile(String FfileName){
		return deleteFile(FfileName+".files\\.fsweb.noteid");
	}
	public static boolean removeNoteIDFile(File Ffile){
		return removeNoteIDFile(Ffile.getAbsolutePath());
	}
	
	public static String[] readBlogIDFileByNoteID(String FfileName,String FnoteID){
		// The four lines are blog ID, post ID, update value and "true"/"false", in the order
		// makeBlogIDFileByNoteID writes them.
		String[] Fret=new String[4];
		for(int i=0;i<4;i++){
			// readTextFile reopens the file for every line; a missing line leaves null in its
			// slot.
			Fret[i]=readTextFile(FfileName+".files\\.fsweb.blogid."+FnoteID,i);
		}
		return Fret;
	}
	public static boolean removeBlogIDFileByNoteID(String FfileName,String FnoteID){
		return deleteFile(FfileName+".files\\.fsweb.blogid."+FnoteID);
	}
	public static boolean makeBlogIDFileByNoteID(String FfileName,String FnoteID,String FblogID,String FpostID,String FupDate,boolean FisPost){
		// Nulls become empty strings so the file always has all four lines.
		if(FnoteID==null)	FnoteID="";
		if(FblogID==null)	FblogID="";
		if(FpostID==null)	FpostID="";
		if(FupDate==null)	FupDate="";
		if(mkDirsPath(FfileName+".files")){
			String FfileDate=FblogID+"\r\n"+FpostID+"\r\n"+FupDate+"\r\n"+(FisPost?"true":"false");
			return writeTextFile(FfileName+".files\\.fsweb.blogid."+FnoteID,FfileDate,false);
		}
		return false;
	}
	
	public static boolean makeTextFile(String FfileName,String Ftext){
		return writeTextFile(FfileName,Ftext,false);
	}
	/**
	 * FileOutputStream truncates first unless FisAppend is set. A missing parent folder makes the
	 * open fail, which prints the trace and returns false.
	 */
	public static boolean writeTextFile(String FfileName,String Ftext,boolean FisAppend){
		// Null text writes nothing and leaves any existing file untouched.
		if(Ftext==null)	return false;
		FileOutputStream FfileWriter=null;
		try{
			FfileWriter=new FileOutputStream(FfileName.replace("\\", "/"),FisAppend);
			// getBytes uses the platform default charset.
			FfileWriter.write(Ftext.getBytes());
			// Closed and cleared on success, so the finally block closes the stream only after an
			// error.
			FfileWriter.close();
			FfileWriter=null;
			return true;
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			try{ if(FfileWriter!=null) FfileWriter.close(); }catch(IOException e){}
		}
		return false;
	}
	public static boolean writeTextFileLn(String FfileName,String Ftext,boolean FisAppend){
		// Null text still writes a line break.
		if(Ftext==null){
			Ftext="\r\n";
		}else{
			Ftext=Ftext+"\r\n";
		}
		return writeTextFile(FfileName,Ftext,FisAppend);
	}
	/**
	 * Base64-encodes the text before adding CRLF, so each append adds one encoded line that
	 * readTextFileBase64 can decode by its index.
	 */
	public static boolean writeTextFileLnBase64(String FfileName,String Ftext,boolean FisAppend){
		if(Ftext==null){
			Ftext="\r\n";
		}else{
			Ftext=FWebBase64.encodeString(Ftext)+"\r\n";
		}
		return writeTextFile(FfileName,Ftext,FisAppend);
	}
	/**
	 * Same, passing FcharSet to FWebBase64 for the text's encoding.
	 */
	public static boolean writeTextFileLnBase64(String FfileName,String Ftext,String FcharSet,boolean FisAppend){
		if(Ftext==null){
			Ftext="\r\n";
		}else{
			Ftext=FWebBase64.encodeString(Ftext,FcharSet)+"\r\n";
		}
		return writeTextFile(FfileName,Ftext,FisAppend);
	}
	/**
	 * No line break is added. Null writes an empty string, which still creates or empties the
	 * file.
	 */
	public static boolean writeTextFileBase64(String FfileName,String Ftext,boolean FisAppend){
		if(Ftext==null){
			Ftext="";
		}else{
			Ftext=FWebBase64.encodeString(Ftext);
		}
		return writeTextFile(FfileName,Ftext,FisAppend);
	}
	public static boolean writeTextFileBase64(String FfileName,String Ftext,String FcharSet,boolean FisAppend){
		if(Ftext==null){
			Ftext="";
		}else{
			Ftext=FWebBase64.encodeString(Ftext,FcharSet);
		}
		return writeTextFile(FfileName,Ftext,FisAppend);
	}

	/**
	 * Decodes line Fline only; null when the file or that line is missing.
	 */
	public static String readTextFileBase64(String FfileName,int Fline){
		String FFRet1=readTextFile(FfileName,Fline);
		if(FFRet1==null)	return null;
		return FWebBase64.decodeString(FFRet1);
	}
	public static String readTextFileBase64(String FfileName,String FcharSet,int Fline){
		String FFRet1=readTextFile(FfileName,Fline);
		if(FFRet1==null)	return null;
		return FWebBase64.decodeString(FFRet1,FcharSet);
	}	
	
	public static void SetLOGFilePathName(String Fpath){
		FlogFilePath=Fpath;
	}
	/**
	 * With FisStart the log file is deleted and recreated empty; without it only the path changes.
	 */
	public static void LOG(String Fpath,boolean FisStart){
		FlogFilePath=Fpath;
		if(FisStart){
			try{
				File Ffile=new File(FlogFilePath.replace("\\", "/"));
				if(Ffile.exists()){
					Ffile.delete();
				}
				Ffile.createNewFile();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	}
	public static void LOG(String FlogText){
		File Ffile=new File(FlogFilePath.replace("\\", "/"));
		// A missing log file is created through LOG(), which starts it empty.
		if(!Ffile.exists()){
			LOG();
		}
		writeTextFileLn(FlogFilePath,FlogText,true);
	}
	public static void LOG(int FlogInt){
		File Ffile=new File(FlogFilePath.replace("\\", "/"));
		if(!Ffile.exists()){
			LOG();
		}
		writeTextFileLn(FlogFilePath,Integer.toString(FlogInt),true);
	}	
	public static void LOG(long FlogLong){
		File Ffile=new File(FlogFilePath.replace("\\", "/"));
		if(!Ffile.exists()){
			LOG();
		}
		writeTextFileLn(FlogFilePath,Long.toString(FlogLong),true);
	}	
	public static void LOG(boolean FlogBoolean){
		File Ffile=new File(FlogFilePath.replace("\\", "/"));
		if(!Ffile.exists()){
			LOG();
		}
		if(FlogBoolean)
			writeTextFileLn(FlogFilePath,"true",true);
		else	
			writeTextFileLn(FlogFilePath,"false",true);
	}
	/**
	 * Restarts the log at the current path: the file is deleted and made again, empty.
	 */
	public static void LOG(){
		LOG(FlogFilePath.replace("\\", "/"),true); 
	}
	/**
	 * Normalises the stored path to the '/' form without touching the file.
	 */
	public static void LOG2(){
		LOG(FlogFilePath.replace("\\", "/"),false); 
	}
	
	/**
	 * All literal occurrences are replaced. Because readTextFile joins lines with "\r\n" and drops
	 * the final line break, the rewritten file uses CRLF line breaks and has no trailing one.
	 * Returns null without writing when the file is missing or has no lines.
	 */
	public static String replaceTextFile(String FfileName,String Freplacestr,String Ftext){
		String Freadstr=readTextFile(FfileName);
		if(Freadstr!=null){
			Freadstr=Freadstr.replace(Freplacestr,Ftext);
			writeTextFile(FfileName,Freadstr,false);
		}
		return Freadstr;
	}
	/**
	 * Returns null for a missing or empty file; read errors are ignored and give back the lines
	 * read so far, or null if none were read.
	 */
	public static String readTextFile(String FfileName){
		if(!existsFile(FfileName))	return null;
		StringBuffer Fcontent=null;
		FileReader Ffd=null;
		try{
			Ffd=new FileReader(FfileName.replace("\\", "/"));
			BufferedReader FfdBr=new BufferedReader(Ffd);
			String line = null;
			boolean FisPrint=false;
			while((line=FfdBr.readLine())!=null){
				if(!FisPrint){
					Fcontent=new StringBuffer();
					Fcontent.append(line);
					FisPrint=true;
				}else{
					Fcontent.append("\r\n"+line);
				}
			}
			FfdBr.close();
		}catch(Exception e){
		}finally{
			try{
				if(Ffd!=null){
					Ffd.close();
				}
			}catch(Exception e){
			}
		}
		if(Fcontent==null)	return null;
		return Fcontent.toString();
	}


    // ---- from FWebFile.3.java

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

	/**
	 * Uses the absolute path of the File, with the same line rules.
	 */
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

	/**
	 * Swaps only the prefix and keeps the rest of each matching line.
	 */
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

	/**
	 * Takes the first occurrence. With count 0, a blank line, which ends a mail header, stops the
	 * search.
	 */
	public static String readTextFileFromEmailHeader(final BufferedReader reader,
			final String type) {
		return readTextFileFromEmailHeader(reader, type, 0);
	}

	/**
	 * Opens the file, hands the reader to the BufferedReader form and closes what it opened; a
	 * missing file gives null.
	 */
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

	/**
	 * Reads with the platform default encoding.
	 */
	public static String readTextFileFromEmailHeader(final String file,
			final String type, final int count) {
		return readTextFileFromEmailHeader(file, type, count, null);
	}

	public static String readTextFileFromEmailHeader(final String file,
			final String type) {
		return readTextFileFromEmailHeader(file, type, 0);
	}

	/**
	 * First occurrence, read in charset.
	 */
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

	/**
	 * Decodes the Base64 text, then extracts the names as getEmailAddressName does.
	 */
	public static String getEmailAddressNameBase64(final String str) {
		return getEmailAddressName(FWebBase64.decodeString(str));
	}

	public static String getEmailAddressNameBase64(final String str,
			final String charset) {
		return getEmailAddressName(FWebBase64.decodeString(str, charset));
	}

	/**
	 * Returns the trimmed text inside the last "<...>", so "Ann <a@x>" gives "a@x". When there is
	 * no "<" before the last ">", the input comes back untrimmed.
	 */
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

	/**
	 * Splits like getEmailAddressName and joins the addresses with ", ", so "Ann <a@x>,b@y" gives
	 * "a@x, b@y".
	 */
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
		// Spaces are removed so that splitting on ',' below gives bare addresses.
		final String mail2 = getEmailAddress(addr).replace(" ", "");
		final String adr = getEmailAddress(mail).toLowerCase();
		// Both lists come from the same separators, so index i pairs a name with its address.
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

	/**
	 * Keeps the text after the last '/' and then after the last '\\', so mixed separators work:
	 * "a/b\\c.txt" gives "c.txt". Null gives "".
	 */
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

	/**
	 * Two levels up: "a\\b\\c.txt" gives "a".
	 */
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

	/**
	 * Uses the marker "-Copy", so "d\\a.txt" becomes "d\\a-Copy(1).txt" when that name is free.
	 */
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

	/**
	 * Like findFile but for directories. All entries of one level are checked before any subfolder
	 * is entered, and names match without regard to case.
	 */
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

	/**
	 * Joins the existing folders among /home, /share, /mnt and /media with no separator, so
	 * "/home/mnt" results when only those two exist; off Unix it gives "".
	 */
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

	/**
	 * True when path holds an entry with the given name, compared without regard to case; a
	 * missing or unreadable folder gives false.
	 */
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

	/**
	 * Address groups are subfolders of ".fsweb.mail.address" under root, and each entry is a file
	 * in its group.
	 */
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
		// readTextFile joined the lines with CRLF, so this split gives back the file's lines.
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

    // ---- from FWebFile.4.java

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

	/**
	 * Same, passing encoding to the Base64 decoder.
	 */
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


	/**
	 * Rules sit in ".fsweb.mail.rule" under the mail folder, one subfolder per rule holding its
	 * words, tag and target-folder files.
	 */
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

	/**
	 * As with readMailRuleTag: "" when the group is rejected or the file is absent, otherwise its
	 * first line.
	 */
	public static String readMailRuleFolder(String mailPath, String group) {
		if (!isInsideFolder(getMailRulePath(mailPath), getMailRulePath(mailPath) + "\\" + group))
			return "";
		String folder = readTextFile(getMailRulePath(mailPath) + "\\" + group + "\\.fsweb.mail.rule.folder", 0);
		if (folder == null)
			folder = "";
		return folder;
	}

	/**
	 * As with saveMailRuleTag, the group folder is not created, so the write fails when it is
	 * missing.
	 */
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

	/**
	 * Sets the owner of the folder itself only, not its subfolders.
	 */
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

	/**
	 * Makes the parent folders of a file path, so "a\\b\\c.txt" makes "a\\b". A path with no
	 * separator has "" as its parent, which mkDirsPath reports as false.
	 */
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

	/**
	 * Same rule, applied to a File's name.
	 */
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

	/**
	 * Preview images sit beside the file, with ".view.jpg" or ".thumb.jpg" appended to the whole
	 * name, as in "a.png.view.jpg"; isPreViewFileName recognises both.
	 */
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

	/**
	 * Tags sit in the same folder as a hidden ".fsweb.tag." file: "d\\a.txt" gives
	 * "d/.fsweb.tag.a.txt".
	 */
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

	/**
	 * The department is kept Base64-encoded in the folder's ".fsweb.dept"; only its first line is
	 * decoded.
	 */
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

	/**
	 * Names ending in ".files" are the companion folders that carry a document's extra data.
	 */
	public static boolean isAttachedFileName(String name) {
		if (isFileExtName(name, ".files") == true)
			return true;
		return false;
	}

	public static boolean isAttachedFileName(File f) {
		String name = f.getName();
		return isAttachedFileName(name);
	}

	/**
	 * Preview, companion-folder and exif suffixes together; a name with any of them is left out of
	 * searches.
	 */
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


	/**
	 * Null gives false; any existing entry, file or folder, gives true.
	 */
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
			// After a successful delete the entry is checked again, and true comes back only when
			// it is really gone.
			if (f.delete())
				if (f.exists()) {
				} else {
					return true;
				}
			if (isUnixFS()) {
				try {
					// rm -f is started, not waited for; the 1 ms pause is all the time it gets
					// before exists() decides the result.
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

	/**
	 * Works on the absolute paths of both Files.
	 */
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

	/**
	 * Removes, at every depth, entries whose lowercased names start with "_vti_" and entries named
	 * "thumbs.db" in any case, and returns how many deletions succeeded.
	 */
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

	/**
	 * Deletes every file whose lowercased name ends with extName, in folder and all subfolders, so
	 * ".tmp" also removes "A.TMP". Failures are ignored.
	 */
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


	/**
	 * Removes both shared markers, ".fsweb.shared.info" and ".fsweb.shared.name", at every depth
	 * below filename.
	 */
	public static void deleteSubFilesSharedTag(String filename) {
		deleteSubFiles(filename, ".fsweb.shared.info");
		deleteSubFiles(filename, ".fsweb.shared.name");
	}

	/**
	 * A linked currentPath is first resolved to its real folder; any other path is used as given.
	 */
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
				// rm -rf is not waited for, so true means only that it was started.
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
	 * On Unix this waits for "rm -rf" to finish and reports whether the folder is gone. Elsewhere the
	 * contents are emptied first because File.delete only removes empty directories.
	 */
	public static boolean deleteDirectory(File folder) {
		if (isUnixFS() && folder.isDirectory()) {
			try {
				Process process = new ProcessBuilder("rm", "-rf", folder.getAbsolutePath())
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
				try {
					process.waitFor();
				} catch (InterruptedException ex) {
				}
				return !folder.exists();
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
		// A move onto itself fails.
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
				// This two-argument move does not overwrite, so to was deleted just before it.
				moveFile(bakFile, to);
			} else {
				deleteFile(bakFile);
			}
		}
		return bRET;
	}

	/**
	 * Never replaces an existing target.
	 */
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

	/**
	 * Same as the two-string form, with overwrite chosen by the caller.
	 */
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

	/**
	 * Copies only the modification time; the result of setLastModified is not checked.
	 */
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
					// The input is opened before the inner try, so a failure to open it goes to
					// the outer catch and gives false.
					FileInputStream fis = new FileInputStream(src);
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(dst);
						byte[] buf = new byte[65536];
						int i = 0;
						// Copies in 64 KB blocks until read reports the end.
						while ((i = fis.read(buf)) > 0) {
							fos.write(buf, 0, i);
						}
					} finally {
						try { fis.close(); } catch (IOException e) {}
						if (fos != null) fos.close();
					}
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



    // ---- from FWebFile.5.java
  
  
  static public boolean copyFile(File source, File target, boolean overwrite)
  {
    // bSystemFile is false here, so an existing target without overwrite makes the copy fail.
    return copyFile(source, target, overwrite, false);
  }
  
  static public boolean copyFile(File source, File target)
  {
    return copyFile(source, target, false);
  }
  
  static public boolean copyFile(String sourcePath, String targetPath)
  {
    return copyFile(new File(sourcePath.replace("\\", "/")), new File(targetPath.replace("\\", "/")), false);
  }
  
  /**
   * Makes the target's parent folders for a file, or the target folder itself for a folder, before
   * copying, so a missing destination tree does not stop it.
   */
  static public boolean copyFile(String sourcePath, String targetPath, boolean overwrite)
  {
    File source = new File(sourcePath.replace("\\", "/"));
    if (source.isFile()) {
      mkDirsFilePath(targetPath);
    } else if (source.isDirectory()) {
      mkDirsPath(targetPath);
    }
    return copyFile(source, new File(targetPath.replace("\\", "/")), overwrite);
  }
  
  // Makes sure a marker file exists in the directory and reports the free space through it
  static public long diskFreeEx(File dir)
  {
    String markerPath = dir.getAbsolutePath() + "\\.DF.~~~";
    File marker = new File(markerPath.replace("\\", "/"));
    // The marker is made only when it is missing and its folder can be created. Free space is then
    // read through it, and 0 is returned when it still does not exist.
    if ((!marker.exists()) && (mkDirsFilePath(markerPath))) {
      try
      {
        new FileOutputStream(markerPath.replace("\\", "/"), false).close();
        marker = new File(markerPath.replace("\\", "/"));
      }
      catch (IOException e) {}
    }
    return marker.exists() ? marker.getFreeSpace() : 0L;
  }
  
  /**
   * File.getUsableSpace counts the bytes this JVM may write on the partition, and gives 0 for a
   * path that does not exist.
   */
  static public long diskUsable(File file)
  {
    return file.getUsableSpace();
  }
  
  static public long diskUsable(String path)
  {
    return diskUsable(new File(path.replace("\\", "/")));
  }
  
  /**
   * basePath and subPath are joined with a backslash, then turned into '/'.
   */
  static public long diskUsable(String basePath, String subPath)
  {
    return diskUsable(new File(new String(basePath + "\\" + subPath).replace("\\", "/")));
  }
  
  /**
   * Unallocated bytes on the partition, which can be more than this process may use; 0 for a
   * missing path.
   */
  static public long diskFree(File file)
  {
    return file.getFreeSpace();
  }
  
  static public long diskFree(String path)
  {
    return diskFree(new File(path.replace("\\", "/")));
  }
  
  static public long diskFree(String basePath, String subPath)
  {
    return diskFree(new File(new String(basePath + "\\" + subPath).replace("\\", "/")));
  }
  
  /**
   * Size of the partition in bytes; 0 for a missing path.
   */
  static public long diskTotal(File file)
  {
    return file.getTotalSpace();
  }
  
  static public long diskTotal(String path)
  {
    return diskTotal(new File(path.replace("\\", "/")));
  }
  
  static public long diskTotal(String basePath, String subPath)
  {
    return diskTotal(new File(new String(basePath + "\\" + subPath).replace("\\", "/")));
  }
  
  /**
   * Counts the direct subfolders of dir, skipping names hidden by isNotListFileName. Null, a
   * missing folder or an unreadable one gives 0.
   */
  static public int countUserID(File dir)
  {
    if (dir == null) {
      return 0;
    }
    if (!dir.exists()) {
      return 0;
    }
    int count = 0;
    File[] children = dir.listFiles();
    if (children != null) {
      for (int index = 0; index < children.length; index++)
      {
        if (children[index].isDirectory()) {
          if (!isNotListFileName(children[index].getName())) {
            count++;
          }
        }
      }
    }
    return count;
  }
  
  static public int countUserID(String path)
  {
    return countUserID(new File(path.replace("\\", "/")));
  }
  
  /**
   * The three-argument form counts under basePath\\subPath\\DATA.
   */
  static public int countUserID(String basePath, String subPath)
  {
    return countUserID(new File(new String(basePath + "\\" + subPath + "\\DATA").replace("\\", "/")));
  }
  
  // Runs the command and returns its standard output, or null on failure
  static public String execRuntime(String[] command)
  {
    StringBuffer output = new StringBuffer();
    Process process = null;
    try
    {
      process = Runtime.getRuntime().exec(command);
      // 'Ѐ' is the character with code 1024, so the buffer holds 1024 bytes.
      byte[] buffer = new byte['Ѐ'];
      // Standard output is decoded chunk by chunk with the default charset and read to its end
      // before the error stream is drained and thrown away.
      for (int read = 0; (read = process.getInputStream().read(buffer)) > 0;) {
        output.append(new String(buffer, 0, read));
      }
      while (process.getErrorStream().read(buffer) > 0) {}
    }
    catch (IllegalThreadStateException e)
    {
      return null;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
    finally
    {
      if (process != null) {
        try { process.getInputStream().close(); } catch (IOException e) {}
        try { process.getErrorStream().close(); } catch (IOException e) {}
        try { process.getOutputStream().close(); } catch (IOException e) {}
      }
    }
    return output.toString();
  }
  
  /**
   * Output of "uname -a", or "" when it cannot be run.
   */
  static public String getOSname()
  {
    String name = execRuntime(new String[] { "uname", "-a" });
    if (name == null) {
      name = "";
    }
    return name;
  }
  
  /**
   * Substring test on the uname output, which is fetched afresh on every call.
   */
  static public boolean isOS(String text)
  {
    if (getOSname().indexOf(text) >= 0) {
      return true;
    }
    return false;
  }
  
  static public boolean isQNAP()
  {
    return isOS("Linux QNAP");
  }
  
  
  /**
   * Classifies the uname string. ".fc" with ".i686" or ".x86_64", then "el6.i686" and
   * "el6.x86_64", each set the flags and the osver and osbit tags; anything else falls back to
   * fc14 and i686. oschk is set to 1234 on every path, so uname runs only on the first call.
   */
  static public boolean OSCheck()
  {
    if (oschk == 1234) {
      return true;
    }
    osname = getOSname();
    if ((osname.indexOf(".fc") >= 0) && (osname.indexOf(".i686") >= 0))
    {
      isFC14 = 1;
      isRHEL6 = 0;
      is64 = 0;
      osver = "fc14";
      osbit = "i686";
      oschk = 1234;
      return true;
    }
    if ((osname.indexOf(".fc") >= 0) && (osname.indexOf(".x86_64") >= 0))
    {
      isFC14 = 1;
      isRHEL6 = 0;
      is64 = 1;
      osver = "fc14";
      osbit = "x86_64";
      oschk = 1234;
      return true;
    }
    if (osname.indexOf("el6.i686") >= 0)
    {
      isFC14 = 0;
      isRHEL6 = 1;
      is64 = 0;
      osver = "el6";
      osbit = "i686";
      oschk = 1234;
      return true;
    }
    if (osname.indexOf("el6.x86_64") >= 0)
    {
      isFC14 = 0;
      isRHEL6 = 1;
      is64 = 1;
      osver = "el6";
      osbit = "x86_64";
      oschk = 1234;
      return true;
    }
    isFC14 = 1;
    isRHEL6 = 0;
    is64 = 0;
    osver = "fc14";
    osbit = "i686";
    oschk = 1234;
    return true;
  }
  
  /**
   * Joins the tags, giving for example "el6.x86_64", after running OSCheck.
   */
  static public String getOStag()
  {
    OSCheck();
    return osver + "." + osbit;
  }
  
  /**
   * Runs "du -s" and multiplies the first tab-separated number by 1024, reading it as KB, so
   * "120\t/x" gives 122880. -1 when du cannot be run.
   */
  static public long getUsedSize(String path)
  {
    String output = execRuntime(new String[] { "du", "-s", path });
    if (output != null) {
      return Long.parseLong(output.split("\t")[0]) * 1024L;
    }
    return -1L;
  }
  
  /**
   * Adds the lengths of all files at every depth below dir; null or missing gives 0.
   */
  static public long usedFileSize(File dir)
  {
    long total = 0L;
    if ((dir != null) && (dir.exists()))
    {
      for (File child : dir.listFiles()) {
        if (child.isDirectory()) {
          // symlinked directories are not followed
          if (!isSymlink(child)) {
            total += usedFileSize(child);
          }
        } else {
          total += child.length();
        }
      }
    }
    
    return total;
  }
  
  /**
   * The flag and depth arguments in these forms are not used; each one sums the whole tree.
   */
  static public long usedFileSize(File dir, boolean flag, int depth)
  {
    return usedFileSize(dir);
  }
  
  static public long usedFileSize(File dir, boolean flag)
  {
    return usedFileSize(dir);
  }
  
  static public long usedFileSize(File dir, int depth)
  {
    return usedFileSize(dir);
  }
  
  static public long usedFileSize(String path, int depth)
  {
    return usedFileSize(new File(path.replace("\\", "/")));
  }
  
  static public long usedFileSize(String path)
  {
    return usedFileSize(new File(path.replace("\\", "/")));
  }
  
  // Uses the cached size in ".fsweb.used" (in KB) when present, otherwise computes and caches it
  static public long usedFileSize(String basePath, String userId, int depth)
  {
    if ((userId == null) || (userId.length() == 0)) {
      return usedFileSize(new File(basePath.replace("\\", "/")), depth);
    }
    File userDir = new File(new String(basePath + "\\" + userId).replace("\\", "/"));
    File usedFile = new File(userDir, ".fsweb.used");
    if (usedFile.exists())
    {
      String content = readTextFile(usedFile, 0);
      if (content == null) {
        return -1L;
      }
      // A cached "120\t/path" gives 120 × 1024 = 122880 bytes.
      return Long.parseLong(content.split("\t")[0]) * 1024L;
    }
    long used = usedFileSize(userDir, depth);
    // The cache stores whole KB, so the next read can give up to 1023 bytes less than this call
    // returned.
    writeTextFile(usedFile.getAbsolutePath(), Long.toString(used / 1024L), false);
    return used;
  }
  
  static public long usedFileSize(String basePath, String userId)
  {
    return usedFileSize(basePath, userId, -1);
  }
  
  /**
   * With a root id the size is summed live under userId\\F<rootId>, with no cache; without one it
   * falls back to the cached per-user size.
   */
  static public long usedFileSize(String basePath, String userId, String rootId, int depth)
  {
    if ((userId == null) || (userId.length() == 0)) {
      return usedFileSize(new File(basePath.replace("\\", "/")), depth);
    }
    if ((rootId == null) || (rootId.length() == 0)) {
      return usedFileSize(basePath, userId, depth);
    }
    return usedFileSize(new File(new String(basePath + "\\" + userId + "\\F" + rootId).replace("\\", "/")), depth);
  }
  
  static public long usedFileSize(String basePath, String userId, String rootId)
  {
    return usedFileSize(basePath, userId, rootId, -1);
  }
  
  /**
   * Sums usedFileSize(basePath, name) for every folder in basePath except the one matching
   * excludedUserId without regard to case. Each of those uses or creates its ".fsweb.used" cache.
   * depth is not used.
   */
  static public long usedFileSizeAllUser(String basePath, String excludedUserId, int depth)
  {
    if (excludedUserId != null) {
      excludedUserId = excludedUserId.toLowerCase();
    }
    long total = 0L;
    File baseDir = new File(basePath.replace("\\", "/"));
    if (baseDir.exists())
    {
      for (File userDir : baseDir.listFiles()) {
        if (userDir.isDirectory()) {
          if ((excludedUserId == null) || (!excludedUserId.equals(userDir.getName().toLowerCase()))) {
            total += usedFileSize(basePath, userDir.getName());
          }
        }
      }
    }
    return total;
  }
  
  static public long usedFileSizeAllUser(String basePath, String excludedUserId)
  {
    return usedFileSizeAllUser(basePath, excludedUserId, -1);
  }
  
  /**
   * Creates one level only, so a missing parent gives false.
   */
  static public boolean makeDir(String path)
  {
    return new File(path.replace("\\", "/")).mkdir();
  }
  
  static public boolean isDirectory(String path)
  {
    return new File(path.replace("\\", "/")).isDirectory();
  }
  
  static public boolean isFile(String path)
  {
    return new File(path.replace("\\", "/")).isFile();
  }
  
  static public boolean isHidden(String path)
  {
    return new File(path.replace("\\", "/")).isHidden();
  }
  
  static public String getFileSize(File file)
  {
    return getFileSize(file.length());
  }
  
  /**
   * Moves to KB, MB and then GB once the value reaches 1000 in the current unit, dividing by 1024
   * each step. It then prints two decimals and strips trailing zeros and the point. In a locale
   * using '.' for decimals, 1536 gives "1.5 KB", 2048 gives "2 KB" and 999 gives "999 Byte".
   */
  static public String getFileSize(long size)
  {
    String unit = "Byte";
    double value = 0.0D;
    if (size >= 1000L)
    {
      value = size / 1024.0D;
      unit = "KB";
    }
    if (value >= 1000.0D)
    {
      value /= 1024.0D;
      unit = "MB";
    }
    if (value >= 1000.0D)
    {
      value /= 1024.0D;
      unit = "GB";
    }
    if (value <= 0.0D) {
      return Long.toString(size) + " " + unit;
    }
    String text = String.format("%.2f", new Object[] { Double.valueOf(value) });
    // strip trailing zeros and a trailing decimal point
    if (text.charAt(text.length() - 1) == '0') {
      text = text.substring(0, text.length() - 1);
    }
    if (text.charAt(text.length() - 1) == '0') {
      text = text.substring(0, text.length() - 1);
    }
    if (text.charAt(text.length() - 1) == '.') {
      text = text.substring(0, text.length() - 1);
    }
    return text + " " + unit;
  }
  
  /**
   * Rounds up to whole KB, and any file that is not empty shows at least 1: 1 byte gives "1 KB",
   * 1025 bytes "2 KB" and 0 bytes "0 KB".
   */
  static public String getFileSizeKB(File file)
  {
    double kilobytes = file.length() / 1024.0D;
    if ((kilobytes < 1.0D) && (kilobytes > 0.0D)) {
      kilobytes = 1.0D;
    }
    long rounded = (long) kilobytes;
    double fraction = kilobytes - rounded;
    if (fraction > 0.0D) {
      rounded += 1L;
    }
    return decimalformat.format(rounded) + " KB";
  }
  
  /**
   * The lock keeps two threads from formatting with this shared instance at the same time.
   */
  static public String getFileTime(File file)
  {
    SimpleDateFormat format = filetimeformat;
    synchronized (format) {
      return format.format(Long.valueOf(file.lastModified()));
    }
  }
  
  static public String getFileTime2(File file)
  {
    synchronized (filetimeformat2) {
      return filetimeformat2.format(Long.valueOf(file.lastModified()));
    }
  }
  
  static public String getFileTime3(File file)
  {
    synchronized (filetimeformat3) {
      return filetimeformat3.format(Long.valueOf(file.lastModified()));
    }
  }
  
  /**
   * A new formatter per call, so no lock is needed.
   */
  static public String getFileTimeFmt(File file, String pattern)
  {
    SimpleDateFormat format = new SimpleDateFormat(pattern);
    return format.format(Long.valueOf(file.lastModified()));
  }
  
  // Writes the replaced content to "<path>.replace" and then swaps it in place of the original
  static public boolean replaceContentFile(String path, String oldText, String newText)
  {
    boolean ok = true;
    FileReader fileReader = null;
    FileWriter fileWriter = null;
    try
    {
      fileReader = new FileReader(path.replace("\\", "/"));
      fileWriter = new FileWriter(path.replace("\\", "/") + ".replace", false);
      BufferedReader reader = new BufferedReader(fileReader);
      BufferedWriter writer = new BufferedWriter(fileWriter);
      String line = null;
      while ((line = reader.readLine()) != null)
      {
        writer.write(line.replace(oldText, newText));
        // newLine writes the platform line separator, so line endings follow the platform, and a
        // missing final line break is added.
        writer.newLine();
        writer.flush();
      }
      reader.close();
      writer.close();
    }
    catch (Exception e)
    {
      ok = false;
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if (fileReader != null) {
          fileReader.close();
        }
      }
      catch (Exception e) {}
      try
      {
        if (fileWriter != null) {
          fileWriter.close();
        }
      }
      catch (Exception e) {}
    }
    if (ok)
    {
      File replaced = new File(path.replace("\\", "/") + ".replace");
      // The original is deleted before the rename, so a failed rename leaves the content only in
      // the ".replace" file.
      if ((ok = replaced.exists()) && 
        (ok = deleteFile(path))) {
        ok = replaced.renameTo(new File(path.replace("\\", "/")));
      }
    }
    return ok;
  }
  
  /**
   * Walks path. Folders ending in ".files" are skipped and count as success, and every other file
   * goes through replaceContentFile. False when path is missing or any file fails.
   */
  static public boolean replaceContent(String path, String oldText, String newText)
  {
    boolean ok = false;
    File file = new File(path.replace("\\", "/"));
    if (file.exists())
    {
      ok = true;
      if (file.isDirectory())
      {
        if (getFileExt(path).toLowerCase().equals("files")) {
          return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
          for (int index = 0; index < children.length; index++) {
            if (!replaceContent(path + "\\" + children[index].getName(), oldText, newText)) {
              ok = false;
            }
          }
        }
      }
      else
      {
        ok = replaceContentFile(path, oldText, newText);
      }
    }
    return ok;
  }
  
  /**
   * Rewrites references inside documents. ";cfn=" plus the old path becomes ";cfn=" plus the new
   * path, and ";cui=" plus the old owner id becomes the new id when the ids differ without regard
   * to case. A linked path "id:linkedpath:rest" contributes its id and rest, and a leading '/' is
   * added when missing.
   */
  static public void replaceContent(String path, String userId, String oldPath, String newPath)
  {
    String oldTarget = oldPath.replace("\\", "/");
    String newTarget = newPath.replace("\\", "/");
    String oldUserId = userId;
    String newUserId = userId;
    if (isLinkedPath(oldTarget))
    {
      oldUserId = getLinkedPathID(oldTarget);
      oldTarget = getLinkedPath(oldTarget);
    }
    if (isLinkedPath(newTarget))
    {
      newUserId = getLinkedPathID(newTarget);
      newTarget = getLinkedPath(newTarget);
    }
    if (oldTarget.charAt(0) != '/') {
      oldTarget = "/" + oldTarget;
    }
    if (newTarget.charAt(0) != '/') {
      newTarget = "/" + newTarget;
    }
    replaceContent(path, ";cfn=" + oldTarget, ";cfn=" + newTarget);
    if (!oldUserId.toLowerCase().equals(newUserId.toLowerCase())) {
      replaceContent(path, ";cui=" + oldUserId, ";cui=" + newUserId);
    }
  }
  
  
  static public String getRootPath(String rootId, String basePath, String userId)
  {
    if ((rootId.length() == 0) || (userId.length() == 0)) {
      return basePath + "\\:\\" + FRootPathPrefix + rootId;
    }
    return basePath + "\\" + userId + "\\" + FRootPathPrefix + rootId;
  }
  
  static public boolean isLinkedPath(String path)
  {
    if (path.indexOf(":linkedpath:") >= 0) {
      return true;
    }
    return false;
  }
  
  /**
   * A linked path has the form "id:linkedpath:rest". This returns the id, so "ann:linkedpath:docs"
   * gives "ann", or null without the marker.
   */
  static public String getLinkedPathID(String path)
  {
    int index = path.indexOf(":linkedpath:");
    if (index >= 0) {
      return path.substring(0, index);
    }
    return null;
  }
  
  /**
   * 12 is the length of ":linkedpath:", so "ann:linkedpath:docs" gives "docs".
   */
  static public String getLinkedPath(String path)
  {
    int index = path.indexOf(":linkedpath:");
    if (index >= 0) {
      return path.substring(index + 12);
    }
    return null;
  }
  
  /**
   * Resolves a linked path, or joins currentPath\\path, then maps a shared path to its real folder
   * with getSharedTargetPath. Parent references are disarmed: every "..\\" becomes ".\\" until
   * none remain, and a trailing ".." loses one dot, so "a\\..\\b" gives "a\\.\\b".
   */
  static public String getFullPath(String rootId, String basePath, String currentPath, String path)
  {
    String fullPath = getLinkedFullPath(rootId, basePath, path);
    String targetPath;
    if (fullPath != null) {
      targetPath = fullPath;
    } else {
      targetPath = currentPath + "\\" + path;
    }
    fullPath = getSharedTargetPath(rootId, basePath, targetPath);
    fullPath = fullPath.replace("/", "\\");
    while (fullPath.indexOf("..\\") >= 0) {
      fullPath = fullPath.replace("..\\", ".\\");
    }
    if ((fullPath.equals("..")) || (fullPath.endsWith("\\.."))) {
      fullPath = fullPath.substring(0, fullPath.length() - 1);
    }
    return fullPath;
  }
  
  /**
   * Drops one leading '/' or '\\': "/a" gives "a" and "/" gives "".
   */
  static public String removeRootPathMark(String path)
  {
    if ((path.length() > 0) && ((path.charAt(0) == '/') || (path.charAt(0) == '\\'))) {
      if (path.length() > 1) {
        return path.substring(1);
      }
      return "";
    }
    return path;
  }
  
  /**
   * Turns "id:linkedpath:rest" into the owner's root path plus "\\" and rest; null without the
   * marker.
   */
  static public String getLinkedFullPath(String rootId, String basePath, String path)
  {
    int index = path.indexOf(":linkedpath:");
    if (index >= 0)
    {
      String linkedUserId = path.substring(0, index);
      String linkedPath = path.substring(index + 12);
      String rootPath = getRootPath(rootId, basePath, linkedUserId);
      return rootPath + "\\" + linkedPath;
    }
    return null;
  }
  
  static public String getLinkedRootPath(String rootId, String basePath, String path)
  {
    int index = path.indexOf(":linkedpath:");
    if (index >= 0) {
      return getRootPath(rootId, basePath, path.substring(0, index));
    }
    return null;
  }
  
  /**
   * For a link folder made by makeShareLinkedFolder, the parent folder's name is the id of the
   * user who shared it.
   */
  static public String getLinkedPathID(File file)
  {
    return file.getParentFile().getName();
  }
  
  /**
   * The target is the first line of ".fsweb.linkpath" in dir; a missing file gives "".
   */
  static public String getLinkedPath(File dir)
  {
    try
    {
      File linkFile = new File(dir, ".fsweb.linkpath");
      String linkedPath = readTextFile(linkFile.getAbsolutePath(), 0);
      if (linkedPath == null) {
        linkedPath = "";
      }
      return linkedPath;
    }
    catch (Exception e) {}
    return null;
  }
  
  /**
   * Overwrites ".fsweb.linkpath" with the new target.
   */
  static public boolean setLinkedPath(File dir, String linkedPath)
  {
    try
    {
      File linkFile = new File(dir, ".fsweb.linkpath");
      return writeTextFile(linkFile.getAbsolutePath(), linkedPath, false);
    }
    catch (Exception e) {}
    return false;
  }
  
  /**
   * True only when ".fsweb.linkpath" is a file whose first line is not empty.
   */
  static public boolean isOkLinkedPath(String path)
  {
    File linkFile = new File(path.replace("\\", "/") + "/.fsweb.linkpath");
    if (linkFile.isFile())
    {
      String linkedPath = readTextFile(linkFile.getAbsolutePath(), 0);
      if (linkedPath == null) {
        return false;
      }
      if (linkedPath.length() > 0) {
        return true;
      }
    }
    return false;
  }
  
  static public File getLinkedPathFile(String rootId, String basePath, File dir)
  {
    String linkedPath = getLinkedPath(dir);
    String rootPath = getRootPath(rootId, basePath, getLinkedPathID(dir));
    String fullPath = rootPath + "\\" + linkedPath;
    return new File(fullPath.replace("\\", "/"));
  }
  
  /**
   * Null when dir has no link file or the file is empty; otherwise the sharing user's root path
   * plus the stored target.
   */
  static public String getLinkedFullPath(String rootId, String basePath, File dir)
  {
    String linkedPath = getLinkedPath(dir);
    if ((linkedPath == null) || (linkedPath.length() <= 0)) {
      return null;
    }
    String rootPath = getRootPath(rootId, basePath, getLinkedPathID(dir));
    return rootPath + "\\" + linkedPath;
  }
  
  static public boolean isPWLinkedFullPath(String rootId, String basePath, File dir) {
    String pwPath = getLinkedFullPath(rootId, basePath, dir) + "\\.fsweb.pw";
    if ((pwPath != null) && (new File(pwPath.replace("\\", "/")).exists())) {
      return true;
    }
    return false;
  }
  
  /**
   * A ".fsweb.pw" file marks a password-locked folder; isExistsCheckLockedDir reads its first
   * line.
   */
  static public boolean isPWDir(File dir)
  {
    return new File(dir, ".fsweb.pw").exists();
  }
  
  static public boolean isPWDir(String path) {
    File dir = new File(path.replace("\\", "/"));
    if (dir.isDirectory()) {
      return isPWDir(dir);
    }
    return false;
  }
  
  // Walks up from dir until stopPath, looking for a ".fsweb.secure" marker
  static public boolean isSecureDir(String stopPath, File dir)
  {
    if (dir == null) {
      return false;
    }
    // Reaching stopPath ends the walk with false before stopPath is tested, so a marker in the
    // stop folder itself does not count.
    if ((stopPath != null) && (stopPath.replace("\\", "/").equals(dir.getAbsolutePath().replace("\\", "/")))) { return false;
    }
    
    if (new File(dir, ".fsweb.secure").exists()) {
      return true;
    }
    // The walk goes on up to the file-system root when stopPath is null or never met.
    return isSecureDir(stopPath, dir.getParentFile());
  }
  
  static public boolean isSecureDir(String stopPath, String path)
  {
    if (path == null) {
      return false;
    }
    File dir = new File(path.replace("\\", "/"));
    if (dir.isDirectory()) {
      return isSecureDir(stopPath, dir);
    }
    return false;
  }

  /**
   * When path, or an ancestor below stopPath, is already secure, it returns true without writing;
   * otherwise an empty ".fsweb.secure" marker is created in path.
   */
  static public boolean setSecureDir(String stopPath, String path)
  {
    if (isSecureDir(stopPath, path)) {
      return true;
    }
    try {
      File marker = new File(path.replace("\\", "/") + "/.fsweb.secure");
      if (marker.exists()) {
        deleteFile(marker);
      }
      return marker.createNewFile();
    }
    catch (Exception e) {}
    return false;
  }
  
  static public boolean setSecureDir(String stopPath, File dir)
  {
    return setSecureDir(stopPath, dir.getAbsolutePath());
  }
  
  /**
   * Removes only path's own marker. When the secure state comes from an ancestor there is no
   * marker here, true is returned and the folder stays secure.
   */
  static public boolean clrSecureDir(String stopPath, String path)
  {
    if (!isSecureDir(stopPath, path)) {
      return true;
    }
    try {
      File marker = new File(path.replace("\\", "/") + "/.fsweb.secure");
      if (!marker.exists()) {
        return true;
      }
      return deleteFile(marker);
    }
    catch (Exception e) {}
    return false;
  }
  
  
  static public boolean clrSecureDir(String stopPath, File dir)
  {
    return clrSecureDir(stopPath, dir.getAbsolutePath());
  }
  
  /**
   * Clears the marker in dir and in every folder below it; each check stops at stopPath.
   */
  static public void clrSecureDirWithSubs(String stopPath, File dir)
  {
    clrSecureDir(stopPath, dir);
    File[] children = dir.listFiles();
    if (children != null) {
      for (int index = 0; index < children.length; index++) {
        if (children[index].isDirectory()) {
          clrSecureDirWithSubs(stopPath, children[index]);
        }
      }
    }
  }
  
  static public void clrSecureDirWithSubs(String stopPath, String path) {
    clrSecureDirWithSubs(stopPath, new File(path.replace("\\", "/")));
  }
  
 
  
  // Encrypts the file or directory when forced or inside a secure directory, otherwise decrypts it
  static public boolean fileSecureThread(String rootId, String secureKey, String basePath, boolean forceEncrypt, File file)
  {
    // The owner's root, found from the file's place under basePath, is the stop point of the
    // secure-folder walk.
    String rootPath = getRootPath(rootId, basePath, getUserIDByFile(basePath, file));
    boolean encrypted = false;
    try {
      if (file.isDirectory()) {
        if ((forceEncrypt) || (isSecureDir(rootPath, file.getAbsolutePath()))) {
          // The key passed on is the 8-character code from getSecureCode.
          new C10EncryptThread().encryptDir(file.getAbsolutePath(), getSecureCode(secureKey));
          encrypted = true;
        }
        else {
          new C10DecryptThread().decryptDir(file.getAbsolutePath(), getSecureCode(secureKey));
          encrypted = false;
        }
      } else {
        String[] args = new String[3];
        args[0] = file.getParent(); args[1] = getSecureCode(secureKey); args[2] = file.getName();
        if ((forceEncrypt) || (isSecureDir(rootPath, file.getParent()))) {
          new C10EncryptThread().encrypt(args);
          encrypted = true;
        }
        else {
          new C10DecryptThread().decrypt(args);
          encrypted = false;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return encrypted;
  }
  
  /**
   * True when dir has ".fsweb.sync.info/<userId>" holding at least one folder with a
   * ".fsweb.local.path" file; hidden names give false.
   */
  static public boolean isSyncDir(File dir, String userId) {
    if (isNotListFileName(dir)) {
      return false;
    }
    File syncInfoDir = new File(dir, ".fsweb.sync.info/" + userId);
    if (syncInfoDir.isDirectory()) {
      File[] children = syncInfoDir.listFiles();
      if (children != null) {
        for (int index = 0; index < children.length; index++) {
          if ((children[index].isDirectory()) && 
            (new File(children[index], ".fsweb.local.path").isFile())) {
            return true;
          }
        }
      }
    }
    return false;
  }

    // ---- from FWebFile.6.java

  static public boolean isSyncDir(String dirName, String parentPath) {
    // The second argument is passed on as the user id.
    File syncDir = new File(dirName.replace("\\", "/"));
    if (syncDir.isDirectory())
    {
      return isSyncDir(syncDir, parentPath);
    }
    return false;
  }

  /**
   * A ".fsweb.shared.info" file, holding "user,permission" lines, marks a folder that its owner
   * shares.
   */
  static public boolean isSharedInfoDir(File dir) {
    File f = new File(dir, ".fsweb.shared.info");
    if (f.exists()) return true;
    else
      return false;
  }

  static public boolean isSharedInfoDir(String fullPath) {
    File dir = new File(fullPath.replace("\\", "/"));
    if (dir.isDirectory())
    {
      return isSharedInfoDir(dir);
    }
    return false;
  }

  /**
   * A ".fsweb.linkpath" file marks a link folder that points into another user's tree.
   */
  static public boolean isLinkedPathDir(File dir) {
    File f = new File(dir, ".fsweb.linkpath");
    if (f.exists()) return true;
    else
      return false;
  }

  static public boolean isLinkedPathDir(String fullPath) {
    File dir = new File(fullPath.replace("\\", "/"));
    if (dir.isDirectory())
    {
      return isLinkedPathDir(dir);
    }
    return false;
  }

  /**
   * Each user folder under path keeps its display name Base64-encoded in ".fsweb.name". The first
   * line is decoded as UTF-8; null when missing.
   */
  static public String getSharedName(String path, String userID) {
    return FWebFile.readTextFileBase64(path + "\\" + userID + "\\.fsweb.name", "utf-8", 0);
  }

  static public String getSharedName(String path, File dir) {
    return FWebFile.getSharedName(path, dir.getName());
  }

  /**
   * Spaces become '_' and backslashes '/'; a missing file gives "".
   */
  static public String getSharedDiv(String path, String userID) {
    String div = FWebFile.readTextFileBase64(path + "\\" + userID + "\\.fsweb.div", "utf-8", 0);
    if (div == null) div = "";
    return div.replace(" ", "_").replace("\\","/");
  }

  static public String getSharedDiv(String path, File dir) {
    return FWebFile.getSharedDiv(path, dir.getName());
  }

  static public String getSharedGroup(String path, String userID) {
    String div = FWebFile.readTextFileBase64(path + "\\" + userID + "\\.fsweb.grp", "utf-8", 0);
    return div;
  }

  static public String getSharedGroup(String path, File dir) {
    return FWebFile.getSharedGroup(path, dir.getName());
  }

  /**
   * Stored as plain text, not Base64, like the sms and stat values below.
   */
  static public String getSharedEmail(String path, String userID) {
    return FWebFile.readTextFile(path + "\\" + userID + "\\.fsweb.email", 0);
  }

  static public String getSharedEmail(String path, File dir) {
    return FWebFile.getSharedEmail(path, dir.getName());
  }

  static public String getSharedSms(String path, String userID) {
    return FWebFile.readTextFile(path + "\\" + userID + "\\.fsweb.sms", 0);
  }

  static public String getSharedSms(String path, File dir) {
    return FWebFile.getSharedSms(path, dir.getName());
  }
  
  static public String getSharedStat(String path, String userID) {
	    return FWebFile.readTextFile(path + "\\" + userID + "\\.fsweb.stat", 0);
	}

 static public String getSharedStat(String path, File dir) {
	  return FWebFile.getSharedStat(path, dir.getName());
 }

  /**
   * Climbs from dir until a folder holds both ".fsweb.name" and ".fsweb.pw" as files, and returns
   * that folder's name; "" when none is found up to the root.
   */
  static public String getUserIDCurrentPath(File  dir) {
    if (dir == null) return "";
    File f2 = null;
    
    File f1 = new File(dir, ".fsweb.name");
    if (f1.exists() && f1.isFile()) {
      f2 = new File(dir, ".fsweb.pw");
      if (f2.exists() && f2.isFile()) {
        return dir.getName();
      }
    }
    
    return getUserIDCurrentPath(dir.getParentFile());
  }
  
  /**
   * Same climb, returning the decoded display name instead of the folder name.
   */
  static public String getUserNameCurrentPath(File  dir) {
    if (dir == null) return "";
    File f2 = null;
    
    File f1 = new File(dir, ".fsweb.name");
    if (f1.exists() && f1.isFile()) {
      f2 = new File(dir, ".fsweb.pw");
      if (f2.exists() && f2.isFile()) {
        return readTextFileBase64(f1.getAbsolutePath(), "utf-8", 0);
      }
    }
    
    return getUserNameCurrentPath(dir.getParentFile());
  }

  /**
   * Creates the ".fsweb.shared" folder under owner, one level only; an existing one gives true.
   */
  static public boolean makeSharedFolder(File owner) {
    File f = new File(owner, ".fsweb.shared");
    if (! f.exists()) {
      return f.mkdir();
    }
    return true;
  }

  /**
   * Creates root first when it is missing.
   */
  static public boolean makeSharedFolder(String root) {
    File owner = new File(root.replace("\\", "/"));
    if (! owner.exists()) {
      if (! FWebFile.mkDirsPath(root)) {
        return false;
      }
      owner = new File(root.replace("\\", "/"));
    }

    return FWebFile.makeSharedFolder(owner);
  }

  /**
   * ("1","d","ann") gives "d\\ann\\F1\\.fsweb.shared".
   */
  static public String getSharedFolderFullPath(String path, String etc, String sUserID) {
    String root = getRootPath(path, etc, sUserID);
    return root + "\\.fsweb.shared";
  }

  static public File getSharedFolderFile(String path, String etc, String sUserID) {
    String root = getSharedFolderFullPath(path, etc, sUserID);
    File f = new File(root.replace("\\", "/"));
    if (f.exists() && f.isDirectory()) {
      return f;
    }
    return null;
  }

  static public File getSharedFolderFile(String path, String etc, String sUserID, String sharedUserID) {
    File f = getSharedFolderFile(path, etc, sUserID);
    if (f != null && f.exists() && f.isDirectory()) {
      f = new File(f, sharedUserID);
      if (f.exists() && f.isDirectory()) {
        return f;
      }
    }

    return null;
  }

  /**
   * In userID's shared folder for sharedUserID, deletes each link folder whose stored target
   * equals pathCurrent without regard to case. A linked pathCurrent replaces sharedUserID with its
   * own id.
   */
  static public void deleteAllSharedFolder(String path, String etc, String userID, String sharedUserID, String pathCurrent) {
    if (isLinkedPath(pathCurrent)) {
      sharedUserID = getLinkedPathID(pathCurrent);
      pathCurrent = getLinkedPath(pathCurrent);
    }
    pathCurrent = pathCurrent.toLowerCase();
    String root = getSharedFolderFullPath(path, etc, userID) + "\\" + sharedUserID;
    File f = new File(root.replace("\\", "/"));
    if (! f.exists()) return;
    if (! f.isDirectory()) return;

    File[] db = f.listFiles();
    if (db == null) return;

    for (int i = 0; i < db.length; i++) {
      if (db[i].isDirectory()) {
        String linkedPath = getLinkedPath(db[i]);
        if (linkedPath == null) continue;
        // Both sides are lowercased, so only the case can differ.
        if (pathCurrent.equals(linkedPath.toLowerCase())) {
          deleteFile(db[i]);
        }
      }
    }
  }

  /**
   * Runs the five-argument form for each folder in path, with the folder name as the user; the
   * third and fourth arguments become the sharing user and the target.
   */
  static public void deleteAllSharedFolder(String rootPath, String path, String userID, String sharedUserID) {
    File dir = new File(path.replace("\\", "/"));
    File[] db = dir.listFiles();
    if (db == null) return;

    for (int i = 0; i < db.length; i++) {
      if (db[i].isDirectory()) {
        deleteAllSharedFolder(rootPath, path, db[i].getName(), userID, sharedUserID);
      }
    }
  }

  /**
   * Retargets or removes link folders whose target lies at or below pathCurrent, ignoring case.
   * With pathChange the matching prefix is replaced, so target "a/b/c" with pathCurrent "a/b" and
   * pathChange "x" becomes "x/c"; with null the link folder is deleted.
   */
  static public void changeAllSharedFolder(String path, String etc, String userID, String sharedUserID, String pathCurrent, String pathChange) {
    if (isLinkedPath(pathCurrent)) {
      sharedUserID = getLinkedPathID(pathCurrent);
      pathCurrent = getLinkedPath(pathCurrent);
    }
    if (pathChange != null) {
        if (isLinkedPath(pathChange)) {
            pathChange = getLinkedPath(pathChange);
        } 
        
    }
    pathCurrent = pathCurrent.toLowerCase();
    String root = getSharedFolderFullPath(path, etc, userID) + "\\" + sharedUserID;
    File f = new File(root.replace("\\", "/"));
    if (! f.exists()) return;
    if (! f.isDirectory()) return;

    File[] db = f.listFiles();
    if (db == null) return;

    for (int i = 0; i < db.length; i++) {
      if (db[i].isDirectory()) {
        String linkedPath = getLinkedPath(db[i]);
        if (linkedPath == null) continue;
        int pos = linkedPath.toLowerCase().indexOf(pathCurrent);
        int end = pathCurrent.length();
        // pos must be 0, so the target has to start with pathCurrent. The character tests keep
        // "a/bc" from matching "a/b": the match must end at the target's end or at a separator, or
        // pathCurrent must itself end with one. An empty pathCurrent matches every link.
        if (pos == 0 && (end == 0 || linkedPath.length() == end || "/\\".indexOf(linkedPath.charAt(end)) >= 0
            || "/\\".indexOf(pathCurrent.charAt(end - 1)) >= 0)) {
          if (pathChange == null) {
            deleteFile(db[i]);
          } else {
            linkedPath = pathChange + linkedPath.substring(pathCurrent.length());
            setLinkedPath(db[i], linkedPath);
          }
        }
      }
    }
  }

  /**
   * Runs the six-argument form for each folder in path, with the folder name as the user; the
   * third and fourth arguments become the sharing user and pathCurrent.
   */
  static public void changeAllSharedFolder(String rootPath, String path, String userID, String sharedUserID, String pathChange) {
    File dir = new File(path.replace("\\", "/"));
    File[] db = dir.listFiles();
    if (db == null) return;

    for (int i = 0; i < db.length; i++) {
      if (db[i].isDirectory()) {
        changeAllSharedFolder(rootPath, path, db[i].getName(), userID, sharedUserID, pathChange);
      }
    }
  }

  /**
   * Calls the five-argument form with pathChange null, which removes, for each user folder in etc,
   * the links into pathCurrent or below it.
   */
  static public void deleteAllSharedFolderWithSubFolders(String path, String etc, String sharedUserID, String pathCurrent) {
    changeAllSharedFolder(path, etc, sharedUserID, pathCurrent, null);
  }

  /**
   * Builds userID's ".fsweb.shared\\<sharedUserID>\\<sharedUserName>" folders, making each level
   * when missing, and stores pathCurrent as the link target.
   */
  static public boolean makeShareLinkedFolder(String path, String etc, String userID, String sharedUserID, String sharedUserName, String pathCurrent) {
    String root = FWebFile.getSharedFolderFullPath(path, etc, userID);
    File f = new File(root.replace("\\", "/"));
    if (! f.exists()) {
      if (! FWebFile.mkDirsPath(root)) {
        return false;
      }
    }

    // Make sharedUserID
    f = new File(f, sharedUserID);
    if (! f.exists()) {
      if (! f.mkdir()) {
        return false;
      }
    }

    // Make Linked Folder
    f = new File(f, sharedUserName);
    if (! f.exists()) {
      if (! f.mkdir()) {
        return false;
      }
    }

    return FWebFile.setLinkedPath(f, pathCurrent);
  }

  /**
   * For each "user,permission" line in the info file of folder name, creates a link folder in that
   * user's shared area pointing at name. The link's name comes from ".fsweb.shared.name", or else
   * from the folder's own name. Returns true even when reading stops on an error.
   */
  static public boolean makeShareLinkedFolders(String root, String etc, String userID, String name) {
    String sharedUserName = getSharedFolderNameFileData(root, etc, userID, name);
    if (sharedUserName == null) sharedUserName = "";
    if (sharedUserName.length() == 0) {
      sharedUserName = getFileName(name);
    }
    if (sharedUserName.length() == 0) return false;

    File fSharedInfo = getSharedFolderInfoFile(root, etc, userID, name);
    if (fSharedInfo == null) return false;

    FileReader f = null;
    try {
        String line;
      f = new FileReader(fSharedInfo);

      BufferedReader br = new BufferedReader(f);
      while ((line = br.readLine()) != null) {
        String[] tmp = line.split(",");
        if (tmp.length >= 2) {	// userID, permit
          // Lines with fewer than two comma parts are ignored.
          FWebFile.makeShareLinkedFolder(root, etc, tmp[0], userID, sharedUserName, name);
        }
      }
      br.close();

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (f != null) f.close();
      } catch (Exception e) {
      }
    }

    return true;
  }

  static public String getSharedFolderInfoFilePath(String root, String etc, String sUserID, String filename) {
    String rootPath = FWebFile.getRootPath(root, etc, sUserID);
    String pathInfo = rootPath + "\\" + filename + "\\.fsweb.shared.info";
    return pathInfo;
  }

  static public File getSharedFolderInfoFile(String root, String etc, String sUserID, String filename) {
    String pathInfo = getSharedFolderInfoFilePath(root, etc, sUserID, filename);

    File f = new File(pathInfo.replace("\\", "/"));
    if (f.exists() && f.isFile()) return f;

    return null;
  }

  static public String getSharedFolderNameFilePath(String root, String etc, String sUserID, String filename) {
    String rootPath = FWebFile.getRootPath(root, etc, sUserID);
    String pathInfo = rootPath + "\\" + filename + "\\.fsweb.shared.name";
    return pathInfo;
  }

  static public File getSharedFolderNameFile(String root, String etc, String sUserID, String filename) {
    String pathInfo = getSharedFolderNameFilePath(root, etc, sUserID, filename);

    File f = new File(pathInfo.replace("\\", "/"));
    if (f.exists() && f.isFile()) return f;

    return null;
  }

  static public String getSharedFolderNameFileData(String root, String etc, String sUserID, String filename) {
    String pathInfo = getSharedFolderNameFilePath(root, etc, sUserID, filename);
    return FWebFile.readTextFile(pathInfo, 0);
  }

  static public boolean isSharedFolderInfoFile(String root, String etc, String sUserID, String filename) {
    String pathInfo = getSharedFolderInfoFilePath(root, etc, sUserID, filename);
    File f = new File(pathInfo.replace("\\", "/"));
    if (f.exists() && f.isFile()) return true;
    else return false;
  }

  static public boolean isSharedFolderInfoFile(File dir) {
    File f = new File(dir, ".fsweb.shared.info");
    if (f.exists()) return true;
    else return false;
  }

  /**
   * Rewrites the info file as UTF-8 without the lines starting with "targetID,", joining the rest
   * with LF; a missing file is left alone. The match is case-sensitive.
   */
  static public void removeSharedFolderInfoByTargetID(String path, String targetID) {
    String pathInfo = path + "/.fsweb.shared.info";
    StringBuffer sbInfo = FWebFile.readFile(pathInfo, "utf-8", "\n");
    if (sbInfo == null) return;
    String[] db = sbInfo.toString().split("\n");
    if (db == null) return;

    String data = null;
    for (int i = 0; i < db.length; i++) {
      if (! db[i].startsWith(targetID + ",")) {
        data = (data == null ? "" : data + "\n") + db[i];
      }
    }
    if (data == null) data ="";
    FWebFile.writeFile(pathInfo, data, "utf-8");
  }

  /**
   * Replaces any existing info file with an empty one.
   */
  static public boolean makeSharedFolderInfoFile(String root) {
    File f;
    try {
      f = new File(root.replace("\\", "/") + "/.fsweb.shared.info");
      if (f.exists()) {
        FWebFile.deleteFile(f);
      }
      return f.createNewFile();
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Writes value as the whole content of a fresh info file.
   */
  static public boolean makeSharedFolderInfoFile(String root, String value) {
    File f;
    try {
      f = new File(root.replace("\\", "/") + "/.fsweb.shared.info");
      if (f.exists()) {
        FWebFile.deleteFile(f);
      }
      return writeTextFile(f.getAbsolutePath(), value, false);
    } catch (Exception e) {
      return false;
    }
  }

  static public boolean makeSharedFolderInfoFile(String root, String etc, String sUserID, String filename) {
    try {
      String pathInfo = getSharedFolderInfoFilePath(root, etc, sUserID, filename);
      File fInfo = new File(pathInfo.replace("\\", "/"));
      if (fInfo.exists()) {
        FWebFile.deleteFile(fInfo);
      }
      return fInfo.createNewFile();
    } catch (Exception e) {
      return false;
    }
  }

  static public boolean makeSharedFolderNameFile(String root) {
    File f;
    try {
      f = new File(root.replace("\\", "/") + "/.fsweb.shared.name");
      if (f.exists()) {
        FWebFile.deleteFile(f);
      }
      return f.createNewFile();
    } catch (Exception e) {
      return false;
    }
  }

  static public boolean makeSharedFolderNameFile(String root, String value) {
    File f;
    try {
      f = new File(root.replace("\\", "/") + "/.fsweb.shared.name");
      if (f.exists()) {
        FWebFile.deleteFile(f);
      }
      boolean is = f.createNewFile();
      if (! is) return false;
      return writeTextFile(f.getAbsolutePath(), value, false);
    } catch (Exception e) {
      return false;
    }
  }

  static public boolean makeSharedFolderNameFile(String root, String etc, String sUserID, String filename) {
    try {
      String pathName = getSharedFolderNameFilePath(root, etc, sUserID, filename);
      File fNameProfile = new File(pathName.replace("\\", "/"));
      if (fNameProfile.exists()) {
        FWebFile.deleteFile(fNameProfile);
      }
      return fNameProfile.createNewFile();
    } catch (Exception e) {
      return false;
    }
  }

  static public boolean deleteSharedFolderNameFile(String root) {
    File f;
    f = new File(root.replace("\\", "/") + "/.fsweb.shared.name");
    if (f.exists()) {
      return FWebFile.deleteFile(f);
    }
    return true;
  }

  static public boolean deleteSharedFolderNameFile(String root, String etc, String sUserID, String filename) {
    try {
      String pathName = getSharedFolderNameFilePath(root, etc, sUserID, filename);
      File fNameProfile = new File(pathName.replace("\\", "/"));
      if (! fNameProfile.exists()) return true;
      return FWebFile.deleteFile(fNameProfile);
    } catch (Exception e) {
      return false;
    }
  }

  static public boolean deleteSharedFolderInfoFile(String root) {
    File f;
    f = new File(root.replace("\\", "/") + "/.fsweb.shared.info");
    if (f.exists()) {
      return FWebFile.deleteFile(f);
    }
    return true;
  }

  static public boolean deleteSharedFolderInfoFile(String root, String etc, String sUserID, String filename) {
    try {
      String pathName = getSharedFolderInfoFilePath(root, etc, sUserID, filename);
      File fNameProfile = new File(pathName.replace("\\", "/"));
      if (! fNameProfile.exists()) return true;

      return FWebFile.deleteFile(fNameProfile);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Same as the shared info file, under the name ".fsweb.symlink.shared.info".
   */
  static public boolean makeSymLinkSharedFolderInfoFile(String root, String value) {
    File f;
    try {
      f = new File(root.replace("\\", "/") + "/.fsweb.symlink.shared.info");
      if (f.exists()) {
        FWebFile.deleteFile(f);
      }
      boolean is = f.createNewFile();
      if (! is) return false;
      return writeTextFile(f.getAbsolutePath(), value, false);
    } catch (Exception e) {
      return false;
    }
  }

  static public boolean makeSymLinkSharedFolderNameFile(String root, String value) {
    File f;
    try {
      f = new File(root.replace("\\", "/") + "/.fsweb.symlink.shared.name");
      if (f.exists()) {
        FWebFile.deleteFile(f);
      }
      boolean is = f.createNewFile();
      if (! is) return false;
      return writeTextFile(f.getAbsolutePath(), value, false);
    } catch (Exception e) {
      return false;
    }
  }

  static public boolean isSymLinkSharedFolder(File dir) {
    File f = new File(dir, ".fsweb.symlink.shared.info");
    if (f.exists()) return true;
    else return false;
  }

  static public String getSymLinkSharedFolderInfoFilePath(String root, String etc, String sUserID, String filename) {
    String rootPath = getRootPath(root, etc, sUserID);
    String pathInfo = rootPath + "\\" + filename + "\\.fsweb.symlink.shared.info";
    return pathInfo;
  }

  static public String getSymLinkSharedFolderNameFilePath(String root, String etc, String sUserID, String filename) {
    String rootPath = getRootPath(root, etc, sUserID);
    String pathInfo = rootPath + "\\" + filename + "\\.fsweb.symlink.shared.name";
    return pathInfo;
  }

  static public boolean isSymLinkSharedFolder(String root, String etc, String sUserID, String filename) {
    String pathInfo = getSymLinkSharedFolderInfoFilePath(root, etc, sUserID, filename);
    File f = new File(pathInfo.replace("\\", "/"));
    if (f.exists() && f.isFile()) return true;
    else return false;
  }

  static public String getSymLinkSharedFolderNameFileData(String root, String etc, String sUserID, String filename) {
    String pathInfo = getSymLinkSharedFolderNameFilePath(root, etc, sUserID, filename);
    return FWebFile.readTextFile(pathInfo, 0);
  }

  static public boolean deleteSymLinkSharedFolderNameFile(String root) {
    File f;
    f = new File(root.replace("\\", "/") + "/.fsweb.symlink.shared.name");
    if (f.exists()) {
      return FWebFile.deleteFile(f);
    }
    return true;
  }

  static public boolean deleteSymLinkSharedFolderNameFile(String root, String etc, String sUserID, String filename) {
    try {
      String pathName = getSymLinkSharedFolderNameFilePath(root, etc, sUserID, filename);
      File fNameProfile = new File(pathName.replace("\\", "/"));
      if (! fNameProfile.exists()) return true;
      return FWebFile.deleteFile(fNameProfile);
    } catch (Exception e) {
      return false;
    }
  }

  static public boolean deleteSymLinkSharedFolderInfoFile(String root) {
    File f;
    f = new File(root.replace("\\", "/") + "/.fsweb.symlink.shared.info");
    if (f.exists()) {
      return FWebFile.deleteFile(f);
    }
    return true;
  }

  static public boolean deleteSymLinkSharedFolderInfoFile(String root, String etc, String sUserID, String filename) {
    try {
      String pathName = getSymLinkSharedFolderInfoFilePath(root, etc, sUserID, filename);
      File fNameProfile = new File(pathName.replace("\\", "/"));
      if (! fNameProfile.exists()) return true;

      return FWebFile.deleteFile(fNameProfile);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * The whole info file joined with LF, or null when it is absent.
   */
  static public StringBuffer getSharedFolderPermitInfo(String root, String etc, String sUserID, String filename) {
    StringBuffer f = null;
    File dir = getSharedFolderInfoFile(root, etc, sUserID, filename);
    if (dir == null) return f;
    f = FWebFile.readFile(dir.getAbsolutePath(), "utf-8", "\n");

    return f;
  }

  /**
   * Finds the line for userID without regard to case and returns its permission uppercased, so
   * "ann,rw" gives "RW". "" when the file or the line is missing, or reading fails.
   */
  static public String getSharedFolderPermit(String root, String etc, String sUserID, String filename, String userID) {
    File fSharedInfo = getSharedFolderInfoFile(root, etc, sUserID, filename);
    if (fSharedInfo == null) return "";

    FileReader f = null;
    userID = userID.toLowerCase();
    try {
        String line;
      f = new FileReader(fSharedInfo);
      
      String permit = "";

      BufferedReader br = new BufferedReader(f);
      while ((line = br.readLine()) != null) {
        String[] tmp = line.split(",");
        if (tmp.length >= 2) {	// userID, permit
          if (userID.equals(tmp[0].toLowerCase())) {
            permit = tmp[1].toUpperCase();
            br.close();
            return permit;
          }
        }
      }
      br.close();

      f.close();
      f = null;
      return "";

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (f != null) f.close();
      } catch (Exception e) {
      }
    }

    return "";
  }

  /**
   * True when dir's parent is named ".fsweb.shared", in any case.
   */
  static public boolean isParentSharedFolder(File dir) {
    boolean is = false;

    File dirParent = dir.getParentFile();
    if (dirParent != null) {
      if (dirParent.getName().toLowerCase().equals(".fsweb.shared")) {
        is = true;
      }
    }

    return is;
  }
  
  static public boolean isJPGPreviewSupportImageExtName(String ext) {
    return FWebFile.isPreviewSupportImageExtName(ext);
  }
  
  /**
   * Takes the extension without its dot, in any case, so "JPG" counts.
   */
  static public boolean isPreviewSupportImageExtName(String ext) {
    ext = ext.toLowerCase();
    
    if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png")
        || ext.equals("gif") || ext.equals("bmp")) return true;

    if (FIsUseMediaPreview && ext.equals("mp3")) return true;
    
    return false;
  }
  
  /**
   * Accepts mp3 and wma, in any case.
   */
  static public boolean isSupportedAudioPlayExtName(String ext) {
    ext = ext.toLowerCase();
    
    if (ext.equals("mp3") || ext.equals("wma")) return true;
    
    return false;
  }
  

    // ---- from FWebFile.7.java

	 
    /**
     * 지원하는 비디오 확장자이면 true, 지원하지 않으면 false 리턴.
     * @param extName 파일이름에서 .으로 부터 확장자 문자열 ex : mp4
     * @return boolean true / false
     */
    public static boolean isSupportedVideoPlayExtName(String extName) {
    	boolean rc = false;
    	String name = extName.toLowerCase();
    	if(		name.equals("mp4") ||
    			name.equals("ogg") ||
    			name.equals("ogv") ||
    			name.equals("webm"))
    		rc = true;
    	return rc;
    }
    
    
    /**
     * 앨범 아이콘용 파일
     * @param dir  생성 디렉토리
     * @return boolean true/false
     */
    public static boolean makeAlbumFile(File dir) {
    	boolean rc;
    	File f = new File(dir, ".fsweb.album");
    	
    	try {
			rc = f.createNewFile();
    	} catch(Exception x) {
    		rc = false;
    	}
    	
    	return rc;
    }
    
    /**
     * dir이앨범 디렉토리이면 true 리턴, 아니면 false 리턴
     * @param dir
     * @return boolean true/false
     */
    public static boolean isAlbumDir(File dir) {
    	File f = new File(dir, ".fsweb.album");
    	return f.exists();
    }
    
    /**
     * dirPath이 앨범 디렉토리이면 true 리턴, 아니면 false 리턴
     * @param dirPath
     * @return boolean true/false
     */
    public static boolean isAlbumDir(String dirPath) {
    	return isAlbumDir(new File(dirPath.replace("\\", "/")));
    }

    /**
     * Stores the chosen cover file's name in ".fsweb.album.cover"; getAlbumCoverFileName prefers
     * it.
     */
    public static boolean makeAlbumCoverFile(String dirPath, String fileName) {
    	return writeTextFile(dirPath+"\\.fsweb.album.cover", fileName, false);
    }
    
    public static String readAlbumCoverFile(String dirPath) {
    	File f = new File(dirPath.replace("\\", "/")+"/.fsweb.album.cover");
    	if(f.exists() && f.isFile())
    		return readTextFile(f.getAbsolutePath(), 0);
    	else
    		return null;
    }
   
    /**
     * Falls back to the first ".jpg" in name order that is not a preview image; null when none is
     * found.
     */
    public static String getAlbumCoverFileName(String dirPath) {
    	String rc = readAlbumCoverFile(dirPath);
    	if(rc != null)
    		return rc;
    	File f = null;
    	String list[];
    	try {
    		f = new File(dirPath.replace("\\", "/"));
    		if(f.exists()) {
    			list = dirList(f);
        		if(list != null) {
        			for(int i=0; i<list.length; i++) {
        				if(!isPreViewFileName(list[i]) && 
        					getFileExt(list[i]).toLowerCase().equals("jpg")) {
        					rc = list[i];
        					break;
        				}
        			}
        		}
    		}
    	} catch(Exception x) {
    		x.printStackTrace();
    	}
    	return rc;
    }
   
    /**
     * Only a name whose last element is ".fsweb.album.cover" is handled. It gives the cover joined
     * to that name's folder part, or "" when there is no cover; any other name gives null.
     */
    public static String isGetAlbumCoverFileName(String thisDir, String fileName) {
    	String rc = null;
    	
    	if(getFileName(fileName).equals(".fsweb.album.cover")) {
    		rc = "";
    		String Filename = getAlbumCoverFileName(getPathName(thisDir+"\\"+fileName));
    		if(Filename != null) {
    			rc = getPathName(fileName)+"\\"+Filename;
    		}
    	}
    	
    	return rc;
    }
    
    /**
     * The current frame's file name is the first line of Fcfg\\Fcurpf.cfg in the user's folder;
     * null when that file is missing.
     */
    public static String getCurrentPhotoFrameFileName(String rootPath, String userName) {
    	File f = new File(rootPath.replace("\\", "/")+"/"+userName+"/Fcfg/Fcurpf.cfg");
    	
    	if(f.exists() && f.isFile()) {
    		return readTextFile(f.getAbsolutePath(), 0);
    	}
    	
    	return null;
    }
    
    public static boolean setCurrentPhotoFrameFileName(String rootPath, String userName, String fileName) {
    	return writeTextFile(rootPath+"\\"+userName+"\\Fcfg\\Fcurpf.cfg", fileName, false);
    }
    
    /**
     * Renames the data that travels with a document. For note, rssr, calendar and blog this is the
     * "<name>.files" folder; for folder and album, the view, thumbnail and tag files; for album
     * also the exif file and the dataCount numbered ".txt" files. Overwrite is on, and a missing
     * source is skipped.
     */
    public static void renameSubDataFiles(String type, String org_name, String name, int dataCount) {
    	int i;
    	
    	if(type.equals("note") || type.equals("rssr") || type.equals("calendar") || type.equals("blog")) {
    		if(existsFile(org_name+".files")) {
    			renameFile(org_name+".files", name+".files", true);
    		}
    	} else if(type.equals("folder") || type.equals("album")) {
    		renameFile(getViewFileName(org_name), getViewFileName(name), true);
    		renameFile(getThumbFileName(org_name), getThumbFileName(name), true);
    		renameFile(getTagFileName(org_name), getTagFileName(name), true);
    		if(type.equals("album")) {
    			renameFile(getExifFileName(org_name), getExifFileName(name), true);
    			for(i=0; i<dataCount; i++) {
    				renameFile(getNumberedFilename(org_name, i, dataCount, "txt"),
    					getNumberedFilename(name, i, dataCount, "txt"), true);
    			}
    		}
    	}
    }
    
    /**
     * Moves the same companions into folder Tname, each keeping its name and replacing what is
     * there.
     */
    public static void moveSubDataFiles(String type, String name, String Tname, int dataCount) {
    	int i;
    	
    	if(type.equals("note") || type.equals("rssr") || type.equals("calendar") || type.equals("blog")) {
    		moveFile(name+".files", Tname, true);
    	} else if(type.equals("folder") || type.equals("album")) {
    		moveFile(getViewFileName(name), Tname, true);
    		moveFile(getThumbFileName(name), Tname, true);
    		moveFile(getTagFileName(name), Tname, true);
    		if(type.equals("album")) {
    			moveFile(getExifFileName(name), Tname, true);
    			for(i=0; i<dataCount; i++)
    				moveFile(getNumberedFilename(name, i, dataCount, "txt"), Tname, true);
    		}
    	}
    }

    /**
     * Copies the companions to names derived from Tname. The copy does not overwrite, so an
     * existing target stays.
     */
    public static void copySubDataFiles(String type, String name, String Tname, int dataCount) {
    	int i;
    	
    	if(type.equals("note") || type.equals("rssr") || type.equals("calendar") || type.equals("blog")) {
    		if(existsFile(name+".files"))
    			copyFile(name+".files", Tname+".files");
    	} else if(type.equals("folder") || type.equals("album")) {
    		copyFile(getViewFileName(name), getViewFileName(Tname));
    		copyFile(getThumbFileName(name), getThumbFileName(Tname));
    		copyFile(getTagFileName(name), getTagFileName(Tname));
    		if(type.equals("album")) {
    			copyFile(getExifFileName(name), getExifFileName(Tname));
    			for(i=0; i<dataCount; i++)
    				copyFile(getNumberedFilename(name, i, dataCount, "txt"), getNumberedFilename(Tname, i, dataCount, "txt"));
    		}
    	}
    }
    
    public static String getSharedPathTitle(String home, String userName, String value) {
    	return getSharedPathTitle(home, userName, value, false);
    }
    
    /**
     * Builds a display title for a path under ".fsweb.shared". The first segment becomes a label
     * for the area, the second becomes the owner's shared name plus a label, and the rest is kept.
     * isShuffer drops the first segment. Other paths give "".
     */
    public static String getSharedPathTitle(String home, String userName, String value, boolean isShuffer) {
    	String keyword = "";
    	String title = "";
    	
    	if(value.length() == 0)
    		return "";
    	
    	value = value.replace("\\", "/");
    	value = removeRootPathMark(value);
    	if(value.indexOf(".fsweb.shared") == 0) {
    		String tmp[] = value.split("/");
    		if(home.equals("folder")) keyword = "폴더";
    		if(home.equals("note")) keyword = "노트";
    		if(home.equals("album")) keyword = "앨범";
    		if(home.equals("calendar")) keyword = "캘린더";
    		if(tmp.length >= 1) tmp[0] = "공유" + keyword;
    		if(tmp.length >= 2) tmp[1] = getSharedName(userName, tmp[1])+"의 공유"+keyword;
    		if(isShuffer && tmp.length > 1) {
    			// 공개폴더 shared 폴더 제거.
    			for(int i = 1; i < tmp.length; i++) {
	    			if(i > 1)
	    				title += "/";
	    			title += tmp[i];
    			}	
    		} else {
	    		for(int i = 0; i < tmp.length; i++) {
	    			if(i > 0)
	    				title += "/";
	    			title += tmp[i];
	    		}
    		}
    	}
    	return title;
    }
    
    /**
     * The segment after ".fsweb.shared", so ".fsweb.shared/ann/docs" gives "ann"; "" when there is
     * none.
     */
    public static String getSharedPathID(String value) {
    	if(value.length() == 0)
    		return "";
    	value = value.replace("\\", "/");
    	value = removeRootPathMark(value);
    	int idx = value.indexOf(".fsweb.shared");
    	if(idx >= 0) {
    		value = value.substring(idx);
    		String tmp[] = value.split("/");
    		if(tmp.length > 1)
    			return tmp[1];
    		else
    			return "";
    	}
    	return "";
    }
    
    /**
     * Maps "…/.fsweb.shared/<id>/<link>/rest" to the link's target under that owner's root, plus
     * rest. "d/.fsweb.shared/ann/docs/x" with target "proj" gives ann's root + "/proj/x". Paths
     * outside the shared area, or with fewer segments, come back with '/' separators.
     */
    public static String getSharedTargetPath(String home, String userName, String value) {
    	value = value.replace("\\", "/");
    	String shuffer = "";
    	String fileName = "";
    	String userShared = getSharedPathID(value);
    	if(userShared.length() > 0) {
	    	String spliter = ".fsweb.shared";
	    	int idx = value.indexOf(spliter);
	    	if(idx >= 0) {
	    		shuffer = value.substring(0,idx);
	    		String tmp[] = value.substring(idx+spliter.length()).split("/"); 
	    		if(tmp.length > 2) {
	    			fileName = ".fsweb.shared/" + tmp[1] + "/" + tmp[2];
	    			String userHome = getRootPath(home, userName, userShared);
	    			String linkPath = getLinkedPath(new File((shuffer + fileName).replace("\\", "/")));		    			// 무조건 shuffer path 공유폴더 하위 에서 실제 경로로 교체.
	    			for(int i=3; i < tmp.length; i++) {
	    				linkPath += "/" + tmp[i];
	    			}
	    			fileName = userHome + "/" + linkPath;
	    		}
	    	}
    	}
    	if(fileName.length() == 0)
    		fileName = value;
    		
    	return fileName;
    }
    
    /**
     * Joins value to userHome's root. A value starting with ".fsweb.shared" is resolved through
     * the link folder named by its first three segments.
     */
    public static String getLinkedPathFile(String home, String userName, String userHome, String value) {
    	// userHome 공유폴더 실제 위치
    	// value 하위 디렉토리 정보 % 파일명...
    	value = value.replace("/", "\\");
    	if(value.length() > 0 && value.charAt(0) == '\\') {		// 전달 경로값이 실제 위치로 부터 하위인 경우 시작 경로 problem 문제...
    		if(value.length() > 1)
    			value = value.substring(1);
    		else
    			value = "";
    	}
    	String fileName = getRootPath(home, userName, userHome);
    	if(value.length() > 0)
    		fileName += "\\"+value;
    	
    	// value has already lost its leading backslash, so the prefix test works on it.
    	if(value.startsWith(".fsweb.shared")) {
    		String tmp[] = value.split("\\\\");
    		value = tmp[0]+"\\"+tmp[1]+"\\"+tmp[2];
    		String fullPath = getRootPath(home, userName, userHome)+"\\"+value;
    		fileName = getLinkedFullPath(home, userName, new File(fullPath.replace("\\", "/")));
    		for(int i=3; i< tmp.length; i++) {
    			fileName += "\\"+tmp[i];
    		}
    	}
    	
    	return fileName;
    }
    
    /**
     * Turns ".fsweb.shared/<id>/<link>/rest" into "id:linkedpath:target/rest", with '/'
     * throughout. Other paths come back without their leading separator, and a shared path of
     * fewer than three segments gives "".
     */
    public static String cnvSharedToLinkedPath(String home, String userName, String userHome, String value) {
    	if(value.length() > 1 && 
    			(value.charAt(0) == '\\' || value.charAt(0) == '/')) {
    		value = value.substring(1);
    	}
    	
    	if(!value.startsWith(".fsweb.shared"))
    		return value;
    	String tmp[] = value.replace("\\", "/").split("/");
    	String linkPath = "";
    	if(tmp != null && tmp.length > 2) {
    		String fullPath = getRootPath(home, userName, userHome)+"\\"+
    							tmp[0]+"\\"+tmp[1]+"\\"+tmp[2];
    		String link = getLinkedPath(new File(fullPath.replace("\\", "/")));
    		linkPath = tmp[1] + ":linkedpath:" + link;
    		for(int i=3; i<tmp.length; i++) {
    			linkPath += "\\"+tmp[i];
    		}
    	}

    	return linkPath.replace("\\", "/");
    }
    
    
    /**
     * Pads no with zeros to the digit count of list_size: ("a.jpg", 3, 120, "txt") gives
     * "a.jpg.003.txt".
     */
    public static String getNumberedFilename(String org_filename, int no, int list_size,
    		String ext) {
    	String rc;
    	int i;
    	
    	
    	i = Integer.toString(list_size).length();
    	String str_start = Integer.toString(no);
    	
    	for(int j = str_start.length(); j<i; j++)
    		str_start = "0"+str_start;
 
    	rc = org_filename+"."+str_start+"."+ext;
    	
    	return rc;
    }
    
    /**
     * Returns the number after the highest one that exists below list_size, so with .0 and .2
     * present it gives .3, not the free .1.
     */
    public static String getNumberedFilenameNoExists(String org_filename, int list_size,
    		String ext) {

    	int no = 0;
    	for(int i=0; i<list_size; i++) {
    		if(existsFile(getNumberedFilename(org_filename, i, list_size, ext)))
    			no = i+1;
    	}
    	
    	return getNumberedFilename(org_filename, no, list_size, ext);
    }
    
    /**
     * True when target is missing or older than src.
     */
    public static boolean isNeedMakeTargetFile(File src, File target) {
    	boolean rc;
    	
    	if(!target.exists())
    		rc = true;
    	else if(src.lastModified() > target.lastModified())
    		rc = true;
    	else
    		rc = false;
    	
    	return rc;
    }
    
    public static boolean isNeedMakeTargetFile(String src, String target) {
    	return isNeedMakeTargetFile(new File(src.replace("\\", "/")), new File(target.replace("\\", "/")));
    }
    
    /**
     * Adds a backslash unless the path already ends with '/' or '\\'; "" gives "\\".
     */
    public static String addLastDirSepChar(String dirPath) {
    	
    	if(dirPath.length() == 0)
    		return "\\";
    	
    	char dirSepChar = dirPath.charAt(dirPath.length()-1);
    	
    	if(dirSepChar != '/' && dirSepChar != '\\')
    		dirPath += "\\";
    	
    	return dirPath;
    }
    
    /**
     * Deletes one account folder under ".fsweb.mail.deliver". Empty arguments, and names that
     * resolve outside that folder or to it, are refused.
     */
    public static boolean deleteMailDeliver(String rootPath, String deliver_name) {
    	
    	if(rootPath.length() == 0)
    		return false;
    	
    	if(deliver_name.length() == 0)
    		return false;
    	
    	rootPath = addLastDirSepChar(rootPath);
    	
    	if(!isInsideDir(rootPath+".fsweb.mail.deliver", rootPath+".fsweb.mail.deliver\\"+deliver_name))
    		return false;
    	
    	return deleteFile(rootPath+".fsweb.mail.deliver\\"+deliver_name);
    }
    
    /**
     * Normalises both absolute paths without reading the disk, so ".." is removed but symbolic
     * links are not followed; the base itself does not count as inside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
    	try {
    		Path base = new File(baseDir.replace("\\", "/")).getAbsoluteFile().toPath().normalize();
    		Path target = new File(path.replace("\\", "/")).getAbsoluteFile().toPath().normalize();
    		return !target.equals(base) && target.startsWith(base);
    	} catch(InvalidPathException x) {
    		return false;
    	}
    }
    
    /**
     * Both names are checked against the deliver folder, and an existing target is not replaced.
     */
    public static boolean renameMailDeliver(String rootPath, String deliver_name, String new_deliver_name) {
    	
    	if(rootPath.length() == 0)
    		return false;
    	
    	if(deliver_name.length() == 0)
    		return false;
    	
    	if(new_deliver_name.length() == 0)
    		return false;
    	
    	rootPath = addLastDirSepChar(rootPath);
    	
    	if(!isInsideDir(rootPath+".fsweb.mail.deliver", rootPath+".fsweb.mail.deliver\\"+deliver_name) ||
    			!isInsideDir(rootPath+".fsweb.mail.deliver", rootPath+".fsweb.mail.deliver\\"+new_deliver_name))
    		return false;
    	
    	return renameFile(rootPath+".fsweb.mail.deliver\\"+deliver_name, 
    					rootPath+".fsweb.mail.deliver\\"+new_deliver_name, false);
    }
    
    /**
     * Stores the default account name in ".fsweb.mail.deliver\\.fsweb.defaultsmtp.cfg"; the name
     * is not checked against the folder.
     */
    public static boolean saveDefaultSmtpName(String rootPath, String deliver_name) {
    	
    	if(rootPath.length() == 0)
    		return false;
    	
    	if(deliver_name.length() == 0)
    		return false;
    	
    	rootPath = addLastDirSepChar(rootPath);
    	
    	return writeTextFile(rootPath+".fsweb.mail.deliver\\.fsweb.defaultsmtp.cfg", 
    			deliver_name, false);
    }
    
    /**
     * The whole file with CRLF between lines, or null.
     */
    public static String loadDefaultSmtpName(String rootPath) {
    	
    	if(rootPath.length() == 0)
    		return null;
    	
    	rootPath = addLastDirSepChar(rootPath);
    	
    	return readTextFile(rootPath+".fsweb.mail.deliver\\.fsweb.defaultsmtp.cfg");
    }
    
    /**
     * data is "pop3_///_smtp_///_flag". The first two parts go into the account's pop3 and smtp
     * info files, and a flag starting with "true" makes the account the default. Fewer than three
     * parts returns false with nothing written.
     */
    public static boolean saveMailDeliver(String rootPath, String deliver_name, String data) {
    	String pop3_info = "";
    	String smtp_info = "";
    	
    	if(rootPath.length() == 0)
    		return false;
    	
    	if(deliver_name.length() == 0)
    		return false;
    	
    	rootPath = addLastDirSepChar(rootPath);
    	
    	if(!isInsideDir(rootPath+".fsweb.mail.deliver", rootPath+".fsweb.mail.deliver\\"+deliver_name))
    		return false;
    	
    	String temp[] = data.split("_///_");
    	
    	if(temp.length >= 3) {
    		pop3_info = temp[0];
    		smtp_info = temp[1];
    		
    		String filepath = addLastDirSepChar(rootPath) +
    				".fsweb.mail.deliver\\"+deliver_name+"\\.fsweb.mail.pop3.info";
    		if(mkDirsFilePath(filepath))
    			writeTextFile(filepath, pop3_info, false);
    		
    		filepath = addLastDirSepChar(rootPath) +
    				".fsweb.mail.deliver\\"+deliver_name+"\\.fsweb.mail.smtp.info";
    		if(mkDirsFilePath(filepath))	
    			writeTextFile(filepath, smtp_info, false);
    		
    		// Only the start of the third part is tested, so text after "true" is allowed.
    		if(temp[2].startsWith("true")) {
    			saveDefaultSmtpName(rootPath, deliver_name);
    		} else {
    			String name = loadDefaultSmtpName(rootPath);
    			if(name != null && name.trim().equals(deliver_name)) {
    				// A space replaces the name; it trims to "" and matches no account.
    				saveDefaultSmtpName(rootPath, " ");
    			}
    		}
    	} else {
    		return false;
    	}
    	
    	return true;
    }
    
    /**
     * Creates a new account folder, adding "(1)", "(2)" and so on while the name is taken, saves
     * data in it and returns the name used. Null on empty input, a name outside the folder or a
     * failed mkdir.
     */
    public static String newMailDeliver(String rootPath, String deliver_name, String data) {
    	String rc = null;
    	int i;
    	
    	if(rootPath.length() == 0)
    		return null;
    	
    	if(deliver_name.length() == 0)
    		return null;
    	
    	String name, path, filename;
    	
    	rootPath = addLastDirSepChar(rootPath);
    	
    	path = rootPath+".fsweb.mail.deliver";
    	if(mkDirsPath(path) == false)
    		return null;
    	
    	name = deliver_name;
    	i = 1;
    	
    	filename = path+"\\"+name; 
    	if(!isInsideDir(path, filename))
    		return null;
    	// The containment check ran on the first name; the numbered names only add a suffix to it.
    	while(existsFile(filename)) {
    		name = deliver_name+"("+i+")";
    		filename = path+"\\"+name;

    		i++;
    	}
    	
    	if(new File(filename.replace("\\", "/")).mkdir()) {
    		saveMailDeliver(rootPath, name, data);
    		rc = name;
    	}
    	
    	return rc;
    }
    
    /**
     * Stores data as the account's ".fsweb.mail.footmsg.info" after checking the name.
     */
    public static boolean saveMailFootMsg(String rootPath, String deliver_name, String data) {
    	
    	if(rootPath.length() == 0)
    		return false;
    	
    	if(deliver_name.length() == 0)
    		return false;
    	
    	rootPath = addLastDirSepChar(rootPath);
    	
    	if(!isInsideDir(rootPath+".fsweb.mail.deliver", rootPath+".fsweb.mail.deliver\\"+deliver_name))
    		return false;
    	
    	return writeTextFile(rootPath+".fsweb.mail.deliver\\"+deliver_name+
    			"\\.fsweb.mail.footmsg.info", data, false);
    }
    
    public static String loadMailFootMsg(String rootPath, String deliver_name) {
    	
    	if(rootPath.length() == 0)
    		return null;
    	
    	if(deliver_name.length() == 0)
    		return null;
    	
    	rootPath = addLastDirSepChar(rootPath);
    	
    	if(!isInsideDir(rootPath+".fsweb.mail.deliver", rootPath+".fsweb.mail.deliver\\"+deliver_name))
    		return null;
    	
    	return readTextFile(rootPath+".fsweb.mail.deliver\\"+deliver_name+
    			"\\.fsweb.mail.footmsg.info");
    }
    
    /**
     * Returns a flat list of pairs: a file name followed by its subject, taken from the saved
     * header between "<--SUBJECT--" and "--SUBJECT-->", or null when there is none. Hidden names
     * and folders are skipped, and a missing temp folder gives an empty list.
     */
    public static ArrayList<String> getMailTempWriteFileList(String rootPath, String deliver_name) {
    	ArrayList<String> files = null;
    	
    	if(rootPath.length() == 0)
    		return null;
    	
    	if(deliver_name.length() == 0)
    		return null;
    	
    	rootPath = addLastDirSepChar(rootPath);
    	
    	files = new ArrayList<String>();
    	
    	File temp_dir = new File(rootPath.replace("\\", "/")+".fsweb.mail.deliver/"+deliver_name+"/temp");
    	
    	if(temp_dir.exists() && temp_dir.isDirectory()) {
    		File f[] = temp_dir.listFiles();
    		String header;
    		if(f != null) {
    			if(isUnixFS()) {
    				FWebFileSort cmp = new FWebFileSort();
        			Arrays.sort(f, cmp);	
    			}
    			for(int i=0; i<f.length; i++) {
    				if(!isNotListFileName(f[i]) && f[i].isFile()) {
    					files.add(f[i].getName());
    					header = getTagHeader(readMailHeader(f[i].getAbsolutePath()), 
    							"<--SUBJECT--", "--SUBJECT-->");
    					files.add(header);
    				}
    			}
    		}
    	}
    	
    	return files;
    }
    
    /**
     * Deletes a temporary mail file and its "<name>.files" folder, returning true when the file is
     * gone. With "deleteifempty" in option, only the companion folder of an already missing file
     * is removed, and true is returned.
     */
    public static boolean deleteMailTempWriteFile(String rootPath, String deliver_name, 
    			String fileName, String option) {
    	String filepath;
    	
    	if(rootPath.length() == 0)
    		return false;
    	
    	if(deliver_name.length() == 0)
    		return false;
    	
    	if(option == null)
    		option = "";
    	
    	rootPath = addLastDirSepChar(rootPath);
    	
    	if(!isInsideDir(rootPath+".fsweb.mail.deliver", rootPath+".fsweb.mail.deliver\\"+deliver_name))
    		return false;
    	
    	File temp_dir = new File(rootPath.replace("\\", "/")+".fsweb.mail.deliver/"+deliver_name+"/temp");
    	if(temp_dir.exists() && temp_dir.isDirectory()) {
    		// The file name is checked against the temp folder before anything is deleted.
    		if(!isInsideDir(temp_dir.getAbsolutePath(), temp_dir.getAbsolutePath()+"\\"+fileName))
    			return false;
    		if(option.indexOf("deleteifempty") >= 0) {
    			filepath = temp_dir.getAbsolutePath()+"\\"+fileName;
    			if(!existsFile(filepath))
    				deleteFile(filepath+".files");
    			return true;
    		}
    		filepath = temp_dir.getAbsolutePath()+"\\"+fileName;
    		deleteFile(filepath);
    		deleteFile(filepath+".files");
    		if(!existsFile(filepath))
    			return true;
    	}
    	
    	return false;
    }
    
    public static boolean deleteMailTempWriteFile(String rootPath, String deliver_name, 
			String fileName) {
    	return deleteMailTempWriteFile(rootPath, deliver_name, fileName, null);
    }
    
    /**
     * The header goes into "<mailPath>.files\\.fsweb.mail.header"; the companion folder is made,
     * one level deep, when needed.
     */
    public static boolean saveMailHeader(String mailPath, String header) {
    	File dir = new File(mailPath.replace("\\", "/") + ".files");
    	
    	if(!dir.exists())
    		dir.mkdir();
    	
    	return writeTextFile(mailPath + ".files\\.fsweb.mail.header", header, false);
    }
    
    public static String readMailHeader(String mailPath) {
    	return readTextFile(mailPath + ".files\\.fsweb.mail.header");
    }
    
    /**
     * ("r", "acc", "m1") gives "r\\.fsweb.mail.deliver\\acc\\temp\\m1".
     */
    public static String getMailTempWriteFilePath(String rootPath, String deliver_name, String fileName) {
    	String rc;

    	rootPath = addLastDirSepChar(rootPath);
    	
    	rc = rootPath+".fsweb.mail.deliver\\"+deliver_name+"\\temp\\"+fileName;
    	
    	return rc;
    }
    
    public static String getMailTempWriteAttachedFileDirPath(String rootPath, String deliver_name, String fileName) {
    	return getMailTempWriteAttachedFileDirPath(getMailTempWriteFilePath(rootPath, deliver_name, fileName));
    }
    
    /**
     * Attachments of a temporary mail file sit in ".fsweb.attached" inside its companion folder,
     * and inline parts in ".fsweb.inline".
     */
    public static String getMailTempWriteAttachedFileDirPath(String file_fullpath) {
    	return file_fullpath +".files\\.fsweb.attached";
    }
    
    /**
     * Names in the attachment folder, sorted on Unix; null when the folder is missing or an
     * argument is empty.
     */
    public static String[] listMailTempWriteAttachedFiles(String rootPath, String deliver_name, 
    		String fileName) {
    	String[] rc = null;
    	File f;
    	
    	if(rootPath.length() == 0)
    		return null;
    	
    	if(deliver_name.length() == 0)
    		return null;
    	
    	if(fileName.length() == 0)
    		return null;
    	
    	rootPath = addLastDirSepChar(rootPath);
    	
    	f = new File(getMailTempWriteAttachedFileDirPath(rootPath, deliver_name, fileName).
    					replace("\\", "/"));
    	
    	rc = dirList(f);
    	
    	return rc;
    }
    
    /**
     * "*.*" empties the whole attachment folder but keeps it; any other name deletes that one
     * entry after a containment check.
     */
    public static boolean deleteMailTempWriteAttachedFile(String rootPath, String deliver_name, 
    		String fileName, String attached_filename) {
       	String filepath;
    	
    	if(rootPath.length() == 0)
    		return false;
    	
    	if(deliver_name.length() == 0)
    		return false;
    	
    	if(fileName.length() == 0)
    		return false;
    	
    	if(attached_filename.length() == 0)
    		return false;
    	
    	rootPath = addLastDirSepChar(rootPath);
    	
    	if(!isInsideDir(rootPath+".fsweb.mail.deliver", rootPath+".fsweb.mail.deliver\\"+deliver_name) ||
    			!isInsideDir(rootPath+".fsweb.mail.deliver\\"+deliver_name+"\\temp",
    					getMailTempWriteFilePath(rootPath, deliver_name, fileName)))
    		return false;
    	
    	filepath = getMailTempWriteAttachedFileDirPath(rootPath, deliver_name, fileName) +
    			"\\"+attached_filename;
    	if(attached_filename.equals("*.*"))
    		filepath = getMailTempWriteAttachedFileDirPath(rootPath, deliver_name, fileName);
    	else if(!isInsideDir(getMailTempWriteAttachedFileDirPath(rootPath, deliver_name, fileName), filepath))
    		return false;
    	
    	if(existsFile(filepath)) {
    		if(attached_filename.equals("*.*"))
    			return deleteSubFiles(filepath);
    		else
    			return deleteFile(filepath);
    	}
    	
    	return false;
    }
    
    public static String getMailTempWriteInlineFileDirPath(String rootPath, String deliver_name, String fileName) {
    	return getMailTempWriteInlineFileDirPath(getMailTempWriteFilePath(rootPath, deliver_name, fileName));
    }
    
    public static String getMailTempWriteInlineFileDirPath(String file_fullpath) {
    	return file_fullpath +".files\\.fsweb.inline";
    }
    
    public static String[] listMailTempWriteInlineFiles(String rootPath, String deliver_name, 
    	String fileName) {
    	String[] rc = null;
    	File f;
    	
    	if(rootPath.length() == 0)
    		return null;
    	
    	if(deliver_name.length() == 0)
    		return null;
    	
    	if(fileName.length() == 0)
    		return null;
    	
    	rootPath = addLastDirSepChar(rootPath);
    	
    	f = new File(getMailTempWriteInlineFileDirPath(rootPath, deliver_name, fileName).
    					replace("\\", "/"));
    	
    	rc = dirList(f);
    	
    	return rc;
    }
    
    /**
     * Same rules as the attachment form, for the inline folder.
     */
    public static boolean deleteMailTempWriteInlineFile(String rootPath, String deliver_name, 
    		String fileName, String attached_filename) {
       	String filepath;
    	
    	if(rootPath.length() == 0)
    		return false;
    	
    	if(deliver_name.length() == 0)
    		return false;
    	
    	if(fileName.length() == 0)
    		return false;
    	
    	if(attached_filename.length() == 0)
    		return false;
    	
    	rootPath = addLastDirSepChar(rootPath);
    	
    	if(!isInsideDir(rootPath+".fsweb.mail.deliver", rootPath+".fsweb.mail.deliver\\"+deliver_name) ||
    			!isInsideDir(rootPath+".fsweb.mail.deliver\\"+deliver_name+"\\temp",
    					getMailTempWriteFilePath(rootPath, deliver_name, fileName)))
    		return false;
    	
    	filepath = getMailTempWriteInlineFileDirPath(rootPath, deliver_name, fileName) +
    			"\\"+attached_filename;
    	if(attached_filename.equals("*.*"))
    		filepath = getMailTempWriteInlineFileDirPath(rootPath, deliver_name, fileName);
    	else if(!isInsideDir(getMailTempWriteInlineFileDirPath(rootPath, deliver_name, fileName), filepath))
    		return false;
    	
    	if(existsFile(filepath)) {
    		if(attached_filename.equals("*.*"))
    			return deleteSubFiles(filepath);
    		else
    			return deleteFile(filepath);
    	}
    	
    	return false;
    }
    
    /**
     * Lists the account folders in rootPath, sorted on Unix. A missing rootPath is created one
     * level deep and gives an empty list.
     */
    public static ArrayList<File> getMailDeliverList(String rootPath) {
    	ArrayList<File> list = new ArrayList<File>();
    	File f;
    	
    	f = new File(rootPath.replace("\\", "/"));
    	if(f.exists()) {
    		File fl[] = f.listFiles();
    		if(fl != null) {
    			if(isUnixFS()) {
					FWebFileSort cmp = new FWebFileSort();
	    			Arrays.sort(fl, cmp);	
    			}
    			for(int i=0; i<fl.length; i++) {
    				if(fl[i].isDirectory())
    					list.add(fl[i]);
    			}
    		}
    	} else {
    		f.mkdir();
    	}
    	
    	return list;
    }

    /**
     * Looks up the editor page width in the document's ".files\\.fsweb.Feditorpagewidth.cfg", then
     * in the group's "Feditorpagewidth.cfg"; for notes the group value is copied into the
     * document's own file. "100%" when neither exists.
     */
    public static String getLoadEditorWidth(String home, String userHome, String filePath, String groupWidthPath, String rootPath) {
        String linked = getLinkedFullPath(home, userHome, filePath);
        if(linked != null) {
            filePath = linked;
        } else {
              filePath = getRootPath(home, userHome, rootPath)+"\\"+filePath;
        }
        filePath = filePath.replace("/", "\\");
        // Collapses one level of doubled backslashes left by the join.
        filePath = filePath.replace("\\\\", "\\");
        String filename = filePath+".files\\.fsweb.Feditorpagewidth.cfg";
        String width = FWebFile.readTextFile(filename);
        if(width == null) {
            width = FWebFile.readTextFile(groupWidthPath+"\\"+"Feditorpagewidth.cfg");
            if(width != null && 
                home.equals("note"))  {
                if(FWebFile.mkDirsFilePath(filename))
                    FWebFile.writeTextFile(filename, width, false);
            }
        }
        if(width == null)
            width = "100%";
        
        return width;
    }

    // ---- from FWebFile.8.java

	public static String getTagHeader(String s_str,String s_tag1,String s_tag2){
		String s_ret = null;
		int i_tag1 = 0,i_tag2 =0;

		if(s_str==null) return null;

		i_tag1 = s_str.indexOf(s_tag1);

		if(i_tag1<0) return null;

		i_tag2 = s_str.indexOf(s_tag2);

		if(i_tag2>i_tag1){
			// Returns the text between the first s_tag1 and the first s_tag2. It gives null if
			// either tag is missing or s_tag2 first occurs before s_tag1. "a\r\nb" gives "a<br>b",
			// and a lone CR also becomes <br>.
			s_ret = s_str.substring(i_tag1+s_tag1.length(),i_tag2);
			if(s_ret.indexOf("\n") >= 0){
				s_ret = s_ret.replace("\r","").replace("\n","<br>");
			}else if(s_ret.indexOf("\r") >= 0){
				s_ret = s_ret.replace("\r","<br>");
			}
			return s_ret;
		}else{
			return null;
		}
	}

	/**
	 * Opens with the platform default charset.
	 */
	public static InputStreamReader openInputStreamReader(String s_path){
		return openInputStreamReader(s_path,"");
	}

	public static InputStreamReader openInputStreamReader(String s_path,String s_chset){
		InputStreamReader is = null;
		if(s_chset == null)  s_chset = "";
		try{
			if(s_chset.length() == 0)
				is = new InputStreamReader(new java.io.FileInputStream(s_path.replace("\\","/")));
			else{
				// An unsupported charset throws UnsupportedEncodingException, an IOException, and
				// the file is reopened with the platform default. A file that cannot be opened
				// gives null.
				try{
					is = new InputStreamReader(new java.io.FileInputStream(s_path.replace("\\","/")),s_chset);
				}catch(IOException ie){
					is = new InputStreamReader(new java.io.FileInputStream(s_path.replace("\\","/")));
				}
			}
			return is;
		}catch(IOException e){
			return null;
		}
	}


	public static OutputStreamWriter openOutputStreamWriter(String s_path,String s_chset,boolean bappend){
		OutputStreamWriter fo = null;
		try{
			if(s_chset == null || s_chset.length() == 0)
				fo = new OutputStreamWriter(new java.io.FileOutputStream(s_path.replace("\\","/"),bappend));
			else{
				// Any failure with the named charset falls back to the platform default. Without
				// bappend, an existing file is truncated on open.
				try{
					fo = new OutputStreamWriter(new java.io.FileOutputStream(s_path.replace("\\","/"),bappend),s_chset);
				}catch(Exception ie){
					fo = new OutputStreamWriter(new java.io.FileOutputStream(s_path.replace("\\","/"),bappend));
				}
			}
			return fo;
		}catch(IOException e){
			return null;
		}
	}


	public static OutputStreamWriter openOutputStreamWriter(String s_path,String s_chset){
		return openOutputStreamWriter(s_path,s_chset,false);
	}

	public static OutputStreamWriter openOutputStreamWriter(String s_path,boolean bappend){
		return openOutputStreamWriter(s_path,null,bappend);
	}
	public static OutputStreamWriter openOutputStreamWriter(String s_path){
		return openOutputStreamWriter(s_path,null,false);
	}

	/**
	 * Returns null only when the file cannot be opened; an empty file gives an empty buffer. Line
	 * terminators are dropped and lines are joined by s_linesplit, with no separator when it is
	 * null. A read error keeps what was read so far.
	 */
	public static StringBuffer readFile(String s_path,String s_chset,String s_linesplit){
		StringBuffer ret = null;
		InputStreamReader is = openInputStreamReader(s_path,s_chset);
		if(is != null){
			try{
				String s_read = null;
				boolean b_first = false;
				ret = new StringBuffer();
				BufferedReader br = new BufferedReader(is);
				while((s_read = br.readLine()) != null){
					if(!b_first){
						ret.append(s_read);
						b_first = true;
					}else{
						if(s_linesplit != null) ret.append(s_linesplit);
						ret.append(s_read);
					}
				}
				br.close();
			}catch(Exception e){}
			try{ is.close(); }catch(Exception e){}

		}
		return ret;
	}

	/**
	 * Lines are run together with no separator.
	 */
	public static StringBuffer readFile(String s_path,String s_chset){
		return readFile(s_path,s_chset,null);
	}

	/**
	 * Returns false when the file cannot be opened or the write fails.
	 */
	public static boolean writeFile(String s_path,String s_line,String s_chset,boolean bappend){
		boolean b_ret = true;
		OutputStreamWriter fo = openOutputStreamWriter(s_path,s_chset,bappend);
		if(fo != null){
			try{
				fo.write(s_line);
				fo.close();
			}catch(IOException e){
				b_ret = false;
			}
		}else
			b_ret = false;
		return b_ret;
	}
	public static boolean writeFile(String s_path,String s_line,String s_chset){
		return writeFile(s_path,s_line,s_chset,false);
	}

	/**
	 * Same as writeFile, appending instead of truncating.
	 */
	public static boolean appendFile(String s_path, String s_line,String s_chset){
		return writeFile(s_path,s_line,s_chset,true);
	}

	/**
	 * Rewrites an euc-kr file as utf-8, ending every line (the last included) in CRLF. Returns
	 * true only after the whole input was read.
	 */
	public static boolean ansiFile2utf8File(String s_path_An,String s_path_Ut){
		boolean b_ret = false;
		InputStreamReader is = openInputStreamReader(s_path_An,langModeAnsi);
		if(is != null){
			OutputStreamWriter fo = openOutputStreamWriter(s_path_Ut,langMode,false);
			String s_line = null;
			try{
				BufferedReader br = new BufferedReader(is);
				while((s_line = br.readLine()) != null){
					fo.write(s_line);
					fo.write("\r\n");
				}
				br.close();
				b_ret = true;
			}catch(Exception e){}

			try{ is.close(); }catch(Exception e){}
			try{ fo.close(); }catch(Exception e){}
		}
		return b_ret;
	}


	/**
	 * Reads a value from an INI-style file. Lines are trimmed, and blank or one-character lines
	 * are ignored.
	 */
	public static String getConf(String s_path,String s_chset,String s_section,String s_conf, String s_default){
		String s_ret = s_default;
		String s_read = null;
		boolean b_search = false;
		String s_round1 = "[" + s_section + "]";

		InputStreamReader is = openInputStreamReader(s_path,s_chset);
		if(is != null){
			try{
				BufferedReader br = new BufferedReader(is);
				while((s_read = br.readLine()) != null){
					if((s_read = s_read.trim()).equals("")) continue;
					if(s_read.length() < 2) continue;

					// skip up to two leading characters before a section bracket
					if(s_read.charAt(1)=='[') {
						s_read = s_read.substring(1);
					}else if((s_read.length() > 2) && (s_read.charAt(2)=='[')) {
						s_read = s_read.substring(2);
					}

					if(!b_search){
						if(s_read.equals(s_round1) == true) b_search = true;
					}else{
						// The next section header ends the search, so keys are only found inside
						// s_section.
						if(s_read.charAt(0) == '[') break;
						// Only the text between the first and second '=' is kept, so "a=b=c"
						// yields "b". A key with no '=' yields "". The first matching key wins. A
						// missing file, section or key yields s_default.
						String[] s_each = s_read.split("=");
						if(s_each != null && s_each.length > 0)
							if(s_each[0].trim().equals(s_conf)){
								if(s_each.length > 1)
									s_ret = s_each[1].trim();
								else
									s_ret ="";
								break;
							}
					}
				}
				br.close();
			}catch(Exception e){}
			try{ is.close(); }catch(Exception e){}
		}
		return s_ret;
	}
	/**
	 * Normalises to backslashes and disarms parent references, so "a/../b" gives "a\\.\\b"; null
	 * passes through.
	 */
	public static String checkFilePath(String s_path){
		if(s_path != null){
			// normalize separators and neutralize parent-directory references
			s_path = s_path.replace("/","\\").replace("\\\\","\\")
					.replace("\\\\","\\")
					.replace("\\..","\\.").replace("..\\",".\\");
			// String.replace works in one pass, so "\...." first becomes "\..."; the loop repeats
			// until no "\.." remains.
			while(s_path.indexOf("\\..") >= 0){
				s_path = s_path.replace("\\..","\\.");
			}
			while(s_path.indexOf("..\\") >= 0){
				s_path = s_path.replace("..\\",".\\");
			}
		}
		return s_path;
	}

	private static boolean isInsideDirectory(File f_base, File f_file){
		try{
			// Path.startsWith compares whole name elements, so "/data/ab" does not count as inside
			// "/data/a". Any exception counts as outside.
			return f_file.toPath().toAbsolutePath().normalize()
					.startsWith(f_base.toPath().toAbsolutePath().normalize());
		}catch(Exception e){
			return false;
		}
	}

	public static String getShortFileName(String s_File, int size)
	{		
		String res = s_File;
		
		// Keeps the first size/2-2 characters and everything from index size/2+1, with "..."
		// between. size must be at least 4, or the first substring end is negative.
		if(res.length() > size) 
		{
			res = res.substring(0, size/2-2) + "..." + res.substring(size/2+1);			
		}
		
		return res;
	}

	/**
	 * Copies lines into s_File, overwriting it, with CRLF endings and the platform default
	 * encoding, until a line starting with s_trim. That marker line is not written; it is
	 * returned, or null if the stream ended first.
	 */
	public static String readToFile(BufferedReader br,String s_File,String s_trim) throws IOException{

		BufferedOutputStream outbyte = new BufferedOutputStream(new FileOutputStream(s_File.replace("\\","/")));

		String ret = null;
		try{
			while((ret = br.readLine()) != null){
				if(ret.startsWith(s_trim)) break;
				outbyte.write((ret+"\r\n").getBytes());
				outbyte.flush();
			}
		}finally{
			if(outbyte != null) outbyte.close();
		}
		return ret;
	}

	/**
	 * A missing file yields a number parsed from FmakerandomNumberString(8), which can differ on
	 * every call.
	 */
	public static long getFileAccessIndex(String s_path){
		File fl = new File(s_path.replace("\\","/"));
		if(fl.exists()){
			return fl.lastModified();
		}
		return Long.parseLong(FWebCommon.FmakerandomNumberString(8));
	}


	/**
	 * The licence data file "PIDLIC.DAT" sits in the "__" folder under sDir, beside the PID file.
	 */
	public static boolean isExistsPIDLIC(String sDir){
		return existsFile(sDir+"\\__\\PIDLIC.DAT");
	}

	public static boolean isExistsPidInfo(String sDir){
		return existsFile(sDir+"\\__\\.fsweb.PID.info");
	}

	/**
	 * The first line of the PID file holds the pid.
	 */
	public static String readPidCode(String sDir){
		return readTextFile(sDir+"\\__\\.fsweb.PID.info",0);
	}

	public static boolean saveExistsPidInfo(String s_dir,String s_pid,String s_macaddr,String s_programid){
		// The pid "ISFSTYLEWEB", in any letter case, is refused before the file is touched.
		if(s_pid!=null && s_pid.toUpperCase().equals("ISFSTYLEWEB")) return false;

		String s_PidFile = s_dir+"\\__\\.fsweb.PID.info";
		if(!mkDirsFilePath(s_PidFile)) return false;
		if(s_pid ==null) s_pid = "";
		if(s_macaddr == null) s_macaddr = "";
		if(s_programid == null) s_programid = "";
		// the file is only removed on failure when it was written from complete new data
		boolean b_process = true;
		if(s_pid.equals("") || s_macaddr.equals("") || s_programid.equals("")){
			b_process = false;
			// When only a program id is given, the pid and MAC address already in the file are
			// kept and written back with the new program id.
			if(s_pid.equals("") && s_macaddr.equals("") && !s_programid.equals("")){
				String tmp_s_pid = readTextFile(s_PidFile,0); if(tmp_s_pid == null) return false;
				String tmp_s_macaddr = readTextFile(s_PidFile,1); if(tmp_s_macaddr == null) return false;
				String tmp_s_programid = readTextFile(s_PidFile,2); if(tmp_s_programid == null) return false;
				s_pid = tmp_s_pid;
				s_macaddr = tmp_s_macaddr;
			}
		}

		// The file holds the pid, the MAC address and the program id, each on its own line.
		if(!writeTextFile(s_PidFile,s_pid+"\r\n"+s_macaddr+"\r\n"+s_programid,false)){
			if(b_process) deleteFile(s_PidFile);
			return false;
		}

		// Success needs the licence check to pass after the write, with the cached result cleared
		// first. ddnsUpdate is called only when both the MAC address and the program id are known.
		if(chkExistsPidInfo(s_dir,true)==1){

			if(!s_macaddr.equals("") && !s_programid.equals("")){

				if(ddnsUpdate(s_dir,0)){
					return true;
				}
				if(b_process) deleteFile(s_PidFile);
				return false;
			}
			return true;
		}
		if(b_process) deleteFile(s_PidFile);
		return false;
	}


	/**
	 * Holds the last licence answer. In new licence mode, a value starting with "true" makes
	 * chkExistsPidInfo return 1 at once.
	 */

	public static boolean ddnsUpdate(String sUrl,int nServerType){
		// In new licence mode, the three lines of the PID file are sent as query parameters, each
		// trimmed and encoded with FWebDoc.FEncode64Utf8; otherwise the local service is asked,
		// with the server type.
		if(FisNewLicMode){
			String s_PidFile = sUrl+"\\__\\.fsweb.PID.info";
			if(!mkDirsFilePath(s_PidFile)) return false;
			String s_PidCode = readTextFile(s_PidFile,0); if(s_PidCode == null) return false;
			String s_MacCode = readTextFile(s_PidFile,1); if(s_MacCode == null) return false;
			String s_PrgCode = readTextFile(s_PidFile,2); if(s_PrgCode == null) return false;
			FWebInet finet = new FWebInet();
			// Success only when the reply starts with "true"; the service branch below needs
			// exactly "OK".
			StringBuffer sret = finet.getInet(FsupportInetAddress+"/ddns/ddns.record.update.jsp?pidcode="+FWebDoc.FEncode64Utf8(s_PidCode.trim())+"&uidcode="+FWebDoc.FEncode64Utf8(s_MacCode.trim())+"&acccode="+FWebDoc.FEncode64Utf8(s_PrgCode.trim()));
			if(sret != null){
				if(sret.toString().trim().startsWith("true")){
					return true;
				}
			}else{
				System.out.println("ERROR:"+FsupportInetAddress+"/ddns/ddns.record.update.jsp?pidcode="+FWebDoc.FEncode64Utf8(s_PidCode.trim())+"&uidcode="+FWebDoc.FEncode64Utf8(s_MacCode.trim())+"&acccode="+FWebDoc.FEncode64Utf8(s_PrgCode.trim()));
			}
		}else{
			FWebSvc fsvc = new FWebSvc();
			if(fsvc.connect()){
				String tmp = fsvc.sendget("ddnsupd|"+FWebDoc.FEncode64Utf8(Integer.toString(nServerType)));
				fsvc.close();
				if(tmp != null && tmp.equals("OK")) return true;
			}
		}
		return false;
	}

	/**
	 * Compares the stored MAC address and program id exactly with the given ones; a missing file
	 * gives false.
	 */
	public static boolean chkExistsPidInfo(String s_dir,String s_macaddr,String s_programid){
		String s_PidFile = s_dir+"\\__\\.fsweb.PID.info";
		if(!existsFile(s_PidFile)) return false;

		String tmp_s_macaddr = readTextFile(s_PidFile,1); if(tmp_s_macaddr == null) tmp_s_macaddr = "";
		String tmp_s_programid = readTextFile(s_PidFile,2); if(tmp_s_programid == null) tmp_s_programid = "";

		if(tmp_s_macaddr.equals(s_macaddr) && tmp_s_programid.equals(s_programid))
			return true;

		return false;
	}
	public static int chkExistsPidInfo(String s_dir,boolean b_pidlic){
		// Clearing the cache makes the next check consult PIDLIC.DAT or the server again.
		if(b_pidlic) License = "";
		return chkExistsPidInfo(s_dir);
	}

	/**
	 * Returns 1 when licensed, 0 when the check answered no, -1 without a PID file or pid entry,
	 * and -2 when no answer could be obtained.
	 */
	public static int chkExistsPidInfo(String s_dir){
		String s_PidFile = s_dir+"\\__\\.fsweb.PID.info";
		if(!existsFile(s_PidFile)) return -1;
		String s_PidCode = readTextFile(s_PidFile,0); if(s_PidCode == null) return -1;
		if(FisNewLicMode){
			if(License.startsWith("true")) return 1;
			String s_PidLicFile = s_dir+"\\__\\PIDLIC.DAT";
			if(existsFile(s_PidLicFile)){
				FWebReadPIDLIC fpid = new FWebReadPIDLIC();
				License = fpid.readLicense(s_PidLicFile,s_PidCode);
				if(License.startsWith("true")){
					System.out.println("LICENSE:"+License);
					return 1;
				}else{
					System.out.println("ERROR:"+s_PidLicFile);
					License = "";
					return 0;
				}
			}else{
				FWebInet finet = new FWebInet();

				StringBuffer sret = finet.getInet(FsupportInetAddress+"/ddns/ddns.record.chk.jsp?pidcode="+FWebDoc.FEncode64Utf8(s_PidCode));
				if(sret != null){
					License = sret.toString().trim();
					if(License.startsWith("true")){
						System.out.println("LICENSE:"+License);
						return 1;
					}else{
						License = "";
						return 0;
					}
				}else{
					System.out.println("ERROR:"+FsupportInetAddress+"/ddns/ddns.record.chk.jsp?pidcode="+FWebDoc.FEncode64Utf8(s_PidCode));
				}
			}
		}else{
			FWebSvc fsvc = new FWebSvc();
			// When the service cannot be reached, control falls through to -2.
			if(fsvc.connect()){
				String tmp = fsvc.sendget("getlic|"+FWebDoc.FEncode64Utf8(s_PidFile));
				if(tmp != null){
					License = tmp;
					if(tmp.startsWith("true")){
						fsvc.close();
						return 1;
					}
					tmp = fsvc.sendget("chkpid|"+FWebDoc.FEncode64Utf8(s_PidFile));
					fsvc.close();
					if(tmp != null){
						if(tmp.equals("OK")) return 1;
						return 0;
					}else{
						return 1;
					}
				}else{
					License = "";
					fsvc.close();
					return 1;
				}
			}
		}
		License = "";
		return -2;
	}

	/**
	 * Picks the Content-Disposition form by User-Agent: URL-encoded UTF-8 for "MSIE 5.5", EUC-KR
	 * bytes read as ISO-8859-1 for other "MSIE", URL-encoded UTF-8 with '+' turned back into
	 * spaces for the next two agent strings, and UTF-8 bytes read as ISO-8859-1 for all others.
	 */
	public static void setDownloadFileNameHeader(HttpServletRequest req,HttpServletResponse response,String s_savefilename){
		try{
			String header = req.getHeader("USER-AGENT");
			if (header == null) header = "";
			// "MSIE 5.5" must be tested before the plain "MSIE" test, because that test matches it
			// too.
			if (header.indexOf("MSIE 5.5") > -1)
				response.setHeader("Content-Disposition","filename="+java.net.URLEncoder.encode(s_savefilename,"UTF-8")+";");
			else if (header.indexOf("MSIE") > -1)
				response.setHeader("Content-Disposition","attachment; filename=\""+new String(s_savefilename.getBytes("euc-kr"),"8859_1")+"\"");
			else if ((header.indexOf("Android") > -1) || (header.indexOf("AppleCoreMedia") > -1))
				response.setHeader("Content-Disposition","attachment; filename=\""+java.net.URLEncoder.encode(s_savefilename,"utf-8").replace("+"," ")+"\"");
			else
				response.setHeader("Content-Disposition","attachment; filename=\""+new String(s_savefilename.getBytes("utf-8"),"8859_1")+"\"");
		}catch(IOException e){
			// An encoding error falls back to the raw name.
			response.setHeader("Content-Disposition","attachment; filename=\""+s_savefilename+"\"");
		}
	}
	/**
	 * With s_subpath null, decrypting uses the secure code read under FRootPath.
	 */
	public static void downloadFile(String s_uid,String s_uname,String s_filepath,String s_filename,String s_mimetype,String s_subtitle,String s_pcut,boolean b_file,HttpServletRequest req,HttpServletResponse response){
		downloadFile(s_uid,s_uname,s_filepath,s_filename,s_mimetype,s_subtitle,s_pcut,b_file,req,response,null);
	}
	public static void downloadFile(String s_uid,String s_uname,String s_filepath,String s_filename,String s_mimetype,String s_subtitle,String s_pcut,boolean b_file,HttpServletRequest req,HttpServletResponse response,String s_subpath){
		// checkFilePath disarms ".." in both parts before they are joined.
		String s_Directory = checkFilePath(s_filepath);
		String s_FullName = checkFilePath(s_filename);
		// "//" is collapsed twice, because one pass can leave "//" behind: "///" becomes "//".
		String filepath = new String(s_Directory+"\\"+s_FullName).replace("\\","/").replace("//","/").replace("//","/");
		File sourceFile = new File(filepath);
		File baseDir = new File(new String(s_Directory+"\\").replace("\\","/").replace("//","/").replace("//","/"));

		// This runs before logging and response.reset(), so a path outside the base directory, or
		// one that is not a file, gets a bare 404 with no log entry.
		if(!isInsideDirectory(baseDir,sourceFile) || !sourceFile.isFile()){
			response.setStatus(404);
			return;
		}
		boolean bEnc = false;
		if(C10FileUtil.isEncryptedFile(filepath)){
			bEnc = true;
		}

		int bufferSize = 64 * 1024;
		boolean b_Preview = isPreViewFileName(s_FullName);
		if(!b_Preview){
			FWebLog.write(req,s_uid,s_uname,"Download",s_Directory+"\\"+ s_FullName);
		}
		// reset() discards headers and buffered output set earlier, so status and headers must be
		// set after it.
		response.reset();
		boolean bResume = false;
		String range = req.getHeader("Range");
		if( range == null){
			range = "";
		}
		// When the req_range2 parameter is present, it replaces the Range header.
		String range2 = req.getParameter("req_range2");
		if( range2 == null){
		}else{
			range = range2;
		}

		long totalFileSize_plain;
		long totalFileSize;
		// For encrypted files the plain size comes from the file header, so ranges and
		// Content-Length count decrypted bytes, not the length on disk.
		if(bEnc)
			totalFileSize_plain = C10FileUtil.getFileHeaderInfoLong_FileSize(filepath);
		else
			totalFileSize_plain = sourceFile.length();
		totalFileSize = totalFileSize_plain;

		long requestBeginPos = 0;
		long dataLength = totalFileSize_plain;


		// only the first range of a "bytes=from-to" request is served
		if(range.startsWith("bytes=")){
			if(range.indexOf(",") > 0){
				String[] rangeX =range.split(",");
				range = rangeX[0].trim();
			}
			// Anything after '/' is dropped too.
			if(range.indexOf("/") > 0){
				String[] rangeX =range.split("/");
				range = rangeX[0].trim();
			}
			// The prefix is cut, so only "from-to" is left for the split.
			range = range.substring("bytes=".length());
			long fromPos,toPos;
			// With a size of 1000, "bytes=100-199" serves 100 bytes from 100, and both
			// "bytes=900-" and "bytes=900-1999" serve the last 100.
			String[] range_List =range.split("-");
			if(range_List != null){
				boolean bValidRange = true;
				fromPos = 0; toPos =0;			
				if(range_List.length > 0 ){
					if(range_List[0].length() == 0){
						// a suffix range "bytes=-N" asks for the last N bytes
						if(range_List.length > 1){
							fromPos = totalFileSize - Long.parseLong(range_List[1]);
							if(fromPos < 0) fromPos = 0;
							requestBeginPos = fromPos;
							dataLength = totalFileSize-fromPos;
						}
					}else{
						fromPos = Long.parseLong(range_List[0]);
						requestBeginPos = fromPos;

						if(range_List.length > 1){
							toPos = Long.parseLong(range_List[1]);
							if(toPos >= fromPos){
								dataLength = toPos - fromPos +1;
								if(dataLength+fromPos > totalFileSize){
									dataLength = totalFileSize-fromPos;
								}
							}else{
								// an end before the start is invalid, so the whole file is sent
								requestBeginPos = 0;
								bValidRange = false;
							}
						}else{
							dataLength = totalFileSize-fromPos;
							// A start past the end gives length 0.
							if(dataLength < 0) dataLength = 0;
						}
					}
				}
				// Any "bytes=" request whose end is not before its start is served as partial,
				// even "bytes=0-".
				bResume = bValidRange;
			}
		}


		if( bResume){
			response.setStatus(206);
		}else {
			response.setStatus(200);
		}

		response.setHeader("Accept-Ranges", "bytes");

		// Last-Modified uses English day and month names, whatever the server locale.
		Date fileDate = new Date(sourceFile.lastModified());
		SimpleDateFormat date_format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
		response.setHeader("Last-Modified", date_format.format(fileDate));
		// The ETag is rebuilt for every response, so it never matches across requests.
		response.setHeader("ETag", "WebStore"+ FWebCommon.FmakerandomNumberString(3)+
				FWebCommon.FmakerandomLowerString(3)+FWebCommon.FmakerandomNumberString(3) );

		// An empty MIME type becomes application/octet-stream.
		if(s_mimetype.equals("")) s_mimetype = "application/octet-stream";
		String loadaliasname = s_FullName;
		// Only the part after the last backslash is offered as the file name.
		int li_uri = loadaliasname.lastIndexOf("\\");
		if(li_uri >= 0) loadaliasname = loadaliasname.substring(li_uri+1);
		response.setContentType(s_mimetype);
		setDownloadFileNameHeader(req,response,FWebCommon.FgetFileNameToStringEx(FWebCommon.FgetStringToFileName(loadaliasname)));

		if(is_DebugMsg){
			System.out.println("savefilename : "+loadaliasname);
			System.out.println("mimetype : "+s_mimetype);
		}

		if(is_DebugMsg){
			System.out.println("Range : "+range);
			System.out.println("partial : "+bResume);
		}

		if( bResume){
			// A start of 100 and a length of 100 out of 1000 gives "bytes 100-199/1000".
			response.setHeader("Content-Range","bytes "+Long.toString(requestBeginPos)+"-"+Long.toString(requestBeginPos+dataLength-1)+"/"+Long.toString(totalFileSize));
		}
		response.setHeader("Content-Length", String.valueOf(dataLength));

		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;

		try{
			bos = new BufferedOutputStream(response.getOutputStream());

			// Encrypted files are not opened here; the decryptor reads them itself.
			if(!bEnc){
				bis = new BufferedInputStream(new java.io.FileInputStream(sourceFile));
				// skip can move less than asked, so it is called up to ten times, each asking for
				// the whole start again, until one call reports all of it.
				if(requestBeginPos > 0){
					long n = requestBeginPos;
					for(int k = 0;k < 10;k++){
						try{
							if(n == bis.skip(n)){
								break;
							}
						}catch(IOException ie){}
					}
				}				
			}

			int numRead;
			byte b[] = new byte[bufferSize];

			while( true){
				int rn = 0;
				if(bEnc){
					// The decryptor writes straight to bos and applies the range itself, so for
					// encrypted files the loop runs only once.
					C10FileDecrypt FileDecrypt = new C10FileDecrypt(getPathName(sourceFile.getAbsolutePath()),sourceFile.getName(),getSecureCode(s_subpath),bos);
					if( bResume){
						FileDecrypt.setPartial(requestBeginPos,dataLength);
					}
					FileDecrypt.FileDec();
					break;
				}else{
					if((numRead=bis.read(b)) >= 0){
						// A zero-length read is retried.
						if(numRead <= 0) continue;
						// dataLength counts the bytes still owed. With 100 owed and 65536 read it
						// becomes -65436, so the last write is 65536 + (-65436) = 100 bytes. If
						// the file ends first, read returns -1 and the loop stops.
						dataLength -= numRead;
						if( dataLength > 0){
							bos.write(b,0,numRead);
							bos.flush();
							continue;
						}
						// last chunk: write only the bytes still requested
						rn = numRead+ (int)dataLength;
						bos.write(b,0,rn);
						bos.flush();
					}
					// flushBuffer pushes what the container buffered to the client before the loop
					// ends.
					response.flushBuffer();
					break;
				}

			}

		}catch (IOException e) {
			System.out.println(e.toString());
		}catch (Exception e) {
			System.out.println(e.toString());
		}finally{
			try{if( bos != null)bos.close();}catch (Exception inner) {}
			try{if( bis != null)bis.close();}catch (Exception inner) {}
		}

		if(is_DebugMsg) System.out.println("end of download : "+loadaliasname);

	}

    // ---- from FWebFile.9.java

	// Controller Home Path

	// License

	// 일반적으로 Modify 할 필요가 없는 부분입니다.
	// Following area does not need to be modified in general.

	/* ************************************************************************ *
	 * 파일 관리에 관련된 Util
	 * Util Relation of file management
	 * ************************************************************************ */

	// 일반폴더를 mirrorFolder뷰를 위한 폴더로 변경
	// Change general folder to the folder for the mirrorFolder view
	public static boolean makeDesktopIni(String srcFolder, String tip1, String tip2) {

		// Writes two folder settings files: "desktop.ini", naming one icon and an optional tip,
		// and ".fsweb.desktop.ini", naming the other icon and tip. It returns true whatever the
		// writes report.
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

		// Both results are ignored.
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
		// ":" is the folder name getRootPath uses in place of an empty user id or root id.
		deleteFile(dataPath + "\\:");
	}

	//JSP view 파라미터 수신용. UploadBean을 사용하지 않을 경우.
	//JSP view parameter receiving. Check case to use UploadBean.
	public static void search(HttpServletRequest req, HttpServletResponse res, String ResReqSetChar, String inFileTransName, String inFileTransName2, String useBase64Utf8, boolean isFixed, String path, JspWriter out) throws IOException {

		// Deletes an uploaded file from path by name and prints a status line. The name comes from
		// "filename". It is decoded as Base64 UTF-8 when "enc" is "b64utf8"; otherwise its
		// ResReqSetChar bytes are decoded as inFileTransName. "*.*" deletes every entry directly
		// in path.
		String enc = "", fname = "";
		int idx, idx2;

		enc = req.getParameter("enc");
		if (enc == null) enc = "";

		fname = req.getParameter("filename");
		if (fname == null) fname = "";

		if (enc.equals("b64utf8")) {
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

			// Only the last path element is kept, whichever separator it uses, so the name cannot
			// point into a subfolder.
			idx = fname.lastIndexOf(System.getProperty("file.separator").toString());
			fname = fname.substring(idx + 1);	// Management getting a file name only for "DIR/FILENAME" format parsing "DIR/FILENAME" 포멧을 관리하기 위해 파일이름만 추출함
			idx2 = Math.max(fname.lastIndexOf("/"), fname.lastIndexOf("\\"));
			fname = fname.substring(idx2 + 1);

			File file = new File(new String(path + "\\" + fname).replace("\\", "/"));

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

		// For each name in the newline-separated "filelist" parameter, deletes its view, thumbnail
		// and exif files inside the resolved folder, and prints the names for which any deletion
		// succeeded.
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

						// Names that resolve outside the folder are skipped.
						if (!isInsideFolderNormalized(fullPath, thumbnail)) continue;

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
	private static boolean isInsideFolderNormalized(String basePath, String filePath) {
		// Normalises without reading the disk, so symbolic links are not followed, and the base
		// itself does not count as inside.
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
				// The parent is made canonical first, so only the last name element can make the
				// two forms differ; a link higher up does not count.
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
		// Same test, but false at once off Unix.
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
		// With indexLink, the link must also resolve to exactly that canonical path; without it
		// any symbolic link qualifies.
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

		// Only direct subfolders are checked, and ".fsweb." folders are not considered.
		File[] fileList = file.listFiles();
		if (fileList == null) return null;

		for (File fileInDir : fileList) {
			if (fileInDir.isDirectory()  && !fileInDir.getName().startsWith(".fsweb.") == true) {
				if (isSymbolicLinked(fileInDir, indexLink)) {
					if (isRemove) {
						// File.delete on a symbolic link removes the link itself; deleteFile is
						// the fallback.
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

		// indexLink is made canonical so that it compares with the canonical paths of the links.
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

		// Either link is skipped when its name is null; the personal link goes into a fixed
		// subfolder of linkdir, named by indLink.
		if (allLink != null) {
			makeSymbolicLinkedFileForIAMShared(rootPath, dstPath, linkdir, allLink, false, sleep);
		}
		if (indLink != null) {
			makeSymbolicLinkedFileForIAMShared(rootPath, dstPath, linkdir + "/2.개인자료/" + indLink, indLink, false, sleep);
		}
	}

	public static void makeSymbolicLinkedFileForIAMShared(String rootPath, String dstPath, String linkdir,
			String indexLink, boolean isDeleteUnDstLink, int sleep) {

		// Scans rootPath's folders. A link resolving to dstPath/linkdir means the link already
		// exists, and with isDeleteUnDstLink other links into dstPath are deleted. A new link
		// named indexLink is made only when none was found and the target exists.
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

		// Copies the old user's shared link folder for oldFolderRev into the new user's shared
		// area with "cp -a", which copies symbolic links as links; an old copy of the same name is
		// deleted first. cp is not waited for; sleep milliseconds is the only pause.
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
		// Waits 300 ms after creating the link.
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
			// A name that is taken gets a "(n)" suffix from getCopyFileName2.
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
		// Off Unix this is always false.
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
		// Joins rootDirs with the lowercased, trimmed user id; on Unix a symbolic link is resolved
		// to its real path.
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

		// Cuts userRootPath off inputPath, drops the separator after it and returns the text up to
		// the next '/', so root "/d" and "/d/ann/F1/x" give "ann". Ids of one character, and paths
		// with no '/' after the id, give null.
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

	/**
	 * Works on Unix only. When a folder's files total more than maxsize bytes, its top-level files
	 * move into a new folder under backupPath named prfix + date + time + "_" + the folder name.
	 * With isDelete they are deleted instead, along with that new folder. A single file over
	 * maxsize is moved to that name, or deleted.
	 */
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

				// A failed mkdirs, as when the name already exists, skips the backup.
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

		// When FWebCommon.isUTF8 reports the file is not UTF-8, it is reread in scrCSName (euc-kr
		// when null), written back as UTF-8 with CRLF between lines and no final line break, and
		// given its old modification time again.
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

		// Converts the matching files in filepath, then walks the subfolders, skipping ".files"
		// companion folders. mainName filters by the ending of the lowercased name.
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

		// Appends the source bytes to the target, creating an empty target first; false when the
		// source is missing or copying fails.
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

		// Turns the jar's modification time in seconds into a dotted string: 1234567890 gives
		// "12.34.56.7890".
		String plugin = FhomePath + "\\plugin\\" + pluginFileRelativePath;	
		String paramVer = String.valueOf(new File(plugin.replace("\\", "/")).lastModified() / 1000l);
		paramVer = paramVer.substring(0, 2) + "." + paramVer.substring(2, 4)+ "." + paramVer.substring(4, 6)+ "." + paramVer.substring(6);

		return paramVer;
	}

	// 캐시 실행, 일반 실행 구분
	// Compare cache execution, common performance
	public static String getPluginJarAppletParam(String[] fJarList, boolean fCachePlugin) {

		// Without caching, one "archive" param lists the jars. With caching, a "cache_archive"
		// param lists them and a "cache_version" param lists each jar's version in the same order.
		// An empty list gives "".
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
				// The closing quote and bracket follow only the last jar.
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

		// -1 returns the cached licence answer; any other number returns the fixed notice text.
		if (licenseNum == -1) {
			return License;
		} else {
			return getLicense();
		}

	}

	/**
	 * Fixed notice text, lines joined with CRLF.
	 */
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

	/**
	 * CR is removed and LF turned into "<br>".
	 */
	public static String getLicenseHTML() {
		return getLicense().replace("\r", "").replace("\n", "<br>");
	}

}
