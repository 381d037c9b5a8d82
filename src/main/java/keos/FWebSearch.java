package keos;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

/**
 * FStyleWeb 자바 라이브러리 (검색)
 * @version 1.0
*/
public class FWebSearch {
	private String FuserDataBasePath = "";  // 폴더 기본 폴더
	private String FuserID = "";  // 유저 ID
	
	private String FsearchString = "";  // 검색 문자열
	private String FsearchString2 = "";  // 검색 문자열
	private boolean FisMiniSearch = false;  // 미니 검색 여부

	/**
	 * 폴더 환경 변수를 설정합니다.
	 * 설정된 후에 검색 기능을 사용할 수 있습니다.
	*/
	public void setFolderEnv(String userDataBasePath,String userID) {
		FuserDataBasePath = userDataBasePath;
		FuserID = userID;
	}

	/**
	 * 파일 시간 출력 형식을 설정 합니다
	 * @param timeFmt 출력 형식
	*/
	public void setFileTimeFormat(String timeFmt) {
		FWebFile.setFileTimeFormat(timeFmt);
	}

	/**
	 * 검색 문자열을 설정합니다
	 * @param searchString 검색 문자열
	*/
	public void setSearchString(String searchString) {
		setSearchString(searchString,"");
		setSearchString2(searchString,"");
	}

	/**
	 * 검색 문자열을 정규식 형태로 설정합니다
	 * @param searchString 검색 문자열
	 * @param reHeader 정규식 헤더
	*/
	public void setSearchString(String searchString,String reHeader) {
		searchString = escapeSearchMeta(searchString);
		if (searchString.length() > 1 && searchString.charAt(0) == '"' && searchString.charAt(searchString.length() - 1) == '"') {
			FsearchString = searchString.substring(1, searchString.length() - 1);
		} else {
			if (searchString.charAt(0) == '*') FsearchString = "."+searchString;
			else {
				if (searchString.charAt(0) != '"' && searchString.charAt(searchString.length() - 1) != '"' && searchString.charAt(searchString.length() - 1) != '*') {
					FsearchString = ".*"+searchString;
				}
				else FsearchString = searchString;
			}
			if (searchString.charAt(searchString.length() - 1) == '*') FsearchString = FsearchString.substring(0, FsearchString.length() - 1) + ".*";
			else {
				if (searchString.charAt(searchString.length() - 1) != '"' && searchString.charAt(0) != '"' && searchString.charAt(0) != '*') {
					FsearchString = FsearchString + ".*";
				}
			}
		}
		FsearchString = reHeader + FsearchString;
	}

	/**
	 * 검색2 문자열을 정규식 형태로 설정합니다
	 * @param searchString2 검색 문자열
	 * @param reHeader 정규식 헤더
	*/
	public void setSearchString2(String searchString2,String reHeader) {
		searchString2 = FWebCommon.FgetFileNameToString(searchString2).replace("!ast;", "*").replace("!dcot;", "\"");  // the wildcard and the quotes stay
		searchString2 = escapeSearchMeta(searchString2);
		if (searchString2.length() > 1 && searchString2.charAt(0) == '"' && searchString2.charAt(searchString2.length() - 1) == '"') {
			FsearchString2 = searchString2.substring(1, searchString2.length() - 1);
		} else {
			if (searchString2.charAt(0) == '*') FsearchString2 = "."+searchString2;
			else {
				if (searchString2.charAt(0) != '"' && searchString2.charAt(searchString2.length() - 1) != '"' &&
					searchString2.charAt(searchString2.length() - 1) != '*') {
					FsearchString2 = ".*"+searchString2;
				}
				else FsearchString2 = searchString2;
			}
			if (searchString2.charAt(searchString2.length() - 1) == '*') FsearchString2 = FsearchString2.substring(0, FsearchString2.length() - 1) + ".*";
			else {
				if (searchString2.charAt(searchString2.length() - 1) != '"' && searchString2.charAt(0) != '"' && searchString2.charAt(0) != '*') {
					FsearchString2 = FsearchString2 + ".*";
				}
			}
		}
		FsearchString2 = reHeader + FsearchString2;
	}

	/**
	 * 와일드카드(*)와 따옴표를 제외한 정규식 특수 문자를 일반 문자로 바꿉니다
	*/
	private static String escapeSearchMeta(String s) {
		return s.replaceAll("([\\\\.\\[\\]{}()+?^$|])", "\\\\$1");
	}

