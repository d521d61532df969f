/*
 * Wraps an Integer-to-String map; serializing the wrapper only works when the map set here is
 * itself serializable.
 */
package com.synelio.common.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 用 Bundle 传递 Map
 */
public class SerializableMap implements Serializable {
    private Map<Integer, String> map;

    public Map<Integer, String> getMap() {
        return map;
    }

    public void setMap(Map<Integer, String> map) {
        this.map = map;
    }
}
