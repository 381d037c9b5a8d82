package keos;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.UnknownHostException;

////////////////////////////////////////////////////////////////////////////////
// FWEB SERVICE
////////////////////////////////////////////////////////////////////////////////
public class FWebSvc {

private Socket socket = null;
private DataOutputStream outstream = null;
private BufferedReader instream = null;
private String FWEB_WELCOMESTR = "FWEBSVC9055";

public boolean connect() {
	// Closing first drops any earlier connection, so connect can be called again to reconnect.
	close();
	try {
		socket = new Socket("127.0.0.1", 9055);
		instream = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		outstream = new DataOutputStream(socket.getOutputStream());
		// The greeting is read with no timeout, so this waits until a line arrives or the stream
		// ends.
		if (isOk(recv(), FWEB_WELCOMESTR) == true) return true;
		close();
	}
	catch (java.net.UnknownHostException e) {} 
	catch (java.io.IOException e) {}

	// After any failure the socket is null, so isSocket is false and later calls return false or
	// null.
	socket = null;
	return false;
}

public void close() {
	try { if (instream != null) { instream.close(); instream = null; }} 
	catch (IOException e) {} 
	try { if (outstream != null) { outstream.close(); outstream = null; }} 
	catch (IOException e) {} 
	if (socket != null) {
	try { if (socket.isConnected()) socket.close(); socket = null; }
	catch (UnknownHostException e) {} 
	catch (IOException e) {} 
	}
}

/**
 * Matches on prefix only, and a null msg gives false.
 */
public boolean isOk(String msg, String okmsg) {
if (msg == null) return false;
if (msg.startsWith(okmsg) == true) return true;
return false;
}

public boolean isSocket()
{
	if (socket == null) return false;
	if (socket != null && socket.isConnected() == false) return false; 
	return true;
}

public boolean send(String msg) {
if (isSocket() == false) return false;

// Returns false if there is no socket or the write fails.
try { outstream.writeBytes(msg + "\n"); outstream.flush();} catch(IOException e) { return false; }
return true;
}

public String recv() { return recv(-1); }

public String recv(int timeout) {
if (isSocket() == false) return null;

String ret = null;

try {
	if (timeout > 0) {
		if (instream.ready()) {}
		else {
			int interval = 10;
			// Polls ready() every 10 ms, up to timeout/10 times; a timeout of 1000 gives 100
			// checks, about one second, and a timeout below 10 gives no waiting.
			int end = timeout / interval;
			for(int i=0; i<end; i++) {
				try { Thread.sleep(interval); } catch (InterruptedException e) {}
				if (instream.ready() == true) break;
			}
		}
		// A line is read only when data is ready; otherwise null is returned.
		if (instream.ready()) ret = instream.readLine();
	} 
	else {
		ret = instream.readLine();
		if (ret == null) {
		// 대기시간을 설정 안하면 없을때 0.5초 정도만 기다려 준다.
		int interval = 10; 
		int end = 50;
		for(int i=0; i<end; i++) {
			try { Thread.sleep(interval); } catch (InterruptedException e) {}
			ret = instream.readLine();
			if (ret != null) break;
		}
		}
	}
}
catch (IOException e) { ret = null; }
return ret;
}

public String sendget(String msg) { return sendget(msg, -1); }

public String sendget(String msg, int timeout) 
{
if (isSocket() == false) return null;

// The reply is still read even if the write threw.
try { outstream.writeBytes(msg + "\n"); outstream.flush();} catch(IOException e) {}
return recv(timeout);
}

// 응답이 2줄 이상일때 
public String recv2() {
if (isSocket() == false) return null;

String ret = null;
// The first line may take up to 1000 ms and each later line up to 100 ms. Lines "a" then "b" come
// back as "a\nb", and null means nothing arrived.
int timeout = 1000;

while(true) {
	String str = recv(timeout); 
	if (str != null) {
		if (ret == null) ret = str;
		else ret += ("\n" + str);
	}
	else break;

	timeout = 100;
}

return ret;
}

// 응답이 2줄 이상일때 
public String sendget2(String msg) 
{
if (isSocket() == false) return null;

// Sends one line, then collects every reply line that arrives within the recv2 time limits.
try { outstream.writeBytes(msg + "\n"); outstream.flush();} catch(IOException e) {}
return recv2();
}

/**
 * Builds fixed license text with CRLF line ends.
 */
public String getLicense() {
String str = "";
str += "****************************************************************************************\r\n";
str += "License of the FStyleWeb Java Library\r\n";
str += "****************************************************************************************\r\n";
str += "Source Name : FWebSvc.java\r\n";
str += "Version : 1.0 (2010.08.27)\r\n";
str += " \r\n";
str += "Copyright (C) 2010 Example Corp. All Rights Reserved.\r\n";
str += "This code is designed by Example Corp\r\n";
str += "License information is http://vendor.example/fstyleweb/license.htm\r\n";
str += " \r\n";
str += "본 코드는 Example Corp 에서 제작되었으며 모든 저작권은 Example Corp 에 있습니다.\r\n";
str += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
str += "***************************************************************************************\r\n";
return str;
}
public String getLicenseHTML() {
// Drops the CRs and turns each LF into <br> for display in HTML.
return getLicense().replace("\r","").replace("\n","<br>");
}

}
