package keos;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;

import javax.servlet.jsp.JspWriter;

public class FWebToDo {
	
	//To Do List 알람 시간을 long형으로 반환 
	//this.line 은 To Do List 에 대한 한줄 데이터임.
	public long getAlrimTimeLong(String line) {
		try {
			String oldstr = null;
			if (line.indexOf("\t")>=0) {			//일정정보를 리스트에서 가져오는 경우로 tab으로 구분되어진 정보
				String[] strs = line.split("\t");
				if ((strs==null) || (strs.length<9)) return -1;	//데이터부족
				
				oldstr = strs[2];				//알람년시분 정보
				String alrm = strs[3];			//몇분전 아니면 D n 일전
				FWebCalendar mycal = new FWebCalendar();
				if (alrm.charAt(0)=='D') {	//하루 단위의 설정일 경우
					java.util.Date od = mycal.cnvDispString2Date(oldstr, "yyyy.MM.dd");
					long gap;
					// The tab form carries the alarm-file path as field 0, so every field sits one
					// index later than in the CRLF document form. "D3" moves the time back 3 *
					// 86,400,000 = 259,200,000 ms.
					gap = od.getTime()-(Long.parseLong(alrm.substring(1)) * 24 * 60 * 60 * 1000);
					od.setTime(gap);
					
					return od.getTime();
				} else {		//확인할 일정 시간의  n 분 전 
					java.util.Date od = mycal.cnvDispString2Date(oldstr, "yyyy.MM.dd a h:mm");
					long gap;
					// A plain number counts minutes: "30" moves the time back 1,800,000 ms. An
					// empty offset, a non-numeric offset or an unparsable date falls to the catch
					// and yields -1, the same as too few fields.
					gap = od.getTime()-(Long.parseLong(alrm) * 60 * 1000);
					od.setTime(gap);
					
					return od.getTime();
				}
			} else {	//문서의 속성에 있는 데이터로 CRLF 으로 구분되어진 정보로 내용
				String[] strs = line.split("\r\n");
				if ((strs==null) || (strs.length<9)) return -1;	//데이터부족
				
				oldstr = strs[1];				//알람년시분 정보
				String alrm = strs[2];			//몇분전 아니면 D n
				FWebCalendar mycal = new FWebCalendar();
				if (alrm.charAt(0)=='D') {		//기념일 데이터로 하루 단위의 설정일 경우
					java.util.Date od = mycal.cnvDispString2Date(oldstr, "yyyy.MM.dd");
					long gap;
					gap = od.getTime()-(Long.parseLong(alrm.substring(1)) * 24 * 60 * 60 * 1000);
					od.setTime(gap);
					
					return od.getTime();
				} else {		//기념일 데이터로 분단위의 n 분 전으로 설정일 경우
					java.util.Date od = mycal.cnvDispString2Date(oldstr, "yyyy.MM.dd a h:mm");
					long gap;
					gap = od.getTime()-(Long.parseLong(alrm) * 60 * 1000);
					od.setTime(gap);
					
					return od.getTime();
				}
			}
		} catch (Exception ex) {
			return -1;
		}
	}
	
	
	
	//특정문서에 작업기록 설정(완료 등)
	public boolean setToDo(String siteid,String path,String linkpath,String dirname,String cmd,String rc,JspWriter out) {
		boolean rtn = false;
		String fullpath = getToDoFullPath(siteid,path,linkpath,dirname);
		
		String olddoc = (fullpath!=null) ? FWebFile.readTextFile(fullpath) : null;
		if (olddoc!=null) {
			String[] olds = olddoc.split("\r\n");
			if ((olds!=null) && (olds.length>1)) {
				if (cmd.equals("doflag") && (rc.length()>0)) {		//완료등의 작업 결과값 등록시..(완료 , 의뢰용)
					// Line 8 holds the result value. It is replaced only for "doflag" with a
					// non-empty rc and at least 9 lines, yet the file is still rewritten in every
					// other case.
					if (olds.length>8) olds[8] = rc;
				}
				
				//다시 재조립하여 저장
				StringBuffer buf = new StringBuffer();
				for(int i=0;i<olds.length;i++) {
					buf.append(olds[i]);
					buf.append("\r\n");
				}
				rtn = FWebFile.writeTextFile(fullpath, buf.toString(),false);
				// The alarm index follows the document only after a successful write.
				if (rtn) updateToDoAlrimFile(siteid,path,linkpath,dirname,buf.toString());
			}
		}
		
		try {
			if (out!=null) {
				out.print("|");
				out.print(rtn);
				out.print("|");
				out.print(cmd);
				out.print("|");
				out.print(rc);
				out.print("|");
				out.print(linkpath);
				out.print("|");
				out.print(dirname);
				out.print("|.end.|");
			}
		} catch (Exception ex) {
			// A failed reply reports false even though the file may already be saved.
			rtn = false;
		}
		return rtn;
	}
	
