/*
 * Robolectric tests that drive AppLog against a local AnalyticsServer. They cover the answers
 * before init, init with the first activation, config and A/B fetches, tracking and upload with a
 * failing first post, timed batch upload, and session tags. AppLog keeps its state in static
 * fields and runs an engine thread, so each test resets it before and after, and waits for results
 * with await instead of asserting at once.
 */
package com.drarelin.applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.drarelin.applog.server.AnalyticsServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.config.task.AppContext;
import lg.sdk.core.impl.engine.SessionTask;
import lg.sdk.core.impl.support.DefaultEventStore;

@RunWith(RobolectricTestRunner.class)
public class AppLogTest {
    /**
     * The server sends seconds, and session_interval 30 and abtest_fetch_interval 300 are stored
     * as 30000 and 300000 ms. After the fetch the init test expects no batch_event_interval pref,
     * not even the 5000 it stored beforehand. forbid_report_phone_detail_info 1 turns the SIM
     * serial off.
     */
    private static final String CONFIG = "{\"session_interval\":30,\"batch_event_interval\":700000,"
            + "\"abtest_fetch_interval\":300,\"forbid_report_phone_detail_info\":1}";
    /**
     * A/B config whose vid 101 becomes the A/B SDK version in the init test.
     */
    private static final String AB_CONFIG = "{\"btn_color\":{\"val\":\"red\",\"vid\":\"101\"}}";

    private AnalyticsServer server;
    private Application app;
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        resetAppLog();
        // A fresh server for each test; config() points AppLog at it through getHost.
        server = new AnalyticsServer(0, CONFIG, AB_CONFIG);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws InterruptedException {
        resetAppLog();
        server.stop();
    }

    @Test
    public void callsBeforeInitAnswerAsTheirCommentsSay() {
        // Before init, the ids answer empty strings and the header, config and version answer
        // null. trackJson, flush and setSessionTag are dropped without throwing.
        assertEquals("", AppLog.getAid());
        assertEquals("", AppLog.getUdid());
        assertEquals("", AppLog.getUserId());
        assertNull(AppLog.getAbSdkVersion());
        assertNull(AppLog.getHeader());
        assertNull(AppLog.getHeaderValue("aid", "fallback"));
        assertNull(AppLog.getConfig());
        AppLog.trackJson("early", null);
        AppLog.flush();
        AppLog.setSessionTag(true, "early");
        // These three calls do throw before init.
        assertThrows(NullPointerException.class, AppLog::isValid);
        assertThrows(NullPointerException.class, AppLog::getStorage);
        assertThrows(IllegalStateException.class, () -> AppLog.setSimSerialEnabled(true));
    }

    @Test
    public void initBuildsHeaderAndEngineActivatesFetchesConfigAndAbConfig() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei(0, "867530900000001");
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimSerialNumber("8986001");
        // A stored batch interval that the fetched config must clear.
        app.getSharedPreferences("applog_config", 0).edit().putLong("batch_event_interval", 5000).commit();
        AppLog.addEventCallback(recorder);
        List<String> results = new CopyOnWriteArrayList<>();
        AppLog.setResultListener(payload -> results.add(payload.value));
        List<Boolean> toggles = new CopyOnWriteArrayList<>();
        AppConfig config = config();
        config.simEnabled = true;
        config.stateListener = toggles::add;

        AppLog.init(app, config);
        // A second init with a new config is ignored, and getConfig still returns the first one.
        AppLog.init(app, config());
        assertSame(config, AppLog.getConfig());
        assertEquals("1234", AppLog.getAid());
        assertEquals("867530900000001", AppLog.getUdid());
        assertEquals("none", AppLog.getHeaderValue("missing", "none"));
        JSONArray sims = AppLog.getHeader().getJSONArray("sim_serial_number");
        assertEquals("8986001", sims.getJSONObject(0).getString("sim_serial_number"));

