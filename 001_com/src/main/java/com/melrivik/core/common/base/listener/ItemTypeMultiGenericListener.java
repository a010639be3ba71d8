/*
 * Row callback passing position, a typed extra and varargs payload objects.
 */
package com.melrivik.core.common.base.listener;

public interface ItemTypeMultiGenericListener<TypeGeneric> {
    void onItemGenericType(int position, TypeGeneric extra, Object... object);
}
