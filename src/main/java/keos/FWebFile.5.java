package keos;
import cloud10.server.C10DecryptThread;
import cloud10.server.C10EncryptThread;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class FWebFile
{
  static private SimpleDateFormat filetimeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  
  static private SimpleDateFormat filetimeformat2 = new SimpleDateFormat("yyyy-MM-dd a h:mm:ss");
  static private SimpleDateFormat filetimeformat3 = new SimpleDateFormat("yyyy-MM-dd E a h:mm:ss");
  private static DecimalFormat decimalformat = new DecimalFormat("#,##0");
  
  static public boolean copyFile(File source, File target, boolean overwrite)
  {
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
  
  static public long diskUsable(File file)
  {
    return file.getUsableSpace();
  }
  
  static public long diskUsable(String path)
  {
    return diskUsable(new File(path.replace("\\", "/")));
  }
  
  static public long diskUsable(String basePath, String subPath)
  {
    return diskUsable(new File(new String(basePath + "\\" + subPath).replace("\\", "/")));
  }
  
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
  
  static public int countUserID(String basePath, String subPath)
  {
    return countUserID(new File(new String(basePath + "\\" + subPath + "\\DATA").replace("\\", "/")));
  }
  
  // Runs the command and returns its standard output, or null on failure
  static public String execRuntime(String[] command)
  {
    StringBuffer output = new StringBuffer();
    try
    {
      Process process = Runtime.getRuntime().exec(command);
      byte[] buffer = new byte['Ѐ'];
      for (int read = 0; (read = process.getInputStream().read(buffer)) > 0;) {
        output.append(new String(buffer, 0, read));
      }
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
    return output.toString();
  }
  
  static public String getOSname()
  {
    String name = execRuntime(new String[] { "uname", "-a" });
    if (name == null) {
      name = "";
    }
    return name;
  }
  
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
  
  static public int isFC14 = 0;
  static public int isRHEL6 = 0;
  static public int is64 = 0;
  static public String osver = "fc14";
  static public String osbit = "i686";
  static public String osname = "";
  static public int oschk = 0;
  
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
  
  static public String getOStag()
  {
    OSCheck();
    return osver + "." + osbit;
  }
  
  static public long getUsedSize(String path)
  {
    String output = execRuntime(new String[] { "du", "-s", path });
    if (output != null) {
      return Long.parseLong(output.split("\t")[0]) * 1024L;
    }
    return -1L;
  }
  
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
      return Long.parseLong(content.split("\t")[0]) * 1024L;
    }
    long used = usedFileSize(userDir, depth);
    writeTextFile(usedFile.getAbsolutePath(), Long.toString(used / 1024L), false);
    return used;
  }
  
  static public long usedFileSize(String basePath, String userId)
  {
    return usedFileSize(basePath, userId, -1);
  }
  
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
  
  static public String getFileTime(File file)
  {
    return filetimeformat.format(Long.valueOf(file.lastModified()));
  }
  
  static public String getFileTime2(File file)
  {
    return filetimeformat2.format(Long.valueOf(file.lastModified()));
  }
  
  static public String getFileTime3(File file)
  {
    return filetimeformat3.format(Long.valueOf(file.lastModified()));
  }
  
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
      if ((ok = replaced.exists()) && 
        (ok = deleteFile(path))) {
        ok = replaced.renameTo(new File(path.replace("\\", "/")));
      }
    }
    return ok;
  }
  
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
  
  static public String FRootPathPrefix = "F";
  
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
  
  static public String getLinkedPathID(String path)
  {
    int index = path.indexOf(":linkedpath:");
    if (index >= 0) {
      return path.substring(0, index);
    }
    return null;
  }
  
  static public String getLinkedPath(String path)
  {
    int index = path.indexOf(":linkedpath:");
    if (index >= 0) {
      return path.substring(index + 12);
    }
    return null;
  }
  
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
  
  static public String getLinkedPathID(File file)
  {
    return file.getParentFile().getName();
  }
  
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
    if ((stopPath != null) && (stopPath.replace("\\", "/").equals(dir.getAbsolutePath().replace("\\", "/")))) { return false;
    }
    
    if (new File(dir, ".fsweb.secure").exists()) {
      return true;
    }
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
    String rootPath = getRootPath(rootId, basePath, getUserIDByFile(basePath, file));
    boolean encrypted = false;
    try {
      if (file.isDirectory()) {
        if ((forceEncrypt) || (isSecureDir(rootPath, file.getAbsolutePath()))) {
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
}
