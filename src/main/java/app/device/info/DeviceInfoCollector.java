/*
 * Fills a caller-supplied JSON object with carrier data and device identifiers taken from the
 * shared params' device-id source, and adds SIM serials when params allow it. collectDeviceInfo is
 * the single entry point and reads context for the telephony service and the permission check;
 * failures come out as thrown exceptions, not as a false result.
 */
package app.device.info;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.util.JsonArrayUtil;

public class DeviceInfoCollector extends BaseCollector {
    public final Context context;
    public final JsonParams params;

    @Override
    public boolean collectDeviceInfo(JSONObject deviceInfo) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // Carrier and mcc_mnc keys are written only when the service lookup returned
                // non-null.
                JsonParams.put(deviceInfo, "carrier", telephonyManager.getNetworkOperatorName());
                JsonParams.put(deviceInfo, "mcc_mnc", telephonyManager.getNetworkOperator());
            }
            JsonParams.put(deviceInfo, "clientudid", params.deviceIds.getClientUdid());
            JsonParams.put(deviceInfo, "openudid", params.deviceIds.getOpenUdid(true));
            JsonParams.put(deviceInfo, "udid", params.deviceIds.getUdid());
            JSONArray udidList = params.deviceIds.getUdidList();
            // An empty or absent list leaves no udid_list key at all.
            if (JsonArrayUtil.isNonEmpty(udidList)) {
                deviceInfo.put("udid_list", udidList);
            }
            JsonParams.put(deviceInfo, "serial_number", params.deviceIds.getSerialNumber());
            if (Permissions.hasPhoneStatePermission(context)) {
                params.deviceIds.collectPhoneStateIds();
            }
            if (params.shouldCollectSimSerials()) {
                String[] simSerialNumbers = params.deviceIds.getSimSerialNumbers();
                // A null array adds no key; otherwise each serial gets its own object, so two
                // serials give [{"sim_serial_number":a},{"sim_serial_number":b}].
                if (simSerialNumbers != null) {
                    JSONArray simSerialArray = new JSONArray();
                    for (String simSerialNumber : simSerialNumbers) {
                        simSerialArray.put(new JSONObject().put("sim_serial_number", simSerialNumber));
                    }
                    deviceInfo.put("sim_serial_number", simSerialArray);
                }
            }
            return true;
        } catch (Throwable thrown) {
            // JSONObject.put can throw the checked JSONException; sneakyThrow passes it on
            // undeclared, and the throw keyword only satisfies the compiler, since sneakyThrow
            // never returns.
            throw sneakyThrow(thrown);
        }
    }

    public DeviceInfoCollector(Context context, JsonParams params) {
        super(false, false);
        this.context = context;
        this.params = params;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown unchanged.
        throw (T) thrown;
    }
}
