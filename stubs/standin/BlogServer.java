/*
 * Stand-in for a blog server with the MetaWeblog XML-RPC API (the server a user's blog entry names, the
 * peer of keos.FWebMetaWeblog), which is not part of this code. A small working server: it keeps posts
 * and media in a folder, checks the user and password it was started with, and answers
 *   metaWeblog.newPost(blogid, user, password, struct, publish)       -> the new post id
 *   metaWeblog.editPost(postid, user, password, struct, publish)      -> true (the whole post replaced)
 *   metaWeblog.getPost(postid, user, password)                        -> struct
 *   metaWeblog.getRecentPosts(blogid, user, password, n)              -> array of struct, newest first
 *   metaWeblog.getCategories(blogid, user, password)                  -> array of struct, the categories its posts use
 *   metaWeblog.newMediaObject(blogid, user, password, {name,type,bits}) -> {url}
 * A wrong user or password, or an unknown post, is a fault. XML-RPC is taken by POST on any path
 * (the API URL is http://127.0.0.1:<port>/xmlrpc); GET /media/<blogid>/<name> serves a media file and
 * GET /post/<postid> a post's description.
 * Folder: posts/<postid>.properties (the struct's fields, blogid), media/<blogid>/<name>.
 *
 * java standin.BlogServer [port] [folder] [user] [password]   (default 18125 blog-root fsweb fsweb)
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.common.ServerStreamConnection;
import org.apache.xmlrpc.common.XmlRpcHttpRequestConfigImpl;
import org.apache.xmlrpc.server.XmlRpcStreamServer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BlogServer {

	private final File dir;
	private final String user, password;
	private final HttpServer http;
	private final XmlRpcStreamServer rpc = new XmlRpcStreamServer() { };

	public static void main(String[] args) throws Exception {
		BlogServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18125, new File(args.length > 1 ? args[1] : "blog-root"),
			args.length > 2 ? args[2] : "fsweb", args.length > 3 ? args[3] : "fsweb");
		System.out.println("BlogServer stand-in: API URL " + s.url() + "/xmlrpc, folder " + s.dir.getAbsolutePath());
	}

	/** Starts a server on 127.0.0.1:port (0 for a free port) keeping its posts and media in dir. */
	public static BlogServer start(int port, File dir, String user, String password) throws IOException {
		return new BlogServer(port, dir, user, password);
	}

	private BlogServer(int port, File dir, String user, String password) throws IOException {
		this.dir = dir;
		this.user = user;
		this.password = password;
		new File(dir, "posts").mkdirs();
		rpc.setHandlerMapping(name -> req -> call(name, req));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	/** http://127.0.0.1:<port>; the API URL is url() + "/xmlrpc". */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	private void serve(HttpExchange x) throws IOException {
		try (HttpExchange ex = x) {
			if ("POST".equals(ex.getRequestMethod())) {
				XmlRpcHttpRequestConfigImpl config = new XmlRpcHttpRequestConfigImpl();
				config.setEncoding("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "text/xml");
				rpc.execute(config, new ServerStreamConnection() {
					public InputStream newInputStream() { return ex.getRequestBody(); }
					public OutputStream newOutputStream() throws IOException { ex.sendResponseHeaders(200, 0); return ex.getResponseBody(); }
					public void close() { }
				});
				return;
			}
			String[] p = ex.getRequestURI().getPath().split("/");
			byte[] body = null;
			if (p.length == 4 && p[1].equals("media")) {
				File f = new File(dir, "media/" + new File(p[2]).getName() + "/" + new File(p[3]).getName());
				if (f.isFile()) body = Files.readAllBytes(f.toPath());
			} else if (p.length == 3 && p[1].equals("post")) {
				Properties post = load(p[2]);
				if (post != null) body = post.getProperty("description", "").getBytes(StandardCharsets.UTF_8);
			}
			ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) ex.getResponseBody().write(body);
		} catch (XmlRpcException e) {
			throw new IOException(e);
		}
	}

	private synchronized Object call(String method, XmlRpcRequest req) throws XmlRpcException {
		Object[] a = new Object[req.getParameterCount()];
		for (int i = 0; i < a.length; i++) a[i] = req.getParameter(i);
		if (a.length < 3 || !user.equals(a[1]) || !password.equals(a[2]))
			throw new XmlRpcException(403, "Wrong user name or password");
		String id = String.valueOf(a[0]);
		switch (method) {
			case "metaWeblog.newPost": {
				File[] all = new File(dir, "posts").listFiles();
				int next = 1;
				for (File f : all) next = Math.max(next, Integer.parseInt(f.getName().replace(".properties", "")) + 1);
				save(Integer.toString(next), id, (Map<?, ?>) a[3]);
				return Integer.toString(next);
			}
			case "metaWeblog.editPost":
				save(id, post(id).getProperty("blogid"), (Map<?, ?>) a[3]);
				return Boolean.TRUE;
			case "metaWeblog.getPost":
				return struct(id, post(id));
			case "metaWeblog.getRecentPosts": {
				List<Map<String, Object>> list = new ArrayList<>();
				for (Integer n : postIds()) {
					Properties post = load(n.toString());
					if (id.equals(post.getProperty("blogid")) && list.size() < (Integer) a[3]) list.add(struct(n.toString(), post));
				}
				return list.toArray();
			}
			case "metaWeblog.getCategories": {
				TreeSet<String> names = new TreeSet<>();
				for (Integer n : postIds()) {
					Properties post = load(n.toString());
					if (id.equals(post.getProperty("blogid")) && post.getProperty("categories", "").length() > 0)
						names.addAll(Arrays.asList(post.getProperty("categories").split("\n")));
				}
				List<Map<String, Object>> list = new ArrayList<>();
				for (String c : names) {
					Map<String, Object> m = new HashMap<>();
					m.put("description", c);
					m.put("htmlUrl", url() + "/category/" + c);
					m.put("rssUrl", url() + "/category/" + c + "/rss");
					list.add(m);
				}
				return list.toArray();
			}
			case "metaWeblog.newMediaObject": {
				Map<?, ?> file = (Map<?, ?>) a[3];
				String name = new File(String.valueOf(file.get("name"))).getName();
				File to = new File(dir, "media/" + new File(id).getName() + "/" + name);
				to.getParentFile().mkdirs();
				try {
					Files.write(to.toPath(), (byte[]) file.get("bits"));
				} catch (IOException e) {
					throw new XmlRpcException(500, "Cannot store " + name + ": " + e);
				}
				Map<String, Object> m = new HashMap<>();
				m.put("url", url() + "/media/" + new File(id).getName() + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20"));
				return m;
			}
			default:
				throw new XmlRpcException(404, "No such method: " + method);
		}
	}

	/** Post ids, newest first. */
	private List<Integer> postIds() {
		List<Integer> ids = new ArrayList<>();
		for (File f : new File(dir, "posts").listFiles()) ids.add(Integer.valueOf(f.getName().replace(".properties", "")));
		ids.sort((x, y) -> y - x);
		return ids;
	}

	private Properties post(String id) throws XmlRpcException {
		Properties post = load(id);
		if (post == null) throw new XmlRpcException(404, "No such post: " + id);
		return post;
	}

	private Properties load(String id) {
		File f = new File(dir, "posts/" + new File(id).getName() + ".properties");
		if (!f.isFile()) return null;
		Properties post = new Properties();
		try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
			post.load(r);
		} catch (IOException e) {
			return null;
		}
		return post;
	}

	/** The struct's fields as text (categories one a line, dateCreated as milliseconds), with the blog id. */
	private void save(String id, String blogid, Map<?, ?> content) throws XmlRpcException {
		Properties post = new Properties();
		for (Map.Entry<?, ?> e : content.entrySet()) {
			Object v = e.getValue();
			if (v instanceof Object[]) v = String.join("\n", Arrays.stream((Object[]) v).map(String::valueOf).toArray(String[]::new));
			else if (v instanceof Date) v = Long.toString(((Date) v).getTime());
			post.setProperty(String.valueOf(e.getKey()), String.valueOf(v));
		}
		if (!post.containsKey("dateCreated")) post.setProperty("dateCreated", Long.toString(System.currentTimeMillis()));
		post.setProperty("blogid", blogid);
		try (Writer w = Files.newBufferedWriter(new File(dir, "posts/" + new File(id).getName() + ".properties").toPath(), StandardCharsets.UTF_8)) {
			post.store(w, null);
		} catch (IOException e) {
			throw new XmlRpcException(500, "Cannot store post " + id + ": " + e);
		}
	}

	private Map<String, Object> struct(String id, Properties post) {
		Map<String, Object> m = new HashMap<>();
		for (String k : post.stringPropertyNames()) m.put(k, post.getProperty(k));
		m.remove("blogid");
		m.put("postid", id);
		m.put("userid", user);
		m.put("dateCreated", new Date(Long.parseLong(post.getProperty("dateCreated"))));
		m.put("categories", post.getProperty("categories", "").length() == 0 ? new Object[0] : post.getProperty("categories").split("\n"));
		m.put("link", url() + "/post/" + id);
		m.put("permaLink", url() + "/post/" + id);
		return m;
	}
}
