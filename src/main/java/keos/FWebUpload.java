package keos;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpUtils;
import javax.servlet.jsp.JspWriter;

public class FWebUpload
{
	
	private ServletInputStream in;
	private String boundary;
	private byte[] buf = new byte[8*1024];
	private static String DEFAULT_ENCODING = "ISO-8859-1";
	private String encoding = DEFAULT_ENCODING;
	private FWebFilePart lastFilePart = null;

	protected Hashtable parameters = new Hashtable();
	protected Hashtable files = new Hashtable();


	public String savedRootName = null;
	public String savedMini = null;
	public String savedFolderPath = null;
	public String savedFileName = null;

	public void saveFile(HttpServletRequest req, String clientID, String req1, String req2, String req3, String pathID, boolean linked, String linkedPath, JspWriter out, int msFileSize, int thumbSize )  throws IOException
	{

		savedRootName = null;
		savedMini = null;
		savedFolderPath = null;
		savedFileName = null;

		String rootname = FWebDoc.getReq(req, "rootname" , req1, req2, req3);
		String mini = FWebDoc.getReq(req, "mini" , req1, req2, req3);
		
		if(pathID.length() <= 0) return;
		if(linked == false) return;
		if(mini.equals("true")){
			int isSync = 0;
			int isHist = 0;

			String isCrc = FWebDoc.getReq(req, "iscrc" , req1, req2, req3);
			String dfmt = FWebDoc.getReq(req, "dfmt" , req1, req2, req3);
			String msnum = FWebDoc.getReq(req, "msnum" , req1, req2, req3);
			String mstot = FWebDoc.getReq(req, "mstot" , req1, req2, req3);
			String msfsz = FWebDoc.getReq(req, "msfsz" , req1, req2, req3);
			String msfst = FWebDoc.getReq(req, "msfst" , req1, req2, req3);
			String cmpname = FWebDoc.getReq(req, "cmpname" , req1, req2, req3);
			String history = FWebDoc.getReq(req, "history" , req1, req2, req3);
			savedRootName = rootname;
			savedMini = mini;
			if(rootname.equals("folder")){
				if(!cmpname.equals("")){
					isSync = 1;
					isHist = 1;
				}else{
					if(history.equals("true")) isHist = 1;
				}
			}

			String folderpath = FWebDoc.getReq(req, "folderpath" , req1, req2, req3);
			String filenameS = FWebDoc.getReq(req, "filename" , req1, req2, req3);
			String chglofhS = FWebDoc.getReq(req, "hift" , req1, req2, req3);
			String chgloftS = FWebDoc.getReq(req, "loft" , req1, req2, req3);
			String chkisdir = FWebDoc.getReq(req, "isdir" , req1, req2, req3);
			String pdirHigh = FWebDoc.getReq(req, "phift" , req1, req2, req3);
			String pdirLow = FWebDoc.getReq(req, "ploft" , req1, req2, req3);
			String overwrite = FWebDoc.getReq(req, "overwrite" , req1, req2, req3);
			String autorename = FWebDoc.getReq(req, "autorename" , req1, req2, req3);

			long chglofh;
			chglofh = chglofhS.equals("") ? 0 : Long.parseLong(chglofhS);
			long chgloft;
			chgloft = chgloftS.equals("") ? 0 : Long.parseLong(chgloftS);
			long chgloff;
			chgloff = (chglofh << 32) | chgloft;

			long pdirn;
			pdirn = 0;
			if (pdirHigh.equals("") == false && pdirLow.equals("") == false) {
				long dirHigh;
				dirHigh = Long.parseLong(pdirHigh);
				long dirLow;
				dirLow = Long.parseLong(pdirLow);
				pdirn = (dirHigh << 32) | dirLow;
			}

			// non-zero when this request carries one segment of a segmented upload
			int msfilenum = 0;
			long msfilesize = 0;
			long msfileseek = 0;
			long writesize = 0;
			long totalsize = 0;
			totalsize = req.getContentLength();

			

			// # 새로운 파일의 저장 위치를 지정한다.
			String linkedPathFile = FWebFile.getLinkedPathFile(rootname, linkedPath, pathID, folderpath);
			String SaveFileName = linkedPathFile + "\\" + filenameS;
			SaveFileName = FWebFile.checkFilePath(SaveFileName);
			if(!isInsideDir(linkedPathFile, SaveFileName)){
				out.print(":false:");
				return;
			}

			
			if(chkisdir.equals("true") == false){
				
				// # 새로운 파일의 저장 경로(디렉토리)를 만든다.
				String dir = FWebFile.getPathName(SaveFileName);				
				boolean dirOK = FWebFile.existsDir(dir);
				if(dirOK == false){
					FWebFile.mkDirsPath(dir);
				}
				
				// # 다중 업로드인지 설정한다.
				if(msnum.equals("") == false){
					msfilenum = 1;
					long msnumber = Long.parseLong(msnum);
					msfilesize = Long.parseLong(msfsz);
					msfileseek = Long.parseLong(msfst);
					if(msnum.equals(mstot) == true){
						String saveTempFile = FWebFile.getPathName(SaveFileName) + "/.fsweb.upload.tmp." + FWebFile.getFileName(SaveFileName);
						if(msnumber == -1){
							FWebFile.deleteFile(saveTempFile);
							out.print(":cancel:");
							out.print(filenameS);
							return;
						}
						File file3 = new File(saveTempFile.replace("\\", "/"));
						if(file3.exists() == true){
							File file4 = new File(SaveFileName.replace("\\", "/"));
							if(file4.isDirectory()){
								if(autorename.equals("true")){
									String SrcFileName = SaveFileName;
									String No = "-";
									SaveFileName = FWebFile.getCopyFileName(SrcFileName, No);
									file4 = new File(SaveFileName.replace("\\", "/"));
								}else{
									if(overwrite.equals("true") == false){
										out.print(":false:exists_dir:" + file4.getName() + ":");
										out.print(":D:");
										out.print(":TL"+Long.toString(file4.lastModified())+"LT:");
										out.print(":TS"+FWebFile.getFileTimeFmt(file4, dfmt)+"ST:");
										return;
									}
								}
							}else if(file4.isFile()){
								if(autorename.equals("true")){
									String SrcFileName = SaveFileName;
									String No = "-";
									SaveFileName = FWebFile.getCopyFileName(SrcFileName, No);
									file4 = new File(SaveFileName.replace("\\", "/"));
								}else{
									if(overwrite.equals("true") == false){
										out.print(":false:exists_file:" + file4.getName() + ":");
										out.print(":L");
										out.print(file4.length());
										out.print(":");
										out.print(":TL"+Long.toString(file4.lastModified())+"LT:");
										out.print(":TS"+FWebFile.getFileTimeFmt(file4, dfmt)+"ST:");
										return;
									}
								}
							}
							
							if(file4.exists() == true){
								if (rootname.equals("folder") && (isSync == 1 || isHist == 1)) {
									FWebSync fs = new FWebSync();
									fs.makeToSyncHistory(file4.getAbsolutePath(), cmpname); // 원 파일.
								}
								file4.delete(); // 원본 삭제.
							}
							file3.renameTo(file4); // 임시파일을 원래 파일이름으로 다시 생성.
							if (chgloff != 0) {
								file4.setLastModified(chgloff);
							}								
							
							FWebLog.write(req, clientID, pathID, "Upload", file4.getAbsolutePath(),"true");								
							out.print(file4.getName());	
						}else{
							out.print(":false:");	
						}
						return;
					}
				}
			}
			
			if(FWebFile.getFileName(SaveFileName).toLowerCase().startsWith(".fsweb.")){
				out.print(":false:");
				return;
			}

			String SharedPathID = FWebFile.getSharedPathID(folderpath);
			if(SharedPathID.equals("")) SharedPathID = pathID;

			File file1 = new File(SaveFileName.replace("\\", "/"));

			if(chkisdir.equals("true")){
				if(file1.isFile()){
					if(autorename.equals("true")){
						String SrcFileName = SaveFileName;
						String No = "-";
						SaveFileName = FWebFile.getCopyFileName(SrcFileName, No);
						boolean dirOK = FWebFile.mkDirsPath(SaveFileName);
						if(dirOK == true){
							file1 = new File(SaveFileName.replace("\\","/"));
						}
					}else{
						out.print(":false:exists_file");
						return;
					}
				}
				if(file1.isDirectory() == false){
					boolean dirOK = FWebFile.mkDirsPath(SaveFileName);
					if(dirOK == true){
						file1 = new File(SaveFileName.replace("\\","/"));
					}
				}else{
					if(autorename.equals("true")){
						String SrcFileName = SaveFileName;
						String No = "-";
						SaveFileName = FWebFile.getCopyFileName(SrcFileName, No);
						boolean dirOK = FWebFile.mkDirsPath(SaveFileName);
						if(dirOK == true){
							file1 = new File(SaveFileName.replace("\\","/"));
						}
					}else{
						if(overwrite.equals("true") == false){
							out.print(":false:exists_dir");
							return;
						}
					}
				}
				if(file1.isDirectory()){
					if(pdirn > 0){
						file1.getParentFile().setLastModified(pdirn);
					}
					FWebFile.setDirOwner(file1, SharedPathID, true);
					String rstp = SaveFileName.substring(linkedPathFile.length()+1);
					if (chgloff != 0) {
						file1.setLastModified(chgloff);
					}
					out.print(rstp);
					out.print(":D:");
					out.print(":TL"+Long.toString(file1.lastModified())+"LT:");
					out.print(":TS"+FWebFile.getFileTime2(file1)+"ST:");
				}else{
					out.print(":false:");
				}
				return;
			}

			String offH = FWebDoc.getReq(req, "offH" , req1, req2, req3);
			String offL = FWebDoc.getReq(req, "offL" , req1, req2, req3);
			if(offH.equals("")) offH = "0";
			if(offL.equals("")) offL = "0";

			long offhs = Long.parseLong(offH);
			long offls = Long.parseLong(offL);
			long offfs = (offhs << 32) | offls;
			if(offfs == 0 && msfilenum == 0){
				if(file1.isDirectory()){
					if(autorename.equals("true")){
						String SrcFileName = SaveFileName;
						String No = "-";
						SaveFileName = FWebFile.getCopyFileName(SrcFileName, No);
						file1 = new File(SaveFileName.replace("\\", "/"));
					}else{
						if(overwrite.equals("true") == false){
							out.print(":false:exists_dir:" + file1.getName() + ":");
							out.print(":D:");
							out.print(":TL"+Long.toString(file1.lastModified())+"LT:");
							out.print(":TS"+FWebFile.getFileTimeFmt(file1, dfmt)+"ST:");
							return;
						}
					}
				}else if(file1.isFile()){
					if(autorename.equals("true")){
						String SrcFileName = SaveFileName;
						String No = "-";
						SaveFileName = FWebFile.getCopyFileName(SrcFileName, No);
						file1 = new File(SaveFileName.replace("\\", "/"));
					}else{
						if(overwrite.equals("true") == false){
							out.print(":false:exists_file:" + file1.getName() + ":");
							out.print(":L");
							out.print(file1.length());
							out.print(":");
							out.print(":TL"+Long.toString(file1.lastModified())+"LT:");
							out.print(":TS"+FWebFile.getFileTimeFmt(file1, dfmt)+"ST:");
							return;
						}
					}
				}
			}
			File file0 = null;

			byte [] rReadedBuf = null;
			FileOutputStream s = null;
			int iRead = 0;

			String filepaths = SaveFileName;
			rReadedBuf = new byte[1024*1024];
			
			if(msfilenum != 0){

				SaveFileName = FWebFile.getPathName(SaveFileName);
				String TempFileName = SaveFileName + "/.fsweb.upload.tmp." + FWebFile.getFileName(filepaths);
				boolean rSuccess = FWebFile.makeSizeFile(TempFileName, msfilesize);
				if(rSuccess == true){
					RandomAccessFile Output = null;
					DataInputStream d;
					try{
						Output = new RandomAccessFile(TempFileName.replace("\\", "/"),"rw");
						Output.seek(msfileseek);
						d = new DataInputStream(req.getInputStream());
						while ((iRead = d.read(rReadedBuf)) != -1) {
							writesize += iRead;
							Output.write(rReadedBuf, 0, iRead);
						}
					}catch (Exception e){
						System.out.println(e.toString());
					}
					try{
						if(Output != null) Output.close();
					}catch (Exception e){
						System.out.println(e.toString());
					}
				}

				if(totalsize == writesize){
					out.print(":true:" + writesize + ":" + FWebFile.getFileName(filepaths));
				}else{
					FWebFile.deleteFile(TempFileName);
					out.print(":false:" + FWebFile.getFileName(filepaths));
				}
				return;
			}
			if(offfs == 0){
				file0 = new File((FWebFile.getPathName(filepaths) + "/.fsweb.upload.tmp." + FWebFile.getFileName(filepaths)).replace("\\", "/"));
				if(file0.exists() == true) FWebFile.deleteFile(file0);
				s = new FileOutputStream(file0);
			}else{
				s = new FileOutputStream(file1, true);
			}

			if (s != null){
				DataInputStream d = new DataInputStream(req.getInputStream());
				try{
					while ((iRead = d.read(rReadedBuf)) != -1) {
						writesize += iRead;
						s.write(rReadedBuf, 0, iRead);
					}
				}catch (Exception e){
					if(totalsize > 0){
						FWebLog.write(req, clientID, pathID, "Upload", file1.getAbsolutePath(),"false");
					}
				}
				s.flush();
				s.close();
			}else{
				System.out.println( "FWebUpload : File Open Error : saveFile" );
			}

			if(totalsize == writesize){
				if(file0 != null){
					if (rootname.equals("folder") && (isSync == 1 || isHist == 1)) {
						FWebSync fs = new FWebSync();
						fs.makeToSyncHistory(file1.getAbsolutePath(), cmpname); // 원 파일.
					}
					file1.delete(); // 원본 삭제.
					
					file0.renameTo(file1); // 임시파일을 원래 파일이름으로 다시 생성.
				}
				if (chgloff != 0) {
					file1.setLastModified(chgloff);
				}
				FWebLog.write(req, clientID, pathID, "Upload", file1.getAbsolutePath(),"true");
			}
			if(totalsize == writesize){
				out.print(filepaths.substring(linkedPathFile.length()+1));
				out.print(":L");
				out.print(file1.length());
				out.print(":");
				out.print(":TL"+Long.toString(file1.lastModified())+"LT:");
				out.print(":TS"+FWebFile.getFileTime2(file1)+"ST:");
				if(rootname.equals("album")){
					
					String srcfilename = file1.getAbsolutePath();
					if(srcfilename.toLowerCase().endsWith(".jpg.view.jpg")){
						String savedfilepath = FWebFile.getPathName(srcfilename);
						srcfilename = FWebFile.getFileNameNoExt(srcfilename);
						srcfilename = FWebFile.getFileNameNoExt(srcfilename);
						srcfilename = savedfilepath + "\\" + FWebFile.getThumbFileName(srcfilename);
						
						FWebImg cvt = new FWebImg();
						cvt.ImageResizeA(file1.getAbsolutePath(), srcfilename, -thumbSize, -thumbSize);
						cvt.ClearCacheImage();
					}
				}
				if(isCrc.equals("true")){
					long lcrc = FWebCommon.getCRC32Value(file1.getAbsolutePath());
					out.print(":CRC32"+lcrc+"23CRC:");
				}
				savedFolderPath = file1.getParent();
				savedFileName = file1.getName();
			}else{
				out.print(":false:");	
			}


		}
	}
	
	
	/**
	 * Processes a multipart/form-data POST and saves the uploaded files
	 * into the given directory.
	 *
	 * @param req the servlet request
	 * @param clientID the client id
	 * @param cmpname the id passed on to the upload log
	 * @param linkedPath the directory the files are saved in
	 * @param maxPostSize the maximum size of the POST content
	 * @param buffered whether or not to buffer reads from the ServletInputStream
	 * @param limited whether or not to limit the amount of data read from the ServletInputStream
	 * @param encoding the encoding type of the file content
	 * @param policy a rename policy for dealing with duplicate filenames
	 * @exception IOException if the uploaded content is larger than
	 *                        <tt>maxPostSize</tt> or there's a problem
	 *                        reading or parsing the request
	 */
	public void saveFile(HttpServletRequest req, String clientID, String cmpname, String linkedPath, long maxPostSize,
	                   boolean buffered, boolean limited, String encoding,
	                   FWebFileRenamePolicy policy) throws IOException
	{
		lastFilePart = null;
		this.encoding = encoding;
		
		File dir = new File(linkedPath.replace("\\", "/"));
		if (!dir.isDirectory()) {
			throw new IllegalArgumentException("Not a directory: " + linkedPath);
		}
		if (!dir.canWrite()) {
			throw new IllegalArgumentException("Not writable: " + linkedPath);
		}
		
		String type = getType(req);
		if ((type == null) ||
		    !type.toLowerCase().startsWith("multipart/form-data")) {
			throw new IOException("Posted content type isn't multipart/form-data");
		}

		// Check the content length to prevent denial of service attacks
		// We can't do much to prevent DoS attacks, but at least we can
		// have a limit on the size of the request
		long length = getContentLangth(req);
		if (maxPostSize > 0 && length > maxPostSize) {
			throw new IOException("Posted content length of " + length +
			                      " exceeds limit of " + maxPostSize);
		}

		// Get the boundary string; it's included in the content type.
		// Should look something like "------------------------12012133613061"
		boundary = extractBoundary(type);
		if (boundary == null) {
			throw new IOException("Separation boundary was not specified");
		}

		// Construct the special input stream we'll read from
		in = req.getInputStream();
		
		if (buffered) {
			in = new FWebBufferedServletInputStream(in);
		}
		if (limited && length > 0)
		{
			in = new FWebLimitedServletInputStream(in, length);
		}

		// Skip lines until the first boundary
		String line;
		do {
			line = readLine();
			if (line == null) {
				throw new IOException("Corrupt form data: premature ending");
			}
		} while (!line.startsWith(boundary));

		// Enter a loop to gather all the parameters and files

		// Copy the parameters from the query string so they're included too
		// Don't let parameters parsed from the query string override
		// parameters with the same name parsed from the POST content
		if (req.getQueryString() != null) {
			Hashtable queryStringParams =
				HttpUtils.parseQueryString(req.getQueryString());
			for (Enumeration e = queryStringParams.keys(); e.hasMoreElements();) {
				Object key = e.nextElement();
				String[] oldVals = (String[])queryStringParams.get(key);
				Vector newVals = new Vector();
				for (int i = 0; i < oldVals.length; i++)
				{
					newVals.add(oldVals[i]);
				}
				parameters.put(key, newVals);
			}
		}

		FWebPart part;
		while ((part = readNextPart()) != null) {
			String name = part.getName();
			if (name == null) {
				throw new IOException("Malformed input: parameter name missing (known Opera 7 bug)");
			}
			if (part.isParam()) {
				// It's a parameter part, add it to the vector of values
				FWebParamPart paramPart = (FWebParamPart) part;
				String value = paramPart.getStringValue();
				Vector existingValues = (Vector)parameters.get(name);
				if (existingValues == null) {
					existingValues = new Vector();
					parameters.put(name, existingValues);
				}
				existingValues.addElement(value);
			}
			else if (part.isFile()) {
				// It's a file part
				FWebFilePart filePart = (FWebFilePart) part;
				String fileName = filePart.getFileName();
				if (fileName != null) {
					filePart.setRenamePolicy(policy);
					filePart.writeTo(dir);
					
					files.put(name,
					      new FWebUploadedFile(dir.toString(),
							                 filePart.getFileName(),
							                 fileName,
							                 filePart.getContentType()));
					FWebLog.write(req, clientID, cmpname, "Upload", dir.getAbsolutePath() + "\\" + filePart.getFileName());
				} else {
					// The field did not contain a file
					files.put(name, new FWebUploadedFile(null, null, null, null));
					FWebLog.write(req, clientID, cmpname, "Upload", dir.getAbsolutePath() + "\\" + name);
				}
			}
		}
	}
	
	
	private static boolean isInsideDir(String base, String path) throws IOException
	{
		String b = new File(base.replace("\\", "/")).getCanonicalPath();
		String p = new File(path.replace("\\", "/")).getCanonicalPath();
		String prefix = b.endsWith(File.separator) ? b : b + File.separator;
		return p.equals(b) || p.startsWith(prefix);
	}
	
	
	public long getContentLangth(HttpServletRequest req)
	{
		long len = req.getContentLength();
		if (len < 0)
		{
			String lengthHeader = req.getHeader("Content-Length");
			if (lengthHeader != null)
			{
				len = Long.parseLong(lengthHeader);
			}
		}
		return len;
	}
	
	
	public String getType(HttpServletRequest req)
	{
		String type = null;
		String type1 = req.getHeader("Content-Type");
		String type2 = req.getContentType();
		
		// Use whichever is present; if both are, take the longer one
		if ((type1 == null) && (type2 != null))
		{
			type = type2;
		}
		else if ((type2 == null) && (type1 != null))
		{
			type = type1;
		}
		else if ((type1 != null) && (type2 != null))
		{
			type = (type1.length() > type2.length() ? type1 : type2);
		}
		return type;
	}
	
	
	/**
	 * Extracts and returns the boundary token from a line.
	 */
	public String extractBoundary(String type)
	{
		int index = type.lastIndexOf("boundary=");
		if (index == -1)
		{
			return null;
		}
		String boundary = type.substring(index + 9);  // 9 for "boundary="
		
		if (boundary.charAt(0) == '"')
		{
			// The boundary is enclosed in quotes, strip them
			index = boundary.lastIndexOf('"');
			boundary = boundary.substring(1, index);
		}
		
		// The real boundary is always preceeded by an extra "--"
		boundary = "--" + boundary;
		return boundary;
	}
	
	
	/**
	 * Reads the next part of a multipart POST. This method will return a
	 * {@link FWebFilePart} or a {@link FWebParamPart} if there are more parts to
	 * read and <code>null</code> if it reaches the end of the stream.
	 * <p>
	 * The object returned is <code>instanceof</code> FWebFilePart or
	 * FWebParamPart.
	 *
	 * @return the next part in the multipart stream,
	 *         or <code>null</code> if there are none
	 *
	 * @exception IOException if the input stream is closed or corrupted
	 *
	 * @see FWebPart#isFile
	 * @see FWebPart#isParam
	 * @see FWebParamPart
	 * @see FWebFilePart
	 */
	public FWebPart readNextPart() throws IOException
	{
		if (lastFilePart != null) {
			// Last object was a file, make sure we consume its input stream
			lastFilePart.getInputStream().close();
			lastFilePart = null;
		}
		
		Vector headers = new Vector();
		
		// First read the headers.  If we hit an EOF, then no more parts are left
		String line = readLine();
		if (line == null) {
			return null;
		}
		else if (line.length() == 0) {
			// no parts left, we're done
			return null;
		}

		while (line != null && line.length() > 0) {
			// Read the next line
			String nextLine = null;
			boolean lineDone = false;
			while (!lineDone) {
				nextLine = readLine();

				if (nextLine != null && (nextLine.startsWith(" ") || nextLine.startsWith("\t"))) {
					// is a continuation
					line = line + nextLine;
				} else {
					lineDone = true;
				}
			}

			// Add the line to the headers then move on
			headers.addElement(line);
			line = nextLine;
		}
		if (line == null) {
			return null;
		}

		// Use the headers to figure out what is the next part
		String partName = null;
		String origFileName = null;
		String fileName = null;
		String partContentType = "text/plain";

		for (Enumeration e = headers.elements(); e.hasMoreElements();) {

			String headerLine =  (String)e.nextElement();

			if (headerLine.toLowerCase().startsWith("content-disposition:"))
			{
				// Parse the content-disposition line
				String[] dispInfo = extractDispositionInfo(headerLine);
				partName = dispInfo[1];
				fileName = dispInfo[2];
				origFileName = dispInfo[3];
			}
			else if (headerLine.toLowerCase().startsWith("content-type:"))
			{
				// Get the content type, or null if none specified
				String type = extractContentType(headerLine);
				if (type != null)
				{
					// Save the new type
					partContentType = type;
				}
			}
		}

		if (fileName == null) {
			// It's a parameter part, make this object and return it
			return new FWebParamPart(partName, in, boundary, encoding);
		} else {
			// It's a file part
			// An empty or unspecified filename means no file was selected
			if (fileName.equals("")) {
				fileName = null;
			}
			lastFilePart = new FWebFilePart(partName, in, boundary,partContentType, fileName, origFileName);
			return lastFilePart;
		}
	}

