package keos.zip.jazzlib;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads a zip archive from an InputStream, with entry names in a settable encoding.
 * The work is done by java.util.zip.ZipInputStream. Its charset is fixed when it is built,
 * and setEncoding comes after this constructor, so it is built at the first getNextEntry
 * (or read) with the encoding set by then. Names of entries flagged as UTF-8 in the archive
 * are read as UTF-8 whatever the encoding.
 */
public class ZipInputStream {
	private InputStream in;
	private java.util.zip.ZipInputStream zin = null;
	private Charset charset = StandardCharsets.UTF_8;

	public ZipInputStream(InputStream in) {
		this.in = in;
	}

	/**
	 * Charset name of the entry names, e.g. "euc-kr"; null means UTF-8. Takes effect only
	 * before the first entry. An unknown name throws IllegalArgumentException.
	 */
	public void setEncoding(String encoding) {
		charset = (encoding == null) ? StandardCharsets.UTF_8 : Charset.forName(encoding);
	}

	private java.util.zip.ZipInputStream stream() {
		if (zin == null) zin = new java.util.zip.ZipInputStream(in, charset);
		return zin;
	}

	/** The next entry, positioned at its data; null at the end of the archive. */
	public ZipEntry getNextEntry() throws IOException {
		java.util.zip.ZipEntry e = stream().getNextEntry();
		return (e == null) ? null : new ZipEntry(e);
	}

	/** Reads from the current entry; -1 at the end of the entry. */
	public int read(byte[] b) throws IOException {
		return stream().read(b);
	}

	/** Closes the underlying stream. */
	public void close() throws IOException {
		if (zin != null) zin.close();
		else in.close();
	}
}
