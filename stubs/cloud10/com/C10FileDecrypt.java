/*
 * Stand-in for cloud10.com.C10FileDecrypt of the cloud10 file-encryption library: a small
 * replacement written for this project (not that library). Writes the plain bytes of an
 * encrypted file (layout in C10FileUtil), or the range set by setPartial, to a stream.
 */
package cloud10.com;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;

public class C10FileDecrypt {
	private final File file;
	private final String code;
	private final OutputStream out;
	private long start = 0;
	private long length = -1;

	public C10FileDecrypt(String path, String name, String code, OutputStream out) {
		this.file = (path == null || path.isEmpty()) ? new File(name) : new File(path, name);
		this.code = code;
		this.out = out;
	}

	/** Only the plain bytes from start, length of them (clipped at the end), are written. */
	public void setPartial(long start, long length) {
		this.start = start;
		this.length = length;
	}

	/**
	 * Writes the plain bytes to the stream, flushes it and leaves it open. Throws when the file is
	 * not encrypted, the code is not the one it was encrypted with, or (for the whole file) the
	 * CRC32 does not match.
	 */
	public void FileDec() throws IOException, GeneralSecurityException {
		byte[] h = C10FileUtil.readHeader(file);
		if (h == null) throw new IOException("not an encrypted file: " + file);
		byte[] key = C10FileUtil.key(code);
		if (!MessageDigest.isEqual(C10FileUtil.keyCheck(key), Arrays.copyOfRange(h, 40, 48)))
			throw new GeneralSecurityException("wrong secure code for " + file);
		long size = C10FileUtil.getLong(h, 8);
		long from = Math.max(0, Math.min(start, size));
		long left = (length < 0) ? size - from : Math.min(length, size - from);
		boolean whole = from == 0 && left == size;
		Cipher c = C10FileUtil.cipher(key, Arrays.copyOfRange(h, 24, 40), from);
		long crc = 0;
		try (InputStream in = Files.newInputStream(file.toPath())) {
			in.skipNBytes(C10FileUtil.HEADER_SIZE + from);
			byte[] b = new byte[64 * 1024];
			while (left > 0) {
				int n = in.read(b, 0, (int) Math.min(b.length, left));
				if (n < 0) throw new IOException("encrypted file is short: " + file);
				byte[] p = c.update(b, 0, n);
				if (whole) crc = C10FileUtil.crc(crc, p, n);
				out.write(p, 0, n);
				left -= n;
			}
		}
		out.flush();
		if (whole && crc != C10FileUtil.getLong(h, 16)) throw new IOException("CRC32 mismatch: " + file);
	}
}
