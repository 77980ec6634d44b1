// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database, not served by any
// registry here): a small working replacement kept on the device, in memory for the life of the running app.
// Each stored value is kept as a map of its bean properties; child listeners are fired on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private static FirebaseDatabase instance;
    private static Object instanceApplication;

    /** Parent path to its children, ordered by key (push keys sort in the order they were made). */
    private final Map<String, TreeMap<String, Map<String, Object>>> children = new HashMap<>();
    private final Map<String, List<ChildEventListener>> childListeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private long lastPushTime;
    private long pushCounter;

    private FirebaseDatabase() {
    }

    /** One store for each running app, so a new start of the app does not keep the last one's listeners. */
    public static synchronized FirebaseDatabase getInstance() {
        Object application;
        try {
            application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("No running application to keep the database for", e);
        }
        if (instance == null || instanceApplication != application) {
            instance = new FirebaseDatabase();
            instanceApplication = application;
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** 8 characters of time then 12 of a counter, so keys are unique and sort in the order they were made. */
    synchronized String nextPushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        if (now == lastPushTime) {
            pushCounter++;
        } else {
            lastPushTime = now;
            pushCounter = 0;
        }
        char[] key = new char[20];
        long time = now;
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (time % 64));
            time /= 64;
        }
        long counter = pushCounter;
        for (int i = 19; i >= 8; i--) {
            key[i] = PUSH_CHARS.charAt((int) (counter % 64));
            counter /= 64;
        }
        return new String(key);
    }

    synchronized void write(String parentPath, String key, Object value) {
        TreeMap<String, Map<String, Object>> siblings = children.get(parentPath);
        if (siblings == null) {
            siblings = new TreeMap<>();
            children.put(parentPath, siblings);
        }
        boolean added = !siblings.containsKey(key);
        Map<String, Object> properties = toProperties(value);
        siblings.put(key, properties);
        if (added) {
            String previousChildName = siblings.lowerKey(key);
            List<ChildEventListener> listeners = childListeners.get(parentPath);
            if (listeners != null) {
                for (ChildEventListener listener : listeners) {
                    postChildAdded(listener, new DataSnapshot(key, properties), previousChildName);
                }
            }
        }
    }

    synchronized void addChildEventListener(String path, ChildEventListener listener) {
        List<ChildEventListener> listeners = childListeners.get(path);
        if (listeners == null) {
            listeners = new ArrayList<>();
            childListeners.put(path, listeners);
        }
        listeners.add(listener);
        TreeMap<String, Map<String, Object>> siblings = children.get(path);
        if (siblings != null) {
            String previousChildName = null;
            for (Map.Entry<String, Map<String, Object>> child : siblings.entrySet()) {
                postChildAdded(listener, new DataSnapshot(child.getKey(), child.getValue()), previousChildName);
                previousChildName = child.getKey();
            }
        }
    }

    private void postChildAdded(final ChildEventListener listener, final DataSnapshot snapshot, final String previousChildName) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onChildAdded(snapshot, previousChildName);
            }
        });
    }

    /** The object's getters (getX/isX), keyed by property name x. */
    private static Map<String, Object> toProperties(Object value) {
        Map<String, Object> properties = new HashMap<>();
        for (Method method : value.getClass().getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                    || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String name = method.getName();
            String property;
            if (name.startsWith("get") && name.length() > 3) {
                property = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2 && method.getReturnType() == boolean.class) {
                property = name.substring(2);
            } else {
                continue;
            }
            try {
                properties.put(Character.toLowerCase(property.charAt(0)) + property.substring(1), method.invoke(value));
            } catch (Exception e) {
                throw new RuntimeException("Could not read property " + property + " of " + value.getClass(), e);
            }
        }
        return properties;
    }
}
