/*
 * Prints documents and the mobile page scripts through FWebDoc's static entry methods, on files
 * written into a note area under a temporary folder. Each test writes its document with doc, calls
 * one print method into the shared out, and reads the result with said, which also clears it. The
 * document tests compare the output with the text written, including how line ends change. The
 * mobile tests check the scripts and rows each page method prints.
 */
package keos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Printing a document and the mobile page output, behind the sign-in: the FWebDoc entry methods called as the
 * Ffile.print*.jsp and Fmobile.page.*.jsp pages call them (the document in a user's area under target/).
 */
public class FWebDocPrintTest {
	/**
	 * The folder sits under target and is removed after each test, so every test starts with an
	 * empty note area.
	 */
	@Rule public TemporaryFolder tmp = TemporaryFolder.builder().parentFolder(new File("target")).build();
	String note;
	Fake.Out out = new Fake.Out();

	@Before
	public void setUp() {
		// getRootPath gives a backslash path; it is turned into slashes only where java.io makes
		// the folder.
		note = FWebFile.getRootPath("note", new File(tmp.getRoot(), "EMBED/DATA").getAbsolutePath(), "zq3user");
		new File(note.replace("\\", "/"), "sub").mkdirs();
	}

	/** Writes the file name into the folder sub and gives the path the page makes of rootname, filepath, filename. */
	String doc(String name, String text) throws Exception {
		// The text is written as UTF-8 and the path is then put through checkFilePath, as the page
		// does with its parameters.
		Files.write(new File(note.replace("\\", "/") + "/sub", name).toPath(), text.getBytes(StandardCharsets.UTF_8));
		return FWebFile.checkFilePath(note + "\\sub\\" + name);
	}

	/**
	 * Returns what was printed since the last call and clears it, so each assertion sees only one
	 * method's output.
	 */
	String said() {
		String s = out.toString();
		out.clear();
		return s;
	}

	@Test
	public void documentPrintedPlainFromBase64AndAsUtf8() throws Exception {
		// The repeated Korean line makes the Base64 long enough to be broken over several lines.
		String text = "첫 줄 line one\r\n" + "두 번째 줄 ".repeat(20);
		FWebDoc.printDoc(doc("a.txt", "one\r\ntwo"), out);
		// CRLF becomes LF and a newline follows the last line: "one\r\ntwo" prints as
		// "one\ntwo\n".
		assertEquals("one\ntwo\n", said());
		String b64 = Base64.getMimeEncoder(76, "\r\n".getBytes()).encodeToString(text.getBytes(StandardCharsets.UTF_8));
		// Makes sure the encoded text really has line breaks, so the decoder is shown to skip
		// them.
		assertTrue(b64.contains("\r\n"));
		FWebDoc.printDocBase64(doc("b.txt", b64), out, null, "utf-8");
		assertEquals(text + "\n", said());
		FWebDoc.printDocUTF8(doc("c.txt", text), out);
		// The UTF-8 form also turns CRLF into LF but adds no newline at the end.
		assertEquals(text.replace("\r\n", "\n"), said());
	}

	@Test
	public void missingDocumentPrintsNothing() {
		// A path under the note area with no file behind it; each of the three methods prints
		// nothing for it.
		String none = FWebFile.checkFilePath(note + "\\sub\\none.txt");
		FWebDoc.printDoc(none, out);
		FWebDoc.printDocBase64(none, out, null, "utf-8");
		FWebDoc.printDocUTF8(none, out);
		assertEquals("", said());
	}

	@Test
	public void mobilePageScriptsCarryTheCookieAndTheSortColumn() {
		FWebDoc.FmobilePageOut_1("back1", out, "ko");
		String one = said();
		assertTrue(one, one.startsWith("<script language=\"JavaScript\">") && one.endsWith("</script>"));
		assertTrue(one, one.contains("top.setCookie(\"back1\",\"on\");") && one.contains("top.delCookie(\"back1\");"));
		// false leaves out the call to checkRssRItems; true below adds it, run after 100 ms.
		FWebDoc.FmobilePageOut_2("back2", false, out, "ko");
		String two = said();
		assertTrue(two, two.contains("top.delCookie(\"back2\");") && two.contains("폴더가 비어있습니다."));
		assertFalse(two.contains("checkRssRItems"));
		FWebDoc.FmobilePageOut_2("back2", true, out, "ko");
		assertTrue(said().contains("setTimeout(\"checkRssRItems(true)\",100);"));
		FWebDoc.FmobilePageOut_3(out);
		assertTrue(said().startsWith("if(top.getCookie(\"FmobileCurPageHref\")==location.href)"));
		// The sort column comes out as a script variable and the sort value goes to the parent
		// page.
		FWebDoc.FmobilePageSortOut(3, "d", out);
		String sort = said();
		assertTrue(sort, sort.contains("var sortcol = 3;") && sort.contains("parent.setFileSortValue(\"d\");"));
		FWebDoc.FmobilePageBottomOut(out);
		assertEquals("<tr id=\"FileListBottomTD\" height=4 style=\"display:none\"><td colspan=3 ><hr></td></tr>"
			+ "<tr><td colspan=3 id=\"FpageTDm\"></td></tr><tr><td height=8 colspan=3></td></tr>", said());
	}
}
