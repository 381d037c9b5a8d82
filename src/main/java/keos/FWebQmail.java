package keos;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public class FWebQmail 
{
	public String qmailAdmin(String ip, String cmd, String domain, String id, String pw, String quota)
	{ 
		// the values go in a POST body, so the password is not part of the address (nor of a log of addresses)
		return new FWebRss().excutePost( "http://"+ip+":8080/plugins/qmail/qmail.jsp",
			FWebDoc.reqEx("cmd",cmd)+
			"&"+FWebDoc.reqEx("domain",domain)+
			"&"+FWebDoc.reqEx("id",id)+
			"&"+FWebDoc.reqEx("pw",pw)+
			"&"+FWebDoc.reqEx("quota",quota), "utf-8"
		);
	}//String qmailAdmin(String ip, String cmd, String domain, String id, String pw, String quota)
	
	// 계정관리 함수
	public void qmailAdmin( String serverPath, HttpServletRequest request, JspWriter out ) throws ServletException,IOException
	{
		String cmd =  FWebDoc.reqEx( request, "cmd" );
		if ( cmd.equals("adduser") )
		{
			String id = FWebDoc.reqEx( request, "id" );
			String pw = FWebDoc.reqEx( request, "pw" );
			if ( id.length() > 2 )
			if ( pw.length() > 0 )
			{
				String[] args = new String[]{ (serverPath+"/vadduser"), id, pw };
				out.print(FWebFile.system( args ));
			}//if ( pw.length() > 0 )
		}//if ( cmd.equals("adduser") )
		else if ( cmd.equals("passwd") )
		{
			String id = FWebDoc.reqEx( request, "id" );
			String pw = FWebDoc.reqEx( request, "pw" );
			if ( id.length() > 2 )
			if ( pw.length() > 0 )
			{
				String[] args = new String[]{ (serverPath+"/vpasswd"), id, pw };
				out.print(FWebFile.system( args ));
			}//if ( pw.length() > 0 )
		}//else if ( cmd.equals("passwd") )		
		else if ( cmd.equals("deluser") )
		{
			String id = FWebDoc.reqEx( request, "id" );
			if ( id.length() > 2 )
			{
				String[] args = new String[]{ (serverPath+"/vdeluser"), id };
				out.print(FWebFile.system( args ));
			}//if ( id.length() > 2 )
		}//else if ( cmd.equals("deluser") )		
		else if ( cmd.equals("setuserquota") )
		{
			String id = FWebDoc.reqEx( request, "id" );
			String quota = FWebDoc.reqEx( request, "quota" );
			if ( id.length() > 2 )
			if ( quota.length() > 1 )
			{
				String[] args = new String[]{ (serverPath+"/vsetuserquota"), id, quota };
				out.print(FWebFile.system( args ));
			}//if ( quota.length() > 1 )
		}//else if ( cmd.equals("setuserquota") )	
		else if ( cmd.equals("adddomain") )
		{
			String domainName = FWebDoc.reqEx( request, "domain" );
			String pw = FWebDoc.reqEx( request, "pw" );
			if ( domainName.length() > 5 )
			if ( pw.length() > 0 )
			{
				String[] args = new String[]{ (serverPath+"/vadddomain"), domainName, pw };
				out.print(FWebFile.system( args ));
			}//if ( pw.length() > 0 )
		}//else if ( cmd.equals("adddomain") )
		else if ( cmd.equals("deldomain") )
		{
			String domainName = FWebDoc.reqEx( request, "domain" );
			if ( domainName.length() > 5 )
			{
				String[] args = new String[]{ (serverPath+"/vdeldomain"), domainName };
				out.print(FWebFile.system( args ));
			}//if ( domainName.length() > 5 )
		}//else if ( cmd.equals("deldomain") )
		else if ( cmd.equals("deldomainforce") ) // 관련 모든 내용 삭제
		{
			String domainName = FWebDoc.reqEx( request, "domain" );
			if ( domainName.length() > 5 )
			{
				String[] args = new String[]{ (serverPath+"/vdeldomain"), "-f", domainName };
				out.print(FWebFile.system( args ));
			}//if ( domainName.length() > 5 )
		}//else if ( cmd.equals("deldomainforce") )
		
	}//qmailAdmin(...

	public String getLicense()
	{
		String s = "";
		s += "****************************************************************************************\r\n";
		s += "License of the FStyleWeb Java Library\r\n";
		s += "****************************************************************************************\r\n";
		s += "Source Name : FWebQmail.java\r\n";
		s += "Version : 1.5 (2013.10.22)\r\n";		
		s += " \r\n";
		s += "Copyright (C) 2013 Sample Soft, Inc. All Rights Reserved.\r\n";
		s += "This code is designed by Sample Soft\r\n";
		s += "License information is http://vendor.example/fstyleweb/license.htm\r\n";
		s += " \r\n";
		s += "***************************************************************************************\r\n";
		return s;
	}//String getLicense()

	public String getLicenseHTML()
	{
		return getLicense().replace("\r", "" ).replace("\n", "<br>");
	}//String getLicenseHTML()
	
}//class FWebQmail
