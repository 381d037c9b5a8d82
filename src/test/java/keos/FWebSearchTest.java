/*
 * Calls FWebSearch.search for user u9a over a data folder under target/unit and checks the
 * newline-separated answer it writes. Each test instance gets its own folder named by
 * System.nanoTime, so files made by one test never show up in another.
 */
package keos;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** File name search as Ffile.search.jsp joins it (FdataDir, the user, the charset triple). */
public class FWebSearchTest {
	private final String data = new File("target/unit/search" + System.nanoTime() + "/EMBED/DATA").getAbsolutePath();

	private String search(String... params) throws Exception {
		Fake.Out out = new Fake.Out();
		new FWebSearch().search(Fake.request(Fake.session(), params), null, FWebFile.langByte, FWebFile.langMode, FWebFile.langModeAnsi,
			data, "u9a", false, out);
		return out.toString();
	}

	private void file(String path) throws Exception {
		File f = new File(data + "/u9a/" + path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), "x".getBytes());
	}

	@Test
	public void findsNamesInOneAreaOrInAllSkippingPreviews() throws Exception {
		file("Ffolder/docs/Report 2024.txt");
		file("Ffolder/docs/Report 2024.txt.view.jpg");
		file("Fnote/report.note");
		file("Ffolder/other.txt");

		String one = search("rootname", "folder", "searchstring", "report");
		// A match is reported as its area, F, the name twice and a count of 1, with its folder
		// path /docs after it. The lower-case search string matches Report, so case is ignored.
		assertTrue(one, one.contains("|folder|\nF\nReport 2024.txt\nReport 2024.txt\n1\n"));
		assertTrue(one, one.contains("\n/docs\n*\n"));
		// The .view.jpg preview next to the match is skipped even though its name contains report.
		assertFalse(one, one.contains("view.jpg") || one.contains("other.txt") || one.contains("|note|"));

		// An empty rootname searches every area, and upper case with a trailing * still matches
		// both names.
		String all = search("rootname", "", "searchstring", "REPORT*");
		assertTrue(all, all.contains("|folder|\nF\nReport 2024.txt") && all.contains("|note|\nF\nreport.note"));
	}

	@Test
	public void emptySearchStringAnswersNothing() throws Exception {
		file("Ffolder/a.txt");
		// An empty search string writes nothing, even when files exist.
		assertTrue(search("rootname", "folder", "searchstring", "").isEmpty());
	}

	@Test
	public void findsNamesWithBrackets() throws Exception {
		file("Ffolder/b-(1).txt");
		// Brackets in the search string are matched literally.
		String one = search("rootname", "folder", "searchstring", "b-(1)");
		assertTrue(one, one.contains("|folder|\nF\nb-(1).txt\n"));
	}
}
