/*
 * Checked exception the blog clients throw for malformed server URLs and failed XML-RPC calls.
 */
package keos.bloglib;

public class BlogException extends Exception {

    public BlogException(String msg) {
        super(msg);
    }

    public BlogException(String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * Takes its message from cause.toString() when cause is non-null.
     */
    public BlogException(Throwable cause) {
        super(cause);
    }
}
