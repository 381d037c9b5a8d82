package keos;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class FWebFile {
    public  static       long JsVer            = 0;
    public  static       boolean   wasInit  = false;

    private static       SimpleDateFormat filetimeformat      = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
    private static       SimpleDateFormat filetimeformat2     = new SimpleDateFormat ("yyyy-MM-dd a h:mm:ss");
    private static       SimpleDateFormat filetimeformat3     = new SimpleDateFormat ("yyyy-MM-dd E a h:mm:ss");
    private static       DecimalFormat    decimalformat       = new DecimalFormat ("#,##0");

    private static       int ZipLevel = 6;
    private static       String ZipEncoding = null;

    private static       String FlogFilePath  = "d:\\log.txt";

    private static       int     InstallVersion1 = 1;
    private static       int     InstallVersion2 = 5;
    private static       long    InstallRelease  = 20131110L;

    private static       int     UpdateVersion1  = FWebFile.InstallVersion1;
    private static       int     UpdateVersion2  = FWebFile.InstallVersion2;
    private static       long    UpdateRelease   = FWebFile.InstallRelease;

    public  static       int     FDefaultVW       = 800;
    public  static       int     FDefaultTW       = 120;
    public  static       int     FDefaultVW_ALBUM = 1024;
    public  static       int     FDefaultTW_ALBUM = 120;
    public  static       boolean FIsUseMediaPreview = false;

    private static       String  UpdateDate      = "";
    private static       String  UpdateFile      = "";

    public  static       boolean isCloud10       = false;
    public  static       int     isFC14          = 0;
    public  static       int     isRHEL6         = 0;
    public  static       int     is64            = 0;
    public  static       String  osver           = "fc14";
    public  static       String  osbit           = "i686";
    public  static       String  osname          = "";
    public  static       int     oschk           = 0;

    public  static       String  langByte        = "8859_1";
    public  static       String  langMode        = "utf-8";
    public  static       String  langModeAnsi    = "euc-kr";

    public  static       boolean is_DebugMsg     = false;

    public  static       String  FhomePath       = null;
    public  static       String  FsechPath       = null;
    public  static       String  FRootPath       = null;
    public  static       String  FRootPathPrefix = "F";

    private static       String  License         = "";
    public  static       boolean FisNewLicMode   = false;
    public  static       boolean FisSmartDisk    = false;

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

    public  static       String  FsupportInetAddress = "http://support.vendor.example";

    public  static       ArrayList<String> filePathArrayList = null;

    private static       String  todayFirstProcessLasted = "";
    //cached result of isUnixFS(): -1 = unknown, 1 = unix, 2 = other
    private static       int     FisUnixFile     = -1;

    private static       FileFilter dirFilter = new FileFilter() {
        public boolean accept(File f) {return f.isDirectory();}
    };

    public static synchronized boolean makeSizeFile(String path, long size) {
        File    file   = new File(path.replace("\\","/"));
        boolean result = false;

        if (file.isDirectory() == true) return false;
        if (file.isFile() == true) {
            if (file.length() == size) return true;
            FWebFile.deleteFile(path);
        }

        try {
            RandomAccessFile raf = new RandomAccessFile(path.replace("\\","/"), "rw");
            raf.setLength(size);
            raf.close();
            result = true;
        } catch (Exception e) {
            System.out.println(e.toString());
        }

        return result;
    }

    public static boolean isEmptyDirWithSubs(String path) {
        File dir;
        File list[] = null;
        int  i;

        try {
            dir = new File(path.replace("\\","/"));
            if (dir.exists() == true && dir.isDirectory() == true) {
                if ((list = dir.listFiles()) != null) {
                    if (FWebFile.isUnixFS()) {
                        Arrays.sort(list, new FWebFileSort());
                    }

                    for (i=0;i<list.length;i++) {
                        if (FWebFile.isNotListFileName(list[i])) continue;

                        if (list[i].isDirectory() == true) {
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

        i = s.indexOf("FlangCode.");
        if (i >= 0) //Setting language
        {
            t = s.substring(i+"FlangCode.".length());
            i = t.indexOf(";");
            if (i >= 0) t = t.substring(0,i);
            FlangCode = t;
        }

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

    public static String getSecureCode(String path)
    {
        String s;
        if (path == null) path = FRootPath;
        s = readPidCode(path);
        if (s == null) return null;
        return s.replace("-","").substring(0,8);
    }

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
        content     = FWebFile.readTextFileContentString(cronpath, shellpath);
        if (content == null)
        {
            content =
                    "\n"+
                            "0 2 * * * root "+shellpath+"\n";

            writeFile(cronpath, content, "utf-8", true);
        }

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

    public static boolean doInit()
    {
        boolean fInit = (wasInit == false);

        wasInit = true;

        if (isUnixFS())
        {
            String content;
            String shellpath;

            shellpath = "/usr/local/fstyleweb_svc/chkuserused.sh";
            if (fInit || existsFile(shellpath) == false)
            {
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
                        Runtime.getRuntime().exec(new String[] {"chmod","755",shellpath});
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
                content =
                        "#!/bin/bash\n"+
                                "clear\n"+
                                "rm -f update.sh\n"+
                                "rm -f update.sh.txt\n"+
                                "wget http://support.vendor.example/update/update.sh.txt\n"+
                                "mv update.sh.txt update.sh\n"+
                                "chmod 777 update.sh\n"+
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

    public static boolean chkInit()
    {
        if (wasInit == false) return doInit();
        return true;
    }

    public static String getCurrentTime(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date());
    }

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
    public static String getUpdateUrl(String ver) {
        return FsupportInetAddress + "/update/v" + ver + "/version.txt";
    }

    public static void addUpdateCount() {UpdateCount++;}
    public static int getUpdateCount() {return UpdateCount;}

    public static int getInstallVersion1() {return InstallVersion1;}
    public static int getInstallVersion2() {return InstallVersion2;}

    public static String getInstallVersion22() {
        return Integer.toString(InstallVersion1) + "." + Integer.toString(InstallVersion2);
    }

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

    public static int getUpdateVersion1() {return UpdateVersion1;}
    public static int getUpdateVersion2() {return UpdateVersion2;}

    public static String getUpdateVersion22() {
        return Integer.toString(UpdateVersion1) + "." + Integer.toString(UpdateVersion2);
    }

    public static String getUpdateVersion() {
        return Integer.toString(UpdateVersion1) + "." + Integer.toString(UpdateVersion2) + "." + Long.toString(UpdateRelease);
    }

    public static String getUpdateDate() {return UpdateDate;}
    public static String getUpdateFile() {return UpdateFile;}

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

    public static void setFileTimeFormat(String format) {
        filetimeformat = new SimpleDateFormat(format);
    }

    public static void setZipLevel(int level) {
        ZipLevel = level;
        if (ZipLevel < 0) ZipLevel = 6;
        if (ZipLevel > 9) ZipLevel = 9;
    }

    public static void setZipEncoding(String encoding) {
        ZipEncoding = encoding;
    }

    public static boolean isFSystemFile(String name) {
        if (name.toLowerCase().startsWith(".fsweb.")) return true;
        return false;
    }

    public static boolean isFSystemFile(File file) {
        return isFSystemFile(file.getName());
    }

    private static int              UpdateCount    = 0;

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
}