	/**
	 * Extracts and returns disposition info from a line, as a String array
	 * with elements: disposition name, parameter name, file name, original
	 * file name.  Throws an IOException if extraction fails.
	 */
	private String[] extractDispositionInfo(String line) throws IOException {
		// Return the line's data as an array: disposition, name, filename, original filename
		String[] retval = new String[4];

		// Keep the original line for error messages and for variable names.
		String oLine = line;
		String lLine = oLine.toLowerCase();
		String cDispositionS = "content-disposition: ";
		String cDispositionE = ";";
		String cNameS = "name=\"";
		String cNameE = "\"";
		String cFileNameS = "filename=\"";
		String cFileNameE = "\"";


		// Get the content disposition, should be "form-data"
		int start = lLine.indexOf(cDispositionS);
		int end = lLine.indexOf(cDispositionE);
		int namePos, nameLen;
		if (start == -1 || end == -1) {
			throw new IOException("Content disposition corrupt: " + oLine);
		}
		String disposition = lLine.substring(start + cDispositionS.length(), end).trim();
		if (!disposition.equals("form-data")) {
			throw new IOException("Invalid content disposition: " + disposition);
		}

		// Get the field name
		start = end;
		
		namePos = lLine.indexOf(cNameS, start);
		end = lLine.indexOf(cNameE, namePos + cNameS.length() + 1);
		nameLen = 6;
		if (namePos == -1 || end == -1) {
			// Some browsers leave off the quote after the name.
			namePos = lLine.indexOf("name=", end);
			end = lLine.indexOf(";",    namePos + 5 + 1);
			nameLen = 5;

			if (namePos == -1) {
				throw new IOException("Content disposition corrupt: " + oLine);
			} else if (end == -1) {
				// The name is the last parameter of the line,
				// so it runs to the end of the line.
				end = lLine.length();
			}
		}
		String partName = oLine.substring(namePos + nameLen, end);

		// Get the filename, if given
		String fileName = null;
		String origFileName = null;
		
		start = end;
		
		namePos = lLine.indexOf(cFileNameS, start + 2);  // plus 2 skips "; "
		end = lLine.indexOf(cFileNameE, namePos+cFileNameS.length());
		nameLen = cFileNameS.length();
		if (namePos != -1 && end != -1) {

			// The filename was given; retrieve it, staying away from
			// any path given by some browsers.
			fileName = oLine.substring(namePos + nameLen, end);
			
			origFileName = new String(fileName);
			
			// Truncate the filename at the last occurrence of the
			// slash.  Slash weirdness is to make sure Unix/Windows
			// different path separators are considered.
			int lastIndex = Math.max(fileName.lastIndexOf('/'),
			                         fileName.lastIndexOf('\\'));
			if (lastIndex > -1) {
				fileName = fileName.substring(lastIndex + 1);
			}
		}
		
		// Return a String array containing disposition, name, filename, original filename
		retval[0] = disposition;
		retval[1] = partName;
		retval[2] = fileName;
		retval[3] = origFileName;
		return retval;
	}
	
