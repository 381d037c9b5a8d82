/*
 * Converts between bytes and Base64 text using the standard 64-character alphabet with '='
 * padding. It also offers helpers for strings, files, line-based streams and encoded-word mail
 * headers. Static tables built once at class load drive the work: encode maps each 6-bit value
 * through encodeMap, and decode looks each character up in decodeMap. The stream and file encoders
 * write 54 input bytes per line, and the line-based decoders decode each line by itself, so the
 * two sides pair up. decodeHeaderString first rewrites the header through mergeHeaderString, then
 * decodes B words here and hands Q words to FWebQP.
 */
package keos;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public class FWebBase64
{
/**
 * Index 64 holds '=', so the table has 65 entries. encode only reads indices 0 to 63 from it and
 * writes padding characters directly.
 */
private static char[] encodeMap = new char[65];
/**
 * Indexed by character code. Characters outside the alphabet map to -1, which decode treats as the
 * end of valid input.
 */
private static byte[] decodeMap;

/** Set up the static encoding and decoding tables. */
static
{
  int i = 0;
  for (char c = 'A'; c <= 'Z'; c++)
    encodeMap[i++] = c;
  for (char c = 'a'; c <= 'z'; c++)
    encodeMap[i++] = c;
  for (char c = '0'; c <= '9'; c++)
    encodeMap[i++] = c;
  encodeMap[i++] = '+';
  encodeMap[i++] = '/';
  encodeMap[i++] = '=';
  
  decodeMap = new byte[256];
  for (i=0; i<decodeMap.length; i++)
    decodeMap[i] = -1;
  for (i=0; i<65; i++)
    decodeMap[encodeMap[i]] = (byte)i;
}

//-----------------------------------------------------------------------
// String Encoding & Decoding
//-----------------------------------------------------------------------
public static String encodeString(String S, String EncodeType) {
	char[] CS = null;
	// A bad or unsupported charset name is caught rather than thrown, and the bytes are taken
	// again without a charset.
	try {
		CS = encode(S.getBytes(EncodeType));
	}
	catch (Exception e) {
		CS = encode(S.getBytes());  // platform default charset
	}
	return new String(CS);
}
//-----------------------------------------------------------------------
public static String encodeString(String S) {
	return new String(encode(S.getBytes()));
}
//-----------------------------------------------------------------------
public static char[] encode(byte[] in) {
	return encode(in, in.length);
}
//-----------------------------------------------------------------------
public static char[] encode(byte[] in, int iLen) {
  // Example: 4 input bytes give oDataLen (16+2)/3 = 6 and oLen 8, so the last two of eight
  // characters become '='. 5 bytes give 7 and 8, so one '=' is written.
  int oDataLen = (iLen * 4 + 2) / 3;       // output length without padding
  int oLen = ((iLen + 2) / 3) * 4;         // output length including padding
  char[] out = new char[oLen];
  int ip = 0;
  int op = 0;
  // Each pass consumes up to three bytes, filling missing ones with 0, and always writes four
  // characters, so op ends exactly at oLen.
  while (ip < iLen) {
    int i0 = in[ip++] & 0xff;
    int i1 = ip < iLen ? in[ip++] & 0xff : 0;
    int i2 = ip < iLen ? in[ip++] & 0xff : 0;
    int o0 = i0 >>> 2;
    int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
    int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
    int o3 = i2 & 0x3f;
    out[op++] = encodeMap[o0];
    // Positions at or past oDataLen are padding; their bits would come only from the zero-filled
    // missing bytes.
    out[op] = op < oDataLen ? encodeMap[o1] : '=';
    op++;
    out[op] = op < oDataLen ? encodeMap[o2] : '=';
    op++;
    out[op] = op < oDataLen ? encodeMap[o3] : '=';
    op++;
  }
  return out;
}

//-----------------------------------------------------------------------
// String Encoding & Decoding
//-----------------------------------------------------------------------
public static String decodeString(String S, String EncodeType) {
	byte[] b = decode(S);
	String VS = "";
	// As in encodeString, an unusable charset name falls back to the default charset instead of
	// failing.
	try {
		VS = new String(b, EncodeType); 
	}
	catch (Exception e) {
	    VS = new String(b); // platform default charset
	}
	return VS;
}
//-----------------------------------------------------------------------
public static String decodeString(String S) {
	return new String(decode(S));
}
//-----------------------------------------------------------------------
public static byte[] decode(String S) {
	return decode(S.toCharArray());
}
//-----------------------------------------------------------------------
public static byte[] decode(char[] in) {
  int iLen = in.length;                     // length of input
  while (iLen > 0 && (in[iLen-1] == '=' || in[iLen-1] == '\r' || in[iLen-1] == '\n')) // strip trailing pad chars
    iLen--;                                 //   incl CR,LF char
  // Example: "QQ==" strips to 2 characters, giving (2*3)/4 = 1 byte, and "QUJD" gives 3 bytes. The
  // op < oLen test drops the leftover bits of a partial group.
  int oLen = (iLen * 3) / 4;                // length of output
  byte[] out = new byte[oLen];
  int ip = 0;
  int op = 0;
  while (ip < iLen && op < oLen) {
    int i0 = in[ip++];
    // Missing characters in a short final group count as 'A', which maps to 0 and adds no bits.
    int i1 = ip < iLen ? in[ip++] : 'A';
    int i2 = ip < iLen ? in[ip++] : 'A';
    int i3 = ip < iLen ? in[ip++] : 'A';
    // This check must come before the decodeMap lookups, because the table has only 256 slots and
    // a larger char would index past it. On such a character the full-length array is returned
    // with its unfilled bytes left zero.
    if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127)
      return out;
    int b0 = decodeMap[i0];
    int b1 = decodeMap[i1];
    int b2 = decodeMap[i2];
    int b3 = decodeMap[i3];
    // A character outside the alphabet, such as a space or an embedded newline, stops decoding the
    // same way and returns what was written so far inside a full-length array.
    if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)
      return out;
    int o0 = ( b0 <<2) | (b1>>>4);
    int o1 = ((b1 & 0xf)<<4) | (b2>>>2);
    int o2 = ((b2 & 3)<<6) | b3;
    out[op++] = (byte)o0;
    // These guards let the last group contribute only one or two bytes when padding was stripped.
    if (op<oLen) out[op++] = (byte)o1;
    if (op<oLen) out[op++] = (byte)o2;
  }
  return out;
}

