/*
 * Drives the app the way Flutter does: named events with JSON arguments go in through Host.send,
 * and server notifications through Host.server. The tests then check the Fy* event strings the
 * host collects, Account and manager state, and CoreEngine flags. Most tests start through online,
 * which logs in and clears host.events, so only events the test itself causes are matched. The
 * @After hook goes offline only when host.activity is set.
 */
package com.zaldemex.beebestmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.idlefish.flutterboost.EventListener;
import com.idlefish.flutterboost.FlutterBoost;
import com.ixlanex.et.CoreEngine;
import com.ixlanex.et.api.PocSDKRunner;
import com.ixlanex.et.core.CoreStore;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.core.manager.PocSpeakManager;
import com.ixlanex.et.model.Account;
import com.ixlanex.et.notice.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import app.bridge.FlutterBridge;
import app.bridge.FlutterEventBridge;
import app.cyrarex.support.SortComparator;

/** Jobs 3 to 9 and 13: Flutter events in through Host, the Fy* maps out, the engine stand-in behind. */
@RunWith(RobolectricTestRunner.class)
public class TalkTest {
    /**
     * A new Host for each test instance, as JUnit creates one instance per test method.
     */
    private final Host host = new Host();

    private Host online() throws Exception {
        // Clearing after login lets exact checks, such as the single-event list and the empty list
        // further down, see only what the test caused.
        host.start(null).online("alice", "alice123").events.clear();
        return host;
    }

    @After
    public void offline() throws Exception {
        if (host.activity != null) {
            host.offline();
        }
    }

    private static long currentGid() {
        // Returns 0 when there is no current group, so tests wait for 0 after leaving.
        return PocGroupManager.instance().getCurrentGroup() == null ? 0 : PocGroupManager.instance().getCurrentGroup().getGid();
    }

    /**
     * setLength gives the file its size without writing data, and deleteOnExit removes it when the
     * JVM ends.
     */
    private static File audio(int bytes) throws Exception {
        File file = File.createTempFile("speech", ".pcm");
        file.deleteOnExit();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        return file;
    }

    @Test
    public void everyKeyIsRegisteredOnTheBridge() {
        host.start(null);
        // The keys are spelled exactly as they are sent, so renaming one on the bridge fails this
        // test.
        for (String key : new String[]{"initSDk", "loginServer", "logoutServer", "updateNetState", "switchGroup",
                "leaveCurrentGroup", "creatDialog", "sessionInviteResponse", "delSessionGroup", "stopSessionGroup",
                "creatSingelGroup", "startSpeak", "stopSpeak", "muteMic", "mutePlay", "playAudio", "stopPlayAudio",
                "loadLocInfo", "downloadApk", "scanQr"}) {
            List<EventListener> listeners = FlutterBoost.instance().listeners.get(key);
            // The key is the assertion message. Each key needs exactly one listener, a
            // FlutterEventBridge bound to the single FlutterBridge instance.
            assertEquals(key, 1, listeners.size());
            assertSame(FlutterBridge.InstanceHolder.instance, ((FlutterEventBridge) listeners.get(0)).getBridge());
        }
    }

    @Test
    public void initSdkBuildsTheAccountWiresTheListenerAndBindsTheService() throws Exception {
        host.start(null).sdk();
        FlutterBridge bridge = FlutterBridge.InstanceHolder.instance;
        // The bridge and its event listener must both hold the Account singleton.
        assertSame(Account.account(), bridge.account);
        assertSame(Account.account(), bridge.eventListener.account);
        assertEquals("redirector.example:9099", CoreStore.instance().getString("audio_server", null));
        assertTrue(PocSDKRunner.getMemberComparator() instanceof SortComparator);
        // The private field service is read by reflection; a non-null value shows a service was
        // bound.
        java.lang.reflect.Field service = Account.class.getDeclaredField("service");
        service.setAccessible(true);
        assertNotNull(service.get(Account.account()));
    }

    @Test
    public void loginReportsOnlineAndLogoutGoesOffline() throws Exception {
        // Going offline after sdk makes the login below start from a logged-out state.
        host.start(null).sdk().offline();
        host.send("loginServer", "{\"account\":\"alice\",\"pwd\":\"alice123\"}");
        // state=1 is the state the login must produce, and the account then has uid 1001.
        assertNotNull(host.await("FyServiceStateEvent {state=1}"));
        assertEquals(1001, Account.account().getUid());
        host.send("logoutServer", "{}");
        assertTrue(host.until(() -> !Account.account().isOnline()));
    }

