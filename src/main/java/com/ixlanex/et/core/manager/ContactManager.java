/*
 * Lazily created singleton that connects contact operations to CoreEngine and CacheManager.
 * Commands such as add, remove, search and respond check their input and call a CoreEngine
 * function. Any return code at or above ETStatusCode.SUCCESS counts as true, which by the Javadoc
 * means the command ran. Reads are served from CacheManager, while the onXxx callbacks push
 * incoming changes into that cache and announce some of them over EventBus. loadAll starts the
 * first queries for contacts, notes, invitations and users.
 */
package com.ixlanex.et.core.manager;

import android.provider.ContactsContract;
import android.text.TextUtils;

import com.ixlanex.et.CoreEngine;
import com.ixlanex.et.ETStatusCode;
import com.ixlanex.et.core.sl.model.IContactApplication;
import com.ixlanex.et.core.sl.model.IContactInvitation;
import com.ixlanex.et.model.ContactInvitation;
import com.ixlanex.et.model.ContactList;
import com.ixlanex.et.model.Notes;
import com.ixlanex.et.model.User;
import com.ixlanex.et.notice.event.ResultEvent;
import com.ixlanex.et.notice.event.SearchResultEvent;
import com.ixlanex.et.utils.ModelUtils;
import com.ixlanex.et.utils.MyLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 联系人管理器，处理与通讯录相关的命令和业务逻辑.
 *
 */
public class ContactManager {
    private static final String TAG = ContactManager.class.getSimpleName();

    /**
     * volatile lets the double-checked locking in instance() publish a fully constructed object to
     * other threads.
     */
    private static volatile ContactManager mInstance;
    private static volatile boolean synchPhoneContactRunning = false;
    private List<ContactInvitation> invitations;

    private ContactManager() {
    }

    // 获取手机联系人
    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

    /**
     * The unsynchronised first check skips locking once the instance exists. The second check
     * inside the lock stops two racing threads from both constructing one.
     */
    public static ContactManager instance() {
        if (mInstance == null) {
            synchronized (ContactManager.class) {
                if (mInstance == null) {
                    mInstance = new ContactManager();
                }
            }
        }
        return mInstance;
    }

    public boolean addContact(String notice, User... users) {
        // Users are turned into account strings and passed to the String overload, so its null
        // check applies to the converted array.
        String[] accounts = ModelUtils.UsersToAccountArray(users);
        return addContact(notice, accounts);
    }

    /**
     * 添加用户为好友
     *
     * @param users 需要添加为好友的用户
     * @return 是否成功的执行了命令。
     */
    public boolean addContact(String notice, String... users) {
        if (users == null) {
            MyLog.w(TAG, "addContact: break by <users> is null...");
            return false;
        }
        // The account list and the notice text go to the engine together, and a code of SUCCESS or
        // higher counts as success.
        boolean result = CoreEngine.makeContacts(users, notice) >= ETStatusCode.SUCCESS;
        MyLog.d(TAG, String.format("addContact: size=[%s] msg=[%s] result=[%s]", users.length, notice, result));
        return result;
    }

    /**
     * 删除用户回复
     *
     * @param invitations 被删除的用户回复列表
     * @return 是否成功的执行了命令。
     */
    public boolean deleteContactInvition(ContactInvitation... invitations) {
        // Invitations are reduced to their IDs, so the ID overload's null check covers the
        // converted array.
        return deleteContactInvitionByIDS(ModelUtils.ContactInvitationToIDArray(invitations));
    }

    public boolean deleteContactInvitionByIDS(long... invitations) {
        if (invitations == null) {
            MyLog.w(TAG, "deleteContactInvition: break by <invitations> is null...");
            return false;
        }
        boolean result = CoreEngine.deleteContactInvition(invitations) >= ETStatusCode.SUCCESS;
        MyLog.d(TAG, "deleteContactInvition: size=" + invitations.length + " result=" + result);
        return result;
    }

