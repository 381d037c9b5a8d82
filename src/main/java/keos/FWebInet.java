/*
 * Fetches a URL's body as text, downloads a URL into a file, and lists the machine's network
 * addresses. getInet and downloadFile both read the stream in 1024-byte chunks until read returns
 * -1. downloadFile first settles the target name and directory through FWebFile helpers, and only
 * then opens the URL. Both use closeQuietly for cleanup, and the license methods return fixed
 * text.
 */
package keos;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;

public class FWebInet {

	/**
	 * 주어진 URL로부터 웹문서를 가져옵니다.
	 */
	public StringBuffer getInet(String sURL) {
		// Stays null until the first chunk arrives, so an empty body and an IOException both make
		// the method return null.
		StringBuffer buffer = null ;
		BufferedInputStream inStream = null ;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream() ;
			inStream = new BufferedInputStream(new URL(sURL).openStream());
			
			int length = 0 ;
			byte[] inBuff = new byte[1024] ;
			while( (length = inStream.read(inBuff, 0, inBuff.length)) >= 0 ) {
				if( buffer == null ) buffer = new StringBuffer() ;
				// The bytes are collected first and decoded once at the end with the platform
				// default charset.
				bytes.write(inBuff, 0, length) ;
			}
			inStream.close() ;
			if( buffer != null ) buffer.append(bytes.toString()) ;
		} catch(IOException e) {
			buffer = null ;
		} finally {
			closeQuietly(inStream) ;
		}
		return buffer ;
	}
	
	/**
	 * 주어진 URL을 읽어 파일로 저장합니다.
	 * 성공한 경우에는 저장된 파일이름(파일경로포함) 리턴, 실패한 경우 null 리턴
	 */
	public String downloadFile(String sURL, String targetPath, String fileName, boolean isOverwrite, boolean isRename) {
		String retFileName = null ;
		
		// A missing name is taken from the URL through FWebFile.getFileName, and a name that is
		// blank after trimming falls back to a fixed temporary name.
		if( fileName == null || fileName.length() == 0 ) {
			fileName = FWebFile.getFileName(sURL) ;
		}
		fileName = fileName.trim() ;
		if( fileName.length() == 0 ) fileName = "Fwebdownload.tmp" ;
		
		// The path is joined with a backslash, and then every backslash becomes a slash, so the
		// returned name uses forward slashes.
		retFileName = FWebFile.checkFilePath(targetPath+"\\"+FWebCommon.FgetFileNameToString(fileName)).replace("\\", "/") ;
		
		// When the file already exists, isOverwrite wins over isRename: the old file is deleted or
		// a new name is chosen. Null is returned when neither flag is set or the delete fails.
		if( FWebFile.existsFile(retFileName) ) {
			if( isOverwrite ) {
				if ( !FWebFile.deleteFile(retFileName) ) return null ;
			} else if( isRename ) {
				retFileName = FWebFile.getCopyFileName2(retFileName, "") ;
			} else {
				return null ;
			}
		}
		
		// Fails before any network access when the target's directories cannot be made.
		if ( !FWebFile.mkDirsFilePath(retFileName) ) {
			return null ;
		}

		BufferedInputStream inStream = null ;
		FileOutputStream outFile = null ;
		BufferedOutputStream outStream = null ;
		try {
			inStream = new BufferedInputStream(new URL(sURL).openStream());
			
			outFile = new FileOutputStream(retFileName.replace("\\", "/")) ;
			outStream = new BufferedOutputStream(outFile, 1024) ;
			
			int length = 0 ;
			byte[] inBuff = new byte[1024] ;
			while( (length = inStream.read(inBuff, 0, 1024)) >= 0 ) {
				outStream.write(inBuff, 0, length) ;
			}
			outStream.close() ;
			inStream.close() ;
			
		} catch(IOException e) {
			// On any read or write failure the streams are closed and the partly written file is
			// passed to deleteFile before null is returned.
			closeQuietly(outStream) ;
			closeQuietly(outFile) ;
			closeQuietly(inStream) ;
			FWebFile.deleteFile(retFileName);
			retFileName = null ;
			return null ;
		}
		
		return retFileName ;
	}
	
	/**
	 * Ignores null and swallows close errors, so cleanup inside catch and finally blocks cannot
	 * throw.
	 */
	private static void closeQuietly(Closeable c) {
		if( c == null ) return ;
		try {
			c.close() ;
		} catch(IOException e) {
		}
	}
	
	/**
	 * 로컬 네트워크 인터페이스에 설정된 IP들을 리턴합니다. ( / 로 구분 )
	 * 오류가 발생하면 빈 문자열을 리턴합니다.
	 */
	public String getLocalIPs() {
		String sIps = "" ;
		
		try{
			Enumeration<NetworkInterface> nienum = NetworkInterface.getNetworkInterfaces();
			if ( nienum == null ) return "" ;
			
			while ( nienum.hasMoreElements() ) {
				NetworkInterface ni = nienum.nextElement();
				
				// Skips loopback, down and virtual interfaces. These checks can throw
				// SocketException, which makes the whole method return an empty string.
				if ( ni.isLoopback() || !ni.isUp() || ni.isVirtual()) continue ;
				Enumeration<InetAddress> addresses = ni.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress inetAddress = addresses.nextElement();
					if (inetAddress != null && !inetAddress.isLoopbackAddress()) {
						// Link-local addresses are kept only on point-to-point interfaces.
						if(ni.isPointToPoint() || !inetAddress.isLinkLocalAddress()) {
							String ip = inetAddress.getHostAddress() ;
							// Each address is prepended, so the result is in reverse order with a
							// trailing slash. For example, A then B gives "B/A/".
							sIps = ip+"/"+sIps ;
						}
					}
				}
			}
		}
		catch(SocketException ex) {
			return "" ;
		}
		
		return sIps ;
	}

	
	public String getLicense() {
		String BR = "\r\n" ;
		String sCR = "" ;
		sCR += "****************************************************************************************"+BR;
		sCR += "License of the FStyleWeb Java Library"+BR;
		sCR += "****************************************************************************************"+BR;
		sCR += "Source Name : FWebInet.java"+BR;
		sCR += "Version : 1.0 (2010.08.26)"+BR;
		sCR += " "+BR;
		sCR += "Copyright (C) 2010 Examplesoft, Inc. All Rights Reserved."+BR;
		sCR += "This code is designed by Examplesoft"+BR;
		sCR += "License information is http://vendor.example/fstyleweb/license.htm"+BR;
		sCR += " " +BR;
		sCR += "본 코드는 Examplesoft 에서 제작되었으며 모든 저작권은 Examplesoft 에 있습니다." +BR;
		sCR += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다." +BR;
		sCR += "***************************************************************************************"+BR;
		return sCR ;
	}
	
	public String getLicenseHTML() {
		// Drops carriage returns and turns each newline into an HTML line break.
		return getLicense().replace("\r", "").replace("\n", "<br>") ;
	}
}