    @Test
    public void wrongPasswordGivesAnErrorAndStaysOffline() throws Exception {
        host.start(null).sdk().offline();
        // The old sticky MessageEvent is removed, so the wait below passes only on the one this
        // failed login posts.
        EventBus.getDefault().removeStickyEvent(MessageEvent.class);
        host.send("loginServer", "{\"account\":\"alice\",\"pwd\":\"wrong\"}");
        assertTrue(host.until(() -> EventBus.getDefault().getStickyEvent(MessageEvent.class) != null));
        assertEquals(-1, EventBus.getDefault().getStickyEvent(MessageEvent.class).getCode());
        assertFalse(Account.account().isOnline());
        assertFalse(host.events.toString().contains("state=1"));
    }

    @Test
    public void eachOnlineStatusMapsToItsState() throws Exception {
        online();
        // Server status 2 gives state 0, 1 gives 2, 3 gives 1, and 0 gives an empty map.
        String[][] statusToMap = {{"2", "{state=0}"}, {"1", "{state=2}"}, {"0", "{}"}, {"3", "{state=1}"}};
        for (String[] pair : statusToMap) {
            host.server("notifyOnlineStatus " + pair[0]);
            // The status is the assertion message, so a failure names the status that did not map.
            assertNotNull(pair[0], host.await("FyServiceStateEvent " + pair[1]));
        }
    }

    @Test
    public void groupTalkSwitchLeaveSpeakAndAnotherMemberTalking() throws Exception {
        online();
        host.send("switchGroup", "{\"gid\":2002}");
        // Each step waits for the expected gid before the next send.
        assertTrue(host.until(() -> currentGid() == 2002));
        host.send("leaveCurrentGroup", "{}");
        assertTrue(host.until(() -> currentGid() == 0));
        host.send("switchGroup", "{\"gid\":2001}");
        assertTrue(host.until(() -> currentGid() == 2001));
        host.send("startSpeak", "{}");
        assertTrue(host.until(() -> Account.account().isSpeaking()));
        host.send("stopSpeak", "{}");
        assertTrue(host.until(() -> !Account.account().isSpeaking()));
        host.server("notifyStartPlayingSound 2001 Dispatch 1002 Bob");
        // notifyStartPlayingSound makes 2001 the listening group, and the matching stop ends
        // listening.
        assertTrue(host.until(() -> Account.account().getListeningGroup() != null));
        assertEquals(2001, Account.account().getListeningGroup().getGid());
        host.server("notifyStopPlayingSound 2001 Dispatch 1002 Bob");
        assertTrue(host.until(() -> !Account.account().isListening()));
        host.server("notifyUserStartSpeak 7 1002 Bob 2001 Dispatch");
        // The speaker's uid, name and group come out as account, name and gid in the FyEchatEvent.
        assertNotNull(host.await("FyEchatEvent", "type=startSpeak", "account=1002", "name=Bob", "gid=2001"));
        host.server("notifyUserStopSpeak 7 1002 Bob 2001 Dispatch 3 4800");
        assertNotNull(host.await("FyEchatEvent", "type=stopSpeak", "account=1002", "gid=2001"));
        host.server("notifyUserStartSpeak 8 1003 Carol 2001 Dispatch");
        // A second speaker, 1003, becomes the last speak event of group 2001.
        assertTrue(host.until(() -> PocSpeakManager.instance().getLastSpeakEvent(Account.account().getGroup(2001)).getUID() == 1003));
    }

    @Test
    public void startSpeakWithNoCurrentGroupDoesNothing() throws Exception {
        online();
        host.send("leaveCurrentGroup", "{}");
        assertTrue(host.until(() -> currentGid() == 0));
        // With no current group, startSpeak changes neither Account nor CoreEngine; both are
        // checked at once, with no wait.
        host.send("startSpeak", "{}");
        assertFalse(Account.account().isSpeaking());
        assertFalse(CoreEngine.isSpeaking());
    }

    @Test
    public void muteMicAndMutePlayMuteTheEngine() throws Exception {
        online();
        host.send("muteMic", "{\"mute\":true}");
        host.send("mutePlay", "{\"mute\":true}");
        // The mute checks follow the sends directly, without waiting.
        assertTrue(CoreEngine.recorderMuted() && CoreEngine.playerMuted());
        host.send("muteMic", "{\"mute\":false}");
        host.send("mutePlay", "{\"mute\":false}");
        assertFalse(CoreEngine.recorderMuted() || CoreEngine.playerMuted());
    }

