/*
 * Loads per-customer branding settings from fcust.conf into shared static fields, which pages then
 * read directly. It also copies the customer's asset folder into the web images tree and renders
 * branded tab cells. load runs init only once per class lifetime. saveconf rewrites the conf file
 * and calls init again, so saved changes show up without a restart. reset deletes both the conf
 * file and the copied asset tree, then restores a bundled customization chosen by FWebFile's
 * isSmartDisk or isCloud10 flag.
 */
package keos;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

public class FWebCust {

	/**
	 * Set by init and not cleared by any code here, including reset. After the first load, later
	 * load calls return the cached loaded flag and do not reread the file.
	 */
	public static boolean inited = false;
	public static boolean loaded = false;

	/**
	 * Folder name under images\fcust that holds this customer's assets. When it is empty, loaded
	 * stays false and none of the other fields are reread.
	 */
	public static String Fcust = "";
	public static String Fcust_title = "";
	public static String Fcust_home_url = "";
	public static String Fcust_name = "";
	public static String Fcust_company = "";

	/**
	 * These initial values hold only until init reads a non-empty Fcust. From then on, any key
	 * missing from the conf yields the getConf default ("0", "no", "" or "#000000"), not these
	 * numbers.
	 */
	public static String Fcust_helpBTN_ox = "290";
	public static String Fcust_helpBTN_oy = "418";
	public static String Fcust_helpBTN_w = "90";
	public static String Fcust_helpBTN_h = "82";

	public static String Fcust_miniBTN_ox = "386";
	public static String Fcust_miniBTN_oy = "418";
	public static String Fcust_miniBTN_w = "90";
	public static String Fcust_miniBTN_h = "82";

	public static String Fcust_homeBTN_ox = "481";
	public static String Fcust_homeBTN_oy = "418";
	public static String Fcust_homeBTN_w = "90";
	public static String Fcust_homeBTN_h = "82";

	public static String Fcust_loginFRM_ox = "600";
	public static String Fcust_loginFRM_oy = "340";
	public static String Fcust_loginFRM_w = "240";
	public static String Fcust_loginFRM_h = "140";

	public static String Fcust_tab_company_icon = "no";
	public static String Fcust_tab_company_icon_width = "110";
	public static String Fcust_tab_company_icon_height = "40";
	public static String Fcust_tab_company_icon_url = "http://www.fstyleweb.example";
	public static String Fcust_tab_company_icon_target = "_blank";
	public static String Fcust_tab_table_height = "25";

	public static String Fcust_searchColor = "#000000";
	public static String Fcust_titleColor = "#000000";

	public static String Fcust_tab_table1_width = "105";
	public static String Fcust_tab_table2_width = "60";
	public static String Fcust_tab_table3_width = "60";
	public static String Fcust_tab_table4_width = "60";
	public static String Fcust_tab_table5_width = "70";
	public static String Fcust_tab_table6_width = "60";
	public static String Fcust_tab_table7_width = "90";
	public static String Fcust_tab_table8_width = "70";
	public static String Fcust_tab_table9_width = "70";
	public static String Fcust_tab_table10_width = "60";
	public static String Fcust_tab_table11_width = "60";
	public static String Fcust_tab_table12_width = "60";

	/**
	 * Calls init on the first call only. Every later call just reports the loaded flag from that
	 * first run.
	 */
	public static boolean load(String filePath, String webPath) {
		if (!inited) {
			init(filePath, webPath);
		}
		return loaded;
	}