    /**
     * 获取所有已知用户信息
     *
     * @return 已知用户列表
     */
    public List<User> getAllUser() {
        // Served from the cache without a query; the list reflects whatever earlier queries and
        // callbacks stored.
        return CacheManager.instance().getAllUser();
    }

    /**
     * 获取到待处理的回复列表
     *
     * @return 待处理的列表
     */
    public List<IContactApplication> getContactApplications() {
        return CacheManager.instance().getContactApplicationList();
    }

    /**
     * 获取用户邀请列表
     *
     * @return 用户邀请列表。处理邀请可以调用函数 {@link #responseContact(ContactInvitation, boolean )}
     */
    public List<IContactInvitation> getContactInvitations() {
        return CacheManager.instance().getContactInvitations();
    }

    public List<IContactInvitation> getContactInvitationsList() {
        // Reads getContactInvitationList, a separate cache call from getContactInvitations above;
        // the two are not interchangeable.
        return CacheManager.instance().getContactInvitationList();
    }

    /**
     * 获取通讯录
     *
     * @return 已知通讯录
     */
    public ContactList getContactList() {
        return CacheManager.instance().getContactList();
    }

    public void getPhoneContactList() {
    }

    public User getUser(long uid) {
        return CacheManager.instance().getUser(uid);
    }

    public String getUserNoteName(User user) {
        return CacheManager.instance().getUserNotes(user);
    }

    /**
     * 获取用户User列表
     *
     * @param uids 用户ID列表
     * @return 对应的用户列表。
     */
    public User[] getUsers(long... uids) {
        return CacheManager.instance().getUsers(uids);
    }

    public boolean isContact(User user) {
        if (user == null) {
            MyLog.w(TAG, "isContact: break by <user> is null...");
            return false;
        }
        return CacheManager.instance().isContact(user);
    }

    public boolean isContact(String account) {
        return CacheManager.instance().isContact(account);
    }

    public void loadAll() {
        // The four queries are only started here. Their return codes are discarded, so a failed
        // query is not reported to the caller.
        queryContacts();
        queryUserNotes();
        // 0 is passed as the starting reply ID, per the index parameter of queryContactInvition.
        queryContactInvition(0);
        CoreEngine.queryUsers();
    }

    public void onContactInvitationChanged(ContactInvitation[] add, long[] delete) {
        CacheManager.instance().onContactInvitationChanged(add, delete);
    }

    public void onNotifyContactChanged(User[] add, long[] delete) {
        // A null array is logged as the text null instead of a length, so the log line cannot
        // throw.
        MyLog.d(TAG, String.format("onNotifyContactChanged: changed.size=[%s] removed.size=[%s]",
                add != null ? add.length : "null", delete != null ? delete.length : "null"));
        // The contact list is re-posted as a sticky event only when the cache reports a change.
        // Because it is sticky, subscribers that register later still receive the latest list.
        boolean result = CacheManager.instance().updateContactList(add, delete);
        if (result) {
            EventBus.getDefault().postSticky(CacheManager.instance().getContactList());
        } else {
            MyLog.w(TAG, "onNotifyContactChanged: ");
        }
        // The cached list is logged whether or not it changed.
        ModelUtils.log(CacheManager.instance().getContactList(), "log.contactlist");
    }

    public void onNotifySearchAccountResult(User result) {
        // A null result still posts a SearchResultEvent, carrying a not-found message in place of
        // a user, so subscribers get one event per search either way.
        if (result != null) {
            EventBus.getDefault().post(new SearchResultEvent(result));
        } else {
            EventBus.getDefault().post(new SearchResultEvent("没有搜索到用户"));
        }
    }

    public void onSetUserNotesResult(int error, long[] ids) {
        CacheManager.instance().onSetUserNotesResult(error, ids);
    }

    public void onUserNotesUpdate(Notes... updates) {
        CacheManager.instance().onUserNotesUpdate(updates);
    }

    /**
     * 查询用户回复
     *
     * @param index 起始回复ID
     * @return 是否成功的执行了命令。
     */
    public boolean queryContactInvition(long index) {
        return CoreEngine.queryContactInvition(index) >= ETStatusCode.SUCCESS;
    }

