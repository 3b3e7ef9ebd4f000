package com.valmedor.y.common.properties;

/**
 * 配置提供类
 * 
 */
public class PropertiesConfig {

}
