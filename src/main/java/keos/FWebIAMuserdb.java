/*
 * Loads user rows from a JDBC database into userList, then drives file-system and page output from
 * that list: per-user folders, per-user info files, name directories, symbolic links to a
 * department share, and HTML table rows. loadDB has to run first, because userList starts null and
 * every make and print method walks it. Each database method opens its own connection through
 * DriverManager and closes it before returning; a failure yields null or false instead of an
 * exception. rootname, FuserDataBasePath, dept_path and sharedPath must be set before the folder
 * and link methods are called.
 */
package keos;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspWriter;

/**
FStyleWeb Server와 IAM 데이타베이스간의 동기화를 위한 IAM데이터 Database를 위한 클래스.
*/
public class FWebIAMuserdb
{
	/**
	 * When true, exceptions caught in getString and loadDB print their stack trace; otherwise they
	 * are dropped silently.
	 */
	public boolean FisDebugMode = false;
	public String dbClass;
	public String dbURL;
	public String dbID;
	public String dbPW;

	/**
	 * Table read by loadDB; it is replaced only when loadDB gets a non-null table name, so passing
	 * null reuses the previous one.
	 */
	public String dbTbl;
	/**
	FStyleWeb의 DocRoot경로를 적는다. 필요하면.
	*/
	public String sharedPath;
	/**
	선택한 부서 경로를 지정해 둔다.
	*/
	public String dept_path;
	/**
	루트명을 지정해 둔다.
	*/
	public String rootname;
	/**
	사용자 폴더가 위치할 상대경로 FuserDataBasePath를 지정해 둔다.
	*/
	public String FuserDataBasePath;
	/**
	사용자의 소속정보를 읽을 때 DB 테이블간의 관계성을 통해서 읽어야 하는 경우 사용하는 조건이다.
	*/
	public String FIAMuserwhere = null;

	/**
	DB로 부터 읽어들인 사용자 정보를 FWebIAMuser 객체의 형태로 관리하고 있는 리스트 객체.
	*/
	public ArrayList<FWebIAMuser> userList = null;


	/**
	 * Stores only the driver class name, URL and credentials; no connection is opened until a
	 * query method runs.
	 */
	public FWebIAMuserdb(String dbClass,String dbURL,String dbID,String dbPW)
	{
		this.dbClass	= dbClass;
		this.dbURL		= dbURL;
		this.dbID			= dbID;
		this.dbPW			= dbPW;
	}

	/**
	 * Selects the given columns from dbtable under the where text and returns all rows as one
	 * string, columns joined by '|' and rows by a tab: columns {"a","b"} with rows (1,x) and (2,y)
	 * give "1|x\t2|y". Null values become "" and every value is trimmed.
	 */
	public String getString(String[] columns,String dbtable,String where,String orderby)
	{
		String results=null;

		Connection conn = null;
	    try
		{
	    	Class.forName(dbClass);
	    	conn = DriverManager.getConnection(dbURL,dbID,dbPW);

			String collist = "";
			for(int ii=0;ii<columns.length;ii++)
			{
				if(ii==0)
				{
					collist += columns[ii];
				}
				else
				{
					collist += ","+columns[ii];
				}
			}
			// FIAMuserwhere is appended right after the caller's condition with only a space
			// between them, so it has to read as a continuation of that condition.
			String sqlstr = "select "+collist+" from `"+dbtable+"` where "+where+" "+((FIAMuserwhere!=null)?FIAMuserwhere:"");

			if(orderby!=null)
			{
				sqlstr += " order by "+orderby;
			}

	    	PreparedStatement pstmt = conn.prepareStatement(sqlstr);
	    	ResultSet rs = pstmt.executeQuery();
	    	if(rs != null)
	    	{
	        	while (rs.next())
		        {
	        		// 한 행의 컬럼값은 '|', 행 사이는 '\t'로 구분한다.
	        		String rowdata="";
	        		for(int ii=0;ii<columns.length;ii++)
		        	{
		        		String columnval = rs.getString(columns[ii]);
		        		if(columnval==null) columnval = "";
		        		columnval = columnval.trim();

		        		if(ii==0)
		        		{
		        			rowdata += columnval;
		        		}
		        		else
		        		{
		        			rowdata += "|"+columnval;
		        		}
		        	}

		        	// results stays null until the first row, so an empty result set returns null,
		        	// the same as a failure.
		        	if(results==null)
		        	{
		        		results=rowdata;

		        	}
		        	else
		        	{
		        		results=results+"\t"+rowdata;
		        	}
		        }
	    	}
	    	rs.close();
			pstmt.close();

		}
	    catch (Exception e)
	    {
	    	if(FisDebugMode) e.printStackTrace();
	    	results = null;
	    }
	    // Closing sits in its own try so it runs after both success and failure; if getConnection
	    // threw, conn is null and the resulting exception is swallowed.
	    try{conn.close();}catch (Exception e){}

	    return results;
	}

