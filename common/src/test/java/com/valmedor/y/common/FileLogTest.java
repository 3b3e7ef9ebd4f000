/*
 * Checks that the file log writes quoted, comma-separated rows to one file a day, named from a
 * folder, an optional prefix and today's date under a temporary root. setUp points the config at a
 * fresh temporary folder and clears FileLogFactory.fileLog before each test, so no writer from an
 * earlier test keeps an old root. read rebuilds the expected file name and decodes it as GBK. A
 * FileLogUnity holds its rows and writes them only when end is called.
 */
package com.valmedor.y.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valmedor.y.common.date.DateUtl;
import com.valmedor.y.common.log.FileLogConfig;
import com.valmedor.y.common.log.FileLogFactory;
import com.valmedor.y.common.log.FileLogUnity;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * CSV file logs, one file a day.
 */
public class FileLogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String root;

	@Before
	public void setUp() {
		root = folder.getRoot().getPath();
		FileLogConfig.setDefault_path(root);
		FileLogConfig.setApp_path("/app");
		FileLogFactory.fileLog = null;
	}

	private String read(String path) throws Exception {
		// The name is root + path + "_" + date + ".log", so "/app/" gives root/app/_<date>.log and
		// "/other/pre" gives root/other/pre_<date>.log, with the date as DateUtl.formatDate gives
		// it for today.
		File file = new File(root + path + "_" + DateUtl.formatDate(new Date()) + ".log");
		return new String(Files.readAllBytes(file.toPath()), Charset.forName("GBK"));
	}

	@Test
	public void infoAndWarnAppendRows() throws Exception {
		FileLogFactory.info("tag", "a", 1.5, null);
		FileLogFactory.warn("tag", "say \"hi\"");
		String[] rows = read("/app/").split("\r\n");
		// Splitting on CRLF leaves an empty first element, so the file must start with a line
		// break before its first row.
		assertEquals("", rows[0]);
		// Columns are time, level, tag, two empty columns, then one per argument: 1.5 becomes
		// "1.5" and null becomes an empty quoted field.
		assertTrue(rows[1], rows[1].matches("\"\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\",\"info\",\"tag\",\"\",\"\",\"a\",\"1.5\",\"\""));
		// A quote inside a value is doubled, so say "hi" is stored as "say ""hi""".
		assertTrue(rows[2], rows[2].endsWith(",\"warn\",\"tag\",\"\",\"\",\"say \"\"hi\"\"\""));
	}

	@Test
	public void customFolderAndPrefix() throws Exception {
		FileLogFactory.infoCustomer("/other", "pre", "tag", "x");
		assertTrue(read("/other/pre").endsWith(",\"info\",\"tag\",\"\",\"\",\"x\""));
	}

	@Test
	public void unityWritesItsRowsAtEnd() throws Exception {
		FileLogUnity unity = FileLogFactory.getFileLogUnity("job").begin("start");
		unity.info("step");
		Thread.sleep(20);
		// After begin and info, not even the app folder exists yet.
		assertFalse(new File(root + "/app").exists());
		unity.end("done");
		String[] rows = read("/app/").split("\r\n");
		// The empty leading element plus the begin, append and end rows gives 4.
		assertEquals(4, rows.length);
		assertTrue(rows[1].endsWith(",\"info\",\"job\",\"begin\",\"\",\"start\""));
		assertTrue(rows[2].endsWith(",\"info\",\"job\",\"append\",\"\",\"step\""));
		// Row fields hold no commas here, so index 4 is the fifth column of the end row, a number
		// that must be at least the 20 ms slept between begin and end.
		String elapsed = rows[3].split(",")[4];
		assertTrue(rows[3].endsWith(",\"done\"") && Long.parseLong(elapsed.replace("\"", "")) >= 20);
	}
}
