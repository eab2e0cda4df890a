/*
 * Serializable holder for a group with its member array and a member count. Equality and hash
 * depend only on the group, so two holders with different members are equal when their groups are
 * equal.
 */
package com.ixlanex.et.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * 政企群Model
 */
public class EnterpriseGroup implements Serializable {

    private Group group;
    private Member[] members;
    /**
     * Returned by getMemberCount; it is stored apart from the array and not taken from its length.
     */
    private int n_members;

    @Override
	public String toString() {
		return "EnterpriseGroup{" +
				"group=" + group +
				", members=" + Arrays.toString(members) +
				", memberCount=" + n_members +
				'}';
	}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EnterpriseGroup that = (EnterpriseGroup) o;
        return Objects.equals(group, that.group);
    }

    public Group getGroup() {
		return group;
	}

    public int getMemberCount() {
        return n_members;
    }

    public Member[] getMembers() {
		return members;
	}

    @Override
    public int hashCode() {
        return Objects.hash(group);
    }
}
