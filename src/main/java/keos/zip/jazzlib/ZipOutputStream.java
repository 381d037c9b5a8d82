package keos.zip.jazzlib;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Writes a zip archive to an OutputStream, with entry names in a settable encoding.
 * The work is done by java.util.zip.ZipOutputStream. Its charset is fixed when it is built,
 * and setEncoding comes after this constructor, so it is built at the first putNextEntry
 * (or write, or close) with the encoding set by then.
 */
public class ZipOutputStream {
	private OutputStream out;
	private java.util.zip.ZipOutputStream zout = null;
	private Charset charset = StandardCharsets.UTF_8;
	private int level = java.util.zip.Deflater.DEFAULT_COMPRESSION;

	public ZipOutputStream(OutputStream out) {
		this.out = out;
	}

	/** 0 (store) to 9 (best), -1 for the default */
	public void setLevel(int level) {
		this.level = level;
		if (zout != null) zout.setLevel(level);
	}

	/**
	 * Charset name of the entry names, e.g. "euc-kr"; null means UTF-8. Takes effect only
	 * before the first entry. An unknown name throws IllegalArgumentException.
	 */
	public void setEncoding(String encoding) {
		charset = (encoding == null) ? StandardCharsets.UTF_8 : Charset.forName(encoding);
	}

	private java.util.zip.ZipOutputStream stream() {
		if (zout == null) {
			zout = new java.util.zip.ZipOutputStream(out, charset);
			zout.setLevel(level);
		}
		return zout;
	}

	/** Closes the current entry, if any, and starts the next one. */
	public void putNextEntry(ZipEntry entry) throws IOException {
		stream().putNextEntry(entry.entry);
	}

	/** Writes to the current entry. */
	public void write(byte[] b, int off, int len) throws IOException {
		stream().write(b, off, len);
	}

	/** Finishes the archive (also one without entries) and closes the underlying stream. */
	public void close() throws IOException {
		stream().close();
	}
}