    /**
     * 请求联系人数据
     *
     * @return 是否成功的执行了命令。
     */
    public boolean queryContacts() {
        return CoreEngine.queryContacts() >= ETStatusCode.SUCCESS;
    }

    public boolean queryUserNotes() {
        return CoreEngine.queryUserNotes() >= ETStatusCode.SUCCESS;
    }

    /**
     * 移除用户
     *
     * @param users 需要删除的用户
     * @return 是否成功的执行了命令。
     */
    public boolean removeContact(User... users) {
        String[] accounts = ModelUtils.UsersToAccountArray(users);
        // The check runs on the converted account array, not on the users argument itself.
        if (accounts == null) {
            MyLog.w(TAG, "removeContact: break by <users> is null...");
            return false;
        }
        boolean result = CoreEngine.removeContacts(accounts) >= ETStatusCode.SUCCESS;
        MyLog.d(TAG, String.format("removeContact: size=[%s] result=[%s]", users.length, result));
        return result;
    }

    /**
     * 回复用户邀请
     *
     * @param invitation 收到的用户邀请的内容
     * @param result     同意或拒绝
     * @return 是否成功的执行了命令。
     */
    public boolean responseContact(ContactInvitation invitation, boolean result) {
        if (invitation == null) {
            MyLog.w(TAG, "responseContact: break by <invitation> is null");
            return false;
        }
        // Only the invitation's invite_id is sent, together with the accept or reject flag.
        boolean results = CoreEngine.responseContact(invitation.invite_id, result) >= ETStatusCode.SUCCESS;
        MyLog.d(TAG, "responseContact: invitation=[" + invitation + "] result=" + results);
        return results;
    }

    /**
     * 查询用户
     *
     * @return 是否成功的执行了命令。
     */
    public boolean searchAccount(String account) {
        // TextUtils.isEmpty rejects both null and "" before the engine is called.
        if (TextUtils.isEmpty(account)) {
            MyLog.w(TAG, "searchAccount: break by <account> is null");
            return false;
        }
        boolean results = CoreEngine.searchAccount(account) >= ETStatusCode.SUCCESS;
        MyLog.d(TAG, "searchAccount: result = " + results);
        return results;
    }

    /**
     * 设置本地的好友备注，结果通过 {@link ResultEvent} 发送。
     *
     * @param user 需要设置备注的用户
     * @param name 需要设置的备注名
     */
    public boolean setUserNotes(User user, String name) {
        if (user == null) {
            MyLog.w(TAG, "setUserNotes: break by <user> is null...");
            // The failure is also posted as a CONTACT_REMARK ResultEvent, so listeners hear about
            // it and not only the caller.
            EventBus.getDefault().post(new ResultEvent(ResultEvent.TYPE.CONTACT_REMARK, false).setMsg("<user> is null..."));
            return false;
        }
        long[] ids = ModelUtils.UsersToUidArray(user);
        // The new name is staged in the cache before the engine call. For example, setting "Bob"
        // sends the user's IDs alongside the one-element array {"Bob"}, matched by index.
        CacheManager.instance().addPrepUserNotes(user, name);
        boolean result = CoreEngine.setUserNotes(ids, new String[]{name}) >= ETStatusCode.SUCCESS;
        MyLog.d(TAG, String.format("setUserNotes:user.id=%s user.name[%s]->[%s] result=[%s]",
                user.getUid(), user.getName(), name, result));
        if (result) {
            // The note is written to the cache only when the engine accepted the command; either
            // way a CONTACT_REMARK event carries the result.
            CacheManager.instance().updateUserNotes(user.getUid(), name);
        }
        EventBus.getDefault().post(new ResultEvent(ResultEvent.TYPE.CONTACT_REMARK, result));
        return result;
    }

    public void updateUser(User... users) {
        // Updates go straight into the cache; no engine call or event follows.
        CacheManager.instance().updateUser(users);
    }

}
