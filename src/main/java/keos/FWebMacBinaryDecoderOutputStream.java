package keos;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FWebMacBinaryDecoderOutputStream extends FilterOutputStream {

    private int bytesFiltered = 0;
    private int dataForkLength = 0;

    /**
      Creates a MacBinaryDecoderOutputStream.
      @param out the OutputStream to write the data fork contents to.
      */
    public FWebMacBinaryDecoderOutputStream(OutputStream out){
	super(out);
    } 

    /**
      Writes one byte to the data fork.
      @param b the byte to be written.
      @throws IOException if an I/O error occurs.
      */
    public void write(int b) throws IOException {
  	if(bytesFiltered <= 86 && bytesFiltered >= 83) {
	    dataForkLength |= ((b & 0xff) << (8*(86-bytesFiltered)));
	} else if(bytesFiltered < 128 + dataForkLength && bytesFiltered >= 128) {
	    out.write(b);
	}
	bytesFiltered++;
    } 

    /**
       Writes some data to the data fork.
       @param data the bytes to write.
       @throws IOException if an I/O error occurs.
       */
    public void write(byte data[]) throws IOException {
	write(data, 0, data.length);
    }

    /**
     Writes some data to the data fork.
     @param data the all-important bytes
     @param off the offset from which to write the bytes
     @param len the length of bytes to write
     @throws IOException if an I/O error occurs.
     */
    public void write(byte[] data, int off, int len) throws IOException {
       if(bytesFiltered >= 128 + dataForkLength) {
          bytesFiltered += len;
       } else if(bytesFiltered >= 128 && bytesFiltered + len <=
          128 + dataForkLength) {
          out.write(data, off, len);
          bytesFiltered += len;
       } else {
          for(int i = 0; i < len; i++) {
             write(data[off + i]);
	  }
       }
    }
}
