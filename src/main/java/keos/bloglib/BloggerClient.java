package keos.bloglib;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

/**
 * This is a minimal implementation of a blog-client according to the
 * blogger-api.
 * <p>
 * The following methods are implemented:
 * <ul>
 * <li>blogger.getUserInfo [getUserInfo(...)]</li>
 * <li>blogger.newPost [newPost(...)]</li>
 * <li>blogger.getUsersBlogs [getUsersBlogs(...)]</li>
 * <li>blogger.editPost [editPost(...)]</li>
 * <li>blogger.getTemplate [getTemplate(...)]</li>
 * <li>blogger.setTemplate [setTemplate(...)]</li>
 * </ul>
 * <p>
 * Each of the implemented methods has two counterparts, one static and one
 * non-static. The static version first creates a new blog-client instance and
 * then calls the corresponding non-static method.
 * <p>
 * If the programmer needs to call the non-static method multiple times, a
 * programmer should create a new blog-client instance and call the non-static
 * methods of this instance instead of using the static implementations.
 */
public class BloggerClient {
    /**
     * This is the appkey of the bloggingLib. Every xmlrpc-call requires you to
     * hand something as the appkey.
     * <p>
     * This constant will be used as the appkey if you create a client without
     * handing an appkey, which includes all static methods of this class.
     * 
     * @see BloggerClient#getUserInfo(String, String, String, String)
     * @see BloggerClient#BloggerClient(String, String, String)
     */
    public static final String APPKEY_BLOGGINGLIB = "YOUR_BLOGGER_APPKEY";

    /**
     * The appkey to use. See
     * {@link BloggerClient#BloggerClient(String, String, String, String)},
     * {@link BloggerClient#BloggerClient(String, String, String)} and
     * {@link BloggerClient#APPKEY_BLOGGINGLIB}.
     */
    private String appkey;

    /**
     * The username.
     */
    private String username;

    /**
     * The password.
     */
    private String password;

    /**
     * The xmlrpc-client used to interact with the server.
     */
    XmlRpcClient client;

    /**
     * Initializes a new instance and sets the <code>appkey</code>,
     * <code>username</code>, <code>password</code> as well as the
     * <code>client</code>.
     * 
     * @param serverUrl
     *            The url of the server that hosts the bloggerAPI.
     * @param appkey
     *            The appkey.
     * @param username
     *            The username.
     * @param password
     *            The password.
     * @throws BlogException
     *             Thrown if the <code>serverUrl</code> is malformed.
     * @see #BloggerClient(String, String, String)
     */
    public BloggerClient(String serverUrl, String appkey, String username,
            String password) throws BlogException {
        // The credentials are stored without any check. Every RPC method reads these fields when
        // it builds its parameters, so the setters change what later calls send.
        this.appkey = appkey;
        this.username = username;
        this.password = password;

        try {
            // The URL is parsed once, here. A malformed one ends construction with a BlogException
            // carrying the MalformedURLException as its cause, so no instance ever holds an
            // unconfigured client.
            XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
            config.setServerURL(new URL(serverUrl));
            this.client = new XmlRpcClient();
            this.client.setConfig(config);
        } catch (MalformedURLException e) {
            throw (new BlogException(e));
        }
    }

    /**
     * Initializes a new instance and sets the <code>appkey</code>,
     * <code>username</code> and <code>password</code>. The <code>appkey</code>
     * will be set to the constant {@link #APPKEY_BLOGGINGLIB}.
     * 
     * @param serverUrl
     *            The url of the server that hosts the bloggerAPI.
     * @param username
     *            The username.
     * @param password
     *            The password.
     * @throws BlogException
     *             Thrown if the <code>serverUrl</code> is malformed.
     * @see #BloggerClient(String, String, String, String)
     * @see #APPKEY_BLOGGINGLIB
     */
    public BloggerClient(String serverUrl, String username, String password)
            throws BlogException {
        // All static methods of this class build their client through this constructor, so their
        // appkey argument never reaches the server. Use the four-argument constructor to send a
        // different key.
        this(serverUrl, APPKEY_BLOGGINGLIB, username, password);
    }

