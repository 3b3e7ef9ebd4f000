package com.valmedor.y.common.json.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.deser.ContextualDeserializer;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.util.EnumResolver;
import com.valmedor.y.common.type.NameValueType;
import com.valmedor.y.common.type.TypeUtl;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 枚举手动反序列化，实体枚举
 */
public class EnumDeserializer extends StdDeserializer<Enum> implements ContextualDeserializer
{

    private static final long serialVersionUID = 1L;

    public EnumDeserializer()
    {
        this(null);
    }

    public EnumDeserializer(Class<?> vc)
    {
        super(vc);
    }

    /**
     * Jackson calls this for each use of the deserializer, so the copy it returns knows the
     * concrete enum: that of the property, of a list, set or map element, or of the root value.
     */
    @Override
    public JsonDeserializer<?> createContextual(DeserializationContext ctxt, BeanProperty property)
    {
        return new EnumDeserializer(ctxt.getContextualType().getRawClass());
    }

    /**
     * 按当前值（字段、集合元素或根值）的枚举类型反序列化：NameValueType按value查找，其余交给Jackson默认的枚举反序列化
     */
    @Override
    public Enum deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException
    {
        // The deserializer is registered for Enum.class; createContextual gives each use its
        // concrete enum. Only an instance that Jackson did not contextualize takes the enum from
        // the declared field matching the current JSON property on the object being filled.
        Class javaType = handledType();
        if (javaType == null)
        {
            Field field = findField(jp.getCurrentName(), jp.getCurrentValue().getClass());
            javaType = field.getType();
        }
        if (NameValueType.class.isAssignableFrom(javaType))
        {
            // NameValueType enums are matched by value, the same form EnumSerializer writes.
            return TypeUtl.parseByValue(jp.getCodec().readValue(jp, Object.class), javaType);
        }
        // Other enums use Jackson's own enum deserializer, built on each call for the field's
        // type. This reads back the name() written by EnumSerializer.
        @SuppressWarnings("unchecked")
        StdDeserializer deser = new com.fasterxml.jackson.databind.deser.std.EnumDeserializer(
                EnumResolver.constructUnsafe(javaType, ctxt.getConfig().getAnnotationIntrospector()));
        return (Enum) deser.deserialize(jp, ctxt);
    }

    /**
     * This walks from clazz up through its superclasses and returns the first non-static field
     * with that name, so a subclass field hides an inherited one. It returns null if no such field
     * exists.
     */
    public Field findField(String name, Class<?> clazz)
    {
        while (clazz != null)
        {
            for (Field field : clazz.getDeclaredFields())
            {
                if (Modifier.isStatic(field.getModifiers()))
                {
                    continue;
                }
                if (field.getName().equals(name))
                {
                    return field;
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }
}
