package com.melrivik.core.common.base.bean.enumparams;

/**
 * Which request a load hint page is shown for: the first load of a page or a later refresh.
 */
public enum RequestViewExpansionEnum {
    FIRST_LOAD,
    REFRESH
}
