/*
 * An ArrayList of Group owned by a uid, with a selection cursor. The cursor index is static and
 * volatile, so every GroupList instance shares it. first, last, next and previous move the cursor,
 * and next and previous wrap around; select only clamps the requested position and leaves the
 * cursor alone. getGroup and getCurrentGroup scan the list linearly, while the static
 * getGroupByGid asks PocGroupManager. isWatching reads the static watchIDs list under that list's
 * own lock.
 */
package com.ixlanex.et.model;

import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.core.sl.model.list.IGroupList;
import com.ixlanex.et.model.slinterface.ETList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class GroupList extends ArrayList<Group> implements ETList<Group>, IGroupList {

    /**
     * Shared by all instances. It can point past the end after the list shrinks; next and previous
     * bring it back into range.
     */
    public static volatile int index;

    private static final String TAG = GroupList.class.getSimpleName();

    private static List<Long> watchIDs = new ArrayList<>();

    private long uid;




    public GroupList(long uid) {
        super();
        this.uid = uid;
    }


    public GroupList(Collection<? extends Group> groups) {
        super();
        // The collection and varargs constructors take the uid of the logged-in account. Null or
        // empty input leaves the list empty.
        this.uid = PocAccountManager.instance().UID();
        if (groups!=null && groups.size()>0) {
            addAll(groups);
        }
    }

    public GroupList(Group... groups) {
        super();
        this.uid = PocAccountManager.instance().UID();
        if (groups!=null && groups.length>0) {
            addAll(Arrays.asList(groups));
        }
    }

    public static Group getGroupByGid(long gid) {
        return PocGroupManager.instance().getGroup(gid);
    }

    public static boolean isWatching(long uid) {
        synchronized (watchIDs) {
            return watchIDs.contains(uid);
        }
    }



    /**
     * 选择第一组（同时更新index)
     *
     * @return
     */
    @Override
    public Group first() {
        return isEmpty() ? null : get(index = 0);
    }

    public Account getAccount() {
        return Account.account();
    }

    /**
     * 获取当前选中组
     *
     * @return
     */
    public Group getCurrentGroup() {
        // Returns the first group flagged as current, or null when no group is.
        for (Group item : this) {
            if (item.isCurrentGroup()) {
                return item;
            }
        }
        return null;
    }

    /**
     * 获取group by gid
     * @param gid
     * @return
     */
    public Group getGroup(long gid) {
        for (Group item : this) {
            if (item.getGid() == gid) return item;
        }
        return null;
    }

    public long getUID() {
        return uid;
    }

    /**
     * 当前索引位置
     *
     * @return
     */
    @Override
    public int index() {
        return index;
    }

    /**
     * 选择最后一组（同时更新index)
     *
     * @return
     */
    @Override
    public Group last() {
        return isEmpty() ? null : get(index = size() - 1);
    }

    /**
     * 选择下一组（同时更新index，到末尾后回到第一组)
     *
     * @return
     */
    @Override
    public Group next() {
        if (isEmpty()) return null;
        index++;
        // Wraps to the start: with size 3, index 2 becomes 3 and then 0.
        if (index >= size()) {
            index = 0;
        }
        return get(index);
    }

    /**
     * 选择前一组（同时更新index，到开头后回到最后一组)
     *
     * @return
     */
    @Override
    public Group previous() {
        if (isEmpty()) return null;
        index--;
        // Resets to the last element when the cursor underflows or is stale. From 0 it goes to -1
        // and becomes size-1. With size 2 and a stale index of 5, it goes to 4 and becomes 1.
        if (index < 0 || index >= size()) {
            index = size() - 1;
        }
        return get(index);
    }

    /**
     * The parameter shadows the static cursor, so the cursor stays unchanged. Out-of-range values
     * are clamped: -3 gives 0, and 10 with size 4 gives 3.
     */
    public Group select(int index) {
        if (size() > 0) {
            if (index < 0) index = 0;
            if (index >= size()) index = size() - 1;
            return get(index);
        }
        return null;
    }

    /**
     * 选择开始
     *
     * @return
     */
    @Override
    public Group startSelect() {

        // Always returns null.
        return null;
    }


    @Override
    public String toString() {
        return new StringBuilder(TAG).append(">")
                .append("count:").append(size())
                .append("/watchcount:").append(watchIDs.size())
                .append("/uid:").append(uid)
                .toString();
    }

    public String toString(boolean detail) {
        StringBuilder sb = new StringBuilder(toString());
        if (detail) {
            for (Group item : this) {
                sb.append("\n\t\r").append(item.toString());
            }
        }
        return sb.toString();
    }

}
