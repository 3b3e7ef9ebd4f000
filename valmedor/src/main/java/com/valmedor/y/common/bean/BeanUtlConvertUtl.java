/*
 * Holds the shared, ordered hook list that BeanUtl.populateWithoutAlias walks. It starts with a
 * BeanUtlTypeConvert, and register appends hooks that apply to every later call.
 */
package com.valmedor.y.common.bean;

import java.util.LinkedList;
import java.util.List;

public class BeanUtlConvertUtl {

    public static List<BeanUtlConvert> list = new LinkedList<>();

    static {
        list.add(new BeanUtlTypeConvert());
    }

    public static List<BeanUtlConvert> getList() {
        return list;
    }

    public static void register(BeanUtlConvert convert) {
        list.add(convert);
    }
}
