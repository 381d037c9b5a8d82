/*
 * Tests the two manager pages that reach outside services: an Exchange lookup served by a DDNS
 * server on port 9053, and support mail caught by a GreenMail SMTP server. Both servers start once
 * before the tests and stop after them. Each test takes a signed-in session from
 * SiteAdminIT.manager().
 */
package keos.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/** The maker's DDNS service and support mail server, both stand-ins on this machine (Jetty's hosts file names them). */
public class SiteSupportIT {
	static GreenMail smtp;

	@BeforeClass
	public static void servers() throws Exception {
		// Only corp.example has an entry, so any other domain gets an empty answer from the page.
		standin.DdnsServer.start(9053, Map.of("corp.example", "exchange.corp.example"));
		smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", "smtp"));
		smtp.start();
	}

	@AfterClass
	public static void stop() {
		standin.DdnsServer.stop();
		smtp.stop();
	}

	@Test
	public void exchangeServerComesFromTheDdnsService() throws Exception {
		Http h = SiteAdminIT.manager();
		assertEquals("exchange.corp.example", h.call("Fsite.mgr.exchange.jsp", "domain", "corp.example").body);
		assertEquals("", h.call("Fsite.mgr.exchange.jsp", "domain", "other.example").body);
	}

	@Test
	public void supportMailIsFilledFromItsTemplateAndSent() throws Exception {
		Http h = SiteAdminIT.manager();
		// The template file carries the name passed below as content.
		SiteAdminIT.write(SiteAdminIT.SITE + "/MAIL/FSTYLEWEB_DOMAIN_ACTIVE.html",
			"Domain #DOMAIN1# for #TOEMAIL# (#HOSTTYPE#): code #ACTIVECODE#");
		String answer = h.call("Fsite.mgr.support.mail.jsp", "domain", "corp.example", "title", "Activation",
			"toemail", "owner@corp.example", "content", "FSTYLEWEB_DOMAIN_ACTIVE", "code", "X1", "hosttype", "nas").body;
		assertEquals("_OK_", answer);
		// Waits up to 5000 ms for one message.
		assertTrue(smtp.waitForIncomingEmail(5000, 1));
		MimeMessage m = smtp.getReceivedMessages()[0];
		assertEquals("Activation", m.getSubject());
		assertEquals("owner@corp.example", m.getAllRecipients()[0].toString());
		assertEquals("support@mail-host.example", m.getFrom()[0].toString());
		// The mail is multipart, and its first part holds the filled template text.
		String text = (String) ((Multipart) m.getContent()).getBodyPart(0).getContent();
		// #TOEMAIL# is not a placeholder of this template kind; #ACTIVECODE# takes the code base64-encoded
		assertTrue(text, text.startsWith("Domain corp.example for #TOEMAIL# (nas): code " + keos.FWebDoc.FEncode64Utf8("X1")));
	}
}
