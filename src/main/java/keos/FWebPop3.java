package keos;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * POP3 class
 * 
 */
public class FWebPop3 {
	// 소켓
	private Socket socket = null; // 소켓 클래스 
	private SSLSocket sslsocket = null;
	private boolean useSSL = false; // SSL 사용 여부
	// 잘 로그인 되어 있는가?
	private boolean islogon = false; // TOP 5 RETR 등 명령어를 사용할수 있는지 확인
	// 입출력 스트림
	private PrintStream outstream = null; // Output stream(보낼때 사용)
	private BufferedReader instream = null; // BufferdReader를 통해 read 성능향상, 라인단위로 읽기편함
	// 소켓 접속 타임 아웃(0이면 기본 접속)
	private int connecttimeout = 0;
	// 최종 받은 메시지
	private String lastrecvstring = "";

    /**
     * 로그 정보 출력
     */
	public void LOG() { FWebFile.LOG(); }
    /**
     * 로그 정보 출력
     */
	public void LOG(String log) { FWebFile.LOG(log); }
    /**
     * 로그 정보 출력
     */
	public void LOG(int log) { FWebFile.LOG(log); }
    /**
     * 로그 정보 출력
     */
	public void LOG(boolean log) { if (log == false) FWebFile.LOG("false"); if (log == true) FWebFile.LOG("true"); }
	
	/**
	 * SSL 사용여부
	 * @param bool
	 */
	public void setSSL(boolean bool) { useSSL = bool; }
	
	/**
	 * SSL 사용여부 반환
	 * @return
	 */
	public boolean getSSL() { return useSSL; }
	
	/**
	 * 소켓 접속 타임 아웃
	 * @param timeout
	 * @return
	 */
	public int setConnectTimeout(int timeout) { connecttimeout=timeout; return connecttimeout; }
	
	/**
	 * 소켓 접속 타임 아웃 반환
	 * @return
	 */
	public int getConnectTimeout () { return connecttimeout; }
	
    /**
     * 접속 확인
     * @param addr
     * @param port
     * @return
     */
	public boolean check(String addr, int port, boolean usessl) {
		setSSL(usessl);
		boolean rv = open(addr, port);
		// Always closes after the test, so only the greeting is checked and no login is made.
		close();
		return rv;
	}
	
    /**
     * 접속 확인
     * @param addr
     * @param port
     * @return
     */
	public boolean check(String addr, String port, boolean usessl) {
		return check(addr, Integer.parseInt(port), usessl);
	}
	
	/**
	 * 최근 메시지 확인
	 * @return
	 */
	public String getLastRecvMsg() { return lastrecvstring; }

	/**
	 * 소켓 열기
	 * @param addr
	 * @param port
	 * @return
	 */
	public boolean open(String addr, int port) {
		// Any previous connection is closed first, so reusing one instance never leaves the
		// earlier socket open.
		islogon = false;
		try {
			close();
			if (useSSL == true) {
				SSLSocketFactory factory = (SSLSocketFactory)SSLSocketFactory.getDefault();
				// A timeout of 0 uses the connecting constructor without a connect time limit. Any
				// other value limits the connect to that many milliseconds.
				if (connecttimeout == 0) {
					sslsocket = (SSLSocket)factory.createSocket(addr, port);
				}
				else {
					sslsocket = (SSLSocket)factory.createSocket();
					InetSocketAddress socketaddr = new InetSocketAddress(addr, port);
					sslsocket.connect(socketaddr, connecttimeout);
				}
				SSLParameters sslparams = sslsocket.getSSLParameters();
				sslparams.setEndpointIdentificationAlgorithm("HTTPS");
				sslsocket.setSSLParameters(sslparams);
				instream = new BufferedReader(new InputStreamReader(sslsocket.getInputStream()));
				outstream = new PrintStream(sslsocket.getOutputStream());
			}
			else {
				if (connecttimeout == 0) {
					socket = new Socket(addr, port); // 소켓 기정의
				}
				else {
					socket = new Socket(); // 소켓 impl 함수로 생성
					InetSocketAddress socketaddr = new InetSocketAddress(addr, port);
					socket.connect(socketaddr, connecttimeout);
				}
				instream = new BufferedReader(new InputStreamReader(socket.getInputStream())); // 기본 설정은 getDefaultCharset로 받는다.
				outstream = new PrintStream(socket.getOutputStream());
			}
			// The connection counts as open only when the server greeting starts with +OK.
			if (isOk(recv()) == true) return true;
		}
		catch(UnknownHostException e) { e = null; }
		catch(IOException e) { e = null; }
		close();
		return false;
	}
	
    /**
     * 소켓 열기
     * @param addr
     * @param port
     * @return
     */
	public boolean open(String addr, String port) {
		return open(addr, Integer.parseInt(port));
	}
	
	/**
	 * 받은 메시지 담을 charset 설정
	 * @return
	 */
	public boolean setcharset(String charset) {
		boolean rv = true;
		try {
			if (charset == null || charset.length() == 0) {
				// Only the reader is replaced; the output stream is kept. An unsupported charset
				// (an IOException) falls back to the default charset and returns false.
				if (useSSL == true) instream = new BufferedReader(new InputStreamReader(sslsocket.getInputStream())); // 기본 설정은 getDefaultCharset로 받는다.
				else instream = new BufferedReader(new InputStreamReader(socket.getInputStream())); // 기본 설정은 getDefaultCharset로 받는다.
			}
			else {
				if (useSSL == true) instream = new BufferedReader(new InputStreamReader(sslsocket.getInputStream(), charset));
				else instream = new BufferedReader(new InputStreamReader(socket.getInputStream(), charset));
			}
		}
		catch(IOException e) {
			e = null;
			rv = false;
			try {
				if (useSSL == true) instream = new BufferedReader(new InputStreamReader(sslsocket.getInputStream())); // 기본 설정은 getDefaultCharset로 받는다.
				else instream = new BufferedReader(new InputStreamReader(socket.getInputStream())); // 기본 설정은 getDefaultCharset로 받는다.
			}
			catch(IOException e1) { e1 = null;}

		}
		return rv;
	}
	
	/**
	 * 소켓 닫기
	 * @return
	 */
	public void close() {
		islogon = false;
		try {
			if (instream != null) { instream.close(); instream=null; }
		}
		catch(IOException e) { e = null; }
		if (outstream != null) { outstream.close(); outstream=null; }
		if (socket != null) {
			try {
				if (socket.isConnected() == true) socket.close();
				socket = null;
			}
			catch(UnknownHostException e) { e = null; }
			catch(IOException e) { e = null; }
		}
		if (sslsocket != null) {
			try {
				if (sslsocket.isConnected() == true) sslsocket.close();
				sslsocket = null;
			}
			catch(UnknownHostException e) { e = null; }
			catch(IOException e) { e = null; }
		}
	}
	
	/**
	 * 로그인 요청
	 * @param id
	 * @param pass
	 * @return
	 */
	public boolean logon(String id, String pass) {
		islogon = false;
		// PASS is sent only after USER is accepted. islogon becomes true only when both replies
		// start with +OK.
		if (send("user "+id) == false) return false;
		if (isOk(recv()) == true) {
			if (send("pass "+pass) == false) return false;
			if (isOk(recv()) == true) islogon = true;
		}
		return islogon;
	}
	
	/**
	 * read 명령어의 응답이 정상적인지 확인한다.
	 * @param rv
	 * @return
	 */
	public boolean isOk(String rv) {
		if (rv == null) return false;
		// A null reply leaves lastrecvstring unchanged.
		lastrecvstring = rv;
		if (rv.startsWith("+OK") == true) return true;
		else return false;
	}

	/**
	 * 로그인 여부 반환
	 * @return
	 */
	public boolean isLogon() { return islogon; }

	/**
	 * 소켓이 열려 있는가?
	 * @return
	 */
	public boolean isSocket() { 
		if (socket == null && sslsocket == null) return false;
		else if (socket != null && socket.isConnected() == false) return false;
		else if (sslsocket != null && sslsocket.isConnected() == false) return false;
		else return true; 
	}

	/**
	 * 값 보내기
	 * @param str
	 * @return
	 */
	public boolean send(String str) {
		if (isSocket() == false) return false;
		// POP3 commands end in CRLF, and flush makes sure the command leaves before the reply is
		// read.
		outstream.print(str+"\r\n");
		outstream.flush(); // 소켓에 보낸다.
		return true; 
	}
	
	/**
	 * 값 보내고 받기
	 * @param str
	 * @return
	 */
	public String sendget(String str) {
		if (isSocket() == false) return null;
		outstream.print(str+"\r\n");
		outstream.flush(); // 소켓에 보낸다.
		return recv(); 
	}

	/**
	 * 값받기
	 * @return
	 */
	public String recv() {
		if (isSocket() == false) return null;
		try {
			String rv = instream.readLine();
			if (rv == null) {
				// After a null, five more reads are tried 10 ms apart (about 50 ms). A null
				// returned from here ends the caller's read loops.
				for(int i = 0; i < 5; i++) { // 못 읽었으면 잠시 기다린 뒤 다시 읽는다.
					try { Thread.sleep(10); } catch (InterruptedException e) { e = null; }
					rv = instream.readLine();
					if (rv != null) return rv;
				}
			}
			return rv;
		}
		catch(IOException e) { e = null; return null; }
	}

