package com.valmedor.y.common.string;

/**
 * 排序工具(字符串本身语义的排序)
 */
public class StringSortUtl {

}
