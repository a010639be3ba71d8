/*
 * AspectJ around-closure for the task-tab click: run unpacks the array given to the constructor
 * (listener, View, JoinPoint) and calls MainTabBar$2.handleTaskClick, always returning null.
 */
package com.peltebex.luckycat.common.widget.maintab.view;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * 切面对应的闭包类
 */
public class MainTabBarClick2Closure extends AroundClosure
{

    public MainTabBarClick2Closure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = (Object[]) this.state;
        MainTabBar$2.handleTaskClick((MainTabBar$2)state[0],(android.view.View)state[1],(org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
