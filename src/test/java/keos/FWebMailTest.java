/*
 * Drives FWebMail's page entry methods against an in-process GreenMail server: sending, counting,
 * receiving, rules, drafts, flags, address book and saving attachments. Each user gets a mail root
 * under a data folder unique to the run, and user registers the mail account "home" on GreenMail
 * for that root. Each call writes its answer to a Fake.Out, so tests compare the delimited strings
 * the pages would read. Mailboxes are purged before every test, while the server stays up for the
 * whole class.
 */
package keos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;
import javax.servlet.http.HttpServletRequest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

/** The mail jobs through FWebMail's entry methods, with the folders and charsets the mail pages pass, against GreenMail. */
public class FWebMailTest {
	/**
	 * The millisecond suffix gives each run its own data tree, so mail roots and rule folders from
	 * earlier runs never interfere.
	 */
	static final String TEST = new File("target/mailtest/jobs" + System.currentTimeMillis()).getAbsolutePath();
	static final String DATA = TEST + "/EMBED/DATA";
	static final String WEBAPP = new File("src/main/webapp").getAbsolutePath();
	/**
	 * Short names for FWebFile's charset and mode values, passed to every entry method as the
	 * pages pass them.
	 */
	static final String F = FWebFile.langByte, T = FWebFile.langMode, A = FWebFile.langModeAnsi;
	/**
	 * A minimal message with CRLF line ends; %s is the subject, filled in with String.format.
	 */
	static final String MAIL = "From: Ann <ann@mail.test>\r\nTo: me@mail.test\r\nSubject: %s\r\nDate: Mon, 1 Jan 2024 10:00:00 +0000\r\n\r\nbody\r\n";
	/**
	 * Attachment bytes that start with the zip signature; every attachment check compares them
	 * byte for byte after the round trip.
	 */
	static final byte[] ZIP = {'P', 'K', 3, 4, (byte) 0xff, 0, 10, 13, '.', '\n'};
	static GreenMail mail;

	@BeforeClass
	public static void servers() {
		// One server for the whole class; stop shuts it down after the last test.
		mail = MailServers.start("127.0.0.1", 0, 0);
	}

	@AfterClass
	public static void stop() {
		mail.stop();
	}

	@Before
	public void purge() throws Exception {
		// Clears all mailboxes so each test's message counts and indexes start from zero.
		mail.purgeEmailFromAllMailboxes();
	}

	/** A user's mail root (as the pages name it), with the mail account "home" on GreenMail. */
	static String user(String id) {
		String root = FWebFile.getRootPath("mail", DATA, id);
		// The account folder's name, "home", is the delivername the tests pass to the entry
		// methods.
		MailServers.account(root + "\\.fsweb.mail.deliver\\home", mail, "secret");
		return root;
	}

	static HttpServletRequest req(String... params) {
		return Fake.request(Fake.session(), params);
	}

	static File f(String path) {
		return new File(path.replace("\\", "/"));
	}

