/*
 * Tests the share lists and link jobs a user runs after signing in. Before each test a temporary
 * EMBED/DATA gets three users, whose name, division and group files are written base64 through
 * FWebFile. It also gets a .fsweb.tmp folder and a shared-info file on zq7cat's proj folder. Each
 * job is called on FWebMgr with a Fake request, and what it prints is read from a Fake.Out, which
 * is cleared between calls because it keeps adding. addLink always acts as zq7ann and passes her
 * link, blog and sns roots.
 */
package keos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/**
 * User jobs behind the sign-in, called as their pages call them: share lists
 * (Fsite.share.list.jsp, Fsite.share.sym.list.jsp) and links (Fsite.link.add.jsp, Fsite.link.title.jsp).
 */
public class FWebMgrSiteTest {
	@Rule public TemporaryFolder tmp = TemporaryFolder.builder().parentFolder(new File("target")).build();
	String data;
	Fake.Out out = new Fake.Out();

	@Before
	public void users() throws Exception {
		data = new File(tmp.getRoot(), "EMBED/DATA").getAbsolutePath();
		user("zq7ann", "Ann Lee", "sales/east", "sales");
		// zq7bob has no name or division file, so the lists show his id in place of a name and an
		// empty division.
		user("zq7bob", null, null, "dev");
		user("zq7cat", "Cat", null, "sales");
		new File(data, ".fsweb.tmp").mkdirs();
		// One line per user, in the form id,permission; zq7cat owns the folder and has no line.
		write("zq7cat/Ffolder/proj/.fsweb.shared.info", "zq7ann,rw\nzq7bob,r\n");
	}

	void user(String id, String name, String div, String group) {
		new File(data, id).mkdirs();
		if (name != null) FWebFile.writeTextFileBase64(data + "/" + id + "/.fsweb.name", name, "utf-8", false);
		if (div != null) FWebFile.writeTextFileBase64(data + "/" + id + "/.fsweb.div", div, "utf-8", false);
		FWebFile.writeTextFileBase64(data + "/" + id + "/.fsweb.grp", group, "utf-8", false);
	}

