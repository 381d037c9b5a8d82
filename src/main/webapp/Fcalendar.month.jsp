<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// One month of the calendar: "year|month|name|start weekday (0 Sunday)|days|week lines",
	// then a line a day: "day|lunar year|lunar month|lunar day|lunar month kind".
	FWebCalendar cal = new FWebCalendar();
	int year  = request.getParameter("year")  == null ? cal.getThisYear()  : Integer.parseInt(request.getParameter("year"));
	int month = request.getParameter("month") == null ? cal.getThisMonth() : Integer.parseInt(request.getParameter("month"));
	int days  = cal.getNumberOfDayInMonth(year, month);
	out.print(year + "|" + month + "|" + cal.getMonthName(month) + "|" + cal.getStartDayInMonth(year, month)
		+ "|" + days + "|" + cal.howManyWeekLinesForMonth(year, month) + "\n");
	for (int d = 1; d <= days; d++) {
		int[] lunar = cal.SolarToLunar(year, month, d);
		out.print(d + "|" + lunar[0] + "|" + lunar[1] + "|" + lunar[2] + "|" + lunar[3] + "\n");
	}
%>