	/**
	 * 메일 카운트 받기
	 * @param addr POP3 주소(마지막 / 뒤의 주소만 사용한다.)
	 * @param port 포트
	 * @param id POP3 아이디
	 * @param pass 패스워드
	 * @param retrycount 재시도 횟수(1~4)
	 * @return 메일 개수(0보다 같거나 크면 성공)
	 */
	public int count(String addr, int port, String id, String pass, boolean usessl, int retrycount) throws IOException {
		int rv = -1;

		// 주소 추출
		int lastposition = addr.lastIndexOf("/"); // 패쓰 마지막 위치
		if (lastposition >= 0) {
			addr = addr.substring(lastposition+1);
		}		
		// 재시도 횟수 지정
		if (retrycount < 1) retrycount = 1;
		if (retrycount > 4) retrycount = 4;
		setSSL(usessl); // SSL 사용여부
		for(int i = 0; i < retrycount; i++) {
			// 접속
			if (open(addr, port) == true) {
				// 로그인
				if (logon(id, pass) == true) {
					String retstr = sendget("stat");
					if (isOk(retstr) == true) {
						// A STAT reply such as "+OK 3 1200" splits into three words, and the
						// second one, 3, is the message count.
						String[] sourcestr = retstr.split(" ");
						if (sourcestr.length > 2) {
							rv = Integer.parseInt(sourcestr[1]);
						}
					}
				}
				send("quit"); // 끊기
				close(); // 소켓 닫기
			}
			// A retry happens only while no count has been read, so a mailbox with 0 messages also
			// stops the loop.
			if (rv >= 0) break; // 정상이면 끊어버린다.
		}
		return rv;
	}


	/**
	 * 메일 카운트 받기
	 * @param addr POP3 주소(마지막 / 뒤의 주소만 사용한다.)
	 * @param port 포트
	 * @param id POP3 아이디
	 * @param pass POP3 패쓰워드
	 * @return 메일 개수(0보다 같거나 크면 성공)
	 */
	public int count(String addr, String port, String id, String pass, boolean usessl, int retrycount) {
		int rv = -1;

		// A port that is not a number, or any other exception, gives -1.
		try { rv = count(addr, Integer.parseInt(port), id, pass, usessl, retrycount); }
		catch(Exception e) { e = null;  }
		return rv;
	}
	
	/**
	 * 메일 카운트 받기
	 * @param pop3host FWebPop3HostInfo 클래스 변수
	 * @param retrycount 재시도 횟수(1~4)
	 * @return 메일 개수(0보다 같거나 크면 성공)
	 */
	public int count(FWebPop3HostInfo pop3host, int retrycount) {
		int rv = -1;

		try {
			rv = count(pop3host.host, pop3host.port, pop3host.user, pop3host.pass, pop3host.ssl, retrycount);
		}
		catch(Exception e) { e = null;  }
		return rv;
	}

	/**
	 * 메일 카운트 받기
	 * @param pop3host FWebPop3HostInfo 클래스 변수
	 * @return 메일 개수(0보다 같거나 크면 성공)
	 */
	public int count(FWebPop3HostInfo pop3host) {
		return count(pop3host, 1);
	}
	
	/**
	 * 메일 받기
	 * @param addr POP3 주소(마지막 / 뒤의 주소만 사용한다.)
	 * @param port 포트
	 * @param id POP3 아이디
	 * @param pass POP3 패쓰워드
	 * @param last 마지막 메일 id
	 * @param filepath 파일을 저장할 디렉토리
	 * @return 성공했다면 저장된 파일명 반환
	 */
	public String recv(String addr, int port, String id, String pass, boolean usessl, int retrycount, int last, String filepath, String deliverTo, boolean isDeleteAfter) throws IOException {
		String rvstr = null;

		filepath = FWebFile.addLastDirSepChar(filepath); // 마지막 디렉토리 구분자 추가
		
		// 주소 추출
		int lastposition = addr.lastIndexOf("/"); // 패쓰 마지막 위치
		if (lastposition >= 0) {
			addr = addr.substring(lastposition+1);
		}
		// 재시도 횟수 지정
		if (retrycount < 1) retrycount = 1;
		if (retrycount > 4) retrycount = 4;
		setSSL(usessl); // SSL 클라이언트 사용여부
		// 임시파일 이름 생성
		FWebCalendar fc = new FWebCalendar();
		// The temporary name is date and time followed by "_", two capitals, two digits and two
		// capitals, for example <date><time>_AB12CD.eml.
		String tempfname = filepath + fc.getTodayStringFmt("")+fc.getThisTimeStringFmt2("")+"_" + makerandomUpperString(2)+makerandomNumberString(2)+makerandomUpperString(2) + ".eml";
		
		for(int i = 0; i < retrycount; i++) {
			// 접속
			if (open(addr, port) == true) {
				// 로그인
				if (logon(id, pass) == true) {
					String retstr = sendget("stat");
					if (isOk(retstr) == true) {
						String[] sourcestr = retstr.split(" ");
						if (sourcestr.length > 2) {
							// Only message number last+1 is fetched, and only when the STAT count
							// is higher than last, so each call stores at most one message.
							if (Integer.parseInt(sourcestr[1]) > last) {
								String thischarset = "";
								// Pass 0 sends TOP n 0 to fetch only the headers and choose a
								// charset. Pass 1 sends RETR and reads the whole message with that
								// charset.
								for(int i2 = 0; i2 < 2; i2++) { // 0: top(헤더), 1: retr(전체)
									if (i2 == 0 && thischarset.equals("") == false) { // characterset 변경 필요
										if (setcharset(thischarset) == false) {
											thischarset = "";
										}
									}
									else {
										String cmd = "top "+Integer.toString(last+1)+" 0"; // 헤드정보만 먼저 읽는다.
										if (i2 == 1) cmd = "retr "+Integer.toString(last+1);
										if (isOk(sendget(cmd)) == true) {
											// 메일 읽기
											OutputStreamWriter outstream = null; // 실제 값 담는 도구
											// The file is opened in overwrite mode, so the RETR
											// pass replaces the header-only file written by TOP.
											if (thischarset.length() > 0) outstream = new OutputStreamWriter(new FileOutputStream(tempfname.replace("\\", "/"), false), thischarset); 
											else outstream = new OutputStreamWriter(new FileOutputStream(tempfname.replace("\\", "/"), false)); 
											// The reply line is written before the next line is
											// checked, so the terminating "." is never written. A
											// null from recv ends the loop as well.
											try {
											for(String rvpop3=recv();rvpop3 != null;) {
												outstream.write(rvpop3.startsWith("..") == true ? rvpop3.substring(1) : rvpop3); outstream.write("\r\n");
												rvpop3=recv();
												if (rvpop3 == null) break;
												else if (rvpop3.equals(".") == true) {
													// DELE only marks the message. POP3 removes marked
													// messages when QUIT is sent below, so the deletion
													// takes effect at that point.
													if (i2 == 1 && isDeleteAfter == true) sendget("dele "+Integer.toString(last+1)); // retr 후 지운다.
													break;
												}
											}
											outstream.close(); // 출력스트림 닫기
											}
											catch(IOException e) {
												try { outstream.close(); } catch(IOException e2) { e2 = null; }
												// No QUIT: a DELE already sent must not take effect
												// for a message that was not saved.
												close(); // 소켓 닫기
												throw e;
											}
											if (i2 == 0) {
												// Charset choice: the Content-Type header of the
												// fetched headers, else utf-8 when the file passes
												// FWebCommon.isUTF8, else euc-kr. setcharset rewraps
												// the socket reader, so the RETR reply is decoded
												// with this charset.
												thischarset = getCharSetFromEMLFile(tempfname);
												if ((thischarset != null && thischarset.length() > 0) == true) { if (setcharset(thischarset) == false) thischarset = ""; }
												if (thischarset.length() == 0) {
													if (FWebCommon.isUTF8(tempfname) == true) thischarset = "utf-8";
													else thischarset = "euc-kr";
												}
											}
											if (i2 == 1) { // 받은 파일을 추출한다.
												rvstr = tempfname;
												// Splits the saved message into body, attachments,
												// inline files and the info file, and records
												// deliverTo.
												extractEMLFile(deliverTo, rvstr, thischarset);
											}
										}
									}
								}
							}
						}
					}
				}
				send("quit"); // 끊기
				close(); // 소켓 닫기
			}
			// The retry opens a new connection only when no file was saved.
			if (rvstr != null) break; // 정상이면 끊어버린다.
		}
		return rvstr;
	}

