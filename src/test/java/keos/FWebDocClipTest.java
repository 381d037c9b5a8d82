/*
 * Keeps a clip user in a fake session with setClipUser, then checks which user getClipUser returns
 * for different clipuser and clipname parameters, with zq3user as the signed-in user.
 */
package keos;

import static org.junit.Assert.assertEquals;

import javax.servlet.http.HttpSession;

import org.junit.Test;

/** The clipboard user behind the sign-in: FWebDoc.setClipUser and getClipUser as the Fboard.clipuser.*.jsp pages call them. */
public class FWebDocClipTest {
	static String get(HttpSession s, String... params) throws Exception {
		return FWebDoc.getClipUser(Fake.request(s, params), s, "zq3user", "8859_1", "utf-8", "euc-kr");
	}

	@Test
	public void clipUserKeptInTheSessionIsTheOneActedFor() throws Exception {
		HttpSession s = Fake.session();
		Fake.Out out = new Fake.Out();
		// setClipUser prints the user followed by a slash.
		FWebDoc.setClipUser(s, "clip1", "zq3other", out);
		assertEquals("zq3other/", out.toString());
		assertEquals("zq3other", get(s, "clipuser", "zq3other", "clipname", "clip1"));
		// With no parameters the signed-in user comes back.
		assertEquals("zq3user", get(s));
	}

	@Test
	public void clipUserNotKeptUnderThatNameGivesNoUser() throws Exception {
		HttpSession s = Fake.session();
		FWebDoc.setClipUser(s, "clip1", "zq3other", new Fake.Out());
		// A clipuser or clipname that does not match what was kept, or a missing clipname, gives
		// the empty string rather than the signed-in user.
		assertEquals("", get(s, "clipuser", "zq3third", "clipname", "clip1"));
		assertEquals("", get(s, "clipuser", "zq3other", "clipname", "clip2"));
		assertEquals("", get(s, "clipuser", "zq3other"));
	}
}
