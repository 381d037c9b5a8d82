/*
 * Serves downloads through FWebDownload.loadFile, for a user folder under a temporary folder. The
 * load helper adds the fixed parameters mini and rootname folder, sends a Range header, and
 * returns the fake response; listing output goes to out. The tests cover the whole file, byte
 * ranges, paths that leave the folder, folder and album listings, and view and thumbnail images
 * made on request. They also download a file encrypted in place, which comes out decrypted.
 */
package keos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cloud10.com.C10FileUtil;
import cloud10.server.C10EncryptThread;

/**
 * Download behind the sign-in: FWebDownload.loadFile (and through it FWebFile.downloadFile) called as
 * Ffile.download.jsp calls it, for a user in EMBED/DATA under target/.
 */
public class FWebDownloadTest {
	static final String USER = "zq8user";

	@Rule public TemporaryFolder tmp = TemporaryFolder.builder().parentFolder(new File("target")).build();
	String data;
	File docs;
	Fake.Out out;
	String rootPath;

	@Before
	public void setUp() throws Exception {
		// FRootPath is static and the encryption test changes it, so it is saved here and restored
		// after each test.
		rootPath = FWebFile.FRootPath;
		data = new File(tmp.getRoot(), "EMBED/DATA").getAbsolutePath();
		docs = new File(data, USER + "/Ffolder/docs");
		docs.mkdirs();
		// Ten bytes, 0 to 9, so each range reads as the digits it covers.
		Files.write(new File(docs, "t.txt").toPath(), "0123456789".getBytes());
	}

	@After
	public void tearDown() {
		FWebFile.FRootPath = rootPath;
	}

	/**
	 * The first four parameters are fixed; params follow them. range is the Range header's value,
	 * and null when the whole file is wanted.
	 */
	FakeHttp.Response load(String range, String... params) throws Exception {
		FakeHttp.Response r = new FakeHttp.Response();
		out = new Fake.Out();
		String[] all = new String[4 + params.length];
		System.arraycopy(new String[] {"mini", "true", "rootname", "folder"}, 0, all, 0, 4);
		System.arraycopy(params, 0, all, 4, params.length);
		// The last four sizes match what the image test checks: a view 800 wide and a thumbnail
		// 160 wide.
		new FWebDownload().loadFile("fake-session", FakeHttp.request(new byte[0], new String[] {"Range", range, "User-Agent", "test"}, all),
			r.it, FWebFile.langByte, FWebFile.langMode, FWebFile.langModeAnsi, USER, true, data, out, true, 800, 160, 800, 160);
		return r;
	}