	/**
	 * 메일 받기
	 * @param pop3host FWebPop3HostInfo 클래스 변수
	 * @param retrycount 재시도 횟수(1~4)
	 * @param last 마지막 메일 id
	 * @param filepath 파일을 저장할 디렉토리
	 * @param deliverTo 받을사람 주소
	 * @return 성공했다면 저장된 파일명 반환
	 */
	public String recv(FWebPop3HostInfo pop3host, int retrycount, int last, String filepath, String deliverTo) throws IOException {
		return recv(pop3host.host, pop3host.port, pop3host.user, pop3host.pass, pop3host.ssl, retrycount, last, filepath, deliverTo, pop3host.del);
	}
	
	/**
	 * 메일 받기
	 * @param pop3host FWebPop3HostInfo 클래스 변수
	 * @param last 마지막 메일 id
	 * @param filepath 파일을 저장할 디렉토리
	 * @param deliverTo 받을사람 주소
	 * @return 성공했다면 저장된 파일명 반환
	 */
	public String recv(FWebPop3HostInfo pop3host, int last, String filepath, String deliverTo) throws IOException {
		// This overload always allows 2 attempts.
		return recv(pop3host.host, pop3host.port, pop3host.user, pop3host.pass, pop3host.ssl, 2, last, filepath, deliverTo, pop3host.del);
	}
	
	/**
	 * 랜덤한 숫자, 영문자로 된 문자열 생성
	 * @param base 문자 범위 크기
	 * @param addnum 추가되는 수
	 * @return
	 */
	public String makerandomstring(int base, int addnum, int len) {
		String rvstr = "";
		for(int i = 0; i < len; i++) {
			// Math.random() is below 1, so the result lies in addnum to addnum+base-1. For
			// example, 10 and 48 give '0' to '9', and 26 and 65 give 'A' to 'Z'.
			char ch = (char)(int)(Math.random()*base+addnum);
			rvstr = rvstr + ch;
		}
		return rvstr;
	}
	
	/**
	 * 랜덤한 숫자로 된 문자열 생성
	 * @param len 길이
	 * @return
	 */
	public String makerandomNumberString(int len) {
		return makerandomstring(10, 48, len);
	}

	/**
	 * 랜덤한 영문자로 된 문자열 생성
	 * @param len 길이
	 * @return
	 */
	public String makerandomUpperString(int len) {
		return makerandomstring(26, 65, len);
	}

	/**
	 * 랜덤한 영문자로(소문자) 된 문자열 생성
	 * @param len 길이
	 * @return
	 */
	public String makerandomLowerString(int len) {
		return makerandomstring(26, 97, len);
	}
	
	/**
	 * 월 번호를 월 영문명으로 반환
	 * @param day
	 * @return
	 */
	public String intToMonthName(int day) {
		switch(day) {
		case 1 : return "Jan";
		case 2 : return "Feb";
		case 3 : return "Mar";
		case 4 : return "Apr";
		case 5 : return "May";
		case 6 : return "Jun";
		case 7 : return "Jul";
		case 8 : return "Aug";
		case 9 : return "Sep";
		case 10 : return "Oct";
		case 11 : return "Nov";
		case 12 : return "Dec";
		default : return "";
		}
	}
	
	/**
	 * 월 영문명을 월로 정수로 반환
	 * @param day
	 * @return
	 */
	public int monthNameToInt(String day) {
		if (day == null) return 0;
		day = day.toLowerCase();
		if (day.equals("jan") == true) return 1;
		if (day.equals("feb") == true) return 2;
		if (day.equals("mar") == true) return 3;
		if (day.equals("apr") == true) return 4;
		if (day.equals("may") == true) return 5;
		if (day.equals("jun") == true) return 6;
		if (day.equals("jul") == true) return 7;
		if (day.equals("aug") == true) return 8;
		if (day.equals("sep") == true) return 9;
		if (day.equals("oct") == true) return 10;
		if (day.equals("nov") == true) return 11;
		if (day.equals("dec") == true) return 12;
		return 0;
	}
	
	/**
	 * 이메일 날짜 문자열에서 날짜 부분 추출
	 * @param sourcedata 날짜가 들어있는 헤더 문자열
	 * @return 월 이름 앞 단어부터 최대 6개 단어
	 */
	public String getDateTimeString(String sourcedata) {
		if (sourcedata == null) return null;
		// The value is split on single spaces. The first word that is a month abbreviation is
		// found, one step back is taken to the day word, and up to six words from there are
		// joined. A month in the first word starts the result at the month. No month gives null.
		String[] splitdata = sourcedata.split(" ");
		String rvstr = null;
		for(int i = 0; i < splitdata.length; i++) {
			if (monthNameToInt(splitdata[i]) > 0) {
				if (i > 0) i--; // day 위치로 이동
				for(int i2 = 0; i2 < 6; i2++) {
					if (i2+i >= splitdata.length) break;
					else {
						if (i2 == 0) rvstr = splitdata[i2+i];
						else rvstr = rvstr + " " + splitdata[i2+i];
					}
				}
			}
			if (rvstr != null) break;
		}
		return rvstr;
	}
	
	/**
	 * EML에 첨부된 파일 배열을 담는다.
	 * @param filepath 메일정보를 담은 파일 정보
	 * @return 파일배열
	 */
	public String[] listEMLAttachedFiles(String filepath) {
		String attachpath = filepath + ".files\\"+".fsweb.attachment";
		// Backslashes are turned into '/', which java.io.File accepts on every platform.
		File listfiles = new File(attachpath.replace("\\", "/"));
		if (listfiles.exists() == true && listfiles.isDirectory() == true) { // 존재하는 디렉토리
			return listfiles.list();
		}
		return null;
	}


	/**
	 * EML에 첨부된 파일 크기
	 * @param filepath 메일정보를 담은 파일 정보
	 * @param filename 첨부 파일명
	 * @return 파일크기
	 */
	public String sizeEMLAttachedFile(String filepath, String filename) {
		// Only the base name is used, so the lookup stays inside .fsweb.attachment, and empty, "."
		// or ".." names give null.
		filename = getBaseFileName(filename);
		if (filename == null) return null;
		String attachpath = filepath + ".files\\"+".fsweb.attachment\\"+filename;
		File attachfile = new File(attachpath.replace("\\", "/"));
		if (attachfile.exists() == true) { // 존재하면
			return FWebFile.getFileSize(attachfile);
		}
		return null;
	}

	/**
	 * EML메일 정보 읽음(없으면 extractEMLFile로 만든다.)
	 * @param filepath 메일정보를 담은 파일 정보
	 * @return 메일 정보 파일 내용(한 줄에 한 항목)
	 */
	public String readEMLInfoFile(String filepath) {
		String poppath = filepath + ".files\\"+".fsweb.mail.info"; // 준비 파일
		File epop = new File(poppath.replace("\\", "/"));
		// The info file is built on demand, with an empty recipient and the charset taken from the
		// message.
		if (epop.exists() == false) {
			extractEMLFile("", filepath, null);
		}
		String rv = FWebFile.readTextFile(poppath);
		return rv;
	}

	
	/**
	 * EML메일 정보 읽음(없으면 extractEMLFile로 만든다.)
	 * @param filefile 파일정보 File 클래스
	 * @return 메일 정보 파일 내용(한 줄에 한 항목)
	 */
	public String readEMLInfoFile(File filefile) {
		return readEMLInfoFile(filefile.getAbsolutePath());
	}
	
	/**
	 * EML메일 정보 읽음
	 * @param filepath 메일정보를 담은 파일 정보
	 * @param datatype 데이타 타입(subject, from, to, cc, replyto, sdate, dispsdate, longsdate, rdate, disprdate, longrdate, unread, noreply, nofwd, nopin, noerc)
	 * @param subtype 서브타입(address이면 from, to, cc, replyto에서 주소만 추출한다.)
	 * @return 데이타
	 */
	public String readEMLInfoFile(String filepath, String datatype, String subtype) {
		return getEMLInfoDataString(readEMLInfoFile(filepath), datatype, subtype);
	}

	/**
	 * EML메일 정보 읽음
	 * @param filepath 메일정보를 담은 파일 정보
	 * @param datatype 데이타 타입(subject, from, to, cc, replyto, sdate, dispsdate, longsdate, rdate, disprdate, longrdate, unread, noreply, nofwd, nopin, noerc)
	 * @return 데이타
	 */
	public String readEMLInfoFile(String filepath, String datatype) {
		return readEMLInfoFile(filepath, datatype, "");
	}

	/**
	 * EML메일 정보 읽음
	 * @param filefile File클래스 파일정보
	 * @param datatype 데이타 타입(subject, from, to, cc, replyto, sdate, dispsdate, longsdate, rdate, disprdate, longrdate, unread, noreply, nofwd, nopin, noerc)
	 * @param subtype 서브타입(address이면 from, to, cc, replyto에서 주소만 추출한다.)
	 * @return 데이타
	 */
	public String readEMLInfoFile(File filefile, String datatype, String subtype) {
		return readEMLInfoFile(filefile.getAbsolutePath(), datatype, subtype);
	}

