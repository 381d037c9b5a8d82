package keos;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/** GreenMail's SMTP and POP3 servers with one user (me@mail.test, login me, password secret): for the mail tests, and main for a manual try. */
public final class MailServers {
	/** Starts SMTP and POP3 on bind; a port of 0 takes a free one. */
	public static GreenMail start(String bind, int smtp, int pop3) {
		GreenMail g = new GreenMail(new ServerSetup[] {setup(smtp, bind, "smtp"), setup(pop3, bind, "pop3")});
		g.start();
		g.setUser("me@mail.test", "me", "secret");
		return g;
	}

	private static ServerSetup setup(int port, String bind, String protocol) {
		ServerSetup s = new ServerSetup(port, bind, protocol);
		return port == 0 ? s.dynamicPort() : s;
	}

	/** Writes the account files the code reads into a mail account's folder: POP3 (host, port, user, password, ssl, delete) and SMTP (address, name, host, port, user, password, ssl). */
	public static void account(String deliverDir, GreenMail g, String password) {
		FWebFile.mkDirsPath(deliverDir);
		FWebFile.writeTextFile(deliverDir + "\\.fsweb.mail.pop3.info", "127.0.0.1\n" + g.getPop3().getPort() + "\nme\n" + password + "\nfalse\ntrue\n", false);
		FWebFile.writeTextFile(deliverDir + "\\.fsweb.mail.smtp.info", "me@mail.test\nMe\n127.0.0.1\n" + g.getSmtp().getPort() + "\nme\n" + password + "\nfalse\n", false);
	}

	/** mvn test-compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java -Dexec.mainClass=keos.MailServers -Dexec.classpathScope=test */
	public static void main(String[] args) throws InterruptedException {
		start("127.0.0.1", 3025, 3110);
		System.out.println("GreenMail: SMTP 127.0.0.1:3025, POP3 127.0.0.1:3110, user me@mail.test (login me, password secret)");
		Thread.currentThread().join();
	}
}