    /**
     * This method returns information about the user.
     * 
     * @return A hashtable that consists of the following keys:
     *         <ul>
     *         <li><code>nickname</code> The user's nickname.</li>
     *         <li><code>userid</code> The user's userid.</li>
     *         <li><code>url</code> The user's url.</li>
     *         <li><code>lastname</code> The user's last name.</li>
     *         <li><code>firstname</code> The user's first name.</li>
     *         </ul>
     * @throws BlogException
     *             Thrown if the RPC-call fails.
     * @see #getUserInfo(String, String, String, String)
     */
    public Hashtable getUserInfo() throws BlogException {
        // blogger.* calls take positional parameters, and the server reads them by order. For
        // getUserInfo the order is appkey, username, password.
        Vector params = new Vector();
        params.addElement(this.appkey);
        params.addElement(this.username);
        params.addElement(this.password);
        // The cast expects the server to answer with a struct. Any other type throws
        // ClassCastException, which is not wrapped in BlogException.
        Hashtable result = new Hashtable((Map) this.executeRpc("blogger.getUserInfo",
                params));
        return (result);
    }

    /**
     * This method is essentially a wrapper for
     * {@link #getUserInfo()}: <code>
     * BloggerClient client = new BloggerClient(serverUrl, username, password);
     * Hashtable result = client.getUserInfo(); </code>.
     * 
     * @param serverUrl
     *            The url of the server that hosts the bloggerAPI.
     * @param appkey
     *            Not used; the client uses {@link #APPKEY_BLOGGINGLIB}.
     * @param username
     *            The username.
     * @param password
     *            The password.
     * @return A hashtable that consists of the following keys:
     *         <ul>
     *         <li><code>nickname</code> The user's nickname.</li>
     *         <li><code>userid</code> The user's userid.</li>
     *         <li><code>url</code> The user's url.</li>
     *         <li><code>lastname</code> The user's last name.</li>
     *         <li><code>firstname</code> The user's first name.</li>
     *         </ul>
     * @throws BlogException
     *             Thrown if the RPC-call fails.
     * @see #getUserInfo()
     */
    public static Hashtable getUserInfo(String serverUrl, String appkey,
            String username, String password) throws BlogException {
        // Each call creates a new client and parses the URL again. The appkey argument is not
        // passed on.
        return (new BloggerClient(serverUrl, username, password).getUserInfo());
    }

    /**
     * This method allows you to publish a new entry in one of the (user's)
     * blogs.
     * 
     * @param blogid
     *            The blogid defines the blog to which the post will be sent.
     * @param content
     *            The parameter <code>content</code> must contain at
     *            least the name of the post (enclosed by the html-tag
     *            <code><title></code> and <code></title></code>.
     * @param publish
     *            <code>true</code> if the new post should immediately
     *            be displayed.
     * @return The identifier of the new post.
     * @see #newPost(String, String, String, String, String, String, boolean)
     */
    public String newPost(String blogid, String content, boolean publish)
     throws BlogException {
        String uid = null;
        // For blogger.newPost the order is appkey, blogid, username, password, content, publish.
        // Here the blogid sits before the credentials, unlike in getUserInfo.
        Vector params = new Vector();
        params.addElement(this.appkey);
        params.addElement(blogid);
        params.addElement(this.username);
        params.addElement(this.password);
        params.addElement(content);
        // Boxed to Boolean so it goes out as an XML-RPC boolean. Boolean.TRUE and Boolean.FALSE
        // are the shared instances, so nothing new is allocated.
        params.addElement(publish ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);

        // The new post id is expected as a string. A server answering with another type makes this
        // cast throw ClassCastException.
        uid = (String) this.executeRpc("blogger.newPost", params);
        return (uid);
    }

