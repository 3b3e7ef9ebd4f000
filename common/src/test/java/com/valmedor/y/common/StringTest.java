/*
 * Checks string helpers through their results: trimming and parsing with null or zero fallbacks,
 * booleans from words, hex strings, counting, replacing, splitting, {} formatting and exception
 * logging. It also covers escaping "$" for variable substitution, MD5 in one step and in stages,
 * UUIDs, and the paths of classes and their sources. Only variableSupport is called on an
 * instance; every other helper is static.
 */
package com.valmedor.y.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmedor.y.common.entity.StringMapEntity;
import com.valmedor.y.common.log.LogFormatUtl;
import com.valmedor.y.common.string.ClassUtl;
import com.valmedor.y.common.string.Md5Utl;
import com.valmedor.y.common.string.StringCmdUtl;
import com.valmedor.y.common.string.StringFormatUtl;
import com.valmedor.y.common.string.StringUtl;
import com.valmedor.y.common.string.UuidUtl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

/**
 * Strings, formatting, escapes, MD5, UUIDs and class paths.
 */
public class StringTest {

	@Test
	public void stringUtl() {
		assertNull(StringUtl.trim2Null("  "));
		assertEquals("AB", StringUtl.trim2Null2Upper(" ab "));
		assertEquals(Integer.valueOf(12), StringUtl.strInteger(" 12 "));
		assertNull(StringUtl.strInteger(" "));
		// The corr versions give 0 where a value can't be read: "x", null and "NaN" all give 0.
		assertEquals(0, StringUtl.corrStrInteger("x"));
		assertEquals(0L, StringUtl.corrStrLong(null));
		assertEquals(0, StringUtl.corrStrDouble("NaN"), 0);
		assertEquals(1.5, StringUtl.corrStrDouble("1.5"), 0);
		// Each byte becomes two lowercase hex digits, 10 as 0a and -1 as ff, and the second form
		// puts the separator between bytes.
		assertEquals("0aff", StringUtl.getHexString(new byte[] { 10, -1 }));
		assertEquals("0a:ff", StringUtl.getHexString(new byte[] { 10, -1 }, ":"));
		// Matches don't overlap: "aaaa" holds "aa" at 0 and at 2, giving 2.
		assertEquals(2, StringUtl.count("aaaa", "aa"));
		// The last argument limits the count to one, so only the first "-" becomes "+".
		assertEquals("a-b+c-d", StringUtl.replaceAll("a-b-c-d", "-", "+", 1));
		assertEquals("ab", StringUtl.getString("abc", 2));
		// NaN gives null rather than a string.
		assertNull(StringUtl.getString(Double.NaN));
		assertEquals("title", StringUtl.lowerCase("TITLE"));
	}

