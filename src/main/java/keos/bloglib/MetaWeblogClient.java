package keos.bloglib;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

/**
 * This is a minimal implementation of a blog-client according to the
 * metaWeblog-api.
 * <p>
 * The following methods are implemented:
 * <ul>
 * <li>metaWeblog.getRecentPosts [getRecentPosts(...)]</li>
 * <li>metaWeblog.getPost [getPost(...)]</li>
 * <li>metaWeblog.newPost [newPost(...)]</li>
 * <li>metaWeblog.editPost [editPost(...)]</li>
 * <li>metaWeblog.getCategories [getCategories(...)]</li>
 * <li>metaWeblog.newMediaObject [newMediaObject(...)]</li>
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
public class MetaWeblogClient {
    /**
     * This constant is used when retrieving <code>item </code>s of the
     * <code>rss</code> folder.
     * 
     * @see #getPost(String, String, String, String)
     * @see #getPost(String)
     * @see #getRecentPosts(String, String, String, String, int)
     * @see #getRecentPosts(String, int)
     */
    public static final String RSS20_ITEM_LINK = "link";

    /**
     * This constant is used when retrieving <code>item </code>s of the
     * <code>rss</code> folder.
     * 
     * @see #getPost(String, String, String, String)
     * @see #getPost(String)
     * @see #getRecentPosts(String, String, String, String, int)
     * @see #getRecentPosts(String, int)
     */
    public static final String RSS20_ITEM_TITLE = "title";

    /**
     * This constant is used when retrieving <code>item </code>s of the
     * <code>rss</code> folder.
     * 
     * @see #getPost(String, String, String, String)
     * @see #getPost(String)
     * @see #getRecentPosts(String, String, String, String, int)
     * @see #getRecentPosts(String, int)
     */
    public static final String RSS20_ITEM_DESCRIPTION = "description";

    /**
     * This constant is used when setting up the <code>content</code>
     * parameter for <code>metaWeblog.editPost</code>. It must be set to
     * <em>the item </em> in <code>content</code> containing the title of the
     * post.
     * 
     * @see #editPost(String, Hashtable, boolean)
     * @see #editPost(String, String, String, String, Hashtable, boolean)
     */
    public static final String EDITPOSTCONTENT_TITLE = "title";

    /**
     * This constant is used when setting up the <code>content</code>
     * parameter for <code>metaWeblog.editPost</code>. It must be set to
     * <em>the item </em> in <code>content</code> containing the description of
     * the post.
     * 
     * @see #editPost(String, Hashtable, boolean)
     * @see #editPost(String, String, String, String, Hashtable, boolean)
     */
    public static final String EDITPOSTCONTENT_DESCRIPTION = "description";

    /**
     * This constant is used when setting up the <code>content</code>
     * parameter for <code>metaWeblog.editPost</code>. It may be set to
     * <em>the item </em> in <code>content</code> containing the link of the
     * post. See
     * {@link #newPost(String, Hashtable)}.
     * 
     * @see #editPost(String, Hashtable, boolean)
     * @see #editPost(String, String, String, String, Hashtable, boolean)
     */
    public static final String EDITPOSTCONTENT_LINK = "link";

    /**
     * This constant is used when setting up the <code>content</code>
     * parameter for <code>metaWeblog.newPost</code>. It must be set to
     * <em>the item </em> in <code>content</code> containing the title of the
     * post.
     * 
     * @see #newPost(String, Hashtable)
     * @see #newPost(String, String, String, String, Hashtable)
     */
    public static final String NEWPOSTCONTENT_TITLE = "title";

    /**
     * This constant is used when setting up the <code>content</code>
     * parameter for <code>metaWeblog.newPost</code>. It must be set to
     * <em>the item </em> in <code>content</code> containing the description of
     * the post.
     * 
     * @see #newPost(String, Hashtable)
     * @see #newPost(String, String, String, String, Hashtable)
     */
    public static final String NEWPOSTCONTENT_DESCRIPTION = "description";

    /**
     * This constant is used when setting up the <code>content</code>
     * parameter for <code>metaWeblog.newPost</code>. It must be set to
     * <em>the item </em> in <code>content</code> containing the creation date
     * of the post.
     * 
     * @see #newPost(String, Hashtable)
     * @see #newPost(String, String, String, String, Hashtable)
     */
    public static final String NEWPOSTCONTENT_DATECREATED = "dateCreated";

    /**
     * This constant is used when setting up the <code>content</code>
     * parameter for <code>metaWeblog.newPost</code>. It may be set to
     * <em>the item </em> in <code>content</code> containing whether users can
     * add comments to the post.
     * 
     * @see #newPost(String, Hashtable)
     * @see #newPost(String, String, String, String, Hashtable)
     */
    public static final String NEWPOSTCONTENT_MT_ALLOW_COMMENTS = "mt_allow_comments";

    /**
     * This constant is used when setting up the <code>content</code>
     * parameter for <code>metaWeblog.newPost</code>. It may be set to
     * <em>the item </em> in <code>content</code> containing whether users can
     * trackback the new post.
     * 
     * @see #newPost(String, Hashtable)
     * @see #newPost(String, String, String, String, Hashtable)
     */
    public static final String NEWPOSTCONTENT_MT_ALLOW_PINGS = "mt_allow_pings";

    /**
     * This constant is used when setting up the <code>content</code>
     * parameter for <code>metaWeblog.newPost</code>. It may be set to
     * <em>the item </em> in <code>content</code> containing the text formatter
     * to apply.
     * 
     * @see #newPost(String, Hashtable)
     * @see #newPost(String, String, String, String, Hashtable)
     */
    public static final String NEWPOSTCONTENT_MT_CONVERT_BREAKS = "mt_convert_breaks";

    /**
     * This constant is used when setting up the <code>content</code>
     * parameter for <code>metaWeblog.newPost</code>. It may be set to
     * <em>the item </em> in <code>content</code> containing the optional
     * "extended page" content.
     * 
     * @see #newPost(String, Hashtable)
     * @see #newPost(String, String, String, String, Hashtable)
     */
    public static final String NEWPOSTCONTENT_MT_TEXT_MORE = "mt_text_more";

    /**
     * This constant is used when setting up the <code>content</code>
     * parameter for <code>metaWeblog.newPost</code>. It may be set to
     * <em>the item </em> in <code>content</code> containing the text for the
     * excerpt.
     * 
     * @see #newPost(String, Hashtable)
     * @see #newPost(String, String, String, String, Hashtable)
     */
    public static final String NEWPOSTCONTENT_MT_EXCERPT = "mt_excerpt";

    /**
     * This constant is used when setting up the <code>content</code>
     * parameter for <code>metaWeblog.newPost</code>. It may be set to
     * <em>the item </em> in <code>content</code> containing a comma-separated
     * list of keywords used as the meta keywords.
     * 
     * @see #newPost(String, Hashtable)
     * @see #newPost(String, String, String, String, Hashtable)
     */
    public static final String NEWPOSTCONTENT_MT_KEYWORDS = "mt_keywords";

    /**
     * This constant is used when setting up the <code>content</code>
     * parameter for <code>metaWeblog.newPost</code>. It may be set to
     * <em>the item </em> in <code>content</code> containing a list of URLs to
     * ping (trackback).
     * 
     * @see #newPost(String, Hashtable)
     * @see #newPost(String, String, String, String, Hashtable)
     */
    public static final String NEWPOSTCONTENT_MT_TB_PING_URLS = "mt_tb_ping_urls";

    /**
     * This constant is used when setting up the <code>content</code>
     * parameter for <code>metaWeblog.newPost</code>: Flag whether the new post
     * should be hidden from the site's front page or not.
     * <p>
     * This constant refers to an extension that not every blog server
     * supports.
     * 
     * @see #newPost(String, Hashtable)
     * @see #newPost(String, String, String, String, Hashtable)
     */
    public static final String NEWPOSTCONTENT_FLNOTONHOMEPAGE = "flNotOnHomePage";

    /**
     * This constant is used when setting up the <code>file</code> parameter for
     * <code>metaWeblog.newMediaObject</code>.
     * 
     * @see #newMediaObject(String, String, String, String, Hashtable)
     * @see #newMediaObject(String, Hashtable)
     */
    public static final String NEWMEDIAOBJECT_FILE_NAME = "name";

    /**
     * This constant is used when setting up the <code>file</code> parameter for
     * <code>metaWeblog.newMediaObject</code>.
     * 
     * @see #newMediaObject(String, String, String, String, Hashtable)
     * @see #newMediaObject(String, Hashtable)
     */
    public static final String NEWMEDIAOBJECT_FILE_BITS = "bits";

    /**
     * This constant is used when setting up the <code>file</code> parameter for
     * <code>metaWeblog.newMediaObject</code>.
     * 
     * @see #newMediaObject(String, String, String, String, Hashtable)
     * @see #newMediaObject(String, Hashtable)
     */
    public static final String NEWMEDIAOBJECT_FILE_TYPE = "type";

    /**
     * This constant is used when retrieving <code>content</code>s of posts by
     * methods of this class.
     * 
     * @see #getPost(String, String, String, String)
     * @see #getPost(String)
     * @see #getRecentPosts(String, String, String, String, int)
     * @see #getRecentPosts(String, int)
     */
    public static final String GETPOSTCONTENT_TITLE = "title";

    /**
     * This constant is used when retrieving <code>content</code>s of posts by
     * methods of this class.
     * 
     * @see #getPost(String, String, String, String)
     * @see #getPost(String)
     * @see #getRecentPosts(String, String, String, String, int)
     * @see #getRecentPosts(String, int)
     */
    public static final String GETPOSTCONTENT_DESCRIPTION = "description";

    /**
     * This constant is used when retrieving <code>content</code>s of posts by
     * methods of this class.
     * 
     * @see #getPost(String, String, String, String)
     * @see #getPost(String)
     * @see #getRecentPosts(String, String, String, String, int)
     * @see #getRecentPosts(String, int)
     */
    public static final String GETPOSTCONTENT_DATECREATED = "dateCreated";

    /**
     * This constant is used when retrieving <code>content</code>s of posts by
     * methods of this class.
     * 
     * @see #getPost(String, String, String, String)
     * @see #getPost(String)
     * @see #getRecentPosts(String, String, String, String, int)
     * @see #getRecentPosts(String, int)
     */
    public static final String GETPOSTCONTENT_USERID = "userid";

    /**
     * This constant is used when retrieving <code>content</code>s of posts by
     * methods of this class.
     * 
     * @see #getPost(String, String, String, String)
     * @see #getPost(String)
     * @see #getRecentPosts(String, String, String, String, int)
     * @see #getRecentPosts(String, int)
     */
    public static final String GETPOSTCONTENT_POSTID = "postid";

    /**
     * This constant is used when retrieving <code>content</code>s of posts by
     * methods of this class.
     * 
     * @see #getPost(String, String, String, String)
     * @see #getPost(String)
     * @see #getRecentPosts(String, String, String, String, int)
     * @see #getRecentPosts(String, int)
     */
    public static final String GETPOSTCONTENT_LINK = "link";

    /**
     * This constant is used when retrieving <code>content</code>s of posts by
     * methods of this class.
     * 
     * @see #getPost(String, String, String, String)
     * @see #getPost(String)
     * @see #getRecentPosts(String, String, String, String, int)
     * @see #getRecentPosts(String, int)
     */
    public static final String GETPOSTCONTENT_PERMALINK = "permaLink";

    /**
     * This constant is used when retrieving <code>content</code>s of posts by
     * methods of this class. (May not work for every server). A child of
     * {@link MetaWeblogClient#GETPOSTCONTENT_DESCRIPTION}.
     * 
     * @see #getPost(String, String, String, String)
     * @see #getPost(String)
     * @see #getRecentPosts(String, String, String, String, int)
     * @see #getRecentPosts(String, int)
     */
    public static final String GETPOSTCONTENT_MT_ALLOW_COMMENTS = "mt_allow_comments";

    /**
     * This constant is used when retrieving <code>content</code>s of posts by
     * methods of this class. (May not work for every server). A child of
     * {@link MetaWeblogClient#GETPOSTCONTENT_DESCRIPTION}.
     * 
     * @see #getPost(String, String, String, String)
     * @see #getPost(String)
     * @see #getRecentPosts(String, String, String, String, int)
     * @see #getRecentPosts(String, int)
     */
    public static final String GETPOSTCONTENT_MT_ALLOW_PINGS = "mt_allow_pings";

    /**
     * This constant is used when retrieving <code>content</code>s of posts by
     * methods of this class. (May not work for every server). A child of
     * {@link MetaWeblogClient#GETPOSTCONTENT_DESCRIPTION}.
     * 
     * @see #getPost(String, String, String, String)
     * @see #getPost(String)
     * @see #getRecentPosts(String, String, String, String, int)
     * @see #getRecentPosts(String, int)
     */
    public static final String GETPOSTCONTENT_MT_CONVERT_BREAKS = "mt_convert_breaks";

    /**
     * This constant is used when retrieving <code>content</code>s of posts by
     * methods of this class. (May not work for every server). A child of
     * {@link MetaWeblogClient#GETPOSTCONTENT_DESCRIPTION}.
     * 
     * @see #getPost(String, String, String, String)
     * @see #getPost(String)
     * @see #getRecentPosts(String, String, String, String, int)
     * @see #getRecentPosts(String, int)
     */
    public static final String GETPOSTCONTENT_MT_TEXT_MORE = "mt_text_more";

    /**
     * This constant is used when retrieving <code>content</code>s of posts by
     * methods of this class. (May not work for every server). A child of
     * {@link MetaWeblogClient#GETPOSTCONTENT_DESCRIPTION}.
     * 
     * @see #getPost(String, String, String, String)
     * @see #getPost(String)
     * @see #getRecentPosts(String, String, String, String, int)
     * @see #getRecentPosts(String, int)
     */
    public static final String GETPOSTCONTENT_MT_EXCERPT = "mt_excerpt";

    /**
     * This constant is used when retrieving <code>content</code>s of posts by
     * methods of this class. (May not work for every server). A child of
     * {@link MetaWeblogClient#GETPOSTCONTENT_DESCRIPTION}.
     * 
     * @see #getPost(String, String, String, String)
     * @see #getPost(String)
     * @see #getRecentPosts(String, String, String, String, int)
     * @see #getRecentPosts(String, int)
     */
    public static final String GETPOSTCONTENT_MT_KEYWORDS = "mt_keywords";

    /**
     * This constant is used when retrieving <code>content</code>s of posts by
     * methods of this class. (May not work for every server). A child of
     * {@link MetaWeblogClient#GETPOSTCONTENT_DESCRIPTION}.
     * 
     * @see #getPost(String, String, String, String)
     * @see #getPost(String)
     * @see #getRecentPosts(String, String, String, String, int)
     * @see #getRecentPosts(String, int)
     */
    public static final String GETPOSTCONTENT_MT_TB_PING_URLS = "mt_tb_ping_urls";

    /**
     * This constant is used when retrieving categories. It is also the key under
     * which {@link #getCategories(String)} stores each category when the
     * server returns a list.
     * 
     * @see #getCategories(String, String, String, String)
     * @see #getCategories(String)
     */
    public static final String CATEGORY_DESCRIPTION = "description";

    /**
     * This constant is used when retrieving categories.
     * 
     * @see #getCategories(String, String, String, String)
     * @see #getCategories(String)
     */
    public static final String CATEGORY_HTMLURL = "htmlUrl";

    /**
     * This constant is used when retrieving categories.
     * 
     * @see #getCategories(String, String, String, String)
     * @see #getCategories(String)
     */
    public static final String CATEGORY_RSSURL = "rssUrl";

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
     * Initializes a new instance and sets the <code>username</code> and
     * the <code>password</code>.
     * 
     * @param serverUrl
     *            The url of the server that hosts the metaWeblog API.
     * @param username
     *            The username.
     * @param password
     *            The password.
     * @throws BlogException
     *             Thrown if the <code>serverUrl</code> is malformed.
     */
    public MetaWeblogClient(String serverUrl, String username, String password)
            throws BlogException {
        // metaWeblog calls take no appkey, so only the credentials are kept. They are stored
        // unchecked and read anew by every call, so the setters affect later calls.
        this.username = username;
        this.password = password;
        try {
            // The URL is parsed once, here. A malformed one ends construction with a BlogException
            // carrying the MalformedURLException as its cause.
            XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
            config.setServerURL(new URL(serverUrl));
            this.client = new XmlRpcClient();
            this.client.setConfig(config);
        } catch (MalformedURLException e) {
            throw new BlogException(e);
        }
    }

    /**
     * This method allows you to get the past <code>n</code> posts of a blog.
     * 
     * @param blogid
     *            The blogid defines the blog from which the post will be
     *            queried.
     * @param numberOfPosts
     *            The parameter <code>numberOfPosts</code> defines the number of
     *            posts that will be retrieved.
     * @return The posts, one <code>Hashtable</code> per post (see the
     *         <code>GETPOSTCONTENT_*</code> constants).
     * @see #getRecentPosts(String, String, String, String, int)
     */
    public Hashtable[] getRecentPosts(String blogid, int numberOfPosts)
            throws BlogException {

        // metaWeblog.getRecentPosts reads positional parameters: blogid, username, password,
        // count. Unlike the blogger API, there is no appkey slot.
        Vector params = new Vector();
        params.addElement(blogid);
        params.addElement(this.username);
        params.addElement(this.password);
        // Boxed as Integer so it goes out as an XML-RPC int. The count is not range-checked, so
        // zero or a negative value reaches the server as given.
        params.addElement(new Integer(numberOfPosts));

        Object[] r = (Object[]) this.executeRpc("metaWeblog.getRecentPosts",
                params);
        // An empty answer gives an empty array. A null answer throws NullPointerException here. An
        // element that is not a struct throws ClassCastException.
        Hashtable[] posts = new Hashtable[r.length];
        for (int i = 0; i < r.length; i++) {
            posts[i] = toHashtable(r[i]);
        }
        return (posts);
    }

    /**
     * This method is essentially a wrapper for
     * {@link #getRecentPosts(String, int)}:
     * <code>MetaWeblogClient client = new MetaWeblogClient(serverUrl, username, password);
     * Hashtable[] result = client.getRecentPosts(blogid, numberOfPosts); </code>.
     * 
     * @see #getRecentPosts(String, int)
     * @return see {@link #getRecentPosts(String, int)}
     */
    public static Hashtable[] getRecentPosts(String serverUrl,
            String username, String password, String blogid, int numberOfPosts)
            throws BlogException {
        // Each static call builds a new client and parses the URL again. Hold an instance when
        // calling repeatedly.
        return (new MetaWeblogClient(serverUrl, username, password)
                .getRecentPosts(blogid, numberOfPosts));
    }

    /**
     * This method allows you to retrieve the information of a certain post
     * identified by <code>postid</code>.
     * 
     * @param postid
     *            The postid defines the post from which the information will be
     *            queried.
     * @return The post (see the <code>GETPOSTCONTENT_*</code> constants).
     * @see #getPost(String, String, String, String)
     */
    public Hashtable getPost(String postid) throws BlogException {
        // metaWeblog.getPost takes postid first, then the credentials.
        Vector params = new Vector();
        params.addElement(postid);
        params.addElement(this.username);
        params.addElement(this.password);

        // The cast expects a struct. Any other answer type throws ClassCastException, which is not
        // wrapped in BlogException.
        Hashtable r = toHashtable(this.executeRpc("metaWeblog.getPost", params));
        return (r);
    }

    /**
     * This method is essentially a wrapper for
     * {@link #getPost(String)}:
     * <code>MetaWeblogClient client = new MetaWeblogClient(serverUrl, username, password);
     * Hashtable result = client.getPost(postid); </code>.
     * 
     * @see #getPost(String)
     * @return see {@link #getPost(String)}
     */
    public static Hashtable getPost(String serverUrl, String username,
            String password, String postid) throws BlogException {
        return (new MetaWeblogClient(serverUrl, username, password)
                .getPost(postid));
    }

    /**
     * This method allows you to post a new post into a blog.
     * 
     * @param blogid
     *            The blogid defines the blog to which the post will be sent.
     * @param content
     *            The parameter <code>content</code> must contain at least the
     *            title of the post, see {@link #NEWPOSTCONTENT_TITLE}. The
     *            <code>NEWPOSTCONTENT_*</code> constants name the further
     *            entries.
     * @param publish
     *            The boolean parameter <code>publish</code> defines the status
     *            of the post (<code>true</code> means it is allowed to be seen
     *            directly, <code>false</code> means that it only has been saved
     *            as a private and you can decide to publish it by yourself).
     * @see #newPost(String, String, String, String, Hashtable, boolean)
     * @return A unique identifier (string) to identify the post.
     */
    public String newPost(String blogid, Hashtable content, boolean publish)
            throws BlogException {
        // For metaWeblog.newPost the order is blogid, username, password, content, publish.
        Vector params = new Vector();
        params.addElement(blogid);
        params.addElement(this.username);
        params.addElement(this.password);
        // The map goes out as an XML-RPC struct with its keys unchanged. This class checks no key,
        // not even the title, so missing entries only show up as a server fault.
        params.addElement(content);
        // Boxed to Boolean so it goes out as an XML-RPC boolean.
        params.addElement(publish ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);

        // The new post id is expected as a string. Another answer type throws ClassCastException.
        String result = (String) this.executeRpc("metaWeblog.newPost", params);
        return (result);
    }

    /**
     * This method is essentially a wrapper for
     * {@link #newPost(String, Hashtable, boolean)} with <code>publish</code>
     * set to <code>true</code>.
     * 
     * @see #newPost(String, Hashtable, boolean)
     * @return see {@link #newPost(String, Hashtable, boolean)}
     */
    public String newPost(String blogid, Hashtable content)
            throws BlogException {
        // Publish defaults to true, so the post is visible as soon as the call succeeds.
        return (this.newPost(blogid, content, true));
    }

    /**
     * This method is essentially a wrapper for
     * {@link #newPost(String, Hashtable, boolean)}:
     * <code>MetaWeblogClient client = new MetaWeblogClient(serverUrl, username, password);
     * String result = client.newPost(blogid, content, publish); </code>.
     * 
     * @see #newPost(String, Hashtable, boolean)
     * @return see {@link #newPost(String, Hashtable, boolean)}
     */
    public static String newPost(String serverUrl, String username,
            String password, String blogid, Hashtable content, boolean publish)
            throws BlogException {
        // Each static call builds a new client for just this request.
        return (new MetaWeblogClient(serverUrl, username, password).newPost(
                blogid, content, publish));
    }

    /**
     * This method is essentially a wrapper for
     * {@link #newPost(String, Hashtable)}:
     * <code>MetaWeblogClient client = new MetaWeblogClient(serverUrl, username, password);
     * String result = client.newPost(blogid, content); </code>.
     * 
     * @see #newPost(String, Hashtable)
     * @return see {@link #newPost(String, Hashtable, boolean)}
     */
    public static String newPost(String serverUrl, String username,
            String password, String blogid, Hashtable content)
            throws BlogException {
        return (new MetaWeblogClient(serverUrl, username, password).newPost(
                blogid, content));
    }

    /**
     * This method allows you to change an existing post.
     * 
     * @param postid
     *            The postid defines the post that will be changed.
     * @param content
     *            The parameter <code>content</code> contains the new entries
     *            of the post, see {@link #EDITPOSTCONTENT_TITLE} and the other
     *            <code>EDITPOSTCONTENT_*</code> constants.
     * @param publish
     *            The boolean parameter <code>publish</code> defines the status
     *            of the post (<code>true</code> means it is allowed to be seen
     *            directly, <code>false</code> means that it only has been saved
     *            as a private and you can decide to publish it by yourself).
     * @see #editPost(String, String, String, String, Hashtable, boolean)
     * @return Whether the post could be saved properly.
     */
    public boolean editPost(String postid, Hashtable content, boolean publish)
            throws BlogException {
        // editPost takes the postid where newPost takes the blogid. The rest of the order is the
        // same.
        Vector params = new Vector();
        params.addElement(postid);
        params.addElement(this.username);
        params.addElement(this.password);
        params.addElement(content);
        params.addElement(publish ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);

        // A null answer throws NullPointerException at booleanValue(), and a non-Boolean throws
        // ClassCastException. Neither is wrapped in BlogException.
        java.lang.Boolean result = (java.lang.Boolean) this.executeRpc("metaWeblog.editPost",
                params);
        return (result.booleanValue());
    }

    /**
     * This method is essentially a wrapper for
     * {@link #editPost(String, Hashtable, boolean)}:
     * <code>MetaWeblogClient client = new MetaWeblogClient(serverUrl, username, password);
     * boolean result = client.editPost(postid, content, publish); </code>.
     * 
     * @see #editPost(String, Hashtable, boolean)
     * @return Whether the post could be saved properly.
     */
    public static boolean editPost(String serverUrl, String username,
            String password, String postid, Hashtable content, boolean publish)
            throws BlogException {
        return (new MetaWeblogClient(serverUrl, username, password).editPost(
                postid, content, publish));
    }

    /**
     * This method returns the categories of the blog.
     * 
     * @param blogid
     *            ID of a blog for which the categories should be filtered.
     * @return A <code>java.util.Hashtable</code> of categories. If the server
     *         returns a list, each category (a <code>java.util.Hashtable</code>
     *         itself) is stored under its <code>description</code>. A
     *         category has three fields:
     *         <ul>
     *         <li><code>description</code> The description of the category.</li>
     *         <li><code>htmlUrl</code> URL to the category page.</li>
     *         <li><code>rssUrl</code> URL to the RSS feed for the category.</li>
     *         </ul>
     * @see #getCategories(String, String, String, String)
     */
    public Hashtable getCategories(String blogid) throws BlogException {
        Vector params = new Vector();
        params.addElement(blogid);
        params.addElement(this.username);
        params.addElement(this.password);

        // The answer is kept as Object because it may be either a struct or an array of structs,
        // and the two are handled differently below.
        Object r = this.executeRpc("metaWeblog.getCategories", params);

        /*
         * Servers return either a struct (Map) or an array (Object[]) of structs.
         */

        if (r instanceof Map) {
            // A struct is returned with the server's own keys. Both
            // branches print a line to System.out on every call.
            System.out.println("result-type of metaWeblog.getCategories is Hashtable");
            return (toHashtable(r));
        } else if (r instanceof Object[]) {
            System.out.println("result-type of metaWeblog.getCategories is Vector (Hashtable[])."
                    + " Converting to Hashtable");
            // Each category is stored under its description. For example, [{description=News},
            // {description=Tech}] becomes {News={description=News}, Tech={description=Tech}}.
            Vector vector = new Vector(Arrays.asList((Object[]) r));
            Hashtable hashtable = new Hashtable();
            for (Iterator iter = vector.iterator(); iter.hasNext();) {
                Hashtable category = toHashtable(iter.next());
                // Categories sharing a description overwrite each other, so the last one wins. A
                // category without a description throws NullPointerException, since Hashtable
                // takes no null key. An element that is not a struct throws ClassCastException.
                hashtable.put(category.get(MetaWeblogClient.CATEGORY_DESCRIPTION), category);
            }
            return (hashtable);
        } else {
            System.out.println("result-type of metaWeblog.getCategories is neither a Vector "
                    + "nor a Hashtable. Should never happen!!!");
            // Only a null answer gets through this cast, and it is returned as null. Any other
            // type throws ClassCastException.
            return ((Hashtable) r);
        }
    }

    /**
     * This method is essentially a wrapper for
     * {@link #getCategories(String)}: <code>
     * MetaWeblogClient client = new MetaWeblogClient(serverUrl, username, password);
     * Hashtable result = client.getCategories(blogid); </code>.
     * 
     * @see #getCategories(String)
     * @return see {@link #getCategories(String)}
     */
    public static Hashtable getCategories(String serverUrl, String username,
            String password, String blogid) throws BlogException {
        return (new MetaWeblogClient(serverUrl, username, password)
                .getCategories(blogid));
    }

    /**
     * This method lets you upload a file that can be associated with a post.
     * 
     * @param blogid
     *            The blogid defines the blog to which the post will be sent.
     * @param file
     *            The file to send. The <code>java.util.HashTable</code> must
     *            contain at least the name of the file (see
     *            {@link #NEWMEDIAOBJECT_FILE_NAME}), the filedata (see
     *            {@link #NEWMEDIAOBJECT_FILE_BITS}) and the MIME type (see
     *            {@link #NEWMEDIAOBJECT_FILE_TYPE}).
     * @return The server's answer, which contains the URL to the new media
     *         object (under the name "url").
     * @see #newMediaObject(String, String, String, String, Hashtable)
     */
    public Hashtable newMediaObject(String blogid, Hashtable file)
            throws BlogException {
        Vector params = new Vector();
        // For metaWeblog.newMediaObject the order is blogid, username, password, file struct.
        params.addElement(blogid);
        params.addElement(this.username);
        params.addElement(this.password);
        // The file map is sent as given. A byte[] under NEWMEDIAOBJECT_FILE_BITS, such as from
        // BloggingLibUtils.getBytesFromFile, is encoded by Apache XML-RPC as base64. The whole
        // file is held in memory for the request.
        params.addElement(file);

        // The cast expects a struct holding the new object's URL. Another answer type throws
        // ClassCastException.
        Hashtable result = toHashtable(this.executeRpc("metaWeblog.newMediaObject",
                params));
        return (result);
    }

    /**
     * This method is essentially a wrapper for
     * {@link #newMediaObject(String, Hashtable)}:
     * <code>MetaWeblogClient client = new MetaWeblogClient(serverUrl, username, password);
     * Hashtable result = client.newMediaObject(blogid, file); </code>.
     * 
     * @param blogid
     *            The blogid defines the blog to which the post will be sent.
     * @param file
     *            The file to send. The <code>java.util.HashTable</code> must
     *            contain at least the name of the file (see
     *            {@link #NEWMEDIAOBJECT_FILE_NAME}), the filedata (see
     *            {@link #NEWMEDIAOBJECT_FILE_BITS}) and the MIME type (see
     *            {@link #NEWMEDIAOBJECT_FILE_TYPE}).
     * @return see {@link #newMediaObject(String, Hashtable)}
     * @see #newMediaObject(String, Hashtable)
     */
    public static Hashtable newMediaObject(String serverUrl, String username,
            String password, String blogid, Hashtable file)
            throws BlogException {
        // A new client is built for this one upload.
        return (new MetaWeblogClient(serverUrl, username, password)
                .newMediaObject(blogid, file));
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
            throw new BlogException(e);
        }
    }

    /**
     * Copies a struct returned by the client into a <code>Hashtable</code>.
     * A null answer stays null; a non-struct throws ClassCastException.
     */
    private static Hashtable toHashtable(Object struct) {
        return (struct == null ? null : new Hashtable((Map) struct));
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
        // Takes effect on the next call, because parameters are built fresh each time.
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
        // Takes effect on the next call, because parameters are built fresh each time.
        this.password = password;
    }
}
