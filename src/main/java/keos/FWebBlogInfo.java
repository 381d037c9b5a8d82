/*
 * Holds a blog's settings as ten public string fields and reads or writes them as a plain text
 * file with one value per line, in a fixed order. loadInfo fills the fields and sets loaded only
 * if every line up to the password is present. saveInfo writes them back in the same order, so a
 * saved file can be loaded again. getLicense and getLicenseHTML return fixed text.
 */
package keos;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 블로그 설정 정보 관리 클래스
 * 
 */
public class FWebBlogInfo {
	/**
	 * Each field's position in the file comes from the read order in loadInfo and the write order
	 * in saveInfo, which must stay in step.
	 */
	public String url = null;
	public String title = null;
	public String charset = null;
	public String axfrm = null;
	public String blank = null;
	public String apienabled = null;
	public String apiurl = null;
	public String apiid = null;
	public String userid = null;
	public String userpw = null;
	/**
	 * True only after loadInfo has read every line up to userpw, and reset by initInfo.
	 */
	public boolean loaded = false;
	
	/**
	 * 설정 정보 초기화
	 */
	public void initInfo() {
		url = null;
		title = null;
		charset = null;
		axfrm = null;
		blank = null;
		apienabled = null;
		apiurl = null;
		apiid = null;
		userid = null;
		userpw = null;
		loaded = false;
	}
	
	/**
	 * 설정 정보 읽기
	 * 
	 * @param infofilename 설정 정보 파일명
	 * 
	 * @return True이면, 정상 로드
	 */
	public boolean loadInfo(String infofilename) {
		// Clears old values first, so a failed load never leaves settings from an earlier file.
		initInfo();
		
		FileReader reader = null;
		try {
			// Backslashes become forward slashes, so "conf\\blog.txt" opens as "conf/blog.txt".
			reader = new FileReader(infofilename.replace("\\", "/"));
			
            BufferedReader br = new BufferedReader(reader);
            
			if (reader != null) {
				// A file that ends early returns false, but the fields read so far stay set.
				if ((url = br.readLine()) == null) {
					return loaded;
				}
				if ((title = br.readLine()) == null) {
					return loaded;
				}
				if ((charset = br.readLine()) == null) {
					return loaded;
				}
				if ((axfrm = br.readLine()) == null) {
					return loaded;
				}
				if ((blank = br.readLine()) == null) {
					return loaded;
				}
				if ((apienabled = br.readLine()) == null) {
					return loaded;
				}
				if ((apiurl = br.readLine()) == null) {
					return loaded;
				}
				// A missing or empty apiid becomes "1"; if the line is missing, the userid read
				// also hits the end, so the load still fails.
				if ((apiid = br.readLine()) == null) {
					apiid = "";
				}
				if (apiid.equals("")) {
					apiid = "1";
				}
				if ((userid = br.readLine()) == null) {
					return loaded;
				}
				if ((userpw = br.readLine()) == null) {
					return loaded;
				}
				// Any exception while opening or reading lands in the empty catch, so the method
				// returns false.
				loaded = true;
			}
            br.close();
		} catch (Exception e) {
		} finally {
			// Closing the reader here also runs on the early returns, which skip br.close().
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception ex) {
			}
		}
		return loaded;
	}
	
	/**
	 * 설정 정보 저장하기
	 * 
	 * @param infofilename 설정 정보 파일명
	 * 
	 * @return True이면, 정상 저장
	 */
	public boolean saveInfo(String infofilename) {
		// The first write passes false and later ones pass true, so the same file receives all ten
		// lines in load order; the first failed write stops the save.
		if (FWebFile.writeTextFileLn(infofilename, url, false) == false) {
			return false;
		}
		if (FWebFile.writeTextFileLn(infofilename, title, true) == false) {
			return false;
		}
		if (FWebFile.writeTextFileLn(infofilename, charset, true) == false) {
			return false;
		}
		if (FWebFile.writeTextFileLn(infofilename, axfrm, true) == false) {
			return false;
		}
		if (FWebFile.writeTextFileLn(infofilename, blank, true) == false) {
			return false;
		}
		if (FWebFile.writeTextFileLn(infofilename, apienabled, true) == false) {
			return false;
		}
		if (FWebFile.writeTextFileLn(infofilename, apiurl, true) == false) {
			return false;
		}
		if (FWebFile.writeTextFileLn(infofilename, apiid, true) == false) {
			return false;
		}
		if (FWebFile.writeTextFileLn(infofilename, userid, true) == false) {
			return false;
		}
		if (FWebFile.writeTextFileLn(infofilename, userpw, true) == false) {
			return false;
		}
		return true;
	}
	
	/**
	 * License 정보를 반환한다.
	 * 
	 * @return 라이센스 문장
	 */
	public String getLicense() {
		String licenseText = "";
		// Each line ends in "\r\n", which getLicenseHTML relies on.
		licenseText += "****************************************************************************************\r\n";
		licenseText += "License of the FStyleWeb Java Library\r\n";
		licenseText += "****************************************************************************************\r\n";
		licenseText += "Source Name : FWebBlogInfo.java\r\n";
		licenseText += "Version : 1.0 (2010.06.13)\r\n";
		licenseText += " \r\n";
		licenseText += "Copyright (C) 2010 Sample Works, Inc. All Rights Reserved.\r\n";
		licenseText += "This code is designed by Sample Works\r\n";
		licenseText += "License information is http://vendor.example/fstyleweb/license.htm\r\n";
		licenseText += " \r\n";
		licenseText += "본 코드는 Sample Works 에서 제작되었으며 모든 저작권은 Sample Works 에 있습니다.\r\n";
		licenseText += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
		licenseText += "***************************************************************************************\r\n";
		return licenseText;
	}
	
	/**
	 * License 정보를 반환한다. (HTML 형태로)
	 * 
	 * @return HTML 형태로 변환된 라이센스 문장
	 */
	public String getLicenseHTML() {
		String licenseText = getLicense();
		// The "\r" is dropped first so each "\r\n" pair turns into exactly one "<br>".
		licenseText = licenseText.replace("\r", "");
		licenseText = licenseText.replace("\n", "<br>");
		return licenseText;
	}
}