	/**
	 * EML메일 정보 읽음
	 * @param filefile File클래스 파일정보
	 * @param datatype 데이타 타입(subject, from, to, cc, replyto, sdate, dispsdate, longsdate, rdate, disprdate, longrdate, unread, noreply, nofwd, nopin, noerc)
	 * @return 데이타
	 */
	public String readEMLInfoFile(File filefile, String datatype) {
		return readEMLInfoFile(filefile.getAbsolutePath(), datatype, "");
	}
	
	
	/**
	 * 이메일 파일에서 캐릭터셋 형식 읽음
	 * @param filepath 이메일 파일
	 * @return
	 */
	public String getCharSetFromEMLFile(String filepath) {
		String charset = "";
		String rvstr = FWebFile.readTextFileFromEmailHeader(filepath, "Content-Type:");
		if (rvstr != null) {
			rvstr = rvstr.toLowerCase();
			// charset 추출
			int postp = rvstr.indexOf("charset=");
			if (postp > 0) {
				// For example, text/plain; charset="UTF-8" is lowered, cut after "charset=", cut
				// at ';' or space, and stripped of quotes to give utf-8.
				rvstr = rvstr.substring(postp + 8).trim();
				postp = rvstr.indexOf(";");
				if (postp < 0) postp = rvstr.indexOf(" ");
				if (postp >= 0) rvstr = rvstr.substring(0, postp);
				charset = rvstr.replace("\"", "").replace("'", "").trim();
			}
			else {
				// Without a charset parameter the Subject is searched: utf-8 if it mentions utf-8,
				// otherwise euc-kr. A missing Content-Type header gives "".
				rvstr = FWebFile.readTextFileFromEmailHeader(filepath, "Subject:");
				if (rvstr == null) rvstr = "";
				rvstr = rvstr.toLowerCase();
				int postp2 = rvstr.indexOf("utf-8"); // Subject의 인코딩 표기에서 캐릭터셋을 찾는다.
				if (postp2 > 0) {
					charset = "utf-8";
				}
				else {
					postp2 = rvstr.indexOf("euc-kr");
					if (postp2 > 0) {
						charset = "euc-kr";
					}
					else {
						charset = "euc-kr";
					}
				}
			}
		}
		return charset;
	}
	
	/**
	 * 메일 정보 줄 배열에서 데이타 추출
	 * @param list 메일 정보 줄 배열
	 * @param datatype 데이타 타입
	 * @param subtype 서브타입(address이면 주소만 추출한다.)
	 * @return 데이타(없으면 null)
	 */
	public String getEMLInfoDataString(String[] list, String datatype, String subtype) {
		int datatypepos = -1;
		
		if (datatype.equals("subject") == true) datatypepos = 0;
		else if (datatype.equals("from") == true) datatypepos = 1;
		else if (datatype.equals("to") == true) datatypepos = 2;
		else if (datatype.equals("cc") == true) datatypepos = 3;
		else if (datatype.equals("replyto") == true) datatypepos = 4;
		else if (datatype.equals("sdate") == true) datatypepos = 5;
		else if (datatype.equals("dispsdate") == true) datatypepos = 6;
		else if (datatype.equals("longsdate") == true) datatypepos = 7;
		else if (datatype.equals("rdate") == true) datatypepos = 8;
		else if (datatype.equals("disprdate") == true) datatypepos = 9;
		else if (datatype.equals("longrdate") == true) datatypepos = 10;
		else if (datatype.equals("unread") == true) datatypepos = 11;
		else if (datatype.equals("noreply") == true) datatypepos = 12;
		else if (datatype.equals("nofwd") == true) datatypepos = 13;
		else if (datatype.equals("nopin") == true) datatypepos = 14;
		else if (datatype.equals("noerc") == true) datatypepos = 15;
		
		// Unknown datatypes, and info files with fewer lines than the index, return null.
		if (datatypepos < 0 || datatypepos >= list.length) return null;
		
		String pathdata = null;
		// Lines 0-4 are stored base64-encoded in utf-8 by extractEMLFile and are decoded here. All
		// other lines are plain text.
		if (datatypepos == 0) pathdata = FWebBase64.decodeString(list[datatypepos], "utf-8");
		else if (datatypepos < 5) {
			if (subtype.equals("address") == true) pathdata = FWebFile.getEmailAddressBase64(list[datatypepos], "utf-8");
			else pathdata = FWebFile.getEmailAddressNameBase64(list[datatypepos], "utf-8");
		}
		else pathdata = list[datatypepos];
		
		return pathdata;
	}
	
	/**
	 * EML메일 정보 읽음
	 * @param infodata 파일에서 읽음 데이타
	 * @param datatype 데이타 타입(subject, from, to, cc, replyto, sdate, dispsdate, longsdate, rdate, disprdate, longrdate, unread, noreply, nofwd, nopin, noerc)
	 * @param subtype 서브타입(address이면 from, to, cc, replyto에서 주소만 추출한다.)
	 * @return 데이타
	 */
	public String getEMLInfoDataString(String infodata, String datatype, String subtype) {
		// CR characters are removed first so that CRLF and LF files split into the same lines.
		infodata = infodata.replace("\r", "");
		String[] list = infodata.split("\n");

		return getEMLInfoDataString(list, datatype, subtype);
	}

	/**
	 * EML메일 정보 읽음(없으면 빈 문자열)
	 * @param infodata 파일에서 읽음 데이타
	 * @param datatype 데이타 타입(subject, from, to, cc, replyto, sdate, dispsdate, longsdate, rdate, disprdate, longrdate, unread, noreply, nofwd, nopin, noerc)
	 * @param subtype 서브타입(address이면 from, to, cc, replyto에서 주소만 추출한다.)
	 * @return 데이타
	 */
	public String getEMLInfoDataString2(String infodata, String datatype, String subtype) {
		String pathdata = null;
		pathdata = getEMLInfoDataString(infodata, datatype, subtype);
		if (pathdata == null) pathdata = "";
		return pathdata;
	}
	
	
	/**
	 * EML메일 정보 읽음(html 형식으로 변환)
	 * @param infodata 파일에서 읽음 데이타
	 * @param datatype 데이타 타입(subject, from, to, cc, replyto, sdate, dispsdate, longsdate, rdate, disprdate, longrdate, unread, noreply, nofwd, nopin, noerc)
	 * @param subtype 서브타입(address이면 from, to, cc, replyto에서 주소만 추출한다.)
	 * @return html 형식 데이타
	 */
	public String getEMLInfoDataString3(String infodata, String datatype, String subtype) {
		String pathdata = null;
		pathdata = getEMLInfoDataString(infodata, datatype, subtype);
		if (pathdata == null) pathdata = "";
		return text2html(pathdata);
	}
	

	/**
	 * EML메일 정보 리스트 읽음
	 * @param infodata 파일에서 읽음 데이타
	 * @param datatype 데이타 타입(subject, from, to, cc, replyto, sdate, dispsdate, longsdate, rdate, disprdate, longrdate, unread, noreply, nofwd, nopin, noerc)
	 * @param subtype 서브타입(address이면 주소만 추출한다. ; 는 , 로 바꾸어 , 로 나눈다.)
	 * @return 데이타 배열
	 */
	public String[] getEMLInfoDataStringList(String infodata, String datatype, String subtype) {
		// 데이타 받음
		infodata = getEMLInfoDataString2(infodata, datatype, subtype);
		// 리스트데이타 변환
		infodata = infodata.replace(";", ",");
		// For example, "A <a@x>; B <b@y>" becomes "A <a@x>, B <b@y>", which splits into two
		// trimmed entries that are then HTML-escaped.
		String[] list = infodata.split(",");
		
		for(int i = 0; i < list.length; i++) {
			list[i] = list[i].trim();
			list[i] = text2html(list[i]); // html 형식으로 변환
		}
		
		return list;
	}
	
	
	/**
	 * EML메일 정보 읽음
	 * @param infodata 파일에서 읽음 데이타
	 * @param datatype 데이타 타입(subject, from, to, cc, replyto, sdate, dispsdate, longsdate, rdate, disprdate, longrdate, unread, noreply, nofwd, nopin, noerc)
	 * @return 데이타
	 */
	public String getEMLInfoDataString(String infodata, String datatype) {
		return getEMLInfoDataString(infodata, datatype, "");
	}

	/**
	 * EML메일 정보 읽음(없으면 빈 문자열)
	 * @param infodata 파일에서 읽음 데이타
	 * @param datatype 데이타 타입(subject, from, to, cc, replyto, sdate, dispsdate, longsdate, rdate, disprdate, longrdate, unread, noreply, nofwd, nopin, noerc)
	 * @return 데이타
	 */
	public String getEMLInfoDataString2(String infodata, String datatype) {
		return getEMLInfoDataString2(infodata, datatype, "");
	}
	
	
	/**
	 * EML메일 정보 읽음(html 형식으로 변환)
	 * @param infodata 파일에서 읽음 데이타
	 * @param datatype 데이타 타입(subject, from, to, cc, replyto, sdate, dispsdate, longsdate, rdate, disprdate, longrdate, unread, noreply, nofwd, nopin, noerc)
	 * @return html 형식 데이타
	 */
	public String getEMLInfoDataString3(String infodata, String datatype) {
		return getEMLInfoDataString3(infodata, datatype, "");
	}
	
