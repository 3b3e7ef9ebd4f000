/*
 * Checks JsonUtl in both directions on beans holding a date, a plain enum and a NameValueType
 * enum. Dates are written as date-time text, plain enums by name and NameValueType enums by their
 * value. Reading ignores unknown properties and accepts a date without a time, and parseLog drops
 * null properties. Typed lists and maps are covered, as are enums in renamed fields, collections,
 * map values and the root, and the way failures are wrapped.
 */
package com.valmedor.y.common.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valmedor.y.common.date.DateUtl;
import com.valmedor.y.common.type.NameValueType;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/**
 * Beans to JSON and back.
 */
public class JsonUtlTest {

    public enum Color
    {
        red, green
    }

    /**
     * Level is written and read as its value, 1 or 2, rather than its name.
     */
    public enum Level implements NameValueType
    {
        low(1), high(2);

        private Integer value;

        Level(Integer value)
        {
            this.value = value;
        }

        public String getName()
        {
            return name();
        }

        public Object getValue()
        {
            return value;
        }
    }

    public static class Bean
    {
        public String name;
        public int count;
        public Date date;
        public Color color;
        public Level level;
        public String note;
    }

    public static class Enums
    {
        @JsonProperty("colour")
        public Color shade;
        public List<Level> levels;
        public Set<Color> colors;
        public Map<String, Level> byName;
    }

    /**
     * Properties follow declaration order, the date is text, level is its value 2, and the null
     * note is kept.
     */
    private static final String JSON = "{\"name\":\"a\",\"count\":2,\"date\":\"2024-01-02 03:04:05\",\"color\":\"green\",\"level\":2,\"note\":null}";

    private Bean bean()
    {
        Bean bean = new Bean();
        bean.name = "a";
        bean.count = 2;
        bean.date = DateUtl.parseDateTime("2024-01-02 03:04:05");
        bean.color = Color.green;
        bean.level = Level.high;
        return bean;
    }

    @Test
    public void roundTrip()
    {
        assertEquals(JSON, JsonUtl.parse(bean()));
        Bean bean = JsonUtl.format(JSON, Bean.class);
        assertEquals(Level.high, bean.level);
        assertEquals(Color.green, bean.color);
        // Writing the bean read back gives the same text, so every field survives the round trip.
        assertEquals(JSON, JsonUtl.parse(bean));
    }

    @Test
    public void readsUnknownFieldsAndShortDates()
    {
        // "other" matches no field and is skipped without failing, and the date-only text reads as
        // parseDate gives it.
        Bean bean = JsonUtl.format("{\"date\":\"2024-01-02\",\"other\":1,\"level\":1}", Bean.class);
        assertEquals(DateUtl.parseDate("2024-01-02"), bean.date);
        assertEquals(Level.low, bean.level);
    }

    @Test
    public void logLeavesNullsOut()
    {
        // parseLog gives the same text minus the null properties.
        assertEquals(JSON.replace(",\"note\":null", ""), JsonUtl.parseLog(bean()));
    }

    @Test
    public void typedCollections()
    {
        List<Bean> list = JsonUtl.formatList("[" + JSON + "]", Bean.class);
        assertEquals(Level.high, list.get(0).level);
        // The key "7" is read as the Integer 7.
        Map<Integer, Bean> map = JsonUtl.formatMap("{\"7\":" + JSON + "}", Integer.class, Bean.class);
        assertEquals(Color.green, map.get(7).color);
        List<List<Long>> two = JsonUtl.formatListTwo("[[1,2],[3]]", Long.class);
        assertEquals(Long.valueOf(3), two.get(1).get(0));
    }

    @Test
    public void enumsOutsideAFieldOfTheirName()
    {
        // The JSON name "colour" matches no Java field, and the list, set and map elements have no
        // field of their own, so each enum's type must come from Jackson's context.
        Enums enums = JsonUtl.format("{\"colour\":\"red\",\"levels\":[2,1],\"colors\":[\"green\"],\"byName\":{\"a\":1}}", Enums.class);
        assertEquals(Color.red, enums.shade);
        assertEquals(Arrays.asList(Level.high, Level.low), enums.levels);
        assertEquals(Color.green, enums.colors.iterator().next());
        assertEquals(Level.low, enums.byName.get("a"));
        // A bare 2 at the root is read as the Level with that value.
        assertEquals(Level.high, JsonUtl.format("2", Level.class));
        assertEquals(Arrays.asList(Color.green), JsonUtl.formatList("[\"green\"]", Color.class));
    }

    @Test
    public void failures()
    {
        try
        {
            JsonUtl.format("{broken", Bean.class);
            throw new AssertionError();
        }
        catch (RuntimeException e)
        {
            // Malformed JSON surfaces as a RuntimeException whose cause is the IOException.
            assertTrue(e.getCause() instanceof java.io.IOException);
        }
        // An Object has no properties, which Jackson refuses to serialize by default, so this
        // variant returns null instead of throwing.
        assertNull(JsonUtl.parseWithoutException(new Object()));
        assertEquals("null", JsonUtl.parse(null));
    }
}
