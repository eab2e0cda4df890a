package com.ixlanex.et.model.slinterface;

/**
 * List with a selection cursor.
 */
public interface ETList<T> {
    int index();

    T first();

    T last();

    T next();

    T previous();

    T startSelect();
}
