/*
 * ActivityBase page typed to a HintEventBase; the no-arg constructor passes a null host, and
 * initData does nothing.
 */
package com.melrivik.core.common.base.hint;

import com.gx.easttv.core.common.infrastructure.expansion.activity.ActivityBase;

public class BaseHintPage<T extends HintEventBase> extends ActivityBase<T> {
    public BaseHintPage() {
        this(null);
    }

    public BaseHintPage(Object host) {
        super(host);
    }

    @Override
    protected void initData() {

    }
}