	//To DO 알람 등록 내역에 갱신 
	/*****************************************************************************************************
	 * .fsweb.alrim 파일에 To Do List 항목에 대한 알람을 표시하기 위해 해당 폴더.파일명 으로 검색시간+'\t'+알람시간+'\t' 다음에 실제 데이터내용을 추가하여 저장한다.
	 * 그리고 읽기시에는 검색된 시간에 알람시간보다 같거나 크면 알람이 있어야하는 상태임.
	 */
	public boolean updateToDoAlrim(String siteid,String path,String data) {
		if (data.length()==0) return false;	//추가할 기록없음
		String alrimpath = FWebFile.checkFilePath(path+"\\.fsweb.alrim");
		String[] datas = data.split("\t");
		// At least 10 tab fields are needed. The first three act as the key of the line to
		// replace.
		if ((datas==null) || (datas.length<=9)) return false;
		
		//갱신요청
		long ret = FWebFile.replaceStartTextFile(alrimpath, datas[0]+"\t"+datas[1]+"\t"+datas[2],data,true);
		if (ret>0) return true;
		
		return false;
	}
	
	//To DO 알람 등록 내역에 추가
	/*****************************************************************************************************
	 * .fsweb.alrim 파일에 To Do List 항목에 대한 알람을 표시하기 위해 해당 폴더.파일명 으로 검색시간+'\t'+알람시간+'\t' 다음에 실제 데이터내용을 추가하여 저장한다.
	 * 그리고 읽기시에는 검색된 시간에 알람시간보다 같거나 크면 알람이 있어야하는 상태임.
	 */
	public boolean addToDoAlrim(String siteid,String path,String linkpath,String name,String data) {
		//기존에 동일 내용 제거후 추가로 처리하도록 함.
		removeToDoAlrim(siteid,path,linkpath,name);
		
		String linkedroot = FWebFile.getLinkedRootPath("calendar",siteid,linkpath);
		if (linkedroot==null) linkedroot = path;
		
		String linkedpath = FWebFile.getLinkedFullPath("calendar", siteid, linkpath);
		if (linkedpath==null) linkedpath = path+"\\"+linkpath;
		// This keeps only the part below the linked root. Root "C:\cal" and linked path
		// "C:\cal\a\b" give "a\b", so stored entries never start with a backslash. It requires
		// linkedpath to begin with linkedroot.
		String elinkpath = linkedpath.substring(linkedroot.length()+1);
		
		String doc = FWebFile.checkFilePath(elinkpath+".files\\todo\\"+name)+"\t";
		
		String alrimpath = FWebFile.checkFilePath(linkedroot+"\\.fsweb.alrim");
		boolean ret = FWebFile.writeTextFile(alrimpath, doc+data.replace("\r\n", "\t")+"\r\n", true);
		return ret;
	}
	
	//To DO 알람 등록 내역에서 제거
	/*****************************************************************************************************
	 * .fsweb.alrim 파일에 To Do List 항목에 대한 알람을 표시하기위한 내역이 남아 있는걸 제거한다.(삭제가 된경우 등)
	 */
	public boolean removeToDoAlrim(String siteid,String path,String linkpath,String docname) {
		boolean ret = false;
		String linkedroot = FWebFile.getLinkedRootPath("calendar",siteid,linkpath);
		if (linkedroot==null) linkedroot = path;
		
		String alrimpath = FWebFile.checkFilePath(linkedroot+"\\.fsweb.alrim");
		String alrim = FWebFile.readTextFile(alrimpath);
		if (alrim != null) {
			String linkedpath = FWebFile.getLinkedFullPath("calendar", siteid, linkpath);
			if (linkedpath==null) linkedpath = path+"\\"+linkpath;
			String elinkpath = linkedpath.substring(linkedroot.length()+1);
			
			String doc = FWebFile.checkFilePath(elinkpath+".files\\todo\\"+docname)+"\t";
			
			//내용이 있으면 찾아야한다. 라인처리해서 확인함.
			StringBuffer nbfdoc = new StringBuffer();
			String[] docs = alrim.split("\r\n");
			if (docs!=null) {
				for(int i=0;i<docs.length;i++) {
					String an = docs[i];
					if (an.startsWith(doc)==false) {
						nbfdoc.append(an);
						nbfdoc.append("\r\n");
					}
				}
			}
			
			// The file is rewritten even when no line matched. The result is false only when the
			// alarm file is missing or the write fails.
			ret = FWebFile.writeTextFile(alrimpath, nbfdoc.toString(),false);
		}
		return ret;
	}
	