    @Test
    public void sessionCreatedWithAcceptedAndPendingMembersThenStoppedAndDeleted() throws Exception {
        online();
        // bob comes back as accepted and carol as still pending.
        host.send("creatDialog", "{\"accounts\":[\"bob\",\"carol\"]}");
        String added = host.await("FyGroupEvent", "sessionType=5", "session_status=1", "session_inviter=1001");
        assertNotNull(added);
        // The new session's gid is cut out of the event text with a regex and reused in the later
        // sends.
        String gid = added.replaceAll(".*gid=(\\d+).*", "$1");
        assertNotNull(host.await("FyGroupMemberEvent", "gid=" + gid, "type=androidSessionResponse",
                "{\"account\":\"bob\",\"name\":\"Bob\",\"accept\":true}", "{\"account\":\"carol\",\"name\":\"Carol\",\"accept\":false}"));
        // Clearing makes the member event awaited next the one sent after stopSessionGroup, which
        // no longer lists alice.
        host.events.clear();
        host.send("stopSessionGroup", "{\"gid\":" + gid + "}");
        String members = host.await("FyGroupMemberEvent", "gid=" + gid);
        assertNotNull(members);
        assertFalse(members.contains("alice"));
        host.send("delSessionGroup", "{\"gid\":" + gid + "}");
        // After deletion the session is reported with session_status 2, against 1 while it was
        // active.
        assertNotNull(host.await("FyGroupEvent", "gid=" + gid, "sessionType=5", "session_status=2"));
        host.send("creatSingelGroup", "{\"account\":\"bob\"}");
        // A single-member group is sessionType 6, against 5 for a dialog.
        assertNotNull(host.await("FyGroupEvent", "sessionType=6", "session_status=1", "session_inviter=1001"));
    }

    @Test
    public void sessionInvitationAcceptedJoinsIt() throws Exception {
        online();
        // The server reports session 3001 with inviter 1002.
        host.server("notifyGroupsChanged 1 3001 null");
        assertNotNull(host.await("FyGroupEvent", "gid=3001", "sessionType=5", "session_status=1", "session_inviter=1002"));
        host.send("sessionInviteResponse", "{\"gid\":3001,\"accpet\":true}");
        // Accepting lists alice as accepted and makes 3001 the current group.
        assertNotNull(host.await("FyGroupMemberEvent", "gid=3001", "{\"account\":\"alice\",\"name\":\"Alice\",\"accept\":true}"));
        assertTrue(host.until(() -> currentGid() == 3001));
    }

    @Test
    public void sessionWhoseStartFailsIsReportedWithGidZero() throws Exception {
        online();
        host.send("creatDialog", "{\"accounts\":[\"carol\"]}");
        // Inviting only carol produces a group event with gid 0, sessionType 0 and session_status
        // 0.
        assertNotNull(host.await("FyGroupEvent", "gid=0", "sessionType=0", "session_status=0"));
    }

    @Test
    public void playAudioStartsAndStopPlayAudioStops() throws Exception {
        online();
        host.send("playAudio", "{\"payload\":1,\"sid\":42,\"path\":\"" + audio(1_600_000).getPath() + "\"}");
        assertNotNull(host.await("FyEchatEvent", "type=playStart", "sid=42"));
        host.send("stopPlayAudio", "{}");
        assertNotNull(host.await("FyEchatEvent", "type=playStop", "sid=42"));
    }

    @Test
    public void playAudioOfAMissingFileIsIgnored() throws Exception {
        online();
        host.send("playAudio", "{\"payload\":1,\"sid\":42,\"path\":\"" + audio(1_600_000).getPath() + "\"}");
        assertNotNull(host.await("FyEchatEvent", "type=playStart", "sid=42"));
        // A missing file adds no event, so the list still holds only the playStart of sid 42.
        host.send("playAudio", "{\"payload\":1,\"sid\":43,\"path\":\"/no/such/file.pcm\"}");
        assertEquals("[FyEchatEvent {type=playStart, sid=42}]", host.events.toString());
        // Stops the first playback, which is still running.
        host.send("stopPlayAudio", "{}");
    }

    @Test
    public void customMessageReachesFlutter() throws Exception {
        online();
        // The JSON's type becomes msgName and its data stays data.
        host.server("notifyDeliverExternalMsg 1002 {\"type\":7,\"data\":\"hello\"}");
        assertNotNull(host.await("FyCustomMsgEvent {data=hello, msgName=7}"));
    }

    @Test
    public void updateNetStateReadsItsArgumentOnly() throws Exception {
        online();
        host.send("updateNetState", "{\"state\":true}");
        // updateNetState posts nothing, so the list cleared by online stays empty.
        assertTrue(host.events.isEmpty());
    }
}
