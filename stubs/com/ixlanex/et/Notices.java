// Stand-in for the native engine's up-calls (part of the engine stand-in, see CoreEngine): like
// JNI, it calls EchatNoticeSender's static methods by name, private ones included, from the
// engine's own thread, one after another in the order they were sent.
package com.ixlanex.et;

import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.User;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class Notices {
    private static final ScheduledExecutorService THREAD = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "CoreEngine");
        t.setDaemon(true);
        return t;
    });

    /** The engine's log file (setLogFile), null while closed: one line per callback sent. */
    private static volatile PrintWriter log;

    /** Closes the log file, then opens FILE (null: none), appending or not; false if it cannot be opened. */
    static synchronized boolean logTo(File file, boolean append) {
        if (log != null) log.close();
        log = null;
        try {
            if (file != null) log = new PrintWriter(new FileWriter(file, append), true);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static boolean logOpened() {
        return log != null;
    }

    static void log(String line) {
        PrintWriter w = log;
        if (w != null) w.println(System.currentTimeMillis() + " " + line);
    }

    static Method callback(String name) {
        try {
            for (Method m : Class.forName("com.ixlanex.et.notice.EchatNoticeSender").getDeclaredMethods()) {
                if (m.getName().equals(name)) {
                    m.setAccessible(true);
                    return m;
                }
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("no callback " + name);
    }

    /** Sends one callback from the engine thread, after those sent before it. */
    static void send(String name, Object... args) {
        Method m = callback(name);
        log(name + " " + Arrays.deepToString(args));
        after(0, () -> {
            try {
                m.invoke(null, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /** Runs an engine-side step on the engine thread after ms milliseconds. */
    static void after(long ms, Runnable step) {
        THREAD.schedule(step, ms, TimeUnit.MILLISECONDS);
    }

    /**
     * The server side: sends callback name with its arguments given as text, split on white space
     * (the last argument takes the rest of the text). "null" is null; arrays are comma-separated;
     * a Group is given by gid and a User by uid, as the directory has them now.
     */
    static void push(Directory d, String name, String text) {
        Method m = callback(name);
        Class<?>[] types = m.getParameterTypes();
        String[] words = text.trim().isEmpty() ? new String[0] : text.trim().split("\\s+", types.length);
        if (words.length != types.length) {
            throw new IllegalArgumentException(name + " takes " + types.length + " arguments");
        }
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = convert(d, types[i], words[i]);
        }
        send(name, args);
    }

    private static Object convert(Directory d, Class<?> type, String word) {
        if (type == String.class) {
            return word.equals("null") ? null : word;
        }
        if (type.isPrimitive()) {
            if (type == boolean.class) return Boolean.parseBoolean(word);
            if (type == long.class) return Long.parseLong(word);
            if (type == int.class) return Integer.parseInt(word);
            if (type == double.class) return Double.parseDouble(word);
        }
        if (word.equals("null")) {
            return null;
        }
        if (type == byte[].class) {
            return word.getBytes(StandardCharsets.UTF_8);
        }
        if (type == Group.class && d.rooms.containsKey(Long.parseLong(word))) {
            return d.group(d.rooms.get(Long.parseLong(word)));
        }
        if (type == User.class && d.people.containsKey(Long.parseLong(word))) {
            return d.user(d.people.get(Long.parseLong(word)));
        }
        if (type.isArray()) {
            String[] items = word.isEmpty() ? new String[0] : word.split(",");
            Object array = Array.newInstance(type.getComponentType(), items.length);
            for (int i = 0; i < items.length; i++) {
                Array.set(array, i, convert(d, type.getComponentType(), items[i]));
            }
            return array;
        }
        throw new IllegalArgumentException("no " + type.getSimpleName() + " " + word);
    }
}
