/*
 * Exercises FWebSecure's folder marks together with FWebFile.fileSecureThread, which encrypts or
 * decrypts a folder's files in place to follow its mark. Each test uses its own root under
 * target/unit, with EMBED/SITE for the site secure mode and __ for a PID file. setSecureDir
 * refuses while no site mode is saved or the mode is dis. FisDisableFE and FisGlobalFE are static,
 * so they are set back after every test so one test's values don't leak into the next.
 */
package keos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import cloud10.com.C10FileUtil;

/** Secure folders set and cleared, their files encrypted and decrypted in place, as Ffile.secure.jsp joins it. */
public class FWebSecureTest {
	private final String root = new File("target/unit/secure" + System.nanoTime()).getAbsolutePath();
	private final String data = root + "/EMBED/DATA", site = root + "/EMBED/SITE";
	private final String userRoot = FWebFile.getRootPath("folder", data, "u9a");
	/**
	 * Known content, so decryption can be checked byte for byte.
	 */
	private final byte[] plain = "a page of plain text that must come back whole".getBytes();

	@Before
	public void folders() {
		new File(site).mkdirs();
		new File(root + "/__").mkdirs();
	}

	@After
	public void settingsBack() {
		FWebSecure.FisDisableFE = true;
		FWebSecure.FisGlobalFE = false;
	}

	private File file(String path) throws Exception {
		File f = new File(data + "/u9a/Ffolder/" + path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), plain);
		return f;
	}

	/** What the page does after setting or clearing: files follow the folder's mark. */
	private boolean follow(String folder) {
		// After setSecureDir this answered true, and after clrSecureDir false, in the first test.
		return FWebFile.fileSecureThread("folder", root, data, false, new File(data + "/u9a/Ffolder/" + folder));
	}

	@Test
	public void securedFolderIsUnreadableOnDiskAndComesBackWholeWhenCleared() throws Exception {
		FWebFile.writeTextFile(root + "/__/.fsweb.PID.info", "TEST-PID-0009\r\n00:00:00:00:00:00\r\nI9", false);
		FWebSecure.saveSecure(site, "");
		File a = file("vault/a.txt"), b = file("vault/deep/b.txt");

		assertTrue(FWebSecure.setSecureDir(userRoot, data + "/u9a/Ffolder/vault"));
		// Files in subfolders, such as deep/b.txt, are encrypted as well.
		assertTrue(follow("vault"));
		for (File f : new File[] {a, b}) {
			assertTrue(C10FileUtil.isEncryptedFile(f));
			assertFalse(new String(Files.readAllBytes(f.toPath())).contains("plain text"));
		}
		FWebFileListArray list = new FWebFileListArray();
		// countFileSize gives 2 × plain.length, the plain sizes, even while both files are
		// encrypted.
		assertEquals(2 * plain.length, list.countFileSize("folder", data + "/u9a/Ffolder/vault"));

		assertTrue(FWebSecure.clrSecureDir(userRoot, data + "/u9a/Ffolder/vault"));
		assertFalse(follow("vault"));
		assertArrayEquals(plain, Files.readAllBytes(a.toPath()));
		assertArrayEquals(plain, Files.readAllBytes(b.toPath()));
	}

	@Test
	public void clearingWithSubfoldersClearsEveryMark() throws Exception {
		FWebSecure.saveSecure(site, "");
		new File(data + "/u9a/Ffolder/v/w").mkdirs();
		// The child is marked before the parent, so its own .fsweb.secure file stays.
		// clrSecureDirWithSubs must remove that mark too.
		FWebSecure.setSecureDir(userRoot, data + "/u9a/Ffolder/v/w");
		FWebSecure.setSecureDir(userRoot, data + "/u9a/Ffolder/v");
		assertTrue(new File(data + "/u9a/Ffolder/v/w/.fsweb.secure").exists());
		FWebSecure.clrSecureDirWithSubs(userRoot, data + "/u9a/Ffolder/v");
		assertFalse(FWebSecure.isSecureDir(userRoot, data + "/u9a/Ffolder/v/w"));
	}

	@Test
	public void siteSecureModeDecides() throws Exception {
		new File(data + "/u9a/Ffolder/v").mkdirs();
		assertFalse(FWebSecure.loadSecure(site));
		assertFalse("no sitesecuremode file: no secure folders", FWebSecure.setSecureDir(userRoot, data + "/u9a/Ffolder/v"));
		// Saving the dis mode answers false, and setSecureDir stays refused.
		assertFalse(FWebSecure.saveSecure(site, "dis"));
		assertFalse(FWebSecure.setSecureDir(userRoot, data + "/u9a/Ffolder/v"));
		assertTrue("all: secure everywhere", FWebSecure.saveSecure(site, "all"));
		assertTrue(FWebSecure.setSecureDir(userRoot, data + "/u9a/Ffolder/v"));
	}
}
