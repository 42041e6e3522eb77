/*
 * Owns the worker thread that runs the engine tasks and the in-memory queue of tracked events. The
 * constructor registers Activator, ConfigFetcher, AbConfigFetcher and BatchTask, then posts
 * message 6; each run of handleMessage asks every task to run if due and posts message 6 again for
 * the earliest time any task names. Events arrive through the static receive, which stamps each
 * with a copy of the header, and leave through flush, which posts them as one batch and drops them
 * only after a successful answer.
 */
package app.config.task;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.drarelin.applog.AppLog;
import com.drarelin.applog.AppLogLevel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.common.util.ConfigListener;
import app.common.util.DebugLog;
import app.device.info.ConfigState;
import app.device.info.JsonParams;
import app.network.request.NetworkUtils;
import app.network.request.UrlBuilder;
import lg.sdk.core.impl.engine.BatchTask;
import lg.sdk.core.impl.engine.EngineTask;
import lg.sdk.core.impl.engine.SessionTask;
import lg.sdk.core.impl.model.CustomEvent;

/**
 * The engine behind AppLog: runs Activator, ConfigFetcher, AbConfigFetcher, BatchTask and, while a
 * session tag is started, a SessionTask on its worker thread, and keeps the queue of tracked events.
 * Messages 6 and 13 make it run the tasks that are due.
 */
public class AppContext implements Handler.Callback {
    public final Application context;
    public final ConfigState state;
    public final JsonParams params;
    public final Handler handler;
    /**
     * Copy-on-write, so tasks may be added from other threads while handleMessage iterates on the
     * worker thread.
     */
    public final List<EngineTask> tasks = new CopyOnWriteArrayList<>();
    public SessionTask sessionTask;

    private final AppLogLevel logLevel;
    /**
     * Guarded by its own monitor: receive appends from any thread, and flush copies and trims it.
     */
    private final ArrayList<JSONObject> queue = new ArrayList<>();

    public AppContext(Application context, ConfigState state, JsonParams params) {
        this.context = context;
        this.state = state;
        this.params = params;
        logLevel = new AppLogLevel(state.config);
        tasks.add(new Activator(this));
        tasks.add(new ConfigFetcher(this));
        tasks.add(new AbConfigFetcher(this));
        tasks.add(new BatchTask(this));
        HandlerThread thread = new HandlerThread("applog");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
        // The first run; until this message is handled no task has run.
        handler.sendEmptyMessage(6);
    }

    public AppLogLevel getLogLevel() {
        return logLevel;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 6 && msg.what != 13) {
            return false;
        }
        long next = Long.MAX_VALUE;
        for (EngineTask task : tasks) {
            // Each task answers the time it next wants to run, and the smallest wins; if every
            // task answers Long.MAX_VALUE, no wake-up is scheduled.
            next = Math.min(next, task.runIfDue(System.currentTimeMillis()));
        }
        // Drops any pending wake-up so only the one computed here stays; without it each handled
        // message would leave another timer behind.
        handler.removeMessages(6);
        if (next != Long.MAX_VALUE) {
            // A time already past gives delay 0 and an immediate run; for example, next = now +
            // 5000 posts message 6 in 5000 ms.
            handler.sendEmptyMessageDelayed(6, Math.max(0, next - System.currentTimeMillis()));
        }
        return true;
    }

    /**
     * Queues the event with the header and hands it to the EventCallbacks added through
     * AppLog.addEventCallback. Before AppLog.init there is no engine and the event is dropped.
     */
    public static void receive(CustomEvent event) {
        AppContext engine = AppLog.eventManager;
        if (engine == null) {
            DebugLog.log("init come first, event dropped: " + event.name, null);
            return;
        }
        try {
            JSONObject json = event.toJson();
            synchronized (engine.params) {
                // The header is copied through its text while holding the JsonParams lock, the
                // same lock its synchronized put methods take, so the event keeps the header as it
                // is now and later header changes never reach queued events.
                json.put("header", new JSONObject(engine.params.header.toString()));
            }
            synchronized (engine.queue) {
                engine.queue.add(json);
            }
            ConfigListener.getInstance().notifyEvent(event.isInternal, json);
        } catch (JSONException e) {
            DebugLog.log("U SHALL NOT PASS!", e);
        }
    }

    /**
     * Uploads the queued events through AppLog.getStorage() (on the worker thread when async) and
     * takes them off the queue once the server answers success. reason only goes to the log.
     */
    public void flush(String reason, boolean async) {
        if (async) {
            // Re-enters with async false on the worker thread, so the network call never runs on
            // the caller's thread.
            handler.post(() -> flush(reason, false));
            return;
        }
        ArrayList<JSONObject> batch;
        synchronized (queue) {
            // A snapshot, so events received during the upload are not sent now and stay for the
            // next flush.
            batch = new ArrayList<>(queue);
        }
        DebugLog.log("flush " + batch.size() + " events, " + reason, null);
        if (batch.isEmpty()) {
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("magic_tag", "ss_app_log");
            body.put("events", new JSONArray(batch));
            String url = UrlBuilder.build(context, params.header, new StringBuilder(logLevel.getEventUrl()), true);
            if (NetworkUtils.post(url, body)) {
                synchronized (queue) {
                    // Removes only the first batch.size() entries, which are the snapshot because
                    // receive only appends; events added during the post survive. A failed post
                    // leaves the queue untouched for the next flush.
                    queue.subList(0, batch.size()).clear();
                }
            }
        } catch (JSONException e) {
            DebugLog.log("U SHALL NOT PASS!", e);
        }
    }
}
