/*
 * Orders groups, users or members, depending on the mode fixed at construction. Both arguments
 * must be of that mode's type, or the casts throw ClassCastException.
 */
package app.cyrarex.support;

import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.Member;
import com.ixlanex.et.model.User;

import java.util.Comparator;

/**
 * 排序 Comparator：0 按群组创建时间，1 按用户，其余按成员入群时间
 */
public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object objOne, Object objTwo) {
        switch (this.mode) {
            case 0: {
                Group d1 = (Group) objOne;
                Group d2 = (Group) objTwo;

                return d1.getCreateTime() - d2.getCreateTime();
            }

            case 1: {
                User d1 = (User) objOne;
                User d2 = (User) objTwo;

                // 把自己填加到列表的第一个
                if (d1.isMe())
                    return -1;
                else if (d2.isMe())
                    return 1;

                // Users with equal online values sort by name. Otherwise the string forms of
                // online are compared in reverse (d2 against d1), which gives a descending order.
                if (d1.online == d2.online)
                    return d1.getName().compareTo(d2.getName());
                else
                    return String.valueOf(d2.online).compareTo(String.valueOf(d1.online));
            }

            default: {
                Member d1 = (Member) objOne;
                Member d2 = (Member) objTwo;

                // Members sort by join time, ascending. Members who joined in the same second are
                // ordered by uid, so uids 7 and 3 put 3 first.
                if (d1.getInGroupTimeSecond() == d2.getInGroupTimeSecond()) {
                    return Long.compare(d1.getUid(), d2.getUid());
                }
                return Integer.compare(d1.getInGroupTimeSecond(), d2.getInGroupTimeSecond());
            }
        }
    }
}
