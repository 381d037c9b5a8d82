package keos;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.serializer.StringSerializer;

/***************************************************************************************
 * MetaWeblog apis Wrapper
 * 
 * This class wraps the MetaWeblog API messages.
 * 
 * This class depends on <br>
 * Apache XML-RPC (client)<br>
 ***************************************************************************************/
public class FWebMetaWeblog {
	// /////////////////////////////////////////////////////////////////////////////
	// Constants
	// /////////////////////////////////////////////////////////////////////////////

	/**
	 * item/link
	 */
	public static final String RSS20_ITEM_LINK = "link";

	/**
	 * item/title
	 */
	public static final String RSS20_ITEM_TITLE = "title";

	/**
	 * item/description
	 */
	public static final String RSS20_ITEM_DESCRIPTION = "description";

	/**
	 * struct/title
	 */
	public static final String EDITPOSTCONTENT_TITLE = "title";

	/**
	 * struct/description
	 */
	public static final String EDITPOSTCONTENT_DESCRIPTION = "description";

	/**
	 * struct/link
	 */
	public static final String EDITPOSTCONTENT_LINK = "link";

	/**
	 * struct/title
	 */
	public static final String NEWPOSTCONTENT_TITLE = "title";

	/**
	 * struct/description
	 */
	public static final String NEWPOSTCONTENT_DESCRIPTION = "description";

	/**
	 * struct/dateCreated
	 */
	public static final String NEWPOSTCONTENT_DATECREATED = "dateCreated";

	/**
	 * struct/mt_allow_comments
	 */
	public static final String NEWPOSTCONTENT_MT_ALLOW_COMMENTS = "mt_allow_comments";

	/**
	 * struct/mt_allow_pings
	 */
	public static final String NEWPOSTCONTENT_MT_ALLOW_PINGS = "mt_allow_pings";

	/**
	 * struct/mt_convert_breaks
	 */
	public static final String NEWPOSTCONTENT_MT_CONVERT_BREAKS = "mt_convert_breaks";

	/**
	 * struct/mt_text_more
	 */
	public static final String NEWPOSTCONTENT_MT_TEXT_MORE = "mt_text_more";

	/**
	 * struct/mt_excerpt
	 */
	public static final String NEWPOSTCONTENT_MT_EXCERPT = "mt_excerpt";

	/**
	 * struct/mt_keywords
	 */
	public static final String NEWPOSTCONTENT_MT_KEYWORDS = "mt_keywords";

	/**
	 * struct/mt_tb_ping_urls
	 */
	public static final String NEWPOSTCONTENT_MT_TB_PING_URLS = "mt_tb_ping_urls";

	/**
	 * struct/flNotOnHomePage
	 */
	public static final String NEWPOSTCONTENT_FLNOTONHOMEPAGE = "flNotOnHomePage";

	/**
	 * struct/name
	 */
	public static final String NEWMEDIAOBJECT_FILE_NAME = "name";

	/**
	 * struct/bits
	 */
	public static final String NEWMEDIAOBJECT_FILE_BITS = "bits";

	/**
	 * struct/type
	 */
	public static final String NEWMEDIAOBJECT_FILE_TYPE = "type";

	/**
	 * struct/title
	 */
	public static final String GETPOSTCONTENT_TITLE = "title";

	/**
	 * struct/description
	 */
	public static final String GETPOSTCONTENT_DESCRIPTION = "description";

	/**
	 * struct/dateCreated
	 */
	public static final String GETPOSTCONTENT_DATECREATED = "dateCreated";

	/**
	 * struct/userid
	 */
	public static final String GETPOSTCONTENT_USERID = "userid";

	/**
	 * struct/postid
	 */
	public static final String GETPOSTCONTENT_POSTID = "postid";

	/**
	 * struct/link
	 */
	public static final String GETPOSTCONTENT_LINK = "link";

	/**
	 * struct/permaLink
	 */
	public static final String GETPOSTCONTENT_PERMALINK = "permaLink";

	/**
	 * struct/mt_allow_comments
	 */
	public static final String GETPOSTCONTENT_MT_ALLOW_COMMENTS = "mt_allow_comments";