	/**
	 * Rebuilds userList from a fixed column list, ordered by ex_user_class then name. Returns
	 * false on any exception, including a failed close, and in that case empties userList so no
	 * partially read users remain.
	 */
	public boolean loadDB(String dbtable,String where)
	{
		boolean results = true;
		userList = new ArrayList<FWebIAMuser>();
		if(dbtable!=null){this.dbTbl=dbtable;}
		Connection conn = null;
	    try
		{
	    	Class.forName(dbClass);
	    	conn = DriverManager.getConnection(dbURL,dbID,dbPW);
	    	PreparedStatement pstmt = conn.prepareStatement("select dept_cd,login_id,name,status,pwd,email,hired_dt,ex_user_class from `"+dbTbl+"` where "+where+" "+((FIAMuserwhere!=null)?FIAMuserwhere:"")+" order by ex_user_class,name");

	    	ResultSet rs = pstmt.executeQuery();
	    	if(rs != null)
	    	{
	        	while (rs.next())
		        {
	        		String dept_cd = rs.getString("dept_cd");
	        		String login_id = rs.getString("login_id");
	        		String name = rs.getString("name");
	        		String status = rs.getString("status");
	        		String pwd = rs.getString("pwd");
	        		if(pwd==null) pwd = "";
	        		String email = rs.getString("email");
	        		if(email==null) email = "";
	        		String hired_dt = rs.getString("hired_dt");
	        		if(hired_dt==null) hired_dt="";
	        		String ex_user_class = rs.getString("ex_user_class");
	        		if(ex_user_class==null) ex_user_class="";

	        		// A row missing dept_cd, login_id, name or status is skipped; the optional
	        		// columns were already defaulted to "".
	        		if( dept_cd==null || login_id==null || name==null || status==null)
		        	{
		        	}
	        		else
	        		{
	        			FWebIAMuser iamuser = new FWebIAMuser();

	        			iamuser.dept_cd = dept_cd.trim();
	        			// The id is trimmed and lowercased, so every path later built from it uses
	        			// the lowercase form.
	        			iamuser.id = login_id.trim().toLowerCase();
	        			iamuser.name = name.trim();
	        			iamuser.status = status.trim();
	        			iamuser.pwd = pwd.trim();
	        			iamuser.email = email.trim();
	        			iamuser.hired_dt = hired_dt.trim();
	        			iamuser.ex_user_class = ex_user_class.trim();

	        			userList.add(iamuser);
	        		}
		        }
	    	}
	    	rs.close();
			pstmt.close();
		}
	    catch (Exception e)
	    {
	    	if(FisDebugMode) e.printStackTrace();
	    	results = false;
	    }
	    // A failure while closing also marks the load as failed.
	    try{conn.close();}catch (Exception e){results = false;}

	    if(results==false) userList = new ArrayList<FWebIAMuser>();

	    return results;
	}


	/**
	 * Builds each user's root path from rootname, FuserDataBasePath and id, turns backslashes into
	 * slashes, and counts the users for which mkDirsPath returns true.
	 */
	public int makeUserFolder()
	{
		int results=0;
		for(int ii=0;ii<userList.size();ii++)
		{
			FWebIAMuser iamuser = userList.get(ii);
			if(FWebFile.mkDirsPath(FWebFile.getRootPath(this.rootname, this.FuserDataBasePath,iamuser.id).replace("\\","/")))
			{
				results++;
			}
		}

		return results;
	}

	public int makeUserInfo()
	{
		int results=0;
		FWebMgr mgr = new FWebMgr();

		for(int ii=0;ii<userList.size();ii++)
		{
			FWebIAMuser iamuser = userList.get(ii);
			String fswebuserpw = this.FuserDataBasePath + "\\" + iamuser.id + "\\" + ".fsweb.pw";

			File fswebuserpwFile = new File(fswebuserpw.replace("\\", "/"));
			if(!fswebuserpwFile.exists())
			{
				mgr.setUserName(this.FuserDataBasePath,iamuser.id,iamuser.name);
				mgr.setUserEmail(this.FuserDataBasePath,iamuser.id,iamuser.email);
				mgr.setSiteUserPW(this.FuserDataBasePath,iamuser.id,"",iamuser.pwd,"");	//원래 DB에 있는 패스워드로 동기화
				// Every user in the list gets the same dept_path.
				mgr.setUserDiv(this.FuserDataBasePath,iamuser.id,dept_path);

				results++;
			}
		}

		return results;
	}

	/**
	 * Creates pathlocation, then one subdirectory per user named after the display name with '/'
	 * and '\' turned into '_', so "A/B" becomes the single level "A_B"; users who share a name
	 * share a directory.
	 */
	public void makeUserNameDir(String pathlocation)
	{
		FWebFile.mkDirsPath(FWebCommon.FgetFileNameToString(pathlocation));
		for(int ii=0;ii<userList.size();ii++)
		{
			FWebIAMuser iamuser = userList.get(ii);
			FWebFile.mkDirsPath(FWebCommon.FgetFileNameToString(pathlocation+"/"+iamuser.name.replace("/","_").replace("\\","_")));
		}
	}

