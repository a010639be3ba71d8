/*
 * Lets subclasses skip the refresh hook. run still refreshes the shared DeviceInfo and then calls
 * this empty refresh. Each constructor forwards its arguments unchanged to the matching
 * DeviceInfoTask constructor.
 */
package android.support.shadow.task;

import android.support.shadow.network.dispatcher.IRequest;

public abstract class BaseDeviceInfoTask extends DeviceInfoTask {
    public BaseDeviceInfoTask(String key, IRequest.Priority priority) {
        super(key, priority);
    }

    public BaseDeviceInfoTask(String key, boolean lowPriority) {
        super(key, lowPriority);
    }

    public BaseDeviceInfoTask(String key) {
        super(key);
    }

    public BaseDeviceInfoTask() {
    }

    public BaseDeviceInfoTask(IRequest.Priority priority) {
        super(priority);
    }

    public BaseDeviceInfoTask(boolean lowPriority) {
        super(lowPriority);
    }

    @Override
    protected void refresh() {
    }
}