	/**
	 * struct/mt_allow_pings
	 */
	public static final String GETPOSTCONTENT_MT_ALLOW_PINGS = "mt_allow_pings";

	/**
	 * struct/mt_convert_breaks
	 */
	public static final String GETPOSTCONTENT_MT_CONVERT_BREAKS = "mt_convert_breaks";

	/**
	 * struct/mt_text_more
	 */
	public static final String GETPOSTCONTENT_MT_TEXT_MORE = "mt_text_more";

	/**
	 * struct/mt_excerpt
	 */
	public static final String GETPOSTCONTENT_MT_EXCERPT = "mt_excerpt";

	/**
	 * struct/mt_keywords
	 */
	public static final String GETPOSTCONTENT_MT_KEYWORDS = "mt_keywords";

	/**
	 * struct/mt_tb_ping_urls
	 */
	public static final String GETPOSTCONTENT_MT_TB_PING_URLS = "mt_tb_ping_urls";

	/**
	 * struct/description
	 */
	public static final String CATEGORY_DESCRIPTION = "description";

	/**
	 * struct/htmlUrl
	 */
	public static final String CATEGORY_HTMLURL = "htmlUrl";

	/**
	 * struct/rssUrl
	 */
	public static final String CATEGORY_RSSURL = "rssUrl";

	// /////////////////////////////////////////////////////////////////////////////
	// Private Variables
	// /////////////////////////////////////////////////////////////////////////////

	/**
	 * Private Variables. default is null.
	 */
	private String username, password;

	/**
	 * Apache XML RPC Client
	 */
	XmlRpcClient client;

	// /////////////////////////////////////////////////////////////////////////////
	// Constructor
	// /////////////////////////////////////////////////////////////////////////////
	/**
	 * Constructor of FWebMetaWeblog. don't use direct-receive-mode.
	 * 
	 * @param serverUrl Server URL
	 * @param username User ID
	 * @param password User Password
	 * @throws FWebBlogException FWeb Blog Exception
	 */
	public FWebMetaWeblog(String serverUrl, String username, String password) throws FWebBlogException {
		FWebMetaWeblogInit(serverUrl, username, password, false);
	}

	/**
	 * Constructor of FWebMetaWeblog.
	 * 
	 * @param serverUrl Server URL
	 * @param username User ID
	 * @param password User Password
	 * @param directReceiveMode not used (the stock Apache XML-RPC client has no direct-receive-mode)
	 * @throws FWebBlogException FWeb Blog Exception
	 */
	public FWebMetaWeblog(String serverUrl, String username, String password, boolean directReceiveMode) throws FWebBlogException {
		FWebMetaWeblogInit(serverUrl, username, password, directReceiveMode);
	}

	/**
	 * Internal Method in Constructors
	 * 
	 * @param serverUrl Server URL
	 * @param username User ID
	 * @param password User Password
	 * @param directReceiveMode not used (the stock Apache XML-RPC client has no direct-receive-mode)
	 * @throws FWebBlogException FWeb Blog Exception
	 */
	public void FWebMetaWeblogInit(String serverUrl, String username, String password, boolean directReceiveMode) throws FWebBlogException {
		this.username = username;
		this.password = password;

		// Initialize the Apache XML RPC client.
		try {
			XmlRpcClientConfigImpl configuration = (new XmlRpcClientConfigImpl());
			configuration.setServerURL(new URL(serverUrl));
			configuration.setEnabledForExtensions(false);
			configuration.setConnectionTimeout(10000);
			configuration.setReplyTimeout(10000);

			// directReceiveMode is not used: the stock Apache XML-RPC client has no direct-receive-mode.

			client = new XmlRpcClient();
			client.setConfig(configuration);
		}
		catch (MalformedURLException e) {
			throw new FWebBlogException(e);
		}
	}

	public boolean checkStringSerializer() {
		StringSerializer x = new StringSerializer();
		try {
			String ver = null; // the stock StringSerializer has no getVersion(): the patched serializer is absent
			if (ver == null)
				return false;
			if (ver.equals("FswebVersion10"))
				return true;
		}
		catch (Exception e) {
			return false;
		}
		return false;
	}

