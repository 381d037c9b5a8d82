/*
 * Drives FWebUpload.saveFile in its two request shapes against a fresh folder tree under target/:
 * the parameter-driven upload, whose body is the file or one segment of it, and the multipart form
 * upload. Each test builds a request with FakeHttp.request and collects the printed answer in a
 * Fake.Out. It then checks both the answer text and the files left on disk. setUp runs before
 * every test and makes the user's Ffolder, which the helpers upload and form write into.
 */
package keos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Upload from the client and upload by form, behind the sign-in: FWebUpload.saveFile called as
 * Ffile.upload.jsp and Ffile.upload.form.jsp call it, for a user (an id that is no account here) in
 * EMBED/DATA under target/.
 */
public class FWebUploadTest {
	/**
	 * Passed as the user id to every saveFile call; files land under data/USER.
	 */
	static final String USER = "zq8user";

	/**
	 * Built under target so the files stay in the build tree; JUnit makes a new root for each test
	 * and deletes it afterwards.
	 */
	@Rule public TemporaryFolder tmp = TemporaryFolder.builder().parentFolder(new File("target")).build();
	String data;
	File folder;

	@Before
	public void setUp() {
		// Absolute path of the data root that every saveFile call receives; user folders are
		// resolved beneath it.
		data = new File(tmp.getRoot(), "EMBED/DATA").getAbsolutePath();
		// With rootname "folder" the upload writes into USER/Ffolder, as the assertions below
		// check, so that folder is made up front.
		folder = new File(data, USER + "/Ffolder");
		folder.mkdirs();
	}

	/** Ffile.upload.jsp: the body is the file (or a segment), the rest are parameters. */
	String upload(String body, String... params) throws IOException {
		// The eight fixed strings are four name/value pairs. Fake.request puts pairs into a map in
		// order, so a caller's pair with the same name would replace the default.
		String[] all = new String[8 + params.length];
		System.arraycopy(new String[] {"mini", "true", "rootname", "folder", "hift", "0", "loft", "0"}, 0, all, 0, 8);
		System.arraycopy(params, 0, all, 8, params.length);
		Fake.Out out = new Fake.Out();
		// The body is sent as UTF-8 bytes with no headers. The 160 here is the size the album test
		// later finds as the thumbnail's longest side.
		new FWebUpload().saveFile(FakeHttp.request(body.getBytes(StandardCharsets.UTF_8), new String[0], all), "fake-session",
			FWebFile.langByte, FWebFile.langMode, FWebFile.langModeAnsi, USER, true, data, out, 0, 160);
		return out.toString();
	}

	static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void wholeFileWithCrcThenTheExistingNameRenamedOrOverwritten() throws Exception {
		File a = new File(folder, "a.txt");
		String answer = upload("hello", "filename", "a.txt", "iscrc", "true");
		// "hello" is 5 bytes, hence L5. TL is followed by digits and TS may hold anything, while
		// the CRC part must equal FWebCommon's CRC32 of the written file.
		assertTrue(answer, answer.matches("a\\.txt:L5::TL\\d+LT::TS.*ST::CRC32" + FWebCommon.getCRC32Value(a.getPath()) + "23CRC:"));
		assertEquals("hello", read(a));
		// Without overwrite or autorename an existing name is refused, and the answer reports the
		// existing file's length and lastModified.
		assertTrue(upload("other", "filename", "a.txt").startsWith(":false:exists_file:a.txt::L5::TL" + a.lastModified() + "LT:"));
		// autorename keeps a.txt and stores the new content under a-(1).txt.
		assertTrue(upload("other", "filename", "a.txt", "autorename", "true").startsWith("a-(1).txt:L5:"));
		assertEquals("other", read(new File(folder, "a-(1).txt")));
		upload("new!", "filename", "a.txt", "overwrite", "true");
		assertEquals("new!", read(a));
		// The temporary name .fsweb.upload.tmp.<name> must be gone once the overwrite completes.
		assertFalse(new File(folder, ".fsweb.upload.tmp.a.txt").exists());
	}

	@Test
	public void resumedUploadAppendsAtTheOffset() throws Exception {
		Files.write(new File(folder, "r.bin").toPath(), "abc".getBytes());
		// offH and offL set the start offset to 3, so "def" follows the existing "abc"; the answer
		// reports the new length, 6.
		assertTrue(upload("def", "filename", "r.bin", "offH", "0", "offL", "3").startsWith("r.bin:L6:"));
		assertEquals("abcdef", read(new File(folder, "r.bin")));
	}

