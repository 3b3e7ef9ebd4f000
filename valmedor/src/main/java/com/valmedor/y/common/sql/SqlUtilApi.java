package com.valmedor.y.common.sql;

/**
 * sql 基础操作<br>
 * <br>
 * 
 */
public interface SqlUtilApi {

}
