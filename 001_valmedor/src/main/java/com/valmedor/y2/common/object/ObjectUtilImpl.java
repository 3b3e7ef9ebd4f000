package com.valmedor.y2.common.object;

public class ObjectUtilImpl
{
}
