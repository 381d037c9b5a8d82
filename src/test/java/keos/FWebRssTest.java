package keos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/**
 * The RSS reader behind the sign-in: FWebDoc.FboardRssRead, FboardRssLoad and FboardRssUpdate called as the
 * Fboard.rss.*.jsp pages call them, on the user's rssr area under target/, with feeds served from this machine.
 */
public class FWebRssTest {
	/**
	 * The folder is made under target/ and deleted after each test, so stored feeds never carry
	 * over.
	 */
	@Rule public TemporaryFolder tmp = TemporaryFolder.builder().parentFolder(new File("target")).build();
	HttpServer http;
	String base, rssr;
	/**
	 * Newest first: item inserts at index 0, so after item(1) and item(2) the feed lists item 2
	 * before item 1.
	 */
	final List<String> items = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		rssr = FWebFile.getRootPath("rssr", new File(tmp.getRoot(), "EMBED/DATA").getAbsolutePath(), "zq3user");
		// Port 0 lets the system choose a free port; base is read back from the bound address
		// after start.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serve("/page.html", "text/html", "utf-8", "<html><head><link rel=\"alternate\" type=\"application/rss+xml\" href=\"feed.xml\"></head></html>");
		http.createContext("/feed.xml", x -> {
			// The body is encoded in euc-kr, and the response header names no charset, so the
			// euc-kr in the expected answer can only come from the XML prolog. The title also
			// holds a numeric character reference.
			byte[] b = ("<?xml version=\"1.0\" encoding=\"euc-kr\"?>\n<rss version=\"2.0\"><channel>\n<title>뉴스 &#xAC00;</title>\n"
				+ "<link>http://news.example/</link>\n" + String.join("\n", items) + "\n</channel></rss>\n").getBytes("euc-kr");
			x.getResponseHeaders().set("Content-Type", "application/rss+xml");
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		serve("/atom.xml", "application/atom+xml", "utf-8", "<?xml version=\"1.0\"?>\n<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>A</title>\n"
			+ "<link href=\"http://a.example/\"/>\n<entry><title>e1</title><id>1</id><link rel=\"alternate\" href=\"http://a.example/1\"/>"
			+ "<updated>2024-01-01T00:00:00Z</updated><summary>s1</summary></entry>\n</feed>\n");
		http.start();
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		item(1);
		item(2);
	}

	@After
	public void tearDown() {
		http.stop(0);
	}

	void serve(String path, String type, String cs, String body) {
		http.createContext(path, x -> {
			byte[] b = body.getBytes(cs);
			x.getResponseHeaders().set("Content-Type", type + "; charset=" + cs);
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
	}

	/** A new item on top of the feed. */
	void item(int n) {
		// The date is 0 followed by n, so the day stays valid only for n from 1 to 9. The
		// description's markup sits in CDATA and is expected back unchanged.
		items.add(0, "<item><title>제목 " + n + "</title><link>http://news.example/" + n + "</link><guid>g" + n
			+ "</guid><pubDate>Mon, 0" + n + " Jan 2024 00:00:00 GMT</pubDate><description><![CDATA[<b>본문 " + n + "</b>]]></description></item>");
	}

	/** A parameter as the container hands it over: the UTF-8 bytes read as ISO-8859-1. */
	static String raw(String v) {
		// For example, 뉴스 becomes six Latin-1 characters, one per UTF-8 byte, which fits the
		// 8859_1 and utf-8 pair that read, load and update receive.
		return new String(v.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
	}

	static String b64(String s) {
		return FWebBase64.encodeString(s, "utf-8");
	}

	String read(String... params) throws Exception {
		Fake.Out out = new Fake.Out();
		FWebDoc.FboardRssRead(rssr, "8859_1", "utf-8", Fake.request(Fake.session(), params), out);
		return out.toString();
	}

	String load(String... params) {
		Fake.Out out = new Fake.Out();
		FWebDoc.FboardRssLoad(rssr, "8859_1", "utf-8", Fake.request(Fake.session(), params), out);
		return out.toString();
	}

	String update(String... params) {
		Fake.Out out = new Fake.Out();
		FWebDoc.FboardRssUpdate(rssr, "8859_1", "utf-8", Fake.request(Fake.session(), params), out);
		return out.toString();
	}

	/** The fields of a stored-count answer after the read's own fields: "total|unread". */
	static String counts(String answer) {
		// The -1 limit keeps trailing empty fields, so indices 11 and 12 stay fixed even when
		// later fields are empty.
		String[] f = answer.split("\\|", -1);
		return f[11] + "|" + f[12];
	}

	@Test
	public void feedFoundFromItsPageIsStoredThenReadTwiceKeepsItsCounts() throws Exception {
		String feed = base + "/feed.xml";
		// The given address is an HTML page; the answer names feed.xml, found through the page's
		// alternate link, and that address is stored in .fsweb.rssurl in the 뉴스.files folder.
		String first = read("mode", "edit", "rssurl", base + "/page.html", "rssfilepath", raw("뉴스"));
		assertTrue(first, first.startsWith("|true|뉴스|" + feed + "|euc-kr|뉴스 %uAC00|http://news.example/|" + feed + "|"));
		// Both items are new and unread, so the four counts are all 2; then come an empty field
		// and the mode.
		assertTrue(first, first.endsWith("|2|2|2|2||edit|"));
		assertEquals(feed, FWebFile.readTextFile(rssr + "\\뉴스.files\\.fsweb.rssurl", 0));

		String again = read("rssurl", "chkrsspage", "rssfilepath", raw("뉴스"));
		// rssurl chkrsspage carries no address, so the stored one is used. Total and unread stay
		// 2, while the field before them drops from 2 to 0 because nothing new arrived.
		assertTrue(again, again.endsWith("|2|0|2|2|||"));

		// Index 0 is the newest item, item 2. Fields 4 to 7 come back Base64 in UTF-8, and field 2
		// is the item's file name, which update uses below.
		String[] top = load("filepath", raw("뉴스"), "index", "0").split("\\|", -1);
		assertEquals("unread", top[3]);
		assertEquals(b64("제목 2") + "|" + b64("http://news.example/2") + "|" + b64("Mon, 02 Jan 2024 00:00:00 GMT") + "|" + b64("<b>본문 2</b>"),
			top[4] + "|" + top[5] + "|" + top[6] + "|" + top[7]);
		// Index 2 is past the two stored items, so the answer is the .end marker with the channel
		// link.
		assertEquals("|.end|http://news.example/|", load("filepath", raw("뉴스"), "index", "2"));

		// Marking one item read leaves total 2 and unread 1.
		assertEquals("|true|itemRead|read|뉴스|" + top[2] + "|2|1|",
			update("filepath", raw("뉴스"), "filename", top[2], "tag", "itemRead", "value", "read"));
		// With rsslistmode 0 the counts answer 2|1|1|1, and index 0 of load is item 1, the only
		// unread item, rather than the newest.
		assertEquals("|2|1|1|1|", read("rssurl", "rsslistcount", "rssfilepath", raw("뉴스"), "rsslistmode", "0"));
		assertTrue(load("filepath", raw("뉴스"), "index", "0", "rsslistmode", "0").contains("|" + b64("제목 1") + "|"));

		// A third item arrives, so total becomes 3 and unread 2 (items 1 and 3). The identical
		// second read shows the new item is counted only once.
		item(3);
		assertEquals("3|2", counts(read("rssurl", "chkrsspage", "rssfilepath", raw("뉴스"))));
		assertEquals("3|2", counts(read("rssurl", "chkrsspage", "rssfilepath", raw("뉴스"))));
		assertEquals("|true|setreadall|뉴스|3|0|", update("filepath", raw("뉴스"), "tag", "setreadall"));
		assertEquals("3|0", counts(read("rssurl", "chkrsspage", "rssfilepath", raw("뉴스"))));
		// Even a forced refresh keeps unread at 0, so refetching does not turn known items unread
		// again.
		assertEquals("3|0", counts(read("rssurl", "chkrsspage", "rssfilepath", raw("뉴스"), "rssrefresh", "true")));
	}

	@Test
	public void atomFeedGivenAsIsIsStoredWithItsEntryLink() throws Exception {
		// A leading ! makes read treat the address as the feed itself. The answer carries utf-8
		// and the Atom feed's own title and link.
		String answer = read("mode", "edit", "rssurl", "!" + base + "/atom.xml", "rssfilepath", "a");
		assertTrue(answer, answer.startsWith("|true|a|" + base + "/atom.xml|utf-8|A|http://a.example/|"));
		assertTrue(answer, answer.endsWith("|1|1|1|1||edit|"));
		String[] top = load("filepath", "a", "index", "0").split("\\|", -1);
		// The entry's alternate link, updated time and summary fill the fields that an RSS item's
		// link, pubDate and description fill.
		assertEquals(b64("e1") + "|" + b64("http://a.example/1") + "|" + b64("2024-01-01T00:00:00Z") + "|" + b64("s1"),
			top[4] + "|" + top[5] + "|" + top[6] + "|" + top[7]);
	}

	@Test
	public void missingFeedOrEmptyFileNameGetTheCodesOwnAnswers() throws Exception {
		String gone = base + "/gone.xml";
		// No context serves /gone.xml, yet read still answers: false, an empty charset, title and
		// link, and zero counts.
		assertEquals("|false|b|" + gone + "||||" + gone + "|0|0|0|0|0||edit|", read("mode", "edit", "rssurl", gone, "rssfilepath", "b"));
		assertEquals("|0|0|0|0|", read("rssurl", "rsslistcount", "rssfilepath", "b"));
		assertEquals("|.end||", load("filepath", "b", "index", "0"));
		// An empty file name writes nothing at all, while an unknown name answers false with
		// counts of -1.
		assertEquals("", update("filepath", "b", "filename", "", "tag", "itemRead", "value", "read"));
		assertEquals("|false|itemRead|read|b|0000000000000.00000000.item|-1|-1|",
			update("filepath", "b", "filename", "0000000000000.00000000.item", "tag", "itemRead", "value", "read"));
		// setreadall on a folder that was never read answers false and gives no counts.
		assertEquals("|false|setreadall|c|", update("filepath", "c", "tag", "setreadall"));
	}

	@Test
	public void feedTitleWithASemicolonBeforeAnEntityIsRead() throws Exception {
		// The semicolon in A; B must not cut the title short, and &#xAC00; still comes out as
		// %uAC00.
		serve("/semi.xml", "application/rss+xml", "utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<rss version=\"2.0\"><channel>\n<title>A; B &#xAC00;</title>\n"
			+ "<link>http://s.example/</link>\n" + String.join("\n", items) + "\n</channel></rss>\n");
		String feed = base + "/semi.xml";
		String first = read("mode", "edit", "rssurl", feed, "rssfilepath", raw("semi"));
		assertTrue(first, first.startsWith("|true|semi|" + feed + "|utf-8|A; B %uAC00|http://s.example/|"));
	}

	@Test
	public void checkingAFolderWithoutAStoredFeedStillAnswers() throws Exception {
		// A folder with no stored feed address answers false with empty fields and zero counts
		// instead of failing.
		assertEquals("|false|nofeed||||||0|0|0|0|0|||", read("rssurl", "chkrsspage", "rssfilepath", "nofeed"));
	}
}
