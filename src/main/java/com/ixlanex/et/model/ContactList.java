/*
 * Holds a list of contact users built from a collection or an array. Its instance and static
 * helpers all forward to ContactManager, so adding and deleting go through the manager and do not
 * edit the list directly.
 */
package com.ixlanex.et.model;

import com.ixlanex.et.core.manager.ContactManager;
import com.ixlanex.et.core.sl.model.list.IContactList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * 联系人列表
 */
public class ContactList extends ArrayList<User> implements IContactList {

    /**
     * A null or empty collection gives an empty list instead of throwing.
     */
    public ContactList(Collection<? extends User> c) {
        super();
        if (c != null && c.size() > 0) addAll(c);
    }

    /**
     * Null or empty varargs give an empty list.
     */
    public ContactList(User... contacts) {
        super();
        if (contacts != null && contacts.length > 0) addAll(Arrays.asList(contacts));
    }

    public static boolean isContact(User u) {
        return ContactManager.instance().isContact(u);
    }

    public static boolean isContact(String account) {
        return ContactManager.instance().isContact(account);
    }

    /**
     * Returns the manager's result for the search request, not a user.
     */
    public static boolean queryUserByAccount(String cid) {
        return ContactManager.instance().searchAccount(cid);
    }

    public boolean addContacts(String reason, User... users) {
        return ContactManager.instance().addContact(reason, users);
    }

    public boolean addContacts(String reason, String... contacts) {
        return ContactManager.instance().addContact(reason, contacts);
    }

    public boolean delContacts(User... users) {
        return ContactManager.instance().removeContact(users);
    }

    /**
     * Throws if Account.build has not produced an instance.
     */
    public Account getAccount() {
        return Account.account();
    }

    @Override
    public String toString() {
        return new StringBuffer("ContactList")
                .append(" size=").append(size())
                .toString();
    }
}
