package keos;

import cloud10.com.C10FileDecrypt;
import cloud10.com.C10FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;


/**
 * Static helpers for files, settings, licence data and downloads; backslashes in paths are turned
 * into '/' before a file is opened, so either separator works.
 */
public class FWebFile {
  public static String langMode = "utf-8";
	public static String langModeAnsi = "euc-kr";
	public static boolean is_DebugMsg = false;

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


	public static boolean isExistsPIDLIC(String sDir){
		return existsFile(sDir+"\\__\\PIDLIC.DAT");
	}

	public static boolean isExistsPidInfo(String sDir){
		return existsFile(sDir+"\\__\\.fsweb.PID.info");
	}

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
	private static String License = "";
	public static boolean FisNewLicMode = false;
	public static String  FsupportInetAddress = "http://support.example";

	public static boolean ddnsUpdate(String sUrl,int nServerType){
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

	public static void setDownloadFileNameHeader(HttpServletRequest req,HttpServletResponse response,String s_savefilename){
		try{
			String header = req.getHeader("USER-AGENT");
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
			response.setHeader("Content-Disposition","attachment; filename=\""+s_savefilename+"\"");
		}
	}
	public static void downloadFile(String s_uid,String s_uname,String s_filepath,String s_filename,String s_mimetype,String s_subtitle,String s_pcut,boolean b_file,HttpServletRequest req,HttpServletResponse response){
		downloadFile(s_uid,s_uname,s_filepath,s_filename,s_mimetype,s_subtitle,s_pcut,b_file,req,response,null);
	}
	public static void downloadFile(String s_uid,String s_uname,String s_filepath,String s_filename,String s_mimetype,String s_subtitle,String s_pcut,boolean b_file,HttpServletRequest req,HttpServletResponse response,String s_subpath){
		String s_Directory = checkFilePath(s_filepath);
		String s_FullName = checkFilePath(s_filename);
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
			if(range.indexOf("/") > 0){
				String[] rangeX =range.split("/");
				range = rangeX[0].trim();
			}
			range = range.substring("bytes=".length());
			long fromPos,toPos;
			// With a size of 1000, "bytes=100-199" serves 100 bytes from 100, and both
			// "bytes=900-" and "bytes=900-1999" serve the last 100.
			String[] range_List =range.split("-");
			if(range_List != null){
				fromPos = 0; toPos =0;			
				if(range_List.length > 0 ){
					fromPos = Long.parseLong(range_List[0]);
					requestBeginPos = fromPos;

					if(range_List.length > 1){
						toPos = Long.parseLong(range_List[1]);
						if(toPos >= fromPos){
							dataLength = toPos - fromPos +1;
							if(dataLength+fromPos > totalFileSize){
								dataLength = totalFileSize-fromPos;
							}
						}
					}else{
						dataLength = totalFileSize-fromPos;
						if(dataLength < 0) dataLength = 0;
					}
				}
				bResume = true;
			}
		}


		if( bResume){
			response.setStatus(206);
		}else {
			response.setStatus(200);
		}

		response.setHeader("Accept-Ranges", "bytes");

		Date fileDate = new Date(sourceFile.lastModified());
		SimpleDateFormat date_format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
		response.setHeader("Last-Modified", date_format.format(fileDate));
		// The ETag is rebuilt for every response, so it never matches across requests.
		response.setHeader("ETag", "WebStore"+ FWebCommon.FmakerandomNumberString(3)+
				FWebCommon.FmakerandomLowerString(3)+FWebCommon.FmakerandomNumberString(3) );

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

			if(!bEnc){
				bis = new BufferedInputStream(new java.io.FileInputStream(sourceFile));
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
}
