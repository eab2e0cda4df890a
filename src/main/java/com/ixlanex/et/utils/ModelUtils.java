/*
 * Static debug helpers for the app's model types. One family of overloads dumps member lists,
 * groups, invitations, notes, users and strings to Android logcat. The other family turns arrays
 * or collections of those objects into id arrays, account arrays or comma-joined id strings. Every
 * log overload first checks the shared static ENABLE flag, which starts from the build's debug
 * setting and can be flipped at runtime by switchLog. The converters ignore that flag and keep no
 * state, but they report empty input differently: the array builders, MembersToUidString and
 * UsersToUidString return null, while memberListToUIDString, uidArrayToString and
 * uidStringArrayToString return an empty string.
 */
package com.ixlanex.et.utils;

import android.util.Log;

import com.ixlanex.et.BuildConfig;
import com.ixlanex.et.model.ContactInvitation;
import com.ixlanex.et.model.ContactList;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.GroupInvitation;
import com.ixlanex.et.model.GroupList;
import com.ixlanex.et.model.Member;
import com.ixlanex.et.model.MemberList;
import com.ixlanex.et.model.Notes;
import com.ixlanex.et.model.User;

import java.util.Collection;
import java.util.Set;

public final class ModelUtils
{
	/**
	 * Read by every log overload in this class but not by the converters, which run whatever its
	 * value is.
	 */
	private static boolean ENABLE = BuildConfig.DEBUG;

	/**
	 * Handles three cases. A null list prints one line. A non-empty list prints its total, the
	 * in-group, out-group and offline counts, and then every element between separator rules. An
	 * empty list prints only a zero size.
	 */
	public static void log(MemberList memberlist, String tag)
	{
		if (!ENABLE)
			return;
		String tmptag = tag;
		if (memberlist == null)
		{
			Log.i(tmptag, "memberlist is null");
		}
		else if (memberlist.size() > 0)
		{
			int i = 0;
			Log.i(tmptag, "memberlist.size=" + memberlist.size());
			Log.i(tmptag, "memberlist.in.size=" + memberlist.getInGroupCount());
			Log.i(tmptag, "memberlist.on.size=" + memberlist.getOutGroupCount());
			Log.i(tmptag, "memberlist.off.size=" + memberlist.getOfflineCount());
			Log.i(tmptag, "===================================================================");
			for (i = 0; i < memberlist.size(); i++)
			{
				// Concatenating with an empty string turns a null element into the text null
				// instead of throwing.
				Log.i(tmptag, memberlist.get(i) + "");
			}
			Log.i(tmptag, "===================================================================");
			Log.i(tmptag, "===================================================================");
		}
		else
		{
			Log.i(tmptag, "memberlist.size=0");
		}
	}

	/**
	 * Flips ENABLE for all later log calls. It reports the new value even when logging has just
	 * been switched off, because this line does not check the flag.
	 */
	public static void switchLog()
	{
		ENABLE = !ENABLE;
		Log.i("ModelUtils", "switchLog: " + ENABLE);
	}

    /**
     * Walks the GroupList with its iterator. The size line is at debug priority and each group at
     * error priority, so groups still show when logcat is filtered to errors only.
     */
    public static void log(String tag, GroupList groups)
	{
		if (!ENABLE)
			return;
	    Log.i(tag,"===================================================================");
	    if(groups != null)
	    {
	    	Log.d(tag, "groups.size=" + groups.size());
	    	for(Group group : groups)
	    	{
	    		Log.e(tag,"group = " + group);
	    	}
	    }
	    else
	    {
	    	Log.d(tag,"groups.size = null");
	    }
	    Log.i(tag,"===================================================================");
	}

	/**
	 * A null array logs the text null as its size and skips the loop. An empty array logs size 0
	 * and then only the two separator rules.
	 */
	public static void log(String tag,long... gids)
	{
		if (!ENABLE)
			return;
	    Log.d(tag,"onGroupList: groups.size="+(gids == null?"null":gids.length));
	    Log.i(tag,"===================================================================");
	    if(gids != null)
	    {
	    	for(long gid:gids)
	    	{
				Log.e(tag, "gid = " + gid);
	    	}
	    }
	    
	    Log.i(tag,"===================================================================");
	}

    /**
     * Same layout as the gid overload: count first, then one error-priority line per invitation,
     * and a null array prints its size as null.
     */
    public static void log(String tag, ContactInvitation... invite_contacts)
	{
		if (!ENABLE)
			return;
	    Log.d(tag,"ContactInvitation.size="+(invite_contacts == null?"null":invite_contacts.length));
	    Log.i(tag,"===================================================================");
	    if(invite_contacts != null)
	    {
	    	for(ContactInvitation contact:invite_contacts)
	    	{
	    		Log.e(tag,"contact.invite = " + contact);
	    	}
	    }
	    
	    Log.i(tag,"===================================================================");
	}