	/**
	 * 폴더에 검색 조건에 해당하는 파일/디렉토리 이름이 있으면 JspWriter에 결과를 추가합니다.
	 * @param fl 검색 대상 디렉토리
	 * @param rootName 기본 폴더 이름(folder/note/mail/album/link/rssr/blog/sns 등)
	 * @param folderPath 폴더 경로(/로 시작)
	 * @param skipAttached 첨부 파일 폴더를 하위 검색에서 제외할지 여부
	 * @param virtPath 결과에 출력할 가상 경로(암호 폴더 안에서는 해당 폴더 경로로 바뀜)
	 * @param out JspWriter
	*/
	public void searchOutFileName(File fl,String rootName,String folderPath,boolean skipAttached,String virtPath,JspWriter out) {
		File dupFList[];

		boolean isFolder,isMail,isAlbum,isDir;

		String fName,subjectString;
		int fCnt;

		if (!fl.exists()) return;

		isFolder = rootName.equals("folder");
		isMail = rootName.equals("mail");
		isAlbum = rootName.equals("album");
		FWebPop3 fwPop3 = null;

		// 암호 폴더 안에서는 가상 경로 대신 현재 폴더 경로를 사용
		if (FWebFile.isPWDir(fl)) {
			virtPath = folderPath;
		}

		if (isMail) fwPop3 = new FWebPop3();

		dupFList = fl.listFiles();
		if (dupFList != null) {
			if (FWebFile.isUnixFS()) {
				Arrays.sort(dupFList,new FWebFileSort());
			}
			for(fCnt=0;fCnt<dupFList.length;fCnt++) {
				isDir = dupFList[fCnt].isDirectory();
				if (isDir && !(isAlbum?(FisMiniSearch || FWebFile.isAlbumDir(dupFList[fCnt])):(isFolder || isMail))) continue;
				if (isMail && !isDir) {
					try {
						fName = dupFList[fCnt].getName();
						if (!FWebFile.isFileExtName(fName,".eml")) continue;
						String dupString = fwPop3.readEMLInfoFile(dupFList[fCnt]);
						if (dupString == null) continue;
						subjectString = fwPop3.getEMLInfoDataString2(dupString,"subject");
						if (subjectString!=null && subjectString.matches(FsearchString)) {
							out.print("|"+rootName+"|\n");
							out.print("F\n");
							out.print(subjectString);
							out.print("\n");
							out.print(fName);
							out.print("\n");
							out.print(dupFList[fCnt].length());
							out.print("\n");
							out.print(FWebFile.getFileTime(dupFList[fCnt]));
							out.print("\n");
							out.print(folderPath);
							out.print("\n");
							out.print(virtPath);
							out.print("\n");
						}
					} catch (Exception e) {}
				} else {
					try {
						fName = dupFList[fCnt].getName();
						if ((isAlbum && !(isDir || FWebFile.isFileExtName(fName,".jpg")))
							|| FWebFile.isNotListFileName(fName) || FWebFile.isNoSearchFileName(fName)
							|| !fName.matches(FsearchString2)) continue;
						out.print("|"+rootName+"|\n");
						if (isDir) {
							if (isAlbum) {
								if (FWebFile.isAlbumDir(dupFList[fCnt])) out.print("ALBUM\n");
								else out.print("D\n");
							} else out.print("D\n");
						}
						else out.print("F\n");
						out.print(fName);
						out.print("\n");
						out.print(fName);
						out.print("\n");
						out.print(dupFList[fCnt].length());
						out.print("\n");
						out.print(FWebFile.getFileTime(dupFList[fCnt]));
						out.print("\n");
						out.print(folderPath);
						out.print("\n");
						if (isDir && FWebFile.isPWDir(dupFList[fCnt])) out.print(folderPath+"/"+fName);
						else out.print(virtPath);
						out.print("\n");
					} catch (Exception e) {}
				}
			}
			for(fCnt=0;fCnt<dupFList.length;fCnt++) {
				if (!dupFList[fCnt].isDirectory()) continue;
				fName = dupFList[fCnt].getName();
				if (skipAttached && FWebFile.isAttachedFileName(fName)) continue;
				if (FWebFile.isNotListFileName(fName)) continue;
				searchOutFileName(dupFList[fCnt],rootName,folderPath+"/"+fName,skipAttached,virtPath,out);
			}
		}
	}

	/**
	 * 폴더에 검색 조건에 해당하는 파일/디렉토리 이름이 있으면 JspWriter에 결과를 추가합니다.
	 * @param rootName 기본 폴더 이름(folder/note/mail/album/link/rssr/blog/sns 등)
	 * @param folderPath 폴더 경로(/로 시작)
	 * @param skipAttached 첨부 파일 폴더를 하위 검색에서 제외할지 여부
	 * @param out JSPWriter
	*/
	public void searchOut(String rootName,String folderPath,boolean skipAttached,JspWriter out) {
		String fullPath;

		fullPath = FWebFile.checkFilePath(FWebFile.getRootPath(rootName,FuserDataBasePath,FuserID)+"\\"+folderPath);
		fullPath = fullPath.replace("\\","/");
		File fl = new File(fullPath);

		searchOutFileName(fl,rootName,folderPath.replace("\\","/"),skipAttached,"*",out);
	}
	
