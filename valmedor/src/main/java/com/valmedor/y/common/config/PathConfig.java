/*
 * Holds path settings that are filled once when the class loads. pro is the canonical path of the
 * relative entry "file" under the working directory, plus "/", and pro4Test appends "test/" to
 * pro.
 */
package com.valmedor.y.common.config;

import java.io.File;
import java.io.IOException;

public class PathConfig {
    //存放的桌面，不同程序可能存在异常
    public static String desktop = "C:/Users/user/Desktop/";
    //程序本身的路径
    public static String pro;
    //单元测试使用的路径
    public static String pro4Test;
    //log4j 配置文件的路径
    public static String log4j4Test;

    static {
        final File file = new File("file");
        try {
            // If getCanonicalPath throws, the exception is dropped and pro and pro4Test stay null.
            PathConfig.pro = file.getCanonicalPath() + "/";
            PathConfig.pro4Test = PathConfig.pro + "test/";
        } catch (final IOException e) {
        }
        PathConfig.log4j4Test = "config/test/log4j.xml";
    }
}
