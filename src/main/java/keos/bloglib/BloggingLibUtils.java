package keos.bloglib;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class provides utility methods to simplify the usage of the package.
 */
public class BloggingLibUtils {

    /**
     * This method provides an easy way to convert a file to a byte-array.
     * 
     * @param file
     *            The file to convert.
     * @return Returns an array of bytes.
     * @see MetaWeblogClient#NEWMEDIAOBJECT_FILE_BITS
     */
    public static byte[] getBytesFromFile(File file) throws IOException {
        // The stream is opened before the length is read. File.length() returns 0 for a missing
        // file, but the FileInputStream constructor throws FileNotFoundException first.
        InputStream is = new FileInputStream(file);
        try {

        /*
         * Get the size of the file.
         */
        long length = file.length();

        // This check must come before the int cast below. A length of 2147483648 (2^31) would cast
        // to -2147483648, and the array allocation would throw NegativeArraySizeException.
        if (length > Integer.MAX_VALUE) {
            throw new IOException("File is too large: " + file.getName());
        }

        // Create the byte array to hold the data
        byte[] bytes = new byte[(int) length];

        // Read in the bytes
        int offset = 0;
        int numRead = 0;
        // read may return fewer bytes than requested, so the loop runs until the array is full or
        // read returns -1 at end of file. A zero-length file skips the loop and yields an empty
        // array.
        while ((offset < bytes.length)
                && ((numRead = is.read(bytes, offset, bytes.length - offset)) >= 0)) {
            offset += numRead;
        }

        // Ensure all the bytes have been read in
        if (offset < bytes.length) {
            // This is reached when the file shrank after its length was taken. If the file grew
            // instead, the extra bytes are never read.
            throw new IOException("Could not completely read file "
                    + file.getName());
        }

        // Return bytes; the finally block closes the input stream
        return bytes;
        } finally {
            is.close();
        }
    }

    //----------------------------------------------------------------------------------
    // following are some utility methods for easier debugging
    //----------------------------------------------------------------------------------
    /**
     * Print <code>info</code> on <code>System.out</code>. Each key and
     * value will be printed on its own line in the form
     * <code>key: value</code>.
     */
    public static String printInfo(Hashtable info) {
        return printInfo(info, System.out);
    }

    /**
     * Print <code>info</code> on <code>out</code>. Each key and value
     * will be printed on its own line in the form <code>key: value</code>.
     */
    public static String printInfo(Hashtable info, PrintStream out) {
        StringBuffer stringBuffer = new StringBuffer();
        if(info==null) {
            stringBuffer.append("NULL");
        } else if (info.isEmpty()) {
            stringBuffer.append("<empty>");
        } else {
	        // Hashtable enumeration order is unspecified, so the lines can appear in any order.
	        for (Enumeration e = info.keys(); e.hasMoreElements();) {
	            Object key = e.nextElement();
	            Object value = info.get(key);
	            stringBuffer.append(key).append(": ").append(value).append("\n");
	        }        	
        }

        // The text is returned whether or not it was printed. println adds a newline, so output
        // for a non-empty table ends with an empty line.
        return(print(stringBuffer, out));
    }

    /**
     * Print <code>infos</code> on <code>System.out</code>.
     * 
     * @see #printInfo(Hashtable, PrintStream)
     */
    public static String printInfo(Hashtable[] infos) {
        return (printInfo(infos, System.out));
    }

    /**
     * Print <code>infos</code> on <code>out</code>.
     * 
     * @see #printInfo(Hashtable, PrintStream)
     */
    public static String printInfo(Hashtable[] infos, PrintStream out) {
        StringBuffer stringBuffer = new StringBuffer();
        if (infos == null) {
            stringBuffer.append("NULL");
        } else {
	        for (int i = 0; i < infos.length; i++) {
	            stringBuffer.append("item[").append(i).append("] {\n");
	            // A null stream only builds the text, so each item appears once, inside the full
	            // listing. A null element shows as NULL.
	            stringBuffer.append(printInfo(infos[i], null));
	            stringBuffer.append("}\n");
	        }
        }
        return (print(stringBuffer, out));
    }

    /**
     * Print <code>info</code> on <code>System.out</code>.
     * 
     * @see #printInfo(Hashtable, PrintStream)
     */
    public static String printInfo(Object info) {
        // Overloads are picked by static type. A Hashtable held in an Object variable lands here
        // and is printed with its toString().
        return (printInfo(info, System.out));
    }

    /**
     * Print <code>info</code> on <code>out</code>.
     * 
     * @see #printInfo(Hashtable, PrintStream)
     */
    public static String printInfo(Object info, PrintStream out) {
        StringBuffer stringBuffer = new StringBuffer();
        if (info == null) {
            stringBuffer.append("NULL");
        } else {
            stringBuffer.append(info.toString());
        }
        return (print(stringBuffer, out));
    }

    private static String print(StringBuffer stringBuffer, PrintStream out) {
        String result = stringBuffer.toString();
        // A null stream means the text is only returned, not printed.
        if (out != null) {
            out.println(result);
        }
        return (result);
    }
}