        // AbConfigFetcher runs after Activator and ConfigFetcher; its result is the last to land.
        await(() -> "101".equals(AppLog.getAbSdkVersion()));
        assertEquals("1234", new JSONObject(server.activations.get(0)).getString("aid"));
        SharedPreferences prefs = AppLog.core.prefs;
        assertEquals(30000, prefs.getLong("session_interval", 0));
        assertEquals(300000, prefs.getLong("abtest_fetch_interval", 0));
        assertFalse(prefs.contains("batch_event_interval"));
        // forbid_report_phone_detail_info 1 from the server turns the SIM serial off even though
        // simEnabled asked for it, and removes it from the header.
        assertFalse(AppLog.dataManager.simSerialEnabled);
        assertFalse(AppLog.isValid());
        assertFalse(AppLog.getHeader().has("sim_serial_number"));
        assertEquals("red", AppLog.core.getAbConfig().getJSONObject("btn_color").getString("val"));
        assertTrue(recorder.tags.contains("config changed"));
        assertTrue(recorder.tags.contains("ab_config changed"));
        assertTrue(results.contains("success"));

        // Starting and then stopping one activity toggles once to the front and once to the back.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).create().start();
        activity.stop();
        assertEquals(List.of(true, false), toggles);
    }

    @Test
    public void trackedEventsReachCallbackAndServerOnFlushAndStayQueuedWhenUploadFails() throws Exception {
        AppLog.addEventCallback(recorder);
        // Only the first /events post fails; later posts reach the server.
        boolean[] failNext = {true};
        AppConfig config = config();
        config.storage = new DefaultEventStore() {
            @Override
            public String post(String url, byte[] data, HashMap<String, String> headers) throws IOException {
                if (url.contains("/events") && failNext[0]) {
                    failNext[0] = false;
                    return null;
                }
                return super.post(url, data, headers);
            }
        };
        AppLog.init(app, config);
        HashMap<String, Object> custom = new HashMap<>();
        custom.put("vip", 2);
        AppLog.setCustomParams(custom);

        AppLog.trackJson("level_up", new JSONObject().put("level", 3));
        Bundle bundle = new Bundle();
        bundle.putString("item", "sword");
        AppLog.trackBundle("buy", bundle);
        // An empty bundle gives an event without params.
        AppLog.trackBundle("empty", new Bundle());
        assertEquals(3, recorder.events.size());
        assertEquals(3, recorder.events.get(0).getJSONObject("params").getInt("level"));
        assertFalse(recorder.events.get(2).has("params"));

        AppLog.flush();
        // Waits until the failing post has happened. Its three events stay queued, so the second
        // flush sends all of them in one upload.
        await(() -> !failNext[0]);
        AppLog.flush();
        await(() -> server.events.size() == 1);
        JSONArray sent = new JSONObject(server.events.get(0)).getJSONArray("events");
        assertEquals(3, sent.length());
        assertEquals("sword", sent.getJSONObject(1).getJSONObject("params").getString("item"));
        // Custom params set before tracking appear in the header under custom.
        assertEquals(2, sent.getJSONObject(0).getJSONObject("header").getJSONObject("custom").getInt("vip"));

        // The successful upload emptied the queue: the next one carries only the new event.
        AppLog.trackJson("next", null);
        AppLog.flush();
        await(() -> server.events.size() == 2);
        assertEquals(1, new JSONObject(server.events.get(1)).getJSONArray("events").length());
    }

    @Test
    public void eventsReachServerEveryBatchIntervalWithoutFlushAndForbidZeroKeepsSimSerial() throws Exception {
        // This test needs a server with batch_event_interval 1 and forbid 0, so it replaces the
        // one from setUp.
        server.stop();
        server = new AnalyticsServer(0, "{\"batch_event_interval\":1,\"forbid_report_phone_detail_info\":0}", AB_CONFIG);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimSerialNumber("8986001");
        AppConfig config = config();
        config.simEnabled = true;
        AppLog.init(app, config);
        AppLog.trackJson("level_up", null);
        AppLog.trackJson("buy", null);

        // The engine's delayed messages wait on Robolectric's clock, which moves only when told.
        await(() -> {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            return server.events.size() == 1;
        });
        // No flush was called, so the two events arrive together in one timed batch upload.
        assertEquals(2, new JSONObject(server.events.get(0)).getJSONArray("events").length());
        // forbid 0 leaves the SIM serial in the header.
        assertTrue(AppLog.getHeader().has("sim_serial_number"));
    }

    @Test
    public void sessionTagStartedTwiceKeepsOneTaskAndStopRemovesIt() throws Exception {
        AppLog.addEventCallback(recorder);
        AppLog.init(app, config());
        AppContext engine = AppLog.eventManager;

        AppLog.setSessionTag(true, "match-1");
        SessionTask task = engine.sessionTask;
        // A second start with another tag keeps the first task, and its events still carry
        // match-1.
        AppLog.setSessionTag(true, "match-2");
        assertSame(task, engine.sessionTask);
        assertEquals(1, engine.tasks.stream().filter(t -> t instanceof SessionTask).count());
        await(() -> recorder.events.stream().anyMatch(e -> "session_tag".equals(e.optString("event"))));
        JSONObject beat = recorder.events.stream().filter(e -> "session_tag".equals(e.optString("event"))).findFirst().get();
        assertEquals("match-1", beat.getJSONObject("params").getString("session_tag"));

        // Stopping marks the task stopped, so runIfDue answers Long.MAX_VALUE, and removes it from
        // the engine's task list.
        AppLog.setSessionTag(false, null);
        assertTrue(task.stopped);
        assertNull(engine.sessionTask);
        assertFalse(engine.tasks.contains(task));
    }

    private AppConfig config() {
        AppConfig config = new AppConfig("game", "1234");
        // Sends every request from AppLog to the local test server.
        config.host = server.getHost();
        return config;
    }

    /** AppLog keeps its engine in static fields: each test starts from a library not yet inited. */
    private static void resetAppLog() throws InterruptedException {
        if (AppLog.eventManager != null) {
            // Quits the engine's looper and waits for its thread to end, so no old task writes
            // into the next test's fields.
            AppLog.eventManager.handler.getLooper().quit();
            AppLog.eventManager.handler.getLooper().getThread().join(10000);
        }
        AppLog.application = null;
        AppLog.core = null;
        AppLog.dataManager = null;
        AppLog.eventManager = null;
        AppLog.lifecycleCallbacks = null;
        AppLog.initState = 0;
        // The listener lives in ResultDispatcher's static field, which clearing AppLog's fields
        // does not touch.
        AppLog.setResultListener(null);
    }

    /** The engine works on its own thread: wait for it, at most ten seconds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Polls every 20 ms, and the condition is checked before the deadline, so a result
            // that lands just in time still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Keeps every JSON event and every tag and category pair; the other callbacks are ignored.
     */
    private static class Recorder implements EventCallback {
        final List<JSONObject> events = new CopyOnWriteArrayList<>();
        final List<String> tags = new CopyOnWriteArrayList<>();

        @Override
        public void onJsonEvent(boolean isInternal, JSONObject event) {
            events.add(event);
        }

        @Override
        public void onEventWithTag(String tag, String category, String jsonString) {
            // Stored as the tag and category joined by a space, for example config changed for tag
            // config and category changed.
            tags.add(tag + " " + category);
        }

        @Override
        public void onEvent(String category, String jsonString) {
        }

        @Override
        public void onNetworkEvent(boolean isInternal, String eventName, String category, String label,
                String value, String extValue, String extraJson) {
        }

        @Override
        public void onJsonEventAlt(boolean isInternal, JSONObject event) {
        }
    }
}
