/*
 * Converts text between Java strings and URL or UTF-8 byte escapes through static methods that
 * share no state. DecodeURL and EncodeURL wrap the java.net URL codecs and fall back to the input
 * on any error. LocalString re-reads a string's Latin-1 bytes as strict UTF-8, else as EUC-KR.
 * FEncodeUTF8 writes each character as its UTF-8 bytes in %XX form, using toHexString for the
 * digits. FDecodeUTF8 reverses a sequence of byte-valued characters into characters.
 */
package keos;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

public class FWebUtf8 {
	
	public static String DecodeURL(String inputstr,String charset) { 
		String ret=null; 

		try {
			// After decoding, "&amp;" becomes "&". A bad charset or a malformed escape returns the
			// input unchanged.
			ret = URLDecoder.decode(inputstr, charset).replace("&amp;","&"); 
		} catch (Exception e) {
			ret = inputstr;
		} 
		return ret; 
	} 

	public static String DecodeURL(String inputstr) { 
		return DecodeURL(inputstr,"utf-8");
	} 

	/**
	 * URLEncoder turns a space into '+'; an unknown charset makes the input come back unchanged.
	 */
	public static String EncodeURL(String inputstr,String charset) { 
		String ret=null; 

		try {
			ret = URLEncoder.encode(inputstr, charset); 
		} catch (Exception e) {
			ret = inputstr;
		} 
		return ret; 
	} 

	public static String EncodeURL(String inputstr) { 
		return EncodeURL(inputstr,"utf-8");
	}
	
	// 한글이 입력됬는데 UTF-8일 경우 \9c\00\0 와같이 NULL 이 포함되어 해당 문자열을 처리하지 못하는 경우가 있다. 
	// 따라서 EUC-KR 로 철해준다..
	public static String LocalString(String org) {
		if (org==null) return null;
		
		try {
			// Turns each character 0–255 back into one byte, so a UTF-8 text read as ISO-8859-1
			// regains its raw bytes.
			byte[] b = org.getBytes("8859_1"); 

			Charset cs = Charset.forName("UTF-8"); 
			// A fresh decoder reports malformed input by throwing, which is what routes non-UTF-8
			// bytes to the EUC-KR branch below.
			CharsetDecoder cd = cs.newDecoder(); 
			try { 
				CharBuffer cb = cd.decode(ByteBuffer.wrap(b)); 
				return cb.toString(); 
			} catch(CharacterCodingException e) { 
				//utf-8이 아니면 euc-kr 즉 한글문자열을 반환한다. 
				return new String(b,"EUC-KR"); 
			} 
		} catch (UnsupportedEncodingException e) { 
			e.printStackTrace(); 
			return null;
		}
	}
	
	/**
	 * Splits v into two uppercase hex digits, e.g. 200 gives 12 and 8, so "C8"; every caller here
	 * passes a value below 256.
	 */
	public static String toHexString(char v) {
		int i = v/16;
		int c1,c2;
		
		if (i<=9) c1 = i + '0';
		else c1 = (i-10) + 'A';
		
		i = v%16;
		if (i<=9) c2 = i + '0';
		else c2 = (i-10) + 'A';
		
		return (new Character((char)c1)).toString()+(new Character((char)c2)).toString();
	}
	
