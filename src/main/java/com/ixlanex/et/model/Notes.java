/*
 * Mutable pair of a user id and that user's note name, exposed as public fields; toString prints
 * both for logs.
 */
package com.ixlanex.et.model;

/**
 * 用户备注名，由引擎回调 notifyUserNotesChanged 传入
 */
public class Notes {
    public long uid;
    public String name;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Notes{" +
                "uid=" + uid +
                ", name='" + name + '\'' +
                '}';
    }
}
