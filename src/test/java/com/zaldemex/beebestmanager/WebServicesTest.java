/*
 * Exercises the SDK's HTTP paths against the PlatformServer held by WebStandIn: TOB login and
 * refresh, TOC login, the org, group and store services, and failed calls. Each test checks the
 * requests the server logged as well as the SDK's results. Setup brings up the host and SDK,
 * clears the request log and the stored loginToken and tob_account_login, then registers on
 * EventBus. Results arrive either in the event list or in HttpResult callbacks built by into.
 * await idles the main Looper while polling, so work posted to the main thread runs before its
 * ten-second limit.
 */
package com.zaldemex.beebestmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;


import com.google.gson.Gson;
import com.ixlanex.et.core.CoreStore;
import com.ixlanex.et.model.Account;
import com.ixlanex.et.model.HistoryAudio;
import com.ixlanex.et.model.User;
import com.ixlanex.et.model.push.HistoryMessage;
import com.ixlanex.et.notice.event.MessageEvent;
import com.ixlanex.et.notice.event.ResultEvent;
import com.ixlanex.et.web.ServerType;
import com.ixlanex.et.web.tob.api.GroupServiceAPI;
import com.ixlanex.et.web.tob.api.HttpResult;
import com.ixlanex.et.web.tob.api.RespWrapper;
import com.ixlanex.et.web.tob.api.StorePage;
import com.ixlanex.et.web.tob.api.StoreServiceAPI;
import com.ixlanex.et.web.tob.api.model.AccountInfo;
import com.ixlanex.et.web.tob.api.model.VideoReporter;
import com.ixlanex.et.web.toc.TOCServiceAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.PlatformServer;

