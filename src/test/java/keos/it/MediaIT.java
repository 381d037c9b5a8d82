package keos.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The photo, media and player pages are a user's: signed out (the licence keeps everyone so) they send the caller to sign in. */
public class MediaIT {
	@Test
	public void userPagesSendTheCallerToSignIn() throws Exception {
		String[] pages = {"Fphoto.exif.jsp", "Fphoto.resize.jsp", "Fphoto.thumb.jsp", "Fphoto.rotate.jsp", "Fphoto.flip.jsp",
			"Fphoto.mirror.jsp", "Fphoto.gray.jsp", "Fphoto.frame.count.jsp", "Fphoto.frame.template.jsp", "Ffile.icon.jsp",
			"Fmedia.thumb.jsp", "Falbum.text.jsp", "Falbum.list.jsp", "Fmp3.info.jsp", "Fmplayer.jsp", "Fmplayer.browser.jsp",
			"Fmplayer.installed.jsp"};
		for (String page : pages) {
			Http h = new Http().call(page, "rootname", "album", "folderpath", "trip", "filename", "p.jpg", "playercmd", "kill");
			assertEquals(page, 302, h.status);
			assertTrue(page + " -> " + h.location, h.location.endsWith("/Fsweb.index.login.jsp"));
		}
	}
}
