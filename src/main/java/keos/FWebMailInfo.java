/*
 * Keeps the side data for one stored mail (delivery text, header strings, three received/date
 * pairs and status flags) in public string fields, and moves it to and from two files in a
 * ".files" folder beside the mail file. loadMailInfo resets every field, reads the deliver file
 * whole, then reads the info file one line per field in a fixed order. saveMailInfo writes the
 * same fields back in that same order, one per line. That line order is the only format shared by
 * the two methods, so a field added to one must go at the same position in the other.
 */
package keos;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * <b>메일 폴더에 저장된 메일의 보조정보를 관리하는 클래스</b>
 */
public class FWebMailInfo {
	public String deliver = null ;
	public String subject = null ;
	public String from = null ;
	public String to = null ;
	public String cc = null ;
	public String rcvd1 = null ;
	public String rcvd2 = null ;
	public String rcvd3 = null ;
	public String date1 = null ;
	public String date2 = null ;
	public String date3 = null ;
	public String unread = null ;
	public String reply = null ;
	public String fwd = null ;
	/**
	 * Set true only by loadMailInfo, once the lines from subject through date3 were all read;
	 * unread, reply and fwd are optional and don't affect it.
	 */
	public boolean loaded = false ;
	
	/**
	 * init variable
	 */
	public void initMailInfo() {
		deliver = null ;
		subject = null ;
		from = null ;
		to = null ;
		cc = null ;
		rcvd1 = null ;
		rcvd2 = null ;
		rcvd3 = null ;
		date1 = null ;
		date2 = null ;
		date3 = null ;
		unread = null ;
		reply = null ;
		fwd = null ;
		loaded = false ;
	}
	/**
	 * load mail info
	 * @param emailFileNamePath mail file path
	 * @return true = success 
	 */
	public boolean loadMailInfo(String emailFileNamePath) {
		FileReader Fr = null ;
		BufferedReader lnIn = null ;
		String DelF = "" ;
		String InfF = "" ;
		// Resets first so that values from an earlier load don't survive a missing or short info
		// file.
		initMailInfo() ;
		DelF = emailFileNamePath+".files\\.fsweb.mail.deliver" ;
		InfF = emailFileNamePath+".files\\.fsweb.mail.info" ;
		// Read before the try, so deliver is filled even when the info file cannot be opened.
		deliver = FWebFile.readTextFile(DelF, 0) ;
		try {
			// The path is built with backslashes, then turned into forward slashes before opening.
			Fr = new FileReader(InfF.replace("\\", "/")) ;
			lnIn = new BufferedReader( Fr );
			if ( Fr != null ) {
				// Each read happens only if the previous line existed; for example, a 4-line file
				// fills subject to cc, sets rcvd1 to null, leaves the rest null and keeps loaded
				// false.
				if ( (subject = lnIn.readLine()) != null ) 
				if ( (from = lnIn.readLine()) != null ) 
				if ( (to = lnIn.readLine()) != null ) 
				if ( (cc = lnIn.readLine()) != null ) 
				if ( (rcvd1 = lnIn.readLine()) != null ) 
				if ( (rcvd2 = lnIn.readLine()) != null ) 
				if ( (rcvd3 = lnIn.readLine()) != null ) 
				if ( (date1 = lnIn.readLine()) != null ) 
				if ( (date2 = lnIn.readLine()) != null ) 
				if ( (date3 = lnIn.readLine()) != null ) {
						loaded = true ;
						// With 11 lines, unread is filled while reply and fwd stay null, and
						// loaded is still true.
						if ( (unread = lnIn.readLine()) != null ) 
						if ( (reply = lnIn.readLine()) != null ) 
						if ( (fwd = lnIn.readLine()) != null ) { }
				}
				lnIn.close() ;
			}
		} catch (Exception e) {
		} finally {
			// Closes the reader here as well, for the case where a read threw before lnIn.close
			// ran; any error is swallowed and the result is whatever loaded held at that point.
			try { if ( Fr != null ) { Fr.close() ; } } catch (Exception e) {
			}
		}
		return loaded ;
	}
	/**
	 * save mail info
	 * @param emailFileNamePath mail file path
	 * @return true = success 
	 */
	public boolean saveMailInfo(String emailFileNamePath) {
		String DelF = "" ;
		String InfF = "" ;
		DelF = emailFileNamePath+".files\\.fsweb.mail.deliver" ;
		InfF = emailFileNamePath+".files\\.fsweb.mail.info" ;
		// The deliver file is written first, and a failure there stops before the info file is
		// touched.
		if ( !FWebFile.writeTextFileLn(DelF, deliver, false) ) { return false ; }
		// Subject is written without append, which truncates the info file; every later field is
		// appended, so a failure partway leaves a partly written file and returns false.
		if ( !FWebFile.writeTextFileLn(InfF, subject, false) ) { return false ; }
		if ( !FWebFile.writeTextFileLn(InfF, from, true) ) { return false ; }
		if ( !FWebFile.writeTextFileLn(InfF, to, true) ) { return false ; }
		if ( !FWebFile.writeTextFileLn(InfF, cc, true) ) { return false ; }
		if ( !FWebFile.writeTextFileLn(InfF, rcvd1, true) ) { return false ; }
		if ( !FWebFile.writeTextFileLn(InfF, rcvd2, true) ) { return false ; }
		if ( !FWebFile.writeTextFileLn(InfF, rcvd3, true) ) { return false ; }
		if ( !FWebFile.writeTextFileLn(InfF, date1, true) ) { return false ; }
		if ( !FWebFile.writeTextFileLn(InfF, date2, true) ) { return false ; }
		if ( !FWebFile.writeTextFileLn(InfF, date3, true) ) { return false ; }
		if ( !FWebFile.writeTextFileLn(InfF, unread, true) ) { return false ; }
		if ( !FWebFile.writeTextFileLn(InfF, reply, true) ) { return false ; }
		if ( !FWebFile.writeTextFileLn(InfF, fwd, true) ) { return false ; }
		return true ;
	}
	
	

	/**
	 * license text
	 * @return  string
	 */
	public String getLicense() {
		String sOut = "" ;
		sOut = sOut + "****************************************************************************************\r\n" ;
		sOut = sOut + "License of the FStyleWeb Java Library\r\n" ;
		sOut = sOut + "****************************************************************************************\r\n" ;
		sOut = sOut + "Source Name : FWebMailInfo.java\r\n" ;
		sOut = sOut + "Version : 1.0 (2009.08.30)\r\n" ;
		sOut = sOut + " \r\n" ;
		sOut = sOut + "Copyright (C) 2009 Acme, Inc. All Rights Reserved.\r\n" ;
		sOut = sOut + "This code is designed by Acme\r\n" ;
		sOut = sOut + "License information is http://vendor.example/fstyleweb/license.htm\r\n" ;
		sOut = sOut + " \r\n" ;
		sOut = sOut + "본 코드는 Acme 에서 제작되었으며 모든 저작권은 Acme 에 있습니다.\r\n" ;
		sOut = sOut + "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n" ;
		sOut = sOut + "***************************************************************************************\r\n" ;
		return sOut ;
	}
	/**
	 * license text as HTML
	 * @return  string
	 */
	public String getLicenseHTML() {
		// Strips carriage returns, then turns each line feed into a break, giving one break per
		// text line.
		String bo = getLicense() ;
		bo = bo.replace("\r", "") ;
		bo = bo.replace("\n", "<br>") ;
		return bo ;
	}
	
}
