/*
 * Downloads the server-side SDK configuration and spreads it over the shared preferences, the
 * in-memory ConfigState and the request parameters. doWork posts a tagged JSON body to a signed
 * config URL and accepts the reply only if it echoes the same "ss_app_log" magic tag. Each known
 * key is range-checked and then either stored or removed. The last config time is recorded, and
 * message 13 is then queued on the app handler. The constructor hands that stored time, written at
 * the end of doWork, to the base class.
 */
package app.config.task;

import android.content.SharedPreferences;

import com.drarelin.applog.AppLog;

import java.util.HashMap;

import app.device.info.ConfigState;
import app.device.info.JsonParams;

import app.network.request.NetworkUtils;
import app.network.request.UrlBuilder;
import app.common.util.ConfigListener;
import app.common.util.DebugLog;
import app.common.util.JsonArrayUtil;
import app.common.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher extends ConfigTask {
    public ConfigFetcher(AppContext appContext) {
        super(appContext, appContext.state.prefs.getLong("app_log_last_config_time", 0));
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public long getFetchInterval() {
        return 3600000L;
    }

    @Override
    public long[] getTriggers() {
        return TaskConstants.DEFAULT_TRIGGERS;
    }

    @Override
    public String getName() {
        return "configer";
    }

    @Override
    public boolean doWork() throws JSONException {
        JsonParams params = appContext.params;
        JSONObject header = params.getHeader();
        if(params.getAppId() == 0 || header == null) {
            return false;
        }

        JSONObject json = new JSONObject();
        json.put("magic_tag", "ss_app_log");
        json.put("header", header);
        json.put("_gen_time", System.currentTimeMillis());
        String configUrl = appContext.getLogLevel().getConfigUrl();
        String url = NetworkUtils.sign(UrlBuilder.build(this.appContext.context,
                params.getHeader(), new StringBuilder(configUrl), true),
                NetworkUtils.SALT);
        byte[] data;
        String response;
        // Unlike the A/B fetch, this post carries a header map from NetworkUtils rather than a
        // bare content type.
        HashMap<String, String> headers = NetworkUtils.getHeaders();
        try{
            data = JsonArrayUtil.toBytes(json.toString());
            response = AppLog.getStorage().post(url, data, headers);
        } catch (Exception e){
            e.printStackTrace();
            response = null;
        }

        JSONObject responseJson = null;
        boolean result = false;
        if(  response != null){
            try {
                responseJson = new JSONObject(response);
                NetworkUtils.processResponse(responseJson);
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        // A failed post or an unparsable reply leaves responseJson null, so result stays false.
        if(responseJson != null && "ss_app_log".equals(responseJson.optString("magic_tag", ""))) {
            result = true;
        }

        JSONObject config = result ? responseJson.optJSONObject("config") : null;
        ConfigState state = appContext.state;
        // The listener is notified even when no valid config arrived, and in that case it receives
        // null.
        boolean changed = !JsonUtils.isSame(config, state.serverConfig);
        ConfigListener.getInstance().notifyConfig(changed, config);
        if(config != null) {

            // 查询设置了 forbid_report_phone_detail_info 字段，同步到 SDK 内部的 setting
            int forbid_report_phone_detail_info = config.optInt("forbid_report_phone_detail_info", -1);
            // A value of 0 enables SIM serial collection and any positive value disables it, while
            // -1 (key absent) leaves the setting alone.
            if (forbid_report_phone_detail_info >= 0) {
                AppLog.setSimSerialEnabled(forbid_report_phone_detail_info == 0);
            }

            if (DebugLog.enabled) {
                DebugLog.log("setConfig, " + config.toString(), null);
            }

            state.serverConfig = config;
            // This timestamp is taken before the edits and becomes app_log_last_config_time below,
            // which the constructor reads on the next start.
            long time = System.currentTimeMillis();
            SharedPreferences.Editor edit = state.prefs.edit();
            // intervals arrive in seconds and are stored in milliseconds
            long sessionInterval = config.optInt("session_interval", 0);
            // The accepted range is 1 to 604800 seconds (seven days), so 30 becomes 30000 ms,
            // while 0, a negative value or 700000 removes any stored value.
            if(sessionInterval > 0 && sessionInterval <= 604800L) { //避免非法配置影响默认配置
                edit.putLong("session_interval", sessionInterval * 1000);
            } else {
                edit.remove("session_interval");
            }

            long batchEventInterval = config.optInt("batch_event_interval", 0);
            if(batchEventInterval > 0 && batchEventInterval <= 604800L) {
                edit.putLong("batch_event_interval", batchEventInterval * 1000);
            }else {
                edit.remove("batch_event_interval");
            }

            // Unlike the intervals, this value is stored as received, with no conversion to
            // milliseconds.
            int sendLaunchTimely = config.optInt("send_launch_timely", 0);
            if(sendLaunchTimely > 0 && sendLaunchTimely <= 604800L) {
                edit.putInt("send_launch_timely", sendLaunchTimely);
            }else {
                edit.remove("send_launch_timely");
            }
            long abTestInterval = config.optInt("abtest_fetch_interval", 0);
            // Values of 20 seconds or less are dropped, and AbConfigFetcher still enforces ten
            // minutes as a floor, so 60 s is stored as 60000 but used as 600000.
            if(abTestInterval > 20L && abTestInterval <= 604800L) {
                edit.putLong("abtest_fetch_interval", abTestInterval * 1000);
            } else {
                edit.remove("abtest_fetch_interval");
            }

            // The switch defaults to true when absent, true is stored while false removes the key,
            // and the static DebugLog flag follows it at once.
            boolean bavLogCollect = config.optBoolean("bav_log_collect", true);
            if(bavLogCollect){
                edit.putBoolean("bav_log_collect", true);
            } else {
                edit.remove("bav_log_collect");
            }
            DebugLog.collectEnabled = bavLogCollect;

            boolean pullAbTest = config.optBoolean("bav_ab_config", false);// pull ab_config switch
            if(pullAbTest) {
                edit.putBoolean("bav_ab_config", true);
            }else {
                edit.remove("bav_ab_config");
            }
            JSONArray pulishEvent = config.optJSONArray("real_time_events");
            // An empty array is treated like a missing one and removes the key.
            if(pulishEvent != null && pulishEvent.length() > 0){
                edit.putString("real_time_events", pulishEvent.toString());
            }else {
                edit.remove("real_time_events");
            }
            state.cached = null;

            int monitorRatio = config.optInt("bav_monitor_rate", 0);
            // Only 1 to 100 is kept, so 150 or 0 removes any stored rate.
            if(monitorRatio > 0 && monitorRatio <= 100) {
                edit.putInt("bav_monitor_rate", monitorRatio);
            } else {
                edit.remove("bav_monitor_rate");
            }

            int monitorPort = config.optInt("http_monitor_port", 0);
            // Unlike the other keys, a missing or non-positive port leaves an earlier stored port
            // in place.
            if(monitorPort > 0){
                edit.putInt("http_monitor_port", monitorPort);
            }

            edit.putLong("app_log_last_config_time", time);

            int forbidPhoneDetailInfo = config.optInt("forbid_report_phone_detail_info", -1);
            if (forbidPhoneDetailInfo >= 0) {
                // The key read above is also kept here as a boolean, true for any positive value.
                edit.putBoolean("forbid_report_phone_detail_info", forbidPhoneDetailInfo > 0);
            }

            edit.apply();

            // apply() updates the in-memory preferences immediately, so this read already sees the
            // value just written, or the previous one if the key was absent.
            params.forbidPhoneDetail = state.prefs.getBoolean("forbid_report_phone_detail_info", false);
            if(!params.isValid()){
                params.put("sim_serial_number", null);
            }

            // Removing pending copies first leaves a single message 13 queued after each accepted
            // config.
            appContext.handler.removeMessages(13);
            appContext.handler.sendEmptyMessage(13);
            return true;
        }

        return false;
    }
}