    /**
     * This method is essentially a wrapper for
     * {@link #newPost(String, String, boolean)} with <code>publish</code> set
     * to <code>true</code>.
     * 
     * @param blogid
     *            The blogid defines the blog to which the post will be sent.
     * @param content
     *            The parameter <code>content</code> must contain at
     *            least the name of the post (enclosed by the html-tag
     *            <code><title></code> and <code></title></code>). If you
     *            want the title to appear above the actual content, you must
     *            specify it yourself (in standard html-syntax).
     * @return The identifier of the new post.
     * @throws BlogException
     *             Thrown if the RPC-call fails.
     * 
     * @see #newPost(String, String, String, String, String, String)
     */
    public String newPost(String blogid, String content)
        throws BlogException {
        // Publish defaults to true, so the post is visible as soon as the call succeeds.
        return (this.newPost(blogid, content, true));
    }

    /**
     * This method is essentially a wrapper for
     * {@link #newPost(String, String, boolean)}:
     * <code> BloggerClient client = new BloggerClient(serverUrl, username, password);
     * String result = client.newPost(blogid, content, publish);
     * </code>.
     * 
     * @param appkey
     *            Not used; the client uses {@link #APPKEY_BLOGGINGLIB}.
     * @param blogid
     *            The blogid defines the blog to which the post will be sent.
     * @param content
     *            The parameter <code>content</code> must contain at
     *            least the name of the post (enclosed by the html-tag
     *            <code><title></code> and <code></title></code>.
     * @param publish
     *            <code>true</code> if the new post should immediately
     *            be displayed.
     * @return The identifier of the new post.
     * @throws BlogException
     *             Thrown if the RPC-call fails.
     * @see #newPost(String, String, boolean)
     */
    public static String newPost(String serverUrl, String appkey, String blogid,
            String username, String password, String content, boolean publish)
        throws BlogException {
        // A new client is built for this one call. The appkey argument is not forwarded.
        return (new BloggerClient(serverUrl, username, password).newPost(
                blogid, content, publish));
    }

    /**
     * This method is essentially a wrapper for
     * {@link #newPost(String, String)}:
     * <code>BloggerClient client = new BloggerClient(serverUrl, username, password);
     * String result = client.newPost(blogid, content);</code>.
     * 
     * @param appkey
     *            Not used; the client uses {@link #APPKEY_BLOGGINGLIB}.
     * @param blogid
     *            The blogid defines the blog to which the post will be sent.
     * @param content
     *            The parameter <code>content</code> must contain at
     *            least the name of the post (enclosed by the html-tag
     *            <code><title></code> and <code></title></code>.
     *            The new post will be published immediately.
     * @return The identifier of the new post.
     * @throws BlogException
     *             Thrown if the RPC-call fails.
     * @see #newPost(String, String)
     */
    public static String newPost(String serverUrl, String appkey, String blogid,
            String username, String password, String content)
        throws BlogException {
        return (new BloggerClient(serverUrl, username, password).newPost(
                blogid, content));
    }

    /**
     * This method returns a list of weblogs to which an author has posting
     * privileges.
     * 
     * @return A <code>java.util.Hashtable[]</code> of <code>Hashtable</code>s.
     *         Each entry consists of the following keys:
     *         <ul>
     *         <li><code>blogName</code> Name of the blog.</li>
     *         <li><code>blogid</code> Numeric ID of the blog.</li>
     *         <li><code>url</code> URL of the blog</li>
     *         </ul>
     * @see BloggerClient#getUsersBlogs(String, String, String, String)
     */
    public Hashtable[] getUsersBlogs()
            throws BlogException {
        Vector params = new Vector();
        params.addElement(this.appkey);
        params.addElement(this.username);
        params.addElement(this.password);
        // An empty answer gives an empty array. A null answer throws NullPointerException here. If
        // any element is not a struct, the cast throws ClassCastException.
        Object[] v = (Object[]) this.executeRpc("blogger.getUsersBlogs", params);
        Hashtable[] blogs = new Hashtable[v.length];
        for (int i = 0; i < v.length; i++) {
            blogs[i] = new Hashtable((Map) v[i]);
        }
        return (blogs);
    }

