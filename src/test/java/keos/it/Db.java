package keos.it;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/** The test database that .ci/mariadb starts (system properties fsweb.db.url, fsweb.db.user, fsweb.db.password). */
public final class Db {
	public static final String URL = System.getProperty("fsweb.db.url", "jdbc:mysql://127.0.0.1:13306/fsweb?permitMysqlScheme=true");
	public static final String USER = System.getProperty("fsweb.db.user", "fsweb");
	public static final String PW = System.getProperty("fsweb.db.password", "fsweb-test");

	/** Runs the statements; a select's rows come back as "value|value" lines. */
	public static String sql(String... statements) throws Exception {
		StringBuilder sb = new StringBuilder();
		try (Connection c = DriverManager.getConnection(URL, USER, PW); Statement s = c.createStatement()) {
			for (String q : statements) {
				if (!s.execute(q)) continue;
				try (ResultSet rs = s.getResultSet()) {
					int n = rs.getMetaData().getColumnCount();
					while (rs.next()) {
						for (int i = 1; i <= n; i++) sb.append(i > 1 ? "|" : "").append(rs.getString(i));
						sb.append('\n');
					}
				}
			}
		}
		return sb.toString();
	}
}
