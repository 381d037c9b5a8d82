/*
 * Computes the standard CRC-32 (reflected polynomial 0xEDB88320) through the Checksum interface,
 * using a 256-entry table built once per class. The running value lives in crc, starts at 0, and
 * reset sets it back to 0.
 */
package keos;

import java.util.zip.Checksum;

public class FWebCrc32 implements Checksum {
    
    private int crc = 0;

    private static int[] crc_table = make_crc_table();
    
    private static int[] make_crc_table() { 
        int[] table = new int[256];
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 8; --k >= 0; ) {
                if ((c & 1) != 0) {
                   // Eight shift steps per byte, XORing the polynomial whenever the low bit is
                   // set.
                   c = 0xedb88320 ^ (c >>> 1);
                }
                else {
                   c = c >>> 1;
                }
            }
            table[n] = c; 
        }   
        return table;
    }   
    
    public long getValue() { 
        return (long)crc & 0xffffffffL; 
    }   

    public void reset() { 
        crc = 0; 
    }   

    public void update(int b) {
        int c = ~crc;
        // Only the low 8 bits of b count, because of the & 0xff mask.
        crc = ~(crc_table[(c ^ b) & 0xff] ^ (c >>> 8));
    }
   
    public void update(byte[] buf, int off, int len) {
        int c = ~crc;
    
        while (--len >= 0)
            c = crc_table[(c ^ buf[off++]) & 0xff] ^ (c >>> 8);
        crc = ~c;
    }   

   
    //calls the update above for the whole array. 
    public void update(byte[] buf) {
       update(buf, 0, buf.length);
    }   

}
