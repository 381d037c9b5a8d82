package keos.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * Blog pages are user pages: with the licence refused nobody is signed in, so each sends the caller to the sign-in
 * page and posts nothing. What they do behind the sign-in is tested by FWebMetaWeblogTest against the blog server stand-in.
 */
public class BlogIT {
	@Test
	public void everyPageSendsTheCallerToSignIn() throws Exception {
		for (String page : new String[] {"Fblog.list.jsp", "Fblog.post.jsp", "Fblog.get.jsp"}) {
			Http h = new Http().call(page, "blog", "it12blog", "note", "it12note.html", "title", "it12");
			assertEquals(page, 302, h.status);
			assertTrue(page + " " + h.location, h.location.endsWith("/Fsweb.index.login.jsp"));
		}
		try (Stream<Path> all = Files.walk(Paths.get(Http.ROOT))) {
			assertFalse(all.anyMatch(p -> p.getFileName().toString().startsWith("it12")));
		}
	}
}
