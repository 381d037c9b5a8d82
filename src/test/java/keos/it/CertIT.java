/*
 * Checks certificate handling in three ways: the local check page, the page acting as the
 * certificate server that FWebCert queries in remote mode, and the mini client's check page. All
 * of them use sign-in messages built by Fixtures.msg. The class setup registers certificate A for
 * user sgnc before any test runs, and the mini check depends on that.
 */
package keos.it;

import static keos.Fixtures.b64;
import static keos.Fixtures.msg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import keos.FWebCert;
import keos.FWebDoc;
import keos.FWebFile;
import keos.FWebMgr;
import keos.Fixtures;

import org.junit.BeforeClass;
import org.junit.Test;

/** The certificate check page, locally and as the certificate server of FWebCert's remote mode; the mini client's check. */
public class CertIT {
	/**
	 * The data root and the certificate folder of the running test server.
	 */
	static final String DATA = Http.ROOT + "/EMBED/DATA", CERT = Http.ROOT + "/EMBED/RES/KTNET";

	@BeforeClass
	public static void userWithCertificate() throws Exception {
		FWebMgr mgr = new FWebMgr();
		mgr.mkUserDir(DATA, "sgnc");
		// Registers certificate A for user sgnc with userdata "s0,sgnc"; the mini check below
		// compares against this registration.
		assertTrue(mgr.setUserCert(CERT, DATA, "sgnc", "s0", msg("fstylewebuser", "s0,sgnc", Fixtures.A)));
	}

	@Test
	public void localCheckAnswersTheCertificateAndMessageFields() throws Exception {
		String body = new Http().call("client/Fsite.mgr.cert.chk.jsp", "message", msg("fstylewebuser", "x,sgnc", Fixtures.A)).body;
		// Fields are separated by CR; the limit of -1 keeps trailing empty fields so that the
		// count of 13 holds.
		String[] f = body.split("\r", -1);
		assertEquals(13, f.length);
		assertEquals("true", f[0]);
		assertEquals("", f[1]);
		assertEquals("CN=user a,O=Test", FWebDoc.FDecode64Utf8(f[2]));
		// Fields 8 to 11 give back the message's ssn, userdata, random and tid in base64.
		assertEquals("fstylewebuser|x,sgnc|r1|t1", FWebDoc.FDecode64Utf8(f[8]) + "|" + FWebDoc.FDecode64Utf8(f[9]) + "|"
			+ FWebDoc.FDecode64Utf8(f[10]) + "|" + FWebDoc.FDecode64Utf8(f[11]));

		// A message without a valid certificate gets an answer starting with false; a call without
		// a message answers BAD ACCESS.
		assertTrue(new Http().call("client/Fsite.mgr.cert.chk.jsp", "message", b64("ssn=a\ncert=x")).body.startsWith("false\r"));
		assertEquals("BAD ACCESS", new Http().call("client/Fsite.mgr.cert.chk.jsp").body);
	}

	@Test
	public void remoteModeAsksThePageAndFallsBackToTheSecondServer() throws Exception {
		String dir = new File("target/it-certclient").getAbsolutePath();
		FWebFile.mkDirsPath(dir);
		// The first server address is tried first; the second points to this test server, which
		// answers the check.
		FWebFile.makeTextFile(dir + "/tradesign3280.properties",
			"[CERTSVR]\r\nServerAddr1=127.0.0.1:1\r\nServerAddr2=" + Http.BASE.substring("http://".length()) + "\r\n");
		String m = msg("fstylewebuser", "x,sgnc", Fixtures.A);
		FWebCert local = new FWebCert();
		// A folder with no properties file, so this instance checks locally, and its answer serves
		// as the reference.
		local.setCertDir(dir + "/none");
		assertTrue(local.chkCert(m));

		FWebCert remote = new FWebCert();
		remote.setCertDir(dir);
		assertTrue(remote.chkCert(m));
		assertEquals(local.getStringEx(0), remote.getStringEx(0));
		// A cert value that is not a valid certificate fails in remote mode as well.
		assertFalse(remote.chkCert(msg("fstylewebuser", "x,sgnc", "bm90IGEgY2VydA==")));
	}

	@Test
	public void miniCertificateCheck() throws Exception {
		String good = msg("fstylewebuser", "ss1,sgnc", Fixtures.A);
		// On success the page echoes the id, the ssid and the message on separate lines.
		assertEquals("true\nsgnc\nss1\n" + good + "\n", check(good, "sgnc", "ss1"));
		// Each of these fails: certificate B is not the one registered, the ssid in the userdata
		// differs, or the ssn is another value.
		assertTrue(check(msg("fstylewebuser", "ss1,sgnc", Fixtures.B), "sgnc", "ss1").startsWith("false\n"));
		assertTrue(check(msg("fstylewebuser", "ss2,sgnc", Fixtures.A), "sgnc", "ss1").startsWith("false\n"));
		assertTrue(check(msg("otheruser", "ss1,sgnc", Fixtures.A), "sgnc", "ss1").startsWith("false\n"));
		// An empty certificate still echoes the id and the ssid, with an empty fourth line.
		assertEquals("false\nsgnc\nss1\n\n", check("", "sgnc", "ss1"));
	}

	static String check(String cert, String id, String ssid) throws Exception {
		// Each value is sent base64-encoded, as the front end does.
		return new Http().call("Fsweb.mini.chk.jsp", "cert", b64(cert), "userid", b64(id), "ssid", b64(ssid)).body;
	}
}