	@Test
	public void strBooleanReadsTheConfiguredWords() {
		// The input is trimmed and case is ignored, and "1" counts as true.
		assertTrue(StringUtl.strBoolean(" Yes "));
		assertTrue(StringUtl.strBoolean("1"));
		assertFalse(StringUtl.strBoolean("OFF"));
		// corrStrBoolean gives false for an unknown word where strBoolean throws, and
		// corrNumBoolean takes "-3" as true.
		assertFalse(StringUtl.corrStrBoolean("maybe"));
		assertTrue(StringUtl.corrNumBoolean("-3"));
		try {
			StringUtl.strBoolean("maybe");
			fail();
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void splitCutsIntoWholePieces() {
		// Pieces have the given length and the last one may be shorter: "abcde" by 2 gives ab, cd,
		// e.
		assertEquals(Arrays.asList("ab", "cd"), StringUtl.split("abcd", 2));
		assertEquals(Arrays.asList("ab", "cd", "e"), StringUtl.split("abcde", 2));
		assertEquals(Collections.singletonList("ab"), StringUtl.split("ab", 2));
	}

	@Test
	public void formatting() {
		// Each {} takes the next argument in turn.
		assertEquals("a 1 b x", StringFormatUtl.format("a {} b {}", 1, "x"));
		assertNull(StringFormatUtl.format(null));
		// An exception argument is written as its toString followed by its stack trace, which
		// includes this test's frame.
		String logged = LogFormatUtl.log("error: {}", new IllegalStateException("boom"));
		assertTrue(logged.startsWith("error: java.lang.IllegalStateException: boom"));
		assertTrue(logged.contains("at " + StringTest.class.getName()));
	}

	@Test
	public void escapesAndVariables() {
		// An escaped dollar is replaced by a backslash, a key and a bar, and the map keeps the
		// character under that key, so escapeBack restores "a$b" without the backslash.
		StringMapEntity<String, String> escaped = StringCmdUtl.escape("a\\$b");
		assertEquals("a\\0|b", escaped.getString());
		assertEquals("$", escaped.getMap().get("0"));
		assertEquals("a$b", StringCmdUtl.escapeBack(escaped.getString(), escaped.getMap()));

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", "Ann $1 \\x");
		// The value is inserted literally even though it holds "$1" and a backslash, and the
		// escaped \$name stays as the text $name.
		assertEquals("hi Ann $1 \\x, $name", new StringCmdUtl().variableSupport("hi $name, \\$name", params));
		// An unknown variable and a trailing "$" are both left as written.
		assertEquals("hi $missing, 5$", new StringCmdUtl().variableSupport("hi $missing, 5$", params));
		// More than ten escapes push the keys past one digit, and a plain 0 follows one escape, so
		// escapeBack must tell a key from the text after it; the round trip drops only the
		// backslashes.
		String eleven = "\\a\\b\\c\\d\\e\\f\\g\\h\\i\\j\\k0\\$1";
		escaped = StringCmdUtl.escape(eleven);
		assertEquals("abcdefghijk0$1", StringCmdUtl.escapeBack(escaped.getString(), escaped.getMap()));
	}

	@Test
	public void md5() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utl.digestHexStr("abc"));
		// open starts a staged digest: "a" then "bc" give the same result as "abc" at once, and a
		// further "abc" gives it again, so taking a digest starts a fresh one, while digest after
		// close throws.
		Md5Utl.open();
		Md5Utl.update("a".getBytes(StandardCharsets.UTF_8));
		Md5Utl.update("bc".getBytes(StandardCharsets.UTF_8));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utl.digestHexStr());
		Md5Utl.update("abc".getBytes(StandardCharsets.UTF_8));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtl.getHexString(Md5Utl.digest()));
		Md5Utl.close();
		try {
			Md5Utl.digest();
			fail();
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void uuids() {
		UUID uuid = UuidUtl.getUuid();
		// 36 characters is the UUID text form with its four hyphens.
		assertEquals(36, UuidUtl.getUuidString().length());
		// A comma-separated string gives one UUID per part, and an empty string gives an empty
		// list.
		assertEquals(Arrays.asList(uuid, uuid), UuidUtl.getJsonUuids(uuid + "," + uuid));
		assertTrue(UuidUtl.getJsonUuids("").isEmpty());
	}

	@Test
	public void classPaths() {
		assertEquals("com/valmedor/y/common/", ClassUtl.getPackageRelativePath(StringTest.class));
		assertEquals("com/valmedor/y/common/StringTest.class", ClassUtl.getClassRelativePath(StringTest.class));
		// The source path is relative, so it only resolves to the file when the working directory
		// is the module's directory.
		assertEquals(new File("src/test/java/com/valmedor/y/common/StringTest.java"), ClassUtl.getTestSrcPath(StringTest.class));
		assertTrue(ClassUtl.getClassPath(StringTest.class).isFile());
		// JUnit's Test class has no class file path here and gives null.
		assertNull(ClassUtl.getClassPath(Test.class));
		assertTrue(ClassUtl.getTestSrcPath(StringTest.class).isFile());
	}
}
