/*
 * Runs FWebExif.ExifExtract on a JPEG built in memory with a camera make and model in its Exif
 * block. The tag lines go to the response writer, and a false answer goes to out. The first test
 * checks the tags and the .exif cache beside the photo: the cache is used while it is newer than
 * the photo and read again once the photo is newer. The second test checks that a missing file and
 * a path outside the album folder answer false.
 */
package keos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/** FWebExif.ExifExtract as Fphoto.exif.jsp calls it, on a JPEG with EXIF that the test makes. */
public class FWebExifTest {
	static final File ROOT = new File("target/FWebExifTest");
	static final String DATA = ROOT + "/EMBED/DATA";
	/**
	 * The album folder trip of user u1, in the backslash form the page uses.
	 */
	static final String FOLDER = FWebFile.checkFilePath(FWebFile.getRootPath("album", DATA, "u1") + "\\trip");

	/** A response whose writer keeps what is written: toString() of the writer's StringWriter. */
	static HttpServletResponse response(StringWriter sw) {
		PrintWriter pw = new PrintWriter(sw, true);
		return (HttpServletResponse) Proxy.newProxyInstance(FWebExifTest.class.getClassLoader(),
			new Class<?>[] {HttpServletResponse.class}, (p, m, a) -> m.getName().equals("getWriter") ? pw : null);
	}

	/** A small JPEG with an Exif APP1 segment naming the camera's make and model (big-endian TIFF, IFD0 only). */
	static byte[] jpegWithExif(String make, String model) throws Exception {
		ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		byte[] plain = jpg.toByteArray();
		byte[] mk = (make + "\0").getBytes(StandardCharsets.US_ASCII), md = (model + "\0").getBytes(StandardCharsets.US_ASCII);
		// The Exif data is 38 bytes before the strings: the 8-byte header, the 2-byte entry count,
		// two 12-byte entries and the 4-byte next-IFD offset. So the make string starts at offset
		// 38 and the model right after it.
		java.nio.ByteBuffer t = java.nio.ByteBuffer.allocate(38 + mk.length + md.length);
		// Big-endian byte order, the value 42, and IFD0 at offset 8, just after this header.
		t.put(new byte[] {'M', 'M', 0, 42}).putInt(8).putShort((short) 2);
		// Type 2 is ASCII text; the count includes the closing NUL. For "TestCam" the count is 8.
		t.putShort((short) 0x010F).putShort((short) 2).putInt(mk.length).putInt(38);
		t.putShort((short) 0x0110).putShort((short) 2).putInt(md.length).putInt(38 + mk.length);
		// No next IFD, then the two strings at the offsets named above.
		t.putInt(0).put(mk).put(md);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Keeps the JPEG's first two bytes, its start marker, so the new segment follows it.
		out.write(plain, 0, 2);
		// The segment length counts its own two bytes, the six of "Exif\0\0" and the Exif data.
		// TestCam and Model 7 give 2 + 6 + 54 = 62.
		int len = 2 + 6 + t.capacity();
		out.write(new byte[] {(byte) 0xFF, (byte) 0xE1, (byte) (len >> 8), (byte) len, 'E', 'x', 'i', 'f', 0, 0});
		out.write(t.array());
		// The rest of the original JPEG follows the inserted segment unchanged.
		out.write(plain, 2, plain.length - 2);
		return out.toByteArray();
	}

	/** What the page answers for this file name parameter (as the container decoded it: ISO-8859-1 of UTF-8). */
	static String[] exif(String filename) throws Exception {
		StringWriter sw = new StringWriter();
		Fake.Out out = new Fake.Out();
		// The name is passed as the container would decode it, UTF-8 bytes read as ISO-8859-1, so
		// the Korean name must be decoded back.
		String param = new String(filename.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
		FWebExif.ExifExtract(Fake.request(Fake.session(), "filename", param), response(sw), out,
			"album", DATA, FOLDER, FWebFile.langByte, FWebFile.langMode, FWebFile.langModeAnsi);
		return new String[] {sw.toString(), out.toString()};
	}

	@Test
	public void listsTheCameraTagsAndKeepsThemInAFreshCache() throws Exception {
		FWebImgTest.fresh(ROOT);
		File photo = new File(FOLDER.replace("\\", "/") + "/사진.jpg");
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), jpegWithExif("TestCam", "Model 7"));
		// The photo is dated a minute back, so the cache written on the first call is newer than
		// it.
		photo.setLastModified(System.currentTimeMillis() - 60000);

		String[] ans = exif("사진.jpg");
		assertTrue(ans[0], ans[0].startsWith("[File] FileName - 사진.jpg\r\n[File] FileSize - "));
		assertTrue(ans[0], ans[0].contains("[Exif IFD0] Make - TestCam\r\n[Exif IFD0] Model - Model 7\r\n"));
		// Nothing goes to out when the tags are found.
		assertEquals("", ans[1]);
		// The tags are cached in a file named after the photo with .exif added.
		File cache = new File(photo.getPath() + ".exif");
		assertTrue(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8).contains("Make - TestCam"));

		// The cache is overwritten by hand; while it is still newer than the photo, its text is
		// served instead of the photo's tags.
		Files.write(cache.toPath(), "[Exif IFD0] Make - Cached\r\n".getBytes(StandardCharsets.UTF_8));
		assertTrue(exif("사진.jpg")[0].contains("Make - Cached"));
		photo.setLastModified(cache.lastModified() + 2000); // the photo changed after the cache: read again
		assertTrue(exif("사진.jpg")[0].contains("Make - TestCam"));
	}

	@Test
	public void aMissingFileOrOneOutsideTheFolderAnswersFalse() throws Exception {
		FWebImgTest.fresh(ROOT);
		new File(FOLDER.replace("\\", "/")).mkdirs();
		Files.write(new File(ROOT, "EMBED/DATA/u1/outside.jpg").toPath(), jpegWithExif("TestCam", "M"));
		// A missing file answers false on out.
		assertEquals("[:]false[:]", exif("none.jpg")[1]);
		// outside.jpg lies in u1's folder above the album, so the climbing name answers false and
		// the writer gets nothing.
		assertEquals("[:]false[:]", exif("../../outside.jpg")[1]);
		assertEquals("", exif("../../outside.jpg")[0]);
	}
}
