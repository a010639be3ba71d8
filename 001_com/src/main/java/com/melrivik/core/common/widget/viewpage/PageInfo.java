package com.melrivik.core.common.widget.viewpage;

/**
 * What a pager's tab strip shows for a page.
 */
public interface PageInfo {

    /**
     * The tab title.
     */
    String getTitle();
}
