/*
 * Read-only lookup of values by string key, returned as booleans, numbers, strings, maps or
 * objects of a given class.
 */
package com.synelio.common.tools.properties;

import java.util.Map;

public interface PropertiesService<T> {
    boolean getBooleanValue(String key);

    int getIntegerValue(String key);

    short getShortValue(String key);

    long getLong(String key);

    String getString(String key);

    Map<Object, Object> getMap(String key);

    T getObj(String key, Class cls);
}