	void write(String path, String text) throws Exception {
		File f = new File(data, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(data, path).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void shareListGivesEachUsersPermitOnTheFolderAndKeepsToTheGroup() throws Exception {
		FWebMgr mgr = new FWebMgr();
		mgr.siteShareList(Fake.request(Fake.session(), "rootname", "folder", "path", "proj"), null, null, "zq7cat", data, "zq7cat", "",
			FWebFile.langByte, FWebFile.langMode, FWebFile.langModeAnsi, out);
		// Each user's record is id/name/permission/division ended by "[/]". The permission is
		// upper-cased, the slash in "sales/east" comes out as a backslash, and the owner zq7cat
		// has an empty permission.
		assertEquals("zq7ann/Ann Lee/RW/sales\\east[/]zq7bob/zq7bob/R/[/]zq7cat/Cat//[/]", out.toString());
		out.clear();
		// Passing zq7cat's group ("sales") limits the list to that group, so zq7bob of "dev" drops
		// out.
		mgr.siteShareList(Fake.request(Fake.session(), "rootname", "folder", "path", "proj"), null, null, "zq7cat", data, "zq7cat",
			mgr.getUserGroup(data, "zq7cat"), FWebFile.langByte, FWebFile.langMode, FWebFile.langModeAnsi, out);
		assertEquals("zq7ann/Ann Lee/RW/sales\\east[/]zq7cat/Cat//[/]", out.toString());
	}

	@Test
	public void symShareListMarksTheUsersWhoseRootLinksToTheFolder() throws Exception {
		new File(data, "zq7ann/Ffolder").mkdirs();
		// zq7bob gets a real folder of the same name, to show that a name match alone does not
		// count as a share.
		new File(data, "zq7bob/Ffolder/proj").mkdirs();        // a folder of the same name is no link
		Files.createSymbolicLink(new File(data, "zq7ann/Ffolder/from cat").toPath(), new File(data, "zq7cat/Ffolder/proj").toPath());
		new FWebMgr().siteSymShareList(Fake.request(Fake.session(), "rootname", "folder", "path", "proj"), null, null, "zq7cat", data,
			"zq7cat", "", FWebFile.langByte, FWebFile.langMode, FWebFile.langModeAnsi, out);
		// O marks a user who has a symbolic link into the folder and X one who does not; this list
		// writes the space in "Ann Lee" as &nbsp;, which the plain share list does not.
		assertEquals("zq7ann/Ann&nbsp;Lee/O/sales\\east[/]zq7bob/zq7bob/X/[/]zq7cat/Cat/X/[/]", out.toString());
	}

	void addLink(String root, String... params) throws Exception {
		// The rootname pair goes first, followed by the caller's name/value pairs, which are
		// passed through in order.
		String[] all = new String[params.length + 2];
		all[0] = "rootname";
		all[1] = root;
		System.arraycopy(params, 0, all, 2, params.length);
		String u = "zq7ann";
		new FWebMgr().siteLinkAddNew(u, Fake.request(Fake.session(), all), null, null, u, FWebFile.getRootPath("link", data, u),
			FWebFile.getRootPath("blog", data, u), FWebFile.getRootPath("sns", data, u), FWebFile.langByte, FWebFile.langMode,
			FWebFile.langModeAnsi, out);
	}

	@Test
	public void linksAreAddedUnderTheirRootRenamedWhenTakenAndEdited() throws Exception {
		addLink("link", "filepath", "", "filename", "", "linkurl", "http://a.example/", "name", "My site", "charset", "utf-8",
			"axfrm", "0", "blank", "1");
		// The output is the file name, the blank flag and the URL, one per line. The file holds
		// the URL, name, charset, axfrm and blank values, joined by CRLF with no trailing line
		// break.
		assertEquals("My site\n1\nhttp://a.example/\n", out.toString());
		assertEquals("http://a.example/\r\nMy site\r\nutf-8\r\n0\r\n1", read("zq7ann/Flink/My site"));
		out.clear();
		addLink("link", "filepath", "", "filename", "", "linkurl", "http://b.example/", "name", "My site", "blank", "0");
		// The name "My site" is already taken, so the new link is saved as "My site (1)" and the
		// first file is left alone.
		assertEquals("My site (1)\n0\nhttp://b.example/\n", out.toString());
		out.clear();
		addLink("link", "filepath", "My site", "filename", "My site", "linkurl", "http://c.example/", "name", "Mine", "blank", "0");
		// With filepath and filename pointing at an existing link, that file is rewritten in place
		// under its old file name. The first output line is then a fixed marker, and the charset
		// and axfrm values left out are stored as empty lines.
		assertEquals("/.edit_current_selected./\n0\nhttp://c.example/\n", out.toString());
		assertEquals("http://c.example/\r\nMine\r\n\r\n\r\n0", read("zq7ann/Flink/My site"));
		out.clear();
		addLink("blog", "filepath", "", "filename", "", "linkurl", "http://blog.example/", "name", "Blog", "blank", "0",
			"blogpost", "true", "blogapiurl", "http://blog.example/api", "blogapiid", "7", "bloguserid", "ann", "bloguserpw", "pw");
		// Under the blog root five more lines follow: posting flag, API URL, blog id, user id and
		// password.
		assertEquals("http://blog.example/\r\nBlog\r\n\r\n\r\n0\r\ntrue\r\nhttp://blog.example/api\r\n7\r\nann\r\npw", read("zq7ann/Fblog/Blog"));
		out.clear();
		addLink("mail", "filepath", "", "filename", "", "linkurl", "http://x.example/", "name", "X");
		// An unknown root such as "mail" prints nothing and creates no folder.
		assertEquals("", out.toString());
		assertFalse(new File(data, "zq7ann/Fmail").exists());
	}

	@Test
	public void titleIsReadFromThePageOrLeftEmpty() throws Exception {
		// Loopback address with port 0, so the system picks a free port for this test's page.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", x -> {
			// The title holds non-ASCII text, and the page states UTF-8 both in the meta tag and
			// in the header, so the title must come back unchanged.
			byte[] b = "<html><head><meta charset=\"utf-8\"><title>Ann's page 안녕</title></head><body>x</body></html>\n".getBytes(StandardCharsets.UTF_8);
			x.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		http.start();
		try {
			String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/page";
			new FWebMgr().siteLinkGetTitle(Fake.request(Fake.session(), "linkurl", url), null, null, "zq7ann", FWebFile.langByte,
				FWebFile.langMode, FWebFile.langModeAnsi, out);
			assertEquals("Ann's page 안녕", out.toString());
		} finally {
			http.stop(0);
		}
		out.clear();
		// Nothing listens on port 9 here, so the failed fetch gives an empty title, not an error.
		new FWebMgr().siteLinkGetTitle(Fake.request(Fake.session(), "linkurl", "http://127.0.0.1:9/none"), null, null, "zq7ann",
			FWebFile.langByte, FWebFile.langMode, FWebFile.langModeAnsi, out);
		assertEquals("", out.toString());
	}
}
