/*
 * Works on user u9a in a folder under target/unit named by nanoTime, so separate runs never share
 * files, and checks FWebDoc's file operations by their replies and by the files left on disk. Each
 * root is a folder named F plus the root name, such as Fnote for note. The copy helper drives
 * fileCopy from request parameters. ffile resolves srcpath and dstpath under the root named crn
 * and passes them to FWebDoc.Ffile together with the trash root. Replies are slash- or
 * bar-separated fields that carry true or false near their start.
 */
package keos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Copy and move, save and delete, photo and file operations, as Ffile.copy/save/delete/cmd.jsp join them. */
public class FWebDocFileTest {
	private final String data = new File("target/unit/doc" + System.nanoTime() + "/EMBED/DATA").getAbsolutePath();
	/**
	 * FWebFile's charset settings, passed unchanged to every call that reads request parameters.
	 */
	private final String from = FWebFile.langByte, to = FWebFile.langMode, ansi = FWebFile.langModeAnsi;

	private File file(String path, String text) throws Exception {
		File f = new File(data + "/u9a/" + path);
		f.getParentFile().mkdirs();
		// Written and read back as UTF-8, so the comparisons do not depend on the platform
		// charset.
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	private File photo(String path) throws Exception {
		File f = new File(data + "/u9a/" + path);
		f.getParentFile().mkdirs();
		// A real 40 by 30 JPEG, so the image commands have an image to read.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	private String text(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	private String copy(String... params) throws Exception {
		Fake.Out out = new Fake.Out();
		FWebDoc.fileCopy(data, "u9a", from, to, ansi, Fake.request(Fake.session(), params), out);
		return out.toString();
	}

	private String ffile(String crn, String... params) throws Exception {
		String root = FWebFile.getRootPath(crn, data, "u9a");
		javax.servlet.http.HttpServletRequest r = Fake.request(Fake.session(), params);
		// Paths such as /trip are given relative to the root and made full here.
		String src = FWebFile.getFullPath(crn, data, root, FWebDoc.getReq(r, "srcpath", from, to, ansi));
		String dst = FWebFile.getFullPath(crn, data, root, FWebDoc.getReq(r, "dstpath", from, to, ansi));
		Fake.Out out = new Fake.Out();
		FWebDoc.Ffile(dst, src, dst, FWebFile.getRootPath("trash", data, "u9a"), FWebFile.FDefaultVW_ALBUM, FWebFile.FDefaultTW_ALBUM,
			from, to, r, "u9a", "", out);
		return out.toString();
	}

	@Test
	public void copyAndMoveBetweenRoots() throws Exception {
		File src = file("Ffolder/docs/a.txt", "one");
		// A copy from folder to note keeps the source, and the reply starts /true//copy/folder/.
		assertTrue(copy("cmd", "copy", "srcrootname", "folder", "srcpath", "/docs", "dstrootname", "note", "dstpath", "/kept", "filename", "a.txt")
			.startsWith("/true//copy/folder/"));
		assertEquals("one", text(new File(data + "/u9a/Fnote/kept/a.txt")));
		// A move within folder removes the source.
		assertTrue(copy("cmd", "move", "srcrootname", "folder", "srcpath", "/docs", "dstrootname", "folder", "dstpath", "/", "filename", "a.txt")
			.startsWith("/true//move/"));
		assertFalse(src.exists());
		assertEquals("one", text(new File(data + "/u9a/Ffolder/a.txt")));
	}

	@Test
	public void copyOntoAnExistingFileNeedsOverwriteOrAutorename() throws Exception {
		file("Ffolder/a.txt", "new");
		File old = file("Fnote/a.txt", "old");
		// p[11] is the file name and p[13] the option, changed in place between calls.
		String[] p = {"cmd", "copy", "srcrootname", "folder", "srcpath", "/", "dstrootname", "note", "dstpath", "/", "filename", "a.txt", "option", ""};
		// With no option, copying onto an existing name fails with _file_exists_.
		assertTrue(copy(p).startsWith("/false/_file_exists_/"));
		p[13] = "autorename";
		// autorename keeps the old file and saves the copy as a-Copy(1).txt.
		assertTrue(copy(p).startsWith("/true//"));
		assertEquals("new", text(new File(data + "/u9a/Fnote/a-Copy(1).txt")));
		assertEquals("old", text(old));
		p[13] = "overwrite";
		// overwrite replaces the old text.
		assertTrue(copy(p).startsWith("/true//"));
		assertEquals("new", text(old));
		p[11] = "missing.txt";
		assertTrue(copy(p).startsWith("/false/_file_not_found_/"));
	}

	@Test
	public void saveATextFileThenDeleteIt() throws Exception {
		Fake.Out out = new Fake.Out();
		FWebDoc.FfileSave(data, "u9a", "", from, to, ansi,
			Fake.request(Fake.session(), "rootname", "note", "filepath", "/memo/2024", "filename", "m.txt", "content", "a_!!!_b_!n!_c"), out);
		assertTrue(out.toString(), out.toString().startsWith("/true/note/"));
		File f = new File(data + "/u9a/Fnote/memo/2024/m.txt");
		assertEquals("a|b\nc", text(f).trim());

		out = new Fake.Out();
		// saveDelete prints true and the file is gone.
		FWebDoc.saveDelete(Fake.request(Fake.session(), "rootname", "note", "filepath", "/memo/2024", "filename", "m.txt"), null, "", from, to, ansi, "u9a", false, data, out);
		assertEquals("true", out.toString());
		assertFalse(f.exists());
	}

	@Test
	public void saveWithoutAFileNameFails() throws Exception {
		Fake.Out out = new Fake.Out();
		// Without a filename the reply starts /false/ and the memo folder is not even made.
		FWebDoc.FfileSave(data, "u9a", "", from, to, ansi, Fake.request(Fake.session(), "rootname", "note", "filepath", "/memo", "content", "x"), out);
		assertTrue(out.toString().startsWith("/false/"));
		assertFalse(new File(data + "/u9a/Fnote/memo").exists());
	}

	@Test
	public void imageSizeAndCopyWithPreviews() throws Exception {
		photo("Falbum/trip/p.jpg");
		// The reply holds the request name r1, true, the command, the file, width 40, height 30
		// and the source path.
		assertEquals("|r1|true|imagesize||p.jpg||40|30||/trip|", ffile("album", "requestname", "r1", "cmd", "imagesize", "srcpath", "/trip", "srcfile", "p.jpg"));
		// The copy brings p.jpg.view.jpg and p.jpg.thumb.jpg to /best along with the photo.
		assertTrue(ffile("album", "cmd", "copy", "crn", "album", "srcpath", "/trip", "dstpath", "/best", "srcfile", "p.jpg").startsWith("||true|copy|"));
		for (String n : new String[] {"p.jpg", "p.jpg.view.jpg", "p.jpg.thumb.jpg"})
			assertTrue(n, new File(data + "/u9a/Falbum/best/" + n).isFile());
	}

	@Test
	public void moveOntoAnExistingFileWithoutOverwriteIsRefused() throws Exception {
		File src = file("Ffolder/a/x.txt", "a");
		File dst = file("Ffolder/b/x.txt", "b");
		// An existing x.txt in /b stops the move, and both files keep their text.
		assertTrue(ffile("folder", "cmd", "move", "crn", "folder", "srcpath", "/a", "dstpath", "/b", "srcfile", "x.txt").startsWith("||false|move||x.txt||_file_exists_|"));
		assertEquals("a", text(src));
		assertEquals("b", text(dst));
	}

	@Test
	public void trashMovesAMailToTheTrashAndDeletesOtherFilesWithTheirPreviews() throws Exception {
		file("Fmail/inbox/m.eml", "mail");
		// trash moves a mail into Ftrash and replies trash; for another file it deletes it with
		// its .view.jpg preview and replies delete.
		assertTrue(ffile("mail", "cmd", "trash", "crn", "mail", "srcpath", "/inbox", "srcfile", "m.eml").startsWith("||true|trash|"));
		assertEquals("mail", text(new File(data + "/u9a/Ftrash/m.eml")));
		File doc = file("Ffolder/d.png", "png"), view = file("Ffolder/d.png.view.jpg", "v");
		assertTrue(ffile("folder", "cmd", "trash", "crn", "folder", "srcpath", "/", "srcfile", "d.png").startsWith("||true|delete|"));
		assertFalse(doc.exists() || view.exists());
	}

	@Test
	public void urlToFileSavesAPageOfThisMachine() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/files/", x -> {
			byte[] b = "served".getBytes();
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		server.start();
		try {
			new File(data + "/u9a/Ffolder/in").mkdirs();
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/page.txt";
			// The URL goes in srcfile, and the page is saved in /in under its last path segment,
			// page.txt.
			assertTrue(ffile("folder", "cmd", "urltofile", "srcpath", "/in", "srcfile", url).startsWith("||true|urltofile|"));
			assertEquals("served", text(new File(data + "/u9a/Ffolder/in/page.txt")));
		} finally {
			server.stop(0);
		}
	}
}
