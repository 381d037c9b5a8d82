package keos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import keos.it.Db;

/**
 * A user's status D keeps the board database's user table in step (FWebDB.deleteUserID), on the test database. Through
 * the page (FWebMgr.idStat) D also runs FWebSamba.delSambaUser (userdel, smbpasswd, smb.conf, service smb restart),
 * which is never run here: the test takes D for a user whose folder is already gone, where the table steps are the
 * same (the row deleted, then the forced re-sync finds no user to put back).
 */
public class FWebDBTest {
	static final String DATA = "target/org-unit/DATA";
	final FWebMgr mgr = new FWebMgr();

	@Before
	public void boardOn() throws Exception {
		// as WEB-INF/Fsweb.setting.jspf sets them from board settings that are on
		FWebDB.bbsDBclass = "org.mariadb.jdbc.Driver";
		FWebDB.userDBurl = Db.URL;
		FWebDB.userDBid = Db.USER;
		FWebDB.userDBpw = Db.PW;
		FWebDB.userDBtbl = "bbs_user";
		FWebDB.isMySQL = true;
		Db.sql("delete from bbs_user where uid like 'orgu%'");
	}

	@After
	public void boardOff() {
		FWebDB.userDBurl = null;
		FWebDB.userDBtbl = null;
		FWebDB.bbsDBclass = null;
	}

	@Test
	public void deletedUserLeavesTheTableForGood() throws Exception {
		HttpServletRequest req = Fake.request(Fake.session());
		mgr.mkUserDir(DATA, "orgua");
		assertTrue(mgr.setUserName(DATA, "orgua", "Uma"));
		mgr.updateUserDB(req, "admin", DATA, "orgua");
		assertEquals("orgua|Uma\n", Db.sql("select uid, name from bbs_user where uid='orgua'"));
		new File(DATA, "orgua/.fsweb.name").delete();
		new File(DATA, "orgua").delete();
		assertTrue(mgr.setUserStat(req, "admin", DATA, "orgua", "D"));
		assertEquals("", Db.sql("select uid, name from bbs_user where uid='orgua'"));
	}
}