	//To DO 알람 등록 내역에 데이터를 제거 
	/*****************************************************************************************************
	 * 폴더삭제 처리시 해당 항목에 관련한 알람 데이터 정보 자료를 삭제처리함. 
	 */
	public int removeToDoAlrim(String siteid,String path,String linkpath) {
		int rc = 0;
		String linkedpath = FWebFile.getLinkedPath(linkpath);
		if (linkedpath==null) linkedpath = linkpath;
		String linkedroot = path;
		String linkedid = FWebFile.getLinkedPathID(linkpath);
		if (linkedid!=null) linkedroot = FWebFile.getRootPath("calendar",siteid,linkedid);
		String alrimpath = FWebFile.checkFilePath(linkedroot+"\\.fsweb.alrim");
		if (FWebFile.existsFile(alrimpath)) {
			// Entries of a deleted document start with its path plus ".files\\", those of the documents
			// inside a deleted folder with the folder path plus "\\"; both are removed. The result is the
			// count from skipTextFile, or 0 when there is no alarm file.
			String protocol = linkedpath+".files\\";		//폴더의 내용은 해당폴더명과 관련된 내용을 검색하기 위함.. 특정문자열 없음.
			rc = FWebFile.skipTextFile(alrimpath, protocol);	//해당 프로토콜을 가진 데이터는 skip 하여 다시 재조립하도록 함.
			rc += FWebFile.skipTextFile(alrimpath, linkedpath+"\\");
		}
		return rc;
	}
	
	//To DO 알람 등록 내역에 폴더명/파일명을 변경 
	/*****************************************************************************************************
	 * 폴더명변경 처리시 해당 항목에 관련한 알람 정보 폴더명/파일명등을 변경함.
	 */
	public int renameToDoAlrim(String siteid,String path,String linkpath,String input2,boolean isdir) {
		int rc = 0;
		String linkedpath = FWebFile.getLinkedPath(linkpath);
		if (linkedpath==null) linkedpath = linkpath;
		String linkedroot = path;
		String linkedid = FWebFile.getLinkedPathID(linkpath);
		if (linkedid!=null) linkedroot = FWebFile.getRootPath("calendar",siteid,linkedid);
		String alrimpath = FWebFile.checkFilePath(linkedroot+"\\.fsweb.alrim");
		
		String oldfile = null,input = null;
		if (isdir) {	//폴더명 변경일 경우..
			oldfile = linkedpath+"\\";
			input = FWebFile.getPathName(linkedpath)+"\\"+input2+"\\";
		} else {		//파일명 변경인 경우 (To Do List문서 자체의 이름변경)
			oldfile = linkedpath+".files";
			input = FWebFile.getPathName(linkedpath)+"\\"+input2+".files";
		}
		// An empty parent part leaves a leading backslash, which stored relative entries never
		// have.
		if (input.charAt(0)=='\\') input = input.substring(1);	//첫Char가 "\\" 문자이면 제외해야한다.
		
		if (FWebFile.existsFile(alrimpath)) {		
			rc = FWebFile.replaceStartTextFile(alrimpath, oldfile, input);	//해당 프로토콜을 가진 데이터는 데이터값이 다르게 치환함.
		}
		return rc;
	}
	
