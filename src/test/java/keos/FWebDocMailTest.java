/*
 * Sends one HTML mail with an attachment to the sender's own address and receives it, once for the
 * whole class, then checks each way the mail pages print it. The sent mail goes out through
 * FWebMail.sendEmail and comes back through FmailRcv into the _MailRcv folder. The saved file name
 * is kept in static fields that every test reads. The tests print the header block, the body as
 * HTML, as text and as source, and the quoted headers, and they count read and unread mails. The
 * last test writes its own quoted-printable body and needs no server.
 */
package keos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;

/** Reading a mail: one sent to oneself through FWebMail.sendEmail, received with FmailRcv, printed as the mail pages print it. */
public class FWebDocMailTest {
	/**
	 * Short names for the language byte and mode constants, which the send and receive calls pass
	 * in several places.
	 */
	static final String F = FWebFile.langByte, T = FWebFile.langMode, A = FWebFile.langModeAnsi;
	/**
	 * The time in the path gives each run a fresh data folder, so mails saved by an earlier run
	 * are not in the folder that gets counted.
	 */
	static final String DATA = new File("target/mailtest/read" + System.currentTimeMillis() + "/EMBED/DATA").getAbsolutePath();
	static final String ROOT = FWebFile.getRootPath("mail", DATA, "reader");
	/** the subject as the container hands it over: UTF-8 bytes decoded as ISO-8859-1 */
	static final String SUBJECT = new String("안녕 Report".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
	/**
	 * Set once in sendToOneselfAndReceive and shared by every test; name is the received file's
	 * name in _MailRcv and eml is its full path.
	 */
	static GreenMail mail;
	static String name;
	static String eml;

	@BeforeClass
	public static void sendToOneselfAndReceive() throws Exception {
		mail = MailServers.start("127.0.0.1", 0, 0);
		// Opens the delivery account named home, which both the sender and the deliverer
		// parameters of the send name.
		MailServers.account(ROOT + "\\.fsweb.mail.deliver\\home", mail, "secret");
		// A file placed in the attached folder of the draft d1.eml is sent with it; its two bytes
		// are the size the header block later shows as "(2".
		write(ROOT + "\\.fsweb.mail.deliver\\home\\temp\\d1.eml.files\\.fsweb.attached\\report.zip", "PK");
		// The To list holds the sender's own address, so the mail sent here is the one received
		// below; Bob is the second To address and cc the only Cc.
		new FWebMail().sendEmail("mailtest", Fake.request(Fake.session(), "sendername", "home", "delivername", "home", "from", "Me <me@mail.test>",
			"to", "me@mail.test, Bob <bob@mail.test>", "cc", "cc@mail.test", "subject", SUBJECT, "msgid", "M1", "msgfn", "d1.eml",
			"content", "Hello <b>you</b><br>second line"), null, F, T, A, T, "reader", "user", true, DATA,
			DATA + "/..", ROOT + "\\_MailSnd", ROOT, ROOT + "\\.fsweb.mail.deliver", new File("src/main/webapp").getAbsolutePath(), new Fake.Out(), "en");
		// The receive call saves into _MailRcv, so that folder is made first.
		FWebFile.mkDirsPath(ROOT + "\\_MailRcv");
		Fake.Out out = new Fake.Out();
		// mailindex 0 fetches the first mail in the home account.
		new FWebMail().FmailRcv("mailtest", Fake.request(Fake.session(), "delivername", "home", "mailindex", "0"), null, F, T, A, "reader", true,
			ROOT + "\\.fsweb.mail.deliver", ROOT + "\\_MailRcv", "_MailRcv", ROOT, out);
		// The receive output is split on "|" and field 5, the sixth, is the saved file's name: for
		// "a|b|c|d|e|f" that is "f".
		name = out.toString().split("\\|")[5];
		eml = ROOT + "\\_MailRcv\\" + name;
	}

	static void write(String path, String text) {
		FWebFile.mkDirsFilePath(path);
		FWebFile.writeTextFile(path, text, false);
	}

	@AfterClass
	public static void stop() {
		mail.stop();
	}

	@Test
	public void printsTheMailsHeaderBlockWithItsAttachment() throws Exception {
		Fake.Out out = new Fake.Out();
		FWebDoc.printMailInfoHTML(ROOT, "_MailRcv", name, out, "en");
		String html = out.toString();
		// The attachment's name is pushed first, then its size, which starts "(2" for the two-byte
		// file.
		assertTrue(html, html.contains("FmailAttachedFileListArray.push(\"report.zip\");FmailAttachedFileListArray.push(\"(2"));
		// The subject comes back decoded to Korean, with its space printed as &nbsp;.
		assertTrue(html, html.contains(">안녕&nbsp;Report</span>"));
		assertTrue(html, html.contains("title='me@mail.test' onmouseover='onMouseOverLink(this)' onmouseout='onMouseOutLink(this)' onclick='onClickMailAddress(event,this)'><b>Me</b>"));
		// Address ids count from 0, so toaddr1 is Bob, the second To address, and ccaddr0 is the
		// only Cc.
		assertTrue(html, html.contains("id='toaddr1' style='float:left;cursor:pointer;' title='bob@mail.test'"));
		assertTrue(html, html.contains("id='ccaddr0'"));
	}

	@Test
	public void printsTheBodyAsHtmlAsTextAndAsSource() throws Exception {
		Fake.Out out = new Fake.Out();
		assertTrue(FWebDoc.printEmailDoc(eml, "htm", null, false, out));
		assertTrue(out.toString(), out.toString().startsWith("<DIV>Hello <b>you</b><br>second line</DIV>"));
		out = new Fake.Out();
		// In text form the tags are dropped and each line break becomes the separator passed in,
		// here "<br>".
		assertTrue(FWebDoc.printEmailDoc(eml, "txt", "<br>", false, out));
		assertTrue(out.toString(), out.toString().startsWith("Hello you<br>second line<br><br>"));
		out = new Fake.Out();
		assertTrue(FWebDoc.printEMLDoc(eml, T, "<br>", out));
		// The source keeps the raw header, with angle brackets escaped and Bob's name still in its
		// encoded MIME form.
		assertTrue(out.toString(), out.toString().contains("To: &lt;me@mail.test&gt;, =?utf-8?B?Qm9i?= &lt;bob@mail.test&gt;\n<br>\n"));
		// A path with no file behind it answers false.
		assertFalse(FWebDoc.printEmailDoc(eml + "x", "htm", null, false, new Fake.Out()));
	}

	@Test
	public void printsTheQuotedHeadersOnlyForAReplyOrForward() throws Exception {
		Fake.Out out = new Fake.Out();
		assertTrue(FWebDoc.printEmailInfo(eml, "<br>", "replyeditor", out));
		// The headers are printed only for the reply editor; Sent starts with the century of the
		// current year.
		assertTrue(out.toString(), out.toString().startsWith("<b>Subject:</b> 안녕&nbsp;Report<br>\n<b>From:</b> Me<br>\n<b>To:</b> me@mail.test,&nbsp;Bob<br>\n<b>Sent:</b> 20"));
		// Any mode other than a reply or forward prints nothing and answers false.
		assertFalse(FWebDoc.printEmailInfo(eml, "<br>", "view", out));
	}

	@Test
	public void countsTheFoldersMailsAndTheUnreadOnes() throws Exception {
		Fake.Out out = new Fake.Out();
		FWebDoc.printMailCount(ROOT, "_MailRcv", 1000, out);
		// One mail in the folder, unread: the fields are the count, the unread count and the read
		// count.
		assertEquals("|1|1|0|_MailRcv|", out.toString());
		new FWebPop3().setEMLInfoFile(eml, "read");
		out = new Fake.Out();
		FWebDoc.printMailCount(ROOT, "_MailRcv", 1000, out);
		// After the mail is marked read, the unread count falls to 0 and the read count rises to
		// 1.
		assertEquals("|1|0|1|_MailRcv|", out.toString());
		// Marked unread again, so the later call sees the same mail as the first one did.
		new FWebPop3().setEMLInfoFile(eml, "unread");
		out = new Fake.Out();
		// With the limit argument at 2 instead of 1000, the first two fields come back -1 and the
		// third 0.
		FWebDoc.printMailCount(ROOT, "_MailRcv", 2, out);
		assertEquals("|-1|-1|0|_MailRcv|", out.toString());
	}

	@Test
	public void printsAQuotedPrintableBodyToItsEnd() throws Exception {
		String doc = ROOT + "\\_Doc\\qp.eml";
		// The first line names the encoding and charset. =C3=A9 is the UTF-8 bytes of é, and "= 5"
		// is not a hex escape, so it stays as written. A "=" at a line's end joins that line to
		// the next, so "and =" then "more =" print as "café and more " with one <br> at the end.
		write(doc + ".files\\.fsweb.mail.txt", "<@;quoted-printable;utf-8;@>\r\nsum = 5\r\ncaf=C3=A9 and =\r\nmore =\r\n");
		Fake.Out out = new Fake.Out();
		assertTrue(FWebDoc.printEmailDoc(doc, "txt", "<br>", false, out));
		assertEquals("sum = 5<br>café and more <br>", out.toString());
	}
}