// ======================================================================
// 웹용 Base64 메소드
// ======================================================================
public static int decode(BufferedReader R, byte[] BOUT) throws IOException {
	// Each line is decoded on its own, so lines must hold whole four-character groups. Any
	// exception, including BOUT being too small, is passed on to the caller.
	String S = null;
	int I = 0;
	byte[] BS;
	try {
		while ( (S = R.readLine()) != null) {
			BS = decode(S);
			System.arraycopy(BS, 0, BOUT, I, BS.length);
			I += BS.length;
		}
	}
	catch (Exception e) {
		// An IOException from readLine is rethrown unchanged; anything else is cast to
		// RuntimeException and rethrown.
		if (e instanceof IOException)
			throw (IOException) e;
		throw (RuntimeException) e;
	}
	return I;
}
// ======================================================================
// 웹용 Base64 메소드
// ======================================================================
public static String mergeHeaderString(String S) {
	// "=?" 와 "?Q?" 와 "!Q!", 사이를 떼 줘야 한다.
	// "=?" 와 "?B?" 와 "!B!", 사이를 떼 줘야 한다. 
	S = S.replace("?B?", "!B!");
	// Markers of either case are rewritten to !B! and !Q!, so a Q payload that starts with '=' (as
	// in ?Q?=C3) cannot be mistaken for the "?=" end marker by later searches.
	S = S.replace("?b?", "!B!");
	S = S.replace("?Q?", "!Q!");
	S = S.replace("?q?", "!Q!");
	S = S.trim();
	int TG1 = S.indexOf("=?");
	int TG2 = S.indexOf("!Q!");
	// This runs only when the header starts with an encoded word that has a Q marker. TS is that
	// word's prefix up to and including !Q!, and every "?= " followed by the same prefix is
	// removed, which joins neighbouring Q words of the same charset. Example: "=?utf-8!Q!ab?=
	// =?utf-8!Q!cd?=" becomes "=?utf-8!Q!abcd?=". B words are not joined.
	if ( (TG1 == 0)&&(TG2 > TG1) ) {
		String TS = S.substring(TG1, TG2+3);
		S = S.replace("?= "+TS, "");
	}
	return S;
}
//-----------------------------------------------------------------------
public static String decodeHeaderString(String S0) {
	String S1 = "";
	int TG1 = -1;
	int TG2 = -1;
	String TS = null;
	TG1 = S0.indexOf("=?");
	TG2 = S0.indexOf("?=");
	// Rewriting runs only when an encoded-word start comes before an end. Otherwise the header is
	// left as given and the loop below does not run.
	if ( (TG1 < 0)||(TG2 <= TG1) ) {
		// 변경없음
	} else {
		// S0 보정 실행
		S0 = mergeHeaderString(S0);
	}
	TG1 = S0.indexOf("=?");
	TG2 = S0.indexOf("?=");
	// Each pass copies the plain text before the next encoded word, cuts the word's inner part
	// into TS and continues with whatever follows its "?=".
	while ( (TG1 >= 0) && (TG2 > TG1) ) {
		S1 += S0.substring(0, TG1);
		TS = S0.substring(TG1+2, TG2);
		S0 = S0.substring(TG2+2);
		// TS is now "charset!B!payload" or "charset!Q!payload". The charset is the part before the
		// marker, and an empty one falls back to the default.
		TG1 = TS.indexOf("!B!");
		if (TG1 >= 0) {
			String DS = TS.substring(TG1+3);  // "=?" 와 "?B?" 와 "!B!" 의미 다음 부터
			TS = TS.substring(0, TG1);
			if (TS.length() > 0)
				DS = decodeString(DS, TS);
			else       // CharaterSet 이 없는 경우
				DS = decodeString(DS);
			S1 += DS;
		} else {
			// A word with neither marker is consumed but adds nothing to S1.
			TG1 = TS.indexOf("!Q!");
			if (TG1 >= 0) {
				String DS = TS.substring(TG1+3);  // "=?" 와 "?Q?" 와 "!Q!" 의미 다음 부터
				TS = TS.substring(0, TG1);
				if (TS.length() > 0)
					DS = FWebQP.decode(DS, TS);
				else // CharaterSet 이 없는 경우
					DS = FWebQP.decode(DS, null);
				S1 += DS;
			}
		}
		TG1 = S0.indexOf("=?");
		TG2 = S0.indexOf("?=");
	}
	// Any text after the last encoded word, or the whole input when none was found, is appended
	// unchanged.
	return S1 + S0;
}
//=======================================================================
// 파일 BASE64 ENCODE
//=======================================================================
public static void encodeStream(InputStream in, BufferedWriter OUT) throws IOException {
	// Each read of 72/4*3 = 54 bytes encodes to 72 characters per line. A short read mid-stream
	// gives a shorter padded line, which still decodes correctly because the decoders handle each
	// line on its own.
	byte[] Buf = new byte[72/4*3];
	int Leng = 0;
	while ((Leng=in.read(Buf)) > 0) {
		OUT.write(encode(Buf, Leng));
		OUT.newLine();
		OUT.flush();
	}
}
//-----------------------------------------------------------------------
public static void encodeStream(InputStream in, PrintStream OUT) throws IOException {
	byte[] Buf = new byte[72/4*3];
	int Leng = 0;
	while ((Leng=in.read(Buf)) > 0) {
		OUT.println(encode(Buf, Leng));
		OUT.flush();
	}
}
//-----------------------------------------------------------------------
public static void encodeStream(InputStream in, PrintStream OUT, BufferedWriter OUT1) throws IOException {
	// The same encoded line goes to both outputs, and each output is flushed after every line.
	byte[] Buf = new byte[72/4*3];
	int Leng = 0;
	char[] B6C;
	while ((Leng=in.read(Buf)) > 0) {
		B6C = encode(Buf, Leng);
		OUT.println(B6C);
		OUT.flush();
		OUT1.write(B6C);
		OUT1.newLine();
		OUT1.flush();
	}
}
//-----------------------------------------------------------------------
public static void encodeFile(String FileName, String SaveFileName) throws IOException {
	BufferedInputStream  IN  = null;
	BufferedWriter       OUT = null;
	try {
		// Backslashes in both paths are turned into forward slashes before the files are opened.
		IN  = new BufferedInputStream(new FileInputStream(FileName.replace("\\", "/")));
		OUT = new BufferedWriter(new FileWriter(SaveFileName.replace("\\", "/")));
		encodeStream(IN, OUT);
		OUT.flush();
	}
	finally {
		// Both files are closed in finally, so they are released even when encoding throws.
		if (IN != null)
			IN.close();
		if (OUT != null)
			OUT.close();
	}
}
//-----------------------------------------------------------------------
// 파일을 BASE64 로 변환하여 보낸다.
//-----------------------------------------------------------------------
public static void encodeFileToStream(String FileName, BufferedWriter OUT) throws IOException {
	BufferedInputStream  IN  = null;
	try {
		IN  = new BufferedInputStream(new FileInputStream(FileName.replace("\\", "/")));
		// The caller keeps ownership of OUT; only the input file is closed here.
		encodeStream(IN, OUT);
		OUT.flush();
	}
	finally {
		if (IN != null)
			IN.close();
	}
}
//-----------------------------------------------------------------------
// 파일을 BASE64 로 변환하여 보낸다.
//-----------------------------------------------------------------------
public static void encodeFileToStream(String FileName, PrintStream OUT) throws IOException {
	BufferedInputStream  IN  = null;
	try {
		IN  = new BufferedInputStream(new FileInputStream(FileName.replace("\\", "/")));
		encodeStream(IN, OUT);
		OUT.flush();
	}
	finally {
		if (IN != null)
			IN.close();
	}
}
//-----------------------------------------------------------------------
// 파일을 BASE64 로 변환하여 보낸다.
//-----------------------------------------------------------------------
public static void encodeFileToStream(String FileName, PrintStream OUT, BufferedWriter OUT1) throws IOException {
	BufferedInputStream  IN  = null;
	try {
		IN  = new BufferedInputStream(new FileInputStream(FileName.replace("\\", "/")));
		encodeStream(IN, OUT, OUT1);
		OUT.flush();
	}
	finally {
		if (IN != null)
			IN.close();
	}
}
//-----------------------------------------------------------------------
// BASE64 파일을 디코딩 저장한다.
//-----------------------------------------------------------------------
public static void decodeStream(BufferedReader IN, OutputStream OUT) throws IOException {
	String S = null;
	// Each line is decoded independently, so lines must end on complete four-character groups. An
	// empty line writes nothing.
	while ((S=IN.readLine()) != null) {
		OUT.write(decode(S));
		OUT.flush();
	}
}
//-----------------------------------------------------------------------
public static void decodeStringToStream(String S, OutputStream OUT) throws IOException {
	// The whole string is decoded as one block. Only trailing '=', CR and LF are ignored, so
	// interior line breaks stop decoding.
	OUT.write(decode(S));
	OUT.flush();
}
//-----------------------------------------------------------------------
// BASE64 파일을 디코딩 저장한다.
//-----------------------------------------------------------------------
public static void decodeFile(String FileName, String SaveFileName) throws IOException {
	BufferedReader       IN  = null;
	BufferedOutputStream OUT = null;
	try {
		// FileReader uses the default charset, which is enough for Base64's ASCII characters.
		IN  = new BufferedReader(new FileReader(FileName.replace("\\", "/")));
		OUT = new BufferedOutputStream(new FileOutputStream(SaveFileName.replace("\\", "/")));
		decodeStream(IN, OUT);
		OUT.flush();
	}
	finally {
		if (IN != null)
			IN.close();
		if (OUT != null)
			OUT.close();
	}
}
//-----------------------------------------------------------------------
// BASE64 파일을 디코딩 저장한다.
//-----------------------------------------------------------------------
public static String decodeStreamToFile(BufferedReader IN, String FileName) throws IOException {
	BufferedOutputStream OUT = null;
	String S = null;
	// The output file is created before any line is read, so it exists even when the input is
	// empty.
	OUT = new BufferedOutputStream(new FileOutputStream(FileName.replace("\\", "/")));
	try {
		while ((S=IN.readLine()) != null) {
			// Trimming matters here: a leading or trailing space is outside the alphabet and would
			// stop decode early.
			S = S.trim();
			// The first line starting with "--" ends the data. It is returned after finally closes
			// the file.
			if (S.startsWith("--"))
				return S;      // Return multipart boundary line
			OUT.write(decode(S));
			OUT.flush();
		}
	}
	finally {
		if (OUT != null)
			OUT.close();
	}
	// At end of input S is null, so null tells the caller that no boundary line was seen.
	return S;
}
//-----------------------------------------------------------------------
public static String getLicense() {
	String Tag = "";
	Tag += "****************************************************************************************\r\n";
	Tag += "License of the FStyleWeb Java Library\r\n";
	Tag += "****************************************************************************************\r\n";
	Tag += "Source Name : FWebBase64.java\r\n";
	Tag += "Version : 1.0 (2009.08.05)\r\n";
	Tag += " \r\n";
	Tag += "Copyright (C) 2009 Vendor, Inc. All Rights Reserved.\r\n";
	Tag += "This code is designed by Vendor\r\n";
	Tag += "License information is http://vendor.example/fstyleweb/license.htm\r\n";
	Tag += " \r\n";
	Tag += "본 코드는 Vendor 에서 제작되었으며 모든 저작권은 Vendor 에 있습니다.\r\n";
	Tag += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
	Tag += "***************************************************************************************\r\n";
	return Tag;
}
//-----------------------------------------------------------------------
public static String getLicenseHTML() {
	String Tag = "";
	// Strips CR and turns each LF into <br> for display in a page.
	Tag = getLicense().replace("\r", "");
	Tag = Tag.replace("\n", "<br>");
	return Tag;
}
// ======================================================================
} // FWebBase64