	/**
	 * EML메일 정보 리스트 읽음
	 * @param infodata 파일에서 읽음 데이타
	 * @param datatype 데이타 타입(subject, from, to, cc, replyto, sdate, dispsdate, longsdate, rdate, disprdate, longrdate, unread, noreply, nofwd, nopin, noerc)
	 * @return 데이타 배열
	 */
	public String[] getEMLInfoDataStringList(String infodata, String datatype) {
		return getEMLInfoDataStringList(infodata, datatype, "");
	}
	
	
	/**
	 * 스트링 위치 반환
	 * @param fdata 배열 데이타
	 * @param searchstr 찾는 스트링
	 * @param cap 대소문자 구분 여부
	 * @return 위치(-1이면 못찾음(true면 정확한 문자로, false면 소문자로 비교후 반환))
	 */
	public int indexOf(String[] fdata, String searchstr, boolean cap) {
		int findpos = -1;
		
		if (cap == true) {
			for(int i = 0; i < fdata.length; i++) {
				if (fdata[i].equals(searchstr) == true) {
					findpos = i;
					break;
				}
			}
		}
		else {
			// Both sides are lowered, so matching ignores case.
			searchstr = searchstr.toLowerCase();
			for(int i = 0; i < fdata.length; i++) {
				if (fdata[i].toLowerCase().equals(searchstr) == true) {
					findpos = i;
					break;
				}
			}
		}
		return findpos;
	}

	/**
	 * 스트링 위치 반환
	 * @param fdata 배열 데이타
	 * @param searchstr 찾는 스트링
	 * @return 위치(-1이면 못찾음)
	 */
	public int indexOf(String[] fdata, String searchstr) { return indexOf(fdata, searchstr, true); }
	
	/**
	 * 경로 구분자를 제외한 마지막 파일 이름 부분만 반환
	 * @param name 파일 이름
	 * @return 파일 이름(사용할 수 없는 이름이면 null)
	 */
	private String getBaseFileName(String name) {
		if (name == null) return null;
		int p = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		String base = name.substring(p + 1).trim();
		if (base.length() == 0 || base.equals(".") || base.equals("..")) return null;
		return base;
	}

	/**
	 * 문자열을 html 형식으로 전환
	 * @return
	 */
	public String text2html(String str) {
		// Spaces become &nbsp; so that runs of spaces keep their width in HTML.
		str = str.replace(" ", "&nbsp;");
		str = str.replace("<", "&lt;");
		str = str.replace(">", "&gt;");
		return str;
	}
	
	/**
	 * EML 파일이 읽지 않은 메일인지 확인
	 * @param filepath 메일정보를 담은 파일 정보
	 * @return 안읽은 메일이면 true, 읽은 메일이면 false
	 */
	public boolean isUnreadEMLFile(String filepath) {
		// 읽음 확인(read 파일이 있으면 읽은 파일이다)
		File read = new File(new String(filepath + ".files\\"+".fsweb.mail.read").replace("\\", "/"));
		if (read.exists() == true) { // 읽은 파일이다.
			return false;
		}
		String poppath = filepath + ".files\\"+".fsweb.mail.info"; // 준비 파일
		File epop = new File(poppath.replace("\\", "/"));
		// A message with no info file yet counts as unread.
		if (epop.exists() == false) return true; // 정보 파일이 없으면 안읽은 자료로 한다.
		String rv = FWebFile.readTextFile(poppath);
		if (rv == null) return true; // 안읽은 자료
		String[] list = rv.replace("\r", "").split("\n");
		if (list == null) return true;
		// 정보 파일에 read로 되어 있으면 read 파일을 만든다.
		if (11 < list.length && list[11].startsWith("read") == true) {
			try { read.createNewFile(); } 
			catch (Exception e) { e=null; }
			return false;
		}
		
		return true; // 안읽은 자료
	}
	
	
	/**
	 * EML 정보 조정
	 * @param filepath 메일정보를 담은 파일 정보
	 * @param datatype 데이타 타입(statreset:상태 리셋, read:읽음, reply:답장, nofwd:전달금지, pin:핀코드 사용, erc 수신표시 등)
	 * @return 성공:true, 실패:false
	 */
	public boolean setEMLInfoFile(String filepath, String datatype) {
		File orig = new File(filepath.replace("\\", "/"));
		if (orig.exists() == false || orig.isFile() == false) { // 존재하지 않는 파일
			return false;
		}
		boolean rv = false;

		if (datatype.equals("statreset") == true) { // 상태 리셋
			// 폴더 .파일 들을 리셋
			FWebFile.deleteFile(filepath + ".files"); // 폴더를 삭제하면 갱신된다.
			rv = true; // 변경 성공
		}
		String poppath = filepath + ".files\\"+".fsweb.mail.info"; // 준비 파일
		File epop = new File(poppath.replace("\\", "/"));
		if (epop.exists() == false) {
			extractEMLFile("", filepath, null);
		}
		String str = FWebFile.readTextFile(poppath);
		if (str != null) {
			String[] line=null;
			if (str.indexOf("\n") >= 0) line = str.replace("\r", "").split("\n");
			else if (str.indexOf("\n") >= 0) line = str.split("\r");
			if (line != null) {
				if (datatype.equals("read") == true || datatype.equals("unread") == true) { // 읽음 여부 표시
					// 값 체크
					File read = new File(new String(filepath + ".files\\"+".fsweb.mail.read").replace("\\", "/"));
					
					if (line.length > 11) {
						line[11] = datatype; // read or unread
						rv = true; // 변경
					}
					if (datatype.equals("unread") == true) {
						// Marking a message unread also resets the receipt flag and removes the
						// read marker.
						if (line.length > 15) line[15] = "noerc"; // 읽지 않음
						if (read.exists() == true) read.delete();
					}
					else { // read == true
						if (read.exists() == false) { // 읽은것 표시 파일 생성
							try { read.createNewFile(); } 
							catch (Exception e) { e=null; }
						}
					}
				}
				else if (datatype.equals("reply") == true || datatype.equals("noreply") == true) { // 답장 여부 수정
					if (line.length > 12) {
						line[12] = datatype; // reply or noreply
						rv = true; // 변경
					}
				}
				else if (datatype.equals("fwd") == true || datatype.equals("nofwd") == true) { // 전달 여부 수정
					if (line.length > 13) {
						line[13] = datatype; // fwd or nofwd
						rv = true; // 변경
					}
				}
				else if (datatype.equals("pin") == true || datatype.equals("nopin") == true) { // 핀코드 수정
					if (line.length > 14) {
						line[14] = datatype; // pin or nopin
						rv = true; // 변경
					}
				}
				else if (datatype.equals("erc") == true || datatype.equals("noerc") == true) { // 수신표시 수정
					if (line.length > 15) {
						line[15] = datatype; // erc or noerc
						rv = true; // 변경
					}
				}
			}
			// The first line overwrites the info file and the rest append, so the file is
			// rewritten whole.
			boolean amode = false;
			for(int i = 0; i < line.length; i++) {
				FWebFile.writeTextFileLn(poppath, line[i], amode);
				amode = true;
			}
		}
		return rv;
	}
	
	/**
	 * EML 정보 조정
	 * @param filefile 메일정보를 담은 파일 File 클래스 정보
	 * @param datatype 데이타 타입(statreset:상태 리셋, read:읽음, reply:답장, nofwd:전달금지, pin:핀코드 사용, erc 수신표시 등)
	 * @return 성공:true, 실패:false
	 */
	public boolean setEMLInfoFile(File filefile, String datatype) {
		return setEMLInfoFile(filefile.getAbsolutePath(), datatype);
	}

	/**
	 * 바운드리 얻기
	 * @param filename 이메일 파일명
	 * @param boundary 찾을 multipart 형식
	 * @return 바운드리 스트링
	 */
	public String getBoundaryEMLFile(String filename, String boundary) {
		String rvstr = FWebFile.readTextFileFromEmailHeader(filename, "Content-Type:", boundary);
		
		if (rvstr == null) return null;
		
		// For example, multipart/mixed; boundary="abc" gives abc. The text is cut at the first '='
		// after "boundary" and at ';', then quotes are removed.
		int bp = rvstr.toLowerCase().indexOf("boundary"); // 대소문자 구분하지 않음
		if (bp >= 0) {
			rvstr = rvstr.substring(bp);
			int eqp = rvstr.indexOf("="); // boundary="..." 형식이다.
			if (eqp >= 0) {
				rvstr = rvstr.substring(eqp+1);
				eqp = rvstr.indexOf(";");
				if (eqp >= 0) rvstr = rvstr.substring(0, eqp);
				rvstr = rvstr.replace("\"", "");
				return rvstr.trim();
			}
		}
		return null;
	}
	
