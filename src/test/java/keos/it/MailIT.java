/*
 * Checks the mail pages from outside as a signed-out caller, and the qmail plugin page both
 * through plain forms and through FWebQmail. Account changes are checked against the files under
 * DOMAINS. Each test first deletes its domain with deldomainforce, so it starts clean whatever an
 * earlier run left behind.
 */
package keos.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Assume;
import org.junit.Test;

import keos.FWebDoc;
import keos.FWebQmail;

public class MailIT {
	/** where the vpopmail stand-ins keep the accounts */
	static final File DOMAINS = new File("target/vpopmail/domains");

	@Test
	public void mailPagesSendAVisitorToTheSignIn() throws Exception {
		// Pages are picked by file name from the webapp sources, so the count of 23 must change
		// whenever such a page is added or removed.
		String[] pages = new File("src/main/webapp").list((dir, name) -> name.startsWith("Fmail.") || name.equals("Fqmail.admin.jsp"));
		assertEquals(23, pages.length);
		for (String page : pages) {
			// Every page gets the same form. Even with these fields set, a caller without a
			// session must still get a 302 to the sign-in page.
			Http h = new Http().call(page, "delivername", "home", "folderpath", "_MailRcv", "filename", "a.eml", "ip", "127.0.0.1", "cmd", "adddomain");
			assertEquals(page, 302, h.status);
			assertTrue(page + " " + h.location, h.location.endsWith("/Fsweb.index.login.jsp"));
		}
	}

	/**
	 * Each field is passed through FWebDoc.FEncode64Utf8 before the form encoding, and the raw
	 * answer text is returned.
	 */
	static String qmail(String cmd, String domain, String id, String pw, String quota) throws Exception {
		return new Http().call("plugins/qmail/qmail.jsp", "cmd", FWebDoc.FEncode64Utf8(cmd), "domain", FWebDoc.FEncode64Utf8(domain),
			"id", FWebDoc.FEncode64Utf8(id), "pw", FWebDoc.FEncode64Utf8(pw), "quota", FWebDoc.FEncode64Utf8(quota)).body;
	}

	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(DOMAINS, path).toPath()), "UTF-8");
	}

	@Test
	public void qmailPageKeepsTheAccountsWithTheVpopmailTools() throws Exception {
		// Clears any leftover domain from an earlier run; its answer is not checked.
		qmail("deldomainforce", "page.test", "", "", "");
		assertEquals("\n", qmail("adddomain", "page.test", "", "pm", ""));
		assertEquals("pm\n", read("page.test/postmaster/password"));
		assertEquals("\n", qmail("adduser", "", "ann@page.test", "pw1", ""));
		// Adding an existing account again answers with an error line instead of the empty success
		// line.
		assertEquals("Error: user ann@page.test exists\n\n", qmail("adduser", "", "ann@page.test", "pw1", ""));
		assertEquals("\n", qmail("passwd", "", "ann@page.test", "pw2", ""));
		assertEquals("\n", qmail("setuserquota", "", "ann@page.test", "", "50M"));
		assertEquals("pw2\n50M\n", read("page.test/ann/password") + read("page.test/ann/quota"));
		// An id without '@' answers with an empty body, unlike the other errors, which end in an
		// extra blank line.
		assertEquals("", qmail("adduser", "", "ab", "pw", ""));
		assertEquals("Error: bad name '..'\n\n", qmail("adduser", "", "bob@..", "pw", ""));
		assertEquals("\n", qmail("deluser", "", "ann@page.test", "", ""));
		assertFalse(new File(DOMAINS, "page.test/ann").exists());
		assertEquals("\n", qmail("deldomain", "page.test", "", "", ""));
		assertFalse(new File(DOMAINS, "page.test").exists());
	}

	@Test
	public void qmailClientReachesTheQmailPageOnPort8080() throws Exception {
		// FWebQmail is given only the host, so the test is skipped unless BASE uses port 8080.
		Assume.assumeTrue("the client calls port 8080", Http.BASE.endsWith(":8080"));
		FWebQmail client = new FWebQmail();
		client.qmailAdmin("127.0.0.1", "deldomainforce", "form.test", "", "", "");
		assertEquals("\n", client.qmailAdmin("127.0.0.1", "adddomain", "form.test", "", "pm", ""));
		assertTrue(new File(DOMAINS, "form.test/postmaster").isDirectory());
		assertEquals("\n", client.qmailAdmin("127.0.0.1", "deldomainforce", "form.test", "", "", ""));
		assertFalse(new File(DOMAINS, "form.test").exists());
	}
}
