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
 * NameValueType enums are resolved by value; other enums by Jackson's standard name-based enum
 * deserializer.
 */
public class EnumDeserializer extends StdDeserializer<Enum> implements ContextualDeserializer {
    private static final long serialVersionUID = 1L;

    public EnumDeserializer() {
        this(null);
    }

    public EnumDeserializer(Class<?> vc) {
        super(vc);
    }

    /**
     * Gives each use its concrete enum: that of the property, of a list, set or map element, or of
     * the root value.
     */
    @Override
    public JsonDeserializer<?> createContextual(DeserializationContext context, BeanProperty property) {
        return new EnumDeserializer(context.getContextualType().getRawClass());
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
    public Enum deserialize(JsonParser jsonparser, DeserializationContext context) throws IOException, JsonProcessingException {
    	// Only an instance that Jackson did not contextualize looks the enum up by field: that needs
    	// the current value to be the bean being filled, with a non-static field of this name.
        Class javaType = handledType();
        if (javaType == null) {
        	Field field = this.findField(jsonparser.getCurrentName(), jsonparser.getCurrentValue().getClass());
        	javaType = field.getType();
        }
        if (NameValueType.class.isAssignableFrom(javaType)) {
        	// Reads the raw token, not only strings, for TypeUtl.parseByValue.
        	Object value = jsonparser.getCodec().readValue(jsonparser, Object.class);
        	return TypeUtl.parseByValue(value, javaType);
        } else {
        	StdDeserializer deserializer = new com.fasterxml.jackson.databind.deser.std.EnumDeserializer(EnumResolver.constructUnsafe(javaType, context.getConfig().getAnnotationIntrospector()));
	        return (Enum)deserializer.deserialize(jsonparser, context);
        }
    }

    /**
     * Searches c then its superclasses; a subclass field hides a same-named parent field. Returns
     * null if none matches.
     */
    public Field findField(String name, Class<?> c) {
    	for (Class<?> clazz = c; clazz != null; clazz = clazz.getSuperclass()) {
    		Field[] fields = clazz.getDeclaredFields();
    		for (Field field : fields) {
    			if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
    			if (field.getName().equals(name)) {
    				return field;
    			}
    		}
    	}
    	return null;
    }
}