	static String text(FakeHttp.Response r) {
		return new String(r.body.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	public void wholeFileAndRanges() throws Exception {
		FakeHttp.Response r = load(null, "folderpath", "docs", "filename", "t.txt");
		assertEquals(200, r.status);
		assertEquals("0123456789", text(r));
		assertEquals("10", r.headers.get("Content-Length"));
		assertEquals("attachment; filename=\"t.txt\"", r.headers.get("Content-Disposition"));

		// Both ends of a range count: bytes=2-4 gives "234" with status 206.
		r = load("bytes=2-4", "folderpath", "docs", "filename", "t.txt");
		assertEquals(206, r.status);
		assertEquals("234", text(r));
		assertEquals("bytes 2-4/10", r.headers.get("Content-Range"));
		// The req_range2 parameter wins over the Range header: bytes=7- gives "789", not "01".
		assertEquals("789", text(load("bytes=0-1", "folderpath", "docs", "filename", "t.txt", "req_range2", "bytes=7-")));
		// An end past the file is cut to the last byte: bytes=8-99 serves bytes 8-9, "89".
		assertEquals("89", text(load("bytes=8-99", "folderpath", "docs", "filename", "t.txt")));
	}

	@Test
	public void pathOutsideTheFolderOrMissingFileIs404() throws Exception {
		Files.write(new File(data, USER + "/secret.txt").toPath(), "no".getBytes());
		// A name that climbs out of the folder answers 404 with an empty body, even though the
		// file exists.
		FakeHttp.Response r = load(null, "filename", "..\\secret.txt");
		assertEquals(404, r.status);
		assertEquals(0, r.body.size());
		assertEquals(404, load(null, "folderpath", "..\\..\\" + USER, "filename", "secret.txt").status);
		// A folder path with no file name is also 404.
		assertEquals(404, load(null, "folderpath", "docs").status);
	}

	@Test
	public void listingOfAFolderAndOfTheAlbum() throws Exception {
		File trip = new File(data, USER + "/Falbum/trip");
		trip.mkdirs();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(trip, "a.jpg"));
		Files.write(new File(trip, "note.txt").toPath(), "n".getBytes());
		Files.write(new File(trip, "a.jpg.thumb.jpg").toPath(), "t".getBytes());
		// dfmt yyyy prints each date as a four-digit year in the TS field.
		load(null, "rootname", "album", "list", "true", "filename", "trip", "dfmt", "yyyy");
		String[] lines = out.toString().split("\r\n");
		// Only two lines come back, the folder and a.jpg. The text file and the thumbnail beside
		// it are not listed.
		assertEquals(2, lines.length);
		// The folder line carries D for a directory and PWDIRfalse, as no password is set on it.
		assertTrue(lines[0], lines[0].matches("trip:D::TL\\d+LT::TS\\d{4}ST::PWDIRfalsePWDIR:"));
		assertTrue(lines[1], lines[1].matches("\\\\a\\.jpg:L" + new File(trip, "a.jpg").length() + "::TL\\d+LT::TS\\d{4}ST:"));

		load(null, "list", "true", "folderpath", "docs", "filename", "t.txt");
		assertTrue(out.toString(), out.toString().startsWith("t.txt:L10::TL"));
		// A non-image file in the album answers :false:no_exists: although it exists, the same
		// answer as a missing name.
		load(null, "rootname", "album", "list", "true", "folderpath", "trip", "filename", "note.txt");
		assertEquals(":false:no_exists:", out.toString());
		load(null, "list", "true", "filename", "none");
		assertEquals(":false:no_exists:", out.toString());
	}

	@Test
	public void viewAndThumbnailAreMadeThenSent() throws Exception {
		// Larger than both sizes, so the view and the thumbnail are both scaled down.
		ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", new File(docs, "p.jpg"));
		// Asking for the thumbnail also leaves both the view and the thumbnail files beside the
		// photo.
		BufferedImage thumb = ImageIO.read(new ByteArrayInputStream(load(null, "folderpath", "docs", "filename", "p.jpg", "mode", "tw").body.toByteArray()));
		assertEquals(160, thumb.getWidth());
		assertTrue(new File(docs, "p.jpg.view.jpg").isFile());
		assertTrue(new File(docs, "p.jpg.thumb.jpg").isFile());
		BufferedImage view = ImageIO.read(new ByteArrayInputStream(load(null, "folderpath", "docs", "filename", "p.jpg", "mode", "vw").body.toByteArray()));
		assertEquals(800, view.getWidth());
	}

	@Test
	public void encryptedFileComesDownDecrypted() throws Exception {
		// the secure code comes from the device's product id under the root (no licence is involved)
		FWebFile.FRootPath = tmp.getRoot().getAbsolutePath();
		File pid = new File(tmp.getRoot(), "__/.fsweb.PID.info");
		pid.getParentFile().mkdirs();
		Files.write(pid.toPath(), "TEST-PID-0000-0008".getBytes());
		// Encrypts t.txt in place with the secure code read from the product id file.
		new C10EncryptThread().encrypt(new String[] {docs.getPath(), FWebFile.getSecureCode(null), "t.txt"});
		assertTrue(C10FileUtil.isEncryptedFile(new File(docs, "t.txt")));

		assertEquals("0123456789", text(load(null, "folderpath", "docs", "filename", "t.txt")));
		// A range of the encrypted file counts in plain bytes: bytes=3-5 gives "345" out of 10.
		FakeHttp.Response r = load("bytes=3-5", "folderpath", "docs", "filename", "t.txt");
		assertEquals("345", text(r));
		assertEquals("bytes 3-5/10", r.headers.get("Content-Range"));
		load(null, "list", "true", "folderpath", "docs", "filename", "t.txt");
		// The listing shows the plain size, 10, not the size of the encrypted file.
		assertTrue(out.toString(), out.toString().startsWith("t.txt:L10::"));
	}

	@Test
	public void suffixRangeServesTheLastBytes() throws Exception {
		// A suffix range counts from the end: bytes=-3 on ten bytes serves 7 to 9.
		FakeHttp.Response r = load("bytes=-3", "folderpath", "docs", "filename", "t.txt");
		assertEquals(206, r.status);
		assertEquals("789", text(r));
		assertEquals("bytes 7-9/10", r.headers.get("Content-Range"));
	}
}