    /**
     * Array form of the GroupList logger; here the size is printed after the opening rule rather
     * than before it.
     */
    public static void log(String tag, Group... groups)
	{
		if (!ENABLE)
			return;
	    Log.i(tag,"===================================================================");
	    if(groups != null)
	    {
	    	Log.d(tag," size=" + groups.length);
	    	for(Group group : groups)
	    	{
	    		Log.e(tag,"group = " + group);
	    	}
	    }
	    else
	    {
	    	Log.d(tag," size = null");
	    }
	    Log.i(tag,"===================================================================");
	}

    public static void log(String tag, GroupInvitation... invite_groups)
	{
		if (!ENABLE)
			return;
	    Log.d(tag,"GroupInvitation.size="+(invite_groups == null?"null":invite_groups.length));
	    Log.i(tag,"===================================================================");
	    if(invite_groups != null)
	    {
	    	for(GroupInvitation group:invite_groups)
	    	{
	    		Log.e(tag,"group.invite = " + group);
	    	}
	    }
	    
	    Log.i(tag,"===================================================================");
	}

    public static void log(String tag, Member... items)
	{
		if (!ENABLE)
			return;
	    Log.i(tag,"===================================================================");
	    if(items != null)
	    {
	    	Log.d(tag," size=" + items.length);
	    	for(Member item : items)
	    	{
	    		Log.e(tag,"item = " + item);
	    	}
	    }
	    else
	    {
	    	Log.d(tag," size = null");
	    }
	    Log.i(tag,"===================================================================");
	}

    public static void log(String tag, Notes... notes)
	{
		if (!ENABLE)
			return;
	    Log.d(tag,"notes.size="+(notes == null?"null":notes.length));
	    Log.i(tag,"===================================================================");
	    if(notes != null)
	    {
	    	for(Notes note:notes)
	    	{
	    		Log.e(tag,"notes.value = " + note);
	    	}
	    }
	    
	    Log.i(tag,"===================================================================");
	}

    public static void log(String tag, User... users)
	{
		if (!ENABLE)
			return;
	    Log.d(tag,"users.size="+(users == null?"null":users.length));
	    Log.i(tag,"===================================================================");
	    if(users != null)
	    {
	    	for(User user:users)
	    	{
	    		Log.e(tag,"user = " + user);
	    	}
	    }
	    
	    Log.i(tag,"===================================================================");
	}

    /**
     * A call such as log(tag, "a", "b") resolves to this overload and prints each string with the
     * str prefix.
     */
    public static void log(String tag, String... users)
	{
		if (!ENABLE)
			return;
	    Log.i(tag,"===================================================================");
	    if(users != null)
	    {
	    	Log.d(tag," size=" + users.length);
	    	for(String user : users)
	    	{
	    		Log.e(tag,"str = " + user);
	    	}
	    }
	    else
	    {
	    	Log.d(tag," size = null");
	    }
	    Log.i(tag,"===================================================================");
	}

    /**
     * Copies each invitation's invite_id field in array order. Null or zero-length input returns
     * null, not an empty array, so callers must null-check the result. A null element would throw
     * when its field is read.
     */
    public static long[] ContactInvitationToIDArray(ContactInvitation... invitations)
    {
    	long[] ids = null;
    	if(invitations != null && invitations.length > 0)
    	{
    		int i = 0;
    		ids = new long[invitations.length];
    		for(ContactInvitation invite:invitations)
    		{
    			ids[i++] = invite.invite_id;
    		}
    	}
    	return ids;
    }
    
    /**
     * Reads ids through getInviteId in the collection's iteration order. The array is sized from
     * size() before the loop, so the collection must not change during the call.
     */
    public static long[] GroupInvitationToIDArray(Collection<GroupInvitation> colls)
    {
    	long[] ids = null;
    	if(colls != null && colls.size() > 0)
    	{
    		int i = 0;
    		ids = new long[colls.size()];
    		for(GroupInvitation invite:colls)
    		{
    			ids[i++] = invite.getInviteId();
    		}
    	}
    	return ids;
    }
    
    /**
     * Array form of the collection version, but it reads the invite_id field directly; null or
     * empty input returns null.
     */
    public static long[] GroupInvitationToIDArray(GroupInvitation... invitations)
    {
    	long[] ids = null;
    	if(invitations != null && invitations.length > 0)
    	{
    		int i = 0;
    		ids = new long[invitations.length];
    		for(GroupInvitation invite:invitations)
    		{
    			ids[i++] = invite.invite_id;
    		}
    	}
    	return ids;
    }
    
    
    /**
     * Keeps positions aligned, so arrays[i] is the gid of groups[i].
     */
    public static long[] GroupsToGidArray(Group... groups)
    {
    	long[] arrays = null;
    	if(groups != null && groups.length > 0)
    	{
    		arrays = new long[groups.length];
    		for(int i = 0;i < groups.length ;i ++)
    		{
    			arrays[i] = groups[i].getGid();
    		}
    	}
    	return arrays;
    }

    /**
     * Reaches the account through each member's User, so every member and its user must be
     * non-null.
     */
    public static String[] MembersToAccountArray(Member... members)
    {
        String[] arrays = null;
        if(members != null && members.length > 0)
        {
            arrays = new String[members.length];
            for(int i = 0;i < members.length ;i ++)
            {
                arrays[i] = members[i].getUser().getAccount();
            }
        }
        return arrays;
    }

