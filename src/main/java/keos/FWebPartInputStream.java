package keos;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletInputStream;

/**
 * The body of one multipart part: reads the servlet stream line by line and ends where a line
 * begins with the boundary (given with its leading "--") right after a "\r\n". That "\r\n"
 * belongs to the boundary and is not returned; the boundary line itself is consumed, so the
 * servlet stream is left at the next part's headers.
 */
public class FWebPartInputStream extends InputStream {
	private ServletInputStream in;
	private byte[] boundary;

	// Lines are read into buf from index 2; the 2 bytes before are for a held back "\r\n".
	private byte[] buf = new byte[64 * 1024];
	private int pos, count;

	// How many bytes of "\r\n" at the end of the last line are held back, since they are part
	// of the boundary when the next line starts with it.
	private int held = 0;
	private boolean eof = false;

	FWebPartInputStream(ServletInputStream in, String boundary) throws IOException {
		this.in = in;
		this.boundary = boundary.getBytes("ISO-8859-1");
	}

	// Reads the next line (or as much of it as fits) into buf. Sets eof at the boundary.
	private void fill() throws IOException {
		if (eof) {
			return;
		}
		int n = in.readLine(buf, 2, buf.length - 2);
		if (n == -1) {
			throw new IOException("unexpected end of part");
		}
		if (held == 2 && startsWithBoundary(n)) {
			eof = true;
			pos = count = 0;
			return;
		}
		// The held back bytes were data after all; put them before the line.
		pos = 2 - held;
		if (held == 2) {
			buf[0] = '\r';
			buf[1] = '\n';
		} else if (held == 1) {
			buf[1] = '\r';
		}
		count = 2 + n;
		if (count - pos >= 2 && buf[count - 2] == '\r' && buf[count - 1] == '\n') {
			held = 2;
		} else if (count > pos && buf[count - 1] == '\r') {
			held = 1;
		} else {
			held = 0;
		}
		count -= held;
	}

	private boolean startsWithBoundary(int n) {
		if (n < boundary.length) {
			return false;
		}
		for (int i = 0; i < boundary.length; i++) {
			if (buf[2 + i] != boundary[i]) {
				return false;
			}
		}
		return true;
	}

	public int read() throws IOException {
		while (pos >= count && !eof) {
			fill();
		}
		if (pos >= count) {
			return -1;
		}
		return buf[pos++] & 0xFF;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0) {
			return 0;
		}
		while (pos >= count && !eof) {
			fill();
		}
		if (pos >= count) {
			return -1;
		}
		int toCopy = Math.min(len, count - pos);
		System.arraycopy(buf, pos, b, off, toCopy);
		pos += toCopy;
		return toCopy;
	}

	/**
	 * Skips the rest of the part; the servlet stream stays open.
	 */
	public void close() throws IOException {
		while (!eof) {
			fill();
		}
		pos = count = 0;
	}
}
