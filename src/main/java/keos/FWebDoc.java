/*
 * Static helpers for a servlet/JSP web file manager. They read plain, Base64 and quoted-printable
 * files and write them to a response or JSP writer, and turn plain text into HTML with linked URLs
 * and mail addresses. Request handlers copy, move, delete and save files, cache RSS feeds, read
 * shared-link records and render mail headers, answering with "|"- or "/"-separated strings that
 * client script reads by position. Request values pass through getReq, which decodes them as the
 * request-wide "enc" parameter says. Paths are built with backslashes and turned into forward
 * slashes just before File or FileReader opens them. Most methods catch exceptions, print the
 * stack trace and fall back to false, null, "" or no output.
 */
package keos;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

/**
 * Every member is static and the only field is a constant, so calls share no state and need no
 * instance.
 */
public class FWebDoc
{
	/**
	 * Number of numbered caption slots that printAlbumText probes (indices 0 to 255); it is also
	 * passed to FWebFile.getNumberedFilename as the total.
	 */
	public final static int MAXPHOTOTEXTNUMBER			= 256;
	
	/**
	 * Appends " (ownerName)" to str unless ownerName is empty or the parenthesised name already
	 * occurs after position 0. For example ("Report", "ops") gives "Report (ops)", and a second
	 * call on that result returns it unchanged.
	 */
	public static String getStringOwnerNameAdded(String str, String ownerName)
	{
		if(ownerName.length()==0)
		{
			return str;
		}
		
		String ownerNameStr = "(" + ownerName + ")";
		// The test is > 0, not >= 0, so a str that starts with the parenthesised name gets it
		// appended once more.
		if(str.indexOf(ownerNameStr)>0)
		{
			return str;
		}
		
		return ( str + " " + ownerNameStr );
	}
	
	/**
	 * Counts n iterations, sleeping 30 ms in each, stores the count as decimal text in ostr[0] and
	 * returns it. n = 3 takes about 90 ms and yields 3 and "3"; a non-positive n yields 0. ostr
	 * needs at least one element.
	 */
	public static int cnt1(String[] ostr, int n)
	{
		int ncount		= 0;
		int i;
		
		for(i=0;i<n;i++)
		{
			try
			{
				// An interrupt during the pause is swallowed, so the loop always runs all n
				// iterations.
				Thread.sleep(30);
			}
			catch(InterruptedException e)
			{
			}
			ncount++;
		}
		
		ostr[0] = Integer.toString(ncount);
		
		return ncount;
	}
	
	/**
	 * Appends body to the file, because FileWriter is opened in append mode, so repeated calls add
	 * text and a missing file is created. The text is written in the platform default charset. An
	 * IOException is printed and not rethrown.
	 */
	public static void makeTextFile(String fullFilePathName, String body)
	{
		FileWriter fw					= null;
		try
		{
			char buffer[]  			= new char[body.length()];
			body.getChars(0, body.length(), buffer, 0);
			fullFilePathName 		= fullFilePathName.replace("\\", "/");
			// Backslashes become slashes so that paths built with Windows separators also open on
			// Unix-style systems.
			fw 						= new FileWriter(fullFilePathName, true);
			fw.write(buffer);
			fw.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the whole file rootPath\[subPath\]docPathName as one string. readLine strips line
	 * terminators and the lines are joined with nothing between them, so lines "ab" and "cd" give
	 * "abcd". A missing file gives ""; a read error gives whatever was collected before it.
	 */
	public static String getDoc(String rootPath, String subPath, String docPathName)
	{
		String docStr			= "";
		String docPath			= "";
		FileReader fr			= null;
		try
		{
			// With an empty subPath the middle segment is left out, so no empty path element
			// appears between the separators.
			if( subPath == "" )
			{
				docPath = rootPath + "\\" + docPathName;
			}
			else
			{
				docPath = rootPath + "\\" + subPath + "\\" + docPathName;
			}
			
			if(!FWebFile.existsFile(docPath))
			{
				docStr 			= "";
				return docStr;
			}
			
			// FileReader decodes with the platform default charset; the methods further down that
			// take a charset use FWebFile.openInputStreamReader instead.
			fr 				= new FileReader(docPath.replace("\\", "/"));
			BufferedReader br 		= new BufferedReader(fr);
			String line 			= null;
			
			while ( ( line = br.readLine() ) != null )
			{
				docStr += line;
			}
			
			br.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// On the early return for a missing file fr is still null, so close throws a
			// NullPointerException that the empty catch absorbs; the returned value is not
			// affected.
			try
			{
				fr.close();
			}
			catch(Exception e)
			{
			}
		}
		
		return docStr;
	}
	
	/**
	 * Streams the same file as getDoc to the servlet response writer, one println per line, so
	 * line structure is kept. A missing file writes nothing.
	 */
	public static void printDoc(String rootPath, String subPath, String docPathName, HttpServletRequest request, HttpServletResponse response 
		)  throws ServletException, IOException
	{
		String docPath			= "";
		// The writer is fetched before the existence check; under the Servlet API, getOutputStream
		// on this response then fails even when nothing was written.
		PrintWriter out			= response.getWriter();
		FileReader fr			= null;
		try
		{
			if( subPath == "" )
			{
				docPath = rootPath + "\\" + docPathName;
			}
			else
			{
				docPath = rootPath + "\\" + subPath + "\\" + docPathName;
			}
			
			if(!FWebFile.existsFile(docPath))
			{
				return;
			}
			
			fr 				= new FileReader(docPath.replace("\\", "/"));
			BufferedReader br 		= new BufferedReader(fr);
			String line 			= null;
			
			while ( ( line = br.readLine() ) != null )
			{
				out.println(line);
			}
			
			br.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				fr.close();
			}
			catch(Exception e)
			{
			}
		}
	}
	
	/**
	 * Full-path form of the streaming printer above, with the same missing-file and error
	 * handling.
	 */
	public static void printDoc(String docPath, HttpServletResponse response )  throws ServletException, IOException
	{
		PrintWriter out			= response.getWriter();
		FileReader fr			= null;
		try
		{
			if(!FWebFile.existsFile(docPath))
			{
				return;
			}
			
			fr 				= new FileReader(docPath.replace("\\", "/"));
			BufferedReader br 		= new BufferedReader(fr);
			String line 			= null;
			
			while ( ( line = br.readLine() ) != null )
			{
				out.println(line);
			}
			
			br.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				fr.close();
			}
			catch(Exception e)
			{
			}
		}
	}
	