	/**
	 * 다음 boundary 줄을 읽는다.
	 * @param instream 문자열 입력 스트링
	 * @param preread 이전에 읽은 문자열(먼저 검사한다.)
	 * @param mainboundary 메인 바운드리
	 * @param subboundary 서브 바운드리
	 * @return 바운드리 스트링
	 */
	public String nextBoundary(BufferedReader instream, String preread, String mainboundary, String subboundary) {
		try {
			String readstr = null;
			// 이전에 읽은 문자열부터 검사한다.
			if (preread != null) readstr = preread;
			// preread is tested first, and the update step sets readstr to null so every later
			// pass reads a new line. A match needs the trimmed line to equal a boundary exactly,
			// so a closing "--boundary--" line never matches. An I/O error returns null, the same
			// as end of stream.
			for(;readstr != null || (readstr = instream.readLine()) != null;readstr=null) {
				if (mainboundary != null) {
					if (readstr.startsWith(mainboundary) == true && readstr.trim().equals(mainboundary) == true) return readstr.trim(); // 경계 도달
				}
				if (subboundary != null) {
					if (readstr.startsWith(subboundary) == true && readstr.trim().equals(subboundary) == true) return readstr.trim(); // 경계 도달
				}
			}
		}
		catch(Exception e) { e.printStackTrace(); e = null; }
		return null;
	}
	
	/**
	 * EML Inline로만 된 파일만 추출
	 * @param filepath 이메일 파일명
	 * @param mime 바운드리명
	 * @param charset mime 정의 문자열셋
	 */
	public void extractEMLInlineFile(String filepath, String mime, String charset) {
		if (mime == null || mime.length() == 0) return; // mime 형식이 없으면 반환
		int pos;
		String readstr, readstr2, boundaryline;
		InputStreamReader instream = null; // 읽을 파일 스트림
		
		// 캐릭터셋 정의
		if (charset == null) charset = getCharSetFromEMLFile(filepath);
		
		String mimefilename = filepath + ".files";
		File mimefile = new File(mimefilename.replace("\\", "/"));
		if (mimefile.exists() == false) mimefile.mkdir(); // 디렉토리 생성
		if (mimefile.exists() == false || mimefile.isDirectory() == false) return; // 실패
		
		mime = "--" + mime;
		String contid = null;
		String filename = null;
		String trans = null;
		String imgfilename = null;
		
		try {
			instream = FWebFile.openInputStreamReader(filepath, charset);
			if (instream == null) return;
			BufferedReader br = new BufferedReader(instream);
			boolean filename_already = false;
			String preread = null; // 이전에 추출하고 남은 문자열

			// preread holds the value returned by the previous part's decoder, and it is checked
			// for a boundary before any further line is read.
			while ((boundaryline = nextBoundary(br, preread, mime, null)) != null) { // 다음 boundary 검색
				contid = filename = trans = null; // 초기화
				// 파트 헤더 정보를 읽는다.
				while ((readstr = br.readLine()) != null) {
					readstr = readstr.trim(); // 앞뒤 여백 제거
					// A part's headers end at the first blank line, or at a boundary line if the
					// part has no body.
					if (readstr.length() == 0 || readstr.startsWith(mime) == true) break; // 헤더 끝 또는 바운드리
					readstr2 = readstr.toLowerCase();
					if (readstr2.startsWith("content-transfer-encoding:") == true) {
						String[] readstr2split = readstr2.split("content-transfer-encoding:");
						if (readstr2split.length > 1) trans = readstr2split[1].trim();
					}
					else if (readstr2.startsWith("content-id:") == true) contid = readstr.substring("content-id:".length()).replace("<", "").replace(">", "").trim();

					if (filename == null) { // 여러 줄로 나뉜 name= 값도 처리한다.
						// "name=" also matches inside "filename=". For example, filename="a.png"
						// gives the raw value "a.png" in quotes, and splitting on the quote gives
						// ["", "a.png"], so the name is a.png.
						pos = readstr2.indexOf("name=");
						if (pos >= 0) {
							filename_already = false;
							filename = readstr.substring(pos+"name=".length()).trim(); // 파일 이름
							if (filename.indexOf("\"") == 0) { // 따옴표로 시작하면
								String[] filenamesplit = filename.split("\"");
								if (filenamesplit.length > 1) {
									filename = filenamesplit[1];
									String filenametrim = filename.trim();
									// Names of one character or less skip the continuation
									// handling.
									if (filenametrim.length() > 1) {
										// A quoted name whose closing quote is not on this line
										// continues on the following lines until a line ends with
										// a quote or is blank. Each piece is header-decoded on its
										// own and appended.
										if (readstr.substring(pos+"name=".length()).trim().indexOf("\"", 1) < 0) { // 닫는 따옴표가 없으면 다음 줄에 이어진다.
											if (filename_already == false) filename = ""; // 처음 들어올때는 초기화해준다.
											filename += FWebBase64.decodeHeaderString(filenametrim);
											filename_already = true;
											for(readstr=null;(readstr = br.readLine()) != null;) {
												readstr = readstr.trim(); // 앞뒤 여백 제거
												if (readstr.length() < 1) break; // 단어가 끝났으면
												if (readstr.charAt(readstr.length()-1) == '"') {
													readstr = readstr.substring(0, readstr.length()-1); // 끝에 따옴표 없애고...
													filename += FWebBase64.decodeHeaderString(readstr);
													break;
												}
												// 그렇지 않으면 더해준다.
												filename += FWebBase64.decodeHeaderString(readstr); 
											}
										}
									}
								}
							}
							// An unquoted name, or a quoted name on one line, is header-decoded
							// once here.
							if (filename_already == false) filename = FWebBase64.decodeHeaderString(filename);
						}
					}
				}
				// End of file inside a part header ends extraction.
				if (readstr == null) break; // 파일 끝
				// content-id 이름으로 inline 파일 저장
				if (contid != null) contid = getBaseFileName(contid);
				// A part is saved only when it has a name, a Content-ID and a transfer encoding.
				// trans is already lower case because it was read from the lowered line.
				if (filename != null && contid != null && trans != null) {
					imgfilename = mimefilename + "\\"+".fsweb.inline\\" + contid;
					if (FWebFile.mkDirsFilePath(imgfilename) == true) {
						if (trans.equals("base64") == true) preread = FWebBase64.decodeStreamToFile(br, imgfilename);
						else if (trans.equals("quoted-printable") == true) {
							preread = FWebQP.decodeStreamToFile(br, imgfilename, boundaryline);
						}
						else preread = FWebFile.readToFile(br, imgfilename, boundaryline);
					}
				}
			}
			br.close();
		}
		catch(Exception e) { e.printStackTrace(); e = null; }
		finally {
			try {
				if (instream != null) instream.close();
			} catch (Exception e) { e = null; }
		}
	}
	