	/**
	 * 폴더에 검색 조건에 해당하는 파일/디렉토리 이름이 있으면 JspWriter에 결과를 추가합니다.
	 * @param rootName 기본 폴더 이름(folder/note/mail/album/link/rssr/blog/sns 등 빈값이면 전부)
	 * @param folderPath 폴더 경로(/로 시작)
	 * @param out JSPWriter
	*/
	public void searchOut(String rootName,String folderPath,JspWriter out) {
		if (rootName.equals("") || rootName.equals("folder")) searchOut("folder",folderPath,false,out);
		if (rootName.equals("") || rootName.equals("note")) searchOut("note",folderPath,true,out);
		if (rootName.equals("") || rootName.equals("album")) searchOut("album",folderPath,false,out);
		if (rootName.equals("") || rootName.equals("mail")) searchOut("mail",folderPath,true,out);
		if (rootName.equals("") || rootName.equals("link")) searchOut("link",folderPath,false,out);
		if (rootName.equals("") || rootName.equals("rssr")) searchOut("rssr",folderPath,true,out);
		if (rootName.equals("") || rootName.equals("blog")) searchOut("blog",folderPath,false,out);
		if (rootName.equals("") || rootName.equals("sns")) searchOut("sns",folderPath,false,out);
	}

	/**
	 * 폴더를 검색합니다.
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @param formChar 브라우저에서 넘겨오는 요청변수의 캐릭터셋
	 * @param webCodeType 현재 작업 디렉토리의 캐릭터셋
	 * @param encKey 암/복호화 키
	 * @param userDataBasePath 유저 베이스/데이터 폴더 이름
	 * @param userID 유저 ID
	 * @param noCacheLoad HTTP noCache 여부(사용되지 않음)
	 * @param out JspWriter
	*/
	public void search(HttpServletRequest request, HttpServletResponse response,
			String formChar, String webCodeType,String encKey,
			String userDataBasePath,String userID,boolean noCacheLoad,JspWriter out) throws IOException {

		String enc,rootName, folderPath, searchString, fileTimeFormat, minimize;

		enc = request.getParameter("enc");
		if (enc == null) enc = "";
		rootName = request.getParameter("rootname");
		if (rootName == null) rootName = "";
		folderPath = request.getParameter("folderpath");
		if (folderPath == null) folderPath = "";
		searchString = request.getParameter("searchstring");
		if (searchString == null) searchString = "";
		fileTimeFormat = request.getParameter("filetimefmt");
		if (fileTimeFormat == null) fileTimeFormat = "";
		minimize = request.getParameter("mini");
		if (minimize == null) minimize = "";

		if (enc.equals("b64ansi") || enc.equals("b64utf8")) {
			rootName = FWebDoc.getReq(request, "rootname",formChar,webCodeType,encKey);
			folderPath = FWebDoc.getReq(request, "folderpath",formChar,webCodeType,encKey);
			searchString = FWebDoc.getReq(request, "searchstring",formChar,webCodeType,encKey);
			fileTimeFormat = FWebDoc.getReq(request, "filetimefmt",formChar,webCodeType,encKey);
			minimize = FWebDoc.getReq(request, "mini",formChar,webCodeType,encKey);
		} else {
			folderPath = new String(folderPath.getBytes(formChar),webCodeType);
			searchString = new String(searchString.getBytes(formChar),webCodeType);
		}

		FisMiniSearch = minimize.equals("true");
		if (searchString.length()>0) {
			if (fileTimeFormat.length() > 0) {
				setFileTimeFormat(fileTimeFormat);
			}
			setFolderEnv(userDataBasePath,userID);
			setSearchString(searchString, "(?i)");
			setSearchString2(searchString, "(?i)");
			searchOut(rootName,folderPath,out);
		}
	}



	/**
	 * 라이브러리 라이선스를 반환합니다
	*/
	public String getLicense() {
		String ret="";
		ret += "****************************************************************************************\r\n";
		ret += "License of the FStyleWeb Java Library\r\n";
		ret += "****************************************************************************************\r\n";
		ret += "Source Name : FWebSearch.java\r\n";
		ret += "Version : 1.0 (2010.07.01)\r\n";
		ret += " \r\n";
		ret += "Copyright (C) 2010 Example Corp, Inc. All Rights Reserved.\r\n";
		ret += "This code is designed by Example Corp\r\n";
		ret += "License information is http://vendor.example/fstyleweb/license.htm\r\n";
		ret += " \r\n";
		ret += "본 코드는 Example Corp 에서 제작되었으며 모든 저작권은 Example Corp 에 있습니다.\r\n";
		ret += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
		ret += "***************************************************************************************\r\n";
		return ret;
	}

	/**
	 * 라이브러리 라이선스를 반환합니다(\r\n 대신 <br>)
	*/
	public String getLicenseHTML() {
		String ret=getLicense();
		ret=ret.replace("\r","");
		ret=ret.replace("\n","<br>");
		return ret;
	}

}
