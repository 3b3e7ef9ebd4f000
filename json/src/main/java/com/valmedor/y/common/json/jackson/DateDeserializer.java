/*
 * Turns a JSON string into a java.util.Date for the JsonUtl mappers, choosing the DateUtl parser
 * by the trimmed length of the text and mapping an empty value to null.
 */
package com.valmedor.y.common.json.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.valmedor.y.common.date.DateUtl;
import com.valmedor.y.common.string.StringUtl;

import java.io.IOException;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日期手动反序列化，按字符串长度选择日期或日期时间格式解析
 */
public class DateDeserializer extends StdDeserializer<Date>
{
    private static final long serialVersionUID = 1L;
    private static final Logger log = LoggerFactory.getLogger(DateDeserializer.class);

    public DateDeserializer()
    {
        this(null);
    }

    public DateDeserializer(Class<?> vc)
    {
        super(vc);
    }

    /**
     * 空字符串返回null，"yyyy-MM-dd"长度按日期解析，其余按日期时间解析
     */
    @Override
    public Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException
    {
        log.trace("json formater");
        // The value is read generically and cast, so it must be a JSON string; any other token
        // type fails the cast.
        String json = (String) jp.getCodec().readValue(jp, Object.class);
        if (StringUtl.isEmpty(json))
        {
            return null;
        }
        // The length is measured after trimming, but the untrimmed text is what DateUtl receives.
        int length = json.trim().length();
        // A trimmed length of 19 selects date-time parsing and 10 selects date-only parsing.
        if (length == "yyyy-MM-dd HH:mm:ss".length())
        {
            return DateUtl.parseDateTime(json);
        }
        if (length == "yyyy-MM-dd".length())
        {
            System.out.println(DateUtl.parseDate(json));
            return DateUtl.parseDate(json);
        }

        // Every length other than 10, not just 19, ends in date-time parsing.
        return DateUtl.parseDateTime(json);
    }
}
