// Stand-in for the voice engine's server-side directory (part of the native engine stand-in, see
// CoreEngine): users, groups, members and sessions in memory, seeded from CoreEngine.json beside
// this file, and the model objects built from them with their private fields filled, as JNI does.
package com.ixlanex.et;

import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.GroupSession;
import com.ixlanex.et.model.Member;
import com.ixlanex.et.model.MemberSession;
import com.ixlanex.et.model.User;
import com.ixlanex.et.model.UserConfigure;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Directory {
    static final String SEED = "stubs/com/ixlanex/et/CoreEngine.json";

    /** A user account; online is the User online code (3 online, 1 offline), group the gid it is in. */
    static final class Person {
        long uid;
        String account, password, name;
        int online = 1;
        long group, defaultGroup;
        String email, phone;
        int sex;
        /** User configure items set through updateUserConfigure, by type (USER_CONFIGURE_TYPE value). */
        final Map<Integer, Integer> configure = new HashMap<>();
    }

    /** A group; members maps each member uid to its session response (0 none, 1 accepted, 2 refused, 3 left). */
    static final class Room {
        long gid, creator, inviter;
        String name;
        int type, status;
        final Map<Long, Integer> members = new LinkedHashMap<>();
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
                p.online = u.optBoolean("online") ? 3 : 1;
                p.group = u.optLong("group");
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
            return d;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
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
                "userconfigure", conf, "email", p.email, "phone", p.phone, "sex", p.sex);
    }

    Group group(Room r) {
        int in = 0;
        for (long uid : r.members.keySet()) {
            in += inGroup(people.get(uid), r) == 1 ? 1 : 0;
        }
        GroupSession session = fill(new GroupSession(), "status", r.status, "inviter", (int) r.inviter, "msg", "");
        return fill(new Group(), "gid", r.gid, "type", r.type, "name", r.name, "creator", r.creator,
                "member_count", r.members.size(), "member_ingroup", in, "session", session);
    }

    Member[] members(Room r) {
        List<Member> list = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : r.members.entrySet()) {
            Person p = people.get(e.getKey());
            MemberSession ms = fill(new MemberSession(), "uid", p.uid, "gid", r.gid, "response", e.getValue());
            list.add(fill(new Member(), "uid", p.uid, "gid", r.gid, "ingroup", inGroup(p, r), "nick_name", p.name,
                    "user", user(p), "ms", ms));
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