	static void write(String path, String text) throws Exception {
		f(path).getParentFile().mkdirs();
		Files.write(f(path).toPath(), text.getBytes("UTF-8"));
	}

	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(f(path).toPath()), "UTF-8");
	}

	static void deliver(String subject, boolean attachment) throws Exception {
		if (attachment)
			GreenMailUtil.sendAttachmentEmail("me@mail.test", "ann@mail.test", subject, "see attached", ZIP,
				"application/zip", "report.zip", "report", mail.getSmtp().getServerSetup());
		else
			GreenMailUtil.sendTextEmail("me@mail.test", "ann@mail.test", subject, "hello", mail.getSmtp().getServerSetup());
	}

	/** Fmail.rcv.jsp: receives mail number mailindex+1 of "home" into _MailRcv. */
	static String receive(String user, String root, String mailindex) throws Exception {
		// The receive folder must exist before FmailRcv writes the new message into it.
		FWebFile.mkDirsPath(root + "\\_MailRcv");
		Fake.Out out = new Fake.Out();
		// The answer is pipe separated; the tests read the folder the mail landed in at field 4
		// and its file name at field 5.
		new FWebMail().FmailRcv("mailtest", req("delivername", "home", "mailindex", mailindex), null, F, T, A, user, true,
			root + "\\.fsweb.mail.deliver", root + "\\_MailRcv", "_MailRcv", root, out);
		return out.toString();
	}

	static String rule(String root, String... params) throws Exception {
		Fake.Out out = new Fake.Out();
		new FWebMail().mailRuleFile("mailtest", req(params), null, F, T, A, "u", true, root, "mail", "_SpamFrom", "_SpamSubject", "_MailSpam", out);
		return out.toString();
	}

	static String addr(String root, String... params) throws Exception {
		Fake.Out out = new Fake.Out();
		new FWebMail().mailAddrFile("mailtest", req(params), null, F, T, A, "u", true, root, "mail", out);
		return out.toString();
	}

	/**
	 * Walks nested multiparts depth first and keeps only the leaf parts, so part can search all
	 * bodies and attachments in one list.
	 */
	static void parts(Part p, List<Part> all) throws Exception {
		if (p.getContent() instanceof Multipart) {
			Multipart m = (Multipart) p.getContent();
			for (int i = 0; i < m.getCount(); i++) parts(m.getBodyPart(i), all);
		} else {
			all.add(p);
		}
	}

	static Part part(List<Part> all, String type) throws Exception {
		// The first leaf whose content type starts with type, or null if none does.
		for (Part p : all) if (p.getContentType().startsWith(type)) return p;
		return null;
	}

	@Test
	public void sendsMailWithAttachmentAndInlineImageAndKeepsTheSentCopy() throws Exception {
		String root = user("sender");
		String draft = root + "\\.fsweb.mail.deliver\\home\\temp\\d1.eml";
		// The draft's attachment sits under .fsweb.attached, while the inline image sits directly
		// in the draft's .files folder.
		write(draft + ".files\\.fsweb.attached\\report.txt", "quarterly numbers");
		write(draft + ".files\\pic.png", "PNG");
		Fake.Out out = new Fake.Out();
		// The content's img points at the editor's load page for pic.png, so sending must swap
		// that link for the embedded image.
		new FWebMail().sendEmail("mailtest", req("sendername", "home", "delivername", "home", "from", "Me <me@mail.test>", "to", "me@mail.test",
			"subject", "Report", "msgid", "M1", "msgfn", "d1.eml", "content", "Hello <b>you</b><br><img src=\"fboard.editor.load.jsp?crn=mail"
			+ "&cui=sender&cfn=.fsweb.mail.deliver/home/temp/d1.eml&filename=pic.png\">"), null, F, T, A, T, "sender", "user", true,
			DATA, TEST + "/EMBED", root + "\\_MailSnd", root, root + "\\.fsweb.mail.deliver", WEBAPP, out, "en");
		assertEquals("/true//home/////M1/d1.eml/Report/", out.toString());

		MimeMessage m = mail.getReceivedMessages()[0];
		assertEquals("Report", m.getSubject());
		List<Part> all = new ArrayList<>();
		parts(m, all);
		String text = (String) part(all, "text/plain").getContent();
		// The plain text part is the HTML with its tags removed and the br turned into a CRLF.
		assertTrue(text, text.startsWith("Hello you\r\n") && !text.contains("<"));
		Part image = part(all, "image/png");
		// The Content-ID header carries the id in angle brackets; the HTML refers to it as cid:
		// without them.
		String cid = image.getHeader("Content-ID")[0].replaceAll("[<>]", "");
		assertTrue(((String) part(all, "text/html").getContent()).contains("<img src=\"cid:" + cid + "\">"));
		Part attached = part(all, "application/attachment");
		assertEquals("report.txt", MimeUtility.decodeText(attached.getFileName()));
		assertEquals("quarterly numbers", new String(attached.getInputStream().readAllBytes(), "UTF-8"));

		String sent = root + "\\_MailSnd\\d1.eml";
		// Sending moves the inline image from the draft's folder into the sent copy's folder under
		// _MailSnd.
		assertTrue(f(sent + ".files\\pic.png").exists());
		assertFalse(f(draft + ".files\\pic.png").exists());
		assertEquals("Report", new FWebPop3().readEMLInfoFile(sent, "subject"));
		// The sent copy keeps the subject in its info file and is marked read.
		assertFalse(new FWebPop3().isUnreadEMLFile(sent));
	}

	@Test
	public void countsAnAccountsMailsAndListsTheAccounts() throws Exception {
		String root = user("counter");
		String delivers = root + "\\.fsweb.mail.deliver";
		// A second account, wrongpw, registered with a different password, so signing in to it
		// fails.
		MailServers.account(delivers + "\\wrongpw", mail, "nope");
		deliver("one", false);
		String[] answers = new String[3];
		String[] names = {"home", "wrongpw", "nobody"};
		for (int i = 0; i < 3; i++) {
			Fake.Out out = new Fake.Out();
			new FWebMail().mailCheckPop3(req("delivername", names[i]), null, F, T, A, "counter", true, delivers, out);
			answers[i] = out.toString();
		}
		// The account with the right password answers 1 and the server's +OK reply for one
		// message; wrongpw answers -1 with the -ERR reply.
		assertTrue(answers[0], answers[0].startsWith("/1/+OK 1 "));
		assertTrue(answers[1], answers[1].startsWith("/-1/-ERR"));
		// An account name with no folder gives -2 and empty fields.
		assertEquals("/-2//", answers[2]);

		Fake.Out out = new Fake.Out();
		new FWebMail().listMailDeliver("counter", true, delivers, "list", out);
		// With "list" only the account names come back, one per CRLF line.
		assertEquals("home\r\nwrongpw\r\n", out.toString());
		out = new Fake.Out();
		new FWebMail().listMailDeliver("counter", true, delivers, null, out);
		// Without a mode each account is followed by [/] and the same answer mailCheckPop3 gave
		// for it.
		assertEquals("home[/]" + answers[0] + "\r\nwrongpw[/]" + answers[1] + "\r\n", out.toString());
	}

	@Test
	public void receivesMailIntoTheFolderWhereItsRuleMovesIt() throws Exception {
		String root = user("receiver");
		// A new rule is named Rule, and each later call fills in one part of it: the word, the
		// header tag it is matched in, and the target folder.
		assertEquals("|newrulename|true|Rule|", rule(root, "cmd", "newrulename"));
		assertEquals("|saveruleword|true|Rule/|", rule(root, "cmd", "saveruleword", "filename", "Rule", "content", "invoice"));
		assertEquals("|saveruletag|true|Rule/Subject:|", rule(root, "cmd", "saveruletag", "filename", "Rule", "tag", "Subject:"));
		assertEquals("|saverulefolder|true|Rule/Bills|", rule(root, "cmd", "saverulefolder", "filename", "Rule", "folder", "Bills"));
		// Only the first mail's subject holds the rule's word, with a different case.
		deliver("Invoice 7", true);
		deliver("Hello", false);

		String[] got = receive("receiver", root, "0").split("\\|", -1);
		// Field 3 true means a mail was taken, field 4 names the folder it was put in.
		assertEquals("[, home, 0, true, Bills]", Arrays.toString(Arrays.copyOf(got, 5)));
		String eml = root + "\\Bills\\" + got[5];
		assertTrue(f(eml).isFile());
		assertEquals("Invoice 7", new FWebPop3().readEMLInfoFile(eml, "subject"));
		// Attachments are saved under .files/.fsweb.attachment, and the account name is kept in
		// .fsweb.mail.deliver.
		assertArrayEquals(ZIP, Files.readAllBytes(f(eml + ".files\\.fsweb.attachment\\report.zip").toPath()));
		assertEquals("home", read(eml + ".files\\.fsweb.mail.deliver"));

		// Index 0 again now yields the second mail, so receiving removed the first one from the
		// server.
		got = receive("receiver", root, "0").split("\\|", -1);
		assertEquals("[, home, 0, true, _MailRcv]", Arrays.toString(Arrays.copyOf(got, 5)));
		assertTrue(f(root + "\\_MailRcv\\" + got[5]).isFile());
		// With the mailbox empty the answer is false with empty folder and name and the server's
		// +OK 0 0.
		assertEquals("|home|0|false|||+OK 0 0|", receive("receiver", root, "0"));
	}

	@Test
	public void findsTheMailServersOfADomainOnTheStandardPorts() throws Exception {
		GreenMail standard = MailServers.start("127.0.0.2", 25, 110);
		try {
			String[] domains = {"e4.test", "nowhere.test"};
			String[] answers = new String[2];
			for (int i = 0; i < 2; i++) {
				Fake.Out out = new Fake.Out();
				new FWebMail().findMailSvr(req("domain", domains[i]), null, F, T, A, "finder", true, out);
				answers[i] = out.toString();
			}
			// For e4.test both servers are found as mail.e4.test, POP3 on 110 and SMTP on 25.
			assertEquals("/true/mail.e4.test/110/false//true/mail.e4.test/25/false/", answers[0]);
			// A domain with no servers answers false with every field empty.
			assertEquals("/false/////false////", answers[1]);
		} finally {
			standard.stop();
		}
	}

	@Test
	public void testsTheSmtpSignInWithTheRightAndAWrongPassword() throws Exception {
		String root = user("checker");
		String delivers = root + "\\.fsweb.mail.deliver";
		MailServers.account(delivers + "\\wrongpw", mail, "nope");
		String[] answers = new String[3];
		String[] names = {"home", "wrongpw", "nobody"};
		for (int i = 0; i < 3; i++) {
			Fake.Out out = new Fake.Out();
			new FWebMail().mailCheckSmtp(req("delivername", names[i]), null, F, T, A, "checker", true, "mail", delivers, out);
			answers[i] = out.toString();
		}
		assertEquals("/true/true//", answers[0]);
		// A wrong password still connects but fails sign-in with SMTP's 535 reply.
		assertTrue(answers[1], answers[1].startsWith("/true/false/535 "));
		// An account with no folder cannot connect at all, so both flags are false.
		assertEquals("/false/false//", answers[2]);
	}

	@Test
	public void listsAndDeletesDraftsAndTheirAttachments() throws Exception {
		String root = user("writer");
		String temp = root + "\\.fsweb.mail.deliver\\home\\temp";
		write(temp + "\\d1.eml", "draft");
		// The subject is read from the draft's header file, so the list shows Plans rather than
		// the draft's text.
		write(temp + "\\d1.eml.files\\.fsweb.mail.header", "<--SUBJECT--Plans--SUBJECT-->");
		write(temp + "\\d1.eml.files\\.fsweb.attached\\a.txt", "abc");
		// A leftover .files folder whose .eml is gone; the list skips it and cleanTemp removes it.
		write(temp + "\\gone.eml.files\\x.txt", "left behind");
		FWebMail m = new FWebMail();
		Fake.Out out = new Fake.Out();
		m.mailCheckListTemp(req("delivername", "home"), null, F, T, A, "writer", true, root, "mail", out);
		assertEquals("|d1.eml|Plans|", out.toString());

		// Pairs of command and file name for four calls: list, delete a.txt, delete a name that
		// climbs out of the folder, then list again.
		String[] attach = {"list", "", "delete", "a.txt", "delete", "../../d1.eml", "list", ""};
		String[] answers = new String[4];
		for (int i = 0; i < 4; i++) {
			out = new Fake.Out();
			FWebDoc.FboardMailWriterAttachFilelist(root, F, T, req("cmd", attach[2 * i], "delivername", "home", "msgfn", "d1.eml", "filename", attach[2 * i + 1]), out);
			answers[i] = out.toString();
		}
		// The list gives name:size, the climbing name is refused with false, and once a.txt is
		// gone the list is just "/".
		assertArrayEquals(new String[] {"/a.txt:3/", "/true/a.txt/", "/false/../../d1.eml/", "/"}, answers);

		// Only the .files folder whose .eml is missing is removed; d1's is kept.
		m.cleanTemp(root + "\\.fsweb.mail.deliver", "home");
		assertTrue(Fixtures.gone(temp + "\\gone.eml.files"));
		assertTrue(f(temp + "\\d1.eml.files").exists());

		out = new Fake.Out();
		// A message name that climbs out of the temp folder is refused and nothing is deleted.
		m.mailWriterDelete(req("delivername", "home", "msgfn", "../../.fsweb.mail.smtp.info"), null, F, T, A, "writer", true, root, "mail", out);
		assertEquals("/deletemailwritetemp/false/home//../../.fsweb.mail.smtp.info/", out.toString());
		out = new Fake.Out();
		m.mailWriterDelete(req("delivername", "home", "msgfn", "d1.eml"), null, F, T, A, "writer", true, root, "mail", out);
		assertEquals("/deletemailwritetemp/true/home//d1.eml/", out.toString());
		// Deleting a draft removes both the .eml and its .files folder.
		assertTrue(Fixtures.gone(temp + "\\d1.eml") && Fixtures.gone(temp + "\\d1.eml.files"));
	}

	@Test
	public void emptiesAFolderAndSetsAMailsFlags() throws Exception {
		String root = user("keeper");
		write(root + "\\Trash\\a.eml", String.format(MAIL, "a"));
		write(root + "\\Trash\\a.eml.files\\.fsweb.mail.read", "");
		write(root + "\\Trash\\b.eml", String.format(MAIL, "b"));
		// A file that is not mail must survive emptying the folder.
		write(root + "\\Trash\\note.txt", "kept");
		FWebMail m = new FWebMail();
		Fake.Out out = new Fake.Out();
		m.mailEmpty("mailtest", req("mailpath", "Trash"), null, F, T, A, "keeper", true, root, "mail", out);
		// The answer counts the two .eml files deleted; a.eml's .files folder goes with it.
		assertEquals("|2|Trash|", out.toString());
		assertTrue(Fixtures.gone(root + "\\Trash\\a.eml.files"));
		assertArrayEquals(new String[] {"note.txt"}, f(root + "\\Trash").list());

		String eml = root + "\\Inbox\\c.eml";
		write(eml, String.format(MAIL, "c"));
		// Each value is set in turn on the same message; ending with unread undoes the earlier
		// read.
		String[] values = {"read", "reply", "nofwd", "unread"};
		for (String v : values) {
			out = new Fake.Out();
			m.mailInfoSet(req("folderpath", "Inbox", "filename", "c.eml", "svalue", v), null, F, T, A, "keeper", true, root, "mail", out);
			assertEquals("|true|" + v + "|Inbox|c.eml|", out.toString());
			if (v.equals("read")) assertFalse(new FWebPop3().isUnreadEMLFile(eml));
		}
		FWebPop3 p = new FWebPop3();
		// After the loop the info file holds unread, reply and nofwd together, so setting one flag
		// does not clear the others except its own opposite.
		assertEquals("unread reply nofwd", p.readEMLInfoFile(eml, "unread") + " " + p.readEMLInfoFile(eml, "noreply") + " " + p.readEMLInfoFile(eml, "nofwd"));
		assertTrue(p.isUnreadEMLFile(eml));
		out = new Fake.Out();
		m.mailInfoSet(req("folderpath", "Inbox", "filename", "none.eml", "svalue", "read"), null, F, T, A, "keeper", true, root, "mail", out);
		// A message that does not exist answers false with the request echoed.
		assertEquals("|false|read|Inbox|none.eml|", out.toString());
	}

	@Test
	public void makesEditsAndAppliesMailRules() throws Exception {
		String root = user("ruler");
		assertEquals("|newrulename|true|Rule|", rule(root, "cmd", "newrulename"));
		// The new rule is renamed from Rule to News; the answer shows old and new names.
		assertEquals("|editrulename|true|Rule/News|", rule(root, "cmd", "editrulename", "filename", "Rule", "name", "News"));
		rule(root, "cmd", "saveruleword", "filename", "News", "content", "weekly,digest");
		rule(root, "cmd", "saveruletag", "filename", "News", "tag", "Subject:");
		// With newspamkind set the rule is named _SpamFrom and gets the From: tag and the
		// _MailSpam folder without further calls.
		assertEquals("|newrulename|true|_SpamFrom|", rule(root, "cmd", "newrulename", "newspamkind", "From:"));
		rule(root, "cmd", "saveruleword", "filename", "_SpamFrom", "content", "bob@mail.test");
		assertEquals("From:", FWebFile.readMailRuleTag(root, "_SpamFrom"));
		assertEquals("_MailSpam", FWebFile.readMailRuleFolder(root, "_SpamFrom"));
		write(root + "\\Inbox\\a.eml", String.format(MAIL, "Weekly news"));
		write(root + "\\Inbox\\b.eml", String.format(MAIL, "Hi").replace("ann@mail.test", "bob@mail.test"));
		write(root + "\\Inbox\\c.eml", String.format(MAIL, "Hi"));

		Fake.Out out = new Fake.Out();
		new FWebMail().mailRule(req("mailpath", "Inbox"), null, F, T, A, "ruler", true, root, "mail", "From:", "Subject:", "_SpamFrom", "_SpamSubject", out);
		String[] got = out.toString().split("\\|");
		// Two of the three messages were moved; both destination folders follow, in either order.
		assertEquals("[, 2, Inbox, 2]", Arrays.toString(Arrays.copyOf(got, 4)));
		// News has no folder of its own, so its matches go to a News folder under _SpamSubject.
		assertEquals(new HashSet<>(Arrays.asList("_SpamSubject\\News", "_MailSpam")), new HashSet<>(Arrays.asList(got[4], got[5])));
		assertTrue(f(root + "\\_SpamSubject\\News\\a.eml").isFile() && f(root + "\\_MailSpam\\b.eml").isFile());
		// c.eml matches neither rule and stays in Inbox.
		assertTrue(f(root + "\\Inbox\\c.eml").isFile());

		// A rule name that climbs out of the rule folder is refused.
		assertEquals("|deleterulename|false|../Inbox|", rule(root, "cmd", "deleterulename", "filename", "../Inbox"));
		assertEquals("|deleterulename|true|News|", rule(root, "cmd", "deleterulename", "filename", "News"));
		assertTrue(Fixtures.gone(FWebFile.getMailRulePath(root) + "\\News"));
	}

	@Test
	public void keepsAnAddressBook() throws Exception {
		String root = user("friend");
		// A new group takes the default name Group; after the rename it is free, so the second new
		// group gets Group again.
		assertEquals("|newgroup|true|Group|", addr(root, "cmd", "newgroup"));
		assertEquals("|editgroupname|true|Group/Friends|", addr(root, "cmd", "editgroupname", "filename", "Group", "name", "Friends"));
		assertEquals("|newgroup|true|Group|", addr(root, "cmd", "newgroup"));
		String made = addr(root, "cmd", "newaddress", "filename", "Friends", "name", "Ann", "email", "ann@mail.test", "tel", "123", "company", "Acme");
		// Address files are named with four capital letters, four digits and .addr.
		assertTrue(made, made.matches("\\|newaddress\\|true\\|Friends/[A-Z]{4}[0-9]{4}\\.addr\\|"));
		// The key is everything after the slash up to the closing pipe.
		String key = made.substring(made.indexOf('/') + 1, made.length() - 1);
		assertArrayEquals(new String[] {"Ann", "ann@mail.test", "123", "Acme"}, FWebFile.readMailAddressBase64(root, "Friends", key));

		addr(root, "cmd", "editaddress", "filename", "Friends", "selfile", key, "name", "Ann Lee", "email", "ann@mail.test", "tel", "456", "company", "Acme");
		assertEquals("|copyaddress|true|Friends/Group|", addr(root, "cmd", "copyaddress", "filename", "Friends", "filename2", "Group", "files", key));
		// Group is now taken, so the next new group is named Group(1).
		assertEquals("|newgroup|true|Group(1)|", addr(root, "cmd", "newgroup"));
		assertEquals("|moveaddress|true|Friends/Group(1)|", addr(root, "cmd", "moveaddress", "filename", "Friends", "filename2", "Group(1)", "files", key));
		assertArrayEquals(new String[] {"Friends", "Group", "Group(1)"}, FWebFile.listMailAddressGroup(root));
		// Moving the address out leaves Friends empty, while Group and Group(1) each hold a copy.
		assertArrayEquals(new String[0], FWebFile.listMailAddress(root, "Friends"));
		assertArrayEquals(new String[] {"Ann Lee", "ann@mail.test", "456", "Acme"}, FWebFile.readMailAddressBase64(root, "Group", key));
		assertArrayEquals(FWebFile.readMailAddressBase64(root, "Group", key), FWebFile.readMailAddressBase64(root, "Group(1)", key));

		// A selected file that climbs into another group is refused.
		assertEquals("|deladdress|false|Group/../Group(1)/" + key + "|", addr(root, "cmd", "deladdress", "filename", "Group", "selfile", "../Group(1)/" + key));
		assertEquals("|deletegroup|false|..|", addr(root, "cmd", "deletegroup", "filename", ".."));
		// Deleting a group removes its folder even though it is empty.
		assertEquals("|deletegroup|true|Friends|", addr(root, "cmd", "deletegroup", "filename", "Friends"));
		assertTrue(Fixtures.gone(FWebFile.getMailAddressBookPath(root) + "\\Friends"));
	}

	@Test
	public void savesAMailsAttachmentsToTheDrive() throws Exception {
		String root = user("saver");
		deliver("Numbers", true);
		// Receiving puts the mail in _MailRcv; its file name is field 5 of the answer.
		String name = receive("saver", root, "0").split("\\|", -1)[5];
		// The user's drive root must exist before attachments are copied into a folder under it.
		f(DATA + "/saver/Ffolder").mkdirs();
		String[] files = {name, "none.eml"};
		String[] answers = new String[2];
		for (int i = 0; i < 2; i++) {
			Fake.Out out = new Fake.Out();
			new FWebMail().mailCopyAttachFiles(req("folderpath", "_MailRcv", "filename", files[i], "rootname", "folder", "path", "Docs", "cmd", "copyMailAttachFiles"),
				null, F, T, A, "saver", true, DATA, out);
			answers[i] = out.toString();
		}
		// The received mail copies its attachment and answers true; a missing mail answers false.
		assertArrayEquals(new String[] {"true", "false"}, answers);
		assertArrayEquals(ZIP, Files.readAllBytes(f(DATA + "/saver/Ffolder/Docs/report.zip").toPath()));
	}

	@Test
	public void keepsAnAttachmentWhoseNameIsFollowedByMoreParameters() throws Exception {
		String root = user("params");
		// Puts the message straight into the mailbox, bypassing SMTP, so the Content-Type keeps an
		// extra parameter after the attachment's name.
		mail.getManagers().getUserManager().getUserByEmail("me@mail.test").deliver(GreenMailUtil.newMimeMessage(String.format(MAIL, "Zip")
			.replace("\r\n\r\nbody\r\n", "\r\nMIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"b1\"\r\n\r\n--b1\r\nContent-Type: text/plain\r\n\r\nsee attached\r\n"
			+ "--b1\r\nContent-Type: application/zip; name=\"report.zip\"; x-unix-mode=0644\r\nContent-Transfer-Encoding: base64\r\n\r\nUEsDBP8ACg0uCg==\r\n--b1--\r\n")));
		String name = receive("params", root, "0").split("\\|", -1)[5];
		assertArrayEquals(ZIP, Files.readAllBytes(f(root + "\\_MailRcv\\" + name + ".files\\.fsweb.attachment\\report.zip").toPath()));
	}

	@Test
	public void keepsALineThatBeginsWithADot() throws Exception {
		String root = user("dots");
		// The second body line begins with a dot, which POP3 doubles on the wire and the client
		// must strip again.
		GreenMailUtil.sendTextEmail("me@mail.test", "ann@mail.test", "Dots", "first\r\n.NET notes", mail.getSmtp().getServerSetup());
		String name = receive("dots", root, "0").split("\\|", -1)[5];
		// The saved mail must hold the line with a single dot.
		assertTrue(read(root + "\\_MailRcv\\" + name).contains("\r\n.NET notes\r\n"));
	}
}
