/*
 * Loads the task list once through MainApi and shares it with every registered TaskListener,
 * through a lazily created singleton. addListener is the only path that starts a fetch. It stores
 * the listener, then replays cached tasks when loaded is set, waits when loading is set, and
 * otherwise issues a request. On success the cached list is replaced and every listener gets
 * onTasksChanged; on failure both flags are cleared and every listener gets onCleared, so the next
 * addListener fetches again. reset clears the flags and listeners but not the cached list.
 */
package com.peltebex.luckycat.common.cache;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.main.api.MainApi;
import com.peltebex.luckycat.common.bean.Task;
import com.peltebex.luckycat.serverbean.ServerTask;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

/**
 *@description: 任务列表管理器
 */
public class TaskManager {

    /**
     * Keyed by buildKey, so registering the same object twice keeps a single entry, and
     * removeListener only finds a listener whose hashCode has not changed since it was added.
     */
    private ConcurrentHashMap<String, TaskListener> listeners = new ConcurrentHashMap<>();
    /**
     * Handed to listeners as is, not as a copy; its contents are cleared and refilled in place on
     * each successful load.
     */
    private ArrayList<Task> tasks = new ArrayList<>();

    /**
     * loaded means the cached list is usable and loading means a request is in flight; both go
     * back to false on failure or reset.
     */
    private final AtomicBoolean loaded = new AtomicBoolean(false);
    private final AtomicBoolean loading = new AtomicBoolean(false);

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        if (null == instance) {
            synchronized (TaskManager.class) {
                if (null == instance) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    private static TaskManager instance;

    /**
     * Joins the runtime class name, "_" and hashCode, so a class Foo with hashCode 42 gives its
     * full name followed by "_42"; only null input gives an empty string.
     */
    private static <T> String buildKey(T instance) {
        if (CommonUtil.isNull(instance)) {
            return "";
        }
        return instance.getClass().getName() + "_" + instance.hashCode();
    }

    private void requestTasks(TaskCallback<ArrayList<Task>> loadCallback) {
        MainApi.getInstance().fetchTasks(hashCode(), new ResponseCallback<ServerTask, ArrayList<Task>>() {
            @Override
            public void onSuccess(ArrayList<Task> tasks, ServerTask serverTask, Response response) {
                notifySuccess(loadCallback, tasks);
            }

            @Override
            public void onError(String code, String message, Response orignResponse, Exception ex) {
                notifyFailure(loadCallback);
            }
        });
    }

    private static <T> void notifySuccess(TaskCallback<T> loadCallback, T tasks) {
        if (CommonUtil.isNull(loadCallback)) {
            return;
        }
        loadCallback.onSuccess(tasks);
    }

    private static void notifyFailure(TaskCallback loadCallback) {
        if (CommonUtil.isNull(loadCallback)) {
            return;
        }
        loadCallback.onFailure();
    }

    private void notifyTasks(TaskListener listener) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        listener.onTasksChanged(tasks);
    }

    private void clearListeners() {
        if (CommonUtil.isNull(listeners)) {
            return;
        }
        listeners.clear();
    }

    private void notifyCleared(TaskListener listener) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        listener.onCleared();
    }

    private void notifyAllTasks() {
        if (CommonUtil.isNull(listeners)) {
            return;
        }
        for (Map.Entry<String, TaskListener> entry : listeners.entrySet()) {
            if (CommonUtil.isNull(entry)) {
                continue;
            }
            notifyTasks(entry.getValue());
        }
    }

    private void notifyAllCleared() {
        if (CommonUtil.isNull(listeners)) {
            return;
        }
        for (Map.Entry<String, TaskListener> entry : listeners.entrySet()) {
            if (CommonUtil.isNull(entry)) {
                continue;
            }
            notifyCleared(entry.getValue());
        }
    }

    /**
     * Leaves the cached task list in place; because loaded becomes false, the next addListener
     * fetches again and overwrites it.
     */
    public void reset() {
        resetFlags();
        clearListeners();
    }

    public void addListener(TaskListener listener) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        if (null == listeners) {
            listeners = new ConcurrentHashMap<>();
        }
        String key = buildKey(listener);
        if (CommonUtil.isBlank(key)) {
            notifyCleared(listener);
            return;
        }
        // The listener is stored before any branch, so the success of a request already in flight
        // also reaches it.
        listeners.put(key, listener);
        if (loaded.get()) {
            // Notifies all listeners, not just the new one, so earlier listeners receive the
            // cached list again.
            notifyAllTasks();
            return;
        }
        if (loading.get()) {
            return;
        }
        // The callback's own tasks parameter shadows the field, which is why the field is reached
        // through TaskManager.this.
        requestTasks(new TaskCallback<ArrayList<Task>>() {
            @Override
            public void onSuccess(ArrayList<Task> tasks) {
                loaded.set(true);
                if (null == TaskManager.this.tasks) {
                    TaskManager.this.tasks = new ArrayList<>();
                }
                TaskManager.this.tasks.clear();
                if (!CommonUtil.isEmpty(tasks)) {
                    TaskManager.this.tasks.addAll(tasks);
                }
                notifyAllTasks();
            }

            @Override
            public void onFailure() {
                // Clearing both flags lets the next addListener start a new request.
                resetFlags();
                notifyAllCleared();
            }
        });
        // From here until the callback runs, further addListener calls only register and wait for
        // that result.
        loading.set(true);
    }

    public void removeListener(TaskListener listener) {
        if (CommonUtil.isNull(listeners) || CommonUtil.isNull(listener)) {
            return;
        }
        String key = buildKey(listener);
        if (CommonUtil.isBlank(key)) {
            return;
        }
        listeners.remove(key);
    }

    public void resetFlags() {
        if (!CommonUtil.isNull(loaded)) {
            loaded.set(false);
        }
        if (!CommonUtil.isNull(loading)) {
            loading.set(false);
        }
    }

    public interface TaskListener {

        void onTasksChanged(ArrayList<Task> tasks);

        void onCleared();
    }

    public interface TaskCallback<T> {

        void onSuccess(T tasks);

        void onFailure();
    }
}
