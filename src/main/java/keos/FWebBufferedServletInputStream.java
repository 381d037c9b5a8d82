package keos;

import java.io.IOException;

import javax.servlet.ServletInputStream;

/**
 * Buffered wrapper around a ServletInputStream.
 * 
 */
public class FWebBufferedServletInputStream extends ServletInputStream {
	private ServletInputStream in;

	private byte buf[];

	private int count, pos;

	public FWebBufferedServletInputStream(ServletInputStream in) {
		// Bytes buf[pos..count) have been read from the stream but not yet handed out.
		buf = new byte[65536];
		this.in = in;
	}

	// read more byte to buf
	private void fill() throws IOException {
		// Overwrites the buffer from index 0. Callers invoke it only once pos has reached count,
		// so no unread bytes are lost.
		int howMuch = in.read(buf, 0, buf.length);
		if (howMuch > 0) {
			pos = 0;
			count = howMuch;
		}
	}

	/**
	 * read a line (until a "\n") from the stream
	 * 
	 * @see ServletInputStream
	 */
	public int readLine(byte b[], int off, int len) throws IOException {
		if (len == 0) {
			return 0;
		}
		int total = 0;
		int avail = count - pos;
		if (avail <= 0) {
			fill();
			avail = (count - pos);
			if (avail <= 0) {
				return -1;
			}
		}

		// first read the content available
		int toCopy = Math.min(len, avail);
		// The result counts the '\n', so the newline is copied into b and ends the line.
		int pos_nextline = findeol(buf, pos, toCopy);
		if (pos_nextline != -1) {
			toCopy = pos_nextline;
		}
		System.arraycopy(buf, pos, b, off, toCopy);
		total += toCopy;
		pos += toCopy;

		// then keep reading from the stream until a "\n" is found, len is reached
		// or no more data is available
		while(total < len) {
			if (pos_nextline != -1) {
				break;
			}
			fill(); // read more data from stream
			avail = count - pos;
			if (avail <= 0)
				return total;
			toCopy = Math.min(len - total, avail);
			pos_nextline = findeol(buf, pos, toCopy);
			if (pos_nextline != -1) {
				toCopy = pos_nextline;
			}
			System.arraycopy(buf, pos, b, off + total, toCopy);
			total += toCopy;
			pos += toCopy;
		}
		return total;
	}

	// returns the relative position of the first "\n" in buffer + 1
	private static int findeol(byte buffer[], int off, int len) {
		int end = off + len;
		for (int idx = off; idx < end;) {
			if (buffer[idx++] == (byte) '\n') {
				return idx - off;
			}
		}
		return -1;
	}

	/**
	 * read a byte from the stream
	 * 
	 * @see ServletInputStream
	 */
	public int read() throws IOException {
		if (count <= pos) {
			fill(); // read more data from stream
			if (count <= pos) {
				return -1;
			}
		}
		// Masking gives 0..255, so a 0xFF byte is not mistaken for the -1 end marker.
		return buf[pos++] & 0xFF;
	}

	/**
	 * read len bytes from the stream
	 * 
	 * @see ServletInputStream
	 */
	public int read(byte b[], int off, int len) throws IOException {
		int total = 0;
		while (total < len) {
			int avail = count - pos;
			if (avail <= 0) {
				fill(); // read more data from stream
				avail = count - pos;
				if (avail <= 0) {
					// -1 only when nothing was copied in this call.
					if (total > 0)
						return total;
					else
						return -1;
				}
			}
			int toCopy = Math.min(len - total, avail);
			System.arraycopy(buf, pos, b, off + total, toCopy);
			total += toCopy;
			pos += toCopy;
		}
		return total;
	}

}