/** The SDK's web jobs (TOB, Retrofit services, TOC) against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebServicesTest {
    /**
     * A CopyOnWriteArrayList, because events and callbacks can be added from other threads while
     * the test thread streams the list.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private PlatformServer web;
    private Host host;

    @Subscribe public void on(MessageEvent event) { events.add(event); }
    @Subscribe public void on(ResultEvent event) { events.add(event); }
    @Subscribe public void on(AccountInfo event) { events.add(event); }

    @Before
    public void setUp() throws Exception {
        host = new Host().start(null).sdk();
        WebStandIn.start(null);
        web = WebStandIn.server;
        // received matches prefixes across the whole log, so requests left by earlier tests are
        // cleared first.
        web.requests.clear();
        // No login stored by an earlier test can affect this one.
        CoreStore.instance().remove("loginToken").remove("tob_account_login").commit();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        host.offline();
    }

    @Test
    public void tobLoginHandsTheTokenToTheEngineLoginAndLogoutForgetsTheAccount() throws Exception {
        // 20000 is the platform id, as the logged request body shows.
        Account.account().login("alice", "alice123", 20000);
        await(() -> Account.account().isOnline());
        assertEquals("alice", Account.account().getAccount());
        assertTrue(received("POST /user/login/appphone phone=alice&pwd=alice123&platformId=20000"));
        // The stored loginToken must be a session the server holds for uid 1001.
        assertEquals(Long.valueOf(1001), web.sessions.get(token()));
        Account.account().logout();
        assertNull(CoreStore.instance().getString("tob_account_login", null));
    }

    @Test
    public void tokenRefreshRenewsAKnownSession() throws Exception {
        Account.account().login("alice", "alice123", 20000);
        await(() -> Account.account().isOnline());
        // Removing token_time makes the wait below pass only after refresh has stored a new time.
        CoreStore.instance().remove("token_time").commit();
        Account.account().refresh();
        await(() -> store().getLong("token_time", 0) != 0);
        assertTrue(received("PUT /user/session/refresh"));
    }

    @Test
    public void tocPasswordLoginLogsInWithTheTokenAndRefreshReplacesIt() throws Exception {
        TOCServiceAPI.get().login("13800000001", "alice123");
        // A MessageEvent with exactly this text must be posted during the login.
        await(() -> events.stream().anyMatch(e -> e instanceof MessageEvent && "正在登录对讲".equals(((MessageEvent) e).getMsg())));
        await(() -> Account.account().isOnline());
        assertTrue(received("POST /cm-login/entry {\"code\":\"userLogin.phoneandpwdlogin\""));
        // first keeps the old token, so the wait can tell when refreshToken stores a different one
        // that still maps to 1001.
        String first = token();
        assertEquals(Long.valueOf(1001), web.sessions.get(first));
        TOCServiceAPI.get().refreshToken();
        await(() -> !first.equals(token()));
        assertEquals(Long.valueOf(1001), web.sessions.get(token()));
        assertTrue(received("GET /cm-login/user/refreshToken"));
    }

    @Test
    public void accountInfoOfTheSignedInUserComesFromTheOrgService() throws Exception {
        // With no callback, queryAccountInfo delivers its result as an AccountInfo event on
        // EventBus.
        new User(1001, "alice", "Alice", 1, null, 0).queryAccountInfo();
        AccountInfo info = event(AccountInfo.class);
        assertEquals("Alice", info.getName());
        assertEquals("Example Dispatch", info.getCompanyName());
        assertTrue(received("GET /org/getAccountInformation?uid=1001"));
        info.setUserPassword("alice123");
        // Once set, the password must not show in toString.
        assertFalse(info.toString().contains("alice123"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void companyNameOfAnAccountTheOrgServiceDoesNotKnowIsEmpty() throws Exception {
        // dave has an engine account only, so the org service answers 404 without a body
        Account.account().login("dave", "dave123", 0, 0);
        // The uid 1004 is checked as well as online, so an earlier login state cannot pass the
        // wait.
        await(() -> Account.account().isOnline() && Account.account().getUid() == 1004);
        List<Object> out = new CopyOnWriteArrayList<>();
        Account.account().getCompanyName(into(out));
        await(() -> out.size() == 1);
        assertEquals(404, ((RespWrapper<String>) out.get(0)).getCode());
        // The 404 without a body still reaches the callback as a wrapper with code 404 and empty
        // data, not as the bare status into records when there is no wrapper.
        assertEquals("", ((RespWrapper<String>) out.get(0)).getData());
    }

    @Test
    public void aVideoReportAddressWithoutAPortKeepsItsHost() throws Exception {
        // With no port in the url, the whole value is kept as the host.
        assertEquals("video.example", new Gson().fromJson("{\"url\":\"video.example\"}", VideoReporter.class).getVideoIP());
    }

    @Test
    public void groupCreatedThroughTheGroupServiceIsReported() throws Exception {
        GroupServiceAPI.get().createGroup("alice", "Night shift", "", 60, 1, 0, "bob");
        ResultEvent result = event(ResultEvent.class);
        assertEquals(ResultEvent.TYPE.GROUP_CREATE, result.getType());
        assertTrue(result.result);
        assertTrue(received("POST /group/createGroup"));
    }

    @Test
    public void historyAudioPlayDownloadsTheSpeechIntoTheCache() throws Exception {
        HistoryAudio audio = new HistoryAudio(4001, 2001, 1001);
        File cached = new File(audio.getCachePath(), "4001");
        // Deleting the cached file makes play fetch the speech from the store service.
        cached.delete();
        audio.play();
        // The cached file must hold exactly the body the server returns for speech 4001.
        await(() -> cached.exists() && "#AMR-WB\nspeech 4001".equals(new String(Files.readAllBytes(cached.toPath()))));
        assertTrue(received("GET /fy-store/findBySpeechId?speechId=4001"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sessionHistoryPagesAndAFavouriteShowsInTheFavouriteList() throws Exception {
        List<Object> out = new CopyOnWriteArrayList<>();
        Account.account().querySessionHistory(1, 2, 1, into(out));
        // Each callback adds one entry, so the waits for 1, 2, 3 and 4 entries follow the calls in
        // order.
        await(() -> out.size() == 1);
        StorePage<HistoryMessage> page = ((RespWrapper<StorePage<HistoryMessage>>) out.get(0)).getData();
        // The page holds 2 of 3 records, newest first, with id 3005.
        assertEquals(3, page.getTotal());
        assertEquals(2, page.getItems().size());
        HistoryMessage newest = page.getItems().get(0);
        assertEquals(3005, newest.getId());
        newest.modifyFavorite(true, into(out));
        await(() -> out.size() == 2);
        // by speech 4001 of group 2001, whose record is 3001
        StoreServiceAPI.get().setFavoriteBySid(2001, Account.account().getUid(), 4001, 3001, into(out));
        await(() -> out.size() == 3);
        Account.account().queryFavoriteList(10, 1, null, into(out));
        await(() -> out.size() == 4);
        // out.get(3) is the fourth callback, the favourite list.
        List<HistoryMessage> favourites = ((RespWrapper<StorePage<HistoryMessage>>) out.get(3)).getData().getItems();
        assertTrue(favourites.stream().anyMatch(m -> m.getId() == 3005 && m.isFavorite()));
        assertTrue(favourites.stream().anyMatch(m -> m.getId() == 3001 && m.isFavorite()));
    }

    @Test
    public void tobLoginRefusalsArePostedWithTheServersCodeAndMessage() throws Exception {
        // 404 whose IMServiceAPIResult body is read after the error
        Account.account().login("nobody", "x", 20000);
        // event returns the first match, so events is cleared between logins to read each new
        // refusal.
        MessageEvent notFound = event(MessageEvent.class);
        assertEquals(404, notFound.getReason());
        assertEquals("account not found", notFound.getMsg());
        events.clear();
        Account.account().login("alice", "wrong", 20000);
        MessageEvent refused = event(MessageEvent.class);
        assertEquals(1, refused.getReason());
        assertEquals("wrong password", refused.getMsg());
        events.clear();
        // carol's account has source type 1, which the app's account option alerts on
        Account.account().login("carol", "carol123", 20000);
        MessageEvent rejected = event(MessageEvent.class);
        assertEquals(100001, rejected.getReason());
        assertEquals("carol", rejected.getUserInfo().getAccount());
        // token() falls back to "", so an empty result shows no token was stored for the rejected
        // login.
        assertEquals("", token());
    }

    @Test
    public void failedRetrofitCallsReachTheCallerWithoutABody() throws Exception {
        List<Object> out = new CopyOnWriteArrayList<>();
        new User(9999, "ghost", "Ghost", 1, null, 0).queryAccountInfo(into(out));
        await(() -> out.size() == 1);
        // An unknown uid gives no wrapper, so into records the bare status 404.
        assertEquals(404, out.get(0));
        Account.account().configServer(ServerType.SERVER_ORG, "127.0.0.1:9");
        try {
            new User(1001, "alice", "Alice", 1, null, 0).queryAccountInfo(into(out));
            await(() -> out.size() == 2);
        } finally {
            // Resetting in finally keeps the override from outliving the test, even if the wait
            // times out.
            Account.account().configServer(ServerType.SERVER_ORG, null);
        }
        assertTrue(out.get(1) instanceof IOException);
        Account.account().configServer(ServerType.SERVER_USER, "127.0.0.1:9");
        try {
            Account.account().modifyPassword("alice456", "alice456");
            // With the user server set to that address, modifyPassword posts a PWD ResultEvent
            // whose result is false.
            ResultEvent result = event(ResultEvent.class);
            assertEquals(ResultEvent.TYPE.PWD, result.getType());
            assertFalse(result.result);
        } finally {
            Account.account().configServer(ServerType.SERVER_USER, null);
        }
    }

    /** Records the body, or the HTTP status when there is none, or the failure. */
    private static <T> HttpResult<T> into(List<Object> out) {
        return new HttpResult<T>() {
            @Override public void onFailure(Throwable t) { out.add(t); }
            // A non-null wrapper wins; otherwise the status is boxed as an Integer, which is what
            // assertEquals(404, out.get(0)) compares against.
            @Override public void onResponse(int status, String text, RespWrapper<T> result) { out.add(result != null ? result : status); }
        };
    }

    private boolean received(String prefix) {
        return web.requests.stream().anyMatch(r -> r.startsWith(prefix));
    }

    private static String token() {
        // Missing tokens read as "", never null.
        return CoreStore.instance().getString("loginToken", "");
    }

    /** The SDK's store as it holds it (CoreStore offers no long getter). */
    private static SharedPreferences store() throws Exception {
        Field preferences = CoreStore.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        return (SharedPreferences) preferences.get(CoreStore.instance());
    }

    private <T> T event(Class<T> type) throws Exception {
        await(() -> events.stream().anyMatch(type::isInstance));
        // Returns the first matching event in the list, not the latest.
        return type.cast(events.stream().filter(type::isInstance).findFirst().get());
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Each pass checks the condition, fails once ten seconds are up, idles the main Looper so
        // posted work runs, then sleeps 10 ms; a condition that is already true returns without
        // idling.
        for (long end = System.currentTimeMillis() + 10_000; !condition.call(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
