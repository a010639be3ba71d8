/*
 * Row callback passing an int type code, position and untyped extra.
 */
package com.melrivik.core.common.base.listener;

public interface ItemTypeListListener {
    void onItemType(int type, int position, Object extra);
}
