/*
 * Makes data preparation part of construction, on top of Bijection's host binding.
 */
package com.gx.easttv.core.common.infrastructure.bijection.impl;

import com.gx.easttv.core.common.infrastructure.bijection.base.Bijection;

/**
 * A {@link Bijection} that is bound to its host when made and prepares its data at once.
 */
public abstract class BijectionBase<T> extends Bijection<T> {

    /**
     * @param host the host of this helper; may be null
     */
    public BijectionBase(Object host) {
        super(host);
        // Runs from the constructor before a subclass's own field initialisers, so an override
        // must not rely on fields the subclass assigns.
        initData();
    }
}
