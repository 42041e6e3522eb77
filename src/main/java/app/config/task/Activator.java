/*
 * Sends the device header to the activation URL and marks the task done once that post succeeds,
 * reporting a one-hour fetch interval and the activation triggers.
 */
package app.config.task;

import app.device.info.JsonParams;

import com.drarelin.applog.AppLogLevel;

import app.network.request.NetworkUtils;
import app.network.request.UrlBuilder;
import app.common.util.DebugLog;

import org.json.JSONObject;

public class Activator extends ConfigTask {

    public Activator(AppContext appContext) {
        super(appContext);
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
        return TaskConstants.ACTIVATE_TRIGGERS;
    }

    @Override
    public String getName() {
        return "activator";
    }

    @Override
    public boolean doWork() {
        JsonParams params = appContext.params;
        boolean result;
        // Without an app id or a header, no request is made and false is returned, and a missing
        // header is also logged.
        if(params.getAppId() != 0){
            AppLogLevel logLevel = this.appContext.getLogLevel();
            JSONObject header = params.getHeader();
            if(header != null) {
                String preUrl = logLevel.getActivateUrl();
                String url = UrlBuilder.build(appContext.context, params.getHeader(), new StringBuilder(preUrl), true);
                result = NetworkUtils.post(url, header);
            } else {
                result = false;
                DebugLog.log("U SHALL NOT PASS!", null);
            }
        } else{
            result = false;
        }
        // Only a successful post sets the base class's done flag, and a failure leaves it
        // unchanged.
        if(result){
            done = true;
        }

        return result;
    }
}
