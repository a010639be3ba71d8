/*
 * Sends one GET to a monitor URL through the shared RequestQueue. send only queues it; run, on a
 * queue thread, looks up DeviceInfo and AdApi in ServiceRegistry, executes the call synchronously
 * with the device's user agent and closes any body.
 */
package android.support.shadow.report2;

import android.support.shadow.ServiceRegistry;
import android.support.shadow.interfaces.AdApi;
import android.support.shadow.interfaces.DeviceInfo;
import android.support.shadow.network.dispatcher.PrioritizedRequest;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * One GET of a monitor URL, sent on the request queue with the device's user agent. The answer is
 * not read, and a failure is dropped.
 */
public class TrackingRequest extends PrioritizedRequest {
    private final String url;

    public TrackingRequest(String url) {
        // LOW priority, so waiting requests of higher priority are taken first; all tracking
        // requests share the key "tracking".
        super("tracking", Priority.LOW);
        this.url = url;
    }

    /**
     * Queues the request.
     */
    public void send() {
        execute();
    }

    @Override
    public void run() {
        DeviceInfo deviceInfo = ServiceRegistry.getService(DeviceInfo.class);
        Call<ResponseBody> call = ServiceRegistry.getService(AdApi.class).getApi().get(url, deviceInfo.getUserAgent());
        try {
            // execute blocks the queue thread until the response arrives; closing the body lets
            // OkHttp reuse the connection.
            ResponseBody body = call.execute().body();
            if (body != null) {
                body.close();
            }
        } catch (Throwable e) {
        }
    }
}