	//To Do 알림 갱신처리(To Do List 문서 생성 / 수정시)
	/*****************************************************************************************************
	 * 생성 / 수정시 상태를 검토하고 완료/의뢰/진행중 기록등이 없으면 갱신을 통해 제거할 수 있다.
	 * 반대로 데이터가 없다가 생성된 경우 추가도 되게 된다.
	 */
	public boolean updateToDoAlrimFile(String siteid,String path,String linkpath,String name,String doc) {
		String olddoc = null;
		if (doc==null) {
			String fullpath = getToDoFullPath(siteid,path,linkpath,name);
			if (fullpath==null) return false;
			olddoc = FWebFile.readTextFile(fullpath);
		} else {
			olddoc = doc;
		}
		String[] olds = olddoc.split("\r\n");
		boolean isy = false;
		// A document needs at least 9 lines, an alarm date longer than 10 characters and a
		// non-empty offset. Any of flags 3 to 6 being "true" then keeps the alarm. Otherwise the
		// alarm is removed, so clearing all flags also clears the alarm.
		if ((olds!=null) && (olds.length>=9) && (olds[1].length()>10) && (olds[2].length()>0)) {	//최소 점검3, 데이터값 3개 이면 알림대상
			if ((olds[3].equals("true")) || (olds[4].equals("true")) || (olds[5].equals("true")) || (olds[6].equals("true"))) isy = true;
		}
		
		boolean ret = false;
		if (isy) { //3~6번째 값중 1개라도 true 이면..
			//추가한다.
			ret = addToDoAlrim(siteid,path,linkpath,name,olddoc);
		} else {
			//삭제한다.
			ret = removeToDoAlrim(siteid,path,linkpath,name);
		}
		return ret;
	}
	
	//새로운 To Do List 파일명 생성처리
	//파일명은 "날자시간_랜덤대문자4자리+숫자2자리.todo"
	public String getNewSaveToDoFileName() {
		String fnm = null;
		FWebCalendar mycal = new FWebCalendar();	//날자.시간 정보
		FWebPop3 mypop = new FWebPop3();			//파일명 중복회피 목적의 랜덤값 사용
		
		// Date and time to the second plus 4 random letters and 2 digits keep names from colliding
		// within one second.
		fnm = mycal.getTodayStringFmt("")+mycal.getThisTimeStringFmt2("")+"_"+mypop.makerandomUpperString(4)+mypop.makerandomNumberString(2)+".todo";
		return fnm;
	}
	
	//To Do List 의 내용 저장(생성/수정) 
	public boolean saveToDoFile(String siteid,String path,String linkpath,String dirname,String doc,String cmd,JspWriter out) {
		boolean rtn = false;
		// A new document with no name gets a generated name. The name is echoed in the reply so
		// the caller learns it.
		if (cmd.equals("new") && (dirname.length()==0)) {
			dirname = getNewSaveToDoFileName();
		}
		
		String fullpath = getToDoFullPath(siteid,path,linkpath,dirname);
		// Parent folders must exist before the write.
		if ((fullpath!=null) && FWebFile.mkDirsFilePath(fullpath)) rtn = FWebFile.writeTextFile(fullpath, doc,false);
		
		//이제 알자설정값 등에 따라 알림 내역 문서를 갱신해야한다.
		if (rtn) updateToDoAlrimFile(siteid,path,linkpath,dirname,doc);
		
		try {
			if (out!=null) {
				out.print("|");
				out.print(rtn);
				out.print("|");
				out.print(cmd);
				out.print("|");
				out.print(linkpath);
				out.print("|");
				out.print(dirname);
				out.print("|");
				out.print(FWebCommon.FStringTextToContent(doc));
				out.print("|.end.|");
			}
		} catch (Exception ex) {
			rtn = false;
		}
		return rtn;
	}
	
	//To Do List 의 파일 삭제 
	public boolean deleteToDoFile(String siteid,String path,String linkpath,String dirname,String cmd,JspWriter out) {
		String fullpath = getToDoFullPath(siteid,path,linkpath,dirname);
		boolean rtn = (fullpath!=null) && FWebFile.deleteFile(fullpath);
		
		// The alarm entry goes only when the file was really deleted.
		if (rtn) removeToDoAlrim(siteid,path,linkpath,dirname);
		
		try {
			if (out!=null) {
				// Reply fields go linkpath, dirname, cmd, which is not the order saveToDoFile
				// uses.
				out.print("|");
				out.print(rtn);
				out.print("|");
				out.print(linkpath);
				out.print("|");
				out.print(dirname);
				out.print("|");
				out.print(cmd);
				out.print("|.end.|");
			}
		} catch (Exception ex) {
			rtn = false;
		}
		return rtn;
	}
	
	//특정폴더의 To Do List 파일들은 조회하기 
	public boolean listToDo(String siteid,String path,String linkpath, JspWriter out) {
		boolean rtn = false;
		String fullpath = getToDoFullPath(siteid,path,linkpath,null);
		if (fullpath==null) return rtn;
		try {
			File fob = new File(fullpath.replace("\\","/"));
			if (fob.exists()==false) return rtn;
			
			String[] lists = fob.list();
			
			if (lists != null) {
				out.print("|");
				out.print(lists.length);
				// The reply is the count, then each file name followed by its lines converted for
				// display.
				for(int i=0;i<lists.length;i++) {
					out.print("|");
					out.print(lists[i]);
					out.print("|");
					printToDoDoc(fullpath+"\\"+lists[i],out,true,null);
				}
				out.print("|.end.|");
				rtn = true;
			}
		} catch (Exception ex) {
			rtn = false;
		}
		return rtn;
	}
	