	/**
	 * EML첨부파일 추출
	 * @param filepath 이메일 파일명
	 * @param boundary1 바운드리명(multipart/alternative인 경우)
	 * @param boundary2 바운드리명(multipart/mixed인 경우)
	 * @param charset mime 정의 문자열셋
	 */
	public void extractEMLAttachFile(String filepath, String boundary1, String boundary2, String charset) {
		if ((boundary1 == null || boundary1.length() == 0) && (boundary2 == null || boundary2.length() == 0)) return; // 바운드리가 없으면 반환
		int pos;
		String readstr, readstr2, boundaryline;
		InputStreamReader instream = null; // 읽을 파일 스트림
		
		// 캐릭터셋 정의
		if (charset == null) charset = getCharSetFromEMLFile(filepath);
		
		
		String attachfilename = filepath + ".files";
		File attachfile = new File(attachfilename.replace("\\", "/"));
		if (attachfile.exists() == false) attachfile.mkdir(); // 디렉토리 생성
		if (attachfile.exists() == false || attachfile.isDirectory() == false) return; // 실패
		
		String mime1 = "--" + boundary1;
		String mime2 = "--" + boundary2;
		boolean mime_y = false; // application 형식이거나 attachment이면 true
		
		String filename_filename = null; // filename
		String trans = null;
		
		try {
			instream = FWebFile.openInputStreamReader(filepath, charset);
			if (instream == null) return;
			BufferedReader br = new BufferedReader(instream);
			boolean filename_already = false;
			String preread = null; // 이전에 추출하고 남은 문자열

			// Looks for either the alternative or the mixed boundary, so attachments nested one
			// level inside an alternative part are found too.
			while ((boundaryline = nextBoundary(br, preread, mime1, mime2)) != null) { // 다음 boundary 검색
				mime_y = false; filename_filename = null; trans = null;
				while ((readstr = br.readLine()) != null) {
					// 파트 헤더 정보를 읽는다.
					readstr = readstr.trim(); // 앞뒤 여백 제거
					if (readstr.length() == 0 || readstr.startsWith(mime1) == true || readstr.startsWith(mime2) == true) break; // 헤더 끝 또는 바운드리
					readstr2 = readstr.toLowerCase();
					// The part counts as an attachment when its Content-Type is application/... or
					// its Content-Disposition says attachment. The type of the attachment makes no
					// other difference.
					if (readstr2.startsWith("content-type:") == true && readstr2.indexOf("application/") >= 0) mime_y = true;
					else if (readstr2.startsWith("content-disposition:") == true && readstr2.indexOf("attachment") >= 0) mime_y = true;
					else if (readstr2.startsWith("content-transfer-encoding:") == true) {
						String[] readstr2split = readstr2.split("content-transfer-encoding:");
						if (readstr2split.length > 1) trans = readstr2split[1].trim();
					}
					if (filename_filename == null) {
						pos = readstr2.indexOf("name=");
						if (pos >= 0) {
							filename_already = false;
							filename_filename = readstr.substring(pos+"name=".length()).trim(); // 파일 이름
							if (filename_filename.indexOf("\"") == 0) { // 따옴표로 시작하면
								String[] filenamesplit = filename_filename.split("\"");
								if (filenamesplit.length > 1) {
									filename_filename = filenamesplit[1];
									String filenametrim = filename_filename.trim();
									if (filenametrim.length() > 1) {
										if (readstr.substring(pos+"name=".length()).trim().indexOf("\"", 1) < 0) { // 닫는 따옴표가 없으면 다음 줄에 이어진다.
											if (filename_already == false) filename_filename = ""; // 처음 들어올때는 초기화해준다.
											filename_filename += FWebBase64.decodeHeaderString(filenametrim); 
											filename_already = true;
											while ((readstr = br.readLine()) != null) {
												readstr = readstr.trim(); // 앞뒤 여백 제거
												if (readstr.length() < 1) break; // 단어가 끝났으면
												if (readstr.charAt(readstr.length()-1) == '"') {
													readstr = readstr.substring(0, readstr.length()-1); // 끝에 따옴표 없애고...
													filename_filename += FWebBase64.decodeHeaderString(readstr);
													break;
												}
												// 그렇지 않으면 더해준다.
												filename_filename += FWebBase64.decodeHeaderString(readstr); 
											}
										}
									}
								}
							}
							if (filename_already == false) filename_filename = FWebBase64.decodeHeaderString(filename_filename);
							// Removes the literal "&#173;" sequence from the decoded name.
							if (filename_filename != null) filename_filename = filename_filename.replace("&#173;", ""); // 소프트 하이픈 제거
						}
					}
				}
				if (readstr == null) break; // 파일 끝
				// The name is reduced to its last path segment, or null, before it becomes a path
				// under .fsweb.attachment.
				if (filename_filename != null) filename_filename = getBaseFileName(filename_filename);
				// A part that has no name or no Content-Transfer-Encoding is skipped, even when it
				// is marked as an attachment.
				if (mime_y == true && filename_filename != null && trans != null) {
					String filenamepath = attachfilename + "\\"+".fsweb.attachment\\" + filename_filename;
					// 추출 구분
					if (FWebFile.mkDirsFilePath(filenamepath) == true) {
						if (trans.equals("base64") == true) preread = FWebBase64.decodeStreamToFile(br, filenamepath);
						else if (trans.equals("quoted-printable") == true) {
							preread = FWebQP.decodeStreamToFile(br, filenamepath, boundaryline);
						}
						else preread = FWebFile.readToFile(br, filenamepath, boundaryline);
					}
				}
			}
			br.close();
		}
		catch(Exception e) { e.printStackTrace(); e = null; }
		finally {
			try {
				if (instream != null) instream.close();
			} catch (Exception e) { e = null; }
		}
	}
	
	/**
	 * EML 메시지 추출(텍스트 형식만)
	 * @param filepath 이메일 파일명
	 * @param boundary1 바운드리명
	 * @param mime 추출할 Content-Type 형식
	 * @param extension 파일 확장자
	 * @param charset mime 정의 문자열셋
	 */
	public void extractEMLMsgFile(String filepath, String boundary1, String mime, String extension, String charset) {
		if (charset == null) charset = getCharSetFromEMLFile(filepath);

		boolean bound_yes = true; // 바운드리가 없이 바로 들어오면 false
		// 파일 정의
		if (boundary1 == null || boundary1.length() == 0) { boundary1 = ""; bound_yes = false; }
		String attachfilename = filepath + ".files";
		File attachfile = new File(attachfilename.replace("\\", "/"));
		if (attachfile.exists() == false) attachfile.mkdir(); // 디렉토리 생성
		if (attachfile.exists() == false || attachfile.isDirectory() == false) return; // 실패
		
		String attachfilename1 = attachfilename + "\\"+".fsweb.mail." + extension;
		String mime1 = "--" + boundary1;
		String mime2 = "--" + boundary1 + "--";
		InputStreamReader instream = null; // 읽을 파일 스트림
		OutputStreamWriter outstream = null;
		
		try {
			instream = FWebFile.openInputStreamReader(filepath, charset);
			if (instream == null) return;
			String trans = "", charset2 = "";
			BufferedReader br = new BufferedReader(instream);
			String readstr = null;
			boolean inpart = false, mime_y = false, body = false, content_trans = false;
			if (bound_yes == false) inpart = true; // 바운드리가 없으면 바로 헤더로 시작
			String nextstr = null; // 미리 읽은 다음 줄
			String contstr = null; // 이어지는 헤더 줄
			// Reads one line ahead so folded headers can be joined: when the next line starts with
			// a space or tab, its trimmed text is kept in contstr and appended to the current
			// header line on the next pass; otherwise the peeked line becomes the next line to
			// process.
			while (nextstr != null || (readstr = br.readLine()) != null) {
				if (nextstr != null) {
					if (contstr != null) readstr = readstr + contstr; // 이어진 헤더 줄을 붙인다.
					else readstr = nextstr;
					nextstr = null;
					contstr = null;
				}
				if (inpart == false) { // 바운드리 찾기
					if (readstr.equals(mime1) == true) inpart = true;
					continue;
				}
				// Without a boundary the whole file is one part, and its first blank line ends the
				// top-level headers.
				if (bound_yes == false && body == false && readstr.trim().length() == 0) { body = true; continue; }
				if (body == false) { // 헤더 처리
					nextstr = br.readLine();
					if (nextstr != null && nextstr.length() > 0 && (nextstr.charAt(0) == ' ' || nextstr.charAt(0) == '\t')) {
						// A tab-indented line that comes after both the matching Content-Type and
						// a Content-Transfer-Encoding switches to body mode, so any later header
						// lines of this part are written out as body text.
						if (mime_y == true && content_trans == true && nextstr.charAt(0) == '\t') body = true;
						nextstr = nextstr.trim();
						if (nextstr.length() > 0) { contstr = nextstr; continue; }
					}
					contstr = null;
					if (mime_y == true) {
						if (readstr.trim().length() == 0) { body = true; continue; } // 헤더 끝
					}
					else if (readstr.regionMatches(true, 0, "Content-Type:", 0, 13) == true) {
						String ctype = readstr.substring(13).trim();
						if (ctype.regionMatches(true, 0, mime, 0, mime.length()) == true) {
							mime_y = true;
							// charset 구분
							String ctypelower = ctype.toLowerCase();
							int postp = ctypelower.indexOf("charset");
							if (postp >= 0) {
								String cs = ctypelower.substring(postp);
								int eqp = cs.indexOf("=");
								if (eqp >= 0) {
									cs = cs.substring(eqp + 1).trim();
									int semi = cs.indexOf(";");
									if (semi >= 0) cs = cs.substring(0, semi);
									charset2 = cs.replace("\"", "").trim().toLowerCase();
								}
							}
							continue;
						}
						// A part of another type drops back to boundary search and clears the
						// encoding flag, so the next part's Content-Transfer-Encoding is read
						// fresh; trans and charset2 keep their last values.
						inpart = false; content_trans = false; // 다른 형식이면 다음 바운드리를 찾는다.
						continue;
					}
					if (content_trans == false && readstr.regionMatches(true, 0, "Content-Transfer-Encoding:", 0, 26) == true) {
						content_trans = true;
						String enc = readstr.substring(26).trim();
						int semi = enc.indexOf(";");
						if (semi >= 0) enc = enc.substring(0, semi);
						trans = enc.replace("\"", "").trim().toLowerCase();
					}
					continue;
				}
				// Matches the closing delimiter as well as the next one, so only the first part of
				// the wanted type is written.
				if (bound_yes == true && readstr.startsWith(mime1) == true) break; // 다음 바운드리에서 끝
				// When there is no boundary and no matching Content-Type, only the text/plain pass
				// writes the body; the text/html pass writes nothing.
				if (mime_y == false && mime.equals("text/plain") == false) continue;
				if (outstream == null) {
					// 출력 캐릭터셋 정의
					String outcharset = "utf-8";
					if (outcharset.length() == 0) {
						outstream = new OutputStreamWriter(new FileOutputStream(attachfilename1.replace("\\", "/"), false));
					}
					else {
						try {
							outstream = new OutputStreamWriter(new FileOutputStream(attachfilename1.replace("\\", "/"), false), outcharset); 
						}
						catch(Exception e) {
							e = null;
							outstream = new OutputStreamWriter(new FileOutputStream(attachfilename1.replace("\\", "/"), false));
							outcharset = "";
						}
					}
					// The first line of the output file is a marker holding the transfer encoding,
					// the part's charset and the output charset, separated by ';'. The body below
					// it is copied as read, not decoded.
					outstream.write("<@;"+trans+";"+charset2+";"+outcharset+";에프스타일웹-메일;@>"); outstream.write("\r\n");
				}
				outstream.write(readstr); outstream.write("\r\n"); // 본문을 써준다.
			}
			br.close();
		}
		catch(Exception e) { e = null; }
		finally {
			try {
				if (instream != null) instream.close();
				if (outstream != null) outstream.close();
			} catch (Exception e) { e = null; }
		}
	}
	
