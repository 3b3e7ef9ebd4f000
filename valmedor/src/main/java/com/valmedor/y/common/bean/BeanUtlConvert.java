/*
 * Hook that can rewrite a property's value in a map before BeanUtl writes it into a bean.
 */
package com.valmedor.y.common.bean;

import java.beans.PropertyDescriptor;
import java.util.Map;

public interface BeanUtlConvert {
    public void deal(PropertyDescriptor property, Map<String, Object> properties);

}
