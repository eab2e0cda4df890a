/*
 * Keeps a group's members in three uid-keyed buckets (online and in the group, online but outside
 * it, and offline) and moves them between buckets as join, leave and presence events arrive.
 * Positional access through get, the cursor methods, select and uidArray treats the buckets as one
 * sequence: in-group, then out-group, then offline, each in the ascending-uid order
 * LongSparseArray keeps. The cursor index is a static field, so every MemberList instance shares
 * one position. mCurrentMember and myNameInGroup are filled when addAll meets the local user's
 * member.
 */
package com.ixlanex.et.model;

import android.text.TextUtils;
import android.util.LongSparseArray;

import com.ixlanex.et.api.PocSDKRunner;
import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.core.sl.model.list.IMemberList;
import com.ixlanex.et.model.slinterface.ETList;
import com.ixlanex.et.utils.MyLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MemberList implements ETList<Member>, IMemberList {
	public long gid = 0;

	private static boolean selectMe = true;

	// 在组的
	private LongSparseArray<Member> inGroupMembers = new LongSparseArray<>();
	// 不再组，但是在线
	private LongSparseArray<Member> outGroupMembers = new LongSparseArray<>();
	// 不在组的离线
	private LongSparseArray<Member> offlineMembers = new LongSparseArray<>();

	private String myNameInGroup = "";

	public MemberList(long gid) {
		super();
		this.gid = gid;
	}

	public MemberList(Group group) {
		super();
		this.gid = group.getGid();
	}

	public void add(Member member) {
		addAll(member);
	}

	public MemberList addAll(Member... arr) {
		if (arr != null) {
			addAll(Arrays.asList(arr));
		}
		return this;
	}

	/**
	 * Each member is placed by its user's online state first and only then by inGroup(); put
	 * replaces an entry with the same uid within the chosen bucket.
	 */
	public void addAll(List<Member> list) {
		if(list != null) {
			for (Member member : list) {
				// When several entries are the local user, the last one processed sets the current
				// member and the remembered nickname.
				if(member.isMe()) {
					myNameInGroup = member.getNickName();
					mCurrentMember = member;
				}
				if (member.getUser().online()) {
					if (member.inGroup()) {
						inGroupMembers.put(member.getUid(), member);
					} else {
						outGroupMembers.put(member.getUid(), member);
					}
				} else {
					offlineMembers.put(member.getUid(), member);
				}
			}
		}
		MyLog.i("PocGroupManager", "addAll: " + toString());
	}

	public void removeUids(long... uids) {
		for (long uid : uids) {
			inGroupMembers.remove(uid);
			outGroupMembers.remove(uid);
			offlineMembers.remove(uid);
		}
	}

	public void addUids(long... uids) {

	}

	/**
	 * Searches the out-group bucket before the offline bucket; a match gets ingroup 1, has its
	 * user marked online and moves to the in-group bucket, while a uid in neither bucket is only
	 * logged.
	 */
	public void joinUids(long... uids) {
		MyLog.i("PocGroupManager", "joinUids: " + inGroupMembers.size() + "/" + outGroupMembers.size() + "/" + offlineMembers.size());
		for (long uid : uids) {
			Member find = outGroupMembers.get(uid);
			if (find == null) {
				Member m = offlineMembers.get(uid);
				if (m == null) {
					MyLog.i("PocGroupManager", "joinUids: 没找到" + uid);
				} else {
					MyLog.i("PocGroupManager", "joinUids: 从离线队列找到了");
					m.setInGroup(1);
					if (m.getUser() != null) {
						m.getUser().online = User.ONLINE_STATUS_ONLINE;
					}
					// append is tuned for keys larger than all present and still files smaller
					// keys in sorted position.
					inGroupMembers.append(uid, m);
					offlineMembers.remove(uid);
				}
			} else {
				MyLog.i("PocGroupManager", "joinUids: 从不在组队列找到了");
				find.setInGroup(1);
				if(find.getUser() != null) {
					find.getUser().online = User.ONLINE_STATUS_ONLINE;
				}
				inGroupMembers.put(uid, find);
				outGroupMembers.remove(uid);
			}
		}
		MyLog.i("PocGroupManager", "joinUids: " + inGroupMembers.size() + "/" + outGroupMembers.size() + "/" + offlineMembers.size());
	}

	/**
	 * Only members currently in the group are affected; they get ingroup 2 and land in out-group
	 * or offline according to their user's online state.
	 */
	public void leaveUids(long... uids) {
		for (long uid : uids) {
			Member find = inGroupMembers.get(uid);
			if (find != null) {
				find.setInGroup(2);
				inGroupMembers.remove(uid);
				if(find.getUser().online()) {
					outGroupMembers.put(uid, find);
				} else {
					offlineMembers.put(uid, find);
				}
			}
		}
	}

	/**
	 * Coming online moves a member from offline to out-group with ingroup 2, never straight into
	 * the group; going offline moves it from in-group, or else from out-group, to offline with
	 * ingroup 0.
	 */
	public void updateUser(User... users) {
		for (User user : users) {
			long uid = user.getUid();
			if (user.online()) {
				Member find = offlineMembers.get(uid);
				if (find != null) {
					outGroupMembers.put(uid, find);
					offlineMembers.remove(uid);
					find.setInGroup(2);
				}
			} else {//下线
				Member find = inGroupMembers.get(uid);
				if (find != null) {
					inGroupMembers.remove(uid);
					find.setInGroup(0);
					offlineMembers.put(uid, find);
				} else {//如果已经下线了，只在不在组队列里可能找到
					find = outGroupMembers.get(uid);
					if (find != null) {
						outGroupMembers.remove(uid);
						find.setInGroup(0);
						offlineMembers.put(uid, find);
					}
				}
			}
		}
	}


	public void clear() {
		inGroupMembers.clear();
		outGroupMembers.clear();
		offlineMembers.clear();
		// Resetting to -1 makes the next call to next() land on position 0.
		index = -1;
	}

	public Member me() {
		return mCurrentMember != null ? mCurrentMember.build(gid) : null;
	}

	/**
	 * Concatenates the three buckets in positional order, stamping this list's gid on each member;
	 * a comparator from PocSDKRunner, when present, replaces that order.
	 */
	public ArrayList<Member> getAllMembers() {

		ArrayList<Member> members = new ArrayList<>();

		int len = inGroupMembers.size();
		for (int i = 0; i < len; i++) {
			members.add(inGroupMembers.valueAt(i).build(gid));
		}
		len = outGroupMembers.size();
		for (int i = 0; i < len; i++) {
			members.add(outGroupMembers.valueAt(i).build(gid));
		}
		len = offlineMembers.size();
		for (int i = 0; i < len; i++) {
			members.add(offlineMembers.valueAt(i).build(gid));
		}
		if(PocSDKRunner.getMemberComparator() != null) {
			Collections.sort(members, PocSDKRunner.getMemberComparator());
		}
		return members;
	}

	public Member getMember(long uid) {
		// The local user's member is returned first, without build, even if it sits in no bucket.
		if(mCurrentMember != null && uid == mCurrentMember.getUid()) {
			return mCurrentMember;
		}
		Member member = inGroupMembers.get(uid);
		if(member == null) {
			member = outGroupMembers.get(uid);
			if(member == null) {
				member = offlineMembers.get(uid);
			}
		}
		return member;
	}

	public int size() {
		return inGroupMembers.size() + outGroupMembers.size() + offlineMembers.size();
	}

	public int getInGroupCount() {
		return inGroupMembers.size();
	}
	public int getOutGroupCount() {
		return outGroupMembers.size();
	}

	public int getOfflineCount() {
		return offlineMembers.size();
	}

	/**
	 * Maps one flat position onto a bucket. With sizes 2, 3 and 1, pos 4 becomes index 2 of
	 * out-group, pos 5 becomes index 0 of offline, and pos 6 returns null.
	 */
	public Member get(int pos) {
		if(pos < 0) {
			return null;
		}
		LongSparseArray<Member> list;
		if (pos < inGroupMembers.size()) {
			list = inGroupMembers;
		} else if (pos < inGroupMembers.size() + outGroupMembers.size()) {
			pos -= inGroupMembers.size();
			list = outGroupMembers;
		} else if(pos < size()) {
			pos -= inGroupMembers.size() + outGroupMembers.size();
			list = offlineMembers;
		} else {
			return null;
		}
		return list.valueAt(pos);
	}

	@Override
	public int index() {
		return index;
	}

	@Override
	public Member first() {
		if (size() == 0) {
			return null;
		}
		index = 0;
		return get(0);
	}

	@Override
	public Member next() {
		if (size() == 0) {
			return null;
		}
		// Wraps past the end: with size 3 and index 2, index becomes 3 and then 0.
		index++;
		if (index >= size()) {
			index = 0;
		}
		return get(index);
	}

	@Override
	public Member previous() {
		if (size() == 0) {
			return null;
		}
		// From -1 after clear, index becomes -2 and wraps to the last position; an index left
		// beyond a shrunken list is also pulled back to the last position.
		index--;
		if (index < 0 || index >= size()) {
			index = size() - 1;
		}
		return get(index);
	}

	@Override
	public Member last() {
		if (size() == 0) {
			return null;
		}
		index = size() - 1;
		return get(index);
	}

	/**
	 * Clamps the position into range but leaves the shared cursor index unchanged.
	 */
	public Member select(int i) {
		if (size() > 0) {
			if (i < 0) {
				i = 0;
			}
			if (i >= size()) {
				i = size() - 1;
			}
			return get(i);
		}
		return null;
	}

	@Override
	public String toString() {
		// Counts are joined with the platform path separator, and getGroup() goes through the
		// group manager each time this is printed.
		return new StringBuffer().append("MemberList>").append(getGroup()).append("\n").append(File.pathSeparator)
				.append(inGroupMembers.size()).append(File.pathSeparator).append(outGroupMembers.size())
				.append(File.pathSeparator).append(offlineMembers.size()).toString();
	}

	/**
	 * Fills the array in the same bucket order get uses, not the comparator order getAllMembers
	 * may apply.
	 */
	public long[] uidArray() {
		long[] arr = new long[size()];
		int index = 0;
		int len = inGroupMembers.size();
		for (index = 0; index < len; index++) {
			arr[index] = inGroupMembers.valueAt(index).getUid();
		}
		len += outGroupMembers.size();
		for (; index < len; index++) {
			arr[index] = outGroupMembers.valueAt(index - inGroupMembers.size()).getUid();
		}
		len += offlineMembers.size();
		for (; index < len; index++) {
			arr[index] = offlineMembers.valueAt(index - inGroupMembers.size() - outGroupMembers.size()).getUid();
		}
		return arr;
	}

	public long getGid() {
		return gid;
	}

	public Group getGroup() {
		return PocGroupManager.instance().getGroup(gid);
	}

	public void setMyNameInGroup(String nameInGroup) {
		myNameInGroup = nameInGroup;
	}

	public Member mCurrentMember;

	public String getMyNameInGroup() {
		//你的群昵称
		String name = PocGroupManager.instance().getNameInGroup(gid);
		if (!TextUtils.isEmpty(name)) {
			return name;
		}
		return myNameInGroup;
	}

	/**
	 * True when the uid is in any bucket; inUser below checks only the in-group bucket.
	 */
	public boolean hasUser(long uid) {
		boolean has = false;
		if(inGroupMembers != null && inGroupMembers.size() > 0) {
			has = inGroupMembers.get(uid) != null;
		}
		if(outGroupMembers != null && outGroupMembers.size() > 0) {
			has = has || outGroupMembers.get(uid) != null;
		}
		if(offlineMembers != null && offlineMembers.size() > 0) {
			has = has || offlineMembers.get(uid) != null;
		}
		return has;
	}
	public boolean inUser(long uid) {
		boolean has = false;
		if(inGroupMembers != null) {
			has = inGroupMembers.get(uid) != null;
		}
		return has;
	}

	/**
	 * False when the list is empty or its single member is the local user; true otherwise.
	 */
	public boolean hasOhters() {
		if (size() == 1 && get(0) != null) {
			Member mem = get(0);
			if (PocAccountManager.instance().isMe(mem.getUid())) {
				return false;
			}
		}
		return size() != 0;
	}

	public boolean addContacts(String userName, long... contacterIds) {
		if (TextUtils.isEmpty(userName)) {
			return false;
		}
		return false;
	}

	public boolean delContacts(long... contacterIds) {
		return false;
	}

	@Override
	public Member startSelect() {
		if (size() == 0) {
			return null;
		}
		return first();
	}

	public Account getAccount() {
		return Account.account();
	}

	/**
	 * Shared by all instances, so moving the cursor in one group's list moves it for every list.
	 */
	public static int index;
}
