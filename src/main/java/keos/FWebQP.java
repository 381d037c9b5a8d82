/*
 * Decodes quoted-printable text. decode copies plain text through and gathers each run of
 * consecutive =XX escapes into one byte sequence, then turns it into characters with the given
 * charset. decodeStreamToFile reads lines up to an end marker, joins soft-broken lines, decodes
 * them with the platform charset and writes each to a file with CRLF.
 */
package keos;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;

public class FWebQP 
{
	public static String decode( String orgText, String charset ) 
	{			
		String rst = "";
		// An iso-8859-1 label is decoded as euc-kr instead.
		if ( charset != null ) { if ( charset.equals("iso-8859-1") ) charset = "euc-kr"; }
		String codes = "";
		String txt = orgText;
		int pos = txt.indexOf("=");
		while ( pos >= 0 )
		{
			rst += txt.substring(0, pos);
			// Starts below pos so that, if no valid escape follows, pos2 < pos marks a bare '='.
			int pos2 = pos - 3;
			int i = pos;
			while ( i < txt.length() )
			{
				// Steps three characters at a time while each step is '=' plus two hex digits. For
				// "=C3=A9x", pos2 ends on the second '=' and the run is "C3A9".
				if ( txt.charAt(i) == '=' && i+2 < txt.length() && Character.digit(txt.charAt(i+1),16) >= 0 && Character.digit(txt.charAt(i+2),16) >= 0 ) pos2 = i;
				else break;
				i += 3;
			}//while
			if ( pos2 < pos )
			{
				int skip = 1;
				// A soft line break ("=\r\n" or "=\n") is dropped. Any other bare '=' is kept,
				// unless it is the final character.
				if ( txt.startsWith("=\r\n", pos) ) skip = 3;
				else if ( txt.startsWith("=\n", pos) ) skip = 2;
				else if ( pos+1 < txt.length() ) rst += "=";
				txt = txt.substring( pos+skip );
				pos = txt.indexOf("=");
				continue;
			}//if ( pos2 < pos )
			String txt2 = txt.substring( pos, pos2+3 ).replace("=", "");
			BigInteger b = new BigInteger(txt2,16);			
			txt2 = "";
			if ( charset == null ) txt2 = new String(b.toByteArray());
			else
			{
				try{ txt2 = new String(b.toByteArray(),charset); }
				catch(Exception e) { txt2 = new String(b.toByteArray()); }
			}
			if ( txt2.length() > 0 ) 
			{
				// BigInteger adds a leading zero sign byte when the run starts at 0x80 or above,
				// and that zero is stripped here. An '_' just before such a run becomes a space.
				if ( txt2.charAt(0) == 0x0 ) 
				{ 
					txt2 = txt2.substring(1);
					pos = rst.length()-1;
					if ( pos >= 0 ) 
					{
						if ( rst.charAt(pos) == '_' )
							rst = rst.substring( 0, pos ) + " ";
					}//if (...
				}//if (...
				rst = rst.concat( txt2 );
			}//if ( txt2.length() > 0 ) 
			txt = txt.substring( pos2+3 );
			if ( txt == null ) txt = "";
			pos = txt.indexOf("=");
		}//while
		rst = rst.concat( txt );
		return rst;
	}//String decode( String orgText, String charset )
	
	public static String decodeStreamToFile(BufferedReader br, String path, String endTag) throws IOException
	{
		String s = null;
		BufferedOutputStream ofile = null;
		// The output file is created or truncated before reading starts.
		ofile = new BufferedOutputStream (new FileOutputStream(path.replace("\\", "/")));
		try
		{
			while ((s = br.readLine()) != null) 
			{
				if ( s.startsWith(endTag) ) { break; }
				String resp = "";
				if ( s.length() > 0 ) 
				{
					// A trailing '=' joins the next line. Joining stops at end of input or an
					// empty line.
					while ( s.endsWith("=") )
					{
						s = s.substring( 0, s.length()-1 );
						String s2 = br.readLine();
						if ( s2 == null || s2.length() <= 0 ) break;
						s += s2;						
					}//while
					// If decoding throws, the raw line is written.
					try{ resp = FWebQP.decode( s, null ); }catch(Exception e){ resp = s; }
				}//if ( s.length() > 0 ) 
				else resp = s;
				
				ofile.write(( resp+"\r\n" ).getBytes());
				ofile.flush();

			}//while ((s = br.readLine()) != null) 
		}//try
		finally{ if ( ofile != null ) ofile.close(); }
		
		// Returns the line that matched endTag, or null if the input ran out first.
		return s;
	}//String decodeStreamToFile(BufferedReader br, String path, String endTag)	

	public static String getLicense()
	{
		String s = "";
		s += "****************************************************************************************\r\n";
		s += "License of the FStyleWeb Java Library\r\n";
		s += "****************************************************************************************\r\n";
		s += "Source Name : FWebQP.java\r\n";
		s += "Version : 1.0 (2009.09.02)\r\n";		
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

	public static String getLicenseHTML()
	{
		return getLicense().replace("\r", "" ).replace("\n", "<br>");
	}//String getLicenseHTML()	
	
}//class FWebQP
