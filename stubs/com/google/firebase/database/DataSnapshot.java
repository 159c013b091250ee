// Stand-in for the Firebase Realtime Database client (not served by Maven Central): a copy of the
// data at a path when it was read. Beans are stored as maps of their getter properties and read
// back through their setters.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /**
     * Null where nothing is stored.
     */
    public Object getValue() {
        // A stored number comes back as the same Number type, so an Integer stays an Integer.
        // Firebase gives back Long or Double here.
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : (T) fromData(value, valueType);
    }

    static Object read(Map<String, Object> root, List<String> path) {
        Object node = root;
        for (String key : path)
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        if (node instanceof Map && ((Map<?, ?>) node).isEmpty())
            return null;
        return toData(node);
    }

    static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean)
            return value;
        Map<String, Object> data = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                data.put(String.valueOf(entry.getKey()), toData(entry.getValue()));
            return data;
        }
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (prefix == 0 || name.length() == prefix || method.getParameterCount() != 0
                    || Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class)
                continue;
            try {
                data.put(property(name, prefix), toData(method.invoke(value)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot read " + name, e);
            }
        }
        return data;
    }

    /**
     * Only int, boolean, String and setter-based beans are converted. Public fields are not
     * filled, and long, double or lists are handled as beans, whereas Firebase converts all of
     * these.
     */
    private static Object fromData(Object data, Class<?> type) {
        if (type == int.class || type == Integer.class)
            return ((Number) data).intValue();
        if (type == boolean.class || type == Boolean.class || type == String.class)
            return data;
        try {
            Object bean = type.getDeclaredConstructor().newInstance();
            Map<?, ?> properties = (Map<?, ?>) data;
            for (Method method : type.getMethods()) {
                String name = method.getName();
                if (name.startsWith("set") && name.length() > 3 && method.getParameterCount() == 1) {
                    Object property = properties.get(property(name, 3));
                    if (property != null)
                        method.invoke(bean, fromData(property, method.getParameterTypes()[0]));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot make a " + type.getName(), e);
        }
    }

    private static String property(String methodName, int prefix) {
        return Character.toLowerCase(methodName.charAt(prefix)) + methodName.substring(prefix + 1);
    }
}
