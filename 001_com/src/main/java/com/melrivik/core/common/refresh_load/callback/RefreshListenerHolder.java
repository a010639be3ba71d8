/*
 * Lets an implementer accept a Callback2 listener and later release it.
 */
package com.melrivik.core.common.refresh_load.callback;

import com.melrivik.core.callback.Callback2;

public interface RefreshListenerHolder<DataType> {

    void setListener(Callback2 listener);

    void clearListener();
}