	/**
	 * EML 파일 추출(본문, 첨부파일, inline 파일, 메일 정보)
	 * @param deliverTo 수신자 정보(.fsweb.mail.deliver 파일에 기록)
	 * @param filepath 이메일 파일명
	 * @param charset 기본 캐릭터셋, 없으면 파일에서 가져온다.
	 */
	public void extractEMLFile(String deliverTo, String filepath, String charset) {
		String attachfilename = filepath + ".files";
		File attachfile = new File(attachfilename.replace("\\", "/"));
		if (attachfile.exists() == false) attachfile.mkdir(); // 디렉토리 생성
		if (attachfile.exists() == false || attachfile.isDirectory() == false) return; // 실패
		// 캐릭터셋 정의
		if (charset == null) charset = getCharSetFromEMLFile(filepath); // 찾아본다.
		
		// mime type extract
		String boundary = getBoundaryEMLFile(filepath, "multipart/mixed");
		String boundary_inline = getBoundaryEMLFile(filepath, "multipart/related");
		// When there is no related boundary, the mixed boundary is used; when there is no
		// alternative boundary, the related one (and so the mixed one) is used. A single-level
		// multipart message is therefore still split.
		if (boundary_inline == null && boundary != null) boundary_inline = boundary;
		String boundary_alter = getBoundaryEMLFile(filepath, "multipart/alternative");
		if (boundary_alter == null) boundary_alter = boundary_inline;
		// alternative
		if (boundary_alter != null) {
			extractEMLMsgFile(filepath, boundary_alter, "text/html", "htm", charset);
			extractEMLMsgFile(filepath, boundary_alter, "text/plain", "txt", charset);
		}
		else if (boundary != null) {
			extractEMLMsgFile(filepath, boundary, "text/html", "htm", charset);
			extractEMLMsgFile(filepath, boundary, "text/plain", "txt", charset);
		}
		else {
			extractEMLMsgFile(filepath, null, "text/html", "htm", charset);
			extractEMLMsgFile(filepath, null, "text/plain", "txt", charset);
		}
		// attach
		extractEMLAttachFile(filepath, boundary_alter, boundary, charset);
		// related
		extractEMLInlineFile(filepath, boundary_inline, charset);
		// deliver 쓰기
		FWebFile.writeTextFile(attachfilename + "\\"+".fsweb.mail.deliver", deliverTo, false);
		
		// 메일 정보 파일: 한 줄에 한 항목씩 기록한다.
		// subject
		String mimebuffer = FWebFile.readTextFileFromEmailHeader(filepath, "Subject:", 0, charset);
		if (mimebuffer != null) mimebuffer = FWebBase64.decodeHeaderString(mimebuffer);
		if (mimebuffer == null) mimebuffer = "";
		// from
		String mimebuffer2 = FWebFile.readTextFileFromEmailHeader(filepath, "From:", 0, charset);
		if (mimebuffer2 != null) mimebuffer2 = FWebBase64.decodeHeaderString(mimebuffer2);
		if (mimebuffer2 == null) mimebuffer2 = "";
		// "를 제거한다.
		mimebuffer2 = mimebuffer2.replace("\"", "");
		// to
		String mimebuffer3 = FWebFile.readTextFileFromEmailHeader(filepath, "To:", 0, charset);
		if (mimebuffer3 != null) mimebuffer3 = FWebBase64.decodeHeaderString(mimebuffer3);
		if (mimebuffer3 == null) mimebuffer3 = "";
		// "를 제거한다.
		mimebuffer3 = mimebuffer3.replace("\"", "");
		// cc
		String mimebuffer4 = FWebFile.readTextFileFromEmailHeader(filepath, "Cc:", 0, charset);
		if (mimebuffer4 != null) mimebuffer4 = FWebBase64.decodeHeaderString(mimebuffer4);
		if (mimebuffer4 == null) mimebuffer4 = "";
		// "를 제거한다.
		mimebuffer4 = mimebuffer4.replace("\"", "");
		// replyto
		String mimebuffer5 = FWebFile.readTextFileFromEmailHeader(filepath, "Reply-To:", 0, charset);
		if (mimebuffer5 != null) mimebuffer5 = FWebBase64.decodeHeaderString(mimebuffer5);
		if (mimebuffer5 == null) mimebuffer5 = "";
		// "를 제거한다.
		mimebuffer5 = mimebuffer5.replace("\"", "");

		// 파일에 기록
		String poppath = attachfilename + "\\"+".fsweb.mail.info"; // 파일명 정의
		// The first write creates the file and the rest append. On a failed write the partial info
		// file is deleted, so readEMLInfoFile and setEMLInfoFile rebuild it on the next call.
		if (FWebFile.writeTextFileLnBase64(poppath, mimebuffer, "utf-8", false) == false) { FWebFile.deleteFile(poppath); return; } // subject
		if (FWebFile.writeTextFileLnBase64(poppath, mimebuffer2, "utf-8", true) == false) { FWebFile.deleteFile(poppath); return; } // from
		if (FWebFile.writeTextFileLnBase64(poppath, mimebuffer3, "utf-8", true) == false) { FWebFile.deleteFile(poppath); return; } // to
		if (FWebFile.writeTextFileLnBase64(poppath, mimebuffer4, "utf-8", true) == false) { FWebFile.deleteFile(poppath); return; } // cc
		if (FWebFile.writeTextFileLnBase64(poppath, mimebuffer5, "utf-8", true) == false) { FWebFile.deleteFile(poppath); return; } // replyto
		// 보낸 날짜(Date, 없으면 마지막 Received, 그것도 없으면 현재 시간)
		mimebuffer = FWebFile.readTextFileFromEmailHeader(filepath, "Date:", 0, charset);
		// Falls back to the Received header selected by index -1 (the last one, per the comment
		// above), then to the current time.
		if (mimebuffer == null) mimebuffer = FWebFile.readTextFileFromEmailHeader(filepath, "Received:", -1, charset);
		if (mimebuffer == null) mimebuffer = FWebCalendar.getEMLDateTime();
		// The lines written from here must stay in the order that getEMLInfoDataString indexes:
		// 5-7 sent date, 8-10 received date, 11 read, 12 reply, 13 fwd, 14 pin, 15 erc.
		String datestr = getDateTimeString(mimebuffer);
		FWebFile.writeTextFileLn(poppath, datestr, true);
		String mimebuffer2_ = FWebCalendar.cnvEMLDateString2DispString(datestr);
		FWebFile.writeTextFileLn(poppath, mimebuffer2_, true);
		FWebFile.writeTextFileLn(poppath, Long.toString(FWebCalendar.cnvDispString2Long(mimebuffer2_)), true);
		// 받은 날짜(Received, 없으면 보낸 날짜 헤더)
		String rcvdstr = FWebFile.readTextFileFromEmailHeader(filepath, "Received:", 0, charset);
		if (rcvdstr == null) rcvdstr = mimebuffer;
		rcvdstr = getDateTimeString(rcvdstr);
		FWebFile.writeTextFileLn(poppath, rcvdstr, true);
		String mimebuffer3_ = FWebCalendar.cnvEMLDateString2DispString(rcvdstr);
		FWebFile.writeTextFileLn(poppath, mimebuffer3_, true);
		FWebFile.writeTextFileLn(poppath, Long.toString(FWebCalendar.cnvDispString2Long(mimebuffer3_)), true);
		// read or unread
		FWebFile.writeTextFileLn(poppath, "unread", true);
		// reply or noreply
		FWebFile.writeTextFileLn(poppath, "noreply", true);
		// fwd or nofwd
		FWebFile.writeTextFileLn(poppath, "nofwd", true);
		// pin or nopin
		FWebFile.writeTextFileLn(poppath, "nopin", true);
		// erc or noerc
		FWebFile.writeTextFileLn(poppath, "noerc", true);
	}
	
	/**
	 * 라이센스 정보
	 */
	public String getLicense() {
		String license = "";
		license += "****************************************************************************************\r\n";
		license += "License of the FStyleWeb Java Library\r\n";
		license += "****************************************************************************************\r\n";
		license += "Source Name : FWebPop3.java\r\n";
		license += "Version : 1.0 (2009.07.01)\r\n";
		license += " \r\n";
		license += "Copyright (C) 2009 Samplesoft, Inc. All Rights Reserved.\r\n";
		license += "This code is designed by Samplesoft\r\n";
		license += "License information is http://vendor.example/fstyleweb/license.htm\r\n";
		license += " \r\n";
		license += "본 코드는 Samplesoft 에서 제작되었으며 모든 저작권은 Samplesoft 에 있습니다.\r\n";
		license += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
		license += "***************************************************************************************\r\n";
		return license;
	}
	
	/**
	 * 라이센스 정보 html 출력
	 */
	public String getLicenseHTML() {
		String license = getLicense();
		license = license.replace("\r", "");
		license = license.replace("\n", "<br>");
		return license;
	}
}
