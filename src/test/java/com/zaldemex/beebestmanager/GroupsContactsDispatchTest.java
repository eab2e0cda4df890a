/*
 * Drives the SDK's group, contact and dispatch calls as a logged-in alice, and checks the results
 * through the SDK's caches and the events it posts on the default EventBus. Before each test,
 * online() logs in through Host and registers this object on the bus, so on() collects every
 * posted event into one list. After each test, offline() unregisters and logs out, so the next
 * test finds the SDK offline. The helpers wait for a matching event, find a group by name, or
 * create a group and wait for it. Most checks poll with host.until, which runs the main looper and
 * the SDK threads for up to about 10 s, because the SDK applies changes asynchronously.
 */
package com.zaldemex.beebestmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixlanex.et.ETStatusCode;
import com.ixlanex.et.core.CoreStore;
import com.ixlanex.et.core.manager.ContactManager;
import com.ixlanex.et.core.manager.PocDispatchManager;
import com.ixlanex.et.core.manager.PocGroupJoinHandler;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.core.sl.model.IContactInvitation;
import com.ixlanex.et.model.Account;
import com.ixlanex.et.model.ContactInvitation;
import com.ixlanex.et.model.ContactList;
import com.ixlanex.et.model.FailUser;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.GroupInvitation;
import com.ixlanex.et.model.GroupList;
import com.ixlanex.et.model.Member;
import com.ixlanex.et.model.MemberList;
import com.ixlanex.et.model.User;
import com.ixlanex.et.model.session.SessionGroupList;
import com.ixlanex.et.notice.event.ContactInvitationChangedEvent;
import com.ixlanex.et.notice.event.DestroyGroupsEvent;
import com.ixlanex.et.notice.event.GroupInvitationChangedEvent;
import com.ixlanex.et.notice.event.GroupLockAckEvent;
import com.ixlanex.et.notice.event.InviteGroupAckEvent;
import com.ixlanex.et.notice.event.ListenGroupListEvent;
import com.ixlanex.et.notice.event.MembersChangedEvent;
import com.ixlanex.et.notice.event.QuitGroupsEvent;
import com.ixlanex.et.notice.event.RequestResultEvent;
import com.ixlanex.et.notice.event.SearchResultEvent;
import com.ixlanex.et.notice.event.SetConfirmJoinGroupAckEvent;
import com.ixlanex.et.notice.event.TransferGroupEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** Jobs 16 to 18: the SDK's public calls for groups, contacts and dispatch, made by alice after login. */
@RunWith(RobolectricTestRunner.class)
public class GroupsContactsDispatchTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own Host and an empty event
     * list.
     */
    private final Host host = new Host();
    /**
     * Copy-on-write, because on() may run on whatever thread posts an event while await iterates
     * the list on the test thread.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private final PocGroupManager groups = PocGroupManager.instance();
    private final ContactManager contacts = ContactManager.instance();
    private Account account;

    /**
     * Subscribing to Object receives every event type posted on the default bus. Events stay in
     * arrival order and are never removed during a test, so await can match an event posted before
     * it was called.
     */
    @Subscribe public void on(Object event) { events.add(event); }

    @Before
    public void online() throws Exception {
        // Login happens before registration, so events posted during the login itself are not
        // collected.
        host.start(null).online("alice", "alice123");
        account = Account.account();
        EventBus.getDefault().register(this);
    }

    @After
    public void offline() throws Exception {
        // Unregistering first keeps the logout's events out of a finished test's list.
        EventBus.getDefault().unregister(this);
        host.offline();
    }

    /** Waits for an event of the type that passes the test. */
    private <T> T await(Class<T> type, Predicate<T> test) throws InterruptedException {
        List<T> found = new ArrayList<>();
        // The whole event list is scanned again on each poll, so the predicate may see the same
        // event many times and must have no side effects.
        host.until(() -> {
            for (Object e : events) {
                // found.add returns true, so the poll stops right after recording the first
                // matching event in arrival order.
                if (type.isInstance(e) && test.test(type.cast(e))) return found.add(type.cast(e));
            }
            return false;
        });
        // If nothing matched in time, this fails with the event type's simple name. Otherwise the
        // earliest match is returned, even when a later event would also match.
        assertFalse(type.getSimpleName(), found.isEmpty());
        return found.get(0);
    }

    /**
     * A linear search by exact name that returns the first match or null. Tests use null to mean
     * the group has left alice's list.
     */
    private Group group(String name) {
        for (Group g : account.getGroupList()) {
            if (g.getName().equals(name)) return g;
        }
        return null;
    }

    /**
     * The SDK call only starts the creation. The group is returned once a group with that name
     * appears in the account's list; with a duplicate name, the first one listed is returned.
     */
    private Group create(String name, String... members) throws Exception {
        assertTrue(account.createGroup(name, "made by alice", members));
        assertTrue(host.until(() -> group(name) != null));
        return group(name);
    }

    /**
     * Returns the invitation sent from account from to account to, or null. The cast assumes each
     * listed IContactInvitation is a ContactInvitation.
     */
    private ContactInvitation contactInvitation(String from, String to) {
        for (IContactInvitation i : contacts.getContactInvitations()) {
            ContactInvitation c = (ContactInvitation) i;
            if (c.getInviteAccount().equals(from) && c.getInvitedAccount().equals(to)) return c;
        }
        return null;
    }

    /**
     * Treats a null invitation array as empty, so events that only carry removed ids are not
     * matched and do not throw. For example, has(e, 11, 0, 1) matches invitation 11 while it is
     * still unanswered and unread.
     */
    private static boolean has(GroupInvitationChangedEvent e, long id, int response, int unread) {
        for (GroupInvitation i : e.getInvitations() == null ? new GroupInvitation[0] : e.getInvitations()) {
            if (i.getInviteId() == id && i.getResponse() == response && i.unread == unread) return true;
        }
        return false;
    }

    @Test
    public void groupsAreListedCreatedChangedAndDestroyed() throws Exception {
        // The test relies on alice already having groups 2001 and 2002 and session group 3001. The
        // queried list arrives as a posted GroupList event.
        account.queryGroupList();
        GroupList list = await(GroupList.class, l -> l.contains(account.getGroup(2001)));
        assertTrue(list.contains(account.getGroup(2002)));
        assertTrue(account.getSessionGroupList().contains(groups.getGroupFromServer(3001)));
        Group crew = create("Crew", "carol");
        assertEquals("made by alice", crew.getDesc());
        // Uid 1003 is carol and 1002 is bob, as used throughout these tests.
        assertTrue(crew.getMemberList().hasUser(1003));

        assertTrue(groups.inviteUser(crew, "welcome", "bob"));
        // An ack with no fail users means bob was accepted. The membership change itself arrives
        // later, as a MembersChangedEvent for this group's gid.
        assertEquals(0, await(InviteGroupAckEvent.class, e -> true).getFailUsers().length);
        assertEquals(1002, await(MembersChangedEvent.class, e -> e.getGid() == crew.getGid()).getUpdatedMembers()[0].getUid());
        assertTrue(host.until(() -> account.getMemberList(crew.getGid()).hasUser(1002)));

        assertTrue(crew.modifyName("Crew 2"));
        assertTrue(crew.modifyDesc("night shift"));
        assertTrue(crew.changeGroupAvatar("crew.png"));
        // The name and description are read only after the avatar change is seen, so they rely on
        // being applied no later than it.
        assertTrue(host.until(() -> "crew.png".equals(account.getGroup(crew.getGid()).getAvatar())));
        assertEquals("Crew 2", account.getGroup(crew.getGid()).getName());
        assertEquals("night shift", account.getGroup(crew.getGid()).getDesc());
        assertTrue(crew.modifyMyName("Al"));
        // The local nickname lookup holds the new name at once, while my entry in the cached
        // member list updates asynchronously.
        assertEquals("Al", groups.getNameInGroup(crew.getGid()));
        assertTrue(host.until(() -> "Al".equals(account.getMemberList(crew.getGid()).me().getNickName())));

        assertTrue(crew.destroy());
        assertTrue(await(DestroyGroupsEvent.class, e -> true).isSuccess());
        assertTrue(host.until(() -> group("Crew 2") == null));
    }

    @Test
    public void groupSettingsMembersListeningTransferAndQuit() throws Exception {
        Group squad = create("Squad", "bob", "carol");
        long gid = squad.getGid();
        // lock and isLocked agree straight away. setLockingGroup then leaves the group locked,
        // which the stored values checked below confirm.
        assertTrue(squad.lock(true));
        assertTrue(squad.isLocked());
        assertTrue(squad.lock(false));
        assertFalse(squad.isLocked());
        assertTrue(groups.setLockingGroup(squad, true));
        assertTrue(groups.setConfirmJoinGroup(squad, true));
        assertTrue(squad.modifyPriority(5));
        assertTrue(squad.setGroupMaxSpeechTime(30));
        // The acks are matched on their toString text, so a change in that text format would break
        // these waits.
        await(GroupLockAckEvent.class, e -> e.toString().contains("gid=" + gid + ", result=1"));
        await(SetConfirmJoinGroupAckEvent.class, e -> e.toString().contains("gid=" + gid + ", result=1"));
        assertTrue(host.until(() -> account.getGroup(gid).getMaxSpeechSecond() == 30));
        Group stored = account.getGroup(gid);
        // Once the acks and the speech time have arrived, the stored group must show locking 1,
        // need-confirm 1 and priority 5.
        assertEquals(Arrays.asList(1, 1, 5), Arrays.asList(stored.getLocking(), stored.getNeedConfirm(), stored.getPriority()));

        Member bob = squad.getMemberList().getMember(1002);
        assertTrue(squad.setGroupMemberPriority(bob, 2));
        assertTrue(squad.modifyMemberSpeechTime(bob, 20));
        assertTrue(host.until(() -> account.getMemberList(gid).getMember(1002).getLimitSpeechSec() == 20));
        assertEquals(2, account.getMemberList(gid).getMember(1002).getPriority());

        assertTrue(squad.listen(true));
        assertTrue(squad.isListeningGroup());
        await(ListenGroupListEvent.class, e -> Arrays.asList(e.getListenGroups()).contains(squad));
        assertTrue(groups.getWatchGroups().contains(squad));
        // Listening to 2001 by id leaves squad no longer listened to, so the call replaces the set
        // rather than adding to it.
        assertTrue(account.listenGroups(2001));
        assertFalse(squad.isListeningGroup());

        assertTrue(groups.removeMembers(squad, "carol"));
        // Only events carrying removed uids match here, and the first removed uid must be carol's
        // 1003.
        assertEquals(1003, await(MembersChangedEvent.class, e -> e.getRemovedUids() != null).getRemovedUids()[0]);
        assertTrue(host.until(() -> !account.getMemberList(gid).hasUser(1003)));
        assertTrue(squad.transferGroup(bob));
        // The transfer reports success as result=0, unlike the lock and confirm acks above, which
        // carry result=1.
        await(TransferGroupEvent.class, e -> e.toString().contains("result=0"));
        assertTrue(host.until(() -> account.getGroup(gid).getCreator() == 1002));

        // After the transfer, bob is creator; alice leaves with quite and the group then drops out
        // of her list.
        assertTrue(squad.quite());
        assertTrue(await(QuitGroupsEvent.class, e -> true).isSuccess());
        assertTrue(host.until(() -> group("Squad") == null));
    }

    @Test
    public void callsOnAGroupOneIsNotInOrAnUnknownAccountAreRefused() throws Exception {
        // The group is created with no other members and then quit, so the calls below act on a
        // group alice is no longer in.
        Group gone = create("Gone");
        assertTrue(gone.quite());
        assertTrue(host.until(() -> group("Gone") == null));
        // Each refused call returns false at once rather than reporting failure later through an
        // event.
        assertFalse(gone.join());
        assertFalse(gone.modifyName("Back"));
        assertFalse(gone.quite());
        assertFalse(account.getGroup(2002).leave());

        // nobody is an account the server does not know. Adding it as a contact, and disabling a
        // User built for it, both return false.
        assertFalse(contacts.addContact("hi", "nobody"));
        assertFalse(new User(9999, "nobody", "Nobody", 0, null, 0).disable("why", 1, 60));
        // Inviting an unknown account is still accepted as a call. The refusal comes back in the
        // ack as a fail user with error code UNEXIST.
        assertTrue(groups.inviteUser(account.getGroup(2001), "", "nobody"));
        FailUser failed = await(InviteGroupAckEvent.class, e -> true).getFailUsers()[0];
        assertEquals(FailUser.ErrorCode.UNEXIST, failed.getErrorCode());
        // The search call succeeds, and the server's failure message arrives in the
        // SearchResultEvent.
        assertTrue(ContactList.queryUserByAccount("nobody"));
        assertEquals("没有搜索到用户", await(SearchResultEvent.class, e -> true).getMsg());
        // A response to an invitation id that does not exist is refused.
        assertFalse(account.responseGroup(999, true, true));
    }

    @Test
    public void aPercentSignInAGroupOrUserNameReachesTheManagers() throws Exception {
        // The % must pass through unchanged. Creating and destroying a group covers the group
        // path, and renaming alice covers the user path.
        Group sale = create("Sale 100%");
        assertTrue(sale.destroy());
        assertTrue(host.until(() -> group("Sale 100%") == null));
        try {
            assertTrue(account.modifyName("Alice 100%"));
            assertTrue(host.until(() -> "Alice 100%".equals(account.getName())));
            assertTrue(ContactList.queryUserByAccount("alice"));
            assertEquals("Alice 100%", await(SearchResultEvent.class, e -> e.isSuccess()).getUser().getName());
        } finally {
            account.modifyName("Alice");
        }
    }

    @Test
    public void joinByTokenJoinsAndAnUnknownTokenOnlyUnlocks() throws Exception {
        // A known token joins group 2003 and makes it current. The join result is a sticky
        // RequestResultEvent, so it is read from the bus rather than from the collected list.
        assertTrue(groups.joinGroup("open-2003"));
        assertTrue(host.until(() -> groups.isCurrentGroup(2003)));
        assertNotNull(group("Open channel"));
        RequestResultEvent joined = EventBus.getDefault().getStickyEvent(RequestResultEvent.class);
        assertEquals(ETStatusCode.RequestResultCode.SUCCESS, joined.getRequestResultCode());

        // An unknown token is still accepted as a call, but it only sets the join-by-token lock
        // flag in CoreStore to false (read with default true). The current group stays 2003, and
        // the sticky result is not replaced.
        assertTrue(groups.joinGroup("no-such-token"));
        assertTrue(host.until(() -> !CoreStore.instance().getBoolean("sdk.function.lockjoingroup.bytoken", true)));
        assertTrue(groups.isCurrentGroup(2003));
        assertEquals(joined, EventBus.getDefault().getStickyEvent(RequestResultEvent.class));
    }

    @Test
    public void aPendingJoinIsFoundOnTheNextTry() throws Exception {
        // The join leaves 2002 stored as the group still needed, and getNeedGroup returns it for
        // the next try.
        PocGroupJoinHandler.joinGroup(account.getGroup(2002));
        assertEquals(2002, PocGroupJoinHandler.getNeedGroup().getGid());
    }

    @Test
    public void speechTimeOfAMemberOfAGroupWhoseListIsNotLoadedYet() throws Exception {
        Group field = account.getGroup(2002);
        // The member is taken from the library's member list for 2002, not from the account's
        // cached list, which may not be loaded yet.
        assertTrue(field.modifyMemberSpeechTime(groups.getMemberListFromLib(field).getMember(1003), 20));
        assertTrue(host.until(() -> account.getMemberList(2002).getMember(1003).getLimitSpeechSec() == 20));
    }

    @Test
    public void contactsListNotesSearchFilterMakeAndRemove() throws Exception {
        // Waits for the initial contact load: bob is a contact and carol already has a note.
        assertTrue(host.until(() -> contacts.isContact("bob") && "Carol (field)".equals(contacts.getUser(1003).getUserNotes())));
        User bob = contacts.getUser(1002);
        assertTrue(bob.setUserNotes("Bobby"));
        assertEquals("Bobby", bob.getUserNotes());
        assertTrue(ContactList.queryUserByAccount("carol"));
        User found = await(SearchResultEvent.class, e -> e.isSuccess()).getUser();
        assertEquals(1003, found.getUid());
        // The search result must be found in a HashSet of all users, so User equality and hashing
        // must match between the search result and the contact list.
        assertTrue(new HashSet<>(account.getAllUser()).contains(found));

        // With the key b, the filter keeps only bob. With an empty key, the filter is not applied
        // and every user comes back.
        List<User> named = account.getAllUser("b", u -> u.getName().startsWith("B"));
        assertEquals(Arrays.asList(bob), named);
        assertEquals(account.getAllUser(), account.getAllUser("", u -> u.getName().startsWith("B")));

        assertTrue(contacts.addContact("hi Dave", "dave"));
        assertTrue(host.until(() -> contactInvitation("alice", "dave") != null));
        // toMe is false for an invitation alice sent, and it shows up as her one contact
        // application.
        assertFalse(contactInvitation("alice", "dave").toMe());
        assertTrue(host.until(() -> contacts.getContactApplications().size() == 1));
        assertTrue(contactInvitation("alice", "dave").remove());
        assertTrue(host.until(() -> contactInvitation("alice", "dave") == null));

        assertTrue(bob.removeContact());
        assertTrue(host.until(() -> !contacts.isContact("bob")));
    }

    @Test
    public void contactInvitationsReadAcceptedRefusedAndDeleted() throws Exception {
        // carol and dave each have a pending invitation to alice after login.
        assertTrue(host.until(() -> contactInvitation("carol", "alice") != null && contactInvitation("dave", "alice") != null));
        ContactInvitation carol = contactInvitation("carol", "alice"), dave = contactInvitation("dave", "alice");
        assertTrue(host.until(() -> contacts.getContactInvitationsList().size() == 2));
        assertTrue(carol.toMe());
        assertTrue(carol.markRead());
        assertTrue(host.until(() -> contactInvitation("carol", "alice").unread == 0));
        // Only the event's first invitation is checked, and it must be carol's, now with unread 0.
        ContactInvitationChangedEvent read = await(ContactInvitationChangedEvent.class,
                e -> e.getInvitations() != null && e.getInvitations()[0].getInviteId() == carol.getInviteId() && e.getInvitations()[0].unread == 0);
        assertTrue(new HashSet<>(Arrays.asList(read.getInvitations())).contains(carol));
        assertTrue(carol.accept());
        assertTrue(dave.refuse());
        // Response 1 means accepted and 2 means refused. Refusing does not make dave a contact.
        assertTrue(host.until(() -> contacts.isContact("carol") && contactInvitation("dave", "alice").getResponse() == 2));
        assertEquals(1, contactInvitation("carol", "alice").getResponse());
        assertFalse(contacts.isContact("dave"));

        assertTrue(contactInvitation("carol", "alice").remove());
        assertTrue(contactInvitation("dave", "alice").remove());
        assertTrue(host.until(() -> contactInvitation("carol", "alice") == null && contactInvitation("dave", "alice") == null));
    }

    /** sdk.group.invitation.enable is false (Account): invitations come only as GroupInvitationChangedEvent. */
    @Test
    public void groupInvitationsReadAcceptedRefusedAndDeleted() throws Exception {
        assertTrue(groups.queryGroupInvite(0));
        // Invitations 11 (bob's group) and 12 (carol's group) arrive pending (response 0) and
        // unread (1).
        GroupInvitationChangedEvent pending = await(GroupInvitationChangedEvent.class, e -> has(e, 11, 0, 1) && has(e, 12, 0, 1));
        GroupInvitation bobs = null, carols = null;
        for (GroupInvitation i : pending.getInvitations()) {
            if (i.getInviteId() == 11) bobs = i;
            if (i.getInviteId() == 12) carols = i;
        }
        assertTrue(bobs.toMe() && bobs.iAmInvitee());
        assertTrue(bobs.markRead());
        // markRead is confirmed by an event in which 11 is still pending but unread is 0.
        GroupInvitationChangedEvent read = await(GroupInvitationChangedEvent.class, e -> has(e, 11, 0, 0));
        assertTrue(new HashSet<>(Arrays.asList(read.getInvitations())).contains(bobs));
        assertTrue(bobs.accept());
        assertTrue(carols.refuse());
        // Refusing and accepting each post their own event. The refused 12 keeps unread 1 and the
        // accepted 11 keeps 0. Both waits scan all collected events, so their order does not
        // matter.
        await(GroupInvitationChangedEvent.class, e -> has(e, 12, 2, 1));
        await(GroupInvitationChangedEvent.class, e -> has(e, 11, 1, 0));
        // Accepting bob's invitation adds his group to alice's list; refusing carol's adds none.
        assertTrue(host.until(() -> group("Bob's crew") != null));
        assertNull(group("Carol's crew"));

        assertTrue(bobs.remove());
        assertTrue(groups.removeInvitationByIDS(12));
        // Removal through the invitation and removal by id through the manager each post an event
        // whose removed ids hold just that one id.
        await(GroupInvitationChangedEvent.class, e -> Arrays.equals(e.getRemovedIds(), new long[]{12}));
        await(GroupInvitationChangedEvent.class, e -> Arrays.equals(e.getRemovedIds(), new long[]{11}));
    }

    @Test
    public void memberListKeepsInGroupOnlineOutOfGroupAndOfflineSortedByTheAppsComparator() throws Exception {
        // 2002 becomes current before the members of 2001 are queried.
        assertTrue(account.getGroup(2002).join());
        assertTrue(host.until(() -> groups.isCurrentGroup(2002)));
        Group dispatch = account.getGroup(2001);
        assertTrue(dispatch.queryMembers());
        assertTrue(host.until(() -> account.getMemberList(2001).getOutGroupCount() == 1));
        MemberList members = account.getMemberList(2001);
        // 2001 must have exactly one member in the group, one out of it and one offline.
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(members.getInGroupCount(), members.getOutGroupCount(), members.getOfflineCount()));
        assertTrue(members.inUser(1002));
        // uidArray lists 1002, 1001, 1003, while getAllMembers lists 1001, 1002, 1003, so the two
        // orders differ.
        assertTrue(Arrays.equals(new long[]{1002, 1001, 1003}, members.uidArray()));
        List<Long> sorted = new ArrayList<>();
        for (Member m : members.getAllMembers()) sorted.add(m.getUid());
        assertEquals(Arrays.asList(1001L, 1002L, 1003L), sorted);
    }

    @Test
    public void previousOnAShorterListOrAfterClearWrapsToTheLast() throws Exception {
        Group dispatch = account.getGroup(2001);
        Group[] three = {dispatch, account.getGroup(2002), groups.getGroupFromServer(3001)};
        // Moving a three-item list to its last item must not break previous on a fresh one-item
        // list: previous wraps around to that item.
        new GroupList(three).last();
        assertEquals(dispatch, new GroupList(dispatch).previous());
        new SessionGroupList(three).last();
        assertEquals(dispatch, new SessionGroupList(dispatch).previous());
        MemberList members = new MemberList(2001);
        members.clear();
        members.addAll(account.getMemberList(2001).getAllMembers());
        // After clear and refill, previous wraps to the last member, 1003.
        assertEquals(1003, members.previous().getUid());
    }

    @Test
    public void groupsSortByCreationAndUsersWithMeFirstThenOnlineThenName() throws Exception {
        GroupList list = account.getGroupList();
        // Groups must be in non-decreasing creation time, and 2002 comes before 2001.
        for (int i = 1; i < list.size(); i++) {
            assertTrue(list.get(i - 1).getCreateTime() <= list.get(i).getCreateTime());
        }
        assertTrue(list.indexOf(account.getGroup(2002)) < list.indexOf(account.getGroup(2001)));
        // Alice must come first. Bob is before Dave, and Dave is before Carol even though C sorts
        // before D, which fits online users ranking above offline ones before names are compared.
        assertTrue(host.until(() -> account.getAllUser().size() >= 4));
        List<String> names = new ArrayList<>();
        for (User u : account.getAllUser()) names.add(u.getName());
        assertEquals("Alice", names.get(0));
        assertTrue(names.indexOf("Bob") < names.indexOf("Dave"));
        assertTrue(names.indexOf("Dave") < names.indexOf("Carol"));
    }

    @Test
    public void dispatcherDisablesEnablesChatAndLowPower() throws Exception {
        assertTrue(host.until(() -> contacts.getUser(1002) != null));
        User bob = contacts.getUser(1002);
        // Disabling clears isEnable and enable sets it again; each change is seen only after
        // polling the contact cache.
        assertTrue(bob.disable("rest", 1, 60));
        assertTrue(host.until(() -> !contacts.getUser(1002).isEnable()));
        assertTrue(bob.enable());
        assertTrue(host.until(() -> contacts.getUser(1002).isEnable()));
        assertTrue(bob.chatEnable());
        assertTrue(host.until(() -> contacts.getUser(1002).isChatEnabled()));
        // disableUserAudio turns chat off but leaves the user enabled.
        assertTrue(PocDispatchManager.get().disableUserAudio(bob));
        assertTrue(host.until(() -> !contacts.getUser(1002).isChatEnabled()));
        assertTrue(contacts.getUser(1002).isEnable());
        // Only the call's return value is checked for the low-power setting.
        assertTrue(account.updateUserConfigure(ETStatusCode.USER_CONFIGURE_TYPE.LOW_POWER, 1, bob));
    }
}
