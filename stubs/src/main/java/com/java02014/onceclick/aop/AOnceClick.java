/* Stand-in for the OnceClick click aspect (not served): marks a click handler that lets one click
 * through per interval. The woven handlers pass their clicks to OnceClickAspectJ. */
package com.java02014.onceclick.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lets one click on a view through per interval; the clicks in between are dropped.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AOnceClick {

    /**
     * The interval in milliseconds; 0 or less takes {@link OnceClickConfig#getDefaultInterval()}.
     */
    long value() default 0;
}
