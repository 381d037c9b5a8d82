/*
 * Runs FWebToDo's save, set, list, read and delete calls on a calendar root in a per-test
 * temporary folder. It checks both their boolean results and the pipe-separated answers written to
 * out. said() returns and clears what was written, so each check sees only the calls since the
 * last one. A saved document whose first flag is true gets a tab-separated line in the calendar's
 * .fsweb.alrim file. The tests check that this line follows flag changes and deletions.
 */
package keos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The to-do list behind the sign-in: FWebToDo's entry methods called as the Fboard.todo.*.jsp pages call them,
 * on the user's calendar area under target/ (siteid the users' folder, path the user's calendar root).
 */
public class FWebToDoTest {
	@Rule public TemporaryFolder tmp = TemporaryFolder.builder().parentFolder(new File("target")).build();
	final FWebToDo todo = new FWebToDo();
	String data, cal;
	Fake.Out out;

	/** A to-do document: title, alarm time, minutes before, four flags, memo, result. */
	static String doc(String flag, String result) {
		// Lines are CRLF-separated. flag is the fourth line and the first of the four flags, the
		// one the alarm file follows.
		return "Call Bob\r\n2024.03.01 PM 3:00\r\n30\r\n" + flag + "\r\nfalse\r\nfalse\r\nfalse\r\nmemo\r\n" + result + "\r\n";
	}

	@Before
	public void setUp() {
		data = new File(tmp.getRoot(), "EMBED/DATA").getAbsolutePath();
		cal = FWebFile.getRootPath("calendar", data, "zq3user");
		out = new Fake.Out();
	}

	String said() {
		String s = out.toString();
		out.clear();
		return s;
	}

	String alarms() {
		return FWebFile.readTextFile(cal + "\\.fsweb.alrim");
	}

	@Test
	public void savedNewResultSetListedPrintedAndDeleted() {
		assertTrue(todo.saveToDoFile(data, cal, "work", "", doc("true", "open"), "new", out));
		String[] reply = said().split("\\|", -1);
		String name = reply[4];
		assertTrue(name, name.matches("\\d+_[A-Z]{4}\\d{2}\\.todo"));
		assertEquals("|true|new|work|" + name + "|" + FWebCommon.FStringTextToContent(doc("true", "open")) + "|.end.|", String.join("|", reply));
		// The alarm line begins with the document path relative to the calendar, then the title,
		// time, minutes and flag, tab-separated.
		assertTrue(alarms(), alarms().startsWith("work.files\\todo\\" + name + "\tCall Bob\t2024.03.01 PM 3:00\t30\ttrue\t"));

		assertTrue(todo.setToDo(data, cal, "work", name, "doflag", "done", out));
		assertEquals("|true|doflag|done|work|" + name + "|.end.|", said());
		// readToDoFile returns the text trimmed, and the result line now reads done.
		assertEquals(doc("true", "done").trim(), todo.readToDoFile(data, cal, "work", name));

		todo.listToDo(data, cal, "work", out);
		// The list answers the count, the name and the text with LF line ends.
		assertEquals("|1|" + name + "|" + doc("true", "done").replace("\r\n", "\n") + "|.end.|", said());

		assertTrue(todo.deleteToDoFile(data, cal, "work", name, "delete", out));
		assertEquals("|true|work|" + name + "|delete|.end.|", said());
		// Deleting the only alarmed document leaves no alarm file, so readTextFile gives null.
		assertNull(alarms());
		todo.listToDo(data, cal, "work", out);
		assertEquals("|0|.end.|", said());
	}

	@Test
	public void alarmFollowsTheFlagsAndOnlyAWrittenDocument() {
		todo.saveToDoFile(data, cal, "home", "a.todo", doc("true", "open"), "new", out);
		todo.saveToDoFile(data, cal, "home", "b.todo", doc("true", "open"), "new", out);
		todo.saveToDoFile(data, cal, "home", "a.todo", doc("false", "open"), "update", out);
		assertTrue(alarms(), alarms().startsWith("home.files\\todo\\b.todo\t"));
		assertEquals(1, alarms().split("\r\n").length);
		// A missing document fails and leaves the alarm file as it was.
		assertFalse(todo.setToDo(data, cal, "home", "none.todo", "doflag", "done", out));
		assertEquals(1, alarms().split("\r\n").length);
	}

	@Test
	public void pathsOutsideTheCalendarOrNoNameGetFalse() {
		// .. steps out of the calendar root are refused, and the answer still echoes the given
		// path.
		assertFalse(todo.saveToDoFile(data, cal, "..\\..\\other", "x.todo", doc("false", "open"), "new", out));
		assertTrue(said().startsWith("|false|new|..\\..\\other|x.todo|"));
		assertFalse(todo.saveToDoFile(data, cal, "work", "", doc("false", "open"), "update", out));
		assertFalse(todo.deleteToDoFile(data, cal, "..\\..\\other", "x.todo", "delete", out));
		assertFalse(todo.listToDo(data, cal, "nothing", out));
		// listToDo on an unknown folder returns false without writing, so only the update and
		// delete answers are left.
		assertEquals("|false|update|work||" + FWebCommon.FStringTextToContent(doc("false", "open")) + "|.end.|"
			+ "|false|..\\..\\other|x.todo|delete|.end.|", said());
		assertNull(FWebFile.readTextFile(cal + "\\.fsweb.alrim"));
	}
}
