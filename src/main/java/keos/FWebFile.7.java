package keos;
import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

public class FWebFile {

	 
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
    
    public static String getNumberedFilenameNoExists(String org_filename, int list_size,
    		String ext) {

    	int no = 0;
    	for(int i=0; i<list_size; i++) {
    		if(existsFile(getNumberedFilename(org_filename, i, list_size, ext)))
    			no = i+1;
    	}
    	
    	return getNumberedFilename(org_filename, no, list_size, ext);
    }
    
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
    
    public static String addLastDirSepChar(String dirPath) {
    	
    	if(dirPath.length() == 0)
    		return "\\";
    	
    	char dirSepChar = dirPath.charAt(dirPath.length()-1);
    	
    	if(dirSepChar != '/' && dirSepChar != '\\')
    		dirPath += "\\";
    	
    	return dirPath;
    }
    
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
    
    private static boolean isInsideDir(String baseDir, String path) {
    	try {
    		Path base = new File(baseDir.replace("\\", "/")).getAbsoluteFile().toPath().normalize();
    		Path target = new File(path.replace("\\", "/")).getAbsoluteFile().toPath().normalize();
    		return !target.equals(base) && target.startsWith(base);
    	} catch(InvalidPathException x) {
    		return false;
    	}
    }
    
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
    
    public static boolean saveDefaultSmtpName(String rootPath, String deliver_name) {
    	
    	if(rootPath.length() == 0)
    		return false;
    	
    	if(deliver_name.length() == 0)
    		return false;
    	
    	rootPath = addLastDirSepChar(rootPath);
    	
    	return writeTextFile(rootPath+".fsweb.mail.deliver\\.fsweb.defaultsmtp.cfg", 
    			deliver_name, false);
    }
    
    public static String loadDefaultSmtpName(String rootPath) {
    	
    	if(rootPath.length() == 0)
    		return null;
    	
    	rootPath = addLastDirSepChar(rootPath);
    	
    	return readTextFile(rootPath+".fsweb.mail.deliver\\.fsweb.defaultsmtp.cfg");
    }
    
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
    		
    		if(temp[2].startsWith("true")) {
    			saveDefaultSmtpName(rootPath, deliver_name);
    		} else {
    			String name = loadDefaultSmtpName(rootPath);
    			if(name != null && name.trim().equals(deliver_name)) {
    				saveDefaultSmtpName(rootPath, " ");
    			}
    		}
    	} else {
    		return false;
    	}
    	
    	return true;
    }
    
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
    	
    	return readTextFile(rootPath+".fsweb.mail.deliver\\"+deliver_name+
    			"\\.fsweb.mail.footmsg.info");
    }
    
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
    
    public static boolean saveMailHeader(String mailPath, String header) {
    	File dir = new File(mailPath.replace("\\", "/") + ".files");
    	
    	if(!dir.exists())
    		dir.mkdir();
    	
    	return writeTextFile(mailPath + ".files\\.fsweb.mail.header", header, false);
    }
    
    public static String readMailHeader(String mailPath) {
    	return readTextFile(mailPath + ".files\\.fsweb.mail.header");
    }
    
    public static String getMailTempWriteFilePath(String rootPath, String deliver_name, String fileName) {
    	String rc;

    	rootPath = addLastDirSepChar(rootPath);
    	
    	rc = rootPath+".fsweb.mail.deliver\\"+deliver_name+"\\temp\\"+fileName;
    	
    	return rc;
    }
    
    public static String getMailTempWriteAttachedFileDirPath(String rootPath, String deliver_name, String fileName) {
    	return getMailTempWriteAttachedFileDirPath(getMailTempWriteFilePath(rootPath, deliver_name, fileName));
    }
    
    public static String getMailTempWriteAttachedFileDirPath(String file_fullpath) {
    	return file_fullpath +".files\\.fsweb.attached";
    }
    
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

    public static String getLoadEditorWidth(String home, String userHome, String filePath, String groupWidthPath, String rootPath) {
        String linked = getLinkedFullPath(home, userHome, filePath);
        if(linked != null) {
            filePath = linked;
        } else {
              filePath = getRootPath(home, userHome, rootPath)+"\\"+filePath;
        }
        filePath = filePath.replace("/", "\\");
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
}
