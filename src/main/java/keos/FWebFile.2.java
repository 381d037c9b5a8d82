package keos;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import keos.zip.jazzlib.ZipEntry;
import keos.zip.jazzlib.ZipInputStream;
import keos.zip.jazzlib.ZipOutputStream;

public class FWebFile {
	private static int ZipLevel=6;
	private static String ZipEncoding=null;
	
	public static ArrayList<String> filePathArrayList=null;
	
	public static boolean FisSambarFollowSymlinks=true;
	public static void loadFisSambarFollowSymlinks(){
			FisSambarFollowSymlinks=new FWebSamba().getSambaFollowSymlinks();
	}
	private static String todayFirstProcessLasted="";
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
		if(FFfilePath.startsWith("thumbs.db")){
			return true;
		}
		if(FfilePath.equals(".DS_Store")){
			return true;
		}
		if(FFfilePath.startsWith("._")){
			return true;
		}
		return false;
	}	
	public static boolean isNotListFileName(File Ffile){
		String FfilePath=Ffile.getName();
		return isNotListFileName(FfilePath);
	}
	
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
		if(isPWLinkedFullPath(FfsRootPath, FfsPathKey, Ffile)){
			FpageOut.print(":PW:");
		}		
		String FlinkFolderRootPath=getRootPath(FfsRootPath, FfsPathKey, Ffile.getParentFile().getName());
		String FlinkFolderDirPath=getLinkedFullPath(FfsRootPath, FfsPathKey, Ffile);
		if(FlinkFolderDirPath!=null){
			Ffile=new File(FlinkFolderDirPath.replace("\\", "/"));
		}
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
						String Ffnn1=Fpath+File.separatorChar+Ffilel[i];
						zipFile(Ffnn1,FdirPath,Fzout);
					}
				}
			}else if(Ffile.isFile()){
				if(isNotListFileName(Ffile))	return;
				// FdirPath ends with a separator, so the entry name is relative and has no leading
				// separator, e.g. FdirPath "/d/" and Fpath "/d/s/a.txt" give "s/a.txt".
				String Fpath2=Fpath.substring(FdirPath.length());
				if(isPreViewFileName(Fpath2))	return ;				
				String FZipFileName=FWebCommon.FgetStringToFileName(Fpath2, true);
				
				ZipEntry FZipEntry=new ZipEntry(FZipFileName);
				FZipEntry.setTime(Ffile.lastModified());
				Fzout.putNextEntry(FZipEntry);
				
		        byte[] Fbs=new byte[65536];
		        int FbyteOfLen;
		        FileInputStream Fin=new FileInputStream(Ffile);
				while((FbyteOfLen=Fin.read(Fbs)) != -1){
					Fzout.write(Fbs,0,FbyteOfLen);
	             }
				Fin.close();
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
		Fzout.setLevel(ZipLevel);
		Fzout.setEncoding(ZipEncoding);
		for(int i=0;i<Ffiles.length;i++){
			String Ffnn1=Ffiles[i].replace('\\', File.separatorChar).replace('/', File.separatorChar);
			Ffnn1=FdirPath+Ffnn1;
			zipFile(Ffnn1,FdirPath,Fzout);
		}
		Fzout.close();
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
		File Ffile2=new File(Fpath);
		if(!Ffile2.exists()){
			Ffile2.mkdirs();
		}
		try{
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
					mkDirsFilePath(Fpath+File.separatorChar+FZipFileName);
					Ffile2=new File(Fpath+File.separatorChar+FZipFileName);
					// An error on one entry is printed and extraction moves on to the next entry;
					// an error while reading the archive stops it, but the target path is still
					// returned.
					try{
				        int FbyteOfLen;
						FileOutputStream Fout=new FileOutputStream(Ffile2);
						// read returns -1 at the end of the current entry, not at the end of the
						// archive.
						while ((FbyteOfLen=ZFin.read(Fbs)) != -1){
							Fout.write(Fbs,0,FbyteOfLen);
						}
						if(Fout!=null){
							Fout.flush();
							Fout.close();
						}
					}catch(Exception e){
						e.printStackTrace();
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
		return Fpath;
	}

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
	public static boolean writeTextFile(String FfileName,String Ftext,boolean FisAppend){
		// Null text writes nothing and leaves any existing file untouched.
		if(Ftext==null)	return false;
		try{
			FileOutputStream FfileWriter=new FileOutputStream(FfileName.replace("\\", "/"),FisAppend);
			// getBytes uses the platform default charset.
			FfileWriter.write(Ftext.getBytes());
			FfileWriter.close();
			return true;
		}catch(IOException e){
			e.printStackTrace();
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
	public static boolean writeTextFileLnBase64(String FfileName,String Ftext,boolean FisAppend){
		if(Ftext==null){
			Ftext="\r\n";
		}else{
			Ftext=FWebBase64.encodeString(Ftext)+"\r\n";
		}
		return writeTextFile(FfileName,Ftext,FisAppend);
	}
	public static boolean writeTextFileLnBase64(String FfileName,String Ftext,String FcharSet,boolean FisAppend){
		if(Ftext==null){
			Ftext="\r\n";
		}else{
			Ftext=FWebBase64.encodeString(Ftext,FcharSet)+"\r\n";
		}
		return writeTextFile(FfileName,Ftext,FisAppend);
	}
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
	
	private static String FlogFilePath="d:\\log.txt";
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
	public static void LOG(){
		LOG(FlogFilePath.replace("\\", "/"),true); 
	}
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
		StringBuffer FfirstFlag=null;
		FileReader Ffd=null;
		try{
			Ffd=new FileReader(FfileName.replace("\\", "/"));
			BufferedReader FfdBr=new BufferedReader(Ffd);
			String line = null;
			boolean FisPrint=false;
			while((line=FfdBr.readLine())!=null){
				if(!FisPrint){
					FfirstFlag=new StringBuffer();
					FfirstFlag.append(line);
					FisPrint=true;
				}else{
					FfirstFlag.append("\r\n"+line);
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
		if(FfirstFlag==null)	return null;
		return FfirstFlag.toString();
	}

}
