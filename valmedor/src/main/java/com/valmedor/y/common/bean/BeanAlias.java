package com.valmedor.y.common.bean;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * b_s自定义注解 (f_s辅助类：BeanUtl) 对应JavaBean和JavaBean中的属性
 * 对于某个属性起到别名的作用。
 */
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface BeanAlias {

    /**
     * 别名
     */
    public String value();
}
