/*
 * Holds SMTP sender settings read from the ".fsweb.mail.smtp.info" file in a root directory, and
 * gathers them across subdirectories. getSmtpHostInfo resets this object and fills its public
 * fields from the file's first seven lines. It sets loaded only when the lines pass length checks.
 * getAllSmtpInfoList builds one instance per child name of a folder and keeps those that loaded
 * and have an email.
 */
package keos;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

////////////////////////////////////////////////////////////////////////////////
// FWEB SMTP HOST 정보 가져오기
////////////////////////////////////////////////////////////////////////////////
public class FWebSmtpHostInfo {

public String email = "";
public String name = "";
public String host = "";
public int port = 25;
public String user = "";
public String pass = "";
public boolean ssl = false;
public boolean loaded = false;
public String delivername = "";

public FWebSmtpHostInfo() {
	initSmtpHostInfo();
}

/**
 * The return value is ignored, so callers check loaded; a missing file leaves loaded false.
 */
public FWebSmtpHostInfo(String webRootDir) {
	getSmtpHostInfo(webRootDir);
}

public void initSmtpHostInfo() {
	email = "";
	name = "";
	host = "";
	port = 25;
	user = "";
	pass = "";
	ssl = false;
	loaded = false;
	delivername = "";
}

public FWebSmtpHostInfo getSmtpHostInfo(String webRootDir) 
{
	loaded = false;

	String infoPath = webRootDir + "\\.fsweb.mail.smtp.info";
        File file = new File(infoPath.replace("\\", "/"));
        if (file.exists() == false) return null;

        // The returned object is this same instance, reset before the file is read.
        FWebSmtpHostInfo ret = this; 
	ret.initSmtpHostInfo();
        FileReader fr = null;
	ret.delivername = FWebFile.getFileName(webRootDir);

	try {
            fr = new FileReader(infoPath.replace("\\", "/"));
            BufferedReader in = new BufferedReader(fr);
	    String str = "";
	    int i = 0;
	    int readLineErrorCnt = 0;

            // The lines are, in order: email, name, host, port, user, password and an ssl flag.
            // Each counted check adds one, and loaded is set at the password line only if the
            // count then exceeds 4. For example, with an empty user line the count runs email 1,
            // name 2, host 3, port "25" 4, password 5, which is above 4, so the info is loaded.
            while ((str = in.readLine()) != null) {    
		if (i == 0) { ret.email = str; if(str.length() > 1) readLineErrorCnt++; }
		else if (i == 1) { ret.name = str;  readLineErrorCnt++; }
		else if (i == 2) { ret.host = str; if(str.length() > 1) readLineErrorCnt++; }
		else if (i == 3) { ret.port = Integer.parseInt(str); if(str.length() > 1) readLineErrorCnt++; }
		else if (i == 4) { ret.user = str; if(str.length() > 1) readLineErrorCnt++; }
		else if (i == 5) { ret.pass = str; if(str.length() > 0) { readLineErrorCnt++; if(readLineErrorCnt > 4) loaded = true; }}
		else if (i == 6) { if (str.toLowerCase().startsWith("ssl") || str.toLowerCase().startsWith("true")) ret.ssl = true; }
            	i++;
		// At most seven lines are read; anything after them is ignored.
		if (i == 7) break;
	    }
            in.close();
	}
        catch (Exception e){} 

        try{
            if(fr != null){ fr.close();}
        }
        catch (Exception e){} 
		
	return ret;
}

/**
 * Every entry name in dir, file or directory, is treated as a root directory holding its own info
 * file.
 */
public ArrayList<FWebSmtpHostInfo> getAllSmtpInfoList(String dir) 
{
	ArrayList<FWebSmtpHostInfo> list = new ArrayList<FWebSmtpHostInfo>();
        File dirFile = new File(dir.replace("\\", "/"));
	String[] childFiles = dirFile.list();

	if (childFiles != null) {
	for (int i=0; i<childFiles.length; i++)
	{
		FWebSmtpHostInfo info = new FWebSmtpHostInfo(dir + "\\" + childFiles[i]);
		if (info.loaded == true) {
			// An empty name falls back to the email, and entries with an empty email are dropped.
			if (info.name.length() == 0) info.name = info.email;
			if (info.email.length() > 0) list.add(info);
		}
	}}

	return list;
}

public String getLicense() {
String str = "";
str += "****************************************************************************************\r\n";
str += "License of the FStyleWeb Java Library\r\n";
str += "****************************************************************************************\r\n";
str += "Source Name : FWebSmtpHostInfo.java\r\n";
str += "Version : 1.0 (2009.08.05)\r\n";
str += " \r\n";
str += "Copyright (C) 2009 Example Corp. All Rights Reserved.\r\n";
str += "This code is designed by Example Corp\r\n";
str += "License information is http://vendor.example/fstyleweb/license.htm\r\n";
str += " \r\n";
str += "본 코드는 Example Corp 에서 제작되었으며 모든 저작권은 Example Corp 에 있습니다.\r\n";
str += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
str += "***************************************************************************************\r\n";
return str;
}
public String getLicenseHTML() {
return getLicense().replace("\r","").replace("\n","<br>");
}

}