	/**
	 * Extracts and returns the lowercased content type from a
	 * "content-type:" header line, without any parameters after ";".
	 */
	private static String extractContentType(String line) throws IOException
	{
		String contentType = null;
		
		// Convert the line to a lowercase string
		line = line.toLowerCase();
		
		int end = line.indexOf(";");
		if (end == -1)
		{
			// no semicolons
			end = line.length();
		}
		// 13 skips "content-type:"
		contentType = line.substring(13, end).trim();
		return contentType;
	}
	
	
	/**
	 * Reads and returns the next line from the input stream without its
	 * line ending, or null at the end of the stream.
	 */
	private String readLine() throws IOException
	{
		StringBuffer sbuf = new StringBuffer();
		while (true) {
			// Read a number of bytes into the byte buffer
			int result = in.readLine(buf, 0, buf.length);
			if (result == -1) { break; }
			
			// Convert the bytes in the buffer to a String
			String str = new String(buf, 0, result, encoding);
			
			// Append the string to the line buffer
			sbuf.append(str);
			
			// If the byte buffer wasn't filled, we're done
			if (result != buf.length) { break; }
		}
		
		// If we got nothing, then we're at the end of the stream
		if (sbuf.length() == 0) {
			return null;
		}
		
		// Okay, we have a line, chop off the end
		int len = sbuf.length();
		if (len >= 2 && sbuf.charAt(len-2) == '\r') {
			sbuf.setLength(len-2); // cut \r\n
		}
		else if (len >= 1 && sbuf.charAt(len-1) == '\n') {
			sbuf.setLength(len-1); // cut \n
		}
		return sbuf.toString();
	}
	
	
	