	/**
	 * resetValue clears only loaded. If the conf file is missing or Fcust is empty, every other
	 * field keeps whatever an earlier run left in it.
	 */
	public static boolean init(String filePath, String webPath) {
		resetValue();
		inited = true;

		// Builds the path with a backslash separator, so filePath is expected to be a
		// Windows-style directory without a trailing separator.
		String fileName = filePath + "\\fcust.conf";
		if (FWebFile.existsFile(fileName)) {
			Fcust = FWebFile.getConf(fileName, "UTF-8", "misc", "Fcust", "");
			// loaded is set true here and may be turned back to false below by the folder check or
			// the copy.
			if (!Fcust.equals("")) {
				loaded = true;
				Fcust_title = FWebFile.getConf(fileName, "UTF-8", "misc", "Fcust_title", "");
				Fcust_home_url = FWebFile.getConf(fileName, "UTF-8", "misc", "Fcust_home_url", "");
				Fcust_name = FWebFile.getConf(fileName, "UTF-8", "misc", "Fcust_name", "");
				Fcust_company = FWebFile.getConf(fileName, "UTF-8", "misc", "Fcust_company", "");

				Fcust_helpBTN_ox = FWebFile.getConf(fileName, "UTF-8", "login", "Fcust_helpBTN_ox", "0");
				Fcust_helpBTN_oy = FWebFile.getConf(fileName, "UTF-8", "login", "Fcust_helpBTN_oy", "0");
				Fcust_helpBTN_w = FWebFile.getConf(fileName, "UTF-8", "login", "Fcust_helpBTN_w", "0");
				Fcust_helpBTN_h = FWebFile.getConf(fileName, "UTF-8", "login", "Fcust_helpBTN_h", "0");

				Fcust_miniBTN_ox = FWebFile.getConf(fileName, "UTF-8", "login", "Fcust_miniBTN_ox", "0");
				Fcust_miniBTN_oy = FWebFile.getConf(fileName, "UTF-8", "login", "Fcust_miniBTN_oy", "0");
				Fcust_miniBTN_w = FWebFile.getConf(fileName, "UTF-8", "login", "Fcust_miniBTN_w", "0");
				Fcust_miniBTN_h = FWebFile.getConf(fileName, "UTF-8", "login", "Fcust_miniBTN_h", "0");

				Fcust_homeBTN_ox = FWebFile.getConf(fileName, "UTF-8", "login", "Fcust_homeBTN_ox", "0");
				Fcust_homeBTN_oy = FWebFile.getConf(fileName, "UTF-8", "login", "Fcust_homeBTN_oy", "0");
				Fcust_homeBTN_w = FWebFile.getConf(fileName, "UTF-8", "login", "Fcust_homeBTN_w", "0");
				Fcust_homeBTN_h = FWebFile.getConf(fileName, "UTF-8", "login", "Fcust_homeBTN_h", "0");

				Fcust_loginFRM_ox = FWebFile.getConf(fileName, "UTF-8", "login", "Fcust_loginFRM_ox", "0");
				Fcust_loginFRM_oy = FWebFile.getConf(fileName, "UTF-8", "login", "Fcust_loginFRM_oy", "0");
				Fcust_loginFRM_w = FWebFile.getConf(fileName, "UTF-8", "login", "Fcust_loginFRM_w", "0");
				Fcust_loginFRM_h = FWebFile.getConf(fileName, "UTF-8", "login", "Fcust_loginFRM_h", "0");

				Fcust_tab_company_icon = FWebFile.getConf(fileName, "UTF-8", "tab", "Fcust_tab_company_icon", "no");
				Fcust_tab_company_icon_width = FWebFile.getConf(fileName, "UTF-8", "tab", "Fcust_tab_company_icon_width", "0");
				Fcust_tab_company_icon_height = FWebFile.getConf(fileName, "UTF-8", "tab", "Fcust_tab_company_icon_height", "0");
				Fcust_tab_company_icon_url = FWebFile.getConf(fileName, "UTF-8", "tab", "Fcust_tab_company_icon_url", "");
				Fcust_tab_company_icon_target = FWebFile.getConf(fileName, "UTF-8", "tab", "Fcust_tab_company_icon_target", "");

				Fcust_tab_table_height = FWebFile.getConf(fileName, "UTF-8", "tab", "Fcust_tab_table_height", "0");
				// With no company icon ("yes" is the only value that counts), the icon height
				// follows the tab row height. For example, table height "25" gives icon height
				// "25".
				if (!Fcust_tab_company_icon.equals("yes")) { // 사용자 이미지가 없으면 기본 크기 이미지 크기 사용
					Fcust_tab_company_icon_height = Fcust_tab_table_height;
				}

				Fcust_searchColor = FWebFile.getConf(fileName, "UTF-8", "text", "Fcust_searchColor", "#000000");
				Fcust_titleColor = FWebFile.getConf(fileName, "UTF-8", "text", "Fcust_titleColor", "#000000");

				String custBase = webPath + "\\images\\fcust";
				String custFile = custBase + "\\" + Fcust;
				// Compares canonical paths so that a Fcust value resolving outside images\fcust,
				// or to that folder itself, sets loaded false. When the conf being read already is
				// the copy inside custFile, the else-branch skips copying.
				if (!isInsideDir(custBase, custFile)) {
					loaded = false;
				} else if (!FWebFile.isSameFile(fileName, custFile + "\\fcust.conf")) {

					// 로컬 사용자 정의 파일 집합에서 현재 복사본으로 복사
					loaded = FWebFile.copyFile(filePath, custFile, true);// 커스트 파일 복사
					// Short pauses around the copy and the deletes. Any interruption is ignored.
					try {
						Thread.sleep(30);
					} catch (InterruptedException ie) {
					}

					// Removes files with these extensions from every subfolder of the copy, so the
					// images tree keeps only non-script assets.
					if (loaded) {
						// 복사본에서 스크립트/실행 파일 삭제
						FWebFile.deleteAllSubdirFiles(custFile, ".jsp");
						FWebFile.deleteAllSubdirFiles(custFile, ".js");
						FWebFile.deleteAllSubdirFiles(custFile, ".htm");
						FWebFile.deleteAllSubdirFiles(custFile, ".html");
						FWebFile.deleteAllSubdirFiles(custFile, ".asp");
						FWebFile.deleteAllSubdirFiles(custFile, ".class");
						FWebFile.deleteAllSubdirFiles(custFile, ".php");
						FWebFile.deleteAllSubdirFiles(custFile, ".zip");
						FWebFile.deleteAllSubdirFiles(custFile, ".db");
						FWebFile.deleteAllSubdirFiles(custFile, ".exe");
						FWebFile.deleteAllSubdirFiles(custFile, ".com");
						FWebFile.deleteAllSubdirFiles(custFile, ".sh");
						FWebFile.deleteAllSubdirFiles(custFile, ".bat");
					} else {
						// If the copy failed, the customization still counts as loaded when a conf
						// from an earlier copy is already in place.
						loaded = FWebFile.existsFile(custFile + "\\fcust.conf");
					}

					try {
						Thread.sleep(30);
					} catch (InterruptedException ie) {
					}
				}
			}
		}
		return loaded;
	}

