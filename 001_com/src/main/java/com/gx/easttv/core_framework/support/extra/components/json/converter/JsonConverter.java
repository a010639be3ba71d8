package com.gx.easttv.core_framework.support.extra.components.json.converter;

import java.lang.reflect.Type;

/**
 * Tips: JSON转换接口
 **/
public interface JsonConverter {
    /**
     * Tips: 对象转JSON字符串
     */
    String toJson2(Object src);

    /**
     * Tips: JSON字符串转指定Class的对象
     */
    <T> T fromJson3(String json, Class<T> classOfT);

    /**
     * Tips: JSON字符串转指定Type的对象
     */
    <T> T fromJson2(String json, Type typeOfT);
}
