/*
 * Base type whose getInstance hands back the SingletonBase object kept by InstanceManager's
 * obtain.
 */
package com.gx.easttv.core_framework.common.singleton.base;

import com.gx.easttv.core_framework.base.instance.InstanceManager;

public abstract class SingletonBase extends InstanceManager {
    public static SingletonBase getInstance() {
        return obtain(SingletonBase.class);
    }
}
