/*
 * AspectJ around-closure for the home-tab click: run unpacks the array given to the constructor
 * (listener, View, JoinPoint) and calls MainTabBar$1.handleHomeClick, always returning null.
 */
package com.peltebex.luckycat.common.widget.maintab.view;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * 切面对应的闭包类
 */
public class MainTabBarClick1Closure extends AroundClosure
{

    public MainTabBarClick1Closure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = (Object[]) this.state;
        MainTabBar$1.handleHomeClick((MainTabBar$1)state[0],(android.view.View)state[1],(org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
