package keos;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class FWebFile {
  static public boolean FIsUseMediaPreview = false;

  static public boolean isSyncDir(String dirName, String parentPath) {
    File syncDir = new File(dirName.replace("\\", "/"));
    if (syncDir.isDirectory())
    {
      return isSyncDir(syncDir, parentPath);
    }
    return false;
  }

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

  static public String getSharedName(String path, String userID) {
    return FWebFile.readTextFileBase64(path + "\\" + userID + "\\.fsweb.name", "utf-8", 0);
  }

  static public String getSharedName(String path, File dir) {
    return FWebFile.getSharedName(path, dir.getName());
  }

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

  static public boolean makeSharedFolder(File owner) {
    File f = new File(owner, ".fsweb.shared");
    if (! f.exists()) {
      return f.mkdir();
    }
    return true;
  }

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
        if (pathCurrent.equals(linkedPath.toLowerCase())) {
          deleteFile(db[i]);
        }
      }
    }
  }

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
        if (pos == 0) {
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

  static public void deleteAllSharedFolderWithSubFolders(String path, String etc, String sharedUserID, String pathCurrent) {
    changeAllSharedFolder(path, etc, sharedUserID, pathCurrent, null);
  }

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

  static public StringBuffer getSharedFolderPermitInfo(String root, String etc, String sUserID, String filename) {
    StringBuffer f = null;
    File dir = getSharedFolderInfoFile(root, etc, sUserID, filename);
    if (dir == null) return f;
    f = FWebFile.readFile(dir.getAbsolutePath(), "utf-8", "\n");

    return f;
  }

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
  
  static public boolean isPreviewSupportImageExtName(String ext) {
    ext = ext.toLowerCase();
    
    if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png")
        || ext.equals("gif") || ext.equals("bmp")) return true;

    if (FIsUseMediaPreview && ext.equals("mp3")) return true;
    
    return false;
  }
  
  static public boolean isSupportedAudioPlayExtName(String ext) {
    ext = ext.toLowerCase();
    
    if (ext.equals("mp3") || ext.equals("wma")) return true;
    
    return false;
  }
  
}
