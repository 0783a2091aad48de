/*
 * Runtime-retained annotation for types that carries a single int value, readable by reflection on
 * the annotated class.
 */
package com.bratevo.pipixiong.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LayoutId {

    int value();
}
