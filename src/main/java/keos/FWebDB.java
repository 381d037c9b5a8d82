/*
 * Static JDBC helpers that read, add, update and delete rows in a user table keyed by uid. Each
 * call opens its own connection through DriverManager using the shared userDBurl, userDBid and
 * userDBpw fields. Each call returns null or false at once when userDBurl is null. The isMSSQL and
 * isMySQL flags pick the row-limit syntax for the lookup. A separate entry point fills the bbs*
 * fields from FWebBBS reads for a given site.
 */
package keos;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class FWebDB {
	public static boolean wasinit = false;
	public static boolean isMSSQL = false;
	public static boolean isMySQL = false;

	/**
	 * Filled only by initBBSDBconfig. Each value is trimmed.
	 */
	public static String bbsDBadmin = null;
	public static String bbsDBclass = null;
	public static String bbsDBtbl = null;
	public static String bbsDBurl = null;
	public static String bbsDBid = null;
	public static String bbsDBpw = null;

	public static String userDBtbl = null;
	public static String userDBurl = null;
	public static String userDBid = null;
	public static String userDBpw = null;

	public static String bbsKINDs = null;

	public static void initBBSDBconfig(String pSite) {
		FWebBBS BBS = new FWebBBS();
		bbsDBadmin = BBS.readBBSAdmin(pSite).trim();
		bbsDBclass = BBS.readBBSDBClass(pSite).trim();
		bbsDBurl = BBS.readBBSDBURL(pSite).trim();
		bbsDBid = BBS.readBBSDBID(pSite).trim();
		bbsDBpw = BBS.readBBSDBPW(pSite).trim();
		bbsKINDs = BBS.readBBSKINDs(pSite).trim();
	}

	/**
	 * Closes in result-set, statement, connection order and swallows each error. The methods below
	 * call close explicitly and then reach this again in finally, so every resource is closed
	 * whether or not the query threw.
	 */
	private static void closeAll(ResultSet rs, PreparedStatement pstmt, Connection conn) {
		try { if(rs != null) rs.close(); } catch (Exception e) {}
		try { if(pstmt != null) pstmt.close(); } catch (Exception e) {}
		try { if(conn != null) conn.close(); } catch (Exception e) {}
	}

	/**
	 * sFldList is both the SELECT column list and, split on commas, the set of names read back.
	 * For example, "name,email" returns a 2-element array in that order with null columns as "".
	 * The result is null when no row matches or anything throws.
	 */
	public static String[] getUserDataByUserID(String sFldList, String pUserID) {
		if(userDBurl == null) return null;

		String[] ret = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			String[] sFlds = sFldList.split(",");
			final int len = sFlds.length;
			conn = DriverManager.getConnection(userDBurl, userDBid, userDBpw);
			String sSQL = null;
			// MSSQL limits to one row with "top 1", MySQL with "limit 0,1".
			if(isMSSQL) {
				sSQL = "select top 1 " + sFldList + " from " + userDBtbl + " where uid=?";
			} else if(isMySQL) {
				sSQL = "select " + sFldList + " from " + userDBtbl + " where uid=?" + " limit 0,1";
			}
			pstmt = conn.prepareStatement(sSQL);
			pstmt.setString(1, pUserID);
			rs = pstmt.executeQuery();
			if(rs != null) {
				if(rs.next()) {
					ret = new String[len];
					for(int i=0; i<len; i++) {
						ret[i] = rs.getString(sFlds[i]);
						ret[i] = (ret[i]==null ? "" : ret[i].trim());
					}
				}
			}
			rs.close();
			pstmt.close();
			conn.close();
		} catch (Exception e) {
			ret = null;
		} finally {
			closeAll(rs, pstmt, conn);
		}
		return ret;
	}

	/**
	 * Returns false if userDBurl is unset or the insert throws. A null nickname copies the name,
	 * other null fields become "", and an empty status becomes "A".
	 */
	public static boolean addNewUserID(String pUserId, String pName, String pNName, String pUDiv, String pGrp, String pSMS, String pEmail, String pStat) {
		if(userDBurl == null) return false;

		boolean ret = true;

		if(pNName == null) pNName = pName;
		if(pUDiv == null) pUDiv = "";
		if(pGrp == null) pGrp = "";
		if(pSMS == null) pSMS = "";
		if(pEmail == null) pEmail = "";
		if(pStat == null) pStat = "";
		if(pStat.equals("")) pStat = "A";

		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = DriverManager.getConnection(userDBurl, userDBid, userDBpw);
			// Column order here must match the parameter indexes 1 to 8 set below.
			pstmt = conn.prepareStatement("insert into " + userDBtbl + " (uid, name, nname, udiv, grp, sms, email, stat) values (?,?,?,?,?,?,?,?)");
			pstmt.setString(1, pUserId);
			pstmt.setString(2, pName);
			pstmt.setString(3, pNName);
			pstmt.setString(4, pUDiv);
			pstmt.setString(5, pGrp);
			pstmt.setString(6, pSMS);
			pstmt.setString(7, pEmail);
			pstmt.setString(8, pStat);
			pstmt.executeUpdate();
			pstmt.close();
			conn.close();
			ret = true;
		} catch (Exception e) {
			ret = false;
		} finally {
			closeAll(null, pstmt, conn);
		}
		return ret;
	}

	/**
	 * Uses the same null defaults as addNewUserID. uid is bound last (index 8) because it sits in
	 * the WHERE clause after the seven SET columns.
	 */
	public static boolean updateUserID(String pUserId, String pName, String pNName, String pUDiv, String pGrp, String pSMS, String pEmail, String pStat) {
		if(userDBurl == null) return false;

		boolean ret = true;

		if(pNName == null) pNName = pName;
		if(pUDiv == null) pUDiv = "";
		if(pGrp == null) pGrp = "";
		if(pSMS == null) pSMS = "";
		if(pEmail == null) pEmail = "";
		if(pStat == null) pStat = "";
		if(pStat.equals("")) pStat = "A";

		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = DriverManager.getConnection(userDBurl, userDBid, userDBpw);
			pstmt = conn.prepareStatement(
					"update " + userDBtbl + " set name=?, nname=?, udiv=?, grp=?, sms=?, email=?, stat=? where uid=?");
			pstmt.setString(1, pName);
			pstmt.setString(2, pNName);
			pstmt.setString(3, pUDiv);
			pstmt.setString(4, pGrp);
			pstmt.setString(5, pSMS);
			pstmt.setString(6, pEmail);
			pstmt.setString(7, pStat);
			pstmt.setString(8, pUserId);
			pstmt.executeUpdate();
			pstmt.close();
			conn.close();
			ret = true;
		} catch (Exception e) {
			ret = false;
		} finally {
			closeAll(null, pstmt, conn);
		}
		return ret;
	}

	/**
	 * Returns true even when no row has that uid, because the affected-row count is not checked.
	 */
	public static boolean deleteUserID(String pUserId) {
		if(userDBurl == null) return false;

		boolean ret = true;

		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = DriverManager.getConnection(userDBurl, userDBid, userDBpw);
			pstmt = conn.prepareStatement("delete from " + userDBtbl + " where uid=?");
			pstmt.setString(1, pUserId);
			pstmt.executeUpdate();
			pstmt.close();
			conn.close();
			ret = true;
		} catch (Exception e) {
			ret = false;
		} finally {
			closeAll(null, pstmt, conn);
		}
		return ret;
	}

	/**
	 * Same fixed banner layout as the other classes' getLicense.
	 */
	public static String getLicense() {
		String ret = "";
		ret += "****************************************************************************************\r\n";
		ret += "License of the FStyleWeb Java Library\r\n";
		ret += "****************************************************************************************\r\n";
		ret += "Source Name : FWebSQL.java\r\n";
		ret += "Version : 1.0 (2009.11.14)\r\n";
		ret += " \r\n";
		ret += "Copyright (C) 2009 NORIS, Inc. All Rights Reserved.\r\n";
		ret += "This code is designed by NORIS\r\n";
		ret += "License information is http://noris.example/fstyleweb/license.htm\r\n";
		ret += " \r\n";
		ret += "본 코드는 NORIS 에서 제작되었으며 모든 저작권은 NORIS 에 있습니다.\r\n";
		ret += "본 코드에 대한 사용 문의는 http://noris.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
		ret += "***************************************************************************************\r\n";
		return ret;
	}

	/**
	 * Converts the banner to HTML line breaks.
	 */
	public static String getLicenseHTML() {
		return getLicense().replace("\r", "").replace("\n", "<br>");
	}
}