	//To Do List 파일 1개를 단순 순차읽기
	public void printToDoDoc(String fullpath,JspWriter out,boolean islf,String exttag) {
		FileReader dr = null;
		
		try  {
			dr = new FileReader(fullpath.replace("\\","/"));
			BufferedReader tinp = new BufferedReader(dr);
			
			String tline = null;
			
			while ((tline = tinp.readLine()) != null) {
				if (islf) out.println(FWebCommon.FStringTextToContent(tline));
				else out.println(tline);
				if (exttag!=null) out.println(exttag);
			}
			
			tinp.close();
		} catch (Exception e1) {
			// Read errors are printed, not thrown, so the caller gets partial or no output.
			e1.printStackTrace();
		} finally {
			try {
				if (dr!=null) dr.close();
			} catch (Exception ex) {	
			}
		}
	}
	
	//읽기쓰기전용 내용 읽기/조회요청
	public String readToDoFile(String siteid,String path,String linkpath,String dirname) {
		String fullpath = getToDoFullPath(siteid,path,linkpath,dirname);
		StringBuffer nbf = new StringBuffer();
		if (fullpath==null) return nbf.toString();
		
		FileReader dr = null;
		
		try  {
			dr = new FileReader(fullpath.replace("\\","/"));
			BufferedReader tinp = new BufferedReader(dr);
			
			String tline = null;
			
			int lc = 0;
			while ((tline = tinp.readLine()) != null) {
				// Lines are joined with CRLF and no trailing one. readLine accepts any terminator,
				// so LF-only files come back as CRLF.
				if (lc==1) nbf.append("\r\n");
				nbf.append(tline);
				lc = 1;
			}
			tinp.close();
		} catch (Exception ex) {	
			ex.printStackTrace();
		} finally {
			try {
				if (dr!=null) dr.close();
			} catch (Exception ex) {	
			}
		}
		return nbf.toString();
	}
	
	//To Do 폴더 또는 그 안의 파일 경로를 반환 (폴더 밖을 가리키면 null)
	private String getToDoFullPath(String siteid,String path,String linkpath,String name) {
		String linkedpath = FWebFile.getLinkedFullPath("calendar", siteid, linkpath);
		if (linkedpath==null) {
			linkedpath = path+"\\"+linkpath;
			// Containment is checked only when the link does not resolve, which stops a linkpath
			// with ".." escaping path.
			if (!isInsideFolder(path, linkedpath)) return null;
		}
		String todopath = FWebFile.checkFilePath(linkedpath+".files\\todo");
		if (name==null) return todopath;
		String fullpath = FWebFile.checkFilePath(linkedpath+".files\\todo\\"+name);
		if (!isInsideFolder(todopath, fullpath)) return null;
		return fullpath;
	}
	
	private static boolean isInsideFolder(String base, String target) {
		try {
			String b = new File(base.replace("\\","/")).getCanonicalPath();
			String t = new File(target.replace("\\","/")).getCanonicalPath();
			String prefix = b.endsWith(File.separator) ? b : b + File.separator;
			return t.equals(b) || t.startsWith(prefix);
		} catch (IOException ex) {
			return false;
		}
	}
	
	// 라이센스 정보 반환함수
	public String getLicense() {
		String rtn = "";
		
		rtn += "****************************************************************************************\r\n";
		rtn += "License of the FStyleWeb Java Library\r\n";
		rtn += "****************************************************************************************\r\n";
		rtn += "Source Name : FWebToDo.java\r\n";
		rtn += "Version : 1.0 (2009.11.27)\r\n";
		rtn += " \r\n";
		rtn += "Copyright (C) 2009 ACME, Inc. All Rights Reserved.\r\n";
		rtn += "This code is designed by ACME\r\n";
		rtn += "License information is http://vendor.example/fstyleweb/license.htm\r\n";
		rtn += " \r\n";
		rtn += "본 코드는 ACME 에서 제작되었으며 모든 저작권은 ACME 에 있습니다.\r\n";
		rtn += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
		rtn += "***************************************************************************************\r\n";
		
		return rtn;
	}
	public String getLicenseHTML() {
		return getLicense().replace("\r", "").replace("\n", "<br>");
	}
	
	
}
