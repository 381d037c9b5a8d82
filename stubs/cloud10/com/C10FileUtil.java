/*
 * Stand-in for cloud10.com.C10FileUtil of the cloud10 file-encryption library: a small replacement
 * written for this project (not that library), with only what the project calls plus the helpers
 * the other cloud10 stand-ins share.
 *
 * An encrypted file is a 48-byte header followed by the plain bytes encrypted with AES/CTR
 * (same length as the plain file). Header, numbers big-endian:
 *    0  8  magic "C10CRYPT"
 *    8  8  plain size in bytes
 *   16  8  CRC32 of the plain bytes, as FWebCommon.getCRC32Value counts it (reflected polynomial
 *          0xedb88320, register starting at 0, no inversion), so it answers for the plain file
 *   24 16  random initial counter block of the CTR stream
 *   40  8  key check: first 8 bytes of SHA-256 over the AES key
 * The AES-256 key is SHA-256 of the secure code (UTF-8).
 */
package cloud10.com;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class C10FileUtil {
	public static final byte[] MAGIC = "C10CRYPT".getBytes(StandardCharsets.US_ASCII);
	public static final int HEADER_SIZE = 48;

	/** Absolute paths of the files being encrypted or decrypted in place right now. */
	public static final Set<String> encrypting = ConcurrentHashMap.newKeySet();
	public static final Set<String> decrypting = ConcurrentHashMap.newKeySet();

	private static final long[] crcTable = new long[256];
	static {
		for (int n = 0; n < 256; n++) {
			long c = n;
			for (int k = 0; k < 8; k++) c = ((c & 1) != 0) ? (0xedb88320L ^ (c >> 1)) : (c >> 1);
			crcTable[n] = c;
		}
	}

	public static boolean isEncryptedFile(String path) {
		return path != null && isEncryptedFile(new File(path));
	}

	/** True when the file has the header and its length matches the plain size in it. */
	public static boolean isEncryptedFile(File f) {
		byte[] h = readHeader(f);
		return h != null && f.length() == HEADER_SIZE + getLong(h, 8);
	}

	public static boolean IsFileEncrypting(File f) {
		return encrypting.contains(f.getAbsolutePath());
	}

	public static boolean IsFileDecrypting(File f) {
		return decrypting.contains(f.getAbsolutePath());
	}

	/** The plain size from the header, or -1 when the file has no header. */
	public static long getFileHeaderInfoLong_FileSize(String path) {
		return getFileHeaderInfoLong_FileSize(new File(path));
	}

	public static long getFileHeaderInfoLong_FileSize(File f) {
		byte[] h = readHeader(f);
		return h == null ? -1 : getLong(h, 8);
	}

	/** The plain bytes' CRC32 from the header, or -1 when the file has no header. */
	public static long getFileHeaderInfoLong_CRC32(String path) {
		byte[] h = readHeader(new File(path));
		return h == null ? -1 : getLong(h, 16);
	}

	/** The header bytes, or null when the file is not there, too short or lacks the magic. */
	public static byte[] readHeader(File f) {
		if (!f.isFile() || f.length() < HEADER_SIZE) return null;
		byte[] h = new byte[HEADER_SIZE];
		try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
			in.readFully(h);
		} catch (IOException e) {
			return null;
		}
		return Arrays.equals(Arrays.copyOf(h, MAGIC.length), MAGIC) ? h : null;
	}

	public static long getLong(byte[] b, int off) {
		long v = 0;
		for (int i = 0; i < 8; i++) v = (v << 8) | (b[off + i] & 0xff);
		return v;
	}

	public static void putLong(byte[] b, int off, long v) {
		for (int i = 7; i >= 0; i--) { b[off + i] = (byte) v; v >>>= 8; }
	}

	/** Continues the CRC register c over len bytes of b. */
	public static long crc(long c, byte[] b, int len) {
		for (int i = 0; i < len; i++) c = crcTable[(int) ((c ^ b[i]) & 0xff)] ^ (c >> 8);
		return c;
	}

	public static byte[] key(String code) throws GeneralSecurityException {
		if (code == null) throw new GeneralSecurityException("no secure code");
		return MessageDigest.getInstance("SHA-256").digest(code.getBytes(StandardCharsets.UTF_8));
	}

	public static byte[] keyCheck(byte[] key) throws GeneralSecurityException {
		return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), 8);
	}

	/** An AES/CTR cipher (encrypting and decrypting alike) positioned at plain offset pos. */
	public static Cipher cipher(byte[] key, byte[] iv, long pos) throws GeneralSecurityException {
		byte[] ctr = iv.clone();
		long add = pos / 16;
		for (int i = 15; i >= 0 && add != 0; i--) {
			long s = (ctr[i] & 0xff) + (add & 0xff);
			ctr[i] = (byte) s;
			add = (add >>> 8) + (s >>> 8);
		}
		Cipher c = Cipher.getInstance("AES/CTR/NoPadding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(ctr));
		c.update(new byte[(int) (pos % 16)]);
		return c;
	}
}
