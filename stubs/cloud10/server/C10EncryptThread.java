/*
 * Stand-in for cloud10.server.C10EncryptThread of the cloud10 file-encryption library: a small
 * replacement written for this project (not that library). Encrypts files in place, keyed by the
 * secure code; layout in cloud10.com.C10FileUtil. Runs in the caller's thread.
 */
package cloud10.server;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;

import cloud10.com.C10FileUtil;

public class C10EncryptThread {

	/** args: folder, secure code, file name. A file already encrypted is left as it is. */
	public void encrypt(String[] args) throws IOException, GeneralSecurityException {
		encryptFile(new File(args[0], args[2]), args[1]);
	}

	/** Encrypts every file not yet encrypted in the folder and its subfolders. */
	public void encryptDir(String path, String code) throws IOException, GeneralSecurityException {
		File[] list = new File(path).listFiles();
		if (list == null) return;
		for (File f : list) {
			if (f.isDirectory()) encryptDir(f.getPath(), code);
			else encryptFile(f, code);
		}
	}

	private static void encryptFile(File f, String code) throws IOException, GeneralSecurityException {
		if (!f.isFile() || C10FileUtil.isEncryptedFile(f)) return;
		String id = f.getAbsolutePath();
		if (!C10FileUtil.encrypting.add(id)) return;
		Path tmp = null;
		try {
			byte[] key = C10FileUtil.key(code);
			byte[] h = new byte[C10FileUtil.HEADER_SIZE];
			System.arraycopy(C10FileUtil.MAGIC, 0, h, 0, C10FileUtil.MAGIC.length);
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			System.arraycopy(iv, 0, h, 24, 16);
			System.arraycopy(C10FileUtil.keyCheck(key), 0, h, 40, 8);
			Cipher c = C10FileUtil.cipher(key, iv, 0);
			long mtime = f.lastModified();
			long size = 0, crc = 0;
			tmp = new File(f.getAbsoluteFile().getParentFile(), "._c10." + f.getName() + ".tmp").toPath();
			try (InputStream in = Files.newInputStream(f.toPath());
					OutputStream out = new BufferedOutputStream(Files.newOutputStream(tmp))) {
				out.write(h);
				byte[] b = new byte[64 * 1024];
				int n;
				while ((n = in.read(b)) > 0) {
					crc = C10FileUtil.crc(crc, b, n);
					out.write(c.update(b, 0, n));
					size += n;
				}
			}
			C10FileUtil.putLong(h, 8, size);
			C10FileUtil.putLong(h, 16, crc);
			try (RandomAccessFile raf = new RandomAccessFile(tmp.toFile(), "rw")) {
				raf.write(h, 0, 24);
			}
			Files.move(tmp, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			f.setLastModified(mtime);
		} finally {
			if (tmp != null) Files.deleteIfExists(tmp);
			C10FileUtil.encrypting.remove(id);
		}
	}
}
