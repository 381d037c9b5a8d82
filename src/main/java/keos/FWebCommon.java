/*
 * Static helpers for a web layer: they pull values out of tag attribute text and URL query
 * strings, and rewrite those values. They encode file names into reversible "!xxx;" tokens and
 * probe the disk for whichever spelling exists. They format sizes, percents and durations, escape
 * text for HTML or %-form, build and split random-prefixed Base64 link codes, and compare paths.
 * Four routes compute a CRC-32 over a file. The only shared state is the random source and two CRC
 * tables that are filled on first use.
 */
package keos;

import cloud10.com.C10FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class FWebCommon {

	/**
	 * Shared by every random-code helper through Fmakerandomstring, so the ILink codes come from a
	 * cryptographic source.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	// 파일 앞부분에서 3바이트 UTF-8 한글 시퀀스가 발견되면 UTF-8 로 판단한다.
	public static boolean isUTF8(String orgfile)  {
		boolean isutf8 = false;
		// Backslashes become forward slashes so Windows-style paths resolve. A missing path or a
		// directory returns false without opening anything.
		File file = new File(orgfile.replace("\\", "/"));
		if (!file.isFile()) return isutf8;
		
		BufferedInputStream  fis = null;
		try {
			fis = new BufferedInputStream(new FileInputStream(file));
			byte[] buffer = new byte[8192];
			// Only one read of at most 8192 bytes is examined. An empty file gives -1, so the loop
			// is skipped and the result is false.
			int bytesRead = fis.read(buffer);
			
			// The answer rests on the first byte with the high bit set. It must be a three-byte
			// lead (1110xxxx) followed by two continuation bytes (10xxxxxx). EA B0 80 gives true;
			// a two-byte lead such as C3 A9 gives false; a sequence cut off at the end of the
			// buffer also gives false.
			for(int i=0;i<bytesRead;i++) {
				if ((buffer[i] & 0x80) == 0x80) {
					if ((buffer[i] & 0xf0) == 0xe0) {
						i++;
						if (i==bytesRead) break;
						if ((buffer[i] & 0xc0) != 0x80) break;
						i++;
						if (i==bytesRead) break;
						if ((buffer[i] & 0xc0) != 0x80) break;
						isutf8 = true;
						break;
					} else {
						break;	// 한글체크만 함.
					}
				} else {
					//한글이 아닌 경우에는 다음문자로 넘어감.
				}
			}
		} catch (IOException e) {
			isutf8 = false;
		} catch (Exception  e) {
			isutf8 = false;
		} finally {
			// Close errors are ignored so the result already computed is still returned.
			try { if (fis != null) fis.close(); } catch (Exception e) {}
		}
		
		return isutf8;		
	}
	
	//####################################################################################
	// <![CDATA[ ... ]]> 형식의 데이터가 넘어오면 이를 제거해주는 역할을 한다.
	//####################################################################################
	public static String FStringCDATAToString(String maybecdataconfirmstr) {
		// Trimming first lets leading whitespace precede the CDATA marker.
		String work = maybecdataconfirmstr.trim();
		if (work.startsWith("<![CDATA[")) {
			int endindx = work.indexOf("]]>");
			// 9 is the length of "<![CDATA[". If "]]>" is absent, indexOf gives -1 and everything
			// after the marker is kept. "  <![CDATA[ abc ]]>" gives "abc".
			if (endindx >= 9) {
				work = work.substring(9,endindx).trim();
			} else {
				work = work.substring(9).trim();
			}
		}
		return work;
	}	

	
	//####################################################################################
	// &#NUMBER; 형식의 데이터를 %uHEX 형식의 데이터로 변경한다.
	//####################################################################################
	public static String FStringUCDecToUCHex(String maybechangestring) {
		// Input without "&#" is returned untouched before any splitting.
		if (maybechangestring.indexOf("&#") < 0) return maybechangestring;
		String[] values = maybechangestring.split("&#");
		// split drops trailing empty strings, so "abc&#" yields one piece and is returned
		// unchanged.
		if (values == null || values.length == 1) return maybechangestring;
		int pos;
		String pre,next;
		// Each piece after the first with a ';' after index 0 is read as a decimal number up to the ';', so a
		// non-numeric piece throws NumberFormatException. The hex is upper case and unpadded:
		// "A&#44032;B" gives "A%uAC00B", and "&#65;" gives "%u41".
		for (int i=1; i < values.length;i++) {
			pos = values[i].indexOf(";");
			// A piece with no ';', or one starting with ';', is left as-is. Its "&#" was consumed
			// by split and is not restored, so "a&#b" comes out as "ab".
			if (pos > 0) {
				pre = values[i].substring(0,pos);
				next = values[i].substring(pos+1);
				pre = Integer.toString(Integer.parseInt(pre),16);
				values[i] = "%u" + pre.toUpperCase() + next;
			}
		}
		
		// The pieces are rejoined with no separator, because each converted piece already carries
		// its own "%u" prefix.
		StringBuffer buffer = new StringBuffer();
		for (int i=0; i < values.length;i++) {
			buffer.append(values[i]);
		}
		
		return buffer.toString();
	}
	//####################################################################################
	// 스트링속에서 특정값을 가져온다.
	//####################################################################################
	public static String FStringGetValue(String tagstring,String lookfor) {
		// Stays null when the key is absent, the value is empty, or the closing delimiter is never
		// found.
		String seldata = null;
		String tmpstr ="";
		String foundstr ,spaceorcot;
		
		//구분이 어디에 있는지를 찾는다. 
		foundstr = lookfor + "=";
		// The first occurrence wins, and it is a plain substring match, so looking for "id" also
		// matches inside "uid=".
		int pos = tagstring.indexOf(foundstr);
		if (pos >= 0) {
			tmpstr = tagstring.substring(0,pos);	// tagstring 은 필요가 없다.
			tmpstr = tagstring.substring(pos+foundstr.length());
			if (tmpstr.length() > 0) {
				// 빈공간이나 '이 같이 떨어질 수도 있다.
				spaceorcot = " ";
				// A value in double or single quotes is read up to the matching quote. An unquoted
				// value is read up to the next space. In `a="x y" b=z` the key a gives "x y", but
				// b gives null because no space follows z.
				if (tmpstr.charAt(0) == '"') {
					spaceorcot = "\"";
					tmpstr = tmpstr.substring(1);
				} else 
				if (tmpstr.charAt(0)== '\'') {
					spaceorcot = "'";
					tmpstr = tmpstr.substring(1);
				}
					
				pos  = tmpstr.indexOf(spaceorcot);
				if (pos >= 0) {
					tmpstr = tmpstr.substring(0,pos);
					seldata = tmpstr;
				}
			}
		}
		
		return seldata;
	} 
	

	//####################################################################################
	// 스트링속에서 특정값을 변경한다.
	//####################################################################################
	public static String FChangeStringValue(String tagstring,String lookfor,String newstr) {
		// Returned unchanged in the same cases where FStringGetValue would give null.
		String retstr = tagstring;
		String tmpstr="";
		String preftestr,spaceorcot,nextstr,foundstr ;
		
		// 구분이 어디에 있는지를 찾는다. 
		foundstr = lookfor + "=";
		int pos = tagstring.indexOf(foundstr);
		
		if (pos >= 0) {
			// Everything before the key is kept so the rebuilt string starts exactly as before.
			preftestr = tagstring.substring(0,pos);	
			tmpstr = tagstring.substring(pos+foundstr.length());
			
			if (tmpstr.length() > 0) {
				spaceorcot = " ";		// 빈공간이나 '이 같이 떨어질 수도 있다.
				if (tmpstr.charAt(0) == '"') {
					spaceorcot = "\"";
					tmpstr = tmpstr.substring(1);
				} else 
				if (tmpstr.charAt(0)== '\'') {
					spaceorcot = "'";
					tmpstr = tmpstr.substring(1);
				}
					
				pos  = tmpstr.indexOf(spaceorcot);
				if (pos  >= 0) {
					nextstr = tmpstr.substring(pos+1);					
					// For quoted values, spaceorcot.trim() restores the opening quote. For
					// unquoted ones it trims to "" and the space delimiter is put back after the
					// new value. `a="x" b=z ` changed on a gives `a="q" b=z `, and `b=z c` changed
					// on b gives `b=q c`. newstr is inserted as given.
					retstr = preftestr + foundstr + spaceorcot.trim() + newstr + spaceorcot + nextstr;
				}
			}	
		}
		
		return retstr;
	}
		
	//####################################################################################
	// 보기좋은 형태로 숫자를 환산한다.
	//####################################################################################	
	public static double FPercent(long a,long b){		
		// Casting a to double before dividing avoids integer division: (1,3) gives 33.33... A zero
		// b follows IEEE rules and gives Infinity or NaN.
		return ((double) a/b) * 100;		
	}
	
	public static String FPercentStr(long a,long b) { 
		return FPercentStr(FPercent(a,b));
	}
	
	public static String FPercentStr(long a,long b,String fmtstr) { 
		return FPercentStr(FPercent(a,b),fmtstr);
	}
	
	public static String FPercentStr(double per){
		// "#.#" keeps at most one decimal and drops a trailing zero: 33.333 gives "33.3" and 50.0
		// gives "50".
		return FPercentStr(per,"#.#");		
	}
	
	public static String FPercentStr(double per,String fmtstr){
		// DecimalFormat uses the default locale's symbols and HALF_EVEN rounding.
		DecimalFormat formatter = new DecimalFormat(fmtstr);
		return formatter.format(per);
	}
	
	public static String FFileSizeToStr(String filesize) {
		// Long.parseLong throws NumberFormatException on non-numeric or empty text.
		return FFileSizeToStr(Long.parseLong(filesize),"");
	}
	
	public static String FFileSizeToStr(long filesize) {
		return FFileSizeToStr(filesize,"");
	}
	
	/**
	 * 파일 크기를 B, KB, MB, GB, TB 단위의 문자열로 변환한다.
	 * 
	 * @param filesize 파일사이즈
	 * @param kbtotxt 숫자와 단위 사이에 붙일 텍스트
	 * @return
	 */
	public static String FFileSizeToStr(long filesize,String kbtotxt) {
		String retstr = "";

		// 마이너스 부호 처리
		boolean isMinus;
		// The sign is removed here and re-added at the end, so thresholds compare magnitudes and
		// -2048 formats as "-2KB".
		isMinus = false;
		if (filesize < 0) {
			filesize = -filesize;
			isMinus = true;
		}
		
		// Each level divides by 1024 and moves up one unit while the value is still at least 1024.
		// 5,368,709,120 bytes is 5.0 GB and prints "5GB"; kbtotxt goes between number and unit, so
		// " " gives "5 GB".
		if (filesize >= 1024) {
			double dval = filesize / 1024.0;
			if (dval >= 1024) {
				dval = dval / 1024.0;
				if (dval >= 1024) {
					dval = dval / 1024.0;
					if (dval >= 1024) {
						dval = dval / 1024.0;
						DecimalFormat formatter = new DecimalFormat("#,###.#");
						retstr = formatter.format(dval) + kbtotxt + "TB";
					} else {
						// GB values of 100 or more drop the decimal, so 150.7 GB shows as "151GB".
						if(dval >= 100) {
							DecimalFormat formatter = new DecimalFormat("#,###");
							retstr = formatter.format(dval) + kbtotxt + "GB";
						} else {
							DecimalFormat formatter = new DecimalFormat("#,###.#");
							retstr = formatter.format(dval) + kbtotxt + "GB";
						}
					}
				} else {
					DecimalFormat formatter = new DecimalFormat("#,###.#");
					retstr = formatter.format(dval) + kbtotxt + "MB";
				}
			} else {
				DecimalFormat formatter = new DecimalFormat("#,###.#");
				// KB values are rounded to one decimal: 1075 bytes is 1.0498KB and shows as
				// "1KB".
				retstr = formatter.format(dval) + kbtotxt + "KB";
			}
		} else {
			// Values under 1024 print as a grouped whole number of bytes, e.g. 512 gives "512B".
			DecimalFormat formatter = new DecimalFormat("#,###");
			retstr = formatter.format(filesize) + kbtotxt + "B";
		}
		
		if (isMinus) retstr = "-" + retstr;
		return retstr;
	}
	
	public static String FTimeSecToString(long timesec,String hourstr,String minstr,String secstr) {		
		String resultstr="";		
		long	time= timesec;
		long	mintime,sectime,hourtime;
		// Minutes and seconds come from the total first, then hours from the minutes; hours are
		// not wrapped at 24. 3725 gives hour 1, minute 2, second 5, which with ":", ":", "" prints
		// "01:02:05".
		mintime = time / 60;
		sectime = time % 60;
		hourtime = mintime / 60;
		mintime = mintime % 60;
		
		
		// Padding only brings a field up to two digits, so 100 or more hours print in full.
		if (hourtime < 10) resultstr = resultstr + "0";
		resultstr = resultstr + Integer.toString((int) hourtime, 10) + hourstr;
		
		if (mintime < 10) resultstr = resultstr + "0";
		resultstr = resultstr + Integer.toString((int) mintime, 10) + minstr;
		
		if (sectime < 10) resultstr = resultstr + "0";
		resultstr = resultstr + Integer.toString((int) sectime, 10) + secstr;
		
		return resultstr;		
	}
	

	public static String FTimeSecToString(String timesec,String hourstr,String minstr,String secstr) {
		String tmp = timesec;
		// An empty string counts as zero seconds; other text must parse as a long.
		if (tmp.equals("")) tmp = "0";
		return FTimeSecToString(Long.parseLong(tmp),hourstr,minstr,secstr);		
	}	
	
	
	//[!PF-시작!] 데이터이하 [!PF-끝!]데이터를 제거할 필요가 있는경우가 존재함 
	public static String FRemovePFTag(String retval) {
		String tmpstr = retval;
		// Each pass removes from "[!PF-" through the first "!]" inclusive, then searches again on
		// the shortened text. "ab[!PF-x!]cd" becomes "abcd".
		int pos = tmpstr.indexOf("[!PF-");
		int endpos = tmpstr.indexOf("!]");		
		// The loop stops when the marker sits at index 0, is absent, or when the first "!]" comes
		// before it.
		while(pos > 0 && pos < endpos) {
			tmpstr = tmpstr.substring(0,pos) + tmpstr.substring(endpos+2);;
			pos = tmpstr.indexOf("[!PF-");
			endpos = tmpstr.indexOf("!]");
		}		
		return tmpstr;
	}
	
	public static String FStringGetURLValue(String full_url,String key) {
		String url=full_url;
		String val = "";
		
		// lastIndexOf makes the last occurrence win. The match is a substring, so key "id" also
		// hits "xid=".
		int pos= url.lastIndexOf(key+"=");
		
		if (pos >= 0) {
			url = url.substring(pos + key.length() + 1);
			
			if (url == null) return val;
			if (url.length() == 0) return val;
			
			int endpos = 0;
			
			// For a quoted value, endpos is the closing quote's index in the remainder plus 2, so
			// both quotes stay in the result: `k="a b"&x=1` gives `"a b"`. Without a closing
			// quote, endpos is -1 and the whole remainder is returned.
			if (url.charAt(0)=='"') {				
				// "를 포함하는 형태로 적용되어 있는 경우도 찾을 수 있어야 한다.
				endpos = url.substring(1).indexOf("\"");
				if (endpos >= 0) endpos = endpos + 2;
			} else {
				// An unquoted value runs to the next '&', or to the end when there is none.
				endpos = url.indexOf("&");
			}
			
			if (endpos >= 0) {
				url = url.substring(0,endpos);
			}

			val = url;
		
		}
		
		return val;
	}
	
	//####################################################################################
	// "?" 이후의 URL get 처리에서 사용한 내용을 제거한다.
	//####################################################################################	
	public static String FStringGetPageUrl(String full_url) {
		int pagepos		= full_url.indexOf("?");
		String purl = full_url;

		// A '?' at index 0 is not treated as a query start, so "?a=1" is returned unchanged.
		if (pagepos > 0)  {
			purl = purl.substring(0,pagepos);
		}
		return purl;	
	}
	
	//####################################################################################
	// URL정보가 넘어온 곳에서 값을 바꾼다.
	// node=1234&page=1234 +> node=4567 then node=4567&page=1234
	//####################################################################################
	public static String FStringChangeURLValue(String full_url,String key,String val) {
		int	pagepos;
		String url;
		String turl;
		String burl = full_url;
		url = burl;
  
		pagepos	= url.indexOf("?");
		if (pagepos > 0) {
			turl = url.substring(pagepos+1);
			burl = burl.substring(0,pagepos);
			boolean make = false;
			// split drops trailing empty pairs, so "p?x=1&" is rebuilt as "p?x=1", and "p?"
			// becomes "p?&key=val".
			String[] keyval = turl.split("&");
			for(int i=0; i < keyval.length; i++) {
				// Matching at index 0 keeps "xnode=" from counting as "node=". Every pair with the
				// key is replaced, including duplicates.
				if (keyval[i].indexOf(key+"=") == 0) {
					keyval[i] = key +"=" +val;
					make = true;
				} 
			} 
			for(int i=0; i < keyval.length; i++) {
				if (i == 0) {
					burl = burl + "?" + keyval[i];
				} else{
					burl = burl + "&" + keyval[i];
				}
			}
			// When no pair matched, the key is appended as a new pair. val is not URL-encoded
			// anywhere here.
			if (make == false) {
				burl = burl +  "&" + key +"=" +val;
			}
			url = burl.toString();
		} else {
			// Also taken when '?' is at index 0, which then produces a second '?'.
			url += "?" + key + "=" + val; // url만 존재하는 경우
		} 
		
		return url;
	}
	

	
	//####################################################################################
	// 현재의 url에서 도메인만 걸어 내온다.
	//####################################################################################
	public static String FStringGetDomainName(String full_url) {
		String url;
		String url_val;
		
		int pagepos		= full_url.indexOf("?");
		int slashpos	= 0;
		int httppos		= 0;
		
		// The whole URL is lowercased, so the host comes back in lower case.
		url = full_url.toLowerCase();
		
		if (pagepos > 0) {	//get값이 있으면 이것은 제외한다.
			 url = url.substring(0,pagepos);
		}
		
		url = url.replace("://",":??");	// url 형태에서 제대로 찾도록 한다  
		
		slashpos = url.indexOf("/");	//처음 슬래쉬가 발견되는 위치
		if (slashpos > 0) {				// 슬래쉬가 존재하는 경우만 처리한다.
			url_val = url.substring(0,slashpos);
		} else {
			url_val = url;
		}
		
		url_val = url_val.replace(":??","://");	// url 형태로 만들어준다.
		
		// 프로토콜 부분을 제거한다.
		httppos = url_val.lastIndexOf("/");
		// Text with no protocol has no remaining slash past index 0, so it is returned as it
		// stands.
		if (httppos > 0) {
			url_val = url_val.substring(httppos + 1);
		}
		
		return url_val;
	}
	
    //####################################################################################
	// 도메인명에서 ID 만을 얻어내 오는 처리
	//####################################################################################
	public static String FStringGetDomainNameID(String full_url,String domain) {
		String url ="";
		url = FStringGetDomainName(full_url);
		url = url.toLowerCase();
		domain = domain.toLowerCase();
		int pos = url.indexOf("." + domain);		
		if (pos > 0) url = url.substring(0,pos);
		return url;
	}
	
	//####################################################################################
	// text로 넘어온 데이터에서 filepath 부분만 얻어온다.
	//#################################################################################### 
	public static String FStringGetFilePath(String full_file_name) {
		String full = full_file_name;

		// '?'이 들어간 값은 대부분 get 방식의 파라미터를 담고 있다.
		int sp = full.lastIndexOf("?");
		if (sp > 0) {
			full = full.substring(0,sp);  
		}  

		// "/"를 이용하여 해당 폴더를 분리.
		sp = full.lastIndexOf("/");
		if (sp > 0) {
			full = full.substring(0,sp); 
		} else {
			sp = full.lastIndexOf("\\");
			if (sp > 0) {
				full = full.substring(0,sp);
			}
		} 
		return full;
	}

	//####################################################################################
	// text로 넘어온 데이터에서 file name 부분만 얻어온다.
	//####################################################################################
	public static String FStringGetFileName(String full_file_name) {
		String full = full_file_name;

		// '?'이 들어간 값은 대부분 get 방식의 파라미터를 담고 있다.
		int sp = full.lastIndexOf("?"); 
		if (sp > 0) {
			full = full.substring(0,sp);
		}
  
  
		// "\"를 이용하여 해당 폴더를 분리.
		sp = full.lastIndexOf("\\");
		full = full.substring(sp+1);
  
		// "/"를 이용하여 해당 폴더를 분리.
		sp = full.lastIndexOf("/");
		full = full.substring(sp+1);
		return full;
	}
	//####################################################################################
	// text로 넘어온 데이터에서 file Ext 부분만 얻어온다.
	//#################################################################################### 	
	public static String FStringGetFileExt(String full_file_name) {
		String full = full_file_name;
  
		//현재는 '？'을 파라미터 값을 갖고 있는경우에 대한것은 생각하지 않는다.
		int sp = full.lastIndexOf(".");
		full = full.substring(sp+1);	// 확장자명을 가져온다.
		
		return full;
	}

	//####################################################################################
	// 파일명에서 확장자를 제외할 것이 있으면 사용한다.
	//#################################################################################### 	
	public static String FStringGetFileNameNoExt(String full_file_name) {
		// A name with no dot gives substring(0,-1), which throws StringIndexOutOfBoundsException.
		int sp = full_file_name.lastIndexOf(".");
		return full_file_name.substring(0,sp);
	}
	
	public static String Fmakerandomstring(int limit,int first,int rcnt) {
		String val = "";
		char tmp;
		for (int i=0; i < rcnt; i++) {
			// nextDouble is in [0,1), so the scaled value truncates to 0..limit-1 and is then
			// offset from the first character code. The wrappers use '0' with 10, 'A' with 26 and
			// 'a' with 26. A count of zero or less gives "".
			tmp = (char) ( (int) (RANDOM.nextDouble()*limit) + first);
			val = val + tmp;
		}
		return val;
	}

	public static String FmakerandomNumberString(int rcnt) {
		return Fmakerandomstring(10,48,rcnt);
	}
	
	public static String FmakerandomUpperString(int rcnt) {
		return Fmakerandomstring(26,65,rcnt);
	}
	
	public static String FmakerandomLowerString(int rcnt) {
		return Fmakerandomstring(26,97,rcnt);
	}	
	
	//#################################################################################### 
	// c와 입력된값을 혼합하고 한번더 인코딩 한다. 
	// ILINK 처리에서 필요하다.
	//####################################################################################
	public static String FmakeILinkAddrCode(String val , String c) {
		// val is Base64-encoded, then the fixed prefix and c are put in front and the whole is
		// encoded again. FdecodeILinkAddrCode splits this form at fixed offsets, so it only
		// round-trips when c is 16 characters.
		return FWebBase64.encodeString("FswebILink" + c + FWebBase64.encodeString(val));
	}
	
	//#################################################################################### 
	// c와 입력된값을 혼합하고 한번더 인코딩 한다. (자동으로 16자리 값을 넣어줌)
	// ILINK 처리에서 필요하다.
	//####################################################################################	
	public static String FmakeILinkAddrCode(String val, String[] cval) {
		//str16값을 만들어야 한다.
		cval[0] = FmakerandomUpperString(4) + FmakerandomNumberString(4) + FmakerandomLowerString(4) + FmakerandomNumberString(4); 
		return FmakeILinkAddrCode(val, cval[0]);
	}
	
	//#################################################################################### 
	// ILINK 처리로 사용하는데 길이를 줄여야 하는 요구사항이 있는경우 적용한다.
	//####################################################################################
	public static String FmakeILinkAddrCode2(String val , String c) {
		// A 16-character c takes the long form. Anything else uses the "!" form, which the decoder
		// reads as a 6-character code.
		if (c.length() == 16) {
			return FmakeILinkAddrCode(val, c);
		} else {
			return FWebBase64.encodeString("!" + c + FWebBase64.encodeString(val));
		}
	}
	
	//#################################################################################### 
	// c와 입력된값을 혼합하고 한번더 인코딩 한다. (자동으로 6자리 값을 넣어줌) 짧게만들어준다.
	// ILINK 처리에서 필요하다.
	//####################################################################################	
	public static String FmakeILinkAddrCode2(String val, String[] cval) {
		//str6값을 만들어야 한다.
		cval[0] = FmakerandomUpperString(3) + FmakerandomNumberString(3);
		return FmakeILinkAddrCode2(val, cval[0]);
	}	
	
	//#################################################################################### 
	// 다시 value가 넘어오면 이를 분리한다.
	//####################################################################################
	public static String[] FdecodeILinkAddrCode(String val) {
		// The outer layer is decoded, and the prefix decides the layout. ret[0] holds the code and
		// ret[1] the decoded original value; an unknown prefix gives null.
		val =  FWebBase64.decodeString(val);		
		if (val.startsWith("FswebILink")) {
			String[] ret = new String[2];
			ret[0] = val.substring(10,26);
			ret[1] = FWebBase64.decodeString(val.substring(26));
			return ret;
		} else 
		if (val.startsWith("!")) {
			String[] ret = new String[2];
			ret[0] = val.substring(1,7);
			ret[1] = FWebBase64.decodeString(val.substring(7));
			return ret;
		} else {
			return null;
		}		
	}	
	
	
	//####################################################################################
	// Text 파일을 Html 파일로 변경한다. (JSP파일에 쓰기)
	// 첫예에유로는 넘어갈수 없는 형식의 파일을 넘기고자 할때 사용
	//####################################################################################	
	public static String FStringTextToHTML(String charstr) {
		// '&' is replaced first so the ampersands produced by the later replacements are not
		// escaped twice. "a<b" gives "a&lt;b".
		return charstr.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace(" ","&nbsp;").replace("\"","&quot;").replace("\'","&#39;");
	}
	
	public static String FStringHTMLToText(String htmlstr) {
		// "&amp;" is decoded last so "&amp;lt;" becomes the literal "&lt;" rather than "<".
		return htmlstr.replace("&lt;", "<").replace("&gt;", ">").replace("&nbsp;", " ").replace("&quot;","\"").replace("&apos;","'").replace("&#39;", "\'").replace("&amp;", "&");
	}	
	
	//####################################################################################
	// Text 컨텐츠를  변환한다.
	//####################################################################################	
	public static String FStringTextToContent(String text) {
		// A null input gives "" here and in FStringContentToText.
		if (text == null) return "";
		// &, cr, lf 등을 변경해줘야 한다. 
		return text.replace("&","_!?!_").replace("\r\n","_!rn!_").replace("\r","_!r!_").replace("\n","_!n!_").replace("|","_!!!_");
	}
	
	public static String FStringContentToText(String content) {
		if (content == null) return "";	
		// &, cr, lf 등을 변경해줘야 한다. 
		return content.replace("_!?!_","&").replace("_!rn!_","\r\n").replace("_!r!_","\r").replace("_!n!_","\n").replace("_!!!_","|");
	}	
	
	//####################################################################################
	// 파일명으로 사용할 문자열을  추출한다.
	//####################################################################################		
	public static String FgetFileNameToStringEx(String file) {
		// The characters | < > : ? * " each become '_'. This cannot be reversed, unlike
		// FgetFileNameToString.
		return file.replace("|", "_").replace("<", "_").replace(">", "_").replace(":", "_").replace("?", "_").replace("*", "_").replace("\"","_");
	}
	
	//####################################################################################
	// 파일명으로 변경한다. 앞의 드라이브 문자(C:\ 등)는 그대로 둔다.
	//####################################################################################		
	public static String FgetFileNameToString(String file,boolean isUrl) {
		String fullfilestr = file;
		String drivestr = "";
		// A leading "C:\" or "C:/" keeps its two-character drive part aside so that colon is not
		// encoded. Slashes are never encoded, so folders survive. "C:\a:b?.txt" gives
		// "C:\a!col;b!qst;.txt".
		if (file.length() > 2) {
			if (file.charAt(1)==':') {
				if (file.charAt(2) == '\\' || file.charAt(2) == '/') {
					drivestr = file.substring(0,2);
					file = file.substring(2);
				}
			}
		}
		fullfilestr = file.replace("|", "!orm;").replace("<", "!lar;").replace(">", "!sml;").replace(":", "!col;").replace("?", "!qst;").replace("*", "!ast;").replace("\"","!dcot;");
		
		if (isUrl) {
		} else {
			// Only in non-URL mode are & # % + and ' turned into tokens as well.
			fullfilestr = fullfilestr.replace("&", "!and;").replace("#", "!shp;").replace("%", "!per;").replace("+", "!plus;").replace("'","!cot;");
		}
		
		return drivestr + fullfilestr;
	}
	
	public static String FgetFileNameToString(String file) {
		return FgetFileNameToString(file,false);
	}
	
	/**
	 * 원본 파일이 없으면 변환된 파일명으로 존재하는지 확인하여, 존재하는 파일명을 반환한다.
	 * @param filename
	 * @return
	 */
	public static String FgetFileNameToStringWithChk(String filename) {
		// Tries the name as given, then the URL-mode encoding, then the full encoding. It returns
		// the first that exists, or the original name when none does.
		File f = new File(filename.replace("\\", "/"));
		if (!f.exists()) {
			String tmpstr = FgetFileNameToString(filename,true);
			File tmpf = new File(tmpstr.replace("\\", "/"));
			if (!tmpf.exists()) {
				tmpstr = FgetFileNameToString(filename);
				tmpf = new File(tmpstr.replace("\\", "/"));
			}
			if (tmpf.exists()) {
				filename = tmpstr;	
			} else {
				// 위에서 아무것도 없으면 기존것에서 변경하지 않는다.
			}	
		} else {
			// 원본이 존재하는 경우이므로 그대로 사용한다.	
		}
		return filename;
	}
	
	//####################################################################################
	// 변경된 file name 을 원래 파일명으로 변경한다.
	// FgetStringToFileName(값, true) : 드라이브에 대한 요소는 이값을 제거해서는 않된다.
	//####################################################################################	
	public static String FgetStringToFileName(String s,boolean isUrl) {
		String fullstr = s;
		// The & # % + ' tokens are always decoded. Non-URL mode also decodes the | < > : ? * "
		// tokens: "a!and;b!col;c" gives "a&b!col;c" with isUrl true and "a&b:c" with false.
		fullstr = fullstr.replace("!and;","&").replace("!shp;", "#").replace("!per;", "%").replace("!plus;", "+").replace("!cot;", "'");

		if (isUrl) {
		} else {
			fullstr = fullstr.replace("!orm;", "|").replace("!lar;", "<").replace("!sml;", ">").replace("!col;", ":");
			fullstr = fullstr.replace("!qst;", "?").replace("!ast;", "*").replace("!dcot;", "\"");
		}
		return fullstr;
	}
	
	//####################################################################################
	// 변경된 file name 을 원래 파일명으로 변경한다.
	//####################################################################################
	public static String FgetStringToFileName(String s) {
		return FgetStringToFileName(s,false);
	}
	
	//####################################################################################
	// file string을 html 형태로 보여주기 위해 사용하는 함수
	//####################################################################################	
	public static String FgetFileNameToHTML(String file) {
		// Tokens are decoded first so the HTML shows the real characters, escaped for markup.
		return FStringTextToHTML(FgetStringToFileName(file));
	}
	
	//####################################################################################
	// 어떤 파일명이든 해당 값에 적합한 String 형태를 얻어내 온다.
	//####################################################################################
	public static String FgetMatchedFilePathName(String filename) { 
			// Each later attempt builds on fn from the step before, so the third and fourth
			// attempts encode the decoded name rather than the original.
			File f = new File(filename.replace("\\", "/"));
			if (f.exists())  return filename;
			
			String fn = FgetStringToFileName(filename,true);
			f = new File(fn.replace("\\", "/"));
			if (f.exists())  return fn;
			
			fn = FgetFileNameToString(fn,true);
			f = new File(fn.replace("\\", "/"));
			if (f.exists())  return fn;
			
			fn = FgetFileNameToString(fn,false);
			f = new File(fn.replace("\\", "/"));
			if (f.exists())  return fn;
			
			// Null means none of the four spellings exists on disk.
			return null;
	}
	
	
	
	public static String[] FgetMatchedFilePathName(String path,String filename) {
			// 형태를 string 으로 변경
			File f = new File(path.replace("\\", "/")+ "/" +filename.replace("\\", "/"));
			if (f.exists()) {
				String[] filedir = new String[2];
				filedir[0] = path;
				filedir[1] = filename;	
				return filedir;
			}
			
			// 이중으로 key string 을 적용해본후에 존재하는지? .... 
			f = new File(FgetStringToFileName(path).replace("\\", "/")+ "/" +filename.replace("\\", "/"));
			if (f.exists()) {
				String[] filedir = new String[2];
				filedir[0] = FgetStringToFileName(path);
				filedir[1] = filename;	
				return filedir;
			}
					
			f = new File(path.replace("\\", "/")+ "/" +FgetStringToFileName(filename).replace("\\", "/"));
			if (f.exists()) {
				String[] filedir = new String[2];
				filedir[0] = path;
				filedir[1] = FgetStringToFileName(filename);	
				return filedir;
			}
			
			f = new File(FgetStringToFileName(path).replace("\\", "/")+ "/" +FgetStringToFileName(filename).replace("\\", "/"));
			if (f.exists()) {
				String[] filedir = new String[2];
				filedir[0] = FgetStringToFileName(path);
				filedir[1] = FgetStringToFileName(filename);	
				return filedir;
			}			
			
			// 형태를 변경시켜본다.. (window에서 값 | : 등을 변경시킴.)
			f = new File(FgetFileNameToString(path,true).replace("\\", "/")+ "/" +filename.replace("\\", "/"));
			if (f.exists()) {
				String[] filedir = new String[2];
				filedir[0] = FgetFileNameToString(path,true);
				filedir[1] = filename;	
				return filedir;
			}
			
			f = new File(path.replace("\\", "/")+ "/" +FgetFileNameToString(filename,true).replace("\\", "/"));
			if (f.exists()) {
				String[] filedir = new String[2];
				filedir[0] = path;
				filedir[1] = FgetFileNameToString(filename,true);	
				return filedir;
			}
			
			f = new File(FgetFileNameToString(path,true).replace("\\", "/")+ "/" +FgetFileNameToString(filename,true).replace("\\", "/"));
			if (f.exists()) {
				String[] filedir = new String[2];
				filedir[0] = FgetFileNameToString(path,true);
				filedir[1] = FgetFileNameToString(filename,true);	
				return filedir;
			}

			f = new File(FgetFileNameToString(path,false).replace("\\", "/")+ "/" +filename.replace("\\", "/"));
			if (f.exists()) {
				String[] filedir = new String[2];
				filedir[0] = FgetFileNameToString(path,false);
				filedir[1] = filename;	
				return filedir;
			}
			
			f = new File(path.replace("\\", "/")+ "/" +FgetFileNameToString(filename,false).replace("\\", "/"));
			if (f.exists()) {
				String[] filedir = new String[2];
				filedir[0] = path;
				filedir[1] = FgetFileNameToString(filename,false);	
				return filedir;
			}
			
			f = new File(FgetFileNameToString(path,false).replace("\\", "/")+ "/" +FgetFileNameToString(filename,false).replace("\\", "/"));
			if (f.exists()) {
				String[] filedir = new String[2];
				filedir[0] = FgetFileNameToString(path,false);
				filedir[1] = FgetFileNameToString(filename,false);	
				return filedir;
			}
									
			// Null when none of the ten combinations exists.
			return null;
	}	
	
	//####################################################################################
	// escape, unescape 정의
	// 영문자와 숫자 이외의 문자는 %XX 또는 %uXXXX 형식으로 변환한다.
	//####################################################################################
	public static String escape(String s) {
		// Letters and digits of any script pass through unchanged, since the Character tests are
		// Unicode-aware. Other chars under 256 become %XX in lower-case hex, e.g. ' ' to %20 and
		// '\n' to %0a. Higher chars become %u plus four hex digits, e.g. U+AC00 to %uac00.
		StringBuffer sbuf = new StringBuffer();
		// Six times the length covers the worst case, where every char becomes a six-character
		// %uXXXX.
		sbuf.ensureCapacity(s.length()*6);  // 넉넉잡아 6배로 사용한다.
		int	len = s.length();
		int i;
		char c;
		for(i=0;i<len;i++) {
			c = s.charAt(i);
			if ( Character.isDigit(c) || 
				 Character.isLowerCase(c) || 
				 Character.isUpperCase(c)  ) {
				sbuf.append(c);
			} else {
				if (((int)c) < 256) {
					sbuf.append("%");
					// Codes under 16 get a leading zero so %XX always has two hex digits.
					if (((int)c) < 16) sbuf.append("0");
					sbuf.append(Integer.toString(((int)c),16));
				} else {
					// uni code 표현에 대한 부분을 의미함
					sbuf.append("%u");
					// One zero pads codes under 0x1000 to four hex digits. Surrogate pairs are
					// escaped as two separate %uXXXX units.
					if (((int)c) < 0x1000) sbuf.append("0");
					sbuf.append(Integer.toString(((int)c),16));
				}
			}
		}		
		return sbuf.toString();		
	}

	public static String unescape(String s) {
		StringBuffer sbuf = new StringBuffer();
		sbuf.ensureCapacity(s.length());		
		int	len = s.length();
		int	unidx,pos;
		pos = 0; 
		while ( pos < len ) {
			// Text before the next '%' is copied as-is. At a '%', a following 'u' means four hex
			// digits and anything else means two. "%41%u0042c" gives "ABc".
			unidx = s.indexOf("%",pos);
			if (unidx == pos) {
				// A '%' at the end, or one followed by too few or non-hex characters, throws
				// StringIndexOutOfBoundsException or NumberFormatException.
				if (s.charAt(unidx+1) == 'u') {
					sbuf.append((char)Integer.parseInt(s.substring(unidx+2,unidx+6),16));
					pos = unidx + 6;
				} else {
					sbuf.append((char)Integer.parseInt(s.substring(unidx+1,unidx+3),16));
					pos = unidx + 3;
				}				
			} else if (unidx == -1) {
				sbuf.append(s.substring(pos));
				pos = len;
			} else {
				sbuf.append(s.substring(pos,unidx));
				pos = unidx;
			}
		}

		return sbuf.toString();
	}

	//####################################################################################
	// 전화번호만 존재하는 값을 반환한다.
	//####################################################################################
	public static String FgetStringTelNumber(String value) {
		int i;
		String retval = "";
		for (i=0;i < value.length();i++) {
			// Only ASCII digits are kept, so "(02) 555-0100" gives "025550100".
			if (value.charAt(i)>='0' && value.charAt(i)<='9') {
				retval = retval + value.substring(i,i+1);
			}
		}
		return retval;		
	}	
	
	//#################################################################################### 
	// 경로와 관련된 문자열은 모두 동일하게 처리해버린다.
	//####################################################################################	
	
	public static String FgetSystemProperty(String name) {
		// Null when the property is not set.
		String ret = java.lang.System.getProperty(name);
		return ret;
	}
	
	public static boolean FisSamePath(String path1,String path2) {
		// Separators are unified and case is ignored, then one leading and one trailing slash are
		// stripped before a second comparison. "/A/b/" equals "a\b", but "//a" does not equal "a"
		// because only one slash is removed.
		path1 =path1.replace("\\", "/").toLowerCase();
		path2 =path2.replace("\\", "/").toLowerCase();
		
		if (path1.equals(path2)) return true;
		// 앞과 뒤에 삭제요소가 발생하는 경우 처리 
		
		if (path1.length() > 1) {
			if (path1.charAt(0)== '/') {
				path1 = path1.substring(1);
			}
		}
		if (path1.length() > 1) {
			if (path1.charAt(path1.length()-1)== '/') {
				path1 = path1.substring(0,path1.length()-1);
			}
		}
		if (path2.length() > 1) {
			if (path2.charAt(0)== '/') {
				path2 = path2.substring(1);
			}
		}
		if (path2.length() > 1) {
			if (path2.charAt(path2.length()-1)== '/') {
				path2 = path2.substring(0,path2.length()-1);
			}
		}		
		
		if (path1.equals(path2)) return true;
		
		return false;
	}
	
	public static boolean FisInPath(String path,String child) {
		path  =path.replace("\\", "/").toLowerCase();
		child =child.replace("\\", "/").toLowerCase();
		
		// 앞과 뒤에 삭제요소가 발생하는 경우 처리 
		if (path.length() > 1) {
			if (path.charAt(0)== '/') {
				path = path.substring(1);
			}
		}
		if (path.length() > 1) {
			if (path.charAt(path.length()-1)== '/') {
				path = path.substring(0,path.length()-1);
			}
		}
		
		if (child.length() > 1) {
			if (child.charAt(0)== '/') {
				child = child.substring(1);
			}
		}
		if (child.length() > 1) {
			if (child.charAt(child.length()-1)== '/') {
				child = child.substring(0,child.length()-1);
			}
		}
		
		// Wrapping both in slashes makes the prefix test match whole segments: "a/b" contains
		// "a/b/c" and "a/b" itself, but not "a/bc".
		path = "/" + path + "/";
		child = "/" + child + "/";
		
		if (child.indexOf(path) == 0) return true;
		
		return false;	
	}
	//####################################################################################
	
	// 부서 경로와 폴더 경로를 서로 변환한다.
	public static String deptTodir(String testdept) {
		String ret = "";
		// The first two segments are joined as they are. Each later segment is preceded by a
		// "3.관련부서" folder: "A/B/C/D" gives "A/B/3.관련부서/C/3.관련부서/D".
		String[] retval = testdept.split("/");
		if (retval != null) {
			for(int i=0;i < retval.length;i++) {
				if (i == 0) {
					ret =  retval[i];
				} else if( i == 1) {
					ret = ret + "/" + retval[i];
				} else {
					ret = ret + "/3.관련부서/" + retval[i];	// 세번째 요소부터 적용한다.
				}
			}
		} else {
			ret = testdept;
		}
		return ret;
	}
	
	public static String dirTodept(String testdept) {
		String ret = "";
		String[] retval = testdept.split("/");
		if (retval != null) {
			for(int i=0;i < retval.length;i++){
				if (i == 0) {
					ret = retval[i];
				} else {

					// This reverses deptTodir: at even indexes from 2 on, a segment equal to
					// "3.관련부서" is dropped and any other name is kept. Odd-index segments are
					// always kept.
					if ((i % 2) == 0) {
						if (!retval[i].equals("3.관련부서")) {	// 폴더이름이 3.관련부서의 폴더는 제외
							ret = ret + "/" + retval[i];
						}
					} else {
						ret = ret + "/" + retval[i];
					}
				}
				
			}
		} else {
			ret = testdept;
		}
		return ret;
	}

	//####################################################################################
	// 파일관련된 CRC처리 시작
	//####################################################################################
	private static long[] CrcTbl		   = new long[256];
    private static boolean crctable = false;
    private static void InitCRCTable() {
		long c;
		int pos = 0;
		for (int n = 0; n < 256; n++) {
			c = (long) n;
			for (int k = 0; k < 8; k++){
				if ((c&1) != 0) {
					// Each of the 8 steps shifts right and, when the low bit was set, XORs in the
					// polynomial. The entry for n is n's remainder processed one byte at a time.
					c = (long) (0xedb88320L ^ (c >> 1));
				} else {
					c >>= 1;
				}
			}
			CrcTbl[pos++] = c;
		}
    }
    

    /**
     * Folds the first len bytes of rbuffer into crcprev one byte at a time. Neither the start
     * value nor the result is complemented, so callers pass the running value from chunk to chunk.
     */
    public static long CalculateCRC(byte[] rbuffer,int len,long crcprev) {
			int n = 0;
			if (!crctable) {
				InitCRCTable();
				crctable = true;
			}
			
			long c = crcprev;
			int index;
			while (--len >= 0) {
				// The byte is sign-extended when promoted, and & 0xff limits the index to 0..255.
				index = (int) (((int)c ^ rbuffer[n++]) &0xff);
				c =  (long) (CrcTbl[index] ^ (c >> 8));
			}
			return c;
    }
    
	public static long getCRC32Value(String filename) {
			java.io.BufferedInputStream  fis = null;
			long crcval = 0; // CRC의 기본값

			// 만약 파일헤드에 crc32 값이 들어간 파일일 경우에는 이값으로부터 처리한다.
			if (C10FileUtil.isEncryptedFile(filename.replace("\\", "/"))) {
				crcval = C10FileUtil.getFileHeaderInfoLong_CRC32(filename.replace("\\", "/"));
				return crcval;
			} 
						
			try {
				fis = new BufferedInputStream(new FileInputStream(filename.replace("\\", "/")));
				byte[] buffer = new byte[32768];
				int bytesRead = 0;				
				// Each 32 KB chunk carries the running value forward. On an IOException, including
				// a missing file, whatever has been computed so far is returned, which is 0 if
				// nothing was read.
				while((bytesRead = fis.read(buffer)) > 0) {
					crcval = CalculateCRC(buffer, bytesRead,crcval);
				}
				fis.close();
			} catch (IOException e) {
			
			}
			
			
			return crcval;
    }
    
    
    
	public static long getCRC32Value2(String filename) {
			// Uses the library CRC32, which is the standard CRC-32 of the bytes read.
			Checksum check = new CRC32();

			java.io.BufferedInputStream  fis = null;
			
			try {
				fis = new BufferedInputStream(new FileInputStream(filename.replace("\\", "/")));
				byte[] buffer = new byte[32768];
				int i = 0;
				
				// read returns -1 at end of stream, and a zero-byte read changes nothing. After an
				// IOException the value covers only the bytes read before it, and a missing file
				// gives 0.
				while((i = fis.read(buffer)) >= 0) {
					check.update(buffer,0,i);
				}
				fis.close();
			} catch (IOException e) {
			
			}
			return check.getValue();
    }
    
    //####################################################################################
    // 다른방식으로 crc 계산 루틴 적용 
    //####################################################################################
	private static int[] CrcTbl3	= new int[256];
    private static boolean crctable3= false;
    private static void InitCRCTable3() {
		int c;
		int pos = 0;
		for (int n = 0; n < 256; n++){
			c = (int) n;
			for (int k = 0; k < 8; k++) {
				if ((c&1) != 0) {
					// The unsigned shift >>> keeps sign bits out of the int entries, so they match
					// the long table bit for bit.
					c = (int)((int)0xedb88320 ^ (c >>> 1));
			    } else {
			    	c >>>= 1;
			    }
			}
			CrcTbl3[pos++] = c;
		}
    }
    
    public static int CalculateCRC3(byte[] rbuffer, int len, int crcprev)  {
			int n = 0;
			if (!crctable3) {
				InitCRCTable3();
			    crctable3 = true;
			}
			
			/*
			* calculate CRC32
			*/
			int c = ~crcprev;
			while (--len >= 0) {
				c = CrcTbl3[(c ^ rbuffer[n++]) & 0xff ] ^ (c >>> 8);
			}
			
			return ~c;
    }
    
	public static long getCRC32Value3(String filename) {
			java.io.BufferedInputStream  fis = null;
			int crcval = 0;
			
			try {
				fis = new BufferedInputStream(new FileInputStream(filename.replace("\\", "/")));
				byte[] buffer = new byte[32768];
				int bytesRead = 0;
								
				while((bytesRead = fis.read(buffer)) > 0) {
					crcval = CalculateCRC3(buffer, bytesRead,crcval);
				}
				fis.close();
			} catch (IOException e) {
			
			}
			// The int may be negative, so it is masked to its unsigned 32-bit value as a long.
			return (crcval&0x00000000FFFFFFFFL);
    }  
    
    
	public static long getCRC32Value4(String filename) {
			// FWebCrc32 is fed through update(buffer, 0, n) and read with getValue, in the same
			// way as the library checksum above.
			FWebCrc32 check = new FWebCrc32();

			java.io.BufferedInputStream  fis = null;
	
			try {
				fis = new BufferedInputStream(new FileInputStream(filename.replace("\\", "/")));
				byte[] buffer = new byte[32768];
				int i = 0;
				
				while((i = fis.read(buffer)) >= 0) {
					check.update(buffer,0,i);
				}
				fis.close();
			} catch (IOException e) {
			
			}
			return check.getValue();
    }    
    //####################################################################################
    // 끝 
    //####################################################################################
    
    
    public static String getLicense() {
		// Builds a fixed notice text with CRLF line ends.
		String license = "";
		license += "****************************************************************************************\r\n";
		license += "License of the FStyleWeb Java Library\r\n";
		license += "****************************************************************************************\r\n";
		license += "Source Name : FWebCommon.java" +"\r\n";
		license += "Version : 1.0 (2009.09.28)" +"\r\n";
		license += " " +"\r\n";
		license += "Copyright (C) 2009 ExampleSoft, Inc. All Rights Reserved." +"\r\n";
		license += "This code is designed by ExampleSoft" +"\r\n";
		license += "License information is http://vendor.example/fstyleweb/license.htm" +"\r\n";
		license += " " +"\r\n";		
		license += "본 코드는 ExampleSoft 에서 제작되었으며 모든 저작권은 ExampleSoft 에 있습니다." +"\r\n";
		license += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다." +"\r\n";
		license += "***************************************************************************************" +"\r\n";
		return license;
    }
    
    
    public static String getLicenseHTML() {
	    String license = getLicense();
	    // CR is dropped and LF becomes "<br>", so each CRLF turns into exactly one break.
	    license = license.replace("\r", "");
	    license = license.replace("\n", "<br>");
	    return license;
    }
}
