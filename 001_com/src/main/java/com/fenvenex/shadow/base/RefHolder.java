/*
 * A weak reference that compares by its referent, for lookups by value.
 */
package com.fenvenex.shadow.base;

import java.lang.ref.WeakReference;

/**
 * A weak reference that equals another holding the same object, so that a set of them finds a
 * listener by the listener itself.
 */
public class RefHolder<T> extends WeakReference<T> {
    private final int hash;

    public RefHolder(T referent) {
        super(referent);
        // The hash is taken once here, so it stays stable after the referent is collected; a null
        // referent hashes to 0.
        this.hash = referent == null ? 0 : referent.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RefHolder)) {
            return false;
        }
        Object mine = get();
        // A cleared holder equals only itself, so a new holder can no longer find it.
        return mine != null && mine.equals(((RefHolder<?>) o).get());
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
