/*
 * Row callback passing position, a typed extra and one payload object.
 */
package com.melrivik.core.common.base.listener;

public interface ItemTypeGenericListener<TypeGeneric> {
    void onItemGenericType(int position, TypeGeneric extra, Object object);
}
