/*
 * Drives the SDK's location reports, file recording and playback through an app-supplied audio
 * HAL, tones, speech, device info, the core-service alarm, history audio, message conversions and
 * external messages, calling the SDK's managers directly. Before each test the host is set up with
 * start(null).sdk() and this object is registered on the default EventBus. From then on, result,
 * location, record status, play progress and external message events collect in one list in
 * arrival order. The helpers seen and last read that list, so an event assertion must follow the
 * call that posts it. tearDown unregisters and takes the host offline, so no subscription or login
 * carries into the next test.
 */
package com.zaldemex.beebestmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.telephony.TelephonyManager;

import com.ixlanex.et.CoreEngine;
import com.ixlanex.et.ETStatusCode;
import com.ixlanex.et.core.CoreService;
import com.ixlanex.et.core.manager.PocExternalMsgManager;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.core.manager.PocLocationManager;
import com.ixlanex.et.core.manager.PocRecorderManager;
import com.ixlanex.et.core.manager.PocSpeakManager;
import com.ixlanex.et.core.sl.hal.IAudioRecorder;
import com.ixlanex.et.core.sl.hal.IAudioTracker;
import com.ixlanex.et.core.sl.hal.PocAudioFormat;
import com.ixlanex.et.hal.Device;
import com.ixlanex.et.hal.Hal;
import com.ixlanex.et.hal.Tone;
import com.ixlanex.et.hal.Tts;
import com.ixlanex.et.hal.impl.TtsManager;
import com.ixlanex.et.model.Account;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.History;
import com.ixlanex.et.model.HistoryAudio;
import com.ixlanex.et.model.SLocation;
import com.ixlanex.et.model.push.HistoryMessage;
import com.ixlanex.et.notice.event.AudioPlayProgressEvent;
import com.ixlanex.et.notice.event.ExternalMsgEvent;
import com.ixlanex.et.notice.event.LocationEvent;
import com.ixlanex.et.notice.event.RecordStatusEvent;
import com.ixlanex.et.notice.event.ResultEvent;
import com.ixlanex.et.web.im.model.IMember;
import com.ixlanex.et.web.im.model.IMessage;
import com.ixlanex.et.web.im.session.DataSession;
import com.ixlanex.et.web.im.session.IMSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToneGenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** Jobs 19 to 22: location, recording and the HAL, history, external messages, called as an app calls them. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own Host and
     * nothing in it carries over.
     */
    private final Host host = new Host();
    /**
     * A CopyOnWriteArrayList, because events can be posted from threads other than the test thread
     * while seen and last stream over the list; iteration works on a snapshot and never throws
     * ConcurrentModificationException.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    /**
     * Every subscriber only appends, so arrival order is kept across all five event types and
     * filtering by type is left to seen and last.
     */
    @Subscribe public void on(ResultEvent e) { events.add(e); }
    @Subscribe public void on(LocationEvent e) { events.add(e); }
    @Subscribe public void on(RecordStatusEvent e) { events.add(e); }
    @Subscribe public void on(AudioPlayProgressEvent e) { events.add(e); }
    @Subscribe public void on(ExternalMsgEvent e) { events.add(e); }

    @Before
    public void setUp() throws Exception {
        // Registration comes after start and sdk, so events posted while the host is being set up
        // never enter the list.
        host.start(null).sdk();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // Unregistering before going offline keeps events posted during logout out of a test that
        // has already finished.
        EventBus.getDefault().unregister(this);
        host.offline();
    }

    /** Waits for an event of the type that passes the test. */
    private <T> boolean seen(Class<T> type, Predicate<T> test) throws InterruptedException {
        // The predicate is checked against the whole list, so an event that arrived before this
        // call also counts; type.cast cannot throw because isInstance is tested first.
        return host.until(() -> events.stream().anyMatch(e -> type.isInstance(e) && test.test(type.cast(e))));
    }

    private <T> T last(Class<T> type) throws InterruptedException {
        // The simple type name is the failure message, so a timeout names the event type that
        // never arrived.
        assertTrue(type.getSimpleName(), seen(type, e -> true));
        Object found = null;
        // Walks the whole list and keeps the latest match, so SHARE_STARTED followed later by
        // SHARE_STOPED yields SHARE_STOPED; events arriving after the walk are not seen.
        for (Object e : events) found = type.isInstance(e) ? e : found;
        return type.cast(found);
    }

    /** The app's HAL: a recorder giving frames of counting bytes, a tracker keeping what it plays. */
    static final class AppHal implements IAudioRecorder, IAudioTracker {
        /**
         * Apart from the synchronized read and write, the test thread only calls size and
         * toByteArray, which ByteArrayOutputStream synchronizes itself.
         */
        final ByteArrayOutputStream recorded = new ByteArrayOutputStream(), played = new ByteArrayOutputStream();
        /**
         * volatile so the test thread's polling sees flag changes made on whatever thread calls
         * the start and stop methods.
         */
        volatile boolean recording, playing;
        public synchronized int read(byte[] b) {
            // Each byte of a buffer is the number of bytes recorded before this read, cast to
            // byte: a first 320-byte read is all 0 and the next is all 64, since 320 wraps to 64.
            // A dropped or reordered frame therefore changes the data.
            for (int i = 0; i < b.length; i++) b[i] = (byte) recorded.size();
            recorded.write(b, 0, b.length);
            return b.length;
        }
        /**
         * Start and stop only flip flags and return 0; the test reads the flags to learn when the
         * SDK has started or released each side.
         */
        public int startRecord() { recording = true; return 0; }
        public int stopRecord() { recording = false; return 0; }
        public PocAudioFormat pocAudioFormat() { return new PocAudioFormat(8000); }
        public int startPlay() { playing = true; return 0; }
        public int stopPlay() { playing = false; return 0; }
        public synchronized int write(byte[] b) { played.write(b, 0, b.length); return b.length; }
    }

    @Test
    public void locationTerminalInfoGroupPositionAndRealtimeSharingReachTheServer() throws Exception {
        host.online("alice", "alice123");
        // The arguments are lat, lon, accuracy, type, speed, direction, address and time, as the
        // expected string shows: speed 5.5 and direction 90.0 come out in the other order there,
        // and signal is reported as 0.
        assertTrue(Account.account().reportLocation(31.23, 121.47, 8.0, ETStatusCode.LocationType.GPS, 5.5, 90.0, "Pier 3", 1000L));
        assertTrue(seen(ResultEvent.class, e -> e.type == ResultEvent.TYPE.REPORT_LOC && e.result));
        // lastReport holds only the most recent report, so each check must come before the next
        // report call replaces it.
        assertEquals("terminal.lbs. lat=31.23 lon=121.47 accuracy=8.0 signal=0 direction=90.0 speed=5.5 address=Pier 3 time=1000",
                CoreEngine.lastReport());
        // The arguments appear as error, power and signal; the expected text starts with a space
        // and carries no position fields.
        assertTrue(Account.account().reportTerminalInfo("none", 80, 3));
        assertEquals(" power=80 signal=3 error=none", CoreEngine.lastReport());
        Group group = PocGroupManager.instance().getCurrentGroup();
        // 2001 in this SLocation is the value reported as the group id, and 31.2, 121.4, 3.0 and
        // Yard are reported as lat, lon, speed and address.
        SLocation here = new SLocation(null, 0, 0L, 1001, 2001, 31.2, 121.4, 3.0, 0, 0, "Yard", 0);
        assertTrue(PocLocationManager.instance().sendSLocation(group, here, true));
        assertEquals("group 2001 realtime=false lat=31.2 lon=121.4 speed=3.0 type=0 address=Yard", CoreEngine.lastReport());
        // Each sharing change is checked through the most recent LocationEvent rather than a count
        // of events.
        assertTrue(PocLocationManager.instance().setLocationShare(group, true));
        assertEquals(LocationEvent.Type.SHARE_STARTED, last(LocationEvent.class).getType());
        assertTrue(PocLocationManager.instance().isLocationShare(group));
        assertTrue(PocLocationManager.instance().setLocationShare(group, false));
        assertEquals(LocationEvent.Type.SHARE_STOPED, last(LocationEvent.class).getType());
        // The overload taking two ids is accepted for 1002 and 1003 while online; the next test
        // shows it refused for 9999.
        assertTrue(PocLocationManager.instance().setLocationShare(true, 1002L, 1003L));
    }

    @Test
    public void locationCallsTheEngineRefuses() throws Exception {
        host.online("alice", "alice123");
        Group group = PocGroupManager.instance().getCurrentGroup();
        // Turning sharing off for a group where it was never turned on is refused.
        assertFalse(PocLocationManager.instance().setLocationShare(group, false));
        assertFalse(PocLocationManager.instance().setLocationShare(true, 1002L, 9999L));
        host.offline();
        // Once offline, both the report and a share request return false.
        assertFalse(Account.account().reportLocation(1, 2, 3, ETStatusCode.LocationType.NETWORK, 4, 5, "", 6));
        assertFalse(PocLocationManager.instance().setLocationShare(group, true));
        // The offline refusal is also posted as a LocationEvent with code -100, which last picks
        // as the most recent.
        assertEquals(-100, last(LocationEvent.class).getCode());
    }

    @Test
    public void recordsAFileThroughTheHalAndPlaysItWithProgress() throws Exception {
        AppHal hal = new AppHal();
        // Routes recording and playback through the AppHal; the finally block passes nulls to
        // useHal so later tests run without this HAL.
        assertTrue(Account.account().useHal(hal, hal));
        File file = File.createTempFile("record", ".pcm");
        PocRecorderManager recorder = PocRecorderManager.get();
        try {
            assertTrue(recorder.recorderStart(file.getPath()));
            // Waits until recording has started and at least 1600 bytes have gone through read, so
            // the file is not empty when recording stops.
            assertTrue(host.until(() -> hal.recording && hal.recorded.size() >= 1600));
            assertTrue(recorder.recorderStop());
            // Status 0 is what the test waits for before it reads the file from disk.
            assertTrue(seen(RecordStatusEvent.class, e -> e.getStatus() == 0));
            assertEquals(file.getPath(), recorder.getLastRecordFile());
            byte[] pcm = Files.readAllBytes(file.toPath());
            // The file must equal exactly what read produced, in order; because of the counting
            // bytes, a lost or repeated frame fails here.
            assertArrayEquals(hal.recorded.toByteArray(), pcm);
            assertFalse(hal.recording);
            assertTrue(recorder.playRecorderFile(file.getPath(), 0, false));
            // Playback counts as done once the tracker has received as many bytes as the file
            // holds and stopPlay has cleared playing.
            assertTrue(host.until(() -> hal.played.size() == pcm.length && !hal.playing));
            assertArrayEquals(pcm, hal.played.toByteArray());
            // Final progress is the PCM length divided by 16, e.g. 1600 bytes give 100; the latest
            // event's current frame count must match the same number.
            assertTrue(seen(AudioPlayProgressEvent.class, e -> e.getProgress() == pcm.length / 16));
            assertEquals(pcm.length / 16, last(AudioPlayProgressEvent.class).getCurrentFrames());
        } finally {
            // Stopping in finally ends a recording left running by a failed assertion before the
            // HAL is cleared.
            recorder.recorderStop();
            Account.account().useHal(null, null);
        }
    }

    @Test
    public void recordingTwiceIntoAMissingFolderOrPlayingAMissingFileIsRefused() throws Exception {
        PocRecorderManager recorder = PocRecorderManager.get();
        File file = File.createTempFile("record", ".pcm");
        assertTrue(recorder.recorderStart(file.getPath()));
        // A second start while the first recording is still running is refused.
        assertFalse(recorder.recorderStart(file.getPath()));
        assertTrue(recorder.recorderStop());
        assertTrue(seen(RecordStatusEvent.class, e -> e.getStatus() == 0));
        // A path in a folder that does not exist is refused and leaves the recorder idle.
        assertFalse(recorder.recorderStart("/no/such/folder/x.pcm"));
        assertFalse(recorder.isRecording());
        // The one-argument playRecorderFile refuses a file that does not exist.
        assertFalse(recorder.playRecorderFile("/no/such/file.pcm"));
    }

    @Test
    public void halTonesSpeechAndDeviceInfoRunOnAndroid() {
        // Tone 1 is played as TONE_PROP_ACK on Android's ToneGenerator, which the Robolectric
        // shadow records; tone 15 returns ERROR.
        assertEquals(ETStatusCode.SUCCESS, Tone.playTone(1));
        assertEquals(ToneGenerator.TONE_PROP_ACK, ShadowToneGenerator.getPlayedTones().get(0).type());
        assertEquals(ETStatusCode.ERROR, Tone.playTone(15));
        AudioManager audio = (AudioManager) Hal.getContext().getSystemService(Context.AUDIO_SERVICE);
        // With music volume at 0, playTts returns -1. At volume 5 it returns 0, and the shadow
        // TextToSpeech behind TtsManager records the text.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        assertEquals(-1, Tts.playTts("进入对讲组"));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertEquals(0, Tts.playTts("进入对讲组"));
        assertEquals("进入对讲组", shadowOf(TtsManager.mTts).getLastSpokenText());
        TelephonyManager tm = (TelephonyManager) Hal.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // A shadow network type of LTE is reported as 4.
        assertEquals(4, Device.getNetworkType());
        // no registered cell: the strength is unknown
        assertEquals(99, Device.getNetworkSignal());
        // Config path number 1 ends in the pinyin folder.
        assertTrue(Device.getConfigPathName(1).endsWith("/pinyin"));
    }

    @Test
    public void theHalAlarmStartsTheCoreService() {
        // The scheduleAlarm(0) in finally runs even when an assertion fails.
        Device.scheduleAlarm(30_000);
        try {
            ShadowAlarmManager alarms = shadowOf((AlarmManager) Hal.getContext().getSystemService(Context.ALARM_SERVICE));
            // The shadow AlarmManager fires the next scheduled alarm at once, and the shadow
            // Application records the service start it causes.
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            Intent started = shadowOf((Application) Hal.getContext()).getNextStartedService();
            assertEquals(new ComponentName(Hal.getContext(), CoreService.class), started.getComponent());
        } finally {
            Device.scheduleAlarm(0);
        }
    }

    /**
     * The body is a JSON string escaped inside the outer JSON. t_start 100 and t_end 3100 give the
     * duration 3000 asserted below, and speech_id 4002 becomes the sid used in the play events.
     */
    private static final String AUDIO_RECORD = "{\"id\":3002,\"msgType\":3,\"sender\":1002,\"receiver\":2001,\"receiverType\":1,\"uname\":\"Bob\","
            + "\"body\":\"{\\\"speech_id\\\":4002,\\\"gid\\\":2001,\\\"uid\\\":1002,\\\"t_start\\\":100,\\\"t_end\\\":3100,\\\"payload\\\":101}\"}";

    /**
     * Writes 160000 bytes at the cache path under the sid's name, so play finds a local file;
     * mkdirs creates the cache folder when a fresh test has none yet.
     */
    private static HistoryAudio cached(HistoryAudio audio) throws Exception {
        File file = new File(audio.getCachePath(), String.valueOf(audio.getSid()));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[160000]);
        return audio;
    }

    @Test
    public void historyAudioOfAMessagePlaysAndStops() throws Exception {
        HistoryAudio audio = cached(HistoryMessage.fromJson(AUDIO_RECORD).buildHistoryAudioBody());
        assertEquals(3000, audio.getDuration());
        audio.play();
        // Both the start and the stop event must carry the sid 4002 taken from the record.
        assertNotNull(host.await("FyEchatEvent", "type=playStart", "sid=4002"));
        audio.stop();
        assertNotNull(host.await("FyEchatEvent", "type=playStop", "sid=4002"));
    }

    @Test
    public void historyAudioIsNotPlayedWhileAnotherUserIsHeard() throws Exception {
        // Puts user 1002 on air in group 2001 so PocSpeakManager reports a playing user; finally
        // sends the matching stop, and the last assertion checks nobody is left playing.
        host.server("notifyStartPlayingSound 2001 Dispatch 1002 Bob");
        try {
            assertEquals(1002, PocSpeakManager.instance().getPlayingSoundUser().getUid());
            // Played while another user is heard, sid 4003 gets only playStop, and no playStart
            // appears anywhere in host.events.
            cached(new HistoryAudio(4003, 2001, 1002)).play();
            assertNotNull(host.await("FyEchatEvent", "type=playStop", "sid=4003"));
            assertFalse(host.events.toString().contains("playStart"));
        } finally {
            host.server("notifyStopPlayingSound 2001 Dispatch 1002 Bob");
        }
        assertNull(PocSpeakManager.instance().getPlayingSoundUser());
    }

    @Test
    public void historyAndImMessageConversions() throws Exception {
        IMessage im = new IMessage();
        // Message type 4 with target type 3 becomes IM_AUDIO with sender type 2. The uuid is
        // userId_targetId_msgType_recordId, here 1001_2001_4_77, and converting back keeps the
        // text.
        im.setMsgType(4);
        im.setUserId(1001);
        im.setTargetId(2001);
        im.setTargetType(3);
        im.setMsg("voice");
        im.setTbMessageRecordId(77);
        HistoryMessage stored = im.toHistoryMessage();
        assertEquals(HistoryMessage.MsgType.IM_AUDIO, stored.getMessageType());
        assertEquals(2, stored.getSenderType());
        assertEquals("1001_2001_4_77", stored.getUuiId());
        assertEquals("voice", HistoryMessage.toIMessageList(Collections.singletonList(stored)).get(0).getMsg());
        // Type 3 has no history type and becomes NONE, and the list conversion keeps msgUUID as
        // the local UUID.
        im.setMsgType(3);
        im.setMsgUUID("u-1");
        assertEquals(HistoryMessage.MsgType.NONE, im.toHistoryMessage().getMessageType());
        assertEquals("u-1", IMessage.toHistoryMessage(Collections.singletonList(im)).get(0).getLocalUUId());
        HistoryMessage left = new HistoryMessage();
        left.setMsgType(12);
        left.setBody("{\"type\":3}");
        // Type 12 with body type 3 is resolved to INFO_GROUP_LEAVE by this call.
        left.fixHistorySessionType();
        assertEquals(HistoryMessage.MsgType.INFO_GROUP_LEAVE, left.getMessageType());
        // put changes json itself, so the second History below sees msgType 1 along with msgTime
        // and receiverType 2; type 1 maps to no History type.
        JSONObject json = new JSONObject(AUDIO_RECORD).put("msgTime", 5).put("receiverType", 2);
        History history = new History(json);
        assertEquals(History.MsgType.AUDIO, history.getType());
        assertEquals(History.ReciverType.MEMBER, history.getReciverType());
        assertTrue(history.getCommonBody().toString().contains("sid=4002"));
        assertNull(new History(json.put("msgType", 1)).getType());
        IMSession session = new IMSession();
        session.setData(new DataSession());
        session.getData().members = Collections.singletonList(new IMember());
        // Java serialization throws NotSerializableException if the session, its DataSession or
        // the IMember in it is not Serializable; that is the whole check.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(session);
    }

    @Test
    public void aRecordWithoutPayloadKeepsTheDefaultAndMessagesWithoutUuidStayApart() throws Exception {
        JSONObject body = new JSONObject("{\"speech_id\":4002,\"gid\":2001,\"uid\":1002,\"t_start\":100,\"t_end\":3100}");
        // The body has no payload key, and the constructor still yields 101.
        assertEquals(101, new HistoryAudio(body).getPayload());
        HistoryMessage one = new HistoryMessage(), other = new HistoryMessage();
        one.setId(1);
        other.setId(2);
        // Two messages with different ids and no uuid set are not treated as the same message.
        assertFalse(one.isSameMsg(other));
    }

    @Test
    public void externalMessageSentToMyselfReachesItsHandlerAndFlutter() throws Exception {
        host.online("alice", "alice123");
        List<String> got = new CopyOnWriteArrayList<>();
        // The handler is registered under the name 7, the same type that sendMsg2Users is given.
        assertTrue(Account.account().addPushHandler("7", got::add));
        try {
            // The recipients include the user's own uid 1001, so the message comes back to the
            // handler, to the FyCustomMsgEvent and to an ExternalMsgEvent with sender 1001.
            assertEquals(ETStatusCode.SUCCESS, PocExternalMsgManager.instance().sendMsg2Users("hi", 7, 1002L, 1001L));
            assertNotNull(host.await("FyCustomMsgEvent {data=hi, msgName=7}"));
            assertEquals("[hi]", got.toString());
            assertEquals(1001, last(ExternalMsgEvent.class).getSender());
        } finally {
            // Removing in finally keeps the handler from receiving messages in later tests.
            Account.account().removePushHandler("7");
        }
    }

    @Test
    public void aRemovedHandlerNoLongerGetsMessagesButTheEventStillComes() throws Exception {
        host.online("alice", "alice123");
        List<String> got = new CopyOnWriteArrayList<>();
        // A null handler is refused.
        assertFalse(Account.account().addPushHandler("gps", null));
        assertTrue(Account.account().addPushHandler("gps", got::add));
        host.server("notifyDeliverEx 1002 5 gps here");
        assertTrue(host.until(() -> got.contains("here")));
        assertTrue(Account.account().removePushHandler("gps"));
        // A second removal of the same name returns false.
        assertFalse(Account.account().removePushHandler("gps"));
        // After clearing, last can only return the event of the second message; it still arrives
        // with no handler registered, while got keeps only the first.
        events.clear();
        host.server("notifyDeliverEx 1002 5 gps there");
        assertEquals("there", last(ExternalMsgEvent.class).getData());
        assertEquals("[here]", got.toString());
        host.offline();
        // Once offline, sendMsg2Users returns ERROR.
        assertEquals(ETStatusCode.ERROR, PocExternalMsgManager.instance().sendMsg2Users("hi", 7, 1001L));
    }
}