    public static long[] MembersToUidArray(Member... members)
    {
        long[] arrays = null;
        if(members != null && members.length > 0)
        {
            arrays = new long[members.length];
            for(int i = 0;i < members.length ;i ++)
            {
                arrays[i] = members[i].getUid();
            }
        }
        return arrays;
    }

    /**
     * Returns null for null or empty input; otherwise returns the uids in argument order, joined
     * by commas.
     */
    public static String MembersToUidString(Member... members)
    {
        String guids = null;
        if(members != null && members.length > 0)
        {
            StringBuilder builder = new StringBuilder();
            for(int i = 0;i < members.length ;i ++)
            {
                builder.append(members[i].getUid()).append(",");
            }
            // The loop always leaves exactly one trailing comma, so cutting the last character is
            // safe for any non-empty input: uids 5 and 7 build "5,7," and return "5,7".
            guids = builder.substring(0,builder.length() - 1);
        }
        return guids;
    }
    
    /**
     * Unboxes each Long in the set's iteration order, which depends on the Set implementation. A
     * null element would throw on unboxing.
     */
    public static long[] SetToIDArray(Set<Long> ids)
    {
    	long[] arrays = null;
    	if(ids != null && ids.size() > 0)
    	{
    		arrays = new long[ids.size()];
    		int i = 0;
    		for(long id:ids)
    		{
    			arrays[i++] = id;
    		}
    	}
    	return arrays;
    }

    /**
     * Same null-or-empty rule as the other converters; arrays[i] is the account of users[i].
     */
    public static String[] UsersToAccountArray(User... users)
    {
        String[] arrays = null;
        if(users != null && users.length > 0)
        {
            arrays = new String[users.length];
            for(int i = 0;i < users.length ;i ++)
            {
                arrays[i] = users[i].getAccount();
            }
        }
        return arrays;
    }

    public static long[] UsersToUidArray(User... users)
    {
        long[] arrays = null;
        if(users != null && users.length > 0)
        {
            arrays = new long[users.length];
            for(int i = 0;i < users.length ;i ++)
            {
                arrays[i] = users[i].getUid();
            }
        }
        return arrays;
    }

    /**
     * Same joining as MembersToUidString, but it reads getUid from each User directly.
     */
    public static String UsersToUidString(User... users)
    {
        String guids = null;
        if(users != null && users.length > 0)
        {
            StringBuilder builder = new StringBuilder();
            for(int i = 0;i < users.length ;i ++)
            {
                builder.append(users[i].getUid()).append(",");
            }
            guids = builder.substring(0,builder.length() - 1);
        }
        return guids;
    }
    
    /**
     * Mirrors the MemberList logger, but it calls toString on each element directly, so a null
     * entry would throw instead of printing null.
     */
    public static void log(ContactList contactList, String tag)
	{
		if (!ENABLE)
			return;
		String tmptag = tag;
		if (contactList == null)
		{
			Log.i(tmptag, "contactList is null");
		}
		else if (contactList.size() > 0)
		{
			Log.i(tmptag, "===================================================================");
			Log.i(tmptag, "contactList.size=" + contactList.size());
			for (int i = 0; i < contactList.size(); i++)
			{
				Log.i(tmptag, contactList.get(i).toString());
			}
			Log.i(tmptag, "===================================================================");
			Log.i(tmptag, "===================================================================");
		}
		else
		{
			Log.i(tmptag, "contactList.size=0");
		}
	}
    
    /**
     * Unlike MembersToUidString, returns an empty string rather than null when the list is null or
     * empty, so the result can be concatenated without a null check.
     */
    public static String memberListToUIDString (MemberList mlist)
	{
		String tmp = "";
		if(mlist != null && mlist.size()>0)
		{
			StringBuilder builder = new StringBuilder();
			
			for(int i = 0 ;i < mlist.size();i ++)
			{
				long uid = mlist.get(i).getUid();
				builder.append(uid).append(",");
			}
			tmp = builder.substring(0, builder.length()-1);
		}
		return tmp;
	}

    /**
     * Joins primitive ids in order. For example, 3, 8 and 12 give "3,8,12", and no ids give an
     * empty string.
     */
    public static String uidArrayToString (long... errorUids)
    {
        String tmp = "";
        if(errorUids != null && errorUids.length>0)
        {
            StringBuilder builder = new StringBuilder();

            for(long id:errorUids)
            {
                builder.append(id).append(",");
            }
            tmp = builder.substring(0, builder.length()-1);
        }
        return tmp;
    }

    /**
     * Appends each element as it is. A null element becomes the text null, and an empty string
     * leaves two adjacent commas: "a", "" and "b" give "a,,b".
     */
    public static String uidStringArrayToString (String... errorUids)
    {
        String tmp = "";
        if(errorUids != null && errorUids.length>0)
        {
            StringBuilder builder = new StringBuilder();

            for(String id:errorUids)
            {
                builder.append(id).append(",");
            }
            tmp = builder.substring(0, builder.length()-1);
        }
        return tmp;
    }
}