	public static String FEncodeUTF8(String source) {
		char c;
		String b = "";
		
		// A CRLF pair is encoded as the single byte %0A.
		String rsource = source.replace("\r\n", "\n"); //     0x0D + 0x0A => 0x0A;
		int len  = rsource.length();
		int i1,i2,i3;

		for (int i = 0 ; i < len ; i++) {
			c = rsource.charAt(i);
			/** ASCII characters 
			 * 0xxxxxxx   --- 0xxxxxxx (00~7F)
			 */
			if (c < '\200') { 
				// Every ASCII character, letters included, is escaped, e.g. 'a' becomes "%61".
				b += "%"+toHexString(c);
			} else if (c > '\177' && c < 'ࠀ') {
	            /** Two byte characters 
	             * 00000yyy yyzzzzzz --- 110yyyyy 10zzzzzz (80~7FF)
	             */
	            i1 = 0xc0 | c >> 6;
	            // For 'é' (233): i1 = 0xC0|3 = 0xC3, i2 = 0x80|41 = 0xA9, giving "%C3%A9".
	            i2 = 0x80 | ( c & 0x3f );
	            
	            b += "%" + toHexString((char)i1);
	            b += "%" + toHexString((char)i2);
	        } else {
	        	/** Three byte characters 
	             * xxxxyyyy yyzzzzzz --- 1110xxxx 10yyyyyy 10zzzzzz (800~FFFF)
	             * 
	             * 00000000 is removed charactor
	             */
	        	i1 = 0xe0 | ( c >> 12) ;
	        	// For U+AC00: i1 = 0xEA, i2 = 0x80|0x30 = 0xB0, i3 = 0x80, giving "%EA%B0%80".
	        	i2 = 0x80 | (( c >> 6 ) & 0x3f );
	        	i3 = 0x80 | ( c & 0x3f );
	        	b += "%" + toHexString((char)i1);
	            b += "%" + toHexString((char)i2);
	            b += "%" + toHexString((char)i3);
	        }
		}
		return  b;
	}
	
	public static String FDecodeUTF8(String source) {
		String out = "";
		String chkt = "";
		int chktc = 0;
		String conv;
		char c;
		
		int len  = source.length();
		
		// i 는 각 분기에서 읽은 바이트 수만큼 증가시킨다.
		for(int i = 0 ; i < len ; ) {
			c = source.charAt(i);
			conv = "";
	        // Leads 192–223 consume two characters; any other value of 128 or more, including
	        // 128–191, consumes three, and a byte past the end reads as 0.
	        if (c < 128){
	        	conv = new Character(c).toString();
	            i+=1; //ASCII
	        } else if((c > 191) && (c < 224)) {
	        	char c2;
	        	if (i+1>=len) {
	        		c2 = 0;
	        	} else {
	        		c2 = source.charAt(i+1);
	        	}
	        	// Characters 0xC3, 0xA9 give (3<<6)|41 = 233, i.e. 'é'.
	        	int i2 = ((c & 31) << 6) | (c2 & 63);
	            conv = new Character((char)i2).toString();
	            i+=2; //2byte
	        } else { 
	        	char c2;
	        	if (i+1>=len) {
	        		c2 = 0;
	        	} else {
	        		c2 = source.charAt(i+1);
	        	}
	        	
	        	char c3;
	        	if (i+2>=len) {
	        		c3 = 0;
	        	} else {
	        		c3 = source.charAt(i+2);
	        	}
	            int i3 = ((c & 15) << 12) | ((c2 & 63) << 6) | (c3 & 63);
	            conv = new Character((char)i3).toString();
	            i+=3; //3byte
	        } 
	        
	        // Decoded characters collect in chkt and join out once per 100, so the long string is
	        // copied less often.
	        ++chktc;
	        if ((chktc % 100) == 0) {
	        	out += chkt;
	        	chkt = "";
	        }
	        
	        chkt += conv;
	    }
	    out += chkt;
	    // A result whose first character is NUL is returned empty.
	    if (out.length()>0) {
	    	if (out.charAt(0)==0) out = "";
	    }
	    
	    return out;
	}
	
	// 라이센스 정보 반환함수
	public static String getLicense() {
		String rtn = "";
		
		rtn += "****************************************************************************************\r\n";
		rtn += "License of the FStyleWeb Java Library\r\n";
		rtn += "****************************************************************************************\r\n";
		rtn += "Source Name : FWebUtf8.java\r\n";
		rtn += "Version : 1.0 (2009.08.31)\r\n";
		rtn += " \r\n";
		rtn += "Copyright (C) 2009 ACME, Inc. All Rights Reserved.\r\n";
		rtn += "This code is designed by ACME\r\n";
		rtn += "License information is http://vendor.example/fstyleweb/license.htm\r\n";
		rtn += " \r\n";
		rtn += "본 코드는 ACME 에서 제작되었으며 모든 저작권은 ACME 에 있습니다.\r\n";
		rtn += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
		rtn += "***************************************************************************************\r\n";
		
		return rtn;
	}
	/**
	 * Drops CR and turns each LF into <br> for display in HTML.
	 */
	public static String getLicenseHTML() {
		return getLicense().replace("\r", "").replace("\n", "<br>");
	}
}
