// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database, not served by any
// registry here): one stored child of the on-device store, read back into a model object.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Map<String, Object> properties;

    DataSnapshot(String key, Map<String, Object> properties) {
        this.key = key;
        this.properties = properties;
    }

    public String getKey() {
        return key;
    }

    /** A new object made with the class's no-argument constructor and filled through its setters. */
    public <T> T getValue(Class<T> valueType) {
        try {
            T value = valueType.getConstructor().newInstance();
            for (Method method : valueType.getMethods()) {
                String name = method.getName();
                if (!name.startsWith("set") || name.length() <= 3 || method.getParameterTypes().length != 1) {
                    continue;
                }
                String property = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                if (properties.containsKey(property)) {
                    method.invoke(value, properties.get(property));
                }
            }
            return value;
        } catch (Exception e) {
            throw new RuntimeException("Could not make a " + valueType + " from " + key, e);
        }
    }
}
