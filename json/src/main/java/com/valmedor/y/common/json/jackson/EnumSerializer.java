/*
 * Enums passing through the mappers built in JsonUtl are written here: a NameValueType enum is
 * written as its value, and any other enum as its constant name.
 */
package com.valmedor.y.common.json.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.valmedor.y.common.type.NameValueType;

import java.io.IOException;

// 枚举手动序列化，NameValueType输出其value，其余输出name
public class EnumSerializer extends StdSerializer<Enum>
{

    private static final long serialVersionUID = 1L;

    public EnumSerializer()
    {
        // JsonUtl supplies Enum.class when it registers this instance, so no handled type is
        // passed here.
        this(null);
    }

    public EnumSerializer(Class<Enum> t)
    {
        super(t);
    }

    @Override
    public void serialize(Enum value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException
    {
        // NameValueType enums write getValue(), and all others write name(). EnumDeserializer
        // reads both forms back.
        if (value instanceof NameValueType)
        {
            // writeObject writes the value according to its runtime type, so an Integer value 3
            // becomes the JSON number 3 and a String becomes a quoted string.
            jgen.writeObject(((NameValueType) value).getValue());
        }
        else
        {
            jgen.writeObject(value.name());
        }
    }

}
