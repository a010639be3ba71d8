package com.gx.easttv.core.common.infrastructure.bijection.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the presenter class of an activity, fragment or view of the Beam framework. The host
 * creates one instance of it (through its no-argument constructor) and hands itself to it.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequiresPresenter {

    /** The presenter class. */
    Class<?> value();
}
