package keos;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * RSS / Atom reader of the rssr area.
 * A feed entry is a file of the rssr area; its data is kept in the folder "<file>.files" beside it:
 *   .fsweb.rssurl      feed URL (one line, utf-8)
 *   .fsweb.rsscharset  charset of the feed and of the item files
 *   .fsweb.rsslink     page link of the feed (the channel's link)
 *   .fsweb.rsscount    stored count: total line, unread line
 *   <stamp>.<crc>.item one stored item: "<itemRead>read|unread</itemRead>" line, then the item's
 *                      own XML (<item>...</item> or <entry>...</entry>), in the feed's charset.
 *                      stamp (13 digits) orders the items, newest first; crc is the CRC32 of the
 *                      item's guid/id (else link, else the whole item) and tells stored items apart.
 */
public class FWebRss
{
	private static final String URL_FILE		= ".fsweb.rssurl";
	private static final String CHARSET_FILE	= ".fsweb.rsscharset";
	private static final String LINK_FILE		= ".fsweb.rsslink";
	private static final String COUNT_FILE		= ".fsweb.rsscount";
	private static final String ITEM_EXT		= ".item";

	private int listMode				= -1;		// -1 all items, 0 unread only, 1 read only
	private boolean readPostMode		= false;	// readPageData sends POST (query string as body)

	private String pageData				= null;
	private ArrayList<String> pageItems	= new ArrayList<String>();
	private String rssPageCharset		= null;
	private String rssPageTitle			= null;
	private String rssPageLink			= null;
	private boolean bRssPage			= false;
	private boolean bAtomPage			= false;

	public FWebRss()
	{
	}

	public void setListMode(String mode)
	{
		try
		{
			listMode		= Integer.parseInt(mode.trim());
		}
		catch(Exception e)
		{
			listMode		= -1;
		}
	}

	public void setReadPostMode(boolean postMode)
	{
		readPostMode		= postMode;
	}

	public String getRssPageCharset()	{ return rssPageCharset; }
	public String getRssPageTitle()		{ return rssPageTitle; }
	public String getRssPageLink()		{ return rssPageLink; }
	public boolean isRssPage()			{ return bRssPage; }
	public boolean isAtomPage()			{ return bAtomPage; }
	public int getRssPageItemCount()	{ return pageItems.size(); }

	//--------------------------------------------------------
	// Returns the feed URL of a page: the page itself when it is a feed, else the feed named by its
	// <link rel="alternate" type="application/rss+xml|atom+xml" href>. "!url" takes url as the feed.
	// Sets charset, title, link and the RSS/Atom flags of the feed read.
	//--------------------------------------------------------
	public String findRssPageUrl(String url)
	{
		rssPageCharset		= null;
		rssPageTitle		= null;
		rssPageLink			= null;
		bRssPage			= false;
		bAtomPage			= false;
		if(url==null)
		{
			return null;
		}
		boolean asGiven		= url.startsWith("!");
		if(asGiven)
		{
			url				= url.substring(1);
		}
		url					= url.trim();
		if(url.length()==0)
		{
			return null;
		}
		if(url.indexOf("://")<0)
		{
			url				= "http://" + url;
		}
		if(readPageData(url, "", null, 0)<=0)
		{
			return asGiven ? url : null;
		}

		String root			= firstElementName(pageData);
		bRssPage			= root.equals("rss") || root.endsWith("RDF");
		bAtomPage			= root.equals("feed");
		String head			= pageData;
		int st				= tagStart(pageData, bAtomPage ? "entry" : "item", 0);
		if(st>=0)
		{
			head			= pageData.substring(0, st);
		}
		rssPageTitle		= xmlText(tagText(head, "title", 0), false);
		if(rssPageTitle==null)
		{
			rssPageTitle	= xmlText(tagText(head, "TITLE", 0), false);
		}
		if(rssPageTitle!=null)			// kept raw; hex references become decimal ones (FStringUCDecToUCHex reads those)
		{
			Matcher m		= Pattern.compile("&#[xX]([0-9a-fA-F]{1,6});").matcher(rssPageTitle);
			StringBuffer sb	= new StringBuffer();
			while(m.find())
			{
				m.appendReplacement(sb, "&#" + Integer.parseInt(m.group(1), 16) + ";");
			}
			rssPageTitle	= m.appendTail(sb).toString();
		}
		if(bRssPage || bAtomPage)
		{
			rssPageLink		= bRssPage ? xmlText(tagText(head, "link", 0), true) : atomLink(head);
			return url;
		}
		if(asGiven)
		{
			return url;
		}

		Matcher m			= Pattern.compile("(?i)<link\\s[^>]*>").matcher(pageData);
		while(m.find())
		{
			String tag		= m.group();
			String rel		= attr(tag, "rel");
			String type		= attr(tag, "type");
			String href		= attr(tag, "href");
			if(rel==null || type==null || href==null || rel.toLowerCase().indexOf("alternate")<0)
			{
				continue;
			}
			type			= type.toLowerCase();
			if(type.equals("application/rss+xml") || type.equals("application/atom+xml"))
			{
				try
				{
					href	= new URL(new URL(url), xmlText(href, true)).toString();
				}
				catch(Exception e)
				{
					continue;
				}
				findRssPageUrl("!" + href);
				return href;
			}
		}
		return null;
	}

	//--------------------------------------------------------
	// Reads a page (GET, or POST after setReadPostMode(true)). Stops at the end of the line where
	// stopTag has been seen max times (stopTag null or max<=0: whole page). charset "" takes the
	// header's, else the XML/HTML declaration's, else utf-8. Returns the lines read, 0 on failure.
	//--------------------------------------------------------
	public int readPageData(String url, String charset, String stopTag, int max)
	{
		pageData			= null;
		pageItems			= new ArrayList<String>();
		HttpURLConnection con	= null;
		int lines			= 0;
		try
		{
			String body		= null;
			if(readPostMode)
			{
				int q		= url.indexOf('?');
				body		= (q>=0) ? url.substring(q+1) : "";
				url			= (q>=0) ? url.substring(0, q) : url;
			}
			con				= openUrl(url, body, "utf-8");
			if(con==null)
			{
				return 0;
			}
			String stop		= (stopTag==null || max<=0) ? null : stopTag.toLowerCase();
			int stopCnt		= 0;
			ByteArrayOutputStream all	= new ByteArrayOutputStream();
			ByteArrayOutputStream line	= new ByteArrayOutputStream();
			InputStream in	= new java.io.BufferedInputStream(con.getInputStream());
			int c;
			while((c = in.read()) >= 0)
			{
				line.write(c);
				if(c!='\n')
				{
					continue;
				}
				lines++;
				all.write(line.toByteArray());
				stopCnt		+= countOf(line, stop);
				line.reset();
				if(stop!=null && stopCnt>=max)
				{
					break;
				}
			}
			if(line.size()>0)
			{
				lines++;
				all.write(line.toByteArray());
			}
			in.close();

			byte[] data		= all.toByteArray();
			if(charset==null || charset.length()==0)
			{
				charset		= headerCharset(con.getContentType());
			}
			if(charset==null || charset.length()==0)
			{
				charset		= declaredCharset(new String(data, 0, Math.min(data.length, 4096), "8859_1"));
			}
			try
			{
				pageData	= new String(data, charset);
			}
			catch(Exception e)
			{
				charset		= "utf-8";
				pageData	= new String(data, charset);
			}
			if(pageData.startsWith("\uFEFF"))
			{
				pageData	= pageData.substring(1);
			}
			rssPageCharset	= charset;

			String name		= (tagStart(pageData, "item", 0)>=0) ? "item" : "entry";
			int st			= 0;
			for(int i=0;(st = tagStart(pageData, name, i))>=0;i++)
			{
				int en		= pageData.indexOf("</" + name + ">", st);
				if(en<0)
				{
					break;
				}
				pageItems.add(pageData.substring(st, en + name.length() + 3));
			}
		}
		catch(Exception e)
		{
			lines			= 0;
		}
		finally
		{
			if(con!=null)
			{
				con.disconnect();
			}
		}
		return lines;
	}

	private static int countOf(ByteArrayOutputStream line, String stop)
	{
		if(stop==null)
		{
			return 0;
		}
		String s			= new String(line.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1).toLowerCase();
		int n				= 0;
		for(int p = s.indexOf(stop); p>=0; p = s.indexOf(stop, p + stop.length()))
		{
			n++;
		}
		return n;
	}

	// Text of the index-th <tag> element of the page read (CDATA unwrapped, trimmed), or null.
	public String getRssDataByTag(String tag, int index)
	{
		if(pageData==null)
		{
			return null;
		}
		return xmlText(tagText(pageData, tag, index), false);
	}

	//--------------------------------------------------------
	// Stored items
	//--------------------------------------------------------
	public int storeRssItems(String dir, String path, String charset, boolean checkOnly)
	{
		return storeRssItems(dir, path, charset, checkOnly, false);
	}

	// Stores the items of the page read that are not stored yet (refresh: rewrites the stored ones
	// too, keeping their read mark). checkOnly writes nothing. Returns the items new (or written).
	public int storeRssItems(String dir, String path, String charset, boolean checkOnly, boolean refresh)
	{
		String base			= itemDir(dir, path);
		String[] names		= listItems(base);
		HashMap<String, String> stored	= new HashMap<String, String>();
		long stamp			= System.currentTimeMillis();
		for(int i=0;i<names.length;i++)
		{
			stored.put(names[i].substring(14, 22), names[i]);
			stamp			= Math.max(stamp, Long.parseLong(names[i].substring(0, 13)) + 1);
		}
		if(charset==null || charset.length()==0)
		{
			charset			= itemCharset(base);
		}
		if(!checkOnly && !FWebFile.mkDirsPath(base))
		{
			return 0;
		}
		int cnt				= 0;
		int n				= pageItems.size();
		for(int i=n-1;i>=0;i--)			// oldest first, so the newest gets the highest stamp
		{
			String item		= pageItems.get(i);
			String key		= itemKey(item);
			String old		= stored.get(key);
			if(old!=null && !refresh)
			{
				continue;
			}
			cnt++;
			if(checkOnly)
			{
				continue;
			}
			String read		= "unread";
			String fname	= old;
			if(old!=null)
			{
				read		= getItemRead(readItemFile(base, old, charset));
			}
			else
			{
				fname		= String.format("%013d", stamp++) + "." + key + ITEM_EXT;
				stored.put(key, fname);
			}
			FWebFile.writeFile(base + "\\" + fname, "<itemRead>" + read + "</itemRead>\r\n" + item, charset);
		}
		return cnt;
	}

	// Prints the index-th stored item (newest first, of the list mode), or itemFile when given:
	// |index|itemfile|read or unread|title|link|date|description| (texts base64 of utf-8).
	// null when there is no such item.
	public StringBuffer loadStoredRssItem(String dir, String path, String itemFile, int index)
	{
		String base			= itemDir(dir, path);
		String charset		= itemCharset(base);
		String name			= null;
		String data			= null;
		if(itemFile!=null)
		{
			if(!isItemName(itemFile))
			{
				return null;
			}
			name			= itemFile;
			data			= readItemFile(base, name, charset);
		}
		else
		{
			String[] names	= listItems(base);
			if(listMode<0 && index>=0 && index<names.length)
			{
				name		= names[index];
				data		= readItemFile(base, name, charset);
			}
			for(int i=0, n=0;listMode>=0 && i<names.length;i++)
			{
				String s	= readItemFile(base, names[i], charset);
				if(inListMode(s) && (n++)==index)
				{
					name	= names[i];
					data	= s;
					break;
				}
			}
		}
		if(data==null)
		{
			return null;
		}
		String title		= xmlText(tagText(data, "title", 0), true);
		String link			= xmlText(tagText(data, "link", 0), true);
		if(link==null || link.length()==0)
		{
			link			= atomLink(data);
		}
		String date			= firstTag(data, new String[] { "pubDate", "dc:date", "updated", "published" });
		String desc			= firstTag(data, new String[] { "description", "content:encoded", "summary", "content" });

		StringBuffer sb		= new StringBuffer();
		sb.append("|" + index + "|" + name + "|" + getItemRead(data) + "|");
		sb.append(b64(title) + "|" + b64(link) + "|" + b64(date) + "|" + b64(desc) + "|");
		return sb;
	}

	// [0] total, [1] unread, [2] read, [3] items of the list mode; counted from the item files.
	public int[] getCountOfStored(String dir, String path)
	{
		int[] cnt			= new int[4];
		String base			= itemDir(dir, path);
		String charset		= itemCharset(base);
		String[] names		= listItems(base);
		for(int i=0;i<names.length;i++)
		{
			String data		= readItemFile(base, names[i], charset);
			if(data==null)
			{
				continue;
			}
			cnt[0]++;
			cnt[getItemRead(data).equals("read") ? 2 : 1]++;
			if(inListMode(data))
			{
				cnt[3]++;
			}
		}
		return cnt;
	}

	// Saved count: {total, unread}; {-1, -1} when none is saved.
	public int[] loadCountOfStored(String dir, String path)
	{
		int[] cnt			= new int[] { -1, -1 };
		String base			= itemDir(dir, path);
		try
		{
			cnt[0]			= Integer.parseInt(FWebFile.readTextFile(base + "\\" + COUNT_FILE, 0).trim());
			cnt[1]			= Integer.parseInt(FWebFile.readTextFile(base + "\\" + COUNT_FILE, 1).trim());
		}
		catch(Exception e)
		{
			cnt				= new int[] { -1, -1 };
		}
		return cnt;
	}

	public boolean saveCountOfStored(String dir, String path, int total, int unread)
	{
		String base			= itemDir(dir, path);
		if(!FWebFile.mkDirsPath(base))
		{
			return false;
		}
		return FWebFile.writeTextFile(base + "\\" + COUNT_FILE, total + "\r\n" + unread + "\r\n", false);
	}

	// Adds to the saved count (counted afresh when none is saved) and saves it.
	public int[] addCountOfStored(String dir, String path, int addTotal, int addUnread)
	{
		int[] cnt			= loadCountOfStored(dir, path);
		if(cnt[0]<0)
		{
			int[] c4		= getCountOfStored(dir, path);
			cnt				= new int[] { c4[0], c4[1] };
		}
		else
		{
			cnt[0]			= Math.max(0, cnt[0] + addTotal);
			cnt[1]			= Math.max(0, Math.min(cnt[0], cnt[1] + addUnread));
		}
		saveCountOfStored(dir, path, cnt[0], cnt[1]);
		return cnt;
	}

	// Sets <tag>value</tag> in one item file, or in all (file null). One file: true when it changed;
	// all: true when the feed's folder exists and every write succeeded.
	public boolean updateRssTagData(String dir, String path, String file, String tag, String value)
	{
		String base			= itemDir(dir, path);
		String charset		= itemCharset(base);
		String[] names		= null;
		if(file==null)
		{
			if(!FWebFile.isDirectory(base))
			{
				return false;
			}
			names			= listItems(base);
		}
		else
		{
			if(!isItemName(file) || !FWebFile.isFile(base + "\\" + file))
			{
				return false;
			}
			names			= new String[] { file };
		}
		boolean result		= (file==null);
		for(int i=0;i<names.length;i++)
		{
			String data		= readItemFile(base, names[i], charset);
			if(data==null)
			{
				continue;
			}
			String data2	= null;
			int st			= data.indexOf("<" + tag + ">");
			int en			= (st>=0) ? data.indexOf("</" + tag + ">", st) : -1;
			if(en>=0)
			{
				data2		= data.substring(0, st + tag.length() + 2) + value + data.substring(en);
			}
			else
			{
				data2		= "<" + tag + ">" + value + "</" + tag + ">\r\n" + data;
			}
			if(data2.equals(data))
			{
				continue;
			}
			boolean ok		= FWebFile.writeFile(base + "\\" + names[i], data2, charset);
			result			= (file==null) ? (result && ok) : ok;
		}
		return result;
	}

	public boolean setRssPageUrlToFile(String dir, String path, String url)
	{
		return saveLine(dir, path, URL_FILE, url);
	}

	public String getRssPageUrlFromFile(String dir, String path)
	{
		return loadLine(dir, path, URL_FILE);
	}

	public boolean saveCharsetFile(String dir, String path, String charset)
	{
		return saveLine(dir, path, CHARSET_FILE, charset);
	}

	public boolean savePageLinkFile(String dir, String path, String link)
	{
		return saveLine(dir, path, LINK_FILE, link);
	}

	public String loadPageLinkFile(String dir, String path)
	{
		return loadLine(dir, path, LINK_FILE);
	}

	//--------------------------------------------------------
	// POSTs body (form encoded, in charset) and returns the answer, or null on failure.
	//--------------------------------------------------------
	public String excutePost(String url, String body, String charset)
	{
		HttpURLConnection con	= null;
		try
		{
			con				= openUrl(url, body, charset);
			if(con==null)
			{
				return null;
			}
			InputStream in	= con.getInputStream();
			ByteArrayOutputStream bo	= new ByteArrayOutputStream();
			byte[] buf		= new byte[8192];
			int n;
			while((n = in.read(buf)) > 0)
			{
				bo.write(buf, 0, n);
			}
			in.close();
			String cs		= headerCharset(con.getContentType());
			return new String(bo.toByteArray(), (cs!=null) ? cs : charset);
		}
		catch(Exception e)
		{
			return null;
		}
		finally
		{
			if(con!=null)
			{
				con.disconnect();
			}
		}
	}

	//--------------------------------------------------------
	// helpers
	//--------------------------------------------------------

	// Opens url with GET (body null) or POST; null unless the answer is 2xx.
	private static HttpURLConnection openUrl(String url, String body, String charset) throws Exception
	{
		HttpURLConnection con	= (HttpURLConnection)new URL(url).openConnection();
		con.setConnectTimeout(10000);
		con.setReadTimeout(30000);
		if(body!=null)
		{
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream os	= con.getOutputStream();
			os.write(body.getBytes(charset));
			os.close();
		}
		int code			= con.getResponseCode();
		if(code<200 || code>=300)
		{
			con.disconnect();
			return null;
		}
		return con;
	}

	private static String headerCharset(String contentType)
	{
		if(contentType==null)
		{
			return null;
		}
		Matcher m			= Pattern.compile("(?i)charset\\s*=\\s*[\"']?([\\w.:\\-]+)").matcher(contentType);
		return m.find() ? m.group(1) : null;
	}

	// encoding of <?xml ...?>, else a charset= in the head (<meta>), else utf-8.
	private static String declaredCharset(String head)
	{
		Matcher m			= Pattern.compile("(?i)<\\?xml[^>]*encoding\\s*=\\s*[\"']([\\w.:\\-]+)").matcher(head);
		if(m.find())
		{
			return m.group(1);
		}
		String cs			= headerCharset(head);
		return (cs!=null) ? cs : "utf-8";
	}

	// Name of the first element of a document (declarations, comments and doctype skipped).
	private static String firstElementName(String s)
	{
		int p				= 0;
		while((p = s.indexOf('<', p))>=0)
		{
			char c			= (p+1<s.length()) ? s.charAt(p+1) : ' ';
			if(c=='?' || c=='!')
			{
				p			= s.indexOf(c=='!' && s.startsWith("<!--", p) ? "-->" : ">", p);
				if(p<0)
				{
					break;
				}
				continue;
			}
			int e			= p + 1;
			while(e<s.length() && " \t\r\n/>".indexOf(s.charAt(e))<0)
			{
				e++;
			}
			return s.substring(p+1, e);
		}
		return "";
	}

	// Position of the index-th "<tag" start (followed by blank, '>' or '/'), or -1.
	private static int tagStart(String s, String tag, int index)
	{
		int p				= -1;
		String open			= "<" + tag;
		while((p = s.indexOf(open, p + 1))>=0)
		{
			int e			= p + open.length();
			if(e<s.length() && " \t\r\n>/".indexOf(s.charAt(e))>=0 && (index--)==0)
			{
				return p;
			}
		}
		return -1;
	}

	// Content of the index-th <tag> element, "" for <tag/>, null when there is none.
	private static String tagText(String s, String tag, int index)
	{
		if(s==null)
		{
			return null;
		}
		int st				= tagStart(s, tag, index);
		if(st<0)
		{
			return null;
		}
		int gt				= s.indexOf('>', st);
		if(gt<0)
		{
			return null;
		}
		if(s.charAt(gt-1)=='/')
		{
			return "";
		}
		int en				= s.indexOf("</" + tag + ">", gt);
		return (en<0) ? null : s.substring(gt + 1, en);
	}

	private static String firstTag(String s, String[] tags)
	{
		for(int i=0;i<tags.length;i++)
		{
			String v		= xmlText(tagText(s, tags[i], 0), true);
			if(v!=null && v.length()>0)
			{
				return v;
			}
		}
		return "";
	}

	// Value of attribute name in an opening tag, or null.
	private static String attr(String tag, String name)
	{
		Matcher m			= Pattern.compile("(?i)\\s" + name + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))").matcher(tag);
		if(!m.find())
		{
			return null;
		}
		return (m.group(2)!=null) ? m.group(2) : (m.group(3)!=null) ? m.group(3) : m.group(4);
	}

	// href of the first Atom <link> that is rel="alternate" or has no rel.
	private static String atomLink(String s)
	{
		String tag			= null;
		for(int i=0;(tag = tagText(s, "link", i))!=null;i++)
		{
			int st			= tagStart(s, "link", i);
			String open		= s.substring(st, s.indexOf('>', st) + 1);
			String rel		= attr(open, "rel");
			String href		= attr(open, "href");
			if(href!=null && (rel==null || rel.equals("alternate")))
			{
				return xmlText(href, true);
			}
		}
		return null;
	}

	// Unwraps CDATA and trims; decode also turns XML entities outside CDATA into characters.
	private static String xmlText(String s, boolean decode)
	{
		if(s==null)
		{
			return null;
		}
		StringBuffer sb		= new StringBuffer();
		int p				= 0;
		for(;;)
		{
			int st			= s.indexOf("<![CDATA[", p);
			int en			= (st>=0) ? s.indexOf("]]>", st) : -1;
			if(en<0)
			{
				sb.append(decode ? unescape(s.substring(p)) : s.substring(p));
				break;
			}
			sb.append(decode ? unescape(s.substring(p, st)) : s.substring(p, st));
			sb.append(s, st + 9, en);
			p				= en + 3;
		}
		return sb.toString().trim();
	}

	private static String unescape(String s)
	{
		if(s.indexOf('&')<0)
		{
			return s;
		}
		Matcher m			= Pattern.compile("&#(?:[xX]([0-9a-fA-F]{1,6})|([0-9]{1,7}));").matcher(s);
		StringBuffer sb		= new StringBuffer();
		while(m.find())
		{
			int cp			= (m.group(1)!=null) ? Integer.parseInt(m.group(1), 16) : Integer.parseInt(m.group(2));
			m.appendReplacement(sb, Matcher.quoteReplacement(Character.isValidCodePoint(cp) ? new String(Character.toChars(cp)) : m.group()));
		}
		m.appendTail(sb);
		return sb.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&");
	}

	private static String b64(String s)
	{
		return (s==null) ? "" : FWebBase64.encodeString(s, "utf-8");
	}

	private static String itemKey(String item)
	{
		String id			= tagText(item, "guid", 0);
		if(id==null || id.trim().length()==0)
		{
			id				= tagText(item, "id", 0);
		}
		if(id==null || id.trim().length()==0)
		{
			id				= tagText(item, "link", 0);
		}
		if(id==null || id.trim().length()==0)
		{
			id				= item;
		}
		FWebCrc32 crc		= new FWebCrc32();
		byte[] b			= id.trim().getBytes(java.nio.charset.StandardCharsets.UTF_8);
		crc.update(b, 0, b.length);
		return String.format("%08x", crc.getValue());
	}

	private static String itemDir(String dir, String path)
	{
		return FWebFile.checkFilePath(dir + "\\" + path) + ".files";
	}

	private static boolean isItemName(String name)
	{
		return name.matches("[0-9]{13}\\.[0-9a-f]{8}\\.item");
	}

	// Item file names, newest first.
	private static String[] listItems(String base)
	{
		String[] all		= new File(base.replace("\\", "/")).list();
		ArrayList<String> names	= new ArrayList<String>();
		for(int i=0;all!=null && i<all.length;i++)
		{
			if(isItemName(all[i]))
			{
				names.add(all[i]);
			}
		}
		String[] ret		= names.toArray(new String[0]);
		Arrays.sort(ret, java.util.Collections.reverseOrder());
		return ret;
	}

	private static String readItemFile(String base, String name, String charset)
	{
		StringBuffer sb		= FWebFile.readFile(base + "\\" + name, charset, "\r\n");
		return (sb==null) ? null : sb.toString();
	}

	private static String getItemRead(String data)
	{
		String v			= tagText(data, "itemRead", 0);
		return (v!=null && v.trim().equals("read")) ? "read" : "unread";
	}

	private boolean inListMode(String data)
	{
		if(data==null)
		{
			return false;
		}
		return (listMode<0) || (listMode==1) == getItemRead(data).equals("read");
	}

	private static String itemCharset(String base)
	{
		StringBuffer sb		= FWebFile.readFile(base + "\\" + CHARSET_FILE, "utf-8");
		String cs			= (sb==null) ? "" : sb.toString().trim();
		return (cs.length()>0) ? cs : "utf-8";
	}

	private static boolean saveLine(String dir, String path, String file, String value)
	{
		String base			= itemDir(dir, path);
		if(value==null || !FWebFile.mkDirsPath(base))
		{
			return false;
		}
		return FWebFile.writeFile(base + "\\" + file, value, "utf-8");
	}

	private static String loadLine(String dir, String path, String file)
	{
		StringBuffer sb		= FWebFile.readFile(itemDir(dir, path) + "\\" + file, "utf-8");
		String s			= (sb==null) ? "" : sb.toString().trim();
		return (s.length()>0) ? s : null;
	}
}
