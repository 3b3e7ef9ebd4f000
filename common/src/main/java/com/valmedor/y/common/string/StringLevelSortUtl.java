package com.valmedor.y.common.string;

/**
 * 分级排序工具
 */
public class StringLevelSortUtl {
}
