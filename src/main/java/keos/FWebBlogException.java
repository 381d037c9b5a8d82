package keos;

/**
 * FWebMetaWeblog's exception: keos.bloglib.BlogException under its own name.
 */
public class FWebBlogException extends keos.bloglib.BlogException {

    public FWebBlogException(Throwable cause) {
        super(cause);
    }
}
