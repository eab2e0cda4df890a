/*
 * Process-wide holder of the comparators used to sort group, user and member lists; a null
 * comparator leaves that list unsorted. Setters accept raw Comparators and getters hand them back
 * typed, so the element type is not checked when a comparator is set.
 */
package com.ixlanex.et.api;

import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.Member;
import com.ixlanex.et.model.User;

import java.util.Comparator;

/**
 * 列表排序规则；为 null 时不排序
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class PocSDKRunner {

    // Volatile, so a comparator set on one thread is seen by readers on other threads without
    // locking.
    private static volatile Comparator groupComparator;
    private static volatile Comparator userComparator;
    private static volatile Comparator memberComparator;

    private PocSDKRunner() {
    }

    public static Comparator<Group> getGroupComparator() {
        return groupComparator;
    }

    public static void setGroupComparator(Comparator comparator) {
        groupComparator = comparator;
    }

    public static Comparator<User> getUserComparator() {
        return userComparator;
    }

    public static void setUserComparator(Comparator comparator) {
        userComparator = comparator;
    }

    public static Comparator<Member> getMemberComparator() {
        return memberComparator;
    }

    public static void setMemberComparator(Comparator comparator) {
        memberComparator = comparator;
    }
}
