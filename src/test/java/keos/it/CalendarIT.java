/*
 * Asks the month page for a calendar and checks the text it returns: a header line, then one line
 * per day, with fields separated by "|".
 */
package keos.it;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CalendarIT {
	@Test
	public void leapFebruaryWithLunarNewYear() throws Exception {
		String[] lines = new Http().call("Fcalendar.month.jsp", "year", "2024", "month", "2").body.split("\n");
		assertEquals("2024|2|February|4|29|5", lines[0]);
		// One header line plus one line for each of the 29 days of February 2024 gives 30.
		assertEquals(30, lines.length);
		// February 10 and 29 carry 2024|1|1 and 2024|1|20, 19 days apart, matching the 19 days
		// between the two.
		assertEquals("10|2024|1|1|1", lines[10]);
		assertEquals("29|2024|1|20|1", lines[29]);
		lines = new Http().call("Fcalendar.month.jsp", "year", "2016", "month", "2").body.split("\n");
		// In 2016 the value 2016|1|1 first appears on February 8, and the last field changes from
		// 1 to 2 there as well.
		assertEquals("7|2015|12|29|1", lines[7]);
		assertEquals("8|2016|1|1|2", lines[8]);
	}

	@Test
	public void monthStartingOnSundaySpansFiveLines() throws Exception {
		String[] lines = new Http().call("Fcalendar.month.jsp", "year", "2023", "month", "10").body.split("\n");
		// The fourth header field is 0 for this month, which starts on a Sunday, and 4 for
		// February 2024, which starts on a Thursday; 0 + 31 and 4 + 29 both fit into 5 weeks of 7
		// days.
		assertEquals("2023|10|October|0|31|5", lines[0]);
	}
}
