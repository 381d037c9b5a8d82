/*
 * Stand-in for cloud10.server.C10DecryptThread of the cloud10 file-encryption library: a small
 * replacement written for this project (not that library). Decrypts files in place, keyed by the
 * secure code; layout in cloud10.com.C10FileUtil. Runs in the caller's thread.
 */
package cloud10.server;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;

import cloud10.com.C10FileDecrypt;
import cloud10.com.C10FileUtil;

public class C10DecryptThread {

	/** args: folder, secure code, file name. A file that is not encrypted is left as it is. */
	public void decrypt(String[] args) throws IOException, GeneralSecurityException {
		decryptFile(new File(args[0], args[2]), args[1]);
	}

	/** Decrypts every encrypted file in the folder and its subfolders. */
	public void decryptDir(String path, String code) throws IOException, GeneralSecurityException {
		File[] list = new File(path).listFiles();
		if (list == null) return;
		for (File f : list) {
			if (f.isDirectory()) decryptDir(f.getPath(), code);
			else decryptFile(f, code);
		}
	}

	/** The plain copy replaces the file only when the code and the CRC32 check out. */
	private static void decryptFile(File f, String code) throws IOException, GeneralSecurityException {
		if (!C10FileUtil.isEncryptedFile(f)) return;
		String id = f.getAbsolutePath();
		if (!C10FileUtil.decrypting.add(id)) return;
		Path tmp = null;
		try {
			long mtime = f.lastModified();
			tmp = new File(f.getAbsoluteFile().getParentFile(), "._c10." + f.getName() + ".tmp").toPath();
			try (OutputStream out = new BufferedOutputStream(Files.newOutputStream(tmp))) {
				new C10FileDecrypt(f.getAbsoluteFile().getParent(), f.getName(), code, out).FileDec();
			}
			Files.move(tmp, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			f.setLastModified(mtime);
		} finally {
			if (tmp != null) Files.deleteIfExists(tmp);
			C10FileUtil.decrypting.remove(id);
		}
	}
}
