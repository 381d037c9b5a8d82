/*
 * Fetches one HTTP resource in the constructor and keeps its status code, final URL, headers, MIME
 * type, charset and body for the getters. The constructor sets timeouts and request headers,
 * connects, and splits Content-Type into a MIME type and a charset. It then reads the body through
 * readStream, which decodes it to a String when a charset is known and otherwise keeps raw bytes.
 * If connect fails, the fields keep their defaults: responseCode -1 and null headers and content.
 */
package keos;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class FWebPage {
	private Map<String,List<String>> responseHeader = null;
	private URL responseURL = null;
	private int responseCode =-1;
	private String MIMEtype = null;
	private String charset = null;
	private Object content = null;
	private boolean textmode = false; 
	
	public FWebPage(String url,boolean textmode) throws MalformedURLException, IOException  {
		content =null;	
		this.textmode = textmode;
		URL conURL = new URL(url);
		URLConnection con = conURL.openConnection();
		// Connections that are not HTTP, such as file: URLs, are rejected before any request is
		// made.
		if(!(con instanceof HttpURLConnection)) throw new IllegalArgumentException("URL protocol must be HTTP.");
		
		HttpURLConnection hcon =(HttpURLConnection) con;
		hcon.setConnectTimeout(10000); 
		hcon.setReadTimeout(10000);
		hcon.setInstanceFollowRedirects(true);
		
		hcon.setRequestProperty("User-Agent", "Mozilla/4.0");
		hcon.setRequestProperty("Host", conURL.getHost());
		hcon.setRequestProperty("Accept","*/*");
		try{
			hcon.connect();
		}catch(IOException e){
			// A failed connect returns without an exception, so callers must check for
			// responseCode -1 or null content.
			return ;
		}
				
		responseHeader = hcon.getHeaderFields();
		responseCode = hcon.getResponseCode();
		responseURL = hcon.getURL();
		int contentLength = hcon.getContentLength();
		String mt = hcon.getContentType();
		if(mt!=null){
			String [] dt = mt.split(";");
			MIMEtype =dt[0].trim();
			// For "text/html; charset=UTF-8" the MIME type is "text/html", and the trimmed second
			// part gives ix 0 and charset "UTF-8"; the loop stops at the first charset found.
			for(int i =1 ; i<dt.length && charset==null;i++){
				String str =dt[i];
				str =  str.trim();
				int ix = str.toLowerCase().indexOf("charset=");
				if(ix!=-1) charset = str.substring(ix+8);
			}
		}
		// The error stream is used when present, so the body of an error response is kept as
		// content too.
		InputStream fs = hcon.getErrorStream();
		try{
			if(fs==null){
				content = hcon.getContent();
				// A content handler may return an object other than a stream; such an object is
				// kept as the content unchanged.
				if(content!=null&&(content instanceof InputStream)){
					fs = (InputStream)content;
					content = readStream(contentLength,fs);
				}
			}else{
				content = readStream(contentLength,fs);
			}
		}finally{
			// The nested finally calls disconnect even when close throws.
			try{
				if(fs!=null) fs.close();
			}finally{
				hcon.disconnect();
			}
		}
	}
	private Object readStream(int contentLength,InputStream is) throws IOException  {
		// The buffer holds at least 1024 bytes, or more when the declared length or available
		// count is larger; getContentLength gives -1 when the length is unknown.
		int bs = Math.max(1024,Math.max(contentLength, is.available()));
		byte [] rd = new byte[bs];
		byte [] rbuf = new byte[0];
		int r = is.read(rd);
		// Each read makes a new array sized to the old data plus r bytes and copies both into it.
		while(r!=-1){
			if(rbuf==null){
				rbuf = new byte[r];
				System.arraycopy(rd, 0, rbuf, 0, r);
			}else{
				byte [] cd = new byte[rbuf.length+r];
				System.arraycopy(rbuf, 0, cd, 0, rbuf.length);
				System.arraycopy(rd, 0, cd, rbuf.length, r);
				rbuf = cd;
			}
			r = is.read(rd);
		};
		if(charset ==null){
			if(textmode){
				// no charset in the header: look for one in the body
				String str = new String(rbuf);
				// For a body containing content="text/html; charset=EUC-KR", the text after "=" is
				// EUC-KR"> and the quote at index 6 yields "EUC-KR".
				int cx = str.indexOf("charset=");
				if(cx>=0){
					str = str.substring(cx);
					int cy = str.indexOf("=");
					if(cy>=0){
						str = str.substring(cy+1);
						int cz = str.indexOf("\"");
						if(cz>0){
							str= str.substring(0,cz);
							try{
								charset = str;
								return new String(rbuf,charset);
							}catch(UnsupportedEncodingException ee){
							}
						}
					}
				}
				// Without a usable charset, the bytes are decoded with the platform default
				// charset.
				return new String(rbuf);
			}else return rbuf;
		}else{
			try{
				return new String(rbuf,charset);
			}catch(UnsupportedEncodingException e){
			}
		}
		// Reached when the header charset is not supported, so the raw bytes are returned.
		return rbuf;
	}
	public Object getContent(){
		return content;
	}
	public int getResponseCode(){
		return responseCode;
	}
	public Map<String,List<String>> getHeaderFields(){
		return responseHeader;
	}
	public URL getURL(){
		return responseURL;
	}
	public String getMIMEType(){
		return MIMEtype;
	}
	public String getCharset(){
		return charset;
	}
	/**
	 * The body was already decoded in the constructor, so this changes only what getCharset
	 * returns.
	 */
	public void setCharset(String charset){
		this.charset = charset; 
	}
	public String getContentString(){
		Object obj = getContent();
		if(obj==null) return null;
		String ct = getMIMEType();
		getCharset();
		try{
			// A null MIME type throws here, and the catch turns that into a null result.
			if(ct.indexOf("text")<0&&ct.indexOf("html")<0) return null;
			if(obj instanceof String)  return (String) obj;
		}catch(Exception e){	
		}
		return null;
	} 
	
	public String getLicense(){
		String str = "";
		str = str+"****************************************************************************************\r\n";
		str = str+"License of the FStyleWeb Java Library\r\n";
		str = str+"****************************************************************************************\r\n";
		str = str+"Source Name : FWebPage.java\r\n";
		str = str+"Version : 1.0 (2010.02.14)\r\n";
		str = str+" \r\n";
		str = str+"Copyright (C) 2010 ACME, Inc. All Rights Reserved.\r\n";
		str = str+"This code is designed by ACME\r\n";
		str = str+"License information is http://vendor.example/fstyleweb/license.htm\r\n";
		str = str+" \r\n";
		str = str+"본 코드는 ACME 에서 제작되었으며 모든 저작권은 ACME 에 있습니다.\r\n";
		str = str+"본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
		str = str+"***************************************************************************************\r\n";
		return str;  
	}
	/**
	 * Removes carriage returns and turns each newline into a <br> tag.
	 */
	public String getLicenseHTML(){
		String msg = getLicense();
		msg = msg.replace("\r", "");
		msg = msg.replace("\n", "<br>");
		return msg;
	}
}