	@Test
	public void segmentsAreJoinedByTheClosingRequestOrCancelled() throws Exception {
		// The second segment ("lo" at offset 3) arrives before the first ("hel" at offset 0); 3 +
		// 2 bytes fill msfsz 5.
		assertEquals(":true:2:s.txt", upload("lo", "filename", "s.txt", "msnum", "2", "mstot", "3", "msfsz", "5", "msfst", "3"));
		assertEquals(":true:3:s.txt", upload("hel", "filename", "s.txt", "msnum", "1", "mstot", "3", "msfsz", "5", "msfst", "0"));
		// Segments alone do not produce the target file; that takes the closing request.
		assertFalse(new File(folder, "s.txt").exists());
		// An empty request with msnum equal to mstot joins the segments and answers only the name.
		assertEquals("s.txt", upload("", "filename", "s.txt", "msnum", "3", "mstot", "3", "msfsz", "5", "msfst", "0"));
		assertEquals("hello", read(new File(folder, "s.txt")));
		// A repeated closing request, once nothing is left to join, answers :false:.
		assertEquals(":false:", upload("", "filename", "s.txt", "msnum", "3", "mstot", "3", "msfsz", "5", "msfst", "0"));

		upload("xy", "filename", "c.txt", "msnum", "1", "mstot", "2", "msfsz", "4", "msfst", "0");
		// An unfinished segmented upload keeps its data in the temporary file.
		assertTrue(new File(folder, ".fsweb.upload.tmp.c.txt").exists());
		// msnum and mstot of -1 cancel: the temporary file is removed and no target is made.
		assertEquals(":cancel:c.txt", upload("", "filename", "c.txt", "msnum", "-1", "mstot", "-1", "msfsz", "0", "msfst", "0"));
		assertFalse(new File(folder, ".fsweb.upload.tmp.c.txt").exists());
		assertFalse(new File(folder, "c.txt").exists());
	}

	@Test
	public void folderIsMadeOnceAndReservedNamesAreRefused() throws Exception {
		// SvCreateDirectory's chown to the user id changes nothing: USER is no account here
		assertTrue(upload("", "filename", "sub", "folderpath", "docs", "isdir", "true").matches("sub:D::TL\\d+LT::TS.*ST:"));
		assertTrue(new File(folder, "docs/sub").isDirectory());
		// A second attempt to make the same folder is refused with exists_dir.
		assertEquals(":false:exists_dir", upload("", "filename", "sub", "folderpath", "docs", "isdir", "true"));
		Files.write(new File(folder, "f").toPath(), "x".getBytes());
		// A folder request on a name that is already a file is refused with exists_file.
		assertEquals(":false:exists_file", upload("", "filename", "f", "isdir", "true"));
		// The name .fsweb.pw is refused, and nothing is written under it.
		assertEquals(":false:", upload("secret", "filename", ".fsweb.pw"));
		assertFalse(new File(folder, ".fsweb.pw").exists());
		// The backslash parent steps are dropped and only the last name part is kept, so the file
		// lands in Ffolder rather than two levels up.
		upload("x", "filename", "..\\..\\up.txt");
		assertFalse(new File(data, USER + "/up.txt").exists());
		assertTrue(new File(folder, "up.txt").exists());
	}

	@Test
	public void overwritingASyncedFileKeepsTheOldCopiesInHistory() throws Exception {
		// With .fsweb.sync.info present in the root, an overwrite that carries cmpname moves the
		// old copy into .fsweb.history under the same relative path.
		new File(folder, ".fsweb.sync.info").mkdir();
		File docs = new File(folder, "docs");
		docs.mkdir();
		Files.write(new File(docs, "a.txt").toPath(), "v1".getBytes());
		upload("v2", "filename", "a.txt", "folderpath", "docs", "cmpname", "PC1", "overwrite", "true");
		upload("v3", "filename", "a.txt", "folderpath", "docs", "cmpname", "PC1", "overwrite", "true");
		assertEquals("v3", read(new File(docs, "a.txt")));
		// History copies are numbered from 000 before the extension: v1 becomes a.000.txt and v2
		// becomes a.001.txt.
		assertEquals("v1", read(new File(folder, ".fsweb.history/docs/a.000.txt")));
		assertEquals("v2", read(new File(folder, ".fsweb.history/docs/a.001.txt")));
	}

