/*
 * Sends email over SMTP on a plain or SSL socket and writes the MIME message one line at a time,
 * optionally copying it into an EML file. open connects and accepts the server only if its
 * greeting starts with 220. sendget writes one command and reads the reply through recv, which
 * keeps only the last line of a multi-line reply. sendMsg runs HELO, optional AUTH LOGIN, MAIL
 * FROM, one RCPT TO per address and DATA, then streams headers, base64 text and HTML parts, inline
 * images and attachments, then "." and quit. Call openEMLOut before sendMsg to get an EML copy,
 * and closeEMLOut afterwards; errors collect in resultstring.
 */
package keos;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class FWebSmtp
{
	/**
	 * open sets either this plain socket or sslsocket below, depending on useSSL; close releases
	 * both and sets them back to null.
	 */
	private Socket socket = null;
	private javax.net.ssl.SSLSocket sslsocket = null;
	private boolean useSSL = false;
	/**
	 * Set to true only by logon; open and close both reset it to false.
	 */
	private boolean islogon = false;
	/**
	 * outstream and instream wrap whichever socket open created. They are null while closed, but
	 * send and recv decide whether they can run through isSocket, not through these fields.
	 */
	private java.io.PrintStream outstream = null;
	private java.io.BufferedReader instream = null;
	/**
	 * Milliseconds passed to Socket.connect; 0 makes open use the connecting constructor, which
	 * has no connect timeout.
	 */
	private int connecttimeout = 0;	//default : no timeout
	/**
	 * Cleared at the start of each sendMsg call; each failed step appends an entry of the form
	 * "ERR:<step>:<detail>;".
	 */
	private String resultstring = "";
	private boolean logging = false;
	/**
	 * Opened by openEMLOut. send copies lines into it only while enabledemlout is true, so an open
	 * file alone records nothing.
	 */
	private java.io.BufferedWriter emlout = null;
	private boolean enabledemlout = false;
	private String emloutfilename = "";
	/**
	 * When true, every recv stores its final line in lastrcvstring, including null when the stream
	 * ended.
	 */
	private boolean storelastrcvstring = false;
	private String lastrcvstring = "";
	
	/**
	 * Each LOG overload forwards to FWebFile.LOG only while logging is enabled, so disabled
	 * logging costs just a flag test.
	 */
	public void LOG()
	{
		if (logging) FWebFile.LOG();
	}
	public void LOG(String s)
	{
		if (logging) FWebFile.LOG(s);
	}
	public void LOG(int i)
	{
		if (logging) FWebFile.LOG(i);
	}
	/**
	 * The boolean is written as the text "false" or "true".
	 */
	public void LOG(boolean b)
	{
		if (logging){
			if (b == false) FWebFile.LOG("false");
			if (b == true) FWebFile.LOG("true");
		}
	}
	
	public FWebSmtp(){}
	//경로 문자열에 상위 디렉토리("..") 구간이 포함되어 있는지 확인하는 함수.
	private static boolean containsParentSegment(String s){
		if (s == null) return false;
		String[] parts = s.split("[\\\\/]");
		for(int i=0;i<parts.length;i++){
			String p = parts[i].trim();
			// Removing the dots leaves nothing only for an all-dot segment, e.g. ".." becomes ""
			// while "a.." becomes "a"; the length test excludes a single ".".
			if (p.length() >= 2 && p.replace(".", "").trim().length() == 0) return true;
		}
		return false;
	}
	//EML 파일을 열기위해 사용되는 함수. (emloutfilename 은 생성할 EML 파일명)
	public boolean openEMLOut(String emloutfilename){
		try{
			this.emloutfilename = emloutfilename;
			emlout = new java.io.BufferedWriter(new java.io.FileWriter(this.emloutfilename.replace("\\","/")));
		}catch(java.io.IOException e){
			emlout = null;
			return false;
		}
		return true;
	}
	//EML 파일을 닫기 위해 사용되는 함수.
	public void closeEMLOut(){
		// emlout is set to null even when close throws, so later send calls stop writing to the
		// file either way.
		try{
			if (emlout != null){
				emlout.close();
				emlout = null;
			}
		}catch(java.io.IOException e){
			emlout = null;
		}
	}
	//EML 파일 기록 여부를 설정하는 함수.
	//켜져 있는 동안 send 로 보내는 문자열과 첨부 파일의 base64 인코딩 내용이 EML 파일에도 기록됨.
	public void enableEMLout(boolean b){enabledemlout = b;}
									
	//SMTP 서버에 연결할 타임아웃을 설정함. 지정한 시간을 초과하면 false 가 return 됨.
	public int setConnectTimeout(int t){connecttimeout = t; return connecttimeout;}
	public int getConnectTimeout(){return connecttimeout;}
	//FWebSmtp 객체에 의해 발생한 에러문구를 모아서 전달하기 위한 함수.
	public String getResultString(){return resultstring;}
	//FWebSmtp 객체에 의해 서버로부터 수신된 최종의 값을 문자열 형태로 저장하고
	//그 문자열을 전달하기 위한 함수.
	public String getLastRcvString(){return lastrcvstring;}
	//FWebSmtp 객체에 대한 로그작성을 설정하는 함수.
	public void enableLogging(){logging = true;}
	public void disableLogging(){logging = false;}
	//FWebSmtp 객체에 의해 서버로부터 수신된 최종의 값을 문자열 형태로 저장하기 위해
	//사용되는 함수.
	public void enableLastRcvString(){storelastrcvstring = true; lastrcvstring = "";}
	public void disableLastRcvString(){storelastrcvstring = false;}
	//SSL 사용여부 설정 함수.
	public void setSSL(boolean b){useSSL = b;}
	public boolean getSSL(){return useSSL;}
	
	/**
	 * Opens and immediately closes, returning true only when the greeting starts with 220. setSSL
	 * stays in effect afterwards, so later open calls use the same mode.
	 */
	public boolean check(String serverip, int port, boolean ssl)
	{
		boolean result = false;
		setSSL(ssl);
		if (open(serverip, port) == true){
			result = true;
		}
		close();
		return result;
	}
	public boolean check(String serverip, String port, boolean ssl)
	{
		// Integer.parseInt throws NumberFormatException for a non-numeric port; it is not caught
		// here.
		return check(serverip, Integer.parseInt(port), ssl);
	}
	public boolean open(String serverip, int port)
	{
		// Any earlier session is first released by close, so its streams and sockets are not left
		// open when the fields are overwritten below.
		islogon = false;
		try{
			close();
			if (useSSL == true)
			{
				javax.net.ssl.SSLSocketFactory sslsocketfactory = (javax.net.ssl.SSLSocketFactory)javax.net.ssl.SSLSocketFactory.getDefault();
				// Timeout 0 uses createSocket(host, port), which connects without a timeout;
				// otherwise an unconnected socket is created and connected with connecttimeout.
				if (connecttimeout == 0)
				{
					sslsocket = (javax.net.ssl.SSLSocket)sslsocketfactory.createSocket(serverip,port);
				}else{
					sslsocket = (javax.net.ssl.SSLSocket)sslsocketfactory.createSocket();
					java.net.InetSocketAddress SocketAddress = new java.net.InetSocketAddress(serverip, port); 
					sslsocket.connect(SocketAddress, connecttimeout);
				}
				// With the "HTTPS" endpoint identification algorithm, the handshake checks the
				// server certificate's host name against serverip.
				javax.net.ssl.SSLParameters sslparams = sslsocket.getSSLParameters();
				sslparams.setEndpointIdentificationAlgorithm("HTTPS");
				sslsocket.setSSLParameters(sslparams);
				instream = new java.io.BufferedReader(new java.io.InputStreamReader(sslsocket.getInputStream()));
				outstream = new java.io.PrintStream(sslsocket.getOutputStream());
			}else{
				if (connecttimeout == 0)
				{
					socket = new Socket(serverip,port);
				}else{
					socket = new Socket(); 
					java.net.InetSocketAddress SocketAddress = new java.net.InetSocketAddress(serverip, port); 
					socket.connect(SocketAddress, connecttimeout);
				}
				instream = new java.io.BufferedReader(new java.io.InputStreamReader(socket.getInputStream()));
				outstream = new java.io.PrintStream(socket.getOutputStream()); 
			}
			// The first reply must be the 220 greeting; any other reply, or none, closes the
			// connection and falls through to return false.
			if (isOk(recv())) return true;
			close();
		}catch(UnknownHostException e){}
		 catch(IOException e){}
		
		// Host and I/O exceptions are swallowed, so a caller only learns of them from the false
		// result.
		socket = null;
		return false;
	}
	public boolean open(String serverip, String port)
	{
		return open(serverip, Integer.parseInt(port));
	}
	/**
	 * Each resource is released on its own, so a failure on the reader does not stop the sockets
	 * from closing. After close, isSocket reports false because both socket references are null.
	 */
	public void close()
	{
		islogon = false;
		try{
		 	if (instream != null)
				{instream.close(); instream = null;}
		}catch(java.io.IOException e){}
		
		if (outstream != null)
			{outstream.close(); outstream = null;}
		
		if (socket != null)
		{
			try{
			 	if (socket.isConnected() == true)
					socket.close();
				socket = null;
			 }catch(UnknownHostException e){}
			  catch(java.io.IOException e){}
		}
		if (sslsocket != null)
		{
			try{
			 	if (sslsocket.isConnected() == true)
					sslsocket.close();
				sslsocket = null;
			 }catch(UnknownHostException e){}
			  catch(java.io.IOException e){}
		}
	}
	/**
	 * Sends "user" and then "pass"; each reply must pass the one-argument isOk, which accepts only
	 * a 220 prefix. If the first reply fails, the password is never sent and false is returned.
	 */
	public boolean logon(String username, String password)
	{
		islogon = false;
		if (send("user " + username) == false) return false;
		if (isOk(recv()) == true){
			if (send("pass " + password) == false) return false;
			islogon = isOk(recv());
		}
		return islogon;
	}
	/**
	 * Accepts only replies starting with "220"; null, meaning no reply or a closed stream, is
	 * false.
	 */
	public boolean isOk(String s)
	{
		if (s == null) return false;
		if (s.startsWith("220") == true) return true;
		return false;
	}
	/**
	 * Plain prefix test, so a short code matches a family: ok "55" accepts "550" and "553", and ok
	 * "250" accepts "250 OK".
	 */
	public boolean isOk(String s, String ok)
	{
		if (s == null) return false;
		if (s.startsWith(ok) == true) return true;
		return false;
	}
	public boolean isLogon(){return islogon;}
	/**
	 * False when neither socket exists, or when the existing one reports it never connected.
	 */
	public boolean isSocket(){
		if (socket == null && sslsocket == null) return false;
		if (socket != null)
			if (socket.isConnected() == false) return false;
		if (sslsocket != null)
			if (sslsocket.isConnected() == false) return false;
			
		return true;
	}
	/**
	 * Adds CRLF, flushes at once, and mirrors the line into the EML file while enabled.
	 * PrintStream does not throw on write errors, so true only means a socket existed. A failed
	 * EML write is recorded in resultstring and closes the file, but the result is still true.
	 */
	public boolean send(String send)
	{
		if (isSocket() == false) return false;
		
		//전송문자열을 서버로 보내고, EML 기록이 켜져 있으면 EML 파일에도 기록한다.
		outstream.print(send+"\r\n"); outstream.flush();
		
		if (emlout != null){
			if (enabledemlout == true){
				try{
					emlout.write(send);
					emlout.write("\r\n");
				}catch(java.io.IOException e){
					resultstring += "ERR:EML WRITE:" + emloutfilename + ";";
					closeEMLOut();
				}
			}
		}
		
		return true;
	}
	public String recv()
	{
		// Returns null without a socket and on IOException.
		if (isSocket() == false) return null;
		
		try{
			String result = instream.readLine();
			
			// readLine returns null at end of stream. Up to five more reads follow, each after a
			// 10 ms pause, so an empty stream costs about 50 ms before null is returned.
			if (result == null){
				for(int i=0;i<5;i++)
				{
					try{
						Thread.sleep(10);
					}catch(InterruptedException e){}
					result = instream.readLine();
					if (result != null) break;
				}
			}
			// a reply of several lines ("250-...", then "250 ...") is read up to its last line
			while (result != null && result.length() > 3 && result.charAt(3) == '-') result = instream.readLine();
	
			// Only the last line of a multi-line reply reaches the log and lastrcvstring: for
			// "250-SIZE" followed by "250 OK", the caller gets "250 OK".
			if (logging == true) LOG(result);
			
			if (storelastrcvstring == true){
				lastrcvstring = result;
			}
			
			return result;
		}catch(java.io.IOException e){
			return null;
		}
	}
	/**
	 * Unlike send, the command is logged but not copied to the EML file. SMTP commands therefore
	 * never appear in the EML copy. The return value is the reply line from recv, or null.
	 */
	public String sendget(String send)
	{
		if (isSocket() == false) return null;
		if (logging == true) LOG(send);
		outstream.print(send+"\r\n"); outstream.flush();
		return recv();
	}

	//문자열을 메일 헤더용 "=?charset?B?...?=" 형태로 Base64 인코딩함.
	public String makebase64encode(String s, String encode){
		return "=?"+encode+"?B?"+FWebBase64.encodeString(s, encode)+"?=";
	}
	
	//"홍길동 <hkd@mail.example>" 같은 문자열을 입력하여 "홍길동" 추출
	public String makeemailname(String s){
		int pos = s.lastIndexOf("<");
		if (pos > 0){
			return s.substring(0,pos).trim();
		}
		return "";
	}
	//"홍길동 <hkd@mail.example>" 같은 문자열을 입력하여 "<hkd@mail.example>" 추출
	public String makeemailaddr(String s){
		int pos = s.lastIndexOf("<");
		if (pos >= 0){
			s = s.substring(pos+1);
		}
		pos = s.indexOf(">");
		if (pos >= 0){
			s = s.substring(0,pos);
		}
		return "<" + s.trim() + ">";
	}
	//"홍길동 <hkd@mail.example>" 같은 문자열을 입력하여 "=?EUC-KR?B?XasdfadQ=?= <hkd@mail.example>" 형태로 반환
	//data : hkd1 <hkd1@mail.example>, hkd2 <hkd2@mail.example>, web <web.example>
	public String makeemailaddrbase64(String data, String encode){
		if (data == null) return "";
		String result = "";
		String[] addrs = data.replace(",",";").split(";");
		for(int i=0;i<addrs.length;i++){
			String emailname = addrs[i].trim();
			if (emailname.length() > 0){
				String name = makeemailname(emailname);
				String addr = makeemailaddr(emailname);
				if (name.length() > 0){
					if (result.length() > 0)
						result += ", " + makebase64encode(name, encode) + " " + addr;
					else
						result = makebase64encode(name, encode) + " " + addr;
				}else{
					if (result.length() > 0)
						result += ", " + addr;
					else
						result = addr;
				}
			}
		}
		return result;
	}
	//start 부터 len 개의 문자 범위에서 임의의 문자를 count 개 만드는 함수.
	public String makerandomstring(int len, int start, int count)
	{
		String result = "";
		for(int i=0;i<count;i++)
		{
			char ch = (char)(Math.random()*len + start);
			result += String.valueOf(ch);
		}
		return result;
	}
	public String makerandomNumberString(int count)
	{
		// Code points 48 to 57, the digits '0' to '9'.
		return makerandomstring(10, 48, count);
	}
	public String makerandomUpperString(int count)
	{
		// Code points 65 to 90, 'A' to 'Z'.
		return makerandomstring(26, 65, count);
	}
	public String makerandomLowerString(int count)
	{
		// Code points 97 to 122, 'a' to 'z'.
		return makerandomstring(26, 97, count);
	}
	public String makeMessageID()
	{
		// 28 characters in seven groups of four, e.g. a shape like "ABCD1234abcdEFGH5678efghIJKL".
		// sendMsg reuses it as the Content-ID of inline images.
		return makerandomUpperString(4) + makerandomNumberString(4) + makerandomLowerString(4)
			 + makerandomUpperString(4) + makerandomNumberString(4) + makerandomLowerString(4)
			 + makerandomUpperString(4);
	}
	
	public String makeMessageFileName()
	{
		FWebCalendar cal = new FWebCalendar();
		// Date and time strings from FWebCalendar, then "_", six random characters and ".eml".
		return cal.getTodayStringFmt("") + cal.getThisTimeStringFmt2("") + "_"
			 + makerandomUpperString(2) + makerandomNumberString(2) + makerandomUpperString(2) + ".eml";
	}
	
	public boolean sendMsg(String serverip, int port, String sendername, String userid, String password, boolean ssl,
						   String subject, String senderemail, String receiveraddr, String ccaddr,
						   String bccaddr, String content, String encode,
						   String filerootpath, String filespath, String messageid,
						   String rootfiledirname, String userroot, String connectusername, String folderName)
	{
		// Besides the full send, this variant turns local editor images into cid inline parts and
		// adds the files from the temp compose folder as attachments. It writes the DATA content
		// into the EML file when one is open, and after success moves the compose folder's files
		// next to that file. Returns true only if the server accepted the final ".".
		LOG();
		// The mail root for this user locates both the temp compose file and its attached-file
		// directory.
		String rootpath = FWebFile.getRootPath("mail", userroot, connectusername);
		
		boolean success = false;
		resultstring = "";
		int pos = sendername.lastIndexOf("@");
		if (pos >= 0) sendername = sendername.substring(pos+1);
		
		//첨부된 파일 정보를 가져온다.
		String mailtempwritefilepath = FWebFile.getMailTempWriteFilePath(rootpath, folderName, rootfiledirname);
		String attachedfiledirpath = FWebFile.getMailTempWriteAttachedFileDirPath(rootpath, folderName, rootfiledirname);
		// validattachedfiles is true only for a non-null, non-empty list. It decides the top-level
		// content type and nesting below.
		String[] attachedfiles = FWebFile.listMailTempWriteAttachedFiles(rootpath, folderName, rootfiledirname);
		boolean validattachedfiles = false;
		if (attachedfiles != null){
			if (attachedfiles.length > 0)
				validattachedfiles = true;
		}
		
		// Parallel lists in which the same index describes one inline image: local path, original
		// file name and Content-ID.
		java.util.ArrayList imageslist = new java.util.ArrayList();
		java.util.ArrayList imageslistname = new java.util.ArrayList();
		java.util.ArrayList imageslistid = new java.util.ArrayList();
		
		setSSL(ssl);
		if (open(serverip, port))
		{
			LOG("open");
			LOG(serverip);
			LOG(port);
			String resultheb = sendget("HELO "+sendername);
			// Authentication is tried only after a 250 reply to HELO; otherwise success stays
			// false and every later step up to DATA is skipped.
			if (isOk(resultheb, "250"))
			{
				// A null or empty userid skips AUTH LOGIN. Otherwise the user name and password
				// are sent base64-encoded and must get 334, 334 and then 235.
				if (userid != null){
					if (userid.length() > 0){
						String resultlogin = sendget("AUTH LOGIN");
						if (isOk(resultlogin, "334"))
						{
							userid = FWebBase64.encodeString(userid);
							password = FWebBase64.encodeString(password);
							resultlogin = sendget(userid);
							if (isOk(resultlogin, "334"))
							{
								resultlogin = sendget(password);
								if (isOk(resultlogin, "235"))
								{
									success = true;
								}
							}
						}
						// resultlogin holds the reply of the last AUTH step reached, so the error
						// shows where the exchange stopped.
						if (!success) resultstring += "ERR:AUTH LOGIN:" + resultlogin + ";";
					}else{
						success = true;
					}
				}else{
					success = true;
				}
			}else{
				resultstring += "ERR:HELO:" + resultheb + ";"; 
			}
			
			//mail from: <..@...>
			if (success){
				// MAIL FROM uses only the angle-bracket address, e.g. "Team <t@x>" is sent as
				// "<t@x>".
				success = isOk(sendget("MAIL FROM: " + makeemailaddr(senderemail)), "250");
				if (!success) resultstring += "ERR:MAIL FROM:" + senderemail + ";"; 
			}
			
			//rcpt to: <..@...>
			int sendlength;
			int sendlengthindex_1 = 0;
			// A rejected recipient is only recorded in resultstring and does not clear success, so
			// the message still goes to the accepted ones. The Cc and Bcc loops below work the
			// same way.
			if (receiveraddr != null && success){
				receiveraddr = receiveraddr.replace(",",";");
				String[] receivers = receiveraddr.split(";");
				for(int i=0;i<receivers.length;i++){
					if (receivers[i].length() > 0){
						if (!isOk(sendget("RCPT TO: " + makeemailaddr(receivers[i])), "250")){
							resultstring += "ERR:RCPT TO:" + receivers[i] + ";";
						}
					}
				}
			}
			
			//cc to: <..@...>
			if (ccaddr != null && success){
				ccaddr = ccaddr.replace(",",";");
				String[] receivers = ccaddr.split(";");
				for(int i=0;i<receivers.length;i++){
					if (receivers[i].length() > 0){
						if (!isOk(sendget("RCPT TO: " + makeemailaddr(receivers[i])), "250")){
							resultstring += "ERR:RCPT TO:" + receivers[i] + ";";
						}
					}
				}
			}
			
			//bcc to: <..@...>
			if (bccaddr != null && success){
				// Bcc addresses are used only as envelope recipients; no Bcc header is written
				// later.
				String[] receivers = bccaddr.replace(",",";").split(";");
				for(int i=0;i<receivers.length;i++){
					if (receivers[i].length() > 0){
						if (!isOk(sendget("RCPT TO: " + makeemailaddr(receivers[i])), "250")){
							resultstring += "ERR:RCPT TO:" + receivers[i] + ";";
						}
					}
				}
			}

			if (success == true)
				success = isOk(sendget("DATA"), "354");

			if (success == true){
				// Mirroring starts only here, so the EML file receives just the message content,
				// and it stops again before the final ".".
				enableEMLout(true);
				// The Message-ID is the caller's messageid plus "_", two letters and two digits,
				// at the sender domain.
				send("Message-ID: <"+messageid+"_"+makerandomUpperString(2)+makerandomNumberString(2)+"@"+sendername+">");
				subject = makebase64encode(subject, encode);
				
				// These reassignments replace the raw addresses with header forms whose display
				// names are encoded; empty results omit the header.
				senderemail = makeemailaddrbase64(senderemail,encode);
				receiveraddr = makeemailaddrbase64(receiveraddr,encode);
				ccaddr = makeemailaddrbase64(ccaddr,encode);
				if (senderemail.length() > 0) send("From: "+senderemail);
				if (receiveraddr.length() > 0) send("To: "+receiveraddr);
				if (ccaddr.length() > 0) send("Cc: "+ccaddr);
				send("Subject: "+subject);
				send("Date: "+FWebCalendar.getEMLDateTime());
				send("MIME-Version: 1.0");
				
				String temp;
				String emlbody;
				// The body is first converted by FWebDoc, and the image scan then works on that
				// converted HTML.
				content = FWebDoc.cnvExternalHTML(FWebDoc.ptobr(content), filerootpath, filespath);
				//본문의 이미지 태그 중 로컬 파일을 가리키는 것은 cid 참조로 바꾸고 첨부 대상으로 모은다.
				for(int i=0;i<2;i++)
				{
					// Two passes cover "<IMG" and "<img"; mixed case such as "<Img" is matched by
					// neither.
					String finditemname = "<IMG";
					if (i==1) finditemname = "<img";
					String donestr = "";
					String restofstr = content;
					// donestr collects text already handled and restofstr is what remains; each
					// iteration moves one tag or one character from the second into the first.
					int imgstartfindpos = restofstr.indexOf(finditemname);
					while(imgstartfindpos >= 0){
						String prefixstr = restofstr.substring(0, imgstartfindpos);
						String imgtag = restofstr.substring(imgstartfindpos);
						temp = null;
						int imgendfindpos = imgtag.indexOf(">");
						// imgendfindpos is advanced past '>' so the tag includes its closing
						// bracket and temp starts right after it.
						if (imgendfindpos > 0){
							imgendfindpos++;
							temp = imgtag.substring(imgendfindpos);
							imgtag = imgtag.substring(0,imgendfindpos);
						}
						if (temp != null){
							int startpos;
							String tagcomment = null;
							// "src=" is looked up before "SRC=", and the value is read only when
							// double-quoted; single-quoted or unquoted values leave the tag
							// unchanged.
							startpos = imgtag.indexOf("src=");
							if (startpos < 0) startpos = imgtag.indexOf("SRC=");
							if (startpos >= 0){
								tagcomment = imgtag.substring(0,startpos);
								String srccomment = imgtag.substring(startpos);
								
								startpos = srccomment.indexOf("\"");
								if (startpos >= 0){
									startpos++;
									srccomment = srccomment.substring(startpos);
									int endpos = srccomment.indexOf("\"");
									if (endpos > 0){
										// srcendcomment is everything after the closing quote, so
										// other attributes after src are kept when the tag is
										// rebuilt.
										String srcendcomment = srccomment.substring(endpos+1);
										srccomment = srccomment.substring(0,endpos);
										
										// The URL is decoded first so the query values below are
										// read in plain form.
										srccomment = FWebUtf8.DecodeURL(srccomment);
										
										String originalfilename = FWebCommon.FStringGetURLValue(srccomment, "filename");
										// The file name is cut at "[!PF-" only when "!]" follows
										// it and the marker is not at the very start.
										int findtemppos = originalfilename.indexOf("[!PF-");
										int findtemppos2 = originalfilename.indexOf("!]");
										if (findtemppos > 0 && findtemppos2 > findtemppos)
											originalfilename = originalfilename.substring(0, findtemppos);
										
										// "cfn" falls back to "filepath", and "crn" falls back to
										// "rootname".
										String getlocalfilepath = FWebCommon.FStringGetURLValue(srccomment, "cfn");
										if (getlocalfilepath.equals("")) getlocalfilepath = FWebCommon.FStringGetURLValue(srccomment, "filepath"); 
										String outdirectory = FWebCommon.FStringGetURLValue(srccomment, "crn");
										if (outdirectory.equals("")) outdirectory = FWebCommon.FStringGetURLValue(srccomment, "rootname");
										String srcuserid = FWebCommon.FStringGetURLValue(srccomment, "cui");
										String srcmode = FWebCommon.FStringGetURLValue(srccomment, "mode");
										FWebCommon.FStringGetFilePath(srccomment);				 
										String filename = FWebCommon.FStringGetFileName(srccomment);
										
										if (filename != null)
										{
											// Only images loaded through these two JSP names are
											// turned into inline parts; other images keep their
											// src.
											if (filename.toLowerCase().equals("fboard.editor.load.jsp") ||
												filename.toLowerCase().equals("ffileicon.img.load.jsp")
												)
											{												
												if (filename.toLowerCase().equals("ffileicon.img.load.jsp"))
													originalfilename += ".icon.jpg";
												
												if (outdirectory != null && srcuserid != null){
												 	// Both the directory and user id must be non-empty,
												 	// and none of the four path pieces may contain an
												 	// all-dot segment, as checked by
												 	// containsParentSegment.
												 	if (outdirectory.length() > 0 && srcuserid.length() > 0
												 		&& !containsParentSegment(outdirectory) && !containsParentSegment(srcuserid)
												 		&& !containsParentSegment(getlocalfilepath) && !containsParentSegment(originalfilename))
													{
														String localpath = FWebFile.getRootPath(outdirectory, userroot, srcuserid);
														
														//localpath\getlocalfilepath.files\originalfilename 형태의 경로로 구성.
														localpath = localpath + "\\" + getlocalfilepath + ".files\\" + originalfilename;
														localpath = localpath.replace("/","\\");
														localpath = localpath.replace("\\\\\\","\\");
														localpath = localpath.replace("\\\\","\\");
														
														// Tags whose file is not found keep their original
														// src and add no image part.
														if (FWebFile.existsFile(localpath))
														{
															// The new id becomes "cid:<id>" in the tag and,
															// later, the part's Content-ID, which ties the two
															// together.
															String imageid = makeMessageID();
															String newimgcomment = "src=\"cid:"+imageid+"\"";
															imgtag = tagcomment + newimgcomment + srcendcomment;
															imgtag = FWebCommon.FRemovePFTag(imgtag);
															String tagvalue = FWebCommon.FStringGetValue(imgtag, "onclick");
															if (tagvalue != null)
															{
																// An editor onclick handler is emptied, and the
																// empty attribute and contentEditable=false are then
																// removed from the tag.
																if (tagvalue.indexOf("FeditorOnClickObject") >= 0)
																{
																	imgtag = FWebCommon.FChangeStringValue(imgtag, "onclick", "");
																	imgtag = imgtag.replace("onclick=\"\" ","").replace("contentEditable=false ","");
																}
															}
															
															// Mode "vw" or "tw" sends the view or thumbnail file
															// when it exists. The list still holds the original
															// name for the MIME name.
															if (srcmode.equals("vw")){
																if (FWebFile.existsFile(FWebFile.getViewFileName(localpath))){
																	localpath = FWebFile.getViewFileName(localpath);
																}
															}else if (srcmode.equals("tw")){
																if (FWebFile.existsFile(FWebFile.getThumbFileName(localpath))){
																	localpath = FWebFile.getThumbFileName(localpath);
																}
															}
															
															//이미지를 모두 모아서 각각을 각각의 boundary 로 처리하도록 한다.
															imageslist.add(localpath);
															imageslistname.add(originalfilename);
															imageslistid.add(imageid);
														}
													}
												}
											}
										}
									}
								}
							}
						}
						// When no '>' follows, only the first character is moved to donestr, so
						// the search resumes one character later instead of matching the same spot
						// again.
						if (temp == null){
							//'>' 가 없으면 한 글자만 넘기고 계속 검색한다.
							temp = imgtag.substring(1);
							imgtag = imgtag.substring(0,1);
						}
						donestr += prefixstr + imgtag;
						restofstr = temp;
						imgstartfindpos = restofstr.indexOf(finditemname);
					}
					// The rewritten text replaces content, so the lowercase pass scans the result
					// of the uppercase pass.
					content = donestr + restofstr;
				}
				
				//모든 boundary 는 같은 임의 문자열을 공유한다.
				int maxline = 72;
				// A 25-character random key; the three boundaries differ only in their 000, 001 or
				// 002 middle part.
				String boundarykey = makerandomNumberString(3)+makerandomLowerString(2)+makerandomUpperString(4)
						+makerandomNumberString(3)+makerandomLowerString(2)+makerandomNumberString(3)
						+makerandomUpperString(3)+makerandomLowerString(3)+makerandomNumberString(2);
				String boundary0 = "----=_NextPart_000_" + boundarykey;
				String boundary1 = "----=_NextPart_001_" + boundarykey;
				String boundary2 = "----=_NextPart_002_" + boundarykey;
				
				String myboundary = boundary0;
				
				// With neither images nor attachments the whole message is multipart/alternative;
				// otherwise it is multipart/mixed.
				if (imageslist.size() <= 0 && validattachedfiles == false){
					send("Content-Type: multipart/alternative;");
				}else{
					send("Content-Type: multipart/mixed;");
				}
				send("   boundary=\"" + boundary0 + "\"");
				send("");
				send("This is a multi-part message in MIME format.");
				send("");
				// Images give mixed(boundary0) > related(boundary1) > alternative(boundary2).
				// Attachments alone give mixed > alternative(boundary1). myboundary is the
				// boundary the text and HTML parts go under.
				if (imageslist.size() > 0){
					send("--" + boundary0);
					send("Content-Type: multipart/related;");
					send("   type=\"multipart/alternative\";");
					send("   boundary=\"" + boundary1 + "\"");
					send("");
					send("");
					send("--" + boundary1);
					send("Content-Type: multipart/alternative;");
					send("   boundary=\"" + boundary2 + "\"");
					send("");
					send("");
					myboundary = boundary2;	
				}else if (validattachedfiles == true){
					send("--" + boundary0);
					send("Content-Type: multipart/alternative;");
					send("   boundary=\"" + boundary1 + "\"");
					send("");
					send("");
					myboundary = boundary1;
				}
				
				//html 본문을 text 로 변환하여 text/plain 파트로 사용
				FWebHtmlToText ht = new FWebHtmlToText();
				String content2;
				try{
					// Paragraph and break tags become CRLF before conversion so line breaks
					// survive in the plain text. If conversion throws, the raw HTML is used.
					content2 = ht.simple(content.replace("<P>","\r\n").replace("<p>","\r\n").replace("<BR>","\r\n").replace("<br>","\r\n"));
				}catch(Exception e){
					content2 = content;
				}
				
				content2 = content2.trim();
				// The text/plain part is skipped when the converted text is empty after trimming;
				// the HTML part is always sent.
				if (content2.length() > 0){
					emlbody = "--" + myboundary;
					send(emlbody);
					emlbody = "Content-Type: text/plain;";
					send(emlbody);
					emlbody = "   charset=\"" + encode + "\"";
					send(emlbody);
					emlbody = "Content-Transfer-Encoding: base64";
					send(emlbody);
					emlbody = "";
					send(emlbody);
					
					//base64 본문 부분
					String emlbase64 = FWebBase64.encodeString(content2, encode);
					sendlength = emlbase64.length();
					sendlengthindex_1 = 0;
					// Chunking a 150-character encoding gives lines of 72, 72 and 6 characters; an
					// empty encoding sends no lines.
					while(sendlengthindex_1 < sendlength)
					{
						String line;
						if ((sendlengthindex_1+maxline) < sendlength)
						{
							line = emlbase64.substring(sendlengthindex_1, sendlengthindex_1+maxline);
						}else{
							line = emlbase64.substring(sendlengthindex_1);
						}
						sendlengthindex_1 += maxline;
						send(line);
					}
					send("");
				}
				
				emlbody = "--" + myboundary;
				send(emlbody);			
				emlbody = "Content-Type: text/html;";
				send(emlbody);
				emlbody = "   charset=\"" + encode + "\"";
				send(emlbody);
				emlbody = "Content-Transfer-Encoding: base64";
				send(emlbody);
				emlbody = "";
				send(emlbody);
				
				//base64 본문 부분
				String emlbase64 = FWebBase64.encodeString(content, encode);
				sendlength = emlbase64.length();
				sendlengthindex_1 = 0;
				while(sendlengthindex_1 < sendlength)
				{
					String line;
					if ((sendlengthindex_1+maxline) < sendlength)
					{
						line = emlbase64.substring(sendlengthindex_1, sendlengthindex_1+maxline);
					}else{
						line = emlbase64.substring(sendlengthindex_1);
					}
					sendlengthindex_1 += maxline;
					send(line);
				}
				send("");
				
				// This closes the nested alternative part; in the plain alternative case boundary0
				// is closed once at the end instead.
				if (imageslist.size() > 0 || validattachedfiles == true){
					emlbody = "--" + myboundary + "--";
					send(emlbody);
					emlbody = "";
					send(emlbody);
				}

				// Each image is written as a part of the related container under boundary1, with
				// type image/<extension> and the Content-ID chosen during the scan.
				for(int i=0;i<imageslist.size();i++)
				{
					String localfilepath = (String)imageslist.get(i);
					String filename = (String)imageslistname.get(i);
					String filesubtype = FWebFile.getFileExt(filename);
					String id = (String)imageslistid.get(i);
				
					emlbody = "--" + boundary1;
					send(emlbody);					
					emlbody = "Content-Type: image/"+filesubtype+";";
					send(emlbody);
					emlbody = "   name=\""+filename+"\"";
					send(emlbody);
					emlbody = "Content-Transfer-Encoding: base64";
					send(emlbody);
					emlbody = "Content-ID: " + "<" + id + ">";
					send(emlbody);
					emlbody = "";
					send(emlbody);
	
					try{
						if (emlout != null){
							if (enabledemlout == true){
								// encodeFileToStream writes base64 directly to the socket, and to
								// the EML file when mirroring, without passing through send.
								FWebBase64.encodeFileToStream(localfilepath, outstream, emlout);
							}else{
								FWebBase64.encodeFileToStream(localfilepath, outstream);
							}
						}else{
							FWebBase64.encodeFileToStream(localfilepath, outstream);
						}
						emlbody = "";
						send(emlbody);
					}catch(IOException e){
						resultstring += "ERR:ENCODE ATTACHED FILE:" + localfilepath + ";"; 
						// A failed image stops the loop and clears success, so no final "." is
						// sent and the transaction is reset.
						success = false;
						break;
					}
				}
				if (imageslist.size() > 0){
					emlbody = "--" + boundary1 + "--";
					send(emlbody);
					emlbody = "";
					send(emlbody);
				}

				// Attachments are parts of the top mixed container (boundary0), with the file name
				// encoded in both name and filename.
				if (attachedfiles != null){
					for (int i=0;i<attachedfiles.length;i++){
						
						emlbody = "--"+boundary0;
						send(emlbody);
							
						String attachedfile = makebase64encode(attachedfiles[i], encode);
						
						emlbody = "Content-Type: application/attachment;";
						send(emlbody);
						emlbody = "   name=\""+attachedfile+"\"";
						send(emlbody);
						emlbody = "Content-Transfer-Encoding: base64";
						send(emlbody);
						emlbody = "Content-Disposition: attachment;";
						send(emlbody);
						emlbody = "   filename=\""+attachedfile+"\"";
						send(emlbody);
						emlbody = "";
						send(emlbody);
						
						// Files are read from the compose attachment directory, joined with a
						// backslash.
						String localfilepath = attachedfiledirpath + "\\" + attachedfiles[i];
						try{
							if (emlout != null){
								if (enabledemlout == true){
									FWebBase64.encodeFileToStream(localfilepath, outstream, emlout);
								}else{
									FWebBase64.encodeFileToStream(localfilepath, outstream);
								}
							}else{
								FWebBase64.encodeFileToStream(localfilepath, outstream);
							}
							emlbody = "";
							send(emlbody);
						}catch(IOException e){
							resultstring += "ERR:ENCODE ATTACHED FILE:" + attachedfiles[i] + ";"; 
							success = false;
						}
						// The first failed attachment stops the loop.
						if (!success) break;
					}
				}
				
				if (success == true){
					// The closing boundary is written only when every part was sent.
					emlbody = "--"+boundary0 + "--";
					send(emlbody);
				}
				
				// Mirroring is turned off before "." so the EML file holds only the message.
				enableEMLout(false);
				
				if (success == true){
					emlbody = ".";
					// A lone "." ends DATA, and a 250 reply means the server accepted the message.
					String result = sendget(emlbody);
					success = isOk(result, "250");
					if (!success) resultstring += "ERR:SEND:" + result + ";"; 
				}
				// RSET discards the open transaction after any failure, including failures before
				// DATA.
				if (success == false) send("rset");
			}
	
			// Runs whenever open succeeded, whatever the outcome above.
			send("quit");
			close();
			
			// Runs only after success with an EML file open. Files in the compose ".files"
			// directory move into "<emlfile>.files", except names starting with ".fsweb.". The
			// target directory is created on the first move.
			if (success == true && emlout != null){
				//임시 작성 디렉토리(.files)의 파일을 EML 파일명 + ".files" 디렉토리로 옮긴다.
				String savefiledir = emloutfilename + ".files";
				String mailtempdir = mailtempwritefilepath + ".files";
				
				java.io.File f = new java.io.File(mailtempdir.replace("\\","/"));
				if (f.exists()  && f.isDirectory()){
					String[] fordercontent = f.list();
					for(int i=0;i<fordercontent.length;i++){
						if (fordercontent[i].indexOf(".fsweb.") != 0){
							if (!FWebFile.existsFile(savefiledir)){
								FWebFile.makeDir(savefiledir);
							}
							
							FWebFile.moveFile(mailtempdir + "\\" + fordercontent[i], savefiledir, true);
						}
					}
				}
			}
		}else{
			// Connection failures record the server and port; nothing else is attempted.
			resultstring += "ERR:CONNECT:"+serverip+":"+Integer.toString(port)+";"; 
		}

		return success;
	}

	public boolean sendMsg(FWebSmtpHostInfo hostInfo,
			   String subject, String senderemail, String receiveraddr, String ccaddr,
			   String bccaddr, String content, String encode,
			   String filerootpath, String filespath, String messageid,
			   String rootfiledirname, String userroot, String connectusername, String folderName){

		// The HELO name is the domain of hostInfo.email, while the envelope sender comes from
		// senderemail.
		int pos = hostInfo.email.lastIndexOf("@");
		String sendername = hostInfo.email;
		if (pos >= 0) sendername = sendername.substring(pos+1);
		
		return sendMsg(hostInfo.host, hostInfo.port, sendername,
				hostInfo.user, hostInfo.pass, hostInfo.ssl, 
				subject, senderemail, receiveraddr, ccaddr,
				bccaddr, content, encode, 
				filerootpath, filespath, messageid, 
				rootfiledirname, userroot, connectusername, folderName);
	}
	
	public boolean sendMsg(FWebSmtpHostInfo hostInfo,
			   String subject, String receiveraddr, String ccaddr,
			   String bccaddr, String content, String encode){

		// hostInfo.email serves as HELO domain, envelope sender and From header.
		int pos = hostInfo.email.lastIndexOf("@");
		String sendername = hostInfo.email;
		if (pos >= 0) sendername = sendername.substring(pos+1);
		
		return sendMsg(hostInfo.host, hostInfo.port, sendername,
				hostInfo.user, hostInfo.pass, hostInfo.ssl, 
				subject, hostInfo.email, receiveraddr, ccaddr,
				bccaddr, content, encode);
	}
	
	public boolean sendMsg(String serverip, int port, String sendername, String userid, String password, boolean ssl,
			   String subject, String senderemail, String receiveraddr, String ccaddr,
			   String bccaddr, String content, String encode)
	{
		// A simpler send with no inline images, attachments, EML mirroring or file moves. It
		// creates its own Message-ID and always sends multipart/alternative with text and HTML
		// parts.
		boolean success = false;
		resultstring = "";
		String messageid = makeMessageID();
		int pos = sendername.lastIndexOf("@");
		if (pos >= 0) sendername = sendername.substring(pos+1);
		
		setSSL(ssl);
		if (open(serverip, port))
		{
			String resultheb = sendget("HELO "+sendername);
			if (isOk(resultheb, "250"))
			{
				if (userid != null){
					if (userid.length() > 0){
						String resultlogin = sendget("AUTH LOGIN");
						if (isOk(resultlogin, "334"))
						{
							userid = FWebBase64.encodeString(userid);
							password = FWebBase64.encodeString(password);
							resultlogin = sendget(userid);
							if (isOk(resultlogin, "334"))
							{
								resultlogin = sendget(password);
								if (isOk(resultlogin, "235"))
								{
									success = true;
								}
							}
						}
						if (!success) resultstring += "ERR:AUTH LOGIN:" + resultlogin + ";";
					}else{
						success = true;
					}
				}else{
					success = true;
				}
			}else{
				resultstring += "ERR:HELO:" + resultheb + ";"; 
			}
			
			//mail from: <..@...>
			if (success){
				success = isOk(sendget("MAIL FROM: " + makeemailaddr(senderemail)), "250");
				if (!success) resultstring += "ERR:MAIL FROM:" + senderemail + ";"; 
			}
			
			//rcpt to: <..@...>
			int sendlength;
			int sendlengthindex_1 = 0;
			if (receiveraddr != null && success){
				receiveraddr = receiveraddr.replace(",",";");
				String[] receivers = receiveraddr.split(";");
				for(int i=0;i<receivers.length;i++){
					if (receivers[i].length() > 0){
						if (!isOk(sendget("RCPT TO: " + makeemailaddr(receivers[i])), "250")){
							resultstring += "ERR:RCPT TO:" + receivers[i] + ";";
						}
					}
				}
			}
			
			//cc to: <..@...>
			if (ccaddr != null && success){
				ccaddr = ccaddr.replace(",",";");
				String[] receivers = ccaddr.split(";");
				for(int i=0;i<receivers.length;i++){
					if (receivers[i].length() > 0){
						if (!isOk(sendget("RCPT TO: " + makeemailaddr(receivers[i])), "250")){
							resultstring += "ERR:RCPT TO:" + receivers[i] + ";";
						}
					}
				}
			}
			
			//bcc to: <..@...>
			if (bccaddr != null && success){
				String[] receivers = bccaddr.replace(",",";").split(";");
				for(int i=0;i<receivers.length;i++){
					if (receivers[i].length() > 0){
						if (!isOk(sendget("RCPT TO: " + makeemailaddr(receivers[i])), "250")){
							resultstring += "ERR:RCPT TO:" + receivers[i] + ";";
						}
					}
				}
			}

			if (success == true)
				success = isOk(sendget("DATA"), "354");

			if (success == true){
				// Content reaches the EML file here only if a caller left enableEMLout on with a
				// file open, since this method never changes that flag.
				send("Message-ID: <"+messageid+"_"+makerandomUpperString(2)+makerandomNumberString(2)+"@"+sendername+">");
				subject = makebase64encode(subject, encode);
				
				senderemail = makeemailaddrbase64(senderemail,encode);
				receiveraddr = makeemailaddrbase64(receiveraddr,encode);
				ccaddr = makeemailaddrbase64(ccaddr,encode);
				if (senderemail.length() > 0) send("From: "+senderemail);
				if (receiveraddr.length() > 0) send("To: "+receiveraddr);
				if (ccaddr.length() > 0) send("Cc: "+ccaddr);
				send("Subject: "+subject);
				send("Date: "+FWebCalendar.getEMLDateTime());
				send("MIME-Version: 1.0");
				
				String emlbody;
				// Only ptobr is applied here; the body is not run through cnvExternalHTML or the
				// image scan.
				content = FWebDoc.ptobr(content);
					
				//모든 boundary 는 같은 임의 문자열을 공유한다.
				int maxline = 72;
				String boundarykey = makerandomNumberString(3)+makerandomLowerString(2)+makerandomUpperString(4)
						+makerandomNumberString(3)+makerandomLowerString(2)+makerandomNumberString(3)
						+makerandomUpperString(3)+makerandomLowerString(3)+makerandomNumberString(2);
				String boundary0 = "----=_NextPart_000_" + boundarykey;
				String boundary1 = "----=_NextPart_001_" + boundarykey;
				String boundary2 = "----=_NextPart_002_" + boundarykey;
				
				String myboundary = boundary0;

				send("Content-Type: multipart/alternative;");
				send("   boundary=\"" + boundary0 + "\"");
				send("");
				send("This is a multi-part message in MIME format.");
				send("");
				
				//html 본문을 text 로 변환하여 text/plain 파트로 사용
				FWebHtmlToText ht = new FWebHtmlToText();
				String content2;
				try{
					// Unlike the longer sendMsg, paragraph and break tags are not turned into CRLF
					// first, so line breaks depend on FWebHtmlToText alone.
					content2 = ht.simple(content);
				}catch(Exception e){
					content2 = content;
				}
					
				content2 = content2.trim();
				if (content2.length() > 0){
					emlbody = "--" + myboundary;
					send(emlbody);
					emlbody = "Content-Type: text/plain;";
					send(emlbody);
					emlbody = "   charset=\"" + encode + "\"";
					send(emlbody);
					emlbody = "Content-Transfer-Encoding: base64";
					send(emlbody);
					emlbody = "";
					send(emlbody);
					
					//base64 본문 부분
					String emlbase64 = FWebBase64.encodeString(content2, encode);
					sendlength = emlbase64.length();
					sendlengthindex_1 = 0;
					while(sendlengthindex_1 < sendlength)
					{
						String line;
						if ((sendlengthindex_1+maxline) < sendlength)
						{
							line = emlbase64.substring(sendlengthindex_1, sendlengthindex_1+maxline);
						}else{
							line = emlbase64.substring(sendlengthindex_1);
						}
						sendlengthindex_1 += maxline;
						send(line);
					}
					send("");
				}
				
				emlbody = "--" + myboundary;
				send(emlbody);			
				emlbody = "Content-Type: text/html;";
				send(emlbody);
				emlbody = "   charset=\"" + encode + "\"";
				send(emlbody);
				emlbody = "Content-Transfer-Encoding: base64";
				send(emlbody);
				emlbody = "";
				send(emlbody);
				
				//base64 본문 부분
				String emlbase64 = FWebBase64.encodeString(content, encode);
				sendlength = emlbase64.length();
				sendlengthindex_1 = 0;
				while(sendlengthindex_1 < sendlength)
				{
					String line;
					if ((sendlengthindex_1+maxline) < sendlength)
					{
						line = emlbase64.substring(sendlengthindex_1, sendlengthindex_1+maxline);
					}else{
						line = emlbase64.substring(sendlengthindex_1);
					}
					sendlengthindex_1 += maxline;
					send(line);
				}
				send("");
				
				if (success == true){
					emlbody = "--"+boundary0 + "--";
					send(emlbody);
				}
				
				if (success == true){
					emlbody = ".";
					String result = sendget(emlbody);
					success = isOk(result, "250");
					if (!success) resultstring += "ERR:SEND:" + result + ";"; 
				}
				if (success == false) send("rset");
			}
	
			send("quit");
			close();
		}else{
			resultstring += "ERR:CONNECT:"+serverip+":"+Integer.toString(port)+";"; 
		}

		return success;
	}
	
	public boolean checkSmtpLogon(String serverip, int port,
								  String sendername, String userid, String password, boolean ssl)
	{
		// Runs the same HELO and optional AUTH LOGIN exchange as sendMsg without sending mail. It
		// returns true when HELO gets 250 and either no userid is given or authentication ends
		// with 235; resultstring is not touched.
		boolean result = false;
		
		setSSL(ssl);
		
		int pos = sendername.lastIndexOf("@");
		if (pos >= 0) sendername = sendername.substring(pos+1);
		
		if (open(serverip, port))
		{
			String resultheb = sendget("HELO "+sendername);
			if (isOk(resultheb, "250"))
			{
				if (userid != null){
					if (userid.length() > 0){
						String resultlogin = sendget("AUTH LOGIN");
						if (isOk(resultlogin, "334"))
						{
							userid = FWebBase64.encodeString(userid);
							password = FWebBase64.encodeString(password);
							resultlogin = sendget(userid);
							if (isOk(resultlogin, "334"))
							{
								resultlogin = sendget(password);
								if (isOk(resultlogin, "235"))
								{
									result = true;
								}
							}
						}
					}else{
						result = true;
					}
				}else{
					result = true;
				}
			}
			
			send("quit");
			close();
		}

		return result;
	}
	public boolean checkSmtpLogon(FWebSmtpHostInfo hostInfo){
		// hostInfo.email is passed as sendername and cut to its domain inside.
		return checkSmtpLogon(hostInfo.host, hostInfo.port, hostInfo.email, hostInfo.user, hostInfo.pass, hostInfo.ssl); 
	}
	public boolean checkEmailUser(String serverip, int port, String emailaddr){
		// Uses the current SSL setting, since it never calls setSSL. An address with no "@", or
		// with "@" first, returns false without connecting.
		boolean exactly = false;
		int pos = emailaddr.lastIndexOf("@");
		if (pos > 0){
			String emailserver = emailaddr.substring(pos+1);
			if (open(serverip, port)){
				if (isOk(sendget("HELO "+emailserver), "250")){
					if (isOk(sendget("MAIL FROM: <" + emailaddr + ">"), "250")){
						// If RCPT for the address is not rejected with 55x, the result is true. If
						// it is rejected, a second RCPT for a fixed probe address decides: true
						// unless that one is rejected with 55x as well.
						if (isOk(sendget("RCPT TO: <" + emailaddr + ">"), "55")){
							if (isOk(sendget("RCPT TO: <probe.user@mail.example>"), "55")){
								//정확한 이메일 계정이 아닌 것으로 판단.
							}else{
								exactly = true;
							}
						}else{
							//validation user.
							exactly = true;
						}
					}else{
						//MAIL FROM 에러 발생.
					}					
				}else{
					//HELO 메시지 에러 발생.
				}
				send("quit");
				close();
			}else{
				//접속 에러 발생.
			}
		}
		return exactly;
	}
	public boolean checkEmailUserEx(String serverip, int port, String emailaddr){
		// Up to five attempts, sleeping one second after each failure, so an address that never
		// passes costs about five seconds plus connection time.
		int repeat = 5;
		for(int i=0;i<repeat;i++)
		{
			if (checkEmailUser(serverip, port, emailaddr))
			{
				return true;
			}
			else
			{
				try{Thread.sleep(1000);}catch(InterruptedException e){}
			}
		}
		return false;
	}
	public String getLicense()
	{
		// Returns a fixed block of text lines, each ending in CRLF.
		String result = "";
		result += "****************************************************************************************\r\n";
		result += "License of the FStyleWeb Java Library\r\n";
		result += "****************************************************************************************\r\n";
		result += "Source Name : FWebSmtp.java\r\n";
		result += "Version : 1.0 (2009.08.05)\r\n";
		result += " \r\n";
		result += "Copyright (C) 2009 Samplesoft, Inc. All Rights Reserved.\r\n";
		result += "This code is designed by Samplesoft\r\n";
		result += "License information is http://vendor.example/fstyleweb/license.htm\r\n";
		result += " \r\n";
		result += "본 코드는 Samplesoft 에서 제작되었으며 모든 저작권은 Samplesoft 에 있습니다.\r\n";
		result += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
		result += "***************************************************************************************\r\n";

		return result;
	}
	public String getLicenseHTML()
	{
		// Removes CR and turns each LF into "<br>", so every line of getLicense ends with one
		// break.
		String result = getLicense();
		result = result.replace("\r","");
		result = result.replace("\n","<br>");
		return result;
	}
}
