/*
 * Jackson serializer that writes each Date as a JSON string through DateUtl.formatDateTime. It
 * handles no type of its own and returns nothing beyond what it writes to the generator.
 */
package com.valmedor.y.common.json.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.valmedor.y.common.date.DateUtl;

import java.io.IOException;
import java.util.Date;

// 日期手动序列化，输出yyyy-MM-dd HH:mm:ss，DateDeserializer可读回
public class DateSerializer extends StdSerializer<Date>
{

    private static final long serialVersionUID = 1L;

    public DateSerializer()
    {
        // Jackson builds a serializer named in an annotation through its no-argument constructor,
        // and the handled type is then left null.
        this(null);
    }

    public DateSerializer(Class<Date> t)
    {
        super(t);
    }

    @Override
    public void serialize(Date value, JsonGenerator jgen, SerializerProvider provider) throws IOException
    {
        jgen.writeString(DateUtl.formatDateTime(value));
    }

}