    /**
     * This method is essentially a wrapper for
     * {@link BloggerClient#getUsersBlogs()}: <code> BloggerClient client =
     * new BloggerClient(serverUrl, username, password); Hashtable[] result =
     * client.getUsersBlogs(); </code>
     */
    public static Hashtable[] getUsersBlogs(String serverUrl, String appkey,
            String username, String password)
            throws BlogException {
        return (new BloggerClient(serverUrl, username, password)
                .getUsersBlogs());
    }

    /**
     * This method allows you to change the body-part (<em>not</em> the title)
     * of an already posted post in a blog.
     * 
     * @param postid
     *            Unique identifier (string) to identify the post.
     * @param content
     *            The parameter <code>content</code> must contain at least the
     *            name of the post (enclosed by the html-tag
     *            <code><title></code> and <code></title></code>.
     * @param publish
     *            If <code>true</code> the post will immediately be shown
     *            in any blog when this method call executed successfully.
     * @return Either true if the post was modified successfully or
     *         <code>false</code>.
     * @see #editPost(String, String, String, String, String, String, boolean)
     */
    public boolean editPost(String postid, String content, boolean publish)
            throws BlogException {
        // The second slot carries the postid, not a blogid. The remaining order matches newPost.
        Vector params = new Vector();
        params.addElement(this.appkey);
        params.addElement(postid);
        params.addElement(this.username);
        params.addElement(this.password);
        params.addElement(content);
        params.addElement(publish ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
        // A null answer throws NullPointerException at booleanValue(), and a non-Boolean throws
        // ClassCastException. Neither is wrapped in BlogException.
        java.lang.Boolean result = (java.lang.Boolean) this.executeRpc("blogger.editPost", params);
        return (result.booleanValue());
    }

    /**
     * This method is essentially a wrapper for
     * {@link BloggerClient#editPost(String, String, boolean)}:
     * <code> BloggerClient client = new BloggerClient(serverUrl, username, password);
     * boolean result = client.editPost(postid, content, publish); </code>.
     * 
     * @see #editPost(String, String, boolean)
     */
    public static boolean editPost(String serverUrl, String appkey,
            String postid, String username, String password, String content,
            boolean publish)
            throws BlogException {
        return (new BloggerClient(serverUrl, username, password).editPost(
                postid, content, publish));
    }

    /**
     * This method allows you to get the template that gets used every time the
     * <code>newPost(...)</code> method gets called.
     * 
     * @param template
     *            The template that gets retrieved. Valid values are
     *            <code>archiveIndex</code>, <code>archiveTemplate</code>,
     *            <code>main</code>, <code>individualArchiveTemplate</code> and
     *            <code>categoryArchiveTemplate</code> (with regular upper and
     *            lower case sensitivity).
     * @return The content of the template retrieved.
     * @see #getTemplate(String, String, String, String, String, String)
     */
    public String getTemplate(String blogid, String template)
        throws BlogException {
        Vector params = new Vector();
        params.addElement(this.appkey);
        // For blogger.getTemplate the order is appkey, blogid, username, password, template name.
        params.addElement(blogid);
        params.addElement(this.username);
        params.addElement(this.password);
        params.addElement(template);

        // toString() accepts whatever type the server sends instead of casting. A null answer
        // still throws NullPointerException.
        String result = this.executeRpc("blogger.getTemplate", params).toString();
        return (result);
    }

    /**
     * This method is essentially a wrapper for
     * {@link BloggerClient#getTemplate(String, String)}:
     * <code>BloggerClient client = new BloggerClient(serverUrl, username, password);
     * java.lang.String result = client.getTemplate(blogid, template); </code>.
     * 
     * @see #getTemplate(String, String)
     */
    public static String getTemplate(String serverUrl, String appkey,
            String blogid, String username, String password, String template)
        throws BlogException {
        return (new BloggerClient(serverUrl, username, password).getTemplate(
                blogid, template));
    }

    /**
     * This method allows you to set and change the template that gets used
     * every time the <code>newPost(...)</code> method gets called.
     * 
     * @param template
     *            The template that gets set. Valid values are
     *            <code>archiveIndex</code>, <code>archiveTemplate</code>,
     *            <code>main</code>, <code>individualArchiveTemplate</code> and
     *            <code>categoryArchiveTemplate</code> (with regular upper and
     *            lower case sensitivity).
     * @param templateBody
     *            The template itself.
     * @see #setTemplate(String, String, String, String, String, String, String)
     */
    public boolean setTemplate(String blogid, String template,
            String templateBody)
        throws BlogException {
        // Same order as getTemplate, with the template body appended last.
        Vector params = new Vector();
        params.addElement(this.appkey);
        params.addElement(blogid);
        params.addElement(this.username);
        params.addElement(this.password);
        params.addElement(template);
        params.addElement(templateBody);

        // Same result rules as editPost: null gives NullPointerException, a non-Boolean gives
        // ClassCastException.
        java.lang.Boolean result = (java.lang.Boolean) this.executeRpc("blogger.setTemplate", params);
        return (result.booleanValue());
    }

    /**
     * This method is essentially a wrapper for
     * {@link #setTemplate(String, String, String)}:
     * <code>BloggerClient client = new BloggerClient(serverUrl, username, password);
     * client.setTemplate(blogid, template, templateBody); </code>.
     * 
     * @param template
     *            The template that gets set. Valid values are
     *            <code>archiveIndex</code>, <code>archiveTemplate</code>,
     *            <code>main</code>, <code>individualArchiveTemplate</code> and
     *            <code>categoryArchiveTemplate</code> (with regular upper and
     *            lower case sensitivity).
     * @param templateBody
     *            The template itself.
     * @see #setTemplate(String, String, String)
     */
    public static boolean setTemplate(String serverUrl, String appkey,
            String blogid, String username, String password, String template,
            String templateBody)
        throws BlogException {
        return (new BloggerClient(serverUrl, username, password).setTemplate(
                blogid, template, templateBody));
    }

    /**
     * This method is a wrapper around
     * <code>org.apache.xmlrpc.client.XmlRpcClient.execute(method, params)</code>
     * which replaces all
     * <code>org.apache.xmlrpc.XmlRpcException</code>s by
     * {@link BlogException}s.
     * 
     * @return Whatever the server returns.
     * @throws BlogException
     *             Thrown if <code>XmlRpcException</code> was thrown by
     *             <code>XmlRpcClient.execute(method, params)</code>.
     * @see org.apache.xmlrpc.client.XmlRpcClient#execute(java.lang.String,
     *      java.util.List)
     */
    protected Object executeRpc(String method, Vector params)
        throws BlogException {
        try {
            // The Vector serves as the List argument of execute. Only XmlRpcException is
            // translated. Runtime exceptions from the client pass through unchanged.
            return (this.client.execute(method, params));
        } catch (XmlRpcException e) {
            // The original exception is kept as the cause, so the server's fault details remain
            // available.
            throw (new BlogException(e));
        }
    }

    /**
     * This method returns the appkey associated with this client.
     * 
     * @return The appkey associated with this client.
     * @see #setAppkey(String)
     */
    public String getAppkey() {
        return (this.appkey);
    }

    /**
     * This method sets the appkey associated with this client.
     * 
     * @param appkey The appkey to associate with this client.
     * @see #getAppkey()
     */
    public void setAppkey(String appkey) {
        // Takes effect on the next call, because no parameters are cached between calls.
        this.appkey = appkey;
    }

    /**
     * This method returns the username associated with this client.
     * 
     * @return The username associated with this client.
     * @see #setUsername(String)
     */
    public String getUsername() {
        return (this.username);
    }

    /**
     * This method sets the username associated with this client.
     * 
     * @param username The username to associate with this client.
     * @see #getUsername()
     */
    public void setUsername(String username) {
        // Like setAppkey, this applies from the next call on.
        this.username = username;
    }

    /**
     * This method returns the password associated with this client.
     * 
     * @return The password associated with this client.
     * @see #setPassword(String)
     */
    public String getPassword() {
        return (this.password);
    }

    /**
     * This method sets the password associated with this client.
     * 
     * @param password The password to associate with this client.
     * @see #getPassword()
     */
    public void setPassword(String password) {
        // Like setAppkey, this applies from the next call on.
        this.password = password;
    }
}
