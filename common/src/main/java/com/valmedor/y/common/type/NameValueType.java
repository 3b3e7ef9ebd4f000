package com.valmedor.y.common.type;

/**
 * Enums implement this so TypeUtl.parseByValue can match a constant by getValue().
 */
public interface NameValueType {

	public String getName();

	public Object getValue();

}