	// /////////////////////////////////////////////////////////////////////////////
	// MetaWeblog APIs
	// /////////////////////////////////////////////////////////////////////////////
	/**
	 * Get Recent N Posts.
	 * 
	 * @param blogId Is the blog id.
	 * @param N Recent N Posts.
	 * @return Separate each post headline into a hash struct.
	 * @throws FWebBlogException FWeb Blog Exception
	 */
	@SuppressWarnings("unchecked")
	public Hashtable[] getRecentPosts(String blogId, int N) throws FWebBlogException {
		Vector params = new Vector();
		params.addElement(new String(blogId));
		params.addElement(new String(this.username));
		params.addElement(new String(this.password));
		params.addElement(new Integer(N));

		String methodName = "metaWeblog.getRecentPosts";

		// Return : array of struct (Object[] of Map in the stock Apache XML-RPC)
		Object[] gotArray = (Object[]) executeRpc(methodName, params);

		// Stores
		Hashtable[] resultHT = new Hashtable[gotArray.length];
		for (int i = 0; i < gotArray.length; i++)
			resultHT[i] = new Hashtable((Map) gotArray[i]);

		return resultHT;
	}

	/**
	 * Call of getRecentPosts() on a new connection.
	 * 
	 * @param serverUrl Server's URL. (You must include the Port number, Url Path.)
	 * @param username User ID
	 * @param password User Password
	 * @param blogId Is the blog id.
	 * @param N Recent N Posts.
	 * @return Separate each post headline into a hash struct.
	 * @throws FWebBlogException FWeb Blog Exception
	 */
	public Hashtable[] getRecentPosts(String serverUrl, String username, String password, String blogId, int N) throws FWebBlogException {
		FWebMetaWeblog blog = new FWebMetaWeblog(serverUrl, username, password);
		return blog.getRecentPosts(blogId, N);
	}

