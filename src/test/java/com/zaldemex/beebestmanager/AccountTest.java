/*
 * Robolectric tests that drive the Account and its managers through a Host. Most tests log in
 * first through online(), which subscribes the test to EventBus so that the engine's ResultEvents
 * collect in results. result() waits for and consumes one answer at a time. The heartbeat tests
 * fire the AlarmManager's next alarm through its shadow and count CoreEngine.pings(). Tests that
 * change shared account state restore it in finally, because later tests expect the name Alice,
 * the password alice123 and a 40 s session.
 */
package com.zaldemex.beebestmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import com.ixlanex.et.CoreEngine;
import com.ixlanex.et.ETStatusCode;
import com.ixlanex.et.core.CoreService;
import com.ixlanex.et.core.CoreStore;
import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.model.Account;
import com.ixlanex.et.model.MemberList;
import com.ixlanex.et.notice.event.ResultEvent;
import com.ixlanex.et.utils.AlarmSchedule;
import com.ixlanex.et.utils.ModelUtils;
import com.ixlanex.et.utils.PocTimer;
import com.ixlanex.et.utils.SDKHandler;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Jobs 14, 15, 26 and 27: account and profile, keep-alive, the debug broadcast, logging. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * One Host per test. After runs offline only when its activity is set, that is, only when the
     * test started it.
     */
    private final Host host = new Host();
    /**
     * Copy-on-write, so result() can stream over the list and remove from it while the subscriber
     * is still adding events.
     */
    private final List<ResultEvent> results = new CopyOnWriteArrayList<>();

    @Subscribe public void on(ResultEvent event) { results.add(event); }

    /**
     * Registers after the login, so ResultEvents posted during the login itself are not collected.
     */
    private Account online() throws Exception {
        host.start(null).online("alice", "alice123");
        EventBus.getDefault().register(this);
        return Account.account();
    }

    @After
    public void offline() throws Exception {
        // Unregisters first, so the logout below adds nothing to results.
        EventBus.getDefault().unregister(this);
        if (host.activity != null) host.offline();
    }

    /** The engine's answer to a change of TYPE (not the one a user change repeats). */
    private ResultEvent result(ResultEvent.TYPE type) throws Exception {
        // One-element array, so the lambda can store the match it finds.
        ResultEvent[] found = {null};
        // Polls until an event of the type appears, skipping the copies a user change repeats. If
        // none arrives in time, the assertion fails.
        assertTrue(host.until(() -> (found[0] = results.stream()
                .filter(e -> e.getType() == type && !e.isFromUserChanged()).findFirst().orElse(null)) != null));
        // Consuming the event makes a second call for the same type wait for the next answer. The
        // password test needs this for its two PWD results.
        results.remove(found[0]);
        return found[0];
    }

    @Test
    public void profileChangesAreConfirmedAndShowInTheGetters() throws Exception {
        Account a = online();
        assertEquals("Alice", a.getName());
        assertEquals(1001, a.getUid());
        assertEquals("alice", a.getPlatformAccount());
        assertTrue(a.isAudioEnable());
        try {
            // modifyName returning true only means the request was accepted. The ResultEvent
            // confirms the change, and the getter catches up later, hence until.
            assertTrue(a.modifyName("Alicia"));
            assertTrue(result(ResultEvent.TYPE.NAME).result);
            assertTrue(host.until(() -> "Alicia".equals(a.getName())));
            assertTrue(a.modifyEMail("alicia@example.com"));
            assertTrue(result(ResultEvent.TYPE.EMAIL).result);
            assertTrue(host.until(() -> "alicia@example.com".equals(a.getEmail())));
            assertTrue(a.modifyPhone("13800000009"));
            assertTrue(result(ResultEvent.TYPE.PHONE).result);
            assertTrue(host.until(() -> "13800000009".equals(a.getPhoneNum())));
            assertTrue(a.modifySex(ETStatusCode.UserSex.FEMALE));
            assertTrue(result(ResultEvent.TYPE.SEX).result);
            // FEMALE reads back from the current user as sex 2.
            assertTrue(host.until(() -> a.getCurrentUser().getSex() == 2));
        } finally {
            // Restored even when an assertion failed.
            a.modifyName("Alice");
        }
    }

    @Test
    public void anEmptyNameIsRefusedAndALongOneCutTo15() throws Exception {
        Account a = online();
        try {
            // An empty name is refused at once, so no request or event follows.
            assertFalse(a.modifyName(""));
            // The 22-character name is kept to its first 15 characters: "Alice Wonderlan".
            assertTrue(a.modifyName("Alice Wonderland Smith"));
            assertTrue(host.until(() -> "Alice Wonderlan".equals(a.getName())));
        } finally {
            a.modifyName("Alice");
        }
    }

    @Test
    public void aPasswordChangeWithTheWrongOldPasswordIsRefused() throws Exception {
        Account a = online();
        try {
            assertTrue(a.modifyPwd("alice123", "alice456"));
            assertTrue(result(ResultEvent.TYPE.PWD).result);
            // alice123 is no longer the current password, so the call is still accepted (true) but
            // the engine answers PWD with false.
            assertTrue(a.modifyPwd("alice123", "other"));
            assertFalse(result(ResultEvent.TYPE.PWD).result);
        } finally {
            // Puts the password back, so later logins with alice123 work.
            a.modifyPwd("alice456", "alice123");
        }
    }

    @Test
    public void muteAudioPromptPushAndUserConfigureGoToTheEngine() throws Exception {
        Account a = online();
        PocAccountManager manager = PocAccountManager.instance();
        // Mute is read straight back with no event to wait for.
        a.setMute(true);
        assertTrue(a.isMuted());
        a.setMute(false);
        assertFalse(a.isMuted());
        assertTrue(manager.setAudioPrompt(false));
        assertFalse(manager.isAudioPrompt());
        // Restored without an assertion, so later tests get audio prompts.
        manager.setAudioPrompt(true);
        assertTrue(a.setPushEnable(false));
        assertFalse(a.isPushEnable());
        // With push off, the engine's network idle_to_suspend setting reads 40.
        assertEquals("40", CoreEngine.readConfig("network", "idle_to_suspend"));
        assertTrue(a.setPushEnable(true));
        assertTrue(a.isPushEnable());
        assertTrue(manager.updateUserConfigure(ETStatusCode.USER_CONFIGURE_TYPE.LOW_POWER, 1));
    }

    /** The AlarmManager of the context the heartbeat's alarm was made with. */
    private static ShadowAlarmManager alarms() throws Exception {
        // AlarmSchedule keeps its own private context. Reading it through reflection yields the
        // AlarmManager the schedule really used, not another context's.
        Field context = AlarmSchedule.class.getDeclaredField("context");
        context.setAccessible(true);
        Context c = (Context) context.get(AlarmSchedule.instance(RuntimeEnvironment.getApplication()));
        return shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE));
    }

    /** Android fires the next alarm; waits until the HTTP calls it led to have been answered. */
    private void beat(ShadowAlarmManager alarms) throws Exception {
        // Fires the earliest alarm, then idles the main looper so the work it posted runs. The
        // wait for OkGo's dispatcher to reach zero running calls means pings and requests are
        // counted only after their replies.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.until(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0));
    }

    /** How long after SET, the time it was set, the next alarm is due. */
    private static long inMs(ShadowAlarmManager alarms, long set) {
        // For example, an alarm due at set + 40_000 gives 40_000.
        return alarms.peekNextScheduledAlarm().getTriggerAtMs() - set;
    }

    @Test
    public void theHeartbeatPingsEachPeriodWhileOnlineAndStopsOffline() throws Exception {
        // Read before the login, so the alarm, which is set during the login, lies between this
        // time and now.
        long login = System.currentTimeMillis();
        online();
        ShadowAlarmManager alarms = alarms();
        // set at some moment of the login
        assertTrue(inMs(alarms, login) >= 40_000 && inMs(alarms, System.currentTimeMillis()) <= 40_000);
        int pings = CoreEngine.pings();
        long set = System.currentTimeMillis();
        beat(alarms);
        // One fired alarm makes exactly one ping and schedules the next alarm 40 s ± 2 s after it.
        assertEquals(pings + 1, CoreEngine.pings());
        assertEquals(40_000, inMs(alarms, set), 2_000);
        host.offline();
        // The alarm still pending is fired after logout and adds no ping.
        beat(alarms);
        assertEquals(pings + 1, CoreEngine.pings());
    }

    @Test
    public void theSessionTimeIsClampedTo5To60AndZeroTurnsTheHeartbeatOff() throws Exception {
        Account a = online();
        ShadowAlarmManager alarms = alarms();
        try {
            long set = System.currentTimeMillis();
            // 3 is raised to the minimum 5, and the alarm is rescheduled to 5 s ± 2 s from now.
            a.setSesstionTime(3);
            assertEquals(5, a.getSesstionTime());
            assertEquals(5_000, inMs(alarms, set), 2_000);
            set = System.currentTimeMillis();
            // 90 is lowered to the maximum 60.
            a.setSesstionTime(90);
            assertEquals(60, a.getSesstionTime());
            assertEquals(60_000, inMs(alarms, set), 2_000);
            // 0 is kept as 0 rather than clamped to 5, and a fired alarm then adds no ping.
            a.setSesstionTime(0);
            assertEquals(0, a.getSesstionTime());
            int pings = CoreEngine.pings();
            beat(alarms);
            assertEquals(pings, CoreEngine.pings());
        } finally {
            // 40 is the period that the other heartbeat tests assume.
            a.setSesstionTime(40);
        }
    }

    @Test
    public void stoppingAllTimersReleasesTheWakeLock() throws Exception {
        PocTimer timer = PocTimer.instance().init(RuntimeEnvironment.getApplication());
        // isHeld is private, so it is called through reflection to see the wake lock.
        Method held = PocTimer.class.getDeclaredMethod("isHeld");
        held.setAccessible(true);
        timer.start("beat", 60);
        assertTrue((Boolean) held.invoke(timer));
        // After stopAll no timer is counted, and the wake lock taken by start is no longer held.
        timer.stopAll("jdoe");
        assertEquals(0, timer.count());
        assertFalse((Boolean) held.invoke(timer));
    }

    @Test
    public void everySixtiethBeatRefreshesTheToken() throws Exception {
        online();
        WebStandIn.start(null);
        List<String> requests = WebStandIn.server.requests;
        ShadowAlarmManager alarms = alarms();
        // Beats until the first refresh, at most 61 times. This aligns the count with the refresh
        // cycle, whatever beats the login already used.
        for (int i = 0; i <= 60 && requests.stream().noneMatch(r -> r.startsWith("PUT /user/session/refresh")); i++) {
            beat(alarms);
        }
        requests.clear();
        // Beats 1 to 59 after a refresh send no refresh.
        for (int i = 1; i < 60; i++) beat(alarms);
        assertTrue(requests.stream().noneMatch(r -> r.startsWith("PUT /user/session/refresh")));
        // The 60th beat sends the refresh, carrying the account alice.
        beat(alarms);
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("PUT /user/session/refresh account=alice")));
    }

    @Test
    public void aTobLoginGoesOnlineWithThePlatformsTokenAndTheAccountInfoIsQueried() throws Exception {
        // The engine is taken offline right after start, so the login below begins from a
        // logged-out SDK.
        host.start(null).sdk().offline();
        WebStandIn.start(null);
        WebStandIn.server.requests.clear();
        Account.account().login("alice", "alice123", 20000);
        assertTrue(host.until(() -> Account.account().isOnline()));
        // Once online, the engine asks the platform for the account info of uid 1001. The test
        // waits for that request and for the parsed info to be stored.
        assertTrue(host.until(() -> WebStandIn.server.requests.contains("GET /org/getAccountInformation?uid=1001")
                && PocAccountManager.instance().getAccountInfo() != null));
        assertEquals("Example Dispatch", PocAccountManager.instance().getAccountInfo().getCompanyName());
    }

    @Test
    public void aLoginMadeBeforeTheServiceConnectsRunsOnceItConnects() throws Exception {
        host.start(null).sdk().offline();
        Account a = Account.account();
        Field service = Account.class.getDeclaredField("service");
        Field connection = Account.class.getDeclaredField("serviceConnection");
        service.setAccessible(true);
        connection.setAccessible(true);
        CoreService bound = (CoreService) service.get(a);
        try {
            // With service null, the Account behaves as if CoreService had not yet connected, so
            // the login is accepted but held.
            service.set(a, null); // as before CoreService has connected
            assertTrue(a.login("alice", "alice123", 0, 0));
            assertFalse(a.isOnline());
            // Android connects the service
            ((ServiceConnection) connection.get(a)).onServiceConnected(null, bound.onBind(null));
            assertTrue(host.until(a::isOnline));
        } finally {
            // Puts the bound service back for the tests that follow.
            service.set(a, bound);
        }
    }

    private static void broadcast(Intent intent) {
        // Every broadcast gets the action debug.config. Idling the main looper delivers it before
        // the caller checks the result.
        RuntimeEnvironment.getApplication().sendBroadcast(intent.setAction("debug.config"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDebugBroadcastRunsEachCommandItHas() throws Exception {
        Account a = online();
        // A CoreService is created for this test and destroyed in finally, and the broadcasts
        // below are sent while it exists.
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create();
        CoreStore store = CoreStore.instance();
        // Cleared first, so the write below is not found from an earlier run.
        store.remove("debug.key").commit();
        String audioServer = store.getString("audio_server", null);
        try {
            // No cmd extra means nothing is written.
            broadcast(new Intent().putExtra("key", "debug.key").putExtra("value", "v").putExtra("type", 1));
            assertNull(store.getString("debug.key", null));
            broadcast(new Intent().putExtra("cmd", "write").putExtra("key", "debug.key").putExtra("value", "v").putExtra("type", 1));
            assertEquals("v", store.getString("debug.key", null));
            broadcast(new Intent().putExtra("cmd", "config.service.set").putExtra("dns", "127.0.0.1:9099"));
            assertEquals(audioServer, store.getString("audio_server", null));
            // Joins group 2002 by its id, given as text in data.
            broadcast(new Intent().putExtra("cmd", "app.group").putExtra("action", "join").putExtra("data", "2002"));
            assertTrue(host.until(() -> PocGroupManager.instance().getCurrentGroup().getGid() == 2002));
            // model_log turns on the ModelUtils output, which shows under its tag.
            broadcast(new Intent().putExtra("cmd", "config.log").putExtra("model_log", true));
            assertFalse(ShadowLog.getLogsForTag("ModelUtils").isEmpty());
            broadcast(new Intent().putExtra("cmd", "app.account.logout"));
            assertTrue(host.until(() -> !a.isOnline()));
            broadcast(new Intent().putExtra("cmd", "config.service.set").putExtra("dns", "127.0.0.1:9099"));
            assertEquals("127.0.0.1:9099", store.getString("audio_server", null));
        } finally {
            service.destroy();
            // Restores the audio server read before the test.
            a.configAudioServer(audioServer);
        }
    }

    @Test
    public void setLogEnableWritesTheLogFilesToTheFolderUntilTurnedOff() throws Exception {
        Account a = online();
        // A fresh temporary folder, so the log files checked below come only from this test.
        File dir = Files.createTempDirectory("sdklog").toFile();
        try {
            assertTrue(a.setLogEnable(true, dir.getPath()));
            assertTrue(a.isLogOpened());
            PocAccountManager.instance().setLogLevel(3);
            // Raising the level to 3 writes both the upgrade line and the new level to the files
            // while logging is on.
            assertTrue(host.until(() -> logs(dir).contains("upgrade [logLevel] to :3") && logs(dir).contains("log level 3")));
        } finally {
            a.setLogEnable(false, dir.getPath());
        }
        assertFalse(a.isLogOpened());
        PocAccountManager.instance().setLogLevel(4);
        boolean[] written = {false};
        // The flag is set by a task on the SDK's io path. Waiting for it gives earlier io work the
        // chance to finish, so the check below does not pass only because a write was still
        // pending.
        SDKHandler.io(() -> written[0] = true);
        assertTrue(host.until(() -> written[0]));
        // Level 4 was set after logging was turned off, so it appears in no file.
        assertFalse(logs(dir).contains("to :4") || logs(dir).contains("level 4"));
    }

    /** Every log file in the folder, one after another. */
    private static String logs(File dir) {
        StringBuilder text = new StringBuilder();
        for (File file : dir.listFiles()) {
            try {
                // Reads each file in full with the default charset. A failure to read becomes an
                // unchecked exception that fails the test.
                text.append(new String(Files.readAllBytes(file.toPath())));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return text.toString();
    }

    @Test
    public void switchLogTurnsTheModelDumpsOnAndOff() {
        // switchLog toggles the dumps: one call flips the state and a second restores it.
        boolean before = dumps();
        ModelUtils.switchLog();
        boolean after = dumps();
        ModelUtils.switchLog();
        assertNotEquals(before, after);
        assertEquals(before, dumps());
    }

    private static boolean dumps() {
        // Clears the log first, so only this call's output counts.
        ShadowLog.clear();
        // A null MemberList with the tag dump: any line under that tag means the dumps are on.
        ModelUtils.log((MemberList) null, "dump");
        return !ShadowLog.getLogsForTag("dump").isEmpty();
    }
}
