package keos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.BlogServer;

/**
 * A note posted to the user's blog, behind the sign-in: the blog entry written by FWebMgr.siteLinkAddNew (as the
 * link page calls it, into the user's Fblog), listed by FWebFileListArray, read by FWebBlogInfo, the note posted through
 * FWebMetaWeblog to the blog server stand-in started here and recorded in its blog id file, as Fblog.list.jsp,
 * Fblog.post.jsp and Fblog.get.jsp join them. The user is an id that is no account here.
 */
public class FWebMetaWeblogTest {
	static final String USER = "zq12user";
	/**
	 * A short byte array used as the picture's content; the test only compares it byte for byte
	 * after it has been uploaded and fetched back.
	 */
	static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 1, 2};

	/**
	 * A fresh folder under target for each test, removed afterwards, so the blog entries and the
	 * server's posts never carry over between tests.
	 */
	@Rule public TemporaryFolder tmp = TemporaryFolder.builder().parentFolder(new File("target")).build();
	BlogServer server;
	String data, blogs;
	File posts;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; server.url() then gives the address used for
		// both the link URL and the XML-RPC endpoint.
		server = BlogServer.start(0, new File(tmp.getRoot(), "blogserver"), "zq12blog", "s3cret");
		posts = new File(tmp.getRoot(), "blogserver/posts");
		data = new File(tmp.getRoot(), "EMBED/DATA").getAbsolutePath();
		blogs = FWebFile.getRootPath("blog", data, USER);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A blog entry (or with rootname link, a link) as the manager page saves it; its file name comes back. */
	String entry(String rootname, String name, String blogpost, String user, String pw) throws Exception {
		HttpSession s = Fake.session();
		Fake.Out out = new Fake.Out();
		// The same blogs folder is passed as the link, blog and sns root; rootname picks which one
		// the entry goes to, and the blog lines (API URL, blog id 7, user, password) are saved
		// only for the blog root.
		new FWebMgr().siteLinkAddNew(USER, Fake.request(s, "rootname", rootname, "filepath", "", "filename", "", "linkurl", server.url(),
			"name", name, "charset", "utf-8", "axfrm", "false", "blank", "true", "blogpost", blogpost, "blogapiurl", server.url() + "/xmlrpc",
			"blogapiid", "7", "bloguserid", user, "bloguserpw", pw), null, s, USER, blogs, blogs, blogs, "8859_1", "utf-8", "euc-kr", out);
		// The first output line is the entry's file name, which is the name given, or a numbered
		// variant if that name is taken.
		return out.toString().split("\n")[0];
	}

	FWebBlogInfo info(String name) {
		FWebBlogInfo info = new FWebBlogInfo();
		// Fails with the entry's name as its message when the file is missing or has no blog
		// lines.
		assertTrue(name, info.loadInfo(blogs + "\\" + name));
		return info;
	}

	FWebMetaWeblog api(FWebBlogInfo info) throws Exception {
		return new FWebMetaWeblog(info.apiurl, info.userid, info.userpw);
	}

	static Hashtable<String, Object> content(String title, String description) {
		Hashtable<String, Object> c = new Hashtable<>();
		c.put("title", title);
		c.put("description", description);
		return c;
	}

	@Test
	public void noteIsPostedWithItsPictureThenEditedAndReadBack() throws Exception {
		assertEquals("myblog", entry("blog", "myblog", "true", "zq12blog", "s3cret"));
		String note = FWebFile.checkFilePath(FWebFile.getRootPath("note", data, USER) + "\\diary.html");
		// The picture reference as the note editor writes it, with its own HTML-escaped
		// ampersands; it is later replaced word for word, so it must match the note's text
		// exactly.
		String img = "fboard.editor.load.jsp?filename=pic.png&amp;cfn=diary.html&amp;crn=note&amp;cui=" + USER;
		// The note's pictures live in a folder named after the note plus ".files".
		FWebFile.mkDirsPath(note + ".files");
		FWebFile.makeTextFile(note, "<p>오늘</p><img src=\"" + img + "\">");
		Files.write(new File(note.replace("\\", "/") + ".files/pic.png").toPath(), PNG);

		FWebBlogInfo info = info("myblog");
		assertEquals(server.url() + "/xmlrpc", info.apiurl);
		FWebMetaWeblog api = api(info);
		Hashtable<String, Object> pic = new Hashtable<>();
		pic.put("name", "pic.png");
		pic.put("type", "image/png");
		pic.put("bits", PNG);
		// The picture is uploaded first, so the URL that the server returns can replace the editor
		// reference before the text is posted.
		String url = (String) api.newMediaObject(info.apiid, pic).get("url");
		String text = FWebFile.readTextFile(note).replace(img, url);
		String postID = api.newPost(info.apiid, content("일기", text), true);
		assertTrue(FWebFile.makeNoteIDFile(note, "n1"));
		// The blog id file is keyed by the note id read back from the note, and records the blog
		// entry's name, the post id, the time and the publish flag.
		assertTrue(FWebFile.makeBlogIDFileByNoteID(note, FWebFile.readNoteIDFile(note), "myblog", postID, "2024-05-01 10:00:00", true));
		String[] posted = FWebFile.readBlogIDFileByNoteID(note, "n1");
		assertArrayEquals(new String[] {"myblog", postID, "2024-05-01 10:00:00", "true"}, posted);
		// a copy of the note under another id is not taken for posted
		assertArrayEquals(new String[4], FWebFile.readBlogIDFileByNoteID(note, "n2"));

		// Editing reuses the post id from the blog id file, so the server ends up with one post,
		// as the final count checks.
		assertTrue(api.editPost(posted[1], content("일기 2", text + "<p>more</p>"), true));
		Hashtable back = api.getPost(posted[1]);
		assertEquals("일기 2", back.get("title"));
		assertEquals(text + "<p>more</p>", back.get("description"));
		assertTrue(text, text.endsWith("<img src=\"" + server.url() + "/media/7/pic.png\">"));
		assertArrayEquals(PNG, new URL(url).openStream().readAllBytes());
		assertEquals(1, posts.list().length);
	}

	@Test
	public void wrongPasswordOrNoServerGivesTheFaultAsMessage() throws Exception {
		// The entry is saved even with a wrong password; the fault only shows when the server is
		// asked.
		FWebBlogInfo info = info(entry("blog", "bad", "true", "zq12blog", "wrong"));
		try {
			api(info).newPost(info.apiid, content("t", "d"), true);
			fail();
		} catch (FWebBlogException e) {
			// The exception message is the XML-RPC library's exception text, class name first.
			assertEquals("org.apache.xmlrpc.XmlRpcException: Wrong user name or password", e.getMessage());
		}
		// The refused post left nothing on the server.
		assertEquals(0, posts.list().length);

		// nothing listens on port 1
		try {
			// A connection failure is wrapped the same way, so its message also starts with the
			// XML-RPC package name.
			new FWebMetaWeblog("http://127.0.0.1:1/xmlrpc", "zq12blog", "s3cret").getPost("1");
			fail();
		} catch (FWebBlogException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("org.apache.xmlrpc."));
		}
	}

	@Test
	public void onlyCompleteEnabledBlogEntriesAreListed() throws Exception {
		// Four entries are saved here. "off" has blog posting switched off, "nouser" has an empty
		// blog user id, and "alink" goes under the link root, which holds no blog lines; a copy of
		// "on" is also placed in a subfolder.
		entry("blog", "on", "true", "zq12blog", "s3cret");
		entry("blog", "off", "false", "zq12blog", "s3cret");
		entry("blog", "nouser", "true", "", "s3cret");
		entry("link", "alink", "", "", "");
		new File(blogs.replace("\\", "/") + "/sub").mkdirs();
		Files.copy(new File(blogs.replace("\\", "/") + "/on").toPath(), new File(blogs.replace("\\", "/") + "/sub/on2").toPath());

		FWebFileListArray list = new FWebFileListArray();
		list.newFileListArray();
		list.listOfFileListArrayRemotePostableBlogs(blogs);
		String root = new File(blogs.replace("\\", "/")).getAbsolutePath() + "/";
		// Only "on" and its copy qualify; subfolders are searched too, and names are given
		// relative to the root with forward slashes.
		assertEquals(2, list.lengthFileListArray());
		assertEquals("on", list.getFileListArray(0, root));
		assertEquals("sub/on2", list.getFileListArray(1, root));

		// a link has no blog lines: its entry does not load
		FWebBlogInfo link = new FWebBlogInfo();
		assertFalse(link.loadInfo(blogs + "\\alink"));
		// A failed load leaves the API URL unset.
		assertNull(link.apiurl);
	}

	@Test
	public void recentPostsAndCategoriesComeFromTheStockLibrarysAnswers() throws Exception {
		FWebMetaWeblog api = api(info(entry("blog", "myblog", "true", "zq12blog", "s3cret")));
		Hashtable<String, Object> c = content("first", "1");
		c.put("categories", new Object[] {"Notes", "Trips"});
		// Blog 7 gets two posts, the first one with categories, and blog 8 gets one post, so the
		// queries below can show that they keep to one blog.
		api.newPost("7", c, true);
		api.newPost("7", content("second", "2"), true);
		api.newPost("8", content("elsewhere", "3"), true);

		// Asking for one recent post gives the latest one, "second"; asking for ten gives only
		// blog 7's two posts.
		Hashtable[] recent = api.getRecentPosts("7", 1);
		assertEquals(1, recent.length);
		assertEquals("second", recent[0].get("title"));
		assertEquals(2, api.getRecentPosts("7", 10).length);
		Hashtable cats = api.getCategories("7");
		// The categories come from the first post, keyed by name, and each one's description is
		// that name.
		assertEquals(2, cats.size());
		assertEquals("Trips", ((Hashtable) cats.get("Trips")).get("description"));
		// the stock serializer is not the patched one
		assertFalse(api.checkStringSerializer());
	}
}
