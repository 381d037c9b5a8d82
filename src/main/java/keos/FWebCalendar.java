/*
 * Wraps one Calendar, set to the current moment at construction and moved only by add, and reads
 * date, time, weekday and month-name text from it in several languages chosen by short codes such
 * as "EN", "KO", "JP", "HJ", "3S" and "EML". A second, stateless group of methods does proleptic
 * Gregorian arithmetic on plain year, month and day ints. In that group, GetTotalDays counts days
 * from year 1 so that the count mod 7 gives the weekday with 0 as Sunday, and CnvFromTotalDay
 * turns such a count back into a date. SolarToLunar and LunarToSolar walk the packed LunarData
 * table month by month on top of those two day counts. Static helpers parse and format date
 * strings with SimpleDateFormat, and the parsing helpers return null or 0 instead of throwing when
 * input does not parse.
 */
package keos;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FWebCalendar {
	
	/**
	 * Shared by every instance getter; since only add changes it, all getters on one object
	 * describe the same instant unless add is called between them.
	 */
	private Calendar calendar;
	
	/**
	 * Indexed by Calendar.MONTH, which is 0 for January, or by month-1 for 1-based months; static
	 * because the static getMonthNumber searches it.
	 */
	private static String[] monthnames = {"January","February","March","April","May","June","July","August","September","October","November","December"};
	private static String[] monthnamesEML = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
	
	/**
	 * The weekday arrays are indexed by Calendar.DAY_OF_WEEK minus 1, so index 0 is Sunday and 6
	 * is Saturday, the same order that GetWeek and getStartDayInMonth produce.
	 */
	private String[] todayofweeksEN = {"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};
	private String[] todayofweeks3S = {"SUN","MON","TUE","WED","THU","FRI","SAT"};
	private String[] todayofweeksKO = {"일","월","화","수","목","금","토"};
	private String[] todayofweeksJP = {"日","月","火","水","木","\uf90a","土"};
	private String[] todayofweeksHJ = {"日","月","火","水","木","\uf90a","土"};
	private String[] todayofweeksEML = {"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};
	
	/**
	 * Label for the current day returned by getTodayDisplayString, one per language code.
	 */
	private String todaystringEN = "Today";
	private String todaystring3S = "Today";
	private String todaystringKO = "오늘";
	private String todaystringJP = "今日";
	private String todaystringHJ = "今日";
	
	/**
	 * Month lengths for common and leap years, indexed by month-1; only February differs.
	 */
	private int[] monthdays = {31,28,31,30,31,30,31,31,30,31,30,31};
	private int[] lmonthdays = {31,29,31,30,31,30,31,31,30,31,30,31};

	/**
	 * Captures the current time in the default time zone and locale.
	 */
	public FWebCalendar() {
		this.calendar = Calendar.getInstance();
	}
	
	/**
	 * Shifts the held date by whole days, negative to go back; Calendar rolls month and year over,
	 * so add(1) on 31 December gives 1 January of the next year.
	 */
	public void add(int days) {
		calendar.add(Calendar.DATE, days);
	}

	/**
	 * Builds yyyy/MM/dd with month and day zero-padded to two digits, e.g. 2024/01/05; the year is
	 * not padded.
	 */
	public String getTodayString() {
		String month = String.valueOf(calendar.get(calendar.MONTH)+1);
		if(month.length()==1) month = "0"+month;
				
		String date = String.valueOf(calendar.get(Calendar.DATE));
		if(date.length()==1) date = "0"+date;		
				
		return String.valueOf(calendar.get(Calendar.YEAR))+"/"+month+"/"+date;
	}

	
	/**
	 * Same as getTodayString with a caller-chosen separator; "-" gives 2024-01-05 and "" gives
	 * 20240105.
	 */
	public String getTodayStringFmt(String sep) {
		String month = String.valueOf(calendar.get(calendar.MONTH)+1);
		if(month.length()==1) month = "0"+month;
				
		String date = String.valueOf(calendar.get(Calendar.DATE));
		if(date.length()==1) date = "0"+date;
				
		return String.valueOf(calendar.get(Calendar.YEAR))+sep+month+sep+date;
	}

	/**
	 * Uses the 24-hour field and pads each part to two digits, so 9:05:03 PM with ":" gives
	 * 21:05:03.
	 */
	public String getThisTimeStringFmt(String sep) {
		String hour = String.valueOf(calendar.get(calendar.HOUR_OF_DAY));
		String minute = String.valueOf(calendar.get(calendar.MINUTE));
		String second = String.valueOf(calendar.get(calendar.SECOND));
		
		if(hour.length()==1) hour = "0"+hour;
		if(minute.length()==1) minute = "0"+minute;
		if(second.length()==1) second = "0"+second;

		return hour+sep+minute+sep+second;
	}

	/**
	 * Adds milliseconds padded to three digits: 7 becomes 007, 45 becomes 045, and 123 is kept.
	 */
	public String getThisTimeStringFmt2(String sep) {
		String hour = String.valueOf(calendar.get(calendar.HOUR_OF_DAY));
		String minute = String.valueOf(calendar.get(calendar.MINUTE));
		String second = String.valueOf(calendar.get(calendar.SECOND));
		String millisecond = String.valueOf(calendar.get(calendar.MILLISECOND));
		
		if(hour.length()==1) hour = "0"+hour;
		if(minute.length()==1) minute = "0"+minute;
		if(second.length()==1) second = "0"+second;

		if(millisecond.length()==1)
			millisecond = "00"+millisecond;
		else if(millisecond.length()==2)
			millisecond = "0"+millisecond;
		
		return hour+sep+minute+sep+second+sep+millisecond;
	}
	
	
	/**
	 * Returns the 12-hour field, 0 to 11, so noon and midnight both read 0; pair it with getAM or
	 * getPM to tell them apart.
	 */
	public int getHour() {
		return calendar.get(calendar.HOUR);
	}	
	public int getMinute() {
		return calendar.get(calendar.MINUTE);
	}	
	public int getSecond() {
		return calendar.get(calendar.SECOND);
	}
	/**
	 * Returns 1 before noon and 0 otherwise; getPM gives the opposite flag, so exactly one of the
	 * two is 1.
	 */
	public int getAM() {
		return calendar.get(calendar.AM_PM) == calendar.AM ? 1 : 0;
	}
	public int getPM() {
		return calendar.get(calendar.AM_PM) == calendar.PM ? 1 : 0;
	}	
	
	public int getThisYear() {
		return calendar.get(calendar.YEAR);
	}
	/**
	 * Converts Calendar's 0-based month to 1 to 12.
	 */
	public int getThisMonth() {
		return calendar.get(calendar.MONTH)+1;
	}
	public int getThisDate() {
		return calendar.get(calendar.DATE);
	}
	/**
	 * Returns Calendar's 1-based weekday, 1 for Sunday through 7 for Saturday; the string getters
	 * below subtract 1 to index the arrays.
	 */
	public int getTodayOfWeek() {
		return calendar.get(calendar.DAY_OF_WEEK);
	}
	public String getTodayOfWeekEN() {
		return this.todayofweeksEN[calendar.get(calendar.DAY_OF_WEEK)-1];
	}
	public String getTodayOfWeek3S() {
		return this.todayofweeks3S[calendar.get(calendar.DAY_OF_WEEK)-1];
	}
	public String getTodayOfWeekKO() {
		return this.todayofweeksKO[calendar.get(calendar.DAY_OF_WEEK)-1];
	}
	public String getTodayOfWeekJP() {
		return this.todayofweeksJP[calendar.get(calendar.DAY_OF_WEEK)-1];
	}
	public String getTodayOfWeekHJ() {
		return this.todayofweeksHJ[calendar.get(calendar.DAY_OF_WEEK)-1];
	}

	public String getTodayOfWeekEML() {
		return this.todayofweeksEML[calendar.get(calendar.DAY_OF_WEEK)-1];
	}
	
	/**
	 * Unknown codes, including "EML", fall back to English full names; a null code throws
	 * NullPointerException from equals.
	 */
	public String getTodayOfWeek(String lang) {
		if(lang.equals("EN")) {
			return getTodayOfWeekEN();
		}else if(lang.equals("KO")) {
			return getTodayOfWeekKO();
		}else if(lang.equals("JP")) {
			return getTodayOfWeekJP();
		}else if(lang.equals("HJ")) {
			return getTodayOfWeekHJ();
		}else if(lang.equals("3S")) {
			return getTodayOfWeek3S();
		}else {
			return getTodayOfWeekEN();
		}
	}

	/**
	 * Index runs from 0 for Sunday to 6 for Saturday. Unlike getTodayOfWeek, this method accepts
	 * "EML". An index outside 0 to 6 throws ArrayIndexOutOfBoundsException.
	 */
	public String getStringOfWeek(int index, String lang) {
		if(lang.equals("EN")) {
			return todayofweeksEN[index];
		}else if(lang.equals("KO")) {
			return todayofweeksKO[index];
		}else if(lang.equals("JP")) {
			return todayofweeksJP[index];
		}else if(lang.equals("HJ")) {
			return todayofweeksHJ[index];
		}else if(lang.equals("3S")) {
			return todayofweeks3S[index];
		}else if(lang.equals("EML")) {
			return todayofweeksEML[index];
		}else {
			return todayofweeksEN[index];
		}
	}

	/**
	 * Counts the calendar rows needed when day 1 sits at column getStartDayInMonth. For February
	 * 2024, 29 days plus a start offset of 4 gives 33, which is 4 full weeks plus a remainder, so
	 * 5 rows.
	 */
	public int howManyWeekLinesForMonth(int aYear, int aMonth) {	
		int total = getNumberOfDayInMonth(aYear, aMonth) + getStartDayInMonth(aYear, aMonth);
		int lines = total / 7;
		if (total % 7 > 0) lines++;
		return lines;
	}
	
	/**
	 * Any code not listed returns the English label.
	 */
	public String getTodayDisplayString(String lang) {
		if(lang.equals("EN")) {
			return todaystringEN;
		}else if(lang.equals("KO")) {
			return todaystringKO;
		}else if(lang.equals("JP")) {
			return todaystringJP;
		}else if(lang.equals("HJ")) {
			return todaystringHJ;
		}else if(lang.equals("3S")) {
			return todaystring3S;
		}else {
			return todaystringEN;
		}
	}

	public String getThisMonthName() {
		return monthnames[calendar.get(calendar.MONTH)];
	}	
	
	/**
	 * Only "EML" selects the three-letter abbreviations; every other code gives the full English
	 * name.
	 */
	public String getThisMonthName(String lang) {
		if(lang.equals("EML")) {
			return monthnamesEML[calendar.get(calendar.MONTH)];
		}else {
			return monthnames[calendar.get(calendar.MONTH)];
		}
	}
	
	/**
	 * Expects month 1 to 12; other values throw ArrayIndexOutOfBoundsException.
	 */
	public String getMonthName(int month) {
		return monthnames[month-1];
	}	
	
	public String getMonthName(int month, String lang) {
		if(lang.equals("EML")) {
			return monthnamesEML[month-1];
		}else {
			return monthnames[month-1];
		}
	}
	
	/**
	 * Returns the 1-based number of the first month, in calendar order, whose lowercase English
	 * name starts with the lowercase input, or 0 if none does. "Ma" gives 3 for March rather than
	 * May, and "ju" gives 6 for June. A null name throws NullPointerException.
	 */
	public static int getMonthNumber(String monthName) {
		int ret = 0;
		
		String smallMonthName = monthName.toLowerCase();
		int pos = 0;

		for(int i=0;i<monthnames.length;i++) {
			// An indexOf of 0 means a prefix match; a match later in the name, such as "ember",
			// does not count.
			pos = monthnames[i].toLowerCase().indexOf(smallMonthName);
			if(pos==0) {
				ret = i+1;
				break;
			}
		}

		return ret;
		
	}

	/**
	 * Gregorian rule: divisible by 4 but not by 100, or divisible by 400, so 2000 is leap and 1900
	 * is not.
	 */
	public boolean isLeapYear(int year) {
		boolean returnValue= false;

		if( ((0  == year%4 ) && (0 != year%100)) || 0 == year%400) {
			returnValue = true;
		}

		return returnValue;
	}

	/**
	 * Counts leap years from year 1 through year by testing each one, so the cost grows with the
	 * year; a year of 0 or below gives 0.
	 */
	public int howManyLeapYear(int year) {
		int cnt=0;
		for(int i = 1 ; i <= year ; i++) {
			if(isLeapYear(i)) cnt++ ;
		}
		return cnt;
	}

	/**
	 * Returns the 1-based day of the year by summing the lengths of the months before Month and
	 * adding Day; (2024, 3, 1) gives 31 + 29 + 1 = 61. Month must be 1 to 13 for the loop to stay
	 * inside the arrays.
	 */
	public int howManyDaysInYearsMonth(int FullYear, int Month, int Day )
	{
		int dayCounter=0;

		if(isLeapYear(FullYear))
			for(int i=0;i< (Month-1);i++)
			{
				dayCounter += lmonthdays[i];
			}
		else
			for(int i=0;i< (Month-1);i++)
			{
				dayCounter += monthdays[i];
			}
		dayCounter += Day;
		return dayCounter;
	}

	/**
	 * Gives the weekday of day 1 of the month, 0 for Sunday, from the shift of every earlier year
	 * plus the day of the year. For January 2024, there are 490 leap years up to 2023, giving
	 * 490*2 + 1533 + 1 = 2514, and 2514 mod 7 is 1, which is Monday.
	 */
	public int getStartDayInMonth(int aYear, int aMonth) {
		// 지난 해까지의 윤년은 2일, 평년은 1일씩 요일을 밀어낸다
		int leapYears = howManyLeapYear(aYear - 1);
		return (leapYears * 2 + (aYear - 1 - leapYears) + howManyDaysInYearsMonth(aYear, aMonth, 1)) % 7; 
	}

	/**
	 * True when thisDay equals the length of the month for that year's leap status; thisMonth must
	 * be 1 to 12.
	 */
	public boolean isLastDay(int thisYear,int thisMonth,int thisDay) {
		boolean returnValue = false;

		if(!isLeapYear(thisYear)) {
			if(thisDay == monthdays[thisMonth-1])
				returnValue = true;
		} else {
			if(thisDay == lmonthdays[thisMonth-1])
				returnValue = true;
		}

		return returnValue;
	}

	/**
	 * A month just outside 1 to 12 wraps into the adjacent year, so (2024, 0) reads December 2023
	 * and (2024, 13) reads January 2025. Only one wrap is applied, so aMonth must lie from -11 to
	 * 24.
	 */
	public int getNumberOfDayInMonth(int aYear, int aMonth) {
		
		int Year = aYear;  
		int Month = aMonth; 
		
		if(Month < 1){ // if month < 1 then 1월의 이전달을 계산함.(작년 12월을 계산) 
			Month = (Month+12);
			Year = Year-1;
		} else if(Month > 12){ // if month > 12 then 12월의 이후달을 계산함.(내년 1월을 계산)
			Month = (Month-12);
			Year = Year+1;
		}
		
		if(isLeapYear(Year)) {
			return lmonthdays[Month-1];
		} else {
			return monthdays[Month-1];
		}
	}

	/**
	 * Gives the same month lengths as getNumberOfDayInMonth, with the same single year wrap, but
	 * decides February inline instead of calling isLeapYear.
	 */
	public int GetLastDays(int aYear, int aMonth){
		int Year = aYear;
		int Month = aMonth;
		
		if(Month < 1){ // if month < 1 then 1월의 이전달을 계산함.(작년 12월을 계산) 
			Month = (Month+12);
			Year = Year-1;
		} else if(Month > 12){ // if month > 12 then 12월의 이후달을 계산함.(내년 1월을 계산)
			Month = (Month-12);
			Year = Year+1;
		}
	    byte Dayofmonth[]={31,28,31,30,31,30,31,31,30,31,30,31};
	    
	    if (Month == 2){ // 2월의 경우
		    // Year&3 equal to 0 tests divisibility by 4; together with the 100 and 400 checks this
		    // is the Gregorian rule.
		    return ((Year % 400 == 0) || (Year % 100!= 0) && ((Year&3) ==0)) ? 29 : 28;
	    }
	    return Dayofmonth[Month-1];
	}
	
	/**
	 * Numbers days from 1 January of year 1 as day 1, in the proleptic Gregorian calendar. It adds
	 * the days of all earlier years, then the months before aMonth in this year, then aDay. For 1
	 * January 2024 this is 2023*365 + 505 - 20 + 5 + 1 = 738886.
	 */
	public int GetTotalDays(int aYear, int aMonth, int aDay) {
		int Year = aYear - 1;
		// Closed form of the days in the full years before aYear: 365 each, plus one per fourth
		// year, minus century years, plus every 400th year; Year>>2 equals Year/4 for non-negative
		// years.
		int Total = Year*365 + (Year>>2) - (Year/100) + (Year/400);
		int day=1;
		
		while(day < aMonth){ // 한달 미만이면 전달의 총 날짜를 더해준다.
			Total+=GetLastDays(aYear, day); 
			day++;
		}
		Total += aDay;
		return Total;
	}
	/**
	 * Day count for the date this object holds.
	 */
	public int GetTotalDays() {
		// 현재날짜 기준
		return GetTotalDays(getThisYear(), getThisMonth(), getThisDate());
	}
	/**
	 * 738886 for 1 January 2024 leaves 1, Monday, which matches getStartDayInMonth.
	 */
	public int GetWeek(int aYear, int aMonth, int aDay) { // 1년1월1일로 부터 현제까지의 총날짜를 7로 나눈나머지 0이면 일요일. 1이면 월요일
	    return GetTotalDays(aYear, aMonth, aDay)%7;
	}	

	/**
	 * Inverse of GetTotalDays: strips whole 400-, 100-, 4- and 1-year blocks from the zero-based
	 * day index, then walks the month lengths of the year found. Tracing 738886: 738885 holds 5
	 * full 400-year blocks with 8400 left, no 100-year block, 5 four-year blocks with 1095 left,
	 * and 3 full years with 0 left. That gives year 2000+20+3+1 = 2024, month 1, day 1, returned
	 * as {year, month, day}.
	 */
	public int[] CnvFromTotalDay(int TotalDay) // 1년1월1일로 부터 현제까지의 총날짜를 년,월,일로 나누어보내줌(연 월 일)
	{
		int hun40,hun,four,n;
		int outputYear, outputMonth, outputDay;
		TotalDay -=1;
		hun40 = TotalDay/146097; // 400년 주기
		TotalDay %= 146097;
		n = TotalDay/36524; // 100년 주기
		hun = n;
		// Only the last day of a 400-year block gives n of 4. Capping it at 3 keeps that day, 31
		// December of the year divisible by 400, in the final century instead of starting a fifth
		// one.
		if (n==4) hun--;
		TotalDay -= hun*36524;
		four = TotalDay/1461; // 4년 주기 366+365*3
		n = four;
		TotalDay-= four*1461;
		n = TotalDay/365; // 1년 주기
		// Same cap at the year level: a remainder of 1460 in a four-year block is the 366th day of
		// its leap fourth year, so n of 4 becomes 3 and 365 days remain, which is 31 December.
		n = (n==4)?n-1:n;
		TotalDay-=365*n;
		outputYear = hun40*400 + hun*100 + (four<<2)+n+1;// 400년 *hun40 + 100년 *hun + 4년 *four + 1년 *n

		// Subtracts each month's length until the remainder fits inside a month; the remainder is
		// 0-based, which is why 1 is added for the day.
		for(outputMonth=1;outputMonth<=12;outputMonth++){ //월을 계산해냄
			outputDay=GetLastDays(outputYear, outputMonth);
			if(TotalDay < outputDay){ // 남은 날짜가 해당 월 안에 들면 break
				break;
			} else {
				TotalDay = TotalDay-outputDay;
			}
		}

		int[] result = {0,0,0}; // 결과를 각각 0으로 초기화 해둔다.
		result[0] = outputYear;		// 년
		result[1] = outputMonth;	// 월
		result[2] = TotalDay+1;		// 일
		// 나눈결과를 계산하여 넣어준다.
		
		return result;
	}

	/**
	 * SolarToLunar and LunarToSolar measure days relative to GetTotalDays(LunarMinYear, 1, 29),
	 * and only years from LunarMinYear to LunarMaxYear inclusive are covered.
	 */
	private int LunarMinYear = 1881, LunarMaxYear = 2050; // 참조를 위한 기준 년도
	/**
	 * Seven bytes per year give fourteen 4-bit entries, of which at most thirteen are read.
	 */
	private int Lunar1YearDataQty = 7; // 1년당 데이터 저장 개수
	
	/**
	 * Read by year index i at offsets i*7 to i*7+6; each byte is split into a high and a low 4-bit
	 * entry, used in that order, and an entry of 0 ends that year's months.
	 */
	private byte LunarData[] = { // 음력 변환을 위한 역사 ( 1881 ~ 2050 의 170년간 데이터 )
			18,18,18,35,34,18,16, 18,18,18,18,33,34, 0,17,33,18,18,34,18, 0,33,18,19,33,34,18,32, 33,18,17,33,33,34, 0,33,33,33,18,18,18,
			 0,34,18,50,17,33,33,32, 33,34,18,17,33,33, 0,33,34,18,18,18,18,
			 0,18,50,18,33,33,33,32, 18,18,18,18,33,34, 0,17,33,18,50,33,34,32, 17,33,18,18,18,34, 0,
			18,18,17,33,33,34, 0,33,33,35,18,18,18,16, 34,33,33,18,18,18, 0,
			18,33,33,33,33,33, 0,33,35,34,18,18,18,16, 33,33,33,34,18,18, 0,
			18,17,33,34,50,33,32,18, 17,33,33,34,33, 0,33,33,18,18,18,34, 0,
			18,18,19,33,18,33,32,34, 18,17,33,18,33, 0,34,18,33,18,18,18, 0,
			18,33,65,33,33,33,32,18, 18,18,33,33,33, 0,33,18,33,33,34,18, 0,
			18,49,33,33,34,33,32,18, 17,33,33,34,33, 0,33,33,18,49,34,18,32,
			33,33,18,17,34,18, 0,34,18,17,33,18,18, 0,34,18,35,18,18,17,32,
			33,34,18,18,18,18, 0,18,18,18,33,33,33, 0,33,50,18,33,34,18,16,
			33,18,18,18,34,18, 0,18,17,33,35,34,18,32, 18,17,33,18,33,34, 0,
			33,33,18,17,33,34, 0,33,34,19,33,18,18,32, 18,33,33,33,33,18, 0,
			33,33,34,18,18,17, 0,33,34,50,18,33,33,32, 17,33,33,34,18,33, 0,
			33,18,18,18,33,34, 0,18,49,33,18,33,34,32, 18,17,33,18,18,34, 0,
			18,33,18,49,33,34,16,34, 33,18,17,33,33, 0,34,33,33,33,18,18, 0,
			18,33,36,18,18,17,32,18, 18,33,34,18,18, 0,17,33,33,34,18,33, 0,
			33,20,18,18,18,34,16,33, 18,17,33,34,33, 0,34,17,33,20,18,33,32,
			34,17,33,18,18,18, 0,34, 18,18,17,33,33, 0,34,18,33,65,18,18,16,
			33,34,18,33,33,18, 0,18, 18,18,33,34,18, 0,17,33,65,33,34,18,32,
			17,33,18,18,34,18, 0,33, 18,17,33,34,18, 0,34,49,33,18,18,18,32,
			33,33,33,18,18,18, 0,34, 18,18,19,33,33,32,33,34,18,17,33,33, 0,
			33,34,18,18,18,18, 0,18, 18,20,33,33,33,32,18,17,34,18,33,34, 0,
			17,33,18,18,33,34, 0,33, 20,17,33,33,34,32,18,18,17,33,33,34, 0,
			33,33,33,18,50,18,32, 18,33,33,18,18,18, 0,18,33,33,33,33,33, 0,
			33,33,34,50,18,18,16,33, 33,33,34,18,18, 0,18,17,33,34,18,33, 0,
			33,33,50,18,18,34,16,33, 33,18,18,18,34, 0,18,18,17,33,18,33, 0,
			34,35,33,18,17,34,16,34, 18,33,18,18,18, 0,18,33,33,35,33,33,32,
			18,18,18,33,33,33, 0,33, 18,33,33,34,18, 0,18,17,35,33,34,33,32,
			18,17,33,33,34,33, 0,33, 33,18,17,34,33, 0,34,18,49,33,18,33,32,
			34,18,17,33,18,18, 0,34, 18,18,18,50,17,32,33,34,18,18,18,17, 0,
			34,18,18,33,33,33, 0,33, 18,18,65,34,18,16,33,18,18,18,33,34, 0,
			18,17,33,18,33,34, 0,33, 33,50,17,34,18,32,33,33,18,17,33,34, 0,
			33,34,17,33,18,50,32,18, 33,33,33,18,18, 0,18,33,34,18,18,17, 0,
			33,34,18,50,33,33,32,17, 33,33,34,18,33, 0,33,18,18,18,33,34, 0,
			18,17,35,18,18,34,32,18, 17,33,18,18,34, 0,18,33,18,17,33,34, 0,
			18,35,33,33,18,18,16,34, 33,33,33,18,18, 0,18,33,34,18,50,17,32,
			18,18,33,33,34,18, 0,17, 33,33,34,18,33, 0,33,18,19,34,18,34,16,
			33,18,17,33,34,33, 0,34, 17,33,18,18,33, 0,34,33,50,17,33,33,32,
			34,18,18,17,33,33, 0,34, 18,33,33,18,18, 0,18,50,33,33,33,33,32,
			18,18,18,33,34,17, 0,33, 33,33,35,34,18,32,17,33,18,18,34,18, 0,
			33,18,17,33,34,18, 0,34, 17,35,18,18,18,32,33,33,33,18,18,18, 0,
			33,34,18,17,33,33, 0,33, 36,33,33,18,18,16,33,34,18,18,18,18, 0,
			18,18,18,18,35,33,32,18, 17,33,34,33,33, 0,33,33,18,18,33,34, 0,
			33,18,19,33,33,34,32,18, 18,17,33,33,34, 0,33,33,33,18,18,18, 0,
			33,34,50,17,33,33,32,18, 33,33,33,33,33, 0,33,33,34,18,18,18, 0,
			18,50,18,18,33,33,32,18, 17,33,34,18,33, 0,33,33,18,50,18,34,16,
			33,33,18,18,18,34, 0,18, 18,17,33,18,34, 0,18,33,35,18,17,34,16,
			34,18,33,18,17,34, 0,18, 18,33,33,33,33, 0,33,35,33,34,18,18,16,
			33,18,18,33,34,18, 0,18, 17,33,35,34,33,32,18,17,33,33,34,33, 0,
			33,33,18,17,34,18, 0,34, 18,17,65,18,18,32,34,18,17,33,18,18, 0,
			34,18,18,18,17,33, 0,34, 18,35,33,33,33,16,33,34,18,33,33,33, 0,
			33,18,18,33,34,18, 0,18, 49,33,33,34,33,32,18,17,33,18,33,34, 0,
			33,33,18,19,33,34,32,33, 33,18,17,33,34, 0,33,34,17,33,18,18, 0,
			33,34,20,18,17,33,32,18, 33,34,18,18,17, 0,33,33,34,18,33,33, 0,
			33,20,18,18,33,34,32
	};

	// 주어진 날짜를 음력으로 변환 (년,월,일)
	public int[] SolarToLunar(int fYear, int fMonth, int fDay) { // 주어진 날짜를 음력으로 변환 (년도, 월, 일, 양력음력)
		// Walks months forward from the base day, subtracting each month's length from Middata
		// until the date falls inside one. Returns {lunar year, month, day, raw 4-bit entry of
		// that month}, or all zeros when the date is on or before the base day or beyond the
		// table.
		int		lunarYear = 0, lunarMonth = 0;
		int		monthDays, CurrentMon;
		byte	yeahmin = 0, yeahtmp;
		// Days after the base day: the base day itself gives 0 and is treated as out of range, and
		// the next day gives 1, which maps to day 1 of the first month.
		int		Middata = GetTotalDays(fYear, fMonth, fDay) - GetTotalDays(LunarMinYear, 1, 29);
		if (Middata > 0) {
			for (int i = 0; i <= LunarMaxYear-LunarMinYear; i++) {
				CurrentMon = 0;
				for (int j = 0; j < 13; j++) {
					// Even j loads a new byte and takes its high 4 bits; odd j takes the low 4
					// bits of the byte loaded on the previous step, so yeahmin must carry over
					// between iterations.
					if (( j & 1 ) == 0) {
						yeahmin = LunarData[i*Lunar1YearDataQty + j/2];
						yeahtmp = (byte)(yeahmin >> 4);
					} else
						yeahtmp = (byte)(yeahmin & 15);
					if (yeahtmp == 0) break;
					// An entry of 1 or 2 starts the next numbered month and gets 2 extra days, 29
					// or 30 in total. An entry above 2 gives 26 plus the entry in days and keeps
					// the current month number.
					monthDays = 26 + yeahtmp;
					if (yeahtmp <= 2) {
						CurrentMon++;
						monthDays += 2;
					}
					// Middata counts from 1 inside the current month, so it is the day number
					// directly when it does not exceed the month length.
					if (Middata <= monthDays) {
						lunarYear = i + LunarMinYear;
						lunarMonth = CurrentMon;
						int lunarDay = Middata; // 음력으로 변환된 날짜
						int lunarYundal = yeahtmp; // 윤달
						int[] result = {lunarYear, lunarMonth, lunarDay, lunarYundal};
						return result;
					}
					Middata -= monthDays;
				}
			}
		}
		// 최소-최대 범위를 벗어난 경우 
		int[] result = {0,0,0,0};
		return result;
	} 

	/**
	 * Sums the lengths of every month from the base day up to the requested one in tmpDay, then
	 * adds fDay and converts the day count with CnvFromTotalDay. Years outside LunarMinYear to
	 * LunarMaxYear, and months not present in that year, yield all zeros; on success the fourth
	 * element is 1.
	 */
	public int[] LunarToSolar(int fYear, int fMonth, int fDay, char fYundal) { // 주어진 날짜를 양력으로 변환(년도, 월, 일, 윤달)
		int		tmpDay = 0;
		int		monthDays, CurrentMon;
		byte	yeahmin = 0, yeahtmp;
		if (fYear >= LunarMinYear && fYear <= LunarMaxYear) {
			for (int i = 0; i <= LunarMaxYear-LunarMinYear; i++) {
				CurrentMon = 0;
				for (int j = 0; j < 13; j++) {
					if (( j & 1 ) == 0) {
						yeahmin = LunarData[i*Lunar1YearDataQty + j/2];
						yeahtmp = (byte)(yeahmin >> 4);
					}
					else
						yeahtmp = (byte)(yeahmin & 15);
					if (yeahtmp == 0) break;
					monthDays = 26 + yeahtmp;
					if (yeahtmp <= 2) {
						CurrentMon++;
						monthDays += 2;
					}
					// With fYundal equal to the char value 0, not the digit '0', the first month
					// numbered fMonth matches. Any other fYundal skips that month and matches only
					// a following month whose entry is above 2 and which therefore keeps the same
					// number.
					if (i == fYear - LunarMinYear && CurrentMon == fMonth) {
						if (fYundal == 0 || yeahtmp > 2)
						{
							int[] result = CnvFromTotalDay(GetTotalDays(LunarMinYear, 1, 29) + tmpDay + fDay);
							int[] result2 = {result[0], result[1], result[2], 1};
							return result2;
						}
					}
					// Added after the check so that tmpDay holds only the months before the match;
					// fDay is not checked against the month length.
					tmpDay += monthDays;
				}
			}
		}
		else
		{
			int[] result = {0,0,0,0};
			return result;
		}
		// 최소-최대 범위를 벗어난 경우 
		int[] result = {0,0,0,0};
		return result;
	} 

	/**
	 * Formats like an email Date header, for example Mon, 1 Jan 2024 09:05:00 +0900 (KST), in the
	 * default time zone with English day and month names.
	 */
	public static String getEMLDateTime(Date date) {
		SimpleDateFormat ft = new SimpleDateFormat ("EEE, d MMM yyyy HH:mm:ss Z (z)", java.util.Locale.ENGLISH);
		return ft.format(date);
	}

	/**
	 * Current moment in the same header format.
	 */
	public static String getEMLDateTime() {
		Date date = new Date();
		return getEMLDateTime(date);
	}


	/////////////////////////////////////////////////////////////////////////////////////////
	
	public static Date cnvDispString2Date(String dateString) {
		// Expects text such as 2024-01-05 PM 3:07; any parse failure yields null.
		try {
			SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd a h:mm", java.util.Locale.ENGLISH);
			Date date = ft.parse(dateString);
			return date;
		}catch(Exception e ) {
			return null;
		}
	}

	/**
	 * Same pattern as cnvDispString2Date, returning epoch milliseconds, or 0 when parsing fails.
	 */
	public static long cnvDispString2Long(String dateString) {
		try {
			SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd a h:mm", java.util.Locale.ENGLISH);
			Date date = ft.parse(dateString);
			return date.getTime();
		}catch(Exception e ) {
			return 0;
		}
	}
	
	/**
	 * Parses with any caller pattern in the English locale; an invalid pattern also ends in null,
	 * because the constructor's exception is caught too.
	 */
	public static Date cnvDispString2Date(String dateString, String dateFormatString) {
		try {
			SimpleDateFormat ft = new SimpleDateFormat (dateFormatString, java.util.Locale.ENGLISH);
			Date date = ft.parse(dateString);
			return date;
		}catch(Exception e ) {
			return null;
		}
	}

	/**
	 * Epoch milliseconds for a caller pattern; bad input or a bad pattern gives 0.
	 */
	public static long cnvDispString2Long(String dateString, String dateFormatString) {
		try {
			SimpleDateFormat ft = new SimpleDateFormat (dateFormatString, java.util.Locale.ENGLISH);
			Date date = ft.parse(dateString);
			return date.getTime();
		}catch(Exception e ) {
			return 0;
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////

	public static String cnvEMLDateString2DispString(String eemlDateString) {
		// Uses the default display pattern and automatic source detection.
		return cnvEMLDateString2DispString(eemlDateString, null, null);
	}	

	public static String cnvEMLDateString2DispString(String eemlDateString, String format) {
		return cnvEMLDateString2DispString(eemlDateString, format, null);
	}	
	
	/**
	 * Null input returns null and blank input returns an empty string. Without sourceformat, it
	 * first tries an ISO-like form with a T separator, then five mail-header patterns in a fixed
	 * order. The first pattern that parses is formatted with format (default yyyy-MM-dd a h:mm),
	 * and null means nothing parsed.
	 */
	public static String cnvEMLDateString2DispString(String eemlDateString, String format, String sourceformat) {

		if(eemlDateString==null) return null;
		if(eemlDateString.trim().length()==0) return "";
		
		// Removes only this one zone comment before parsing; other comments such as (KST) stay in
		// the text.
		eemlDateString = eemlDateString.replace("(PST)", "");
		
		// Kept so that a failed ISO attempt, which rewrites the string, can restore the original
		// for the later patterns.
		String bacUpeemlDateString = eemlDateString;
		
		if(format==null) format = "yyyy-MM-dd a h:mm";
		
		try {
			
			if(sourceformat==null) {
				SimpleDateFormat ft = null; 
				Date date = null;
				
				// Removing every colon also turns an offset like +09:00 into +0900, so
				// 2024-01-05T15:07:09.123+09:00 becomes 2024-01-05 150709.123+0900 and fits the
				// pattern.
				if(eemlDateString.indexOf("T") > 0 && eemlDateString.indexOf(".") > 0) {
					eemlDateString = eemlDateString.replace("T", " ");
					eemlDateString = eemlDateString.replace(":", "");
					
					try {
						ft = new SimpleDateFormat ("yyyy-MM-dd HHmmss.SSSz", java.util.Locale.ENGLISH);
						date = ft.parse(eemlDateString);
						return (new SimpleDateFormat (format, java.util.Locale.ENGLISH)).format(date);
					}catch(Exception e2 ) {
						eemlDateString = bacUpeemlDateString;
					}
				}
		
				// Runs only when no dot is present, so after a failed first attempt, whose
				// restored string still has its dot, this branch is skipped.
				if(eemlDateString.indexOf("T") > 0 && eemlDateString.indexOf(".") < 0) {
					eemlDateString = eemlDateString.replace("T", " ");
					eemlDateString = eemlDateString.replace(":", "");
					
					try {
						ft = new SimpleDateFormat ("yyyy-MM-dd HHmmssz", java.util.Locale.ENGLISH);
						date = ft.parse(eemlDateString);
						return (new SimpleDateFormat (format, java.util.Locale.ENGLISH)).format(date);
					}catch(Exception e2 ) {
						eemlDateString = bacUpeemlDateString;
					}
				}
				
				// The mail-header patterns run in sequence, each failure is swallowed so the next
				// pattern can try, and the weekday-prefixed forms come after the plain ones.
				try {
					ft = new SimpleDateFormat ("d MMM yyyy HH:mm:ss Z (z)", java.util.Locale.ENGLISH);
					date = ft.parse(eemlDateString);
					return (new SimpleDateFormat (format, java.util.Locale.ENGLISH)).format(date);
				}catch(Exception e2 ) {
					
				}
				
				try {
					// DateFormat.parse(String) may stop before the end of the text, so this
					// pattern also accepts strings with anything after the offset that the
					// previous pattern rejected.
					ft = new SimpleDateFormat ("d MMM yyyy HH:mm:ss Z", java.util.Locale.ENGLISH);
					date = ft.parse(eemlDateString);
					return (new SimpleDateFormat (format, java.util.Locale.ENGLISH)).format(date);
				}catch(Exception e2 ) {}
				
				try {
					ft = new SimpleDateFormat ("EEE, d MMM yyyy HH:mm:ss Z (z)", java.util.Locale.ENGLISH);
					date = ft.parse(eemlDateString);
					return (new SimpleDateFormat (format, java.util.Locale.ENGLISH)).format(date);
				}catch(Exception e2 ) {}
				
				try {
					ft = new SimpleDateFormat ("EEE, d MMM yyyy HH:mm:ss Z", java.util.Locale.ENGLISH);
					date = ft.parse(eemlDateString);
					return (new SimpleDateFormat (format, java.util.Locale.ENGLISH)).format(date);
				}catch(Exception e2 ) {}
				
				try {
					ft = new SimpleDateFormat ("d MMM yyyy HH:mm:ss z", java.util.Locale.ENGLISH);
					date = ft.parse(eemlDateString);
					return (new SimpleDateFormat (format, java.util.Locale.ENGLISH)).format(date);
				}catch(Exception e2 ) {}
				
			}else {
				
				// With sourceformat given, only that one pattern is tried; any failure reaches the
				// outer catch and returns null.
				SimpleDateFormat ft = new SimpleDateFormat (sourceformat, java.util.Locale.ENGLISH);
				Date date = ft.parse(eemlDateString);
				
				return (new SimpleDateFormat (format, java.util.Locale.ENGLISH)).format(date);
				
			}
			
			return null;
			
		}catch(Exception e ) {
			return null;
		}
	}	

	/////////////////////////////////////////////////////////////////////////////////////////
	
	public static String getCurrentTimeString(String formatString) {
		// Uses the default locale, so text fields such as a follow the platform language; an
		// invalid pattern throws IllegalArgumentException.
		SimpleDateFormat ft = new SimpleDateFormat (formatString);
		Date current = new Date();
		return ft.format(current);	        
	}

	public static String getCurrentTimeStringEx(String formatString) {
		SimpleDateFormat ft = new SimpleDateFormat (formatString);
		Date current = new Date();
		// Replaces the Korean morning and afternoon markers with AM and PM, so the a field reads
		// the same under a Korean default locale.
		return ft.format(current).replace("오전", "AM").replace("오후", "PM");	        
	}


	/**
	 * Rounds the current epoch time down to a multiple of roundTime; with roundTime 60000, 125000
	 * ms becomes 120000. Zero or a negative value returns the exact time.
	 */
	public static long getCurrentTimeLong(long roundTime) {
        try {
        	Date current = new Date();
			long time = current.getTime();
			if(roundTime>0) time = time - (time % roundTime);
            return time;
		}catch(Exception e ) {
			return 0;
		}
	}
	
	/**
	 * Unrounded current epoch milliseconds.
	 */
	public static long getCurrentTimeLong() {
		return getCurrentTimeLong(0);
	}



	/////////////////////////////////////////////////////////////////////////////////////////
	
	public static String getLicense() {
		
		// Builds a fixed notice text line by line, with CRLF line endings.
		String str = "";
		
		str += "****************************************************************************************\r\n";
		str += "License of the FStyleWeb Java Library\r\n";
		str += "****************************************************************************************\r\n";
		str += "Source Name : FWebCalendar.java\r\n";
		str += "Version : 1.0 (2009.04.03)\r\n";
		str += " \r\n";
		str += "Copyright (C) 2009 Example Soft, Inc. All Rights Reserved.\r\n";
		str += "This code is designed by Example Soft\r\n";
		str += "License information is http://vendor.example/fstyleweb/license.htm\r\n";
		str += " \r\n";
		str += "본 코드는 Example Soft 에서 제작되었으며 모든 저작권은 Example Soft 에 있습니다.\r\n";
		str += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";

		str += "***************************************************************************************\r\n";

		return str;
	}
	
	public static String getLicenseHTML() {
		// Drops carriage returns and turns each line feed into a <br> tag for HTML display.
		return getLicense().replace("\r", "").replace("\n", "<br>");
	}

}
