/*
 * Demo program that uses the three parts together. A bean with an enum and a date is written to
 * JSON and read back. An in-memory H2 database is then filled with 12 rows by named SQL and read
 * one page at a time. Last, a string is read as an int and an MD5 is printed.
 */
package com.valmedor.example;

import com.valmedor.y.common.date.DateUtl;
import com.valmedor.y.common.jdbc.DatabaseType;
import com.valmedor.y.common.jdbc.JdbcUtl;
import com.valmedor.y.common.json.JsonUtl;
import com.valmedor.y.common.result.PageResult;
import com.valmedor.y.common.result.ResultFactory;
import com.valmedor.y.common.string.Md5Utl;
import com.valmedor.y.common.string.StringUtl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Uses the three parts together: JSON (json), named SQL and paging on an in-memory H2
 * database (valmedor), results, strings and MD5 (common).
 */
public class Example {

	public enum Color {
		red, green
	}

	public static class Item {
		public String name;
		public Color color;
		public Date created;
	}

	public static void main(String[] args) throws Exception {
		Item item = new Item();
		item.name = "lamp";
		item.color = Color.green;
		// formatDateTime reads the date back in the same text form that parseDateTime takes.
		item.created = DateUtl.parseDateTime("2024-01-02 03:04:05");
		String json = JsonUtl.parse(item);
		System.out.println("bean to JSON: " + json);
		Item back = JsonUtl.format(json, Item.class);
		System.out.println("JSON to bean: " + back.name + ", " + back.color + ", " + DateUtl.formatDateTime(back.created));

		// H2 drops an in-memory database when its last connection closes, so all the work must
		// happen inside this try.
		try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:example;MODE=MySQL")) {
			JdbcUtl.update(conn, "create table item (id int primary key, name varchar(20))");
			Map<String, Object> params = new HashMap<String, Object>();
			// The same map is reused, and each put overwrites the previous row's id and name
			// before the insert.
			for (int id = 1; id <= 12; id++) {
				params.put("id", id);
				params.put("name", "item " + id);
				JdbcUtl.update(conn, "insert into item (id, name) values (:id, :name)", params);
			}
			System.out.println(ResultFactory.getSuccess("12 rows inserted with named SQL").getMessage());
			// With 12 rows, page 3 at 5 rows a page: 12 / 5 rounded up is 3 pages, and this last
			// page holds ids 11 and 12.
			PageResult<Map<String, Object>> page = JdbcUtl.queryPaged(DatabaseType.mysql, conn, "select id, name from item order by id", 3, 5);
			System.out.println("page " + page.getPage() + " of " + page.getTotalPage() + " (" + page.getTotal() + " rows): " + page.getRows());
		}

		// " 42 " is trimmed and read as 42, and "x" falls back to 0.
		System.out.println("text to int: \" 42 \" gives " + StringUtl.corrStrInteger(" 42 ") + ", \"x\" gives " + StringUtl.corrStrInteger("x"));
		System.out.println("MD5 of hello: " + Md5Utl.digestHexStr("hello"));
	}
}
