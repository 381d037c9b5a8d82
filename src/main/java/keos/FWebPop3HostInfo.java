/*
 * Loads POP3 connection settings from a plain-text file of up to six lines in a given directory
 * into public fields, or resets those fields to defaults. getPop3HostInfo returns null when the
 * file is absent; otherwise it resets every field through initPop3HostInfo and fills host, port,
 * user, password, SSL and delete flags in line order. loaded becomes true only when the first four
 * lines pass their length checks.
 */
package keos;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class FWebPop3HostInfo
{
	public FWebPop3HostInfo()
	{
		initPop3HostInfo();
	}//FWebPop3HostInfo() Constructer

	public FWebPop3HostInfo(String path)
	{
		getPop3HostInfo( path );
	}//FWebPop3HostInfo(String path) Constructer

	public String host = "";	
	public int port = 110;	
	public String user = "";
	public String pass = "";
	public boolean ssl = false;
	public boolean del = true;
	public boolean loaded = false;
	
	public void initPop3HostInfo()
	{
		host = "";
		port = 110;
		user = "";
		pass = "";
		ssl = false;
		del = true;
		loaded = false;		
	}//void initPop3HostInfo() 
	
	public FWebPop3HostInfo getPop3HostInfo( String path )
	{
		FWebPop3HostInfo p = null;
		// Cleared before the existence check, so a missing file leaves loaded false while the
		// other fields keep their earlier values.
		loaded = false;
		// 파일 읽기
		String infoPath = path+"\\.fsweb.mail.pop3.info";
		// The backslash join is turned into forward slashes, e.g. "C:\data" becomes
		// "C:/data/.fsweb.mail.pop3.info".
		File file = new File( infoPath.replace("\\", "/") );
		if ( !file.exists() ) return p;
		
		p = this;
		p.initPop3HostInfo();
		
		FileReader fr = null;
		try
		{
			fr = new FileReader( infoPath.replace("\\", "/") );
			BufferedReader br = new BufferedReader(fr);
			String s=null;
			int i = 0;
			// Counts the first four lines that are long enough. Host, port and user need more than
			// one character and the password at least one, so a port line of "9" leaves loaded
			// false.
			int lc = 0;
			while((s = br.readLine()) != null) 
			{
				if ( i == 0 ) 
				{ 
					p.host = s; 
					if ( s.length() > 1 ) {lc++;}
				}
				else if ( i == 1 ) 
				{ 
					// A non-numeric port throws, which ends reading through the empty catch with
					// later fields at their defaults and loaded still false.
					p.port = Integer.parseInt(s); 
					if ( s.length() > 1 ) {lc++;}
				}
				else if ( i == 2 ) 
				{ 
					p.user = s; 
					if ( s.length() > 1 ) {lc++;}
				}
				else if ( i == 3 ) 
				{ 
					p.pass = s; 
					if ( s.length() > 0 ) {lc++;}
					if ( lc > 3 ) {loaded=true;}
				}
				else if ( i == 4 ) 
				{ 
					// A fifth line beginning with "ssl" or "true", in any case, turns SSL on.
					if ( s.toLowerCase().startsWith("ssl") || s.toLowerCase().startsWith("true") )
						p.ssl = true;
					else p.ssl = false;
				}
				else if ( i == 5 ) 
				{ 
					// Only a sixth line beginning with "true" keeps deletion on; a file with fewer
					// lines keeps the default true.
					if ( s.toLowerCase().startsWith("true") )
						p.del = true;
					else p.del = false;
				}			
				
				i++;
				// Lines after the sixth are ignored.
				if ( i == 6 ) break;
			}//while
			br.close();
		}// try
		catch(Exception e){ } 
		finally
		{
			try{ if ( fr != null ) {fr.close();} }catch(Exception e){ }
		}
		
		return p;
	}//FWebPop3HostInfo getPop3HostInfo( String path )

	public String getLicense()
	{
		String s = "";
		s += "****************************************************************************************\r\n";
		s += "License of the FStyleWeb Java Library\r\n";
		s += "****************************************************************************************\r\n";
		s += "Source Name : FWebPop3HostInfo.java\r\n";
		s += "Version : 1.0 (2009.07.29)\r\n";		
		s += " \r\n";
		s += "Copyright (C) 2009 Sample Soft, Inc. All Rights Reserved.\r\n";
		s += "This code is designed by Sample Soft\r\n";
		s += "License information is http://vendor.example/fstyleweb/license.htm\r\n";
		s += " \r\n";
		s += "본 코드는 Sample Soft 에서 제작되었으며 모든 저작권은 Sample Soft 에 있습니다.\r\n";
		s += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
		s += "***************************************************************************************\r\n";
		return s;
	}//String getLicense()

	public String getLicenseHTML()
	{
		return getLicense().replace("\r", "" ).replace("\n", "<br>");
	}//String getLicenseHTML()

}//class FWebPop3HostInfo