	/**
	 * Writes each line of docPath to the JSP writer. When crlfDocPathName is non-null it is
	 * printed between consecutive lines only: a three-line file with "<br>" gives line1, <br>,
	 * line2, <br>, line3, with no separator after the last line. Each separator is printed with
	 * println, so it takes its own output line.
	 */
	public static void printDoc(String docPath, JspWriter out, String crlfDocPathName )
	{
		FileReader fr			= null;
		try
		{
			if(!FWebFile.existsFile(docPath))
			{
				return;
			}
			
			fr 				= new FileReader(docPath.replace("\\", "/"));
			BufferedReader br 		= new BufferedReader(fr);
			String line 			= null;
			// skipCRLF is false only until the first line has been printed, which keeps the
			// separator off the top of the output.
			boolean skipCRLF 		= false;
			
			while ( ( line = br.readLine() ) != null )
			{
				if( crlfDocPathName != null )
				{
					if( skipCRLF )
					{
						out.println( crlfDocPathName );
					}
				}
				out.println( line );
				skipCRLF = true;
			}
			
			br.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				fr.close();
			}
			catch(Exception e)
			{
			}
		}
	}
	
	/**
	 * Caption printer with the same between-lines separator rule, but it opens the file through
	 * FWebFile.openInputStreamReader with an explicit charset. It returns true only if at least
	 * one line was written, so a missing path, a directory, a reader that cannot be opened and an
	 * empty file all return false.
	 */
	public static boolean printDocAlbumTxt(String docPath, String charset, String crlfDocPathName, JspWriter out )
	{
		boolean retStatus		= false;
		File f				= null;
		
		f = new File(docPath.replace("\\", "/"));
		if(! f.exists() || !f.isFile())
		{
			return retStatus;
		}

		InputStreamReader isr			= null;
		try
		{
			// A null reader means the charset could not be used; this path returns false without
			// touching the output.
			isr = FWebFile.openInputStreamReader(docPath, charset);
			if( isr == null )
			{
				return retStatus;
			}
			
			BufferedReader br 		= new BufferedReader(isr);
			String line 			= null;
			boolean skipCRLF 		= false;
			
			while ( ( line = br.readLine() ) != null )
			{
				if( crlfDocPathName != null )
				{
					if( skipCRLF )
					{
						out.println( crlfDocPathName );
					}
				}
				out.println( line );
				skipCRLF = true;
				retStatus = true;
			}
			
			br.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if( isr != null )
				{
					isr.close();
				}
			}
			catch(Exception e)
			{
			}
		}

		return retStatus;
	}

	/**
	 * Probes the numbered caption files 0 to 255 derived from albumPath. For each one present it
	 * writes a "[FSWEB.ALBUM.PHOTOTEXT][NUM:i]" marker, the text with lines joined by crlfPath,
	 * and the file name between <F_FILENAME_> and <F_FILENAME_END_>. It returns how many caption
	 * files were found; a missing albumPath returns 0 without probing.
	 */
	public static int printAlbumText(String albumPath, JspWriter out, String crlfPath)
	{
		int imgCnt				= 0;
		String imgPathNameText	= "";
		File f					= null;

		f = new File(albumPath.replace("\\", "/"));
		if(!f.exists())
		{
			return imgCnt;
		}

		// Every slot is checked even when lower numbers are missing, so gaps in the numbering do
		// not stop the scan.
		int totalPhotoTextNumber				= MAXPHOTOTEXTNUMBER;
		for(int i=0;i<totalPhotoTextNumber;i++)
		{
			imgPathNameText			= FWebFile.getNumberedFilename(albumPath, i, totalPhotoTextNumber, "txt");
			f 				= new File(imgPathNameText.replace("\\", "/"));

			if(f.exists())
			{
				try
				{
					out.print("[FSWEB.ALBUM.PHOTOTEXT][NUM:" + Integer.toString(i)+"]");
					// Encoding is detected per file: UTF-8 when FWebCommon.isUTF8 says so, EUC-KR
					// otherwise, so one album may mix both.
					boolean isUTF8File			= FWebCommon.isUTF8(f.getAbsolutePath());
					if(isUTF8File)
					{
						printDocAlbumTxt(f.getAbsolutePath(),"UTF-8", crlfPath, out);
					}
					else
					{
						printDocAlbumTxt(f.getAbsolutePath(),"EUC-KR", crlfPath, out);
					}
					
					// The client sees marker, caption and name in that order. The count rises even
					// when printDocAlbumTxt printed nothing for an empty file.
					out.print("<F_FILENAME_>"+f.getName()+"<F_FILENAME_END_>");
					imgCnt++;
				}
				catch(Exception e)								
				{
					e.printStackTrace();
				}
			}
		}
		
		return imgCnt;
	}
	
	/**
	 * Decodes a Base64 file and writes it as a single block. The byte buffer is sized to the
	 * file's length, which the decoded payload cannot exceed because Base64 yields at most three
	 * bytes per four characters. FWebBase64.decode returns how many bytes it produced, and
	 * Arrays.copyOf trims the buffer to that count.
	 */
	public static void printDocBase64(String docPath, JspWriter out, String crlfDocPathName, String charset )
	{
		FileReader fr			= null;
		File f					= null;
		
		f = new File(docPath.replace("\\", "/"));
		
		try
		{
			if(!FWebFile.existsFile(docPath))
			{
				return;
			}
			
			fr 				= new FileReader(docPath.replace("\\", "/"));
			BufferedReader br 		= new BufferedReader(fr);
			// f.length() is the file size in bytes; files over Integer.MAX_VALUE bytes do not fit
			// the int cast.
			byte[] out_buf 			= new byte[ (int) f.length() ];

			out_buf = java.util.Arrays.copyOf(out_buf, FWebBase64.decode(br, out_buf));
			String line 			= null;
			String decodedString 		= null;
			
			// A null charset decodes with the platform default; an unknown or unsupported name
			// also falls back to the default instead of failing.
			if( charset == null )
			{
				decodedString = new String(out_buf);
			}
			else
			{
				try
				{
					decodedString = new String(out_buf, charset);
				}
				catch(Exception e)
				{
					decodedString = new String(out_buf);
				}
			}

			line = decodedString;
			if( line != null )
			{
				// With a separator, each CR becomes the separator and each LF is dropped, so
				// "a\r\nb" with "<br>" becomes "a<br>b". Text that ends lines with a bare LF comes
				// out as one run with no separators.
				if( crlfDocPathName != null )
				{
					line = line.replace("\r", crlfDocPathName).replace("\n", "");
				}
				out.println( line );
			}
			
			br.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if( fr != null )
				{
					fr.close();
				}
			}
			catch(Exception e)
			{
			}
		}
	}

	/**
	 * Form without a separator: each line is printed with its own println.
	 */
	public static void printDoc(String docPath, JspWriter out )
	{
		printDoc(docPath, out, null);
	}

	/**
	 * Decodes with the platform default charset and leaves CR and LF as they are.
	 */
	public static void printDocBase64(String docPath, JspWriter out )
	{
		printDocBase64(docPath, out, null, null);
	}
	
	/**
	 * Prints the file read as UTF-8 by FWebFile.readFile, passing "\n" as its third argument. A
	 * null result makes toString throw, and the catch prints the trace.
	 */
	public static void printDocUTF8(String docPath, JspWriter out )
	{
		StringBuffer dataSb		= FWebFile.readFile(docPath, "utf-8", "\n");
		try
		{
			out.print(dataSb.toString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The path-building wrappers from here on join rootPath, the optional subPath and the file
	 * name with backslashes exactly as getDoc does, then call the full-path overload.
	 */
	public static void printDoc(String rootPath, String subPath, String docPathName, JspWriter out )
	{
		String docPath			= "";
		if( subPath == "" )
		{
			docPath = rootPath + "\\" + docPathName;
		}
		else
		{
			docPath = rootPath + "\\" + subPath + "\\" + docPathName;
		}
		printDoc(docPath, out, null);
	}

	/**
	 * Same path building, with crlfDocPathName printed between lines.
	 */
	public static void printDoc(String rootPath, String subPath, String docPathName, JspWriter out, String crlfDocPathName)
	{
		String docPath			= "";
		if( subPath == "" )
		{
			docPath = rootPath + "\\" + docPathName;
		}
		else
		{
			docPath = rootPath + "\\" + subPath + "\\" + docPathName;
		}
		printDoc(docPath, out, crlfDocPathName);
	}

	/**
	 * Path-building form of the Base64 printer, with default charset and no CR replacement.
	 */
	public static void printDocBase64(String rootPath, String subPath, String docPathName, JspWriter out )
	{
		String docPath			= "";
		if( subPath == "" )
		{
			docPath = rootPath + "\\" + docPathName;
		}
		else
		{
			docPath = rootPath + "\\" + subPath + "\\" + docPathName;
		}
		printDocBase64(docPath, out, null, null);
	}
	
	/**
	 * Path-building Base64 form with CR replacement and default charset.
	 */
	public static void printDocBase64(String rootPath, String subPath, String docPathName, JspWriter out, String crlfDocPathName )
	{
		String docPath			= "";
		if( subPath == "" )
		{
			docPath = rootPath + "\\" + docPathName;
		}
		else
		{
			docPath = rootPath + "\\" + subPath + "\\" + docPathName;
		}
		printDocBase64(docPath, out, crlfDocPathName, null);
	}	

	/**
	 * Path-building Base64 form with both CR replacement and an explicit charset.
	 */
	public static void printDocBase64(String rootPath, String subPath, String docPathName, JspWriter out, String crlfDocPathName, String charset )
	{
		String docPath			= "";
		if( subPath == "" )
		{
			docPath = rootPath + "\\" + docPathName;
		}
		else
		{
			docPath = rootPath + "\\" + subPath + "\\" + docPathName;
		}
		printDocBase64(docPath, out, crlfDocPathName, charset);
	}
	
	/**
	 * Path-building form of the UTF-8 printer.
	 */
	public static void printDocUTF8(String rootPath, String subPath, String docPathName, JspWriter out )
	{
		String docPath			= "";
		if( subPath == "" )
		{
			docPath = rootPath + "\\" + docPathName;
		}
		else
		{
			docPath = rootPath + "\\" + subPath + "\\" + docPathName;
		}
		printDocUTF8(docPath, out);
	}

	// EMAIL DATA .
	public static String getEmailDocHeaderSection(String line, int i)
	{
		// Parses the ";"-separated header line of a stored mail body. The first field must be
		// "<@". Field i comes back as it is, or as "" when it starts with "@>". For
		// "<@;base64;utf-8;@>", i = 1 gives "base64", i = 2 gives "utf-8" and i = 3 gives "". The
		// result is null when the first field differs or there is no field i, so callers that call
		// methods on it need a well-formed header.
		String[] tokens = line.split(";");
		if(tokens.length>i)
		{
			// The "<@" check runs only after the length check, so a short line never indexes past
			// the array.
			if(tokens[0].equals("<@"))
			{
				if(tokens[i].startsWith("@>"))
				{
					return "";
				}
				else
				{
					return tokens[i];
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Prints a raw .eml file line by line, with at most 5000 lines; after that a notice is written
	 * and the rest is skipped. It returns true as soon as the reader opens, so an empty file also
	 * gives true. Unlike printDoc, the separator follows every line, including the last.
	 */
	public static boolean printEMLDoc(String docPath, String charset, String crlfDocPathName, JspWriter out)
	{
		boolean retStatus		= false;
		File f				= null;
		
		f = new File(docPath.replace("\\", "/"));
		if(! f.exists() || !f.isFile())
		{
			return retStatus;
		}
		
		InputStreamReader isr			= null;
		try
		{
			isr = FWebFile.openInputStreamReader(docPath, charset);
			if( isr == null )
			{
				return retStatus;
			}
			// Success is decided before any line is read; read errors later still leave true.
			retStatus = true;
			
			BufferedReader br 		= new BufferedReader(isr);
			String line 			= null;
			String brIndicator		= "<br>";

			int maxRecordsLimit		= 5000;
			int matchedRecords		= 0;
			
			boolean isHTML			= false;
			// The comparison uses ==. Escaping turns on only when the caller passes the literal
			// "<br>" or "<p>", which is interned and so the same instance; an equal string built
			// at runtime leaves isHTML false.
			if( (crlfDocPathName != null) && ((crlfDocPathName == brIndicator) || (crlfDocPathName == "<p>")) )
			{
				isHTML = true;
			}
			while ( ( line = br.readLine() ) != null )
			{
				matchedRecords++;
				if( matchedRecords > maxRecordsLimit )
				{
					out.println("=============================================");
					out.println("Message is over " + Integer.toString(maxRecordsLimit) + " lines. Skipped lines.");
					out.println("=============================================");
					break;
				}
				
				// In HTML mode < and > are escaped so mail source shows as text, and each pair of
				// spaces becomes two non-breaking spaces so indentation survives; a single space
				// is left as it is.
				if( isHTML )
				{
					line = line.replace("<", "&lt;").replace(">", "&gt;").replace("  ", "&nbsp;&nbsp;");
				}
				out.println( line );
				if( crlfDocPathName != null )
				{
					out.println( crlfDocPathName );
				}
			}
			
			br.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if( isr != null )
				{
					isr.close();
				}
			}
			catch(Exception e)
			{
			}
		}
		
		return retStatus;
	}
	
	/**
	 * Writes a Subject/From/To/Sent block, but only for the reply, reply-all and forward editor
	 * modes; any other emailMode returns false with no output, and a null emailMode throws. The
	 * values come from the mail's info file through FWebPop3. Subject, sender and recipients go
	 * through FWebCommon.FStringTextToHTML; the send time does not.
	 */
	public static boolean printEmailInfo(String emlInfoPath, String sBR, String emailMode, JspWriter out)
	{
		boolean retStatus			= false;
		
		if( sBR == null )
		{
			sBR = "";
		}
		
		// The mode is checked before the info file is read, so other modes cost no file access.
		if( !emailMode.equals("replyeditor") &&
			!emailMode.equals("replyalleditor") &&
			!emailMode.equals("forwardeditor") )
		{
			return retStatus;
		}
		
		FWebPop3 Pop20 = new FWebPop3();
		String eiStr 		= Pop20.readEMLInfoFile(emlInfoPath);
		String uniSubject	= Pop20.getEMLInfoDataString2(eiStr, "subject");
		String uniSubjectHtml	= FWebCommon.FStringTextToHTML(uniSubject);
		String uniSender	= Pop20.getEMLInfoDataString2(eiStr, "from");
		uniSender			= FWebCommon.FStringTextToHTML(uniSender);
		String uniTo		= Pop20.getEMLInfoDataString2(eiStr, "to");
		uniTo				= FWebCommon.FStringTextToHTML(uniTo);
		// sBR follows only the first three lines; the Sent line ends the block without it.
		String uniTime		= Pop20.getEMLInfoDataString2(eiStr, "dispsdate");
		try
		{
			out.println("<b>Subject:</b> " + uniSubjectHtml + sBR);
			out.println("<b>From:</b> " + uniSender + sBR);
			out.println("<b>To:</b> " + uniTo + sBR);
			out.println("<b>Sent:</b> " + uniTime);
		}
		catch(Exception e)
		{
		}

		// Output errors are ignored above, so every accepted mode reports true.
		retStatus 			= true;
		
		return retStatus;
	}
	
	/**
	 * Form without the replacedSRCType out-parameter.
	 */
	public static String readEmailDoc(String emailMainDocPath, String emaildoctype, String crlfDocPathName, boolean bChangeErcBrcSRC)
	{
		return readEmailDoc(emailMainDocPath, emaildoctype, crlfDocPathName, bChangeErcBrcSRC, null);
	}
	
	/**
	 * Reads the stored body of a mail at emailMainDocPath + ".files\.fsweb.mail." + emaildoctype
	 * and returns it as one string. It returns null when the file is missing, cannot be opened or
	 * has no header line. Header field 1 names the transfer encoding, field 2 the decoding charset
	 * (euc-kr when empty) and field 3 an optional charset for reopening the file. The body is
	 * decoded as quoted-printable, Base64 or kept verbatim. "htm" bodies may have attributes
	 * renamed; every other type is passed through texttohtml.
	 */
	public static String readEmailDoc(String emailMainDocPath, String emaildoctype, String crlfDocPathName, boolean bChangeErcBrcSRC, String[] replacedSRCType)
	{
		StringBuffer retSb			= new StringBuffer();
		// The out-parameter is reset before any early return, so a reused array never keeps "erc"
		// from an earlier call.
		if( replacedSRCType != null )
		{
			replacedSRCType[0]		= "";
		}
		
		boolean retStatus			= false;
		File f				= null;
		boolean htmlTagFilterRequired		= false;
		boolean replaceSRC			= false;
		String qpLine			= null;
		
		if(emaildoctype.equals("htm"))
		{
			htmlTagFilterRequired 		= true;
		}
		// Attribute renaming is forced off unless the document type is "htm".
		if(!htmlTagFilterRequired)
		{
			bChangeErcBrcSRC 		= false;
		}
		
		// The body sits in a sibling ".files" directory next to the main document.
		String fullPathName 		= emailMainDocPath + ".files\\.fsweb.mail." + emaildoctype ;
		f = new File(fullPathName.replace("\\", "/"));
		if(! f.exists() || !f.isFile())
		{
			return null;
		}
		
		InputStreamReader isr			= null;
		try
		{
			isr = FWebFile.openInputStreamReader(fullPathName);
			if( isr == null )
			{
				return null;
			}
			
			BufferedReader br 		= new BufferedReader(isr);
			String line 			= null;
			String decodedString 		= "";

			line = br.readLine();
			if(line != null)
			{
				retStatus 		= true;
				
				// Field 1 is the encoding, field 2 the charset used when decoding escapes or
				// Base64 bytes.
				String encodingInfo		= getEmailDocHeaderSection(line, 1);
				String charset		= getEmailDocHeaderSection(line, 2);
				if( charset.equals("") )
				{
					charset			= "euc-kr";
				}

				// When a real charset is named, the reader is reopened with it and the header line
				// is read again and thrown away. The body is then read in that charset, while the
				// header was read with the default.
				String realCharset		= getEmailDocHeaderSection(line, 3);
				if( realCharset.length()>0 )
				{
					br.close();
					isr.close();
					isr = FWebFile.openInputStreamReader(fullPathName, realCharset);
					br = new BufferedReader(isr);
					br.readLine();
				}
				
				if(encodingInfo.equals("quoted-printable"))
				{
					// This handles quoted-printable soft line breaks. A line ending in "=" loses
					// the "=" and waits in qpLine until a line without it arrives; then the parts
					// are joined and decoded, so "Hel=" then "lo=3D1" become "Hello=3D1" before
					// decoding. At end of file with text pending, the missing line counts as "" so
					// the held text is flushed.
					while ( ( line = br.readLine() ) != null || qpLine != null )
					{
						if( line == null )
						{
							line			= "";
						}
						if( line.endsWith("=") )
						{
							line			= line.substring(0, line.length()-1);
							if( qpLine == null )
							{
								qpLine		= line;
							}
							else
							{
								qpLine		= qpLine + line;
							}
							continue;
						}
						else if( qpLine != null )
						{
							line			= qpLine + line;
							qpLine 			= null;
						}
						
						// Only lines that hold "=" go to FWebQP.decode, since a line without "="
						// has no escapes to decode.
						if( line.indexOf("=") >= 0 )
						{
							line = FWebQP.decode(line, charset);
						}
						
						// Lower- and upper-case src= become erc= and background= become brc=. The
						// change is plain text substitution, so mixed case such as "Src=" is not
						// matched. replaceSRC records that at least one change was made.
						if(bChangeErcBrcSRC)
						{
							if( line.indexOf("src=") >= 0 || line.indexOf("SRC=") >= 0 )
							{
								line = line.replace("src=", "erc=").replace("SRC=", "erc=");
								replaceSRC		= true;
							}
							
							if( line.indexOf("background=") >= 0 || line.indexOf("BACKGROUND=") >= 0 )
							{
								line = line.replace("background=", "brc=").replace("BACKGROUND=", "brc=");
								replaceSRC		= true;
							}
						}
						
						if(!htmlTagFilterRequired)
						{
							line = texttohtml(line);
						}
						
						retSb.append(line);
						// Each logical line, with soft breaks joined, is followed by the separator
						// when one is given.
						if( crlfDocPathName != null )
						{
							retSb.append(crlfDocPathName);
						}
					}
				}
				else if(encodingInfo.equals("base64"))
				{
					// The Base64 branch decodes everything after the header at once. It uses the
					// same buffer sizing, charset fallback and CR-to-separator rule as
					// printDocBase64, and no separator is appended after the block.
					byte[] out_buf 		= new byte[ (int) f.length() ];
					out_buf = java.util.Arrays.copyOf(out_buf, FWebBase64.decode(br, out_buf));

					if( charset == null )
					{
						decodedString = new String(out_buf);
					}
					else
					{
						try
						{
							decodedString = new String(out_buf, charset);
						}
						catch(Exception e)
						{
							decodedString = new String(out_buf);
						}
					}
					
					line = decodedString;
					if( line != null )
					{
						if( crlfDocPathName != null )
						{
							line = line.replace("\r", crlfDocPathName).replace("\n", "");
						}
						
						if(bChangeErcBrcSRC)
						{
							if( line.indexOf("src=") >= 0 || line.indexOf("SRC=") >= 0 )
							{
								line = line.replace("src=", "erc=").replace("SRC=", "erc=");
								replaceSRC		= true;
							}
							
							if( line.indexOf("background=") >= 0 || line.indexOf("BACKGROUND=") >= 0 )
							{
								line = line.replace("background=", "brc=").replace("BACKGROUND=", "brc=");
								replaceSRC		= true;
							}
						}
						
						if(!htmlTagFilterRequired)
						{
							line = texttohtml(line);
						}
						
						retSb.append( line );
					}
				}
				else
				{
					// Any other encoding value is copied line by line, with the separator after
					// each line.
					while ( ( line = br.readLine() ) != null )
					{
						if(bChangeErcBrcSRC)
						{
							if( line.indexOf("src=") >= 0 || line.indexOf("SRC=") >= 0 )
							{
								line = line.replace("src=", "erc=").replace("SRC=", "erc=");
								replaceSRC		= true;
							}
							
							if( line.indexOf("background=") >= 0 || line.indexOf("BACKGROUND=") >= 0 )
							{
								line = line.replace("background=", "brc=").replace("BACKGROUND=", "brc=");
								replaceSRC		= true;
							}
						}
						
						if(!htmlTagFilterRequired)
						{
							line = texttohtml(line);
						}
						
						retSb.append( line );
						if( crlfDocPathName != null )
						{
							retSb.append(crlfDocPathName);
						}
					}
				}
			}
			
			br.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if( isr != null )
				{
					isr.close();
				}
			}
			catch(Exception e)
			{
			}
		}
		
		// The out-parameter gets "erc" if any of the three branches renamed an attribute.
		if( replacedSRCType != null )
		{
			if( replaceSRC )
			{
				replacedSRCType[0]		= "erc";
			}
		}
		
		// retStatus is set only after a header line was read, so an empty file, or one that fails
		// before its first line, returns null.
		if( !retStatus )
		{
			return null;
		}
		
		return retSb.toString();
	}
	
	/**
	 * Form without the out-parameter.
	 */
	public static boolean printEmailDoc(String emailMainDocPath, String emaildoctype, String crlfDocPathName, boolean bChangeErcBrcSRC, JspWriter out)
	{
		return printEmailDoc(emailMainDocPath, emaildoctype, crlfDocPathName, bChangeErcBrcSRC, out, null);
	}
	
	/**
	 * Prints readEmailDoc's result. It returns false only when that result was null; a write
	 * failure is printed and still reports true.
	 */
	public static boolean printEmailDoc(String emailMainDocPath, String emaildoctype, String crlfDocPathName, boolean bChangeErcBrcSRC, JspWriter out, String[] replacedSRCType)
	{
		String dataSrt		= readEmailDoc(emailMainDocPath, emaildoctype, crlfDocPathName, bChangeErcBrcSRC, replacedSRCType);
		
		if( dataSrt == null )
		{
			return false;
		}

		try
		{
			out.print( dataSrt );
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return true;
	}
	
	/**
	 * Writes a script block with one addPhotoTable(counter, name, timestamp) call per JPEG image
	 * in albumPath. Preview files reported by FWebFile.isPreViewFileName and files whose extension
	 * is not jpg in any case are skipped. The counter starts at 1 and advances only for emitted
	 * files. A missing directory still produces an empty script block.
	 */
	public static void printAlbumBlank(String albumPath, JspWriter out)
	{
		int albumCounter				= 1;
		File albumDirectory			= null;
		File f					= null;
		String[] paliasList			= null;
		long thumbModifiedValue		= 0;
		
		try
		{
			out.println("<script language=\"JavaScript\">");

			albumDirectory = new File(albumPath.replace("\\", "/"));
			if(albumDirectory.exists() && albumDirectory.isDirectory())
			{
				paliasList = albumDirectory.list();
				if(paliasList!=null)
				{
					// File.list makes no promise about order, so on Unix-style file systems the
					// names are sorted with FWebFNameSort; elsewhere the listing order is used.
					if(isUnixFS())
					{
						Arrays.sort(paliasList, new FWebFNameSort());
					}
					
					String palias;
					for(int i=0;i<paliasList.length;i++)
					{
						if(FWebFile.isPreViewFileName(paliasList[i]))
						{
							continue;
						}
						
						if(!FWebFile.getFileExt(paliasList[i]).toLowerCase().equals("jpg"))
						{
							continue;
						}
						
						palias				= paliasList[i];
						// The timestamp is the last-modified time of the .thumb.jpg companion,
						// else of the .view.jpg, else of the image itself, else 0. The client can
						// compare it to decide whether a cached thumbnail changed.
						thumbModifiedValue 	= 0; 
						f 				= new File(albumDirectory, palias + ".thumb.jpg");
						if(f.exists())
						{
							thumbModifiedValue 	= f.lastModified(); 
						}
						else
						{
							f 			= new File(albumDirectory, palias + ".view.jpg");
							if(f.exists())
							{
								thumbModifiedValue 	= f.lastModified(); 
							}
							else
							{
								f 		= new File(albumDirectory, palias);
								if(f.exists())
								{
									thumbModifiedValue 	= f.lastModified(); 
								}
							}
						}

						// Names are placed between double quotes with no escaping, so the call is
						// well-formed JavaScript only for names without double quotes or
						// backslashes.
						out.println("addPhotoTable("
							+ "\"" + albumCounter + "\""
							+ " , "
							+ "\"" + palias + "\""
							+ " , "
							+ "\"" + Long.toString(thumbModifiedValue) + "\""
							+ ");"
						);
						albumCounter++;
					}
				}
			}
			
			out.println("</script>");
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * True when the platform name separator is '/'; printAlbumBlank uses it to decide whether to
	 * sort the listing.
	 */
	public static boolean isUnixFS()
	{
		boolean unixFS			= false;
		if(File.separatorChar=='/')
		{
			unixFS			= true;
		}
		
		return unixFS;
	}

	/**
	 * Returns the position of the last delimiter in s (space, tab, <, >, CR, LF, ;, double quote,
	 * single quote or &), or -1 when none occurs. For example "ab cd<e" gives 5. autoemailtag uses
	 * it to find where the local part of an address starts.
	 */
	public static int autotag_index_a(String s)
	{
		int index			= -1;
		
		int i1				= s.lastIndexOf(" ");
		int i2				= s.lastIndexOf("\t");
		int i3				= s.lastIndexOf("<");
		int i4				= s.lastIndexOf(">");
		int i5				= s.lastIndexOf("\r");
		int i6				= s.lastIndexOf("\n");
		int i7				= s.lastIndexOf(";");
		int i8				= s.lastIndexOf("\"");
		int i9				= s.lastIndexOf("'");
		int i10				= s.lastIndexOf("&");
		
		// A candidate replaces index when index is still -1 or the candidate is larger. A -1
		// candidate is only taken while index is already -1, so a found position is never
		// overwritten, and the result is the largest non-negative position.
		if(index == -1 || (i1 >= 0 && i1 > index))
		{
			index = i1;
		}
		
		if(index == -1 || (i2 >= 0 && i2 > index))
		{
			index = i2;
		}
		
		if(index == -1 || (i3 >= 0 && i3 > index))
		{
			index = i3;
		}
		
		if(index == -1 || (i4 >= 0 && i4 > index))
		{
			index = i4;
		}
		
		if(index == -1 || (i5 >= 0 && i5 > index))
		{
			index = i5;
		}
		
		if(index == -1 || (i6 >= 0 && i6 > index))
		{
			index = i6;
		}
		
		if(index == -1 || (i7 >= 0 && i7 > index))
		{
			index = i7;
		}
		
		if(index == -1 || (i8 >= 0 && i8 > index))
		{
			index = i8;
		}
		
		if(index == -1 || (i9 >= 0 && i9 > index))
		{
			index = i9;
		}
		
		if(index == -1 || (i10 >= 0 && i10 > index))
		{
			index = i10;
		}
		
		return index;
	}
	
	/**
	 * Mirror of autotag_index_a that returns the first delimiter position over the same ten
	 * characters, or -1. For example "x.y z" gives 3, so autoemailtag keeps "x.y" as the domain.
	 */
	public static int autotag_index_b(String s)
	{
		int index			= -1;
		
		int i1				= s.indexOf(" ");
		int i2				= s.indexOf("\t");
		int i3				= s.indexOf("<");
		int i4				= s.indexOf(">");
		int i5				= s.indexOf("\r");
		int i6				= s.indexOf("\n");
		int i7				= s.indexOf(";");
		int i8				= s.indexOf("\"");
		int i9				= s.indexOf("'");
		int i10				= s.indexOf("&");
		
		// Here a candidate replaces index when it is smaller, which gives the smallest
		// non-negative position.
		if(index == -1 || (i1 >= 0 && i1 < index))
		{
			index = i1;
		}
		
		if(index == -1 || (i2 >= 0 && i2 < index))
		{
			index = i2;
		}
		
		if(index == -1 || (i3 >= 0 && i3 < index))
		{
			index = i3;
		}
		
		if(index == -1 || (i4 >= 0 && i4 < index))
		{
			index = i4;
		}
		
		if(index == -1 || (i5 >= 0 && i5 < index))
		{
			index = i5;
		}
		
		if(index == -1 || (i6 >= 0 && i6 < index))
		{
			index = i6;
		}
		
		if(index == -1 || (i7 >= 0 && i7 < index))
		{
			index = i7;
		}
		
		if(index == -1 || (i8 >= 0 && i8 < index))
		{
			index = i8;
		}
		
		if(index == -1 || (i9 >= 0 && i9 < index))
		{
			index = i9;
		}
		
		if(index == -1 || (i10 >= 0 && i10 < index))
		{
			index = i10;
		}
		
		return index;
	}
	
	public static String autoemailtag(String line, String sndCode1, String sndCode2, String sndCode3)
	{
		int i				= 0;
		String[] tokens1		= line.split("@");
		String varA			= "";
		String varB			= "";
		String varC			= "";
		String varD			= "";
		int idx				= 0;
		
		for(i=0;i<tokens1.length-1;i++)
		{
			if( i == 0 )
			{
				// The output is rebuilt from the pieces, so it is cleared only when there is at
				// least one pair to process.
				line = "";
			}
			idx = autotag_index_a(tokens1[i]);
			if(idx>=0)
			{
				varB		= tokens1[i].substring(0,idx+1);
				varC		= tokens1[i].substring(idx+1);
			}
			else
			{
				varB		= "";
				varC		= tokens1[i];
			}
			
			// The domain is cut at the first delimiter of the right piece; the rest (varD) is text
			// that follows the address.
			idx = autotag_index_b(tokens1[i+1]);
			if(idx>=0)
			{
				varA	= tokens1[i+1].substring(0,idx);
				varD	= tokens1[i+1].substring(idx);
			}
			else
			{
				varA	= tokens1[i+1];
				varD	= "";
			}
			
			// Without a dot after position 0 the pair is rejoined as it was, so "x@localhost" and
			// "x@.com" are not linked.
			if(varA.indexOf(".")>0)
			{
				varA	= varC + "@" + varA;
				line 	= line + varB + sndCode1 + varA + sndCode2 + varA + sndCode3;
			}
			else
			{
				line 	= line + varB + varC + "@" + varA;
			}
			
			// Only the last pair appends its trailing text. Otherwise the trailing text replaces
			// the right piece, so the next pair's local part is searched in it and it is not
			// written twice.
			if(i==tokens1.length-2)
			{
				line = line + varD;
			}
			else
			{
				tokens1[i+1]	= varD;
			}
		} 
		
		return line;
	}
	
	public static String autotag(String line, String sndCode0, String sndCode1, String sndCode2, String sndCode3, String validValue1)
	{
		int i				= 0;
		String[]tokens			= line.split(sndCode0.replace(".", "\\."));
		int idx 			= -1;
		String varA			= null;
		String varB			= null;
		int length1			= 0;
		
		if(tokens.length>1)
		{
			line = tokens[0];

			for(i=1;i<tokens.length;i++)
			{
				length1		= 0;
				if(length1==0)
				{
					// a preceding character that is not a delimiter means the match is inside a word
					if(tokens[i-1].length()>0)
					{
						if(tokens[i-1].charAt(tokens[i-1].length()-1)!=' '
							&& tokens[i-1].charAt(tokens[i-1].length()-1)!='\t'
							&& tokens[i-1].charAt(tokens[i-1].length()-1)!='<'
							&& tokens[i-1].charAt(tokens[i-1].length()-1)!='>'
							&& tokens[i-1].charAt(tokens[i-1].length()-1)!='['
							&& tokens[i-1].charAt(tokens[i-1].length()-1)!=']'
							&& tokens[i-1].charAt(tokens[i-1].length()-1)!='('
							&& tokens[i-1].charAt(tokens[i-1].length()-1)!=')'
							&& tokens[i-1].charAt(tokens[i-1].length()-1)!='{'
							&& tokens[i-1].charAt(tokens[i-1].length()-1)!='}'
							&& tokens[i-1].charAt(tokens[i-1].length()-1)!='='
							&& tokens[i-1].charAt(tokens[i-1].length()-1)!=','
							&& tokens[i-1].charAt(tokens[i-1].length()-1)!='&'
							&& tokens[i-1].charAt(tokens[i-1].length()-1)!=';'
						)
						{
							length1 		= tokens[i-1].length();
						}
					}
				}

				if(length1==0)
				{
					idx = -1;
					int i11		= tokens[i].indexOf(" ");
					int i22		= tokens[i].indexOf("\t");
					int i33		= tokens[i].indexOf("<");
					int i44		= tokens[i].indexOf(">");
					int i55		= tokens[i].indexOf("\r");
					int i66		= tokens[i].indexOf("\n");
					int i77		= tokens[i].indexOf("&lt;");
					int i88		= tokens[i].indexOf("&gt;");

					if(idx == -1 || (i11 >= 0 && i11 < idx))
					{
						idx = i11;
					}
					
					if(idx == -1 || (i22 >= 0 && i22 < idx))
					{
						idx = i22;
					}
					
					if(idx == -1 || (i33 >= 0 && i33 < idx))
					{
						idx = i33;
					}
					
					if(idx == -1 || (i44 >= 0 && i44 < idx))
					{
						idx = i44;
					}
					
					if(idx == -1 || (i55 >= 0 && i55 < idx))
					{
						idx = i55;
					}
					
					if(idx == -1 || (i66 >= 0 && i66 < idx))
					{
						idx = i66;
					}
					
					if(idx == -1 || (i77 >= 0 && i77 < idx))
					{
						idx = i77;
					}
					
					if(idx == -1 || (i88 >= 0 && i88 < idx))
					{
						idx = i88;
					}
					
					varA			= null;
					varB			= null;
					// idx > 0 means a URL followed by a remainder; idx == 0 means a delimiter
					// right after the prefix, so nothing is linked and the prefix is kept; idx ==
					// -1 means the whole piece is the URL.
					if(idx>0)
					{
						varA		= tokens[i].substring(0, idx);
						varB		= tokens[i].substring(idx);
					}
					if(idx==0)
					{
						varB		= sndCode0 + tokens[i];
					}
					if(idx==-1)
					{
						varA 		= tokens[i];
					}

					if(varA!=null)
					{
						varA		= sndCode0+varA;
						line 		= line + sndCode1 + validValue1 + varA + sndCode2 + varA + sndCode3;
					}
					if(varB!=null)
					{
						line 		= line + varB;
					}
				}
				else
				{
					line 			= line + sndCode0 + tokens[i];
				}
			}
		}
		
		return line;
	}
	
	public static String texttohtml(String line)
	{
		String sndCode0 		= "<br>";
		String sndCode1 		= "\n";
		// Escaping has to run before any linking so the generated link tags are not escaped, and
		// autotag's delimiter list includes "&lt;" and "&gt;" because the text is already escaped
		// when it runs.
		line = line.replace(sndCode0, sndCode1);
		String sndCode2 		= "<";
		String sndCode3 		= "&lt;";
		line = line.replace(sndCode2, sndCode3);
		String sndCode4 		= ">";
		String sndCode5 		= "&gt;";
		line = line.replace(sndCode4, sndCode5);
		String sndCode6		= "  ";
		String sndCode7 		= "&nbsp;&nbsp;";
		line = line.replace(sndCode6, sndCode7);
		String sndCode8  		= "\n";
		String sndCode9 		= "<br>";
		line = line.replace(sndCode8, sndCode9);
		String sndCode42 		= "<A href=JavaScript:mailto('";
		String sndCode43 	= "') target=_self>";
		String sndCode44 	= "</A>";
		// Mail addresses are linked before URLs, and the scheme passes run before the bare-host
		// passes; autotag's preceding-character check then leaves the text inside earlier links
		// alone.
		line = autoemailtag(line, sndCode42, sndCode43, sndCode44);
		String sndCode10 		= "http://";
		String sndCode11 		= "<A href=";
		String sndCode12 		= " target=_blank>";
		String sndCode13 		= "</A>";
		line = autotag(line, sndCode10, sndCode11, sndCode12, sndCode13, "");
		String sndCode14 		= "HTTP://";
		String sndCode15 		= "<A href=";
		String sndCode16 		= " target=_blank>";
		String sndCode17 		= "</A>";
		line = autotag(line, sndCode14, sndCode15, sndCode16, sndCode17, "");
		String sndCode18 		= "ftp://";
		String sndCode19 		= "<A href=";
		String sndCode20 		= " target=_blank>";
		String sndCode21 		= "</A>";
		line = autotag(line, sndCode18, sndCode19, sndCode20, sndCode21, "");
		String sndCode22 		= "FTP://";
		String sndCode23 		= "<A href=";
		String sndCode24 		= " target=_blank>";
		String sndCode25 		= "</A>";
		line = autotag(line, sndCode22, sndCode23, sndCode24, sndCode25, "");
		String sndCode26 		= "www.";
		String sndCode27 		= "<A href=";
		String sndCode28 		= " target=_blank>";
		String sndCode29 		= "</A>";
		line = autotag(line, sndCode26, sndCode27, sndCode28, sndCode29, "http://");
		String sndCode30 		= "WWW.";
		String sndCode31 		= "<A href=";
		String sndCode32 		= " target=_blank>";
		String sndCode33 		= "</A>";
		line = autotag(line, sndCode30, sndCode31, sndCode32, sndCode33, "HTTP://");
		String sndCode34 		= "ftp.";
		String sndCode35 		= "<A href=";
		String sndCode36 		= " target=_blank>";
		String sndCode37 		= "</A>";
		line = autotag(line, sndCode34, sndCode35, sndCode36, sndCode37, "ftp://");
		String sndCode38 		= "FTP.";
		String sndCode39 		= "<A href=";
		String sndCode40 		= " target=_blank>";
		String sndCode41 		= "</A>";
		line = autotag(line, sndCode38, sndCode39, sndCode40, sndCode41, "FTP://");

		return line;
	}

	/**
	 * Replaces paragraph tags with line breaks: lower-case <p>, </p> and "</p><p>" become "<br>",
	 * and upper-case ones become "<BR>". With bChangeNewLineKey, CRLF and LF also become <br> and
	 * a lone CR is removed; CRLF is handled before LF so it gives one break, not two.
	 */
	public static String ptobr(String line, boolean bChangeNewLineKey)
	{
		String sndCode0 		= "";
		String sndCode1 		= "<br>";
		if(bChangeNewLineKey)
		{
			String sndCode1A 		= "\r\n";
			line = line.replace(sndCode1A, sndCode1);	
			String sndCode1B 		= "\n";
			line = line.replace(sndCode1B, sndCode1);	
			String sndCode1D 	= "\r";
			line = line.replace(sndCode1D, sndCode0);  	
		}
		// The combined "</p><p>" is replaced before the single tags so a paragraph boundary gives
		// one break: "a</p><p>b" becomes "a<br>b", not "a<br><br>b".
		String sndCode2 		= "</p><p>";
		line = line.replace(sndCode2, sndCode1);		
		String sndCode3 		= "<p>";
		line = line.replace(sndCode3, sndCode1);		
		String sndCode4 		= "</p>";
		line = line.replace(sndCode4, sndCode1);		
		String sndCode5 		= "</P><P>";
		String sndCode6 		= "<BR>";		
		line = line.replace(sndCode5, sndCode6);	
		String sndCode7 		= "<P>";
		line = line.replace(sndCode7, sndCode6); 	
		String sndCode8 		= "</P>";
		line = line.replace(sndCode8, sndCode6); 	
		return line;
	}

	/**
	 * Paragraph conversion only; line ends are left as they are.
	 */
	public static String ptobr(String line)
	{
		return ptobr(line, false);
	}
	
	/**
	 * Makes HTML usable outside the site. url(images/ references get the site url prefixed. When
	 * the text uses the ftaxBH1 class, every ".ftax..." rule of
	 * homeSiteFilePath\extension\Ftax.css is inlined by replacing " class=NAME " with "
	 * style='RULE' ". Whether ftaxBH1 is written bare or in double quotes decides which attribute
	 * form is replaced, for every class.
	 */
	public static String cnvExternalHTML(String text, String url, String homeSiteFilePath)
	{
		String retStr			= text.replace( "url(images/", "url(" + url + "/images/" );
		FileReader fr			= null;
		int mcnt			= 0;
		String files1			= null;
		
		files1 = homeSiteFilePath + "\\extension\\Ftax.css";
		
		// The loop body runs at most once; it only gives the checks a block to break out of.
		for(;;)
		{
			// indexOf > 0 needs the attribute after the first character; since the pattern starts
			// with a space, this only excludes text that begins with it.
			if(retStr.indexOf(" class=ftaxBH1 ")>0)
			{
				mcnt		= 1;
			}
			else if(retStr.indexOf(" class=\"ftaxBH1\" ")>0)
			{
				mcnt		= 2;
			}
			else
			{
				break;
			}

			try
			{
				fr 				= new FileReader(files1.replace("\\", "/"));
				BufferedReader br 		= new BufferedReader(fr);
				String line 			= null;
				
				while ( ( line = br.readLine() ) != null )
				{
					// Only single-line rules that start at column 0 with ".ftax" are used, and "}"
					// must come after "{".
					if(line.indexOf(".ftax")==0)
					{
						int idx1		= line.indexOf("{");
						int idx2		= line.indexOf("}");
						if(idx1>0 && idx2>idx1)
						{
							// The class name is the text from after the leading "." to one
							// character before "{", trimmed, so the name must be followed by one
							// character, usually a space. ".ftaxBH1 {color:red}" gives "ftaxBH1"
							// and style "color:red".
							String classVal		= line.substring(1, idx1-1).trim();
							String styleVal		= line.substring(idx1+1, idx2);
							String oldStr 		= "";
							
							if( mcnt == 1 )
							{
								oldStr		= " class=" + classVal + " ";
							}
							else if( mcnt==2)
							{
								oldStr		= " class=\"" + classVal + "\" ";
							}
							retStr = retStr.replace(oldStr, " style='" + styleVal + "' ");
						}
					}
				}
				
				br.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					fr.close();
				}
				catch(Exception e)
				{
				}
			}
			break;
		}
		
		return retStr;
	}
	
	/**
	 * Breaks source into pieces with a regex: up to maxLength characters, then ideally a non-space
	 * character followed by a hyphen, a space or the end. Greedy matching backs off so a piece
	 * ends at a word boundary: with maxLength 5, "hello world" gives "hello " and "world". A piece
	 * can reach maxLength + 2 characters, and because "." stops at line terminators no piece spans
	 * a line break.
	 */
	public static String[] wordWrap(String source, int maxLength)
	{
	     // maxLength is placed into the pattern as text, so it sets the upper bound of the {0,n}
	     // repeat.
	     Pattern pattern = Pattern.compile(".{0," + Integer.toString(maxLength) + "}(?:\\S(?:-| |$)|$)");
	     List<String> list = new LinkedList<String>();
	     Matcher m = pattern.matcher(source);
	     while (m.find())
	     {
	            list.add(m.group());
	     }
	     return list.toArray(new String[list.size()]);
	}
	
	/**
	 * True for code units in the precomposed Hangul syllable block U+AC00 to U+D7A3; splitJoin
	 * counts these as two columns wide.
	 */
	public static boolean checkHan(char chr)
	{
		int han					= '\uac00';
		int end					= '\ud7a3';
		
		if ( chr >= han && chr <= end )
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Inserts splitter to break line into segments of about maxLength display columns, counting
	 * Hangul syllables as 2 and all other characters as 1. null gives "", and a line whose byte
	 * length in the platform default charset is within maxLength comes back unchanged. A word that
	 * would push the current segment past the limit starts a new segment instead of being joined
	 * with a space. With maxLength 5, "ab cd ef" becomes "ab cd" + splitter + "ef".
	 */
	public static String splitJoin( String line, int maxLength, String splitter)
	{
		if( line == null )
		{
			return "";
		}

		// The quick exit measures bytes in the default charset, while the loop measures columns,
		// so the two can differ for non-ASCII text.
		if(line.getBytes().length <= maxLength)
		{
			return line;
		}

		StringBuffer sb  			= new StringBuffer();
		StringBuffer sb2			= null;
		// Words are split at single spaces; consecutive spaces give empty words, which still add a
		// joining space.
		String[] arr  				= line.split(" ");
		char ch					= '\0';
		int cntSum				= 0;
		int cntSum2				= 0;
		int cntUnit				= 0;
		
		for ( int i = 0; i < arr.length; i++ )
		{

			sb2 		= new StringBuffer();
			cntSum2		= 0;
			for(int j=0;j<arr[i].length();j++)
			{
				cntUnit = 0;

				ch = arr[i].charAt(j);
				if(checkHan(ch))
				{
					cntUnit = 2;
				}
				else
				{
					cntUnit = 1;
				}
				
				// A newline inside a word is replaced by the splitter and restarts the running
				// width.
				if(ch=='\n')
				{
					sb2.append(splitter);
					cntSum = 0;
				}
				else
				{
					cntSum += cntUnit;
					cntSum2 += cntUnit;
					// cntSum2 is the width within the current word; once it passes maxLength the
					// splitter is inserted before the current character, cutting an over-long
					// word.
					if(cntSum2 > maxLength)
					{
						sb2.append(splitter);
						cntSum = cntUnit;
						cntSum2  = 0;
						
					}
					sb2.append(ch);
					
				}
			}
			
			
			// cntSum is the width of the current output segment including this word. Over the
			// limit, the word goes after a splitter and its length becomes the new width;
			// otherwise one column is added for the joining space.
			if(cntSum > maxLength)
			{
				sb.append( splitter + sb2 );
				cntSum = sb2.length();
			}
			else
			{
				cntSum += 1;
				sb.append( ( i > 0 ? " " : "" ) + sb2 );
			}			
		}

		return sb.toString();
	}
	
	/**
	 * Uses the control character with code 7 as the splitter and splits on it to return the
	 * segments. Text that already contains that character is split there as well.
	 */
	public static String[] splitJoin( String line, int maxLength)
	{
		String splitter			= Character.toString((char)7);

		return splitJoin( line, maxLength, splitter).split(splitter);
	}

	/**
	 * Base64-encodes line for use in a request parameter. With bUTF8 the text first goes through
	 * FWebUtf8.FEncodeUTF8; if that throws, the original text is used. It is then unescaped when
	 * bEscape is false. Without bUTF8, bEscape escapes the text instead. "" gives "", and a null
	 * line throws NullPointerException.
	 */
	public static String FEncode64(String line, boolean bUTF8, boolean bEscape)
	{
		if( line.equals("") )
		{
			return "";
		}

		try
		{
			if( bUTF8 )
			{
				line = FWebUtf8.FEncodeUTF8(line);
			}
		}
		catch(Exception e)
		{
		}

		if( bUTF8 )
		{
			if(!bEscape)
			{
				line = FWebCommon.unescape(line);
			}
		}
		else if(bEscape)
		{
			line = FWebCommon.escape(line);
		}

		return FWebBase64.encodeString(line);
	}

	/**
	 * Reverse path used by the request readers: Base64-decode, unescape when bEscape is set, then
	 * FWebUtf8.FDecodeUTF8 when bUTF8 is set. If that last step throws, the unescaped text is
	 * returned. "" gives "".
	 */
	public static String FDecode64(String line, boolean bUTF8, boolean bEscape)
	{
		if( line.equals("") )
		{
			return "";
		}

		String line2 = FWebBase64.decodeString(line);
		if( bEscape )
		{
			line2 = FWebCommon.unescape(line2);
		}
		
		try
		{
			if( bUTF8 )
			{
				line2 = FWebUtf8.FDecodeUTF8(line2);
			}
		}
		catch(Exception e)
		{
		}

		return line2;
	}

	/**
	 * UTF-8 form used by reqEx and by the "b64utf8" request encoding. With both flags true,
	 * FEncode64 skips escape and unescape, so this is FEncodeUTF8 followed by Base64.
	 */
	public static String FEncode64Utf8(String line)
	{
		if( line.equals("") )
		{
			return "";
		}

		return FEncode64(line, true, true);
	}

	/**
	 * Counterpart of FEncode64Utf8 as the request readers apply it: Base64-decode, unescape, then
	 * FDecodeUTF8.
	 */
	public static String FDecode64Utf8(String line)
	{
		if( line.equals("") )
		{
			return "";
		}

		return FDecode64(line, true, true);
	}

	/**
	 * Decodes a Base64, escaped, non-UTF-8 value and then re-reads its characters: they are
	 * encoded to bytes with URLEncoding and those bytes are read as pageEncoding. Any failure,
	 * such as an unknown charset name, returns the still-encoded input.
	 */
	public static String FDecode64Ansi(String line, String URLEncoding, String pageEncoding)
	{
		if( line.equals("") )
		{
			return "";
		}

		String line2 = null;
		try
		{
			line2 = new String( FDecode64(line, false, true).getBytes(URLEncoding), pageEncoding );
		}
		catch(Exception e)
		{
			line2 = line;
		}

		return line2;
	}
	
	/**
	 * Builds a "name=value" fragment with the value in FEncode64Utf8 form, to be read back by
	 * reqEx(request, name) or by getReq with enc=b64utf8.
	 */
	public static String reqEx(String pname, String pvalue)
	{
		return pname + "=" + FEncode64Utf8( pvalue );
	}

	/**
	 * Reads a parameter written by reqEx; a missing value or one that fails to decode gives "".
	 */
	public static String reqEx(HttpServletRequest request, String pname)
	{
		String line			= request.getParameter(pname);
		if(line==null)
		{
			line			= "";
		}
		else
		{
			try
			{
				line			= FDecode64Utf8(line);
			}
			catch(Exception e)
			{
				line			= "";
			}
		}

		return line;
	}
	
	/**
	 * With a null fromCharset the raw parameter value is returned, or "" when it is absent.
	 */
	public static String getReq(HttpServletRequest request, String pname)
	{
		return getReq(request, pname, null, null, null, false);
	}
	
	public static String getReq(HttpServletRequest request, String pname, String fromCharset, String toCharset)
	{
		return getReq(request, pname, fromCharset, toCharset, null, false);
	}

	public static String getReq(HttpServletRequest request, String pname, String fromCharset, String toCharset, String ansiPageBaseCharset )
	{
		return getReq(request, pname, fromCharset, toCharset, ansiPageBaseCharset, false);
	}

	/**
	 * Central request reader. It returns the parameter, or "" when absent, decoded according to
	 * the request-wide "enc" parameter when fromCharset is given. "b64utf8" means FDecode64Utf8.
	 * "b64ansi" with an ansiPageBaseCharset means Base64 and unescape, then the characters are
	 * encoded with fromCharset and read as ansiPageBaseCharset. Otherwise the value's fromCharset
	 * bytes are re-read as toCharset. A failure keeps the value as it was before the failing step.
	 */
	public static String getReq(HttpServletRequest request, String pname, String fromCharset, String toCharset, String ansiPageBaseCharset, boolean bTrimMode )
	{
		String line			= request.getParameter(pname);
		if(line==null)
		{
			line			= "";
		}
		else
		{
			try
			{
				// With a null fromCharset no decoding happens at all, so the enc parameter has no
				// effect either.
				if(fromCharset!=null)
				{
					String enc		= request.getParameter("enc");
					if(enc!=null && enc.equals("b64utf8"))
					{
						line		= FDecode64Utf8(line);
					}
					else if(enc!=null && enc.equals("b64ansi") && ansiPageBaseCharset!=null)
					{
						line		= new String( FDecode64(line, false, true).getBytes(fromCharset), ansiPageBaseCharset );
					}
					else
					{
						line			= new String(line.getBytes(fromCharset), toCharset);
					}
				}
			}
			catch(Exception e)
			{
			}
		}

		// Trim mode removes every whitespace character, not just the ends: "a b\tc" becomes "abc".
		if(bTrimMode)
		{
			line = line.replaceAll("\\p{Space}","");
		}

		return line;
	}

	/**
	 * Like reqEx(request, name) but without a catch, so a decoding exception reaches the caller.
	 */
	public static String getReq64(HttpServletRequest request, String pname)
	{
		String line			= request.getParameter(pname);
		if(line==null)
		{
			line			= "";
		}
		else
		{
			line			= FDecode64Utf8(line);
		}

		return line;
	}

	/**
	 * Default font size, and line feeds are stripped.
	 */
	public static String makeExternalContent(String docmsg, String docTailMsg, String langCode)
	{
		return makeExternalContent(docmsg, docTailMsg, null, false, langCode);
	}
	
	/**
	 * Default font size; bUserLineFeed decides whether line feeds survive.
	 */
	public static String makeExternalContent(String docmsg, String docTailMsg, boolean bUserLineFeed, String langCode)
	{
		return makeExternalContent(docmsg, docTailMsg, null, bUserLineFeed, langCode);
	}
	
	/**
	 * Wraps docmsg as a standalone HTML snippet: a DIV with a FONT size (2 when fontSize is null,
	 * no FONT when it is "", the given size otherwise), followed by docTailMsg. A caller-supplied
	 * tail also gets HTML and BODY tags around everything. Paragraph tags are then flattened to
	 * <br>, and all CR and LF are removed unless bUserLineFeed is set.
	 */
	public static String makeExternalContent(String docmsg, String docTailMsg, String fontSize, boolean bUserLineFeed, String langCode)
	{
		boolean bHTMLCode			= true;

		// With no usable tail, a default footer is built from localized text and FWebCust's home
		// link and name, or a fixed text when FWebCust is not loaded. In that case the result is
		// not wrapped in HTML and BODY.
		if((docTailMsg==null) || (docTailMsg.trim().length()==0))
		{
			if(FWebCust.loaded)
			{
				docTailMsg = "<br><br><div align='right'>"+FWebLang.get("이 글은", langCode)+" <a href='" + FWebCust.Fcust_home_url + "' target=_blank><b>"+FWebCust.Fcust_name+"</b></a>"+FWebLang.get("에서 작성된 문서입니다.", langCode)+"</div><br>";
			}
			else
			{
				docTailMsg = "<br><br><div align='right'>이 글은 <a href='http://www.product.example' target=_blank><b>에프스타일웹</b></a>에서 작성된 문서입니다.</div><br>";
			}
			bHTMLCode = false;
		}

		if( fontSize == null )
		{
			docmsg = "<DIV><FONT size="+2+">"+docmsg+"</FONT></DIV>" + docTailMsg;

		}
		else if( fontSize.equals("") )
		{
			docmsg = "<DIV>"+docmsg+"</DIV>" + docTailMsg;
		}
		else
		{
			docmsg = "<DIV><FONT size="+fontSize+">"+docmsg+"</FONT></DIV>" + docTailMsg;
		}
		if(bHTMLCode)
		{
			docmsg = "<HTML><BODY bgColor=#ffffff>"+docmsg+"</BODY></HTML>";
		}

		// Paragraph breaks that span a line feed are collapsed before line feeds are removed, so
		// "</p>\n<p>" gives a single <br>. Afterwards, leftover <p> tags are dropped and </p>
		// becomes <br>.
		docmsg = docmsg.replace("</P>\n<P>", "<br>");
		docmsg = docmsg.replace("</p>\n<p>", "<br>");
		docmsg = docmsg.replace("</P>\r\n<P>", "<br>");
		docmsg = docmsg.replace("</p>\r\n<p>", "<br>");
		docmsg = docmsg.replace("\n<P>", "<br>");
		docmsg = docmsg.replace("\n<p>", "<br>");
		
		if(!bUserLineFeed)
		{
			docmsg = docmsg.replace("\r", "");
			docmsg = docmsg.replace("\n", "");
		}
		
		docmsg = docmsg.replace("<P>", "");
		docmsg = docmsg.replace("<p>", "");
		docmsg = docmsg.replace("</P>", "<br>");
		docmsg = docmsg.replace("</p>", "<br>");

		return docmsg;
	}

	/**
	 * Builds the public link URL: FWebFile.getPathName is applied to the request URL urlLevel
	 * times, then "/Filink.jsp?code=" and addrCode are appended.
	 */
	public static String makeILinkUrl(HttpServletRequest request, String homeSitePath, String addrCode, int urlLevel) throws ServletException, IOException
	{
		String fullUrl			= request.getRequestURL().toString();
		int i				= 0;

		for(i=0;i<urlLevel;i++)
		{
			fullUrl 		= FWebFile.getPathName(fullUrl);
		}
		fullUrl = fullUrl + "/Filink.jsp?code=" + addrCode;

		return fullUrl;
	}

	/**
	 * The address code is derived from tCode by FWebCommon.FmakeILinkAddrCode2 and pagelink is
	 * passed as the level.
	 */
	public static String makeILinkUrl(HttpServletRequest request, String homeSitePath, int pagelink, String[] tCode) throws ServletException, IOException
	{
		String addrCode			= FWebCommon.FmakeILinkAddrCode2(homeSitePath, tCode);

		return makeILinkUrl(request, homeSitePath, addrCode, pagelink);
	}

	/**
	 * Uses level 2.
	 */
	public static String makeILinkUrl(HttpServletRequest request, String homeSitePath, String[] tCode) throws ServletException, IOException
	{
		return makeILinkUrl(request, homeSitePath, 2, tCode);
	}

	/**
	 * A test record sits beside the real one as iLinkRootPath\.fsweb.test.CODE.
	 */
	public static boolean existsTestILink(String iLinkRootPath, String code)
	{
		String path		= iLinkRootPath + "\\.fsweb.test." + code;
		
		return FWebFile.existsFile(path);
	}
	
	/**
	 * Returns the text of the link record for code, choosing between the real file root\code and
	 * the test file root\.fsweb.test.code. It takes whichever exists; when both exist it takes the
	 * more recently modified, and equal times pick the test file. It returns null when neither
	 * exists.
	 */
	public static String getILinkInfo(String iLinkRootPath, String code)
	{
		String path		= iLinkRootPath + "\\" + code;
		String testPath		= iLinkRootPath + "\\.fsweb.test." + code;
		// Both paths are canonicalised and must lie inside iLinkRootPath, so a code such as "..\x"
		// returns null before any file is read.
		if( !isPathInsideDir(iLinkRootPath + "\\", path) || !isPathInsideDir(iLinkRootPath + "\\", testPath) )
		{
			return null;
		}
		boolean f	= FWebFile.existsFile(path);
		boolean t 	= FWebFile.existsFile(testPath);
		
		if(f==true && t==false)
		{
			return FWebFile.readTextFile(path);
		}
		else if(f==false && t==true)
		{
			return FWebFile.readTextFile(testPath);
		}
		else if(f==true && t==true)
		{
			File patha 			= new File(path.replace("\\", "/"));
			File tp22			= new File(testPath.replace("\\", "/"));

			if( patha.lastModified() > tp22.lastModified() )
			{
				return FWebFile.readTextFile(path);
			}
			else
			{
				return FWebFile.readTextFile(testPath);
			}
		}
		
		return null;
	}
	
	/**
	 * Splits the record into its CRLF-separated fields.
	 */
	public static String[] getILinkInfos(String iLinkRootPath, String code)
	{
		String[] retStr		= null;
		String infos			= getILinkInfo(iLinkRootPath, code);
		
		if(infos==null)
		{
			return null;
		}
		
		// String.split drops trailing empty strings, so a record whose last lines are empty comes
		// back with fewer elements than it has lines.
		retStr		= infos.split("\r\n");
		
		return retStr;
	}
	
	/**
	 * Adds one to the access count in field 6 of the link record and writes the record back. A
	 * record shorter than seven fields is padded, and a non-numeric count restarts at 0. So "41"
	 * becomes "42", and a five-field record gains two fields, the last being "1". The record is
	 * read from whichever file getILinkInfo prefers, but it is written only to the real file
	 * root\code, and only when that file exists.
	 */
	public static void plusILinkAccessCount(String iLinkRootPath, String code)
	{
		String[] iLInfos			= null;
		String[] iLInfosT 			= null;
		int i						= 0;
		
		iLInfos 			= getILinkInfos(iLinkRootPath, code);
		if(iLInfos==null)
		{
			return;
		}
		
		int ocntI			= 0;
		// Padding leaves fields 5 and 6 of a short record as null and a count of "0", and ocntI
		// stays 0, so the first counted access writes "1".
		if(iLInfos.length<7)
		{
			iLInfosT 		= new String[7];
			iLInfosT[6]		= "0";
			for(i=0;i<iLInfos.length;i++)
			{
				iLInfosT[i]		= iLInfos[i];
			}
			
			iLInfos			= new String[7];
			for(i=0;i<iLInfosT.length;i++)
			{
				iLInfos[i]	= iLInfosT[i];
			}
			iLInfosT		= null;
		}
		else
		{
			// An empty or null count is treated as "0"; any parse failure also restarts at 0
			// instead of skipping the update.
			try
			{
				if(iLInfos[6]==null)
				{
					iLInfos[6] 	= "0";
				}
				if(iLInfos[6].equals(""))
				{
					iLInfos[6] 	= "0";
				}

				ocntI			= Integer.parseInt(iLInfos[6]);
			}
			catch(Exception e)
			{
				ocntI			= 0;
			}
		}
		
		// Field 0 must be non-empty and fields 1 and 2 must not both be empty; otherwise the
		// record is left untouched.
		if(iLInfos[0]==null)
		{
			return;
		}
		else if(iLInfos[0].length()==0)
		{
			return;
		}
		if((iLInfos[1]==null) && (iLInfos[2]==null))
		{
			return;
		}
		else if((iLInfos[1].length()==0) && (iLInfos[2].length()==0))
		{
			return;
		}

		ocntI 			= ocntI + 1;
		iLInfos[6] 		= Integer.toString(ocntI);
		
		StringBuffer sb 		= new StringBuffer();
		String line			= null;
		
		// Fields are joined again with CRLF, with nulls written as empty strings, so padded fields
		// become empty lines; fields past the seventh are kept.
		for(i=0;i<iLInfos.length;i++)
		{
			if(i>0)
			{
				sb.append("\r\n");
			}
			if(iLInfos[i]==null)
			{
				sb.append("");
			}
			else
			{
				sb.append(iLInfos[i]);
			}
		}
		line = sb.toString();

		String iLinkPath_R		= null;
		
		// Only the real record is updated; a count taken from a newer test file is written to the
		// real file.
		iLinkPath_R = iLinkRootPath + "\\" + code;
		if(FWebFile.existsFile(iLinkPath_R))
		{
			FWebFile.writeFile(iLinkPath_R, line, null);
		}
	}
	
	/**
	 * Emits one objId('name'); call per file inside a single script block and returns how many
	 * calls were written. Names are placed between single quotes as they are.
	 */
	public static int printMailBoxHTML(ArrayList<File> fileList, String objId, JspWriter out)
	{
		int retCount		= 0;
		File file			= null;
		
		try
		{
			out.print("<script language='JavaScript'>");
			for(int i=0;i<fileList.size();i++)
			{
				file			= fileList.get(i);
				out.print(objId+"('"+file.getName()+"');");
				retCount += 1;
			}
			out.print("</script>");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return retCount;
	}
	
	/**
	 * Counts the .eml entries in mboxPath and how many FWebPop3.isUnreadEMLFile reports as unread,
	 * returned as [total, unread]. A missing directory gives [0, 0]. With countLimit 500 and 480
	 * entries, 300 of them .eml and 12 unread, the result is [300, 12].
	 */
	public static ArrayList<Integer> getMailCount(String mboxPath, int countLimit)
	{
		mboxPath					= FWebFile.checkFilePath(mboxPath);
		
		ArrayList mailCntList		= new ArrayList();
		int total					= 0;
		int unread					= 0;

		File mailCntDirs			= null;
		String[] mailCntDirs_list	= null;
		FWebPop3 Pop20				= null;
		
		mailCntDirs = new File(mboxPath.replace("\\", "/"));
		if(mailCntDirs.exists() && mailCntDirs.isDirectory())
		{
			mailCntDirs_list = mailCntDirs.list();
			if(mailCntDirs_list!=null)
			{
				// The limit compares every directory entry, not only .eml files. With countLimit
				// entries or more, no file is inspected and both values are -1.
				if(mailCntDirs_list.length<countLimit)
				{
					Pop20					= new FWebPop3();
					for(int i=0;i<mailCntDirs_list.length;i++)
					{
						if(!mailCntDirs_list[i].endsWith(".eml"))
						{
							continue;
						}
						
						total += 1;
						if(Pop20.isUnreadEMLFile(mboxPath+"\\"+mailCntDirs_list[i]))
						{
							unread += 1;
						}
					}
				}
				else
				{
					// -1 tells the caller the directory was too large to scan; printMailCount then
					// shows 0 read.
					total 			= -1;
					unread 			= -1;
				}
			}
		}
		mailCntList.add(Integer.valueOf(total));
		mailCntList.add(Integer.valueOf(unread));
		
		return mailCntList;
	}
	
	/**
	 * Writes the header rows of a mail view: subject, with a clip icon when there are attachments,
	 * then sender and To list, plus a CC row when any CC entry is non-empty. The display time sits
	 * at the right of the CC row if there is one, otherwise of the To row. Attachments are pushed
	 * into the page's FmailAttachedFileListArray as triples of mail file name, attachment name and
	 * "(size)" or "". An empty fileName prints a single localized notice row instead.
	 */
	public static void printMailInfoHTML(String upRootPath, String user, String fileName, JspWriter out, String langCode)
	{
		try
		{
			if(fileName.length() > 0)
			{
				String mailInfoPath			= upRootPath+"\\"+user+"\\"+fileName;
				// The path is normalised to backslashes before it reaches FWebPop3.
				mailInfoPath				= mailInfoPath.replace("/", "\\");
				FWebPop3 Pop30			= new FWebPop3();
				
				String[] listFilesStr			= null;
				boolean isAttach			= false;
				
				// One script block per attachment; the client reads the array three entries at a
				// time.
				listFilesStr = Pop30.listEMLAttachedFiles(mailInfoPath);
				if( listFilesStr != null )
				{
					if( listFilesStr.length > 0 )
					{
						isAttach		= true;
						String attFileSize		= null;
						for(int i=0;i<listFilesStr.length;i++)
						{
							attFileSize		= Pop30.sizeEMLAttachedFile(mailInfoPath, listFilesStr[i]);
							if(attFileSize==null)
							{
								attFileSize="";
							}
							else
							{
								attFileSize = "(" + attFileSize + ")";
							}
							out.print("<script language='JavaScript'>");
							out.print("FmailAttachedFileListArray.push(\"" + fileName + "\");");
							out.print("FmailAttachedFileListArray.push(\"" + listFilesStr[i] + "\");");
							out.print("FmailAttachedFileListArray.push(\"" + attFileSize + "\");");
							out.print("</script>");
						}
					}
				}
				
				String eiStr		= Pop30.readEMLInfoFile(mailInfoPath);
				
				String uniSubject	= Pop30.getEMLInfoDataString3(eiStr, "subject");
				String uniSender	= Pop30.getEMLInfoDataString3(eiStr, "from");
				String uniSenderAd	= Pop30.getEMLInfoDataString3(eiStr, "from", "address");
				String[] uniTo		= Pop30.getEMLInfoDataStringList(eiStr, "to");
				String[] uniToAd	= Pop30.getEMLInfoDataStringList(eiStr, "to", "address");
				String[] uniCc		= Pop30.getEMLInfoDataStringList(eiStr, "cc");
				String[] uniCcAd	= Pop30.getEMLInfoDataStringList(eiStr, "cc", "address");
				
				boolean isCc		= false;
				
				// isCc decides both whether the CC row appears and where the time goes.
				for(int i=0;i<uniCc.length;i++)
				{
					if(uniCc[i].length()>0)
					{
						isCc		= true;
						break;
					}
				}
				
				String uniTime		= Pop30.getEMLInfoDataString2(eiStr, "disprdate");
				
				out.print("<tr>");
				out.print("<td colspan=3 style='border:#000000 0px solid;white-space:nowrap;word-break:nowrap;overflow:hidden;padding-left:2px;padding-right:4px;'>");
				out.print("<font size=3 color=#777799><b>");
				out.print("<span id='subject' style='float:left;cursor:pointer;' onmouseover='onMouseOverLink(this)' onmouseout='onMouseOutLink(this)' onclick='onClickMailSubject(event,this)'>" + uniSubject + "</span>");
				out.print("</b></font>");
				if(isAttach==true)
				{
					out.print("<span style='float:right;'>"
						+ "<img id='FCLIP' src='images/BTN/fclip0.gif' title='"+FWebLang.get("첨부파일", langCode)+"' onmouseover='Feditor_onMouseOverImage(this,1)' onmouseout='Feditor_onMouseOutImage(this,0)' onclick='onClickMailAttachedFileIcon(event,this)' style='cursor:pointer;'>"
						+ "</span>");
				}
				out.print("</td>");
				out.print("</tr>");
				out.print("<tr>");
				out.print("<td colspan=3 style='border:#000000 0px solid;white-space:nowrap;word-break:nowrap;overflow:hidden;padding-left:4px;padding-right:4px;'>");
				out.print("<font size=2 color=#666666>");
				out.print("<span style='float:left'>"+FWebLang.get("발신", langCode)+" : </span><span id='fromaddr' style='float:left;cursor:pointer;' title='" + uniSenderAd + "' onmouseover='onMouseOverLink(this)' onmouseout='onMouseOutLink(this)' onclick='onClickMailAddress(event,this)'><b>" + uniSender + "</b></span>");
				out.print("</font>");
				out.print("</td>");
				out.print("</tr>");
				out.print("<tr>");
				out.print("<td colspan=3 style='border:#000000 0px solid;white-space:nowrap;word-break:nowrap;overflow:hidden;padding-left:4px;padding-right:4px;'>");
				out.print("<font size=2 color=#666666>");
				out.print("<span style='float:left;'>"+FWebLang.get("수신", langCode)+" : </span>");
				
				String uniToStr			= "";
				int validCount			= 0;
				
				// Shows at most five recipients as clickable spans. From index 5 on, addresses go
				// into the title of a " , {....}" span instead: at most 11 of them,
				// comma-separated, with a CRLF before the 6th and 11th, and " . . . . . ."
				// appended once 11 are in. With 20 recipients, spans show 0 to 4 and the tooltip
				// lists 5 to 15. uniToAd must be at least as long as uniTo.
				for(int i=0;i<uniTo.length;i++)
				{
					if(i==5)
					{
						uniToStr		= "";
						validCount		= 0;
						for(int j=i;j<uniTo.length;j++)
						{
							if(validCount>0)
							{
								if((validCount%5)==0)
								{
									uniToStr		= uniToStr + "\r\n";
								}
								else
								{
									uniToStr		= uniToStr + ",";
								}
							}
							uniToStr		= uniToStr + uniToAd[j];
							
							validCount		+= 1;
							
							if(validCount>10)
							{
								uniToStr		= uniToStr + " . . . . . .";
								break;
							}
						}

						out.print("<span style='float:left;cursor:default;' title='"+uniToStr+"'><b> , {....}</b></span>");
						break;
					}
					if(i>0)
					{
						out.print("<span style='float:left;'> , </span>");
					}
					out.print("<span id='toaddr"+i+"' style='float:left;cursor:pointer;' title='" + uniToAd[i] + "' onmouseover='onMouseOverLink(this)' onmouseout='onMouseOutLink(this)' onclick='onClickMailAddress(event,this)'><b>" + uniTo[i] + "</b></span>");
				}
				// Without a CC row the time is floated right on the To row.
				if(!isCc)
				{
					out.print("<span style='float:right;'>" + uniTime + "</span>");
				}
				out.print("</font>");
				out.print("</td>");
				out.print("</tr>");
				
				if(isCc)
				{
					out.print("<tr>");
					out.print("<td colspan=3 style='border:#000000 0px solid;white-space:nowrap;word-break:nowrap;overflow:hidden;padding-left:4px;padding-right:4px;'>");
					out.print("<font size=2 color=#666666>");
					out.print("<span style='float:left;'>"+FWebLang.get("참조", langCode)+" : </span>");

					String uniCcStr			= "";
					int validCcCount			= 0;
					
					// Same five-spans-then-tooltip layout as the To list, with ccaddrN element
					// ids.
					for(int i=0;i<uniCc.length;i++)
					{
						if(i==5)
						{
							uniCcStr		= "";
							validCcCount		= 0;
							for(int j=i;j<uniCc.length;j++)
							{
								if(validCcCount>0)
								{
									if((validCcCount%5)==0)
									{
										uniCcStr		= uniCcStr + "\r\n";
									}
									else
									{
										uniCcStr		= uniCcStr + ",";
									}
								}
								uniCcStr		= uniCcStr + uniCcAd[j];
								
								validCcCount		+= 1;
								
								if(validCcCount>10)
								{
									uniCcStr		= uniCcStr + " . . . . . .";
									break;
								}
							}
							
							out.print("<span style='float:left;cursor:default;' title='"+uniCcStr+"'><b> , {....}</b></span>");
							break;
						}
						if(i>0)
						{
							out.print("<span style='float:left;'> , </span>");
						}
						out.print("<span id='ccaddr"+i+"' style='float:left;cursor:pointer;' title='" + uniCcAd[i] + "' onmouseover='onMouseOverLink(this)' onmouseout='onMouseOutLink(this)' onclick='onClickMailAddress(event,this)'><b>" + uniCc[i] + "</b></span>");
					}
				
					out.print("<span style='float:right;'>" + uniTime + "</span>");
					out.print("</font>");
					out.print("</td>");
					out.print("</tr>");
				}
			}
			else
			{
				out.print("<tr>");
				out.print("<td colspan=3 align=center>");
				out.print(FWebLang.get("선택한 메일이 없습니다.", langCode));
				out.print("</td>");
				out.print("</tr>");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return;
	}
	
	/**
	 * Prints "|total|unread|read|path|" for a mailbox, where read is total minus unread and the
	 * path uses slashes. 10 mails with 3 unread under "a\b" give "|10|3|7|a/b|". When the listing
	 * limit is hit, -1 and -1 give a read count of 0.
	 */
	public static void printMailCount(String upRootPath, String mboxSubPath, int countLimit, JspWriter out)
	{
		ArrayList mailCntList 	= getMailCount(upRootPath + "\\" + FWebFile.checkFilePath(mboxSubPath), countLimit);
		
		String subPath				= null;
		int total					= 0;
		int unread					= 0;
		try
		{
			subPath 				= mboxSubPath.replace("\\", "/");
			total				= ((Integer)mailCntList.get(0)).intValue();
			unread				= ((Integer)mailCntList.get(1)).intValue();
			out.print("|");
			out.print(total);
			out.print("|");
			out.print(unread);
			out.print("|");
			out.print(total-unread);
			out.print("|");
			out.print(subPath);
			out.print("|");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Delegates with no ANSI page charset.
	 */
	public static boolean fileCopy(String rootPath, String defaultRootPath, String fromCharset, String toCharset, HttpServletRequest request, JspWriter out
		)
	{
		return fileCopy(rootPath, defaultRootPath, fromCharset, toCharset, null, request, out);
	}
	
	/**
	 * Copies or moves one file. Source and destination come from root names and paths plus a
	 * shared file name, resolved by FWebFile. The reply is
	 * "/result/failure/cmd/srcroot/srcpath/dstroot/dstpath/filename/option/", echoing the
	 * parameters as received. The failure field is "_file_not_found_", "_file_exists_" or empty.
	 */
	public static boolean fileCopy(String rootPath, String defaultRootPath, String fromCharset, String toCharset, String ansiPageBaseCharset, HttpServletRequest request, JspWriter out
		)
	{
		String cmd 			= getReq(request, "cmd", fromCharset, toCharset, ansiPageBaseCharset);
		String srcRootName 	= getReq(request, "srcrootname", fromCharset, toCharset, ansiPageBaseCharset);
		String srcPath		= getReq(request, "srcpath", fromCharset, toCharset, ansiPageBaseCharset);
		String dstRootName 	= getReq(request, "dstrootname", fromCharset, toCharset, ansiPageBaseCharset);
		String dstRootNameO 	= dstRootName;
		String dstPath		= getReq(request, "dstpath", fromCharset, toCharset, ansiPageBaseCharset);
		String dstPathO		= dstPath;
		String fileName 		= getReq(request, "filename", fromCharset, toCharset, ansiPageBaseCharset);
		String option 		= getReq(request, "option", fromCharset, toCharset, ansiPageBaseCharset);
		
		boolean bMailAttachedDirOp			= false;
		// A destination root of "MailAttach" is redirected to the mail root's temporary attachment
		// directory derived from dstpath. That directory is created below, and the reply still
		// echoes the original root and path.
		if(dstRootName.equals("MailAttach"))
		{
			bMailAttachedDirOp = true;
			dstRootName		= "mail";
			dstPath			= FWebFile.getMailTempWriteAttachedFileDirPath("", FWebFile.getPathName(dstPath), FWebFile.getFileName(dstPath));
		}
		
		// Each root name is resolved against rootPath and defaultRootPath, and the joined paths
		// are passed through FWebFile.checkFilePath.
		String rootPath2 		= FWebFile.getRootPath(srcRootName, rootPath, defaultRootPath);
		String rootPath3		= FWebFile.getRootPath(dstRootName, rootPath, defaultRootPath);
		String x1				= FWebFile.getFullPath(srcRootName, rootPath, rootPath2, srcPath+"\\"+fileName);
		String x2				= FWebFile.getFullPath(dstRootName, rootPath, rootPath3, dstPath+"\\"+fileName);
		String fullPathName4 	= FWebFile.checkFilePath(x1);
		String fullPathName5 	= FWebFile.checkFilePath(x2);
		
		if(bMailAttachedDirOp)
		{
			FWebFile.mkDirsFilePath(FWebFile.getPathName(fullPathName5));
		}
		
		boolean overWriteTag		= false;
		// Options are matched as substrings, so "overwrite,autorename" sets both. When the
		// destination exists, autorename is tried before overwrite.
		if(option.indexOf("overwrite")>=0)
		{
			overWriteTag			= true;
		}
		
		boolean autoRenameTag		= false;
		if(option.indexOf("autorename")>=0)
		{
			autoRenameTag			= true;
		}
		
		boolean fwResult			= false;
		String failStr 			= "";
		
		// This loop runs once and only gives the checks a block to break out of. Any cmd other
		// than copy or move leaves result false and the failure field empty.
		for(;;)
		{
			if(cmd.equals("copy"))
			{
			}
			else if(cmd.equals("move"))
			{
			}
			else
			{
				break;
			}
			
			if(!FWebFile.existsFile(fullPathName4))
			{
				failStr		= "_file_not_found_";
				break;
			}
			else
			{
				if(FWebFile.existsFile(fullPathName5))
				{
					// Autorename moves the target to a new name from FWebFile.getCopyFileName;
					// overwrite deletes the existing file instead.
					if(autoRenameTag)
					{
						fullPathName5			= FWebFile.getCopyFileName(fullPathName5);
					}
					else if(overWriteTag)
					{
						FWebFile.deleteFile(fullPathName5);
					}
				}
				
				// Checked again after renaming or deleting; with neither option an existing
				// destination ends in "_file_exists_".
				if(FWebFile.existsFile(fullPathName5))
				{
					failStr		= "_file_exists_";
					break;
				}
			}

			if(cmd.equals("copy"))
			{
				fwResult 		= FWebFile.copyFile(fullPathName4, fullPathName5, overWriteTag);
			}
			else if(cmd.equals("move"))
			{
				fwResult 		= FWebFile.moveFile2(fullPathName4, fullPathName5, overWriteTag);
			}

			break;
		}

		// The reply is written even when nothing was attempted.
		try
		{
			out.print("/");
			out.print(fwResult);
			out.print("/");
			out.print(failStr);
			out.print("/");
			out.print(cmd);
			out.print("/");
			out.print(srcRootName);
			out.print("/");
			out.print(srcPath);
			out.print("/");
			out.print(dstRootNameO);
			out.print("/");
			out.print(dstPathO);
			out.print("/");
			out.print(fileName);
			out.print("/");
			out.print(option);
			out.print("/");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return fwResult;
	}
	
	/**
	 * Handles photo and file commands selected by cmd. "imagesize" puts "width|height" of srcfile
	 * in the str field. "urltofile" fetches srcfile through FWebImg into the source directory, or
	 * makes an image with makeMyUrlImage, and logs the outcome. Move, copy, trash and delete act
	 * on srcfile between dirV (photoDir when empty) and photoDir, carrying companion files and
	 * building preview and thumbnail images. Every call ends with
	 * "|requestName|result|cmd|filename|srcfile|dstfile|str|subject|srcpath|", with pipes in the
	 * subject replaced by "_".
	 */
	public static void Ffile(String photoDir, String dirV, String viewDir, String thumbDir, int viewImgInt, int thumbImgInt, 
			String fromCharset, String toCharset, HttpServletRequest request, String logFileName, String logDir, JspWriter out
		)
	{
		FWebImg imgX	= new FWebImg();

		try
		{
			String enc				= request.getParameter("enc");
			if(enc==null)
			{
				enc				= "";
			}
			
			String requestName			= request.getParameter("requestname");
			if(requestName==null)
			{
				requestName		= "";
			}
			String cmd				= request.getParameter("cmd");
			if(cmd==null)
			{
				cmd				= "";
			}
			String pvcmd				= request.getParameter("pvmove");
			if(pvcmd==null)
			{
				pvcmd				= "";
			}
			String option				= request.getParameter("option");
			if(option==null)
			{
				option				= "";
			}
			String fileIconTag			= request.getParameter("fileicon");
			if(fileIconTag==null)
			{
				fileIconTag			= "";
			}
			String multiSessionTag			= request.getParameter("multisession");
			if(multiSessionTag==null)
			{
				multiSessionTag			= "";
			}
			String noPreViewTag			= request.getParameter("nomkpv");
			if(noPreViewTag==null)
			{
				noPreViewTag			= "";
			}
			
			String fileName 			= getReq(request, "filename", fromCharset, toCharset);
			String fileName2 			= FWebCommon.FgetFileNameToString(fileName, true);
				
			String srcFile			= getReq(request, "srcfile", fromCharset, toCharset);
			String srcFile2 			= FWebCommon.FgetFileNameToString(srcFile, true);
			
			String destFile			= getReq(request, "dstfile", fromCharset, toCharset);
			String destFile2 			= FWebCommon.FgetFileNameToString(destFile, true);

			String subject 			= getReq(request, "subject", fromCharset, toCharset);
			
			boolean result 			= false;			
			String str2				= "";
			
			File f				= null;

			// An empty dirV makes photoDir both source and destination directory.
			if(dirV.length()==0 && photoDir.length()>0)
			{
				dirV			= photoDir;
			}
			
			String srcRootDir			= FWebFile.checkFilePath(dirV);
			photoDir			= FWebFile.checkFilePath(photoDir);
			
			// mkdir creates only the last level of photoDir.
			f = new File(photoDir.replace("\\", "/"));
			if(!f.exists())
			{
				f.mkdir();	
			}

			for(;;)
			{
				// The outer loop runs once; each command branch falls through to the break at its
				// end.
				if ( cmd.equals("imagesize") )
				{
					int width 			= 0;
					int height	 		= 0;
					String strWidth		= null;
					String strHeight		= null;

					imgX.loadImage(srcRootDir + "\\" + srcFile2, 1);
					width 			= imgX.getWidth();
					height			= imgX.getHeight();
					
					strWidth 			= Integer.toString(width);
					strHeight			= Integer.toString(height);
					str2				= strWidth + "|" + strHeight;
					
					result				= true;
				}
				else if ( cmd.equals("urltofile") )
				{
					// On success the str and dstfile fields get the stored file name, so the
					// client learns what was created.
					if(srcFile2.length()>0)
					{
						String gRet 	= imgX.downloadFile(srcFile2, srcRootDir);
						if(gRet!=null)
						{
							result	= true;
							str2	= FWebFile.getFileName(gRet);
							destFile2 	= str2;
						}
						else
						{
							str2 	= imgX.makeMyUrlImage(srcFile2, srcRootDir, photoDir);
							if(!str2.equals(""))
							{
								result	= true;
								destFile2 	= str2;
							}
						}

						FWebLog.write(request, logDir, logFileName, cmd, srcFile2, (result) ? "true" : "false");
					}
					
				}
				else if ( cmd.equals("move") || cmd.equals("copy") || cmd.equals("trash") || cmd.equals("delete") )
				{
					// In multi-session mode a move is not carried out here and just reports
					// success (the branch that sets result to true below).
					boolean pvmove			= false;

					if(multiSessionTag.equals("true") && cmd.equals("move"))
					{
						pvmove			= true;
					}

					boolean file_copy			= false;
					if( cmd.equals("copy") )
					{
						file_copy		= true;
					}
					
					boolean overWriteTag		= false;
					if(option.indexOf("overwrite")>=0)
					{
						overWriteTag			= true;
					}
					
					boolean autoRenameTag		= false;
					if(option.indexOf("autorename")>=0)
					{
						autoRenameTag			= true;
					}
					
					String crn 			= request.getParameter("crn");
					if( crn == null )
					{
						crn = "";
					}
					
					// crn is read raw and decoded only when enc is "b64utf8".
					if(enc.equals("b64utf8"))
					{
						crn				= FDecode64Utf8(crn);
					}
					
					// Runs at most once because of the break at its end; it only skips the block
					// when srcfile is empty, in which case result stays false.
					while ( srcFile2.length() > 0 )
					{
						String orgFileName			= srcRootDir + "\\" + srcFile2;
						String ext				= FWebFile.getFileExt( srcFile2 ).toLowerCase();
						String destFileName		= photoDir + "\\" + srcFile2;
						
						// With fileicon=true the destination is viewDir instead of photoDir.
						if(fileIconTag.equals("true"))
						{
							destFileName		= viewDir + "\\" + srcFile2;
						}
						
						// Trash moves mail items into thumbDir; for any other root it becomes a
						// permanent delete. cmd itself changes, so the log and the reply say
						// "delete".
						if(cmd.equals("trash"))
						{
							if(crn.equals("mail"))
							{
								destFileName			= thumbDir + "\\" + srcFile2;
							}
							else
							{
								cmd = "delete";
							}
						}
						
						// A source that is already gone counts as deleted. On success, the
						// ".files" companion of note, mail, rssr and calendar items is removed
						// too, along with the view and thumb images.
						if(cmd.equals("delete"))
						{
							if(FWebFile.existsFile(orgFileName))
							{
								result			= FWebFile.deleteFile( orgFileName );
							}
							else
							{
								result			= true;
							}

							if(result)
							{
								if(crn.equals("note") || crn.equals("mail") || crn.equals("rssr") || crn.equals("calendar"))
								{
									FWebFile.deleteFile( orgFileName + ".files" );
								}
								FWebFile.deleteFile( FWebFile.getViewFileName(orgFileName) );
								FWebFile.deleteFile( FWebFile.getThumbFileName(orgFileName) );
							}
						}
						else
						{
							if ( pvmove == false )
							{
								// Autorename picks a new destination name only when the target
								// exists; overwrite is then passed on to the copy or move call.
								if ( autoRenameTag == true )
								{
									if ( FWebFile.existsFile( destFileName ) )
									{
										destFileName = FWebFile.getCopyFileName( destFileName );
									}
								}

								if(FWebFile.existsFile(orgFileName))
								{
									if ( file_copy )
									{
										result 	= FWebFile.copyFile( orgFileName, destFileName, overWriteTag );
									}
									else
									{
										result	= FWebFile.moveFile2( orgFileName, destFileName, overWriteTag );
									}
									
									if(result)
									{
										// The ".files" companion goes with the item: any old one
										// at the destination is removed first, then the source's
										// copy is copied or moved over.
										if(crn.equals("note") || crn.equals("mail") || crn.equals("rssr") || crn.equals("calendar"))
										{
											FWebFile.deleteFile(destFileName + ".files");
											if(file_copy)
											{
												FWebFile.copyFile( orgFileName + ".files", destFileName + ".files", true );
											}
											else
											{
												FWebFile.moveFile2( orgFileName + ".files", destFileName + ".files", true );
											}
										}
									
										// pvmove=true also brings the item's view image along.
										if(pvcmd.equals("true"))
										{
											if(file_copy)
											{
												FWebFile.copyFile(FWebFile.getViewFileName(orgFileName), FWebFile.getViewFileName(destFileName), true);
											}
											else
											{
												FWebFile.moveFile2(FWebFile.getViewFileName(orgFileName), FWebFile.getViewFileName(destFileName), true);
											}
										}
									}
								}
								else
								{
									result 		= false;
								}
							}
							else
							{
								result			= true;
							}
							
							// When the first attempt failed and the destination exists, overwrite
							// deletes it along with its view and thumb images and tries again.
							// Without overwrite, the str field becomes "_file_exists_".
							if ( (!result) && (FWebFile.existsFile(destFileName)) )
							{
								if ( overWriteTag )
								{
									FWebFile.deleteFile(destFileName);
									if(FWebFile.isJPGPreviewSupportImageExtName( ext ))
									{
										FWebFile.deleteFile(FWebFile.getViewFileName(destFileName));
										FWebFile.deleteFile(FWebFile.getThumbFileName(destFileName));
									}

									if ( file_copy )
									{
										result		= FWebFile.copyFile( orgFileName, destFileName, overWriteTag );
									}
									else
									{
										result		= FWebFile.moveFile2( orgFileName, destFileName, overWriteTag );
									}
									
									if(result)
									{
										if(crn.equals("note") || crn.equals("mail") || crn.equals("rssr") || crn.equals("calendar"))
										{
											FWebFile.deleteFile(destFileName + ".files");
											if(file_copy)
											{
												FWebFile.copyFile( orgFileName + ".files", destFileName + ".files", true );
											}
											else
											{
												FWebFile.moveFile2( orgFileName + ".files", destFileName + ".files", true );
											}
										}
									
										if(pvcmd.equals("true"))
										{
											if(file_copy)
											{
												FWebFile.copyFile(FWebFile.getViewFileName(orgFileName), FWebFile.getViewFileName(destFileName), true);
											}
											else
											{
												FWebFile.moveFile2(FWebFile.getViewFileName(orgFileName), FWebFile.getViewFileName(destFileName), true);
											}
										}
									}
								}
								else
								{
									str2			= "_file_exists_";
								}
							}
							
							// After a successful move or copy, preview and thumbnail images are
							// handled. Album and folder roots want both for preview-capable types
							// and use ImageResizeA (bPG). The "preview" and "thumb" options switch
							// images on, and "nopreview" or nomkpv=true switches both off.
							if ( result && (cmd.equals("move") || cmd.equals("copy")) )
							{
								int bPV				= 0;
								int bTH				= 0;
								int bPG				= 0;

								if(crn.equals("album") || crn.equals("folder"))
								{
									if(FWebFile.isJPGPreviewSupportImageExtName( ext ))
									{
										bPV 	= 1;
										bTH 	= 1;
									}
									bPG 	= 1;
								}
								
								if(	option.indexOf("preview")!=-1	)
								{
									bPV					= 1;
								}
								if(option.indexOf("thumb")!=-1)
								{
									bTH					= 1;
								}
								
								// "nopreview" also contains "preview", so the switch-off has to be
								// applied last for it to win.
								if( (option.indexOf("nopreview")!=-1) || (noPreViewTag.equals("true"))
									)
								{
									bPV					= 0;
									bTH					= 0;
								}
								
								// Existing source images are copied or moved along; only when one
								// is missing is it generated from the destination file.
								if( (bPV==1 || bTH==1) && (FWebFile.isJPGPreviewSupportImageExtName(ext)) )
								{
									if(bPV==1)
									{
										String orgFileName2		= FWebFile.getViewFileName(orgFileName);
										String destName2			= FWebFile.getViewFileName(destFileName);
										if(FWebFile.existsFile(orgFileName2))
										{
											if ( file_copy )
											{
												FWebFile.copyFile( orgFileName2, destName2, true );
											}
											else
											{
												FWebFile.moveFile2( orgFileName2, destName2, true );
											}
										}
										else
										{
											if(bPG==1)
											{
												// bPG resizes with the configured size passed as
												// negative width and height; otherwise the image is
												// loaded and passed to createThumbnailW with a fixed
												// 300.
												imgX.ImageResizeA( destFileName, destName2, 
														-viewImgInt, -viewImgInt 
												);
											}
											else
											{
												imgX.loadImage(destFileName, 1 );
												imgX.createThumbnailW(destName2, 
													300
												);
											}
										}
									}
									
									if(bTH==1)
									{
										// orgFileName now holds the thumbnail name; it is not used
										// after this block.
										orgFileName 		= FWebFile.getThumbFileName(orgFileName);
										String destName2			= FWebFile.getThumbFileName(destFileName);
										if(FWebFile.existsFile(orgFileName))
										{
											if ( file_copy )
											{
												FWebFile.copyFile( orgFileName, destName2, true );
											}
											else
											{
												FWebFile.moveFile2( orgFileName, destName2, true );
											}
										}
										else
										{
											// For album and folder roots the thumbnail is scaled
											// from the destination's view image when one exists,
											// otherwise from the file itself; other roots use
											// createThumbnailW with 100.
											if(bPG==1)
											{
												String destName3		= FWebFile.getViewFileName(destFileName);
												if(FWebFile.existsFile(destName3))
												{
													imgX.ImageResizeA( destName3, destName2, 
														-thumbImgInt, -thumbImgInt 
													);
												}
												else
												{
													imgX.ImageResizeA( destFileName, destName2, 
														-thumbImgInt, -thumbImgInt 
													);
												}
											}
											else
											{
												imgX.loadImage(destFileName, 1 );
												imgX.createThumbnailW(destName2, 
													100
												);
											}
										}
									}
								}
							}
						}
						
						break;
					}
					
					// Log detail: photoDir followed by every non-empty value of filename, srcfile,
					// dstfile, str, subject and option, joined with " , ".
					String dirVStr 		= photoDir;
					if(!fileName2.equals(""))
					{
						if(!dirVStr.equals(""))
						{
							dirVStr 			= dirVStr + " , ";
						}
						dirVStr 			= dirVStr + fileName2;
					}
					if(!srcFile2.equals(""))
					{
						if(!dirVStr.equals(""))
						{
							dirVStr 			= dirVStr + " , ";
						}
						dirVStr 			= dirVStr + srcFile2;
					}
					if(!destFile2.equals(""))
					{
						if(!dirVStr.equals(""))
						{
							dirVStr 			= dirVStr + " , ";
						}
						dirVStr 			= dirVStr + destFile2;
					}
					if(!str2.equals(""))
					{
						if(!dirVStr.equals(""))
						{
							dirVStr 			= dirVStr + " , ";
						}
						dirVStr 			= dirVStr + str2;
					}
					if(!subject.equals(""))
					{
						if(!dirVStr.equals(""))
						{
							dirVStr 			= dirVStr + " , ";
						}
						dirVStr 			= dirVStr + subject;
					}
					if(!option.equals(""))
					{
						if(!dirVStr.equals(""))
						{
							dirVStr 			= dirVStr + " , ";
						}
						dirVStr 			= dirVStr + option;
					}
					
					FWebLog.write(request, logDir, logFileName, cmd, dirVStr, (result) ? "true" : "false");
					
					break;
				}
				
				break;
			}
			
			// srcpath is re-decoded from fromCharset to toCharset only for the reply. Both
			// charsets must be non-null, since otherwise the exception skips the reply.
			String srcRootDir2		= request.getParameter("srcpath");
			if(srcRootDir2==null)
			{
				srcRootDir2			= "";
			}
			else
			{
				srcRootDir2			= new String( srcRootDir2.getBytes(fromCharset), toCharset );
			}
			
			srcRootDir2			= FWebFile.checkFilePath(srcRootDir2);
			String srcRootDir22			= srcRootDir2.replace("\\", "/");
			// Pipes in the subject would shift the client's field positions, so they become
			// underscores.
			String subject2 			= subject.replace("|", "_");
			
			out.print("|"+requestName+"|"+result+"|"+cmd+"|"+fileName2+"|"+srcFile2+"|"+destFile2+"|"+str2+"|"+subject2+"|"+srcRootDir22+"|");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void FfileSave(String rootPath, String defaultRootPath, String logPath, String fromCharset, String toCharset, HttpServletRequest request, JspWriter out
		)
	{
		FfileSave(rootPath, defaultRootPath, logPath, fromCharset, toCharset, null, request, out);
	}
	
	/**
	 * Saves the "content" parameter as a text file at root\filepath\filename, the root chosen by
	 * FWebFile.getRootPath from rootname. Both filepath and filename must be non-empty, and parent
	 * directories are created first. Each outcome is logged, and the reply is
	 * "/result/rootname/filepath/filename/".
	 */
	public static void FfileSave(String rootPath, String defaultRootPath, String logPath, String fromCharset, String toCharset, String ansiPageBaseCharset, HttpServletRequest request, JspWriter out
		)
	{
		try
		{
			String rootName 			= getReq(request, "rootname", fromCharset, toCharset, ansiPageBaseCharset);
			if(rootName==null)
			{
				rootName			= "";
			}
			
			String filePath		= getReq(request, "filepath", fromCharset, toCharset, ansiPageBaseCharset);
			filePath 			= FWebFile.checkFilePath( filePath );

			String fileName 			= getReq( request, "filename", fromCharset, toCharset, ansiPageBaseCharset);
			fileName 			= FWebFile.checkFilePath( fileName );

			String cui 			= getReq( request, "cui", fromCharset, toCharset, ansiPageBaseCharset);
			// A non-empty cui replaces defaultRootPath for resolving the root and also in the log
			// call.
			if(cui.length()>0)
			{
				defaultRootPath = cui;
			}
			// The content is read without getReq decoding and converted by
			// FWebCommon.FStringContentToText.
			String fileContent 			= request.getParameter("content");
			fileContent 			= FWebCommon.FStringContentToText( fileContent );
			
			String rootPath2 			= FWebFile.getRootPath(rootName, rootPath, defaultRootPath);
			String fullPathName 		= rootPath2 + "\\" + filePath + "\\" + fileName;

			fullPathName 			= FWebFile.checkFilePath( fullPathName );
			boolean result			= false;

			for(;;)
			{
				// Each failure logs "false" and breaks out; success logs "true" and sets result.
				if ( (filePath.length() > 0) && (fileName.length() > 0) )
				{
					if ( FWebFile.mkDirsFilePath( fullPathName ) )
					{
						if ( FWebFile.writeTextFile( fullPathName,
									fileContent, false
							) )
						{
							FWebLog.write(request, logPath, defaultRootPath, "File Save", fullPathName, "true");
							result 		= true;
						}
						else
						{
							FWebLog.write(request, logPath, defaultRootPath, "File Save", fullPathName, "false");
							break;
						}
					}
					else
					{
						FWebLog.write(request, logPath, defaultRootPath, "File Save", fullPathName, "false");
						break;
					}
				}
				else
				{
					FWebLog.write(request, logPath, defaultRootPath, "File Save", fullPathName, "false");
					break;
				}

				break;
			}

			out.print("/"+result+"/");
			out.print(rootName+"/");
			out.print(filePath+"/");
			out.print(fileName+"/");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Lists or deletes the temporary attachments of a mail being written. "list" replies
	 * "/name:size/name:size/..." for regular files only, "delete" replies "/result/filename/", and
	 * any other cmd replies just "/".
	 */
	public static void FboardMailWriterAttachFilelist(String photoDir, String fromCharset, String toCharset, HttpServletRequest request, JspWriter out )
	{
		try
		{
			String cmd 			= request.getParameter("cmd");
			if( cmd == null )
			{
				cmd = "";
			}

			String delivername		= getReq(request, "delivername", fromCharset, toCharset);
			getReq(request, "msgid", fromCharset, toCharset);
			String msgfn		= getReq(request, "msgfn", fromCharset, toCharset);
			String filename		= getReq(request, "filename", fromCharset, toCharset);

			out.print("/");

			// Directory entries that are not regular files are left out of the list.
			if( cmd.equals("list") )
			{
				String[] writeAttachedFileList				= FWebFile.listMailTempWriteAttachedFiles(photoDir, delivername, msgfn);
				if(writeAttachedFileList!=null)
				{
					File fldir				= new File(FWebFile.getMailTempWriteAttachedFileDirPath(photoDir, delivername, msgfn).replace("\\", "/"));
					File flsub				= null;
					for(int i=0;i<writeAttachedFileList.length;i++)
					{
						flsub				= new File(fldir, writeAttachedFileList[i]);
						if(flsub.isFile())
						{
							out.print(writeAttachedFileList[i]+":"+flsub.length()+"/");
						}
					}
				}
			}
			else if( cmd.equals("delete") )
			{
				boolean result 		= FWebFile.deleteMailTempWriteAttachedFile( photoDir, delivername, msgfn, filename );
				out.print(result+"/"+filename+"/");
			}
		}
		catch(Exception e)								
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Prints one stored RSS item, chosen by index, from the cached feed filepath. When FWebRss
	 * returns none, it prints "|.end|pagelink|" with the feed's stored page link, or an empty
	 * link. A missing index means 0, and a missing rsslistmode means "-1".
	 */
	public static void FboardRssLoad(String photoDir, String fromCharset, String toCharset, HttpServletRequest request, JspWriter out)
	{
		StringBuffer sbResult		= null;
		try
		{
			String filename			= request.getParameter("filepath");
			if(filename==null)
			{
				filename 			= "";
			}
			else
			{
				filename 			= new String(filename.getBytes(fromCharset), toCharset);
			}

			int index			= 0;
			String index2			= request.getParameter("index");
			if(index2==null)
			{
				index2			= "0";
			}
			// A non-numeric index throws here and the catch prints no reply.
			index				= Integer.parseInt(index2);
			
			String rssListMode			= request.getParameter("rsslistmode");
			if(rssListMode==null)
			{
				rssListMode 			= "";
			}
			if(rssListMode.length()==0)
			{
				rssListMode 			= "-1";
			}

			FWebRss Rss01			= new FWebRss();
			Rss01.setListMode(rssListMode);
			// The null third argument and the index go straight to FWebRss.loadStoredRssItem.
			sbResult 			= Rss01.loadStoredRssItem(photoDir, filename, null, index);
			if( sbResult != null )
			{
				out.print(sbResult);
			}
			else
			{
				String sDataS		= Rss01.loadPageLinkFile(photoDir, filename);
				if( sDataS == null )
				{
					sDataS = "";
				}
				out.print("|");
				out.print(".end");
				out.print("|");
				out.print(sDataS);
				out.print("|");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Entry point for reading feeds. In edit mode a new URL is stored for the feed file and
	 * processing continues as "chkrsspage", which reloads the stored URL. "rsslistcount" replies
	 * with four stored counts only. Otherwise the URL is probed; for the page's own stored feed,
	 * new items are fetched and cached, and the reply has 15 "|"-separated fields.
	 */
	public static void FboardRssRead(String photoDir, String fromCharset, String toCharset, HttpServletRequest request, JspWriter out )
	{
		try
		{
			String rssUrl			= request.getParameter("rssurl");
			if(rssUrl==null)
			{
				rssUrl			= "";
			}
			else
			{
				rssUrl			= new String(rssUrl.getBytes(fromCharset), toCharset);
			}
			String rssFilePath		= request.getParameter("rssfilepath");
			if(rssFilePath==null)
			{
				rssFilePath			= "";
			}
			else
			{
				rssFilePath			= new String(rssFilePath.getBytes(fromCharset), toCharset);
			}
			
			String rssRefresh			= request.getParameter("rssrefresh");
			if(rssRefresh==null)
			{
				rssRefresh			= "";
			}
			String rssListMode			= request.getParameter("rsslistmode");
			if(rssListMode==null)
			{
				rssListMode 			= "";
			}
			if(rssListMode.length()==0)
			{
				rssListMode 			= "-1";
			}
			String mode				= request.getParameter("mode");
			if(mode==null)
			{
				mode 				= "";
			}

			FWebRss Rss02			= new FWebRss();
			Rss02.setListMode(rssListMode);
			// A leading "!" means the URL is used as given; otherwise the feed URL is looked up
			// from the page first.
			if( (mode.equals("edit")) && (rssUrl.length()>0) )
			{
				String feedUrl  		= "";
				if(rssUrl.charAt(0)=='!')
				{
					rssUrl		= rssUrl.substring(1);
				}
				else
				{
					feedUrl  		= Rss02.findRssPageUrl(rssUrl);
					if(feedUrl!=null)
					{
						rssUrl = feedUrl;
					}
				}
				
				if( Rss02.setRssPageUrlToFile(photoDir, rssFilePath, rssUrl) )
				{
					rssUrl 			= "chkrsspage";
				}
			}
			String pageUrl			= null;
			String pageCharset			= null;
			String pageTitle			= null;
			String pageLink 		= null;
			
					
			boolean chkMyRssPage		= false;
			
			// The reloaded URL gets a "!" prefix and chkMyRssPage is set; only this path allows
			// fetching below. The prefix is removed again before the reply.
			if(rssUrl.equals("chkrsspage"))
			{
				rssUrl			= Rss02.getRssPageUrlFromFile(photoDir, rssFilePath);
				if(rssUrl!=null)
				{
					chkMyRssPage	= true;
					rssUrl		= "!" + rssUrl;
				}
				else
				{
					rssUrl		= "";
				}
			}
			else if(rssUrl.equals("rsslistcount"))
			{
				// Replies with four counts and returns before any probing.
				int[] cntX1 			= Rss02.getCountOfStored(photoDir, rssFilePath);
				out.print("|"+cntX1[0]+"|"+cntX1[1]+"|"+cntX1[2]+"|"+cntX1[3]+"|");
				return;
			}
			// Page URL, charset, title and link come from FWebRss after this lookup; nulls become
			// "".
			pageUrl				= Rss02.findRssPageUrl(rssUrl);
			pageCharset 	 		= Rss02.getRssPageCharset();
			pageTitle				= Rss02.getRssPageTitle();
			pageLink 			= Rss02.getRssPageLink();
			
			if( pageTitle == null )
			{
				pageTitle			= "";
			}
			if( pageLink == null )
			{
				pageLink			= "";
			}

			// A page that is not RSS is tested as Atom, and isAtomPage records which end marker to
			// use.
			boolean isRssPage		= Rss02.isRssPage();
			boolean isAtomPage		= false;
			if(!isRssPage)
			{
				isRssPage		= Rss02.isAtomPage();
				isAtomPage 		= isRssPage;
			}

			
			if(pageUrl==null)
			{
				pageUrl		= "";
			}
			if(pageCharset==null)
			{
				pageCharset		= "";
			}
			if(pageTitle==null)
			{
				pageTitle		= "";
			}
			
			if(rssUrl.startsWith("!"))
			{
				rssUrl			= rssUrl.substring(1);
			}

			// The title is converted by FWebCommon.FStringUCDecToUCHex and its pipes replaced so
			// the fields keep their positions.
			String pageTitle2			= FWebCommon.FStringUCDecToUCHex( pageTitle ).replace("|", "_");
			int itemCnt1			= 0;
			int itemCnt2			= 0;
			int itemCnt3			= 0;
			int storedTCnt 		= 0;
			int storedRCnt 		= 0;
			int[] cntA		 	= null;
			
			// Fetching happens only for a stored URL that probed as RSS or Atom. Without refresh,
			// a first bounded read with end marker "</item>" or "</entry>" and 50 as its limit
			// argument stores items with the flag true.
			for(;;)
			{
				if ( (!chkMyRssPage) || (rssUrl.length()==0) || (!isRssPage) )
				{
					break;
				}
				
				if ( !rssRefresh.equals("true") )
				{
					if ( isAtomPage == false )
					{
						itemCnt1 = Rss02.readPageData( rssUrl, pageCharset, "</item>", 50 );
					}
					else
					{
						itemCnt1 = Rss02.readPageData( rssUrl, pageCharset, "</entry>", 50 );
					}
					
					if(itemCnt1 > 0)
					{
						itemCnt2 			= Rss02.getRssPageItemCount();
						if(itemCnt2>0)
						{
							itemCnt3 		= Rss02.storeRssItems(photoDir, rssFilePath, pageCharset, 
									true
								);
						}
					}
				}
				// The full read runs only if the first pass stored something, or on refresh. It
				// saves the charset and page link and stores the items again.
				if ( (itemCnt3 > 0) || (rssRefresh.equals("true")) )
				{
					itemCnt1 			= Rss02.readPageData( rssUrl, pageCharset, null, 0 );
					
					if(itemCnt1 > 0)
					{
						Rss02.saveCharsetFile(photoDir, rssFilePath, pageCharset);
						
						if(pageLink.length()>0)
						{
							Rss02.savePageLinkFile(photoDir, rssFilePath, pageLink);
						}
						itemCnt2			= Rss02.getRssPageItemCount();
						if(itemCnt2>0)
						{
							itemCnt3 		= Rss02.storeRssItems(photoDir, rssFilePath, pageCharset, 
									false, rssRefresh.equals("true")
								);
						}
					}
				}
				
				// With nothing new, cached counts are reused and rebuilt only when the cache
				// reports a negative total; after new items or a refresh they are always
				// recomputed and saved.
				if ( (itemCnt3 <= 0) && (!rssRefresh.equals("true")) )
				{
					cntA 		= Rss02.loadCountOfStored(photoDir, rssFilePath);
					if(cntA[0]<0)
					{
						cntA 		= Rss02.getCountOfStored(photoDir, rssFilePath);
						Rss02.saveCountOfStored(photoDir, rssFilePath, cntA[0], cntA[1]);
					}
					storedTCnt 			= cntA[0];
					storedRCnt 			= cntA[1];
				}
				else
				{
					cntA 		= Rss02.getCountOfStored(photoDir, rssFilePath);
					
					storedTCnt 			= cntA[0];
					storedRCnt 			= cntA[1];
					
					Rss02.saveCountOfStored(photoDir, rssFilePath, storedTCnt, storedRCnt);
				}
				
				break;
			}
			
			out.print("|"+isRssPage+"|"+rssFilePath+"|"+pageUrl+"|"+pageCharset+"|"+pageTitle2+"|"+pageLink+"|"+rssUrl+"|"+itemCnt1+"|"+itemCnt2+"|"+itemCnt3+"|"+storedTCnt+"|"+storedRCnt+"|"+rssRefresh+"|"+mode+"|");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Updates one tag on stored RSS items and replies with the new counts. "setreadall" and
	 * "setunreadall" set itemRead on every item (null file name), recount on success and reply
	 * "|result|tag|path|" followed by "total|unread|". Any other tag needs filename and replies
	 * "|result|tag|value|path|filename|count0|count1|".
	 */
	public static void FboardRssUpdate(String photoDir, String fromCharset, String toCharset, HttpServletRequest request, JspWriter out )
	{
		try
		{
			String filepath			= request.getParameter("filepath");
			if(filepath==null)
			{
				filepath			= "";
			}
			else
			{
				filepath			= new String(filepath.getBytes(fromCharset), toCharset);
			}
			
			String filename			= request.getParameter("filename");
			if(filename==null)
			{
				filename			= "";
			}
			else
			{
				filename			= new String(filename.getBytes(fromCharset), toCharset);
			}
			String tag				= request.getParameter("tag");
			if(tag==null)
			{
				tag				= "";
			}
			else
			{
				tag				= new String(tag.getBytes(fromCharset), toCharset);
			}
			String value 			= request.getParameter("value");
			if(value==null)
			{
				value				= "";
			}
			else
			{
				value				= new String(value.getBytes(fromCharset), toCharset);
			}

			// A missing filepath or tag ends the call with no reply.
			if(filepath.length()==0)
			{
				return;
			}
			if(tag.length()==0)
			{
				return;
			}
			
			filepath			= FWebFile.checkFilePath(filepath);
			
			boolean result 			= false;
			int[] cntA				= null;

			FWebRss Rss03			= new FWebRss();
			
			// The bulk tags rebuild counts from the stored items instead of adjusting them.
			if(tag.equals("setreadall") || tag.equals("setunreadall"))
			{
				
				if(tag.equals("setreadall"))
				{
					result = Rss03.updateRssTagData(photoDir, filepath, null, "itemRead", "read");
				}
				if(tag.equals("setunreadall"))
				{
					result = Rss03.updateRssTagData(photoDir, filepath, null, "itemRead", "unread");
				}

				cntA 				= null;
				if(result)
				{
					cntA 			= Rss03.getCountOfStored(photoDir, filepath);
					Rss03.saveCountOfStored(photoDir, filepath, cntA[0], cntA[1]);
				}
				
				String filepath2 			= filepath.replace("\\", "/");
				out.print("|"+result+"|"+tag+"|"+filepath2+"|");
				if(result)
				{
					out.print(cntA[0]+"|"+cntA[1]+"|");
				}
				
				return;
			}
			
			// Single-item updates need a file name; without one there is no reply.
			if(filename.length()==0)
			{
				return;
			}
			
			
			result 				= Rss03.updateRssTagData(photoDir, filepath, filename, tag, value);
			
			cntA 				= null;
			if(result)
			{
				// An itemRead change adjusts the cached counts by 0 and -1 for "read", and by 0
				// and +1 for any other value.
				if(tag.equals("itemRead"))
				{
					if(value.equals("read"))
					{
						cntA 		= Rss03.addCountOfStored(photoDir, filepath, 0, -1);
					}
					else
					{
						cntA 		= Rss03.addCountOfStored(photoDir, filepath, 0, 1);
					}
				}
			}
			// Other tags, or a failed update, reply with the cached counts as they are.
			if(cntA==null)
			{
				cntA 			= Rss03.loadCountOfStored(photoDir, filepath);
			}
			
			String filepath2 			= filepath.replace("\\", "/");
			out.print("|"+result+"|"+tag+"|"+value+"|"+filepath2+"|"+filename+"|"+cntA[0]+"|"+cntA[1]+"|");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the value of the first cookie named cname, or null when the request carries no
	 * cookies or none matches.
	 */
	public static String getCookie(HttpServletRequest request, String cname)
	{
		Cookie cookie[] 		= request.getCookies();
		if(cookie==null)
		{
			return null;
		}
		for(int i=0;i< cookie.length;i++)
		{
			if(cookie[i].getName().equals(cname))
			{
				return cookie[i].getValue();
			}
		}
		return null;						
	}
	
	/**
	 * Emits a load script that alternates on a cookie. On a load without the cookie, it sets
	 * cookieName to "on", shows a connecting message and sends the top window to the target after
	 * 200 ms. On the next load, with the cookie "on", it deletes the cookie, shows a returning
	 * message and, with bGoBack, calls parent.onFolderClickParent after one second.
	 */
	public static void FmobilePageOut_1(String cookcode, String forwardMode, String cookieName, boolean bGoBack, JspWriter out, String langCode)
	{
		String loc 			= null;
		// forwardMode is placed in the script as an expression, unquoted. Otherwise the text
		// FWebFile.readTextFile returns for cookcode is placed as a quoted string.
		if(forwardMode != null)
		{
			loc = forwardMode;
		}
		else
		{
			loc = FWebFile.readTextFile(cookcode, 0);
		}

		try
		{
			out.print("<script language='JavaScript'>");
			
			out.print("function goPageBack()");
			out.print("{");
			out.print("\tif(parent.onFolderClickParent)");
			out.print("\t{");
			out.print("\t\tparent.onFolderClickParent();");
			out.print("\t}");
			out.print("}");
			
			out.print("function onPageLoad()");
			out.print("{");
			out.print("\tif(top.getCookie(\""+cookieName+"\")==\"on\")");
			out.print("\t{");
			out.print("\t\ttop.delCookie(\""+cookieName+"\");");	
			out.print("\t\tdocument.body.innerHTML = \"<p>&nbsp;</p><p>&nbsp;</p><p align=center><b><font size=3>"+FWebLang.get("페이지 복귀 중...", langCode)+"</font></b></p><p align=center><img src='images/loading22.gif'></p>\";");
			if(bGoBack)
			{
				out.print("\t\tsetTimeout(\"goPageBack()\",1000);");
			}
			out.print("\t}");
			out.print("\telse");
			out.print("\t{");
			out.print("\t\ttop.setCookie(\""+cookieName+"\",\"on\");");
			out.print("\t\tdocument.body.innerHTML = \"<p>&nbsp;</p><p>&nbsp;</p><p align=center><b><font size=3>"+FWebLang.get("페이지 연결 중...", langCode)+"</font></b></p><p align=center><img src='images/loading22.gif'></p>\";");
			out.print("\t\tsetTimeout(function()");
			out.print("\t\t{");
			if(forwardMode != null)
			{
				out.print("\t\t\ttop.location.href = "+loc+";");
			}
			else
			{
				out.print("\t\t\ttop.location.href = \""+loc+"\";");
			}
			out.print("\t\t},200);");
			out.print("\t}");
			out.print("}");
			out.print("FAddEventListener(window, \"load\", onPageLoad, true);");
			out.print("</script>");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * No forward expression: the target is read from cookcode.
	 */
	public static void FmobilePageOut_1(String cookcode, String cookieName, boolean bGoBack, JspWriter out, String langCode)
	{
		FmobilePageOut_1(cookcode, null, cookieName, bGoBack, out, langCode);
	}
	
	/**
	 * No automatic step back.
	 */
	public static void FmobilePageOut_1(String cookcode, String cookieName, JspWriter out, String langCode)
	{
		FmobilePageOut_1(cookcode, cookieName, false, out, langCode);
	}
	
	/**
	 * Variant driven by unload: leaving the page sets the cookie, and loading it again with the
	 * cookie set shows the returning message, clears the cookie and goes back after one second.
	 */
	public static void FmobilePageOut_1(String cookieName, JspWriter out, String langCode)
	{
		try
		{
			out.print("<script language=\"JavaScript\">");
			
			// The listeners are registered before the functions appear in the script; this works
			// because JavaScript hoists function declarations.
			out.print("FAddEventListener(window, \"unload\", onPageUnload, true);");
			out.print("FAddEventListener(window, \"load\", onPageLoad, true);");
			
			out.print("function goPageBack()");
			out.print("{");
			out.print("\tif(parent.onFolderClickParent)");
			out.print("\t{");
			out.print("\t\tparent.onFolderClickParent();");
			out.print("\t}");
			out.print("}");
			
			out.print("function onPageUnload()");
			out.print("{");
			out.print("\ttop.setCookie(\""+cookieName+"\",\"on\");");	
			out.print("}");
			
			out.print("function onPageLoad()");
			out.print("{");
			out.print("\tif(top.getCookie(\""+cookieName+"\")==\"on\")");
			out.print("\t{");
			out.print("\t\tdocument.body.innerHTML = \"<p>&nbsp;</p><p>&nbsp;</p><p align=center><b><font size=3>"+FWebLang.get("페이지 복귀 중...", langCode)+"</font></b></p><p align=center><img src='images/loading22.gif'></p>\";");
			out.print("\t\ttop.delCookie(\""+cookieName+"\");");	
			out.print("\t\tsetTimeout(\"goPageBack()\",1000);");
			out.print("\t}");
			out.print("}");
			
			out.print("</script>");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sends the top window to docLink unless cookieName is "on".
	 */
	public static void FmobilePageOut_2(String cookieName, String docLink, JspWriter out)
	{
		try
		{
			out.print("<script language=\"JavaScript\">");
			out.print("if(top.getCookie(\""+cookieName+"\")!=\"on\")");
			out.print("{");
			out.print("\ttop.location.href = \""+docLink+"\";");
			out.print("}");
			out.print("</script>");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Defines pageInit for the mobile file list. The page must provide pagenum, FID,
	 * onClickPageNumber, setParentPathName and the other names it uses. pageInit clears
	 * cookieName, restores a saved page number, shows an empty-folder message or reveals the
	 * FileListBottomTD row printed by FmobilePageBottomOut, and adjusts iPad padding. With bGoBack
	 * it schedules checkRssRItems(true) after 100 ms.
	 */
	public static void FmobilePageOut_2(String cookieName, boolean bGoBack, JspWriter out, String langCode)
	{
		try
		{
			out.print("<script language=\"JavaScript\">");

			out.print("function pageInit()");
			out.print("{");
			out.print("\ttop.delCookie(\""+cookieName+"\");");
			out.print("\tparent.setToolbarView(FeditorworkingRootName, \"\");");

			out.print("\tFfileList = FGetElementsByTagName(\"table\",FID(\"FileListTD\"));");
			out.print("\tFfileListCount = FfileList.length;");
			
			// The saved number in FmobileCurPageNumber is used only when FmobileCurPageHref equals
			// this location. It is then reset to -1, and the href cookie is cleared in both
			// branches, so a saved page applies only to the next load of the same URL.
			out.print("\tif(top.getCookie(\"FmobileCurPageHref\")==location.href)");
			out.print("\t{");
			out.print("\t\ttop.setCookie(\"FmobileCurPageHref\",\"\");");
			out.print("\t\tvar pn = top.getCookie(\"FmobileCurPageNumber\");");
			out.print("\t\tif(pn==\"\"){pn = -1;}else{pn = 1* pn;}");
			out.print("\t\tif(pn>=0)");
			out.print("\t\t{");
			out.print("\t\t\tpagenum = pn;");
			out.print("\t\t\ttop.setCookie(\"FmobileCurPageNumber\",\"-1\");");
			out.print("\t\t}");
			out.print("\t}");
			out.print("\telse");
			out.print("\t{");
			out.print("\t\ttop.setCookie(\"FmobileCurPageHref\",\"\");");
			out.print("\t}");
			
			// An empty pagenum falls back to page 0 before the first page is drawn.
			out.print("\tif(pagenum==\"\")");
			out.print("\t{");
			out.print("\t\tpagenum = \"0\";");
			out.print("\t}");
			out.print("\tonClickPageNumber(1*pagenum);");
			
			out.print("\tsetParentPathName();");
			
			out.print("\tif(FfileListCount==0)");
			out.print("\t{");
			out.print("\t\tFID(\"FileListTD\").innerHTML = \"<p onclick='onClickParent()' align=center><font size=4><br>"+FWebLang.get("폴더가 비어있습니다.", langCode)+"<font></p>\";");
			out.print("\t\ttop.FsetPageTop();");
			out.print("\t}");
			out.print("\telse");
			out.print("\t{");
			out.print("\t\tvar FileListBottomTD = FID(\"FileListBottomTD\");");
			out.print("\t\tif(FileListBottomTD)");
			out.print("\t\t{");
			out.print("\t\t\tFileListBottomTD.style.display = \"\";");
			out.print("\t\t}");
			out.print("\t}");
			
			out.print("if(FisIPad==\"true\")");
			out.print("{");
			out.print("\tif(FisWide())");
			out.print("\t{");
			out.print("\t\tFID(\"FileListTD\").style.paddingTop = \"8px\";");
			out.print("\t}");
			out.print("\telse");
			out.print("\t{");
			out.print("\t\tFID(\"FileListTD\").style.paddingTop = \"10px\";");
			out.print("\t}");
			out.print("}");
			
			out.print("top.delCookie(\"FmFrameCheckPageBack\");");

			// The delayed RSS check is printed inside pageInit, so it starts only when pageInit is
			// called.
			if(bGoBack)
			{
				out.print("\tsetTimeout(\"checkRssRItems(true)\",100);");
			}

			out.print("}");

			out.print("</script>");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Without the delayed RSS check.
	 */
	public static void FmobilePageOut_2(String cookieName, JspWriter out, String langCode)
	{
		FmobilePageOut_2(cookieName, false, out, langCode);
	}

	/**
	 * Same page-number restore and iPad padding as pageInit, but as bare statements without script
	 * tags, for use inside a caller's own script.
	 */
	public static void FmobilePageOut_3(JspWriter out)
	{
		try
		{
			out.print("if(top.getCookie(\"FmobileCurPageHref\")==location.href)");
			out.print("{");
			out.print("\ttop.setCookie(\"FmobileCurPageHref\",\"\");");
			out.print("\tvar pn = top.getCookie(\"FmobileCurPageNumber\");");
			out.print("\tif(pn==\"\") pn = -1;");
			out.print("\telse pn = 1 * pn;");
			out.print("\tif(pn>=0)");
			out.print("\t{");
			out.print("\t\tpagenum = pn;");
			out.print("\t\ttop.setCookie(\"FmobileCurPageNumber\",\"-1\");");
			out.print("\t}");
			out.print("}");
			out.print("else");
			out.print("{");
			out.print("\ttop.setCookie(\"FmobileCurPageHref\",\"\");");
			out.print("}");
			out.print("if(pagenum==\"\") pagenum = \"0\";");
			out.print("onClickPageNumber(1*pagenum);");
			
			out.print("setParentPathName();");
			
			out.print("if(FisIPad==\"true\")");
			out.print("{");
			out.print("\tif(FisWide())");
			out.print("\t{");
			out.print("\t\tFID(\"FileListTD\").style.paddingTop = \"8px\";");
			out.print("\t}");
			out.print("\telse");
			out.print("\t{");
			out.print("\t\tFID(\"FileListTD\").style.paddingTop = \"10px\";");
			out.print("\t}");
			out.print("}");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Re-applies the list sort on the client: icons are reset and column headSortColumn is sorted,
	 * while headSortDirection goes only to parent.setFileSortValue.
	 */
	public static void FmobilePageSortOut(int headSortColumn, String headSortDirection, JspWriter out)
	{
		try
		{
			out.print("<script language='JavaScript'>");
			
			out.print("setPWIconAll();");
			out.print("var sortcol = "+Integer.toString(headSortColumn)+";");
			// The direction passed to the client sort is always "a".
			out.print("var sortdir = \"a\";");
			out.print("prepareFileListSortData(sortcol, sortdir);");
			out.print("sortFileList(sortcol, sortdir, 1);");
			out.print("parent.setFileSortValue(\""+headSortDirection+"\");");

			out.print("</script>");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Bottom rows of the file table. FileListBottomTD starts hidden and pageInit shows it when the
	 * list is not empty; FpageTDm is an empty cell with that id.
	 */
	public static void FmobilePageBottomOut(JspWriter out)
	{
		try
		{
			out.print("<tr id=\"FileListBottomTD\" height=4 style=\"display:none\"><td colspan=3 ><hr></td></tr>");
			out.print("<tr><td colspan=3 id=\"FpageTDm\"></td></tr>");
			out.print("<tr><td height=8 colspan=3></td></tr>");
		}				
		catch(Exception e)								
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks pid through FWebFile.chkExistsPidInfo and reacts to the code. -2 prints a localized
	 * error page with a reboot link that reloads itself after 5 seconds, and 1 does nothing. Any
	 * other value clears the session's three login attributes and redirects to Fsweb.init.jsp. It
	 * returns the code, or -2 when writing or redirecting throws.
	 */
	public static int chkExistsPidInfo(String pid, HttpServletResponse response, HttpSession session, JspWriter out, String langCode
		)
	{
		try
		{
			int result			= FWebFile.chkExistsPidInfo( pid );
			if ( result == -2 )
			{
				out.print("<script language='JavaScript' src='Fsite.mgr.management.js'></script>");
				out.print("<body>");

				out.print("<p align=center>");
				out.print("<font color=#ff0000 size=2>");
				out.print("<br>");
				out.print("# "+FWebLang.get("시스템 에러", langCode)+" #");
				out.print("<br>");
				out.print(FWebLang.get("시스템 데몬과 통신을 할 수 없습니다.", langCode));
				out.print("<br>");
				out.print("<br>");
				out.print("<font color=#0000ff size=2>");
				out.print(FWebLang.get("일시적인 시스템 상태일수도 있으니 잠시 후 다시 접속해 보시고 에러가 지속적으로 발행되면 시스템을 리부팅 하십시오.", langCode));
				out.print("</font>");
				out.print("<br>");
				out.print("<br>");
				out.print("<font color=#0000ff size=2>");
				out.print("<b><u><span onclick='reboot()' style='cursor:pointer'>"+FWebLang.get("[시스템 리부팅]", langCode)+"</span></u></b>");
				out.print("</font>");
				out.print("<br>");
				out.print("<br>");
				out.print("</font>");
				out.print("</p>");

				out.print("</body>");
				
				out.print("<script language='JavaScript'>");

				out.print("function reboot(){onClickSystemReboot();}");
				
				out.print("setTimeout('document.location.reload()',5000);");
				out.print("</script>");
			}
			else if(result != 1)
			{
				// The login attributes are set to "" rather than removed.
				session.setAttribute("userloginok", "");
				session.setAttribute("userloginid", "");
				session.setAttribute("userloginname", "");
				response.sendRedirect( "Fsweb.init.jsp" );
			}

			return result;
		}
		catch(Exception e)
		{
		}
		
		// Reached only when output or the redirect threw; it reports the same code as an
		// unreachable checker.
		return -2;
	}
	
	/**
	 * Returns the code without printing or redirecting.
	 */
	public static int chkExistsPidInfo(String pid)
	{
		return FWebFile.chkExistsPidInfo(pid);
	}
	
	/**
	 * Writes the value parameter into the configuration file cfgfile under siteCfgFilePath and
	 * refuses names that resolve outside that directory. When cmd is given the reply is
	 * "cmd\nresult\n", and for "sitebbsadmin" or "sitebbsstat" FWebDB.wasinit is cleared. An empty
	 * cfgfile does nothing.
	 */
	public static void saveCfg(HttpServletRequest request, HttpServletResponse response, String fromCharset, String toCharset, String ansiPageBaseCharset, String logPath, boolean bLoadHomeCust, String siteCfgFilePath, JspWriter out
		) throws IOException
	{
		String cfgFile			= getReq( request, "cfgfile", fromCharset, toCharset, ansiPageBaseCharset );
		if ( cfgFile.length() > 0 )
		{
			String cmd = getReq( request, "cmd", fromCharset, toCharset, ansiPageBaseCharset );
			String value		= getReq(request, "value", fromCharset, toCharset, ansiPageBaseCharset);
			String cfgPath		= siteCfgFilePath+"\\"+cfgFile;
			boolean result 				= false;
			// A name such as "..\x" fails the containment check and leaves result false, and the
			// reply still goes out.
			if ( isPathInsideDir(siteCfgFilePath+"\\", cfgPath) )
			{
				result 				= FWebFile.writeTextFile(
						cfgPath, value, false
					);
			}

			if ( !cmd.equals("") )
			{
				// The flag is cleared even when the write failed.
				if(cmd.equals("sitebbsadmin") || cmd.equals("sitebbsstat"))
				{
					FWebDB.wasinit = false;
				}
				out.print(cmd+"\n"+result+"\n");
			}
		}
	}

	/**
	 * Canonicalises both paths, resolving "." and ".." segments and any symbolic links that can be
	 * resolved, then tests for a prefix with a trailing separator. That separator keeps a sibling
	 * such as /data/cfg2 from passing for /data/cfg. Any IOException counts as outside.
	 */
	private static boolean isPathInsideDir(String dirPath, String fullPath)
	{
		try
		{
			String base		= new File(dirPath.replace("\\", "/")).getCanonicalPath();
			String target	= new File(fullPath.replace("\\", "/")).getCanonicalPath();
			// The separator is added only when missing, so a base that canonicalises to a root
			// such as "/" is not doubled.
			if(!base.endsWith(File.separator))
			{
				base		= base + File.separator;
			}
			return target.startsWith(base);
		}
		catch(IOException e)
		{
			return false;
		}
	}

	/**
	 * Deletes root\filepath\filename, the root chosen from rootname with cui overriding the
	 * default root. It logs the result and prints true or false, and does nothing when the default
	 * root ends up empty.
	 */
	public static void saveDelete(HttpServletRequest request, HttpServletResponse response, String logPath, String fromCharset, String toCharset, String ansiPageBaseCharset, String defaultRootPath, boolean bLoadHomeCust, String rootPath, JspWriter out
		) throws IOException
	{
		String rootName 			= getReq(request, "rootname", fromCharset, toCharset, ansiPageBaseCharset);
		if(rootName==null)
		{
			rootName			= "";
		}
		
		String filePath		= getReq(request, "filepath", fromCharset, toCharset, ansiPageBaseCharset);
		filePath 			= FWebFile.checkFilePath( filePath );

		String fileName 			= getReq( request, "filename", fromCharset, toCharset, ansiPageBaseCharset);
		fileName 			= FWebFile.checkFilePath( fileName );
		
		String cui 			= getReq( request, "cui", fromCharset, toCharset, ansiPageBaseCharset);
		if(cui.length()>0)
		{
			defaultRootPath = cui;
		}
		
		if(defaultRootPath.length() > 0)
		{
			String rootPath22 		= FWebFile.getRootPath(rootName, rootPath, defaultRootPath);
			String fullPathName 		= rootPath22+"\\"+filePath+"\\"+fileName;
			
			fullPathName 			= FWebFile.checkFilePath( fullPathName );
				
			// For the "ilink" root, the file name ".fsweb.test." removes every test record in the
			// root, without a log entry. Any other name removes both the test companion and the
			// record, and the result is true when either was deleted.
			if ( rootName.equals("ilink") )
			{
				boolean result 			= false;
				
				if( fileName.equals(".fsweb.test.") )
				{
					File fd			= new File(rootPath22.replace("\\", "/"));
					FWebFile.deleteILinkTestFiles(fd);
					result			= true;
				}
				else
				{
					String temppathname22		= FWebFile.checkFilePath(rootPath22 + "\\" + filePath + "\\" + ".fsweb.test." + fileName);
					boolean deleteT 	= FWebFile.deleteFile(temppathname22);
					if(deleteT)
					{
						result		= true;
					}
					
					boolean delete	= FWebFile.deleteFile(fullPathName);
					if(delete)
					{
						result		= true;
					}
					
					FWebLog.write(request, logPath, defaultRootPath, "File Delete", fullPathName, (result)?"true":"false");
				}
				
				out.print(result);
			}
			else
			{
				boolean result 			= FWebFile.deleteFile(fullPathName);
				
				FWebLog.write(request, logPath, defaultRootPath, "File Delete", fullPathName, (result)?"true":"false");
				out.print(result);
			}
		}
	}

	/**
	 * Loads the link record for code into pWX and prints twelve lines after a leading newline.
	 * They are: code, public URL, root name, sub-directory, resolved path, date, "***" in place of
	 * a non-empty key, document name, access count, and the removed, expired and album flags. The
	 * record fields are read by position: 0 root name, 1 sub-directory, 2 file name, 3 expiry
	 * date, 4 key, 5 document name, 6 access count.
	 */
	public static void ilinkInfo(FWebILinkInfo pWX, HttpServletRequest request, HttpServletResponse response, String fromCharset, String toCharset, String ansiPageBaseCharset, String homeSitePath, boolean bLoadHomeCust, String rootPath, String photoDir, String iLinkRootPath, String viewDir, JspWriter out
		) throws ServletException, IOException
	{
		String code 				= getReq( request, "code", fromCharset, toCharset, ansiPageBaseCharset );
		String crn				= "";
		String subDir			= "";
		String dateStr	= "";
		String secKey 			= "";
		String rDocName		= "";
		String accessCnt 		= "0";

		// A missing record returns with no output, leaving pWX.iLinkInfos null and the other
		// fields untouched.
		pWX.iLinkInfos 			= getILinkInfos(iLinkRootPath, code);
		if(pWX.iLinkInfos==null)
		{
			return;
		}
		
		boolean linkRemoved 	= false;
		boolean linkExpired 	= false;
		
		if ( pWX.iLinkInfos != null )
		{
			// Fields 0 to 2 must exist; later fields are optional and keep their defaults, and the
			// count defaults to "0".
			crn				= pWX.iLinkInfos[0];
			subDir			= pWX.iLinkInfos[1];
			if ( pWX.iLinkInfos.length > 3 )
			{
				dateStr		= pWX.iLinkInfos[3];
			}
			if ( pWX.iLinkInfos.length > 4 )
			{
				secKey	= pWX.iLinkInfos[4];
			}
			if ( pWX.iLinkInfos.length > 5 )
			{
				rDocName	= pWX.iLinkInfos[5];
			}
			if ( pWX.iLinkInfos.length > 6 )
			{
				accessCnt	= pWX.iLinkInfos[6];
			}
		}
		
		// The root name in field 0 chooses the base directory, and photoDir serves as the default.
		rootPath		= FWebFile.getRootPath(crn, rootPath, photoDir);
		String iLinkFullPath		= FWebFile.checkFilePath(rootPath + "\\" + FWebFile.checkFilePath(
				pWX.iLinkInfos[1]+"\\"+pWX.iLinkInfos[2]
			));
		

		boolean isAlbumDir 		= false;
		
		// A null from FWebCommon.FgetMatchedFilePathName marks the link as removed. The unmatched
		// path is then rebuilt so the reply still shows where the file was.
		iLinkFullPath	= FWebCommon.FgetMatchedFilePathName(iLinkFullPath);

		if(iLinkFullPath==null)
		{
			linkRemoved		= true;
			iLinkFullPath 			= FWebFile.checkFilePath(rootPath + "\\" + FWebFile.checkFilePath(
					pWX.iLinkInfos[1]+"\\"+pWX.iLinkInfos[2]
				));
		}
		// album check .
		if(crn.equals("album"))
		{
			// The album flag is checked only for the "album" root, even for a removed link.
			isAlbumDir 		= FWebFile.isAlbumDir( iLinkFullPath );
		}
		
		if ( pWX.iLinkInfos.length > 3 )
		{
			// The date is parsed with pattern "yyyy.MM.dd a h:mm". A positive value below
			// FWebCalendar.getCurrentTimeLong(60000L) marks the link expired; a value of 0 or less
			// never expires.
			long dateVal		= FWebCalendar.cnvDispString2Long( pWX.iLinkInfos[3], "yyyy.MM.dd a h:mm" );
			if ( dateVal > 0 )
			{
				if ( FWebCalendar.getCurrentTimeLong( 60000L ) > dateVal )
				{
					linkExpired		= true;
				}
			}
		}
		
		// The public URL is built with level 1 from the address code of this record.
		String iLinkUrl			= makeILinkUrl( request, homeSitePath, FWebCommon.FmakeILinkAddrCode2( homeSitePath, code ), 1 );
		String iLinkInfo0			= code;
		String iLinkInfo1			= iLinkUrl;
		String iLinkInfo2			= crn;
		String iLinkInfo3			= subDir;
		
		String iLinkInfo4			= iLinkFullPath;
		String iLinkInfo5			= dateStr;
		String iLinkInfo6			= secKey;
		
		// A non-empty key is masked in the reply, but the record keeps it.
		if ( secKey.length() > 0 )
		{
			iLinkInfo6			= "***";
		}
		
		String iLinkInfo7			= rDocName;
		String iLinkInfo8			= accessCnt;
		String iLinkInfo9			= linkRemoved?"true":"false";
		String iLinkInfo10			= linkExpired?"true":"false";
		
		String iLinkInfo11			= isAlbumDir?"true":"false";
		
		out.print(
			"\n"
			+iLinkInfo0+"\n"
			+iLinkInfo1+"\n"
			+iLinkInfo2+"\n"
			+iLinkInfo3+"\n"
			+iLinkInfo4+"\n"
			+iLinkInfo5+"\n"
			+iLinkInfo6+"\n"
			+iLinkInfo7+"\n"
			+iLinkInfo8+"\n"
			+iLinkInfo9+"\n"
			+iLinkInfo10+"\n"
			+iLinkInfo11+"\n"
		);
		
		// pWX holds the results for the calling page, including the resolved file and access
		// count.
		pWX.iLinkRemoved		= linkRemoved;
		pWX.iLinkExpired		= linkExpired;
		pWX.iLinkRootName	= crn;
		pWX.iLinkFileName		= iLinkFullPath;
		pWX.iLinkFilePath		= rootPath;
		pWX.iLinkAccessCount 	= accessCnt;
		
	}
	
	/**
	 * Stores user in the session under sessionName and echoes "user/"; getClipUser later accepts a
	 * clipuser parameter only if it matches this value.
	 */
	public static void setClipUser(HttpSession session, String sessionName, String user, JspWriter out
	) throws ServletException, IOException
	{
		session.setAttribute(sessionName, user);
		out.print(user+"/");
	}
	
	/**
	 * Returns defaultUser when no clipuser parameter is given. Otherwise it returns clipuser only
	 * if the session attribute named by clipname equals it, and "" in every other case, so a
	 * missing or different session value does not fall back to defaultUser.
	 */
	public static String getClipUser(HttpServletRequest request, HttpSession session, String defaultUser, String fromCharset, String toCharset, String ansiPageBaseCharset
	) throws ServletException, IOException
	{
		String ur					= getReq(request, "clipuser", fromCharset, toCharset, ansiPageBaseCharset);
		if(!ur.equals(""))
		{
			defaultUser			= "";
			
			String sessName			= getReq(request, "clipname", fromCharset, toCharset, ansiPageBaseCharset);
			if(!sessName.equals(""))
			{
				// The attribute is cast to String; a non-string value stored under that name would
				// throw ClassCastException here.
				String sessVal			= (String)session.getAttribute(sessName);
				if(sessVal != null)
				{
					if(sessVal.equals(ur))
					{
						defaultUser		= ur;
					}
				}
			}
		}
	
		return defaultUser;
	}

	/**
	 * Builds a fixed multi-line notice text, each line ending in CRLF.
	 */
	public static String getLicense()
	{
		StringBuilder szRetStr	= new StringBuilder();		
		String szLine				="";
		String szEnter				="";
	 
		szLine = "****************************************************************************************";
		szRetStr.append(szLine + "\r\n");
		szLine = "License of the FStyleWeb Java Library";
		szRetStr.append(szLine + "\r\n");
		szLine = "****************************************************************************************";
		szRetStr.append(szLine + "\r\n");
		szLine = "Source Name : FWebDoc.java";
		szRetStr.append(szLine + "\r\n");
		szLine = "Version : 1.0 (2009.02.18)";
		szRetStr.append(szLine + "\r\n");
		szEnter = " ";
		szRetStr.append(szEnter + "\r\n");
		
		szLine = "Copyright (C) 2009 Example Soft, Inc. All Rights Reserved.";
		szRetStr.append(szLine + "\r\n");
			
		szLine = "This code is designed by Example Soft";
		szRetStr.append(szLine + "\r\n");
		
		szLine = "License information is http://www.vendor.example/license.htm";
		szRetStr.append(szLine + "\r\n");
			
		szEnter = " ";
		szRetStr.append(szEnter + "\r\n");

		szLine = "본 코드는 Example Soft 에서 제작되었으며 모든 저작권은 Example Soft 에 있습니다.";
		szRetStr.append(szLine + "\r\n");

		szLine = "본 코드에 대한 사용 문의는 http://www.vendor.example/license.htm 문서를 참조바랍니다.";
		szRetStr.append(szLine + "\r\n");
		
		szLine = "***************************************************************************************";
		szRetStr.append(szLine + "\r\n");
		
		return szRetStr.toString();
	}
	
	/**
	 * HTML form of getLicense: CR characters are removed and each LF becomes <br>.
	 */
	public static String getLicenseHTML()
	{
		String retStr						= getLicense();
		
		retStr								= retStr.replace("\r", "").replace("\n", "<br>");
		
		return retStr;
	}	

}
