package keos;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTML 메일 본문을 text/plain 파트용 평문으로 바꿉니다.
 */
public class FWebHtmlToText
{
	private static final Pattern BLOCKS = Pattern.compile("(?is)<(script|style)\\b[^>]*>.*?</\\1\\s*>|<!--.*?-->");
	private static final Pattern BR = Pattern.compile("(?i)<br\\b[^>]*>");
	private static final Pattern TAGS = Pattern.compile("<[!/?]?[A-Za-z][^>]*>");
	private static final Pattern ENTITIES = Pattern.compile("(?i)&(nbsp|lt|gt|amp|quot|#[0-9]{1,7}|#x[0-9a-f]{1,6});");

	/**
	 * script/style 블록과 태그를 지우고 흔한 엔티티를 풀어, 줄바꿈은 살린 채 공백을 줄인 평문을 돌려줍니다.
	 * P, BR 태그는 호출하는 쪽에서 줄바꿈으로 바꾸어 넘기며, 남은 &lt;br/&gt; 따위도 줄바꿈이 됩니다.
	 * 줄은 CRLF 로 잇고, 빈 줄은 연달아 하나까지만 남깁니다.
	 */
	public String simple(String html)
	{
		String s = BLOCKS.matcher(html).replaceAll("");
		s = BR.matcher(s).replaceAll("\r\n");
		s = TAGS.matcher(s).replaceAll("");

		// 엔티티는 한 번에 풀어서 &amp;lt; 가 '<' 가 되지 않게 합니다.
		Matcher m = ENTITIES.matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find())
		{
			String e = m.group(1).toLowerCase();
			String r;
			if (e.equals("nbsp")) r = " ";
			else if (e.equals("lt")) r = "<";
			else if (e.equals("gt")) r = ">";
			else if (e.equals("amp")) r = "&";
			else if (e.equals("quot")) r = "\"";
			else
			{
				int cp = e.startsWith("#x") ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1));
				r = Character.isValidCodePoint(cp) ? new String(Character.toChars(cp)) : m.group();
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(r));
		}
		m.appendTail(sb);

		// 줄마다 공백을 하나로 줄이고 앞뒤를 자르며, 빈 줄이 이어지면 하나만 남깁니다.
		String[] lines = sb.toString().split("\r\n|\r|\n", -1);
		StringBuilder out = new StringBuilder();
		boolean blank = false;
		for (int i = 0; i < lines.length; i++)
		{
			String line = lines[i].replaceAll("[\\s\\u00A0]+", " ").trim();
			if (line.length() == 0)
			{
				if (blank) continue;
				blank = true;
			}
			else blank = false;
			if (i > 0) out.append("\r\n");
			out.append(line);
		}
		return out.toString();
	}
}
