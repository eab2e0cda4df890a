/*
 * A list of Group objects for one account uid, with lookup by gid, clamped selection and a
 * wrap-around cursor (first, next, previous, last) for the ETList and IGroupList interfaces. The
 * cursor position is the static index, so every instance shares it and it keeps its value when the
 * list changes. previous puts it back on the last element if it has fallen outside the list.
 * Constructors without a uid take the current one from PocAccountManager. Static helpers look
 * groups up through PocGroupManager and check gids against the shared watchIDs list.
 */
package com.ixlanex.et.model.session;

import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.core.sl.model.list.IGroupList;
import com.ixlanex.et.model.Account;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.slinterface.ETList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class SessionGroupList extends ArrayList<Group> implements ETList<Group>, IGroupList {


    private static final String TAG = SessionGroupList.class.getSimpleName();

    /**
     * Static, so every instance shares it. isWatching reads it under a lock on the list itself.
     */
    private static final List<Long> watchIDs = new ArrayList<>();

 private long  uid  ;

    public SessionGroupList(long uid) {
        this.uid = uid;
    }


    /**
     * The uid comes from the logged-in account. A null or empty collection leaves the list empty.
     */
    public SessionGroupList(Collection<? extends Group> groups) {
        this.uid = PocAccountManager.instance().UID();
        if (groups != null && groups.size() > 0) {
            addAll(groups);
        }
    }

    public SessionGroupList(Group... groups) {
        this.uid = PocAccountManager.instance().UID();
        if (groups != null && groups.length > 0) {
            addAll(Arrays.asList(groups));
        }
    }


    public static Group getGroupByGid(long gid) {
        return PocGroupManager.instance().getGroup(gid);
    }

    public static boolean isWatching(long gid) {
        synchronized (watchIDs) {
            return watchIDs.contains(gid);
        }
    }


    /**
     * Linear scan that returns the first group with a matching gid, or null when none matches.
     */
    public Group getGroup(long gid) {
        for (Group group : this) {
            if (group.getGid() == gid) {
                return group;
            }
        }

        return null;
    }

    /**
     * 选择列表中编号为[po] 的
     *
     * @param po 从0开始
     */
    public Group select(int po) {

        // The index is clamped into range instead of throwing. With size 3, po -2 selects element
        // 0 and po 5 selects element 2. An empty list gives null.
        if (size() > 0) {
            po = po < 0 ? 0 : po;
            po = po >= size() ? size() - 1 : po;
            return get(po);
        }
        return null;
    }

    public Account getAccount() {
        return Account.account();
    }

    public long getUID() {
        return uid;
    }

    /**
     * Static and volatile, so the cursor is one value for all SessionGroupList instances, not one
     * per list.
     */
    public static volatile int index = 0;

    @Override
    public Group first() {

        if (size() == 0) {
            return null;
        }
        index = 0;
        return get(index);
    }

    @Override
    public Group next() {
        if (size() == 0) {
            return null;
        }

        // Wraps to the start: with size 3, an index of 2 moves to 3 and is reset to 0.
        index++;
        if (index >= size()) {
            index = 0;
        }
        return get(index);
    }

    @Override
    public int index() {
        return index;
    }

    @Override
    public Group last() {
        if (size() == 0) {
            return null;
        }
        index = size() - 1;
        return get(index);
    }


    @Override
    public Group previous() {
        if (size() == 0) {
            return null;
        }

        // The index may be stale from a longer list, so anything outside 0..size-1 after the
        // decrement jumps to the last element.
        index--;
        if (index < 0 || index >= size()) {
            index = size() - 1;
        }
        return get(index);
    }


    @Override
    public String toString() {
        // watchIDs.size() is the shared static count, not a count for this list.
        return new StringBuilder(TAG).append(">").append("count:").append(size()).append("/watchcount:")
                .append(watchIDs.size()).append("/uid:").append(uid).toString();
    }


    public String toString(boolean detail) {
        StringBuilder sb = new StringBuilder(this.toString());
        if (detail) {
            for (Group group : this) {
                // Each group's own toString goes on a new line after the summary.
                sb.append("\n\t\r").append(group.toString());
            }
        }
        return sb.toString();

    }

    /**
     * Returns the first group that reports itself as current, or null.
     */
    public Group getCurrentGroup() {
        for (Group group : this) {
            if (group.isCurrentGroup()) {
                return group;
            }
        }
        return null;
    }

    /**
     * Always returns null and does not move the cursor.
     */
    @Override
    public Group startSelect() {
        return null;
    }
}
