package com.dp0086.dqzb.util;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a request's parameter map through an Intent's extras (key "params"). The map itself
 * must be serializable too, as the LinkedHashMap and HashMap the callers use are.
 */
public class SeralizableMap implements Serializable {

    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
