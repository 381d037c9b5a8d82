/*
 * Wraps a servlet input stream and stops after totalExpected bytes, returning -1 once that many
 * have been read even if the inner stream holds more. Each read asks the inner stream for no more
 * than the remaining count.
 */
package keos;

import java.io.IOException;

import javax.servlet.ServletInputStream;

public class FWebLimitedServletInputStream extends ServletInputStream {
    private ServletInputStream in;
    private long totalExpected;
    private long totalRead = 0;
    
    public FWebLimitedServletInputStream(ServletInputStream in, long totalExpected) {
        this.in = in;
        this.totalExpected = totalExpected;
    }
    
    @Override
	public int readLine(byte b[], int off, int len) throws IOException {
	    long remaining = totalExpected - totalRead;
	    if(remaining <= 0) return -1; // -1 indicates end of stream
	    // The cast fits in an int because the minimum is at most len.
	    int result = in.readLine(b, off, (int)Math.min(remaining, len));
	    // Only positive results are counted, so -1 or 0 from the inner stream passes through
	    // without changing totalRead.
	    if (result > 0) totalRead += result;
	    return result;
	}
    
    @Override
    public int read() throws IOException {
    	if (totalRead >= totalExpected) return -1;
	    int result = in.read();
	    if (result != -1) totalRead++;
	    return result;
    }

    @Override
    public int read(byte b[], int off, int len) throws IOException {
    	long remaining = totalExpected - totalRead;
    	if (remaining <= 0) return -1;
    	int result = in.read(b, off, (int)Math.min(remaining, len));
    	if (result > 0) totalRead += result;
    	return result;
    }
}
