package com.valmedor.y2.common.string;

public class StringUtilImpl
{
}
