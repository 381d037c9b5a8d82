/*
 * Tests the manager's upload job, FWebMgr.uploadFileMgr, in each of its modes. Before each test an
 * absolute folder tree under target/upload-test is deleted and recreated with an empty upload
 * folder. put writes a text file whose content is its own name; for a .zip, it writes a zip whose
 * entries each hold their own entry name. upload passes the mode, the file name and any other
 * pairs, together with a fixed folder set, and returns the output: the mode and true or false,
 * each on its own line. conf reads one key of one tag back from the certificate settings in CERT
 * through FWebCert.
 */
package keos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;

/** The manager's uploads, with the folders Fsite.mgr.upload.jsp passes; the test puts the files in the upload folder. */
public class FWebMgrUploadTest {
	static final String ROOT = new File("target/upload-test").getAbsolutePath();
	static final String SITE = ROOT + "/EMBED/SITE", UPLOAD = SITE + "/upload", CUST = SITE + "/CUST", CERT = ROOT + "/EMBED/RES/KTNET";

	@Before
	public void clean() throws Exception {
		FWebFile.deleteFile(ROOT);
		Fixtures.gone(ROOT);
		FWebFile.mkDirsPath(UPLOAD);
	}

	static String upload(String... params) throws Exception {
		Fake.Out out = new Fake.Out();
		// The one CERT folder is passed for every certificate folder parameter, and its CRL and
		// CTL subfolders for the two cache folders, so all settings and files land in one place.
		new FWebMgr().uploadFileMgr(Fake.request(Fake.session(), params), null, Fake.session(), "fake-session", ROOT + "/EMBED/DATA",
			SITE, UPLOAD, CUST, CERT, CERT, CERT, CERT, CERT + "/CRL", CERT + "/CTL", "8859_1", "utf-8", "euc-kr", out);
		return out.toString();
	}

	static void put(String name, String... entries) throws Exception {
		if (!name.endsWith(".zip")) {
			FWebFile.makeTextFile(UPLOAD + "/" + name, name);
			return;
		}
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(UPLOAD + "/" + name))) {
			for (String e : entries) {
				z.putNextEntry(new ZipEntry(e));
				// Each entry's content is its own name, which is how the km.key content can be
				// checked later.
				z.write(e.getBytes());
			}
		}
	}

	static String conf(String tag, String key) {
		FWebCert c = new FWebCert();
		c.setCertDir(CERT);
		return c.getTagValue(tag, key);
	}

	@Test
	public void skinZipReplacesTheSkinFolder() throws Exception {
		FWebFile.mkDirsPath(CUST);
		FWebFile.makeTextFile(CUST + "/old.txt", "old");
		put("skin.zip", "skin/fcust.conf", "skin/img/a.gif");
		// A zip whose entries sit under a top "skin" folder is unpacked into CUST itself. The old
		// skin files are removed, no "skin" subfolder is left, and the zip is removed from both
		// the upload folder and CUST.
		assertEquals("cust\ntrue\n", upload("mode", "cust", "filename", "skin.zip"));
		assertTrue(new File(CUST + "/fcust.conf").isFile());
		assertTrue(new File(CUST + "/img/a.gif").isFile());
		assertTrue(Fixtures.gone(CUST + "/old.txt"));
		assertTrue(Fixtures.gone(CUST + "/skin"));
		assertFalse(new File(CUST + "/skin.zip").exists());
		assertFalse(new File(UPLOAD + "/skin.zip").exists());

		// A zip without a top folder works the same way and replaces the skin unpacked before it.
		put("flat.zip", "fcust.conf", "img/b.gif");
		assertEquals("cust\ntrue\n", upload("mode", "cust", "filename", "flat.zip"));
		assertTrue(new File(CUST + "/img/b.gif").isFile());
		assertTrue(Fixtures.gone(CUST + "/img/a.gif"));
		assertTrue(Fixtures.gone(CUST + "/flat"));
	}

	@Test
	public void certificateFilesAreMovedAndNamedInTheSettings() throws Exception {
		put("3280CaPubs");
		// The file is moved into CERT and recorded as the KISA trust anchor, and the CRL and CTL
		// cache folders are written into the settings; the CRL folder is also created.
		assertEquals("cert\ntrue\n", upload("mode", "cert", "filename", "3280CaPubs"));
		assertEquals(CERT + "/CRL", conf("global", "CRLCacheDir"));
		assertEquals(CERT + "/CTL", conf("global", "CTLCacheDir"));
		assertEquals(CERT + "/3280CaPubs", conf("KISA", "TrustAnchor"));
		assertTrue(new File(CERT + "/CRL").isDirectory());

		put("site.lic");
		assertEquals("certlic\ntrue\n", upload("mode", "certlic", "filename", "site.lic"));
		assertEquals(CERT + "/site.lic", conf("global", "LicenseFile"));

		put("km.key");
		put("km.der");
		// The key upload comes with a password, which is stored; the certificate upload comes
		// without one and leaves that password as it is.
		assertEquals("certpwkey\ntrue\n", upload("mode", "certpwkey", "filename", "km.key", "pw", "kmpass"));
		assertEquals("certpwkey\ntrue\n", upload("mode", "certpwkey", "filename", "km.der"));
		assertEquals(CERT + "/km.key", conf("global", "ServerKmKeyPath"));
		assertEquals(CERT + "/km.der", conf("global", "ServerKmCertPath"));
		assertEquals("kmpass", conf("global", "ServerKmPassword"));

		put("sign.zip", "sign/sign.key");
		// The sign zip is unpacked so that sign.key lands directly in CERT, with no "sign"
		// subfolder; the km.key saved earlier still holds its content.
		assertEquals("certsignkey\ntrue\n", upload("mode", "certsignkey", "filename", "sign.zip", "pw", "signpass"));
		assertTrue(new File(CERT + "/sign.key").isFile());
		assertEquals("signpass", conf("global", "ServerSignPassword"));
		assertEquals("km.key", FWebFile.readTextFile(CERT + "/km.key", 0));
	}

	@Test
	public void certificateServerAddressesAndRemoval() throws Exception {
		assertEquals("setcertsvraddr\ntrue\n",
			upload("mode", "setcertsvraddr", "filename", "null", "server1", "127.0.0.1:1", "server2", "127.0.0.1:2"));
		assertEquals("127.0.0.1:1", conf("CERTSVR", "ServerAddr1"));
		assertEquals("127.0.0.1:2", conf("CERTSVR", "ServerAddr2"));
		assertEquals("removecert\ntrue\n", upload("mode", "removecert", "filename", "null"));
		// Removing the certificates deletes the whole CERT folder.
		assertTrue(Fixtures.gone(CERT));
	}

	@Test
	public void aFileNotInTheUploadFolderIsRefused() throws Exception {
		// A file name that is not in the upload folder gives false, and the CERT folder is never
		// created.
		assertEquals("cert\nfalse\n", upload("mode", "cert", "filename", "none.der"));
		assertFalse(new File(CERT).exists());
	}
}