	/**
	 * Returns the names of all the file parameters as an Enumeration of
	 * Strings.  It returns an empty Enumeration if there are none.
	 *
	 * @return the names of all the file parameters as an Enumeration of Strings
	 */
	public Enumeration getFileNames()
	{
		return files.keys();
	}

	/**
	 * Returns the value of a request parameter as a String, or null if
	 * the parameter does not exist.
	 *
	 * <p>Request parameters are extra information sent with the request.
	 * For HTTP servlets, parameters are contained in the query string
	 * or posted data.
	 *
	 * @param name a <code>String</code> specifying the name of
	 *             the parameter
	 * @return a <code>String</code> representing the single value of
	 *         the parameter
	 *
	 * @see #getParameterValues
	 */
	public String getParameter(String name)
	{
		try {
			Vector values = (Vector)parameters.get(name);
			if (values == null || values.size() == 0) {
				return null;
			}
			String value = (String)values.elementAt(values.size() - 1);
			return value;
		}
		catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Returns the values of the specified parameter for the request
	 * as an array of Strings, or null if the named parameter does
	 * not exist.  For a multiply-valued parameter such as in, e.g.,
	 * a set of form checkboxes, use this method instead of
	 * {@link #getParameter}.
	 *
	 * <p>Request parameters are extra information sent with the request.
	 * For HTTP servlets, parameters are contained in the query string
	 * or posted data.
	 *
	 * @param name a <code>String</code> specifying the name of
	 *             the parameter
	 * @return an array of <code>String</code> objects containing
	 *         all of the values the given request parameter has
	 *
	 * @see #getParameter
	 */
	public String[] getParameterValues(String name)
	{
		try {
			Vector values = (Vector)parameters.get(name);
			if (values == null || values.size() == 0) {
				return null;
			}
			String[] valuesArray = new String[values.size()];
			values.copyInto(valuesArray);
			return valuesArray;
		}
		catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Get the filesystem name of the file indicated by the specified
	 * form parameter.  It is the name under which
	 * the file was actually saved, or <code>null</code> if the user didn't
	 * upload a file for that parameter.
	 *
	 * @param name a <code>String</code> specifying the parameter name
	 * @return a <code>String</code> indicating the filesystem name
	 *         of the file, or <code>null</code> if not filesystem name
	 */
	public String getFilesystemName(String name) {
		try {
			return ((FWebUploadedFile)files.get(name)).getFilesystemName();
		}
		catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Get the original filesystem name of the file indicated by the specified
	 * form parameter.  It is the name that the user supplied,
	 * or <code>null</code> if the user didn't
	 * upload a file for that parameter.
	 *
	 * @param name a <code>String</code> specifying the parameter name
	 * @return a <code>String</code> indicating the original filesystem
	 *         name of the file, or <code>null</code> if not filesystem name
	 */
	public String getOriginalFileName(String name) {
		try {
			return ((FWebUploadedFile)files.get(name)).getOriginalFileName();
		}
		catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Get the content type of the file indicated by the specified
	 * form parameter.
	 * <p>
	 * If the content type is 'text/plain' you can read the contents using
	 * <code>getFile(name)</code>
	 *
	 * @param name a <code>String</code> specifying the parameter name
	 * @return a <code>String</code> indicating the content type, or
	 *         <code>null</code> if no file was uploaded
	 * @see #getFile
	 */
	public String getContentType(String name) {
		try {
			return ((FWebUploadedFile)files.get(name)).getContentType();
		}
		catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Get a File object for the file indicated by the specified
	 * form parameter.  If the user didn't upload a file for
	 * that parameter, <code>null</code> is returned.
	 *
	 * @param name a <code>String</code> specifying the parameter name
	 * @return a <code>File</code> for the file, or <code>null</code> if
	 *         no file was uploaded
	 */
	public File getFile(String name) {
		try {
			return ((FWebUploadedFile)files.get(name)).getFile();
		}
		catch (Exception e) {
			return null;
		}
	}

	public String getLicense() {
		String lc = "";
		lc = lc + "****************************************************************************************\r\n";
		lc = lc + "License of the FStyleWeb Java Library\r\n";
		lc = lc + "****************************************************************************************\r\n";
		lc = lc + "Source Name : FWebUpload.java\r\n";
		lc = lc + "Version : 1.0 (2010.09.11)\r\n";
		lc = lc + " \r\n";
		lc = lc + "Copyright (C) 2009-2010 Example Corp, Inc. All Rights Reserved.\r\n";
		lc = lc + "This code is designed by Example Corp\r\n";
		lc = lc + "License information is http://vendor.example/fstyleweb/license.htm\r\n";
		lc = lc + " \r\n";
		lc = lc + "본 코드는 Example Corp 에서 제작되었으며 모든 저작권은 Example Corp 에 있습니다.\r\n";
		lc = lc + "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
		lc = lc + "***************************************************************************************\r\n";
		return lc;
	}

	public String getLicenseHTML() {
		String lc = getLicense();
		lc = lc.replace("\r", "");
		lc = lc.replace("\n", "<br>");
		return lc;
	}

}