	/**
	 * For each user, links the user's root path into sharedPath plus the directory derived from
	 * dept_path (with "//" collapsed), using a link name made from userNameDirPath with separators
	 * replaced by '_'. The same link name is used for every user. Counts the calls that return a
	 * non-null path.
	 */
	public int makeSymShareFolder(String userNameDirPath)
	{
		int results=0;

		for(int ii=0;ii<userList.size();ii++)
		{
			FWebIAMuser iamuser = userList.get(ii);

			String sPath = FWebFile.makeSymbolicLinkedFile(FWebFile.getRootPath(this.rootname, this.FuserDataBasePath,iamuser.id).replace("\\","/"),FWebCommon.FgetFileNameToString((this.sharedPath+"/"+FWebCommon.deptTodir(this.dept_path)).replace("//","/")),FWebCommon.FgetFileNameToString(userNameDirPath.replace("/","_").replace("\\","_")),10);
			if( sPath!=null ) results++;
		}

		return results;
	}

	public int printOutList(JspWriter out) throws ServletException, IOException
	{
		int results=0;

		for(int ii=0;ii<userList.size();ii++)
		{
			FWebIAMuser iamuser = userList.get(ii);

			String hired_dt = iamuser.hired_dt;
			// Only an eight-character value is reformatted, split 4/2/2, so "YYYYMMDD" becomes
			// "YYYY/MM/DD"; any other length is shown unchanged.
			if( iamuser.hired_dt.length()==8 )
			{
				String yymmdd_yyyy = iamuser.hired_dt.substring(0,4);
				String yymmdd_mm = iamuser.hired_dt.substring(4,6);
				String yymmdd_dd = iamuser.hired_dt.substring(6,8);
				hired_dt = yymmdd_yyyy+"/"+yymmdd_mm+"/"+yymmdd_dd;
			}
			// The _cd, _id, _nm, _cl and _status attributes carry the user's fields for the page's
			// click and hover handlers; each value is passed through FStringTextToHTML first.
			out.print("<tr title='"+FWebCommon.FStringTextToHTML(iamuser.id)+" ("+FWebCommon.FStringTextToHTML(hired_dt)+")'_cd='"+FWebCommon.FStringTextToHTML(iamuser.dept_cd)+"' _id='"+FWebCommon.FStringTextToHTML(iamuser.id)+"' _nm='"+FWebCommon.FStringTextToHTML(iamuser.name)+"' _cl='"+FWebCommon.FStringTextToHTML(iamuser.ex_user_class)+"' _status='"+FWebCommon.FStringTextToHTML(iamuser.status)+"' onmouseover='onMouseOverTR(this)' onmouseout='onMouseOutTR(this)' onclick='onClickUser(this,event)' style='cursor:pointer'>");
			out.print("<td width=22 height=20 style='padding-left:3px'>");
			// The status value picks the icon, for example status "A" gives
			// dialog/images/tree.user.A.gif.
			out.print("<img src='dialog/images/tree.user."+FWebCommon.FStringTextToHTML(iamuser.status)+".gif'>");
			out.print("</td>");
			out.print("<td style='padding-left:3px'>" );
			out.print(FWebCommon.FStringTextToHTML(iamuser.name)+" ("+FWebCommon.FStringTextToHTML(iamuser.ex_user_class)+")");
			out.print("</td>" );
			out.print("</tr>" );
			results++;
		}

		return results;
	}

	/**
	 * Returns a fixed notice of lines that each end in CRLF.
	 */
	public String getLicense()
	{
		String licenseStr = "";
			licenseStr += "****************************************************************************************\r\n";
			licenseStr += "License of the FStyleWeb Java Library\r\n";	//라이브러리 종류 명시
			licenseStr += "****************************************************************************************\r\n";
			licenseStr += "Source Name : FWebIAMuserdb.java\r\n";		//소스 이름명시
			licenseStr += "Version : 1.5 (2012.12.02)\r\n";	//버전
			licenseStr += " \r\n";
			licenseStr += "Copyright (C) 2009-2012 Acme Soft, Inc. All Rights Reserved.\r\n";	//저작권
			licenseStr += "This code is designed by Acme Soft\r\n";	//설계자
			licenseStr += "License information is http://vendor.example/fstyleweb/license.htm\r\n";	//라이선스 정보
			licenseStr += " \r\n";
			licenseStr += "본 코드는 Acme Soft 에서 제작되었으며 모든 저작권은 Acme Soft 에 있습니다.\r\n";
			licenseStr += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
			licenseStr += "***************************************************************************************\r\n";
		return licenseStr;
	}

	/**
	 * Drops CR and turns each LF into <br> so the notice shows on a web page.
	 */
	public String getLicenseHTML()
	{
		return getLicense().replace("\r","").replace("\n","<br>");
	}

}