	/**
	 * True only when the target's canonical path starts with the base plus a separator. Equal
	 * paths return false, and so does any IOException.
	 */
	private static boolean isInsideDir(String baseDir, String path) {
		try {
			String base = new File(baseDir.replace("\\", "/")).getCanonicalPath();
			String target = new File(path.replace("\\", "/")).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public static void resetValue() {
		loaded = false;
	}

	/**
	 * Each delete and copy is followed by a 30 ms sleep. The fields other than loaded are not
	 * touched, and inited stays true, so a later load will not rerun init.
	 */
	public static void reset(String confPath, String webPath) {
		if (FWebFile.existsFile(confPath)) FWebFile.deleteFile(confPath);
		try {
			Thread.sleep(30);
		} catch (InterruptedException ie) {
		}

		FWebFile.deleteFile(webPath + "\\images\\fcust");
		try {
			Thread.sleep(30);
		} catch (InterruptedException ie) {
		}

		resetValue();

		// cust 폴더가 있는 경우 다시 복사한다.
		if (FWebFile.existsFile(webPath + "\\cust")) {
			// Copies the bundled folder whose name matches the active product flag onto confPath.
			// When neither flag is set, nothing is copied.
			if (FWebFile.isSmartDisk) FWebFile.copyFile(webPath + "\\cust\\smartdisk", confPath, true);
			else if (FWebFile.isCloud10) FWebFile.copyFile(webPath + "\\cust\\cloud10", confPath, true);
		}

		try {
			Thread.sleep(30);
		} catch (InterruptedException ie) {
		}
	}

	/**
	 * Handles only mode "conf". It overwrites fcust.conf with the decoded request body, logs the
	 * save, and reapplies it through init. Any other mode writes nothing to out.
	 */
	public static void saveconf(HttpServletRequest request, HttpServletResponse response, HttpSession session, JspWriter out, String CONF_PATH, String WEB_APP_PATH, String USER_ID) {
		// Replaces "|" with "_" so the echoed mode cannot add fields to the pipe-delimited reply.
		String mode = FWebDoc.getReq64(request, "mode").replace("|", "_");
		if (mode.equals("conf")) {
			String conf = FWebDoc.getReq64(request, "conf");
			FWebFile.writeFile(CONF_PATH + "\\fcust.conf", conf, "UTF-8", false);
			FWebLog.write(request, USER_ID, "", "FcustSave", mode);

			// 설정이 바뀌었으므로 다시 적용
			init(CONF_PATH, WEB_APP_PATH);

			try {
				// Reply format is "|true|conf|". It reports true regardless of whether the write
				// or init succeeded.
				out.print("|");
				out.print("true"); // OK
				out.print("|");
				out.print(mode);
				out.print("|");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns 0 when the file cannot be read. A null result from ImageIO.read throws a
	 * NullPointerException on getWidth, which the catch also turns into 0.
	 */
	public static int getImageWidth(String fileName) {
		int w = 0;
		BufferedImage input = null;
		try {
			input = ImageIO.read(new File(fileName.replace("\\", "/")));
			w = input.getWidth();
		} catch (Exception ex) {
		}
		input = null;
		return w;
	}

	/**
	 * The cell background is TAB01_<width>.png, so a background image must exist for each width
	 * this rounding can produce.
	 */
	static public void printOutMainTab(String pagePath, String imagePath, String tabPath, String tabName, boolean bActive, String rootName, JspWriter out) throws IOException {
		int tabWidth = getImageWidth(pagePath + "/" + tabPath + "/" + tabName);
		// Adds 30 px, then rounds down to a multiple of 10. A width of 87 gives (117/10)*10 = 110,
		// and an unreadable image (0) gives 30.
		tabWidth = ((tabWidth + 30) / 10) * 10; // 10의 단위로 탭의 여백을 준다.
		out.print("<td width=" + tabWidth + " onmouseover='onmouseOverTab(this)' onmouseout='onmouseOutTab(this)' onclick='onClickTab(this)' style='cursor:pointer;padding-top:1px' background='" + imagePath + "/TAB01_" + tabWidth + ".png' align=center valign=center active='" + bActive + "' type='tab' rootname='" + rootName + "'><img src='" + tabPath + "/" + tabName + "'></td>");
	}

	/**
	 * Fills in a missing tab image from two fallback folders in order. The copy from
	 * images/fcust/tsis is tried first, and images/mgr is used only if the target is still
	 * missing.
	 */
	static public void checkManagerTitleImage(String pagePath, String tabPath, String tabName) {
		// 새 탭이름의 이미지가 없으면 추출하기.
		String targetFile = pagePath + "/" + tabPath + "/" + tabName;
		if (!FWebFile.existsFile(targetFile)) {
			String srcFile = pagePath + "/images/fcust/tsis/" + tabName;
			if (FWebFile.existsFile(srcFile)) FWebFile.copyFile(srcFile, targetFile);
		}
		if (!FWebFile.existsFile(targetFile)) {
			String srcFile = pagePath + "/images/mgr/" + tabName;
			if (FWebFile.existsFile(srcFile)) FWebFile.copyFile(srcFile, targetFile);
		}

	}

	/**
	 * Builds a fixed CRLF-separated text banner.
	 */
	public static String getLicense() {
		String ret = "";
		ret += "****************************************************************************************\r\n";
		ret += "License of the FStyleWeb Java Library\r\n";
		ret += "****************************************************************************************\r\n";
		ret += "Source Name : FWebCust\r\n";
		ret += "Version : 1.1 (2011.04.09)\r\n";
		ret += " \r\n";
		ret += "Copyright (C) 2011 NORIS, Inc. All Rights Reserved.\r\n";
		ret += "This code is designed by NORIS\r\n";
		ret += "License information is http://noris.example/fstyleweb/license.htm\r\n";
		ret += " \r\n";
		ret += "본 코드는 NORIS 에서 제작되었으며 모든 저작권은 NORIS 에 있습니다.\r\n";
		ret += "본 코드에 대한 사용 문의는 http://noris.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
		ret += "***************************************************************************************\r\n";
		return ret;
	}

	/**
	 * Drops CR and turns each LF into <br> so the banner shows line by line in HTML.
	 */
	public static String getLicenseHTML() {
		return getLicense().replace("\r", "").replace("\n", "<br>");
	}

}
