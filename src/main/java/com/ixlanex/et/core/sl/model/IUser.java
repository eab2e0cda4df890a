/*
 * A user: account and uid, notes, whether it is me, and adding or removing as a contact.
 */
package com.ixlanex.et.core.sl.model;

/**
 * 用户
 */
public interface IUser {
    boolean addContact(String mes);

    String getAccount();

    long getUid();

    String getUserNotes();

    boolean isMe();

    boolean removeContact();

    boolean setUserNotes(String notes);
}