	@Test
	public void albumViewImageUploadMakesItsThumbnail() throws Exception {
		File src = new File(tmp.getRoot(), "p.jpg");
		// A 640×480 image; only the longest side of the thumbnail is checked.
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", src);
		Fake.Out out = new Fake.Out();
		// rootname "album" writes under Falbum, and a name ending in .view.jpg makes
		// p.jpg.thumb.jpg next to it.
		new FWebUpload().saveFile(FakeHttp.request(Files.readAllBytes(src.toPath()), new String[0], "mini", "true", "rootname", "album",
			"hift", "0", "loft", "0", "filename", "p.jpg.view.jpg"), "fake-session", FWebFile.langByte, FWebFile.langMode,
			FWebFile.langModeAnsi, USER, true, data, out, 0, 160);
		BufferedImage thumb = ImageIO.read(new File(data, USER + "/Falbum/p.jpg.thumb.jpg"));
		// The longest side shrinks from 640 to the limit of 160 given as the last argument.
		assertEquals(160, Math.max(thumb.getWidth(), thumb.getHeight()));
	}

	/** Ffile.upload.form.jsp: a multipart POST saved into the folder with the default rename policy. */
	FWebUpload form(String type, String body, long max) throws IOException {
		FWebUpload up = new FWebUpload();
		// The Content-Type header carries the boundary; the target folder is handed over as a
		// path; max is the size limit, and a body passes with 0 in these tests.
		up.saveFile(FakeHttp.request(body.getBytes(StandardCharsets.UTF_8), new String[] {"Content-Type", type}), "fake-session", USER,
			folder.getPath(), max, true, true, FWebFile.langMode, new FWebDefaultFileRenamePolicy());
		return up;
	}

	@Test
	public void formUploadKeepsFieldsAndDoesNotOverwrite() throws Exception {
		Files.write(new File(folder, "b.txt").toPath(), "old".getBytes());
		// The Korean memo value checks UTF-8 field decoding; the file part carries a Windows path;
		// the last part has an empty filename.
		String body = "--XyZ\r\nContent-Disposition: form-data; name=\"memo\"\r\n\r\n메모\r\n"
			+ "--XyZ\r\nContent-Disposition: form-data; name=\"up\"; filename=\"C:\\tmp\\b.txt\"\r\nContent-Type: text/plain\r\n\r\n"
			+ "line1\r\nline2\r\n\r\n--XyZ\r\nContent-Disposition: form-data; name=\"none\"; filename=\"\"\r\nContent-Type: application/octet-stream\r\n\r\n"
			+ "\r\n--XyZ--\r\n";
		FWebUpload up = form("multipart/form-data; boundary=XyZ", body, 0);
		assertEquals("메모", up.getParameter("memo"));
		// b.txt already exists, so the default rename policy picks b-(1).txt, while the original
		// name loses its C:\tmp\ path.
		assertEquals("b-(1).txt", up.getFilesystemName("up"));
		assertEquals("b.txt", up.getOriginalFileName("up"));
		assertEquals("text/plain", up.getContentType("up"));
		// The CRLF just before the boundary belongs to the delimiter, so only one of the two
		// trailing CRLFs stays in the content.
		assertEquals("line1\r\nline2\r\n", read(up.getFile("up")));
		assertEquals("old", read(new File(folder, "b.txt")));
		// A part with an empty filename yields no stored file.
		assertNull(up.getFilesystemName("none"));
		assertNull(up.getFile("none"));
	}

	@Test
	public void formUploadRefusesWhatItCannotTake() throws Exception {
		try {
			form("application/x-www-form-urlencoded", "a=1", 0);
			fail();
		} catch (IOException e) {
			assertEquals("Posted content type isn't multipart/form-data", e.getMessage());
		}
		try {
			// The body is 5 + 2 + 10 = 17 bytes, over the limit of 5.
			form("multipart/form-data; boundary=XyZ", "--XyZ\r\n0123456789", 5);
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage().startsWith("Posted content length of 17 exceeds"));
		}
		// form reads the folder field, so pointing it at a subfolder that does not exist makes
		// saveFile throw; setUp resets the field for the next test.
		folder = new File(folder, "missing");
		try {
			form("multipart/form-data; boundary=XyZ", "--XyZ--\r\n", 0);
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().startsWith("Not a directory"));
		}
	}

	@Test
	public void uploadWithoutTheFileTime() throws Exception {
		Fake.Out out = new Fake.Out();
		// This request leaves out hift and loft, which upload always adds; the file is still
		// written.
		new FWebUpload().saveFile(FakeHttp.request("hi".getBytes(StandardCharsets.UTF_8), new String[0], "mini", "true", "rootname", "folder",
			"filename", "n.txt"), "fake-session", FWebFile.langByte, FWebFile.langMode, FWebFile.langModeAnsi, USER, true, data, out, 0, 160);
		assertEquals("hi", read(new File(folder, "n.txt")));
	}
}
