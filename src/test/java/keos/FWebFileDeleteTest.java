/*
 * Deletes files in the staging folders through the entry methods the delete pages call. Each test
 * first writes one-byte files under user u9a with file. It then checks the key and name each call
 * prints, and which files are gone or kept. The input delete uses FWebFile.search with a filename
 * parameter. The preview delete removes only the previews made for a photo in the named folder.
 */
package keos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Deletes in the staging folders, as Ffile.input.delete.jsp, Fmmx.delete.jsp and Fpreview.delete.jsp join them. */
public class FWebFileDeleteTest {
	/**
	 * JUnit makes a new instance for each test, and nanoTime gives each one its own data folder.
	 */
	private final String data = new File("target/unit/delete" + System.nanoTime() + "/EMBED/DATA").getAbsolutePath();

	private File file(String path) throws Exception {
		File f = new File(data + "/u9a/" + path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), "x".getBytes());
		return f;
	}

	private String inputDelete(String name) throws Exception {
		Fake.Out out = new Fake.Out();
		FWebFile.search(Fake.request(Fake.session(), "filename", name), null, FWebFile.langByte, FWebFile.langMode, FWebFile.langModeAnsi,
			"", false, FWebFile.getRootPath("fileinput", data, "u9a"), out);
		return out.toString();
	}

	private String mmxDelete(String name) throws Exception {
		Fake.Out out = new Fake.Out();
		new FWebMMX().FmmxDelete(Fake.request(Fake.session(), "filename", name), null, FWebFile.langByte, FWebFile.langMode, "", "", false,
			FWebFile.getRootPath("mmx", data, "u9a"), out);
		return out.toString();
	}

	@Test
	public void fileInputDeleteFindsTheFileAndSaysWhenItIsGone() throws Exception {
		File f = file("Ffileinput/up load.bin");
		// A client path is cut to its last name, and the answer is the message key, a slash and
		// that name.
		assertEquals("ffileinput.delete.ok/up load.bin", inputDelete("C:/client/up load.bin"));
		assertFalse(f.exists());
		// The file is gone, so the same name now answers not.access.
		assertEquals("ffileinput.delete.error.not.access/up load.bin", inputDelete("up load.bin"));
	}

	@Test
	public void starDotStarEmptiesTheStagingFolder() throws Exception {
		File a = file("Ffileinput/a.bin"), b = file("Ffileinput/b.bin"), keep = file("Ffolder/a.bin");
		// *.* deletes every file in the input folder but leaves the same name in Ffolder.
		assertEquals("ffileinput.delete.ok/*.*", inputDelete("*.*"));
		assertFalse(a.exists() || b.exists());
		assertTrue(keep.exists());
	}

	@Test
	public void mmxDeleteDeletesOneFileOrAnswersNotAccess() throws Exception {
		File f = file("Fmmx/clip.mmx");
		// Deletes one file; the same name a second time answers not.access.
		assertEquals("fmmx.delete.ok/clip.mmx", mmxDelete("clip.mmx"));
		assertFalse(f.exists());
		assertEquals("fmmx.delete.error.not.access/clip.mmx", mmxDelete("clip.mmx"));
	}

	@Test
	public void previewDeleteRemovesOnlyPreviewsInsideTheFolder() throws Exception {
		File photo = file("Falbum/trip/a.jpg");
		File[] previews = {file("Falbum/trip/a.jpg.view.jpg"), file("Falbum/trip/a.jpg.thumb.jpg"), file("Falbum/trip/a.jpg.exif")};
		file("Falbum/trip/b.jpg");
		File outside = file("Falbum/x.jpg.view.jpg");
		Fake.Out out = new Fake.Out();
		// The file list holds one name per line. a.jpg has three previews, b.jpg has none, and
		// ../x.jpg climbs out of trip.
		FWebFile.previewRemakeDeleteFile(Fake.request(Fake.session(), "rootname", "album", "folderpath", "/trip", "filelist", "a.jpg\nb.jpg\n../x.jpg"),
			FWebFile.langByte, FWebFile.langMode, "", data, "u9a", out);
		// Only a.jpg is answered: b.jpg had nothing to delete and x.jpg's preview outside the
		// folder is kept.
		assertEquals("a.jpg\n", out.toString());
		for (File p : previews) assertFalse(p.getName(), p.exists());
		assertTrue(photo.exists() && outside.exists());
	}
}
