package keos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * How the manager's Samba and SSH settings are written into their files (what modes global, printers
 * and user of Fsite.mgr.samba.set.jsp and mode global of Fsite.mgr.ssh.set.jsp do before their restart, which
 * runs "service ... restart" and so is not run here).
 */
public class FWebSambaSSHTest {
	@Rule public TemporaryFolder tmp = TemporaryFolder.builder().parentFolder(new File("target")).build();

	String file(String name, String text) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f.getAbsolutePath();
	}

	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void sambaValuesReplaceReuseACommentedOneOrJoinTheirSection() throws Exception {
		String original = "# samba\n[global]\n\tworkgroup = OLD\n\tWorkgroup = DUP\n;\tsecurity = share\n[homes]\n\tbrowseable = no\n";
		FWebSamba samba = new FWebSamba();
		samba.setConfFilePath(file("smb.conf", original));
		samba.readConf();
		samba.chConf("global", "workgroup", "TEAM");
		samba.chConf("global", "security", "user");
		samba.chConf("global", "hosts allow", "10.0.0.");
		samba.chConf("printers", "path", "/var/spool");
		assertTrue(samba.saveConf());
		assertEquals("# samba\n[global]\n\thosts allow = 10.0.0.\n\tworkgroup = TEAM\n;Workgroup = DUP\n\tsecurity = user\n"
			+ "[homes]\n\tbrowseable = no\n[printers]\n\tpath = /var/spool", read(samba.getConfFilePath()));
		assertEquals(original, read(samba.getConfFilePath() + ".bk"));
		assertEquals("TEAM", samba.getTagValue("GLOBAL", "Workgroup"));
		assertEquals(null, samba.getTagValue("homes", "workgroup"));
	}

	@Test
	public void sshValuesReplaceUncommentCommentOutOrAreAdded() throws Exception {
		FWebSSH ssh = new FWebSSH();
		ssh.setConfFilePath(file("sshd_config", "#Port 22\nPermitRootLogin yes\nX11Forwarding\tyes\n"));
		ssh.readConf();
		ssh.chConf("Port", "2222");
		ssh.chConf("PermitRootLogin", "");
		ssh.chConf("X11Forwarding", " no ");
		ssh.chConf("MaxAuthTries", "3");
		ssh.chConf("AllowUsers", "");
		assertTrue(ssh.saveConf());
		assertEquals("Port 2222\n#PermitRootLogin yes\nX11Forwarding no\nMaxAuthTries 3", read(ssh.getConfFilePath()));
		assertEquals("2222", ssh.getTagValue("Port"));
	}

	@Test
	public void sambaPasswordThatCannotBeSetAnswersFalse() {
		// without the service folder the password script can be neither written nor run (and no account is touched)
		Assume.assumeFalse(new File("/usr/local/fstyleweb_svc").exists());
		assertFalse(new FWebSamba().setSambaUserPW("", "nobody-here", "pw"));
	}
}
