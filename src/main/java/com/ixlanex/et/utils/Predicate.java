/*
 * Single-method filter: test returns true when the item matches.
 */
package com.ixlanex.et.utils;

/**
 * 过滤条件
 */
public interface Predicate<T> {
    boolean test(T t);
}