	/**
	 * Get the post of the specified postId.
	 * 
	 * @param postId Is the post Id.
	 * @return Keys are each post content into a hash struct.
	 * @throws FWebBlogException FWeb Blog Exception
	 */
	@SuppressWarnings("unchecked")
	public Hashtable getPost(String postId) throws FWebBlogException {
		Vector params = new Vector();
		params.addElement(postId);
		params.addElement(this.username);
		params.addElement(this.password);
		String methodName = "metaWeblog.getPost";

		// Return : struct
		Object gotObject = executeRpc(methodName, params);

		// Stores
		if (gotObject instanceof HashMap) {
			HashMap hashMap = (HashMap) gotObject;
			Hashtable resultHT = new Hashtable();
			Iterator it = hashMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry) it.next();
				Object key = pairs.getKey();
				Object value = pairs.getValue();
				if (key == null)
					key = "" + null;
				if (value == null)
					value = "" + null;
				resultHT.put(key, value);
			}
			hashMap = null;
			return resultHT;
		}
		else if (gotObject instanceof Hashtable)
			return (Hashtable) gotObject;
		return null;
	}

	/**
	 * Call of getPost() on a new connection.
	 * 
	 * @param serverUrl Server's URL. (You must include the Port number, Url Path.)
	 * @param username User ID
	 * @param password User Password
	 * @param postId Is the post Id.
	 * @return Keys are each post content into a hash struct.
	 * @throws FWebBlogException FWeb Blog Exception
	 */
	public Hashtable getPost(String serverUrl, String username, String password, String postId) throws FWebBlogException {
		FWebMetaWeblog blog = new FWebMetaWeblog(serverUrl, username, password);
		return blog.getPost(postId);
	}

	/**
	 * Postup. A StringBuffer result is returned as a String as well.
	 * 
	 * @param blogId Is the blog id.
	 * @param content title key and description key. TB pin link is sent when mt_tb_ping_urls is present.
	 * @param publish If it is true used to write to the WEB immediately.
	 * @return post id which added.
	 * @throws FWebBlogException FWeb Blog Exception
	 */
	@SuppressWarnings("unchecked")
	public String newPost(String blogId, Hashtable content, boolean publish) throws FWebBlogException {
		Vector params = new Vector();
		params.addElement(new String(blogId));
		params.addElement(new String(this.username));
		params.addElement(new String(this.password));
		params.addElement(content);
		params.addElement(new Boolean(publish));
		String methodName = "metaWeblog.newPost";

		// Return : string
		Object gotObject = executeRpc(methodName, params);
		if (gotObject instanceof StringBuffer)
			return ((StringBuffer) gotObject).toString();
		return (String) gotObject;
	}

	/**
	 * Posts Up to the blog page and publishes it.
	 * 
	 * @param blogId Is the blog id.
	 * @param content title key and description key. TB pin link is sent when mt_tb_ping_urls is present.
	 * @return post id which added.
	 * @throws FWebBlogException FWeb Blog Exception
	 */
	public String newPost(String blogId, Hashtable content) throws FWebBlogException {
		return newPost(blogId, content, true);
	}

	/**
	 * Call of newPost() on a new connection.
	 * 
	 * @param serverUrl Server's URL. (You must include the Port number, Url Path.)
	 * @param username User ID
	 * @param password User Password
	 * @param blogId Is the blog id.
	 * @param content title key and description key. TB pin link is sent when mt_tb_ping_urls is present.
	 * @param publish If it is true used to write to the WEB immediately.
	 * @return post id which added.
	 * @throws FWebBlogException FWeb Blog Exception
	 */
	public String newPost(String serverUrl, String username, String password, String blogId, Hashtable content, boolean publish) throws FWebBlogException {
		FWebMetaWeblog blog = new FWebMetaWeblog(serverUrl, username, password);
		return blog.newPost(blogId, content, publish);
	}

	/**
	 * Call of newPost() on a new connection.
	 * 
	 * @param serverUrl Server's URL. (You must include the Port number, Url Path.)
	 * @param username User ID
	 * @param password User Password
	 * @param blogId Is the blog id.
	 * @param content title key and description key. TB pin link is sent when mt_tb_ping_urls is present.
	 * @return post id which added.
	 * @throws FWebBlogException FWeb Blog Exception
	 */
	public String newPost(String serverUrl, String username, String password, String blogId, Hashtable content) throws FWebBlogException {
		FWebMetaWeblog blog = new FWebMetaWeblog(serverUrl, username, password);
		return blog.newPost(blogId, content);
	}

	/**
	 * Update the corresponding post (overwrite the entire article).
	 * 
	 * @param postId Is the post Id.
	 * @param content title key and description key. TB pin link is sent if there is mt_tb_ping_urls.
	 * @param publish If it is true used to write to the WEB immediately.
	 * @return true is success.
	 * @throws FWebBlogException FWeb Blog Exception
	 */
	public boolean editPost(String postId, Hashtable content, boolean publish) throws FWebBlogException {
		Vector params = new Vector();
		params.addElement(postId);
		params.addElement(this.username);
		params.addElement(this.password);
		params.addElement(content);
		params.addElement(publish ? Boolean.TRUE : Boolean.FALSE);

		String methodName = "metaWeblog.editPost";

		// Return : bool
		return ((Boolean) executeRpc(methodName, params)).booleanValue();
	}

	/**
	 * Call of editPost() on a new connection.
	 * 
	 * @param serverUrl Server's URL. (You must include the Port number, Url Path.)
	 * @param username User ID
	 * @param password User Password
	 * @param postId Is the post Id.
	 * @param content title key and description key. TB pin link is sent if there is mt_tb_ping_urls.
	 * @param publish If it is true used to write to the WEB immediately.
	 * @return true is success.
	 * @throws FWebBlogException FWeb Blog Exception
	 */
	public boolean editPost(String serverUrl, String username, String password, String postId, Hashtable content, boolean publish) throws FWebBlogException {
		FWebMetaWeblog blog = new FWebMetaWeblog(serverUrl, username, password);
		return blog.editPost(postId, content, publish);
	}

	/**
	 * Obtains the category of the specified blog.
	 * 
	 * @param blogId Is the blog id.
	 * @return registered categories, each category's information keyed by its description.
	 * @throws FWebBlogException FWeb Blog Exception
	 */
	@SuppressWarnings("unchecked")
	public Hashtable getCategories(String blogId) throws FWebBlogException {
		Vector params = new Vector();
		params.addElement(blogId);
		params.addElement(this.username);
		params.addElement(this.password);

		String methodName = "metaWeblog.getCategories";

		// Return : array[] of struct[] (Object[] of Map in the stock Apache XML-RPC) or struct (Map)
		Object gotObject = executeRpc(methodName, params);
		if (gotObject instanceof Object[]) {
			Object[] gotArray = (Object[]) gotObject;
			// returns
			Hashtable result = new Hashtable();
			Hashtable tmpHT;

			for (int i = 0; i < gotArray.length; i++) {
				tmpHT = new Hashtable((Map) gotArray[i]);
				result.put(tmpHT.get("description"), tmpHT);
			}

			return result;
		}
		return new Hashtable((Map) gotObject);
	}

	/**
	 * Call of getCategories() on a new connection.
	 * 
	 * @param serverUrl Server's URL. (You must include the Port number, Url Path.)
	 * @param username User ID
	 * @param password User Password
	 * @param blogId Is the blog id.
	 * @return registered categories, each category's information keyed by its description.
	 * @throws FWebBlogException FWeb Blog Exception
	 */
	public Hashtable getCategories(String serverUrl, String username, String password, String blogId) throws FWebBlogException {
		FWebMetaWeblog blog = new FWebMetaWeblog(serverUrl, username, password);
		return blog.getCategories(blogId);
	}

	/**
	 * Post a media file to the server. The filename and file contents must be specified in struct.
	 * 
	 * @param blogId Is the blog id.
	 * @param fileInfo file struct (name, bits, type)
	 * @return struct describing the added file.
	 * @throws FWebBlogException FWeb Blog Exception
	 */
	public Hashtable newMediaObject(String blogId, Hashtable fileInfo) throws FWebBlogException {
		Vector params = new Vector();
		params.addElement(blogId);
		params.addElement(this.username);
		params.addElement(this.password);
		params.addElement(fileInfo);

		String methodName = "metaWeblog.newMediaObject";

		// Return : struct
		Object gotObject = executeRpc(methodName, params);
		return new Hashtable((Map) gotObject); // the stock Apache XML-RPC gives a Map
	}

	/**
	 * Call of newMediaObject() on a new connection.
	 * 
	 * @param serverUrl Server's URL. (You must include the Port number, Url Path.)
	 * @param username User ID
	 * @param password User Password
	 * @param blogId Is the blog id.
	 * @param fileInfo file struct (name, bits, type)
	 * @return struct describing the added file.
	 * @throws FWebBlogException FWeb Blog Exception
	 */
	public Hashtable newMediaObject(String serverUrl, String username, String password, String blogId, Hashtable fileInfo) throws FWebBlogException {
		FWebMetaWeblog blog = new FWebMetaWeblog(serverUrl, username, password);
		return blog.newMediaObject(blogId, fileInfo);
	}

	// /////////////////////////////////////////////////////////////////////////////
	// Internal
	// /////////////////////////////////////////////////////////////////////////////

	/**
	 * Method to perform a RPC call.
	 * 
	 * @param methodName method name
	 * @param params Vector params
	 * @return Return of the call
	 * @throws FWebBlogException FWeb Blog Exception
	 */
	protected Object executeRpc(String methodName, Vector params) throws FWebBlogException {
		Object ret;
		try {
			ret = client.execute(methodName, params);
		}
		catch (XmlRpcException e) {
			throw new FWebBlogException(e);
		}
		return ret;
	}

	// /////////////////////////////////////////////////////////////////////////////
	// Getter
	// /////////////////////////////////////////////////////////////////////////////
	/**
	 * username
	 * 
	 * @return the username
	 */
	public String getUsername() {
		return this.username;
	}

	/**
	 * username
	 * 
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * password
	 * 
	 * @return the password
	 */
	public String getPassword() {
		return this.password;
	}

	/**
	 * password
	 * 
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

}
