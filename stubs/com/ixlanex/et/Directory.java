// Stand-in for the voice engine's server-side directory (part of the native engine stand-in, see
// CoreEngine): users, groups, members and sessions in memory, seeded from CoreEngine.json beside
// this file, and the model objects built from them with their private fields filled, as JNI does.
package com.ixlanex.et;

import com.ixlanex.et.model.ContactInvitation;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.GroupInvitation;
import com.ixlanex.et.model.GroupSession;
import com.ixlanex.et.model.Member;
import com.ixlanex.et.model.MemberSession;
import com.ixlanex.et.model.Notes;
import com.ixlanex.et.model.User;
import com.ixlanex.et.model.UserConfigure;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Directory {
    static final String SEED = "stubs/com/ixlanex/et/CoreEngine.json";

    /** A user account; online is the User online code (3 online, 1 offline), group the gid it is in. */
    static final class Person {
        long uid;
        String account, password, name;
        int online = 1;
        long group, defaultGroup;
        /** Presence on the account's own device (the seed's), back once this device leaves the account. */
        int elsewhereOnline = 1;
        long elsewhereGroup;
        String email, phone;
        int sex;
        /** User configure items set through updateUserConfigure, by type (USER_CONFIGURE_TYPE value). */
        final Map<Integer, Integer> configure = new HashMap<>();
        /** Dispatch state (User.blocked, User.chat_enabled, low power) and the group locked to (0 none). */
        int blocked, chatEnabled;
        boolean lowPower;
        long locked;
        final Set<Long> contacts = new LinkedHashSet<>();
        final Set<Long> listening = new LinkedHashSet<>();
        final Map<Long, String> notes = new LinkedHashMap<>();
    }

    /** A group; members maps each member uid to its session response (0 none, 1 accepted, 2 refused, 3 left). */
    static final class Room {
        long gid, creator, inviter;
        String name;
        int type, status;
        final Map<Long, Integer> members = new LinkedHashMap<>();
        /** Group settings, and per member: the name in the group, the priority and the speech limit (s). */
        String token = "", desc = "", avatar = "";
        int priority, locking, needConfirm, maxSpeech, created;
        final Map<Long, String> nicks = new HashMap<>();
        final Map<Long, Integer> priorities = new HashMap<>(), limits = new HashMap<>();
    }

    /** An invitation from one uid to another: to be contacts, or to join group gid; response 0 waiting, 1 accepted, 2 refused. */
    static final class Invite {
        long id, gid, from, to, time;
        String msg;
        int response, unread = 1;
    }

    final Map<Long, Person> people = new LinkedHashMap<>();
    final Map<Long, Room> rooms = new LinkedHashMap<>();
    final Map<String, String> config = new HashMap<>();
    /** The logged-in user, null while offline; status is what getOnlineStatus reports. */
    Person me;
    int status;
    long nextGid = 5001;
    boolean joinDefault, speaking, playerMuted, recorderMuted;
    long speakGid, speakStart;
    /** The history id being played, null when nothing plays; plays counts the files started. */
    Long playing;
    int plays;
    /** What the server last received from this device (deliver and position reports), as text. */
    String report;
    /** The user whose voice the engine plays, null when none. */
    Person heard;
    /** The file being recorded, its stream and start time; filePlays counts playAudioFile(file,...) calls. */
    String recording;
    java.io.OutputStream recordOut;
    long recordStart;
    int filePlays;
    boolean filePlaying;
    /** Engine settings (sound muted, TTS prompts), the sendPing calls, the token updatePassword gave. */
    boolean muted, tts = true;
    int pings;
    String token;
    final Map<Long, Invite> contactInvites = new LinkedHashMap<>(), groupInvites = new LinkedHashMap<>();
    long nextInvite = 101;

    static Directory load() {
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
            Directory d = new Directory();
            JSONArray users = seed.getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                Person p = new Person();
                p.uid = u.getLong("uid");
                p.account = u.getString("account");
                p.password = u.getString("password");
                p.name = u.getString("name");
                p.defaultGroup = u.getLong("defaultGroup");
                p.online = p.elsewhereOnline = u.optBoolean("online") ? 3 : 1;
                p.group = p.elsewhereGroup = u.optLong("group");
                JSONArray contacts = u.optJSONArray("contacts");
                for (int j = 0; contacts != null && j < contacts.length(); j++) {
                    p.contacts.add(contacts.getLong(j));
                }
                JSONObject notes = u.optJSONObject("notes");
                for (Iterator<String> uids = notes == null ? null : notes.keys(); uids != null && uids.hasNext(); ) {
                    String uid = uids.next();
                    p.notes.put(Long.parseLong(uid), notes.getString(uid));
                }
                d.people.put(p.uid, p);
            }
            JSONArray groups = seed.getJSONArray("groups");
            for (int i = 0; i < groups.length(); i++) {
                JSONObject g = groups.getJSONObject(i);
                Room r = new Room();
                r.gid = g.getLong("gid");
                r.name = g.getString("name");
                r.type = g.getInt("type");
                r.creator = g.getLong("creator");
                r.token = g.optString("token");
                r.created = g.optInt("created");
                JSONArray members = g.getJSONArray("members");
                for (int j = 0; j < members.length(); j++) {
                    r.members.put(members.getLong(j), 0);
                }
                JSONObject session = g.optJSONObject("session");
                if (session != null) {
                    r.status = session.getInt("status");
                    r.inviter = session.getLong("inviter");
                    JSONArray accepted = session.getJSONArray("accepted");
                    for (int j = 0; j < accepted.length(); j++) {
                        r.members.put(accepted.getLong(j), 1);
                    }
                }
                d.rooms.put(r.gid, r);
            }
            invites(seed.optJSONArray("contactInvitations"), d.contactInvites);
            invites(seed.optJSONArray("groupInvitations"), d.groupInvites);
            return d;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
    }

    private static void invites(JSONArray seed, Map<Long, Invite> invites) throws Exception {
        for (int i = 0; seed != null && i < seed.length(); i++) {
            JSONObject v = seed.getJSONObject(i);
            Invite invite = new Invite();
            invite.id = v.getLong("id");
            invite.gid = v.optLong("gid");
            invite.from = v.getLong("from");
            invite.to = v.getLong("to");
            invite.msg = v.getString("msg");
            invites.put(invite.id, invite);
        }
    }

    /** A new contact invitation from the logged-in user, sent now. */
    Invite contactInvite(long to, String msg) {
        Invite invite = new Invite();
        invite.id = nextInvite++;
        invite.from = me.uid;
        invite.to = to;
        invite.msg = msg;
        invite.time = System.currentTimeMillis() / 1000;
        contactInvites.put(invite.id, invite);
        return invite;
    }

    /** The invitation if the logged-in user sent or received it, else null. */
    Invite myInvite(Map<Long, Invite> invites, long id) {
        Invite invite = invites.get(id);
        return invite != null && me != null && (invite.from == me.uid || invite.to == me.uid) ? invite : null;
    }

    /** The people with these accounts, or null if one is unknown. */
    List<Person> persons(String... accounts) {
        List<Person> list = new ArrayList<>();
        for (String account : accounts) {
            Person p = person(account);
            if (p == null) {
                return null;
            }
            list.add(p);
        }
        return list;
    }

    Person person(String account) {
        for (Person p : people.values()) {
            if (p.account.equals(account)) {
                return p;
            }
        }
        return null;
    }

    /** The group if the logged-in user is one of its members, else null. */
    Room myRoom(long gid) {
        Room r = rooms.get(gid);
        return r != null && me != null && r.members.containsKey(me.uid) ? r : null;
    }

    static boolean isSession(Room r) {
        return r.type == Group.GROUP_SESSION || r.type == Group.GROUP_FULL_DUPLEX;
    }

    /** 1 in the group, 2 online elsewhere, 0 offline (Member.ingroup). */
    static int inGroup(Person p, Room r) {
        return p.online != 3 ? 0 : p.group == r.gid ? 1 : 2;
    }

    Room room(String token) {
        for (Room r : rooms.values()) {
            if (r.token.equals(token)) {
                return r;
            }
        }
        return null;
    }

    Group[] groups(boolean sessions) {
        List<Group> list = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (myRoom(r.gid) != null && isSession(r) == sessions) {
                list.add(group(r));
            }
        }
        return list.toArray(new Group[0]);
    }

    User user(Person p) {
        UserConfigure conf = fill(new UserConfigure(), "uid", p.uid, "default_group", p.defaultGroup);
        return fill(new User(), "uid", p.uid, "account", p.account, "name", p.name, "online", p.online,
                "userconfigure", conf, "email", p.email, "phone", p.phone, "sex", p.sex, "blocked", p.blocked,
                "chat_enabled", p.chatEnabled);
    }

    User[] users(Collection<Long> uids) {
        List<User> list = new ArrayList<>();
        for (long uid : uids) {
            list.add(user(people.get(uid)));
        }
        return list.toArray(new User[0]);
    }

    Notes[] notes(Person p) {
        List<Notes> list = new ArrayList<>();
        for (Map.Entry<Long, String> e : p.notes.entrySet()) {
            list.add(fill(new Notes(), "uid", e.getKey(), "name", e.getValue()));
        }
        return list.toArray(new Notes[0]);
    }

    ContactInvitation contactInvitation(Invite i) {
        Person from = people.get(i.from), to = people.get(i.to);
        return fill(new ContactInvitation(), "invite_id", i.id, "invite_time", i.time, "invite_account", from.account,
                "invited_account", to.account, "inviter", user(from), "invitee", user(to), "msg", i.msg,
                "response", i.response, "unread", i.unread);
    }

    GroupInvitation groupInvitation(Invite i) {
        Person from = people.get(i.from), to = people.get(i.to);
        Room r = rooms.get(i.gid);
        return fill(new GroupInvitation(), "invite_id", i.id, "invite_time", i.time, "invite_account", from.account,
                "invited_account", to.account, "inviter", user(from), "invitee", user(to), "msg", i.msg,
                "response", i.response, "unread", i.unread, "gid", i.gid, "gName", r.name, "chatgroup", group(r));
    }

    Group group(Room r) {
        int in = 0;
        for (long uid : r.members.keySet()) {
            in += inGroup(people.get(uid), r) == 1 ? 1 : 0;
        }
        GroupSession session = fill(new GroupSession(), "status", r.status, "inviter", (int) r.inviter, "msg", "");
        return fill(new Group(), "gid", r.gid, "type", r.type, "name", r.name, "creator", r.creator,
                "member_count", r.members.size(), "member_ingroup", in, "session", session, "token", r.token,
                "desc", r.desc, "avatar", r.avatar, "priority", r.priority, "locking", r.locking,
                "need_confirm", r.needConfirm, "max_speech_second", r.maxSpeech, "create_time", r.created);
    }

    Member[] members(Room r) {
        return members(r, r.members.keySet());
    }

    Member[] members(Room r, Collection<Long> uids) {
        List<Member> list = new ArrayList<>();
        for (long uid : uids) {
            Person p = people.get(uid);
            MemberSession ms = fill(new MemberSession(), "uid", p.uid, "gid", r.gid, "response", r.members.get(uid));
            list.add(fill(new Member(), "uid", p.uid, "gid", r.gid, "ingroup", inGroup(p, r),
                    "nick_name", r.nicks.getOrDefault(uid, p.name), "user", user(p), "ms", ms,
                    "priority", r.priorities.getOrDefault(uid, 0), "limit_speech_sec", r.limits.getOrDefault(uid, 0)));
        }
        return list.toArray(new Member[0]);
    }

    /** Sets private fields by name, as the native side does; values widen to the field's type. */
    static <T> T fill(T model, Object... namesAndValues) {
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                Field f = model.getClass().getDeclaredField((String) namesAndValues[i]);
                f.setAccessible(true);
                f.set(model, namesAndValues[i + 1]);
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
