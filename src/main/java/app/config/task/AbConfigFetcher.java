/*
 * Fetches the A/B test configuration by posting the device header, a fixed tag and a generation
 * timestamp as JSON to a signed URL, then stores the returned "data" object. No request goes out
 * unless an app id and a header exist. A run succeeds only when the response message is "success"
 * and the reply carries a data object. The fetch interval comes from the "abtest_fetch_interval"
 * preference that ConfigFetcher writes in milliseconds, so the server config decides how often
 * this fetch may run.
 */
package app.config.task;

import app.device.info.ConfigState;
import app.device.info.JsonParams;

import app.network.request.NetworkUtils;
import app.network.request.UrlBuilder;
import app.common.util.ConfigListener;
import app.common.util.DebugLog;
import app.common.util.JsonArrayUtil;
import app.common.util.JsonUtils;

import com.drarelin.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AbConfigFetcher extends ConfigTask {
    public AbConfigFetcher(AppContext appContext) {
        super(appContext);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public long[] getTriggers() {
        return TaskConstants.DEFAULT_TRIGGERS;
    }

    @Override
    public String getName() {
        return "abconfiger";
    }

    @Override
    public long getFetchInterval() {
        // never fetch more often than every ten minutes
        long interval = appContext.state.prefs.getLong("abtest_fetch_interval", 0);
        // A missing value reads as 0 and is raised to 600000 ms, and a stored 300000 (the server
        // sent 300 s) is raised too, while 900000 stays as it is.
        if(interval < 600000) {
            interval = 600000;
        }

        return interval;
    }

    @Override
    public boolean doWork() throws JSONException {
        ConfigState state = appContext.state;
        JsonParams params = appContext.params;
        JSONObject header = params.getHeader();
        if(params.getAppId() == 0 || header == null) {
            return false;
        }

        long genTime = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        json.put("header", params.getHeader());
        json.put("magic_tag", "ss_app_log");
        json.put("_gen_time", genTime);
        String abConfigUrl = appContext.getLogLevel().getAbConfigUrl();
        // The URL is built from the header and then signed with the shared salt, and the same
        // header also goes into the body.
        String url = NetworkUtils.sign(UrlBuilder.build(this.appContext.context, params.getHeader(), new StringBuilder(abConfigUrl), true), NetworkUtils.SALT);

        byte[] data;
        String response;
        try{
            data = JsonArrayUtil.toBytes(json.toString());
            response = AppLog.getStorage().post(url, data, "application/json; charset=utf-8");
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

        if(responseJson != null && "success".equals(responseJson.optString("message",""))) {
            result = true;
        }

        // A "success" message without a "data" object still ends with false and leaves all state
        // untouched.
        JSONObject abConfig = result ? responseJson.optJSONObject("data") : null;
        if( abConfig != null) {
            // The change flag is computed against the current state before the updates below, so
            // listeners learn whether this response differs from what was stored.
            boolean changed = !JsonUtils.isSame(state.getAbConfig(), abConfig);
            ConfigListener.getInstance().notifyAbConfig(changed, abConfig);

            DebugLog.log(DebugLog.enabled ?
                    ("getAbConfig " + abConfig) : ("getAbConfig " + changed), null);
            params.state.update(abConfig);
            params.update(abConfig);

            return true;
        }

        return false;
    }

}
