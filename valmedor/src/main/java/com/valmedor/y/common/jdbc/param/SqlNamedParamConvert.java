/*
 * Contract for turning one named SQL parameter into values; true means handled.
 */
package com.valmedor.y.common.jdbc.param;

import java.util.List;

public interface SqlNamedParamConvert {

	boolean deal(Object param, List<Object> values);

}
