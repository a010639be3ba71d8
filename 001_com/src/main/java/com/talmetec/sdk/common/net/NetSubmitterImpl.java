/*
 * Runs NetRequest objects over HttpURLConnection on a shared thread pool, through a static
 * instance returned by getInstance. Each submit wraps the request in a TaskCallable, which opens
 * the connection, applies headers and timeouts, writes any POST body and builds the response. That
 * callable sits inside a NetFutureTask carrying a Priority (Mid by default) so queued tasks are
 * ordered. The Future-returning overloads pass failures back through the Future, while the
 * listener overloads report the response or exception to the NetListener.
 */
package com.talmetec.sdk.common.net;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 网络数据提交器
 * <p>
 * <p>
 * 其中的Priority用来配置请求的优先级
 */
class NetSubmitterImpl implements NetSubmitter {

    static final String TAG = "NetSubmitterImpl";

    private static final NetSubmitter netSubmitter = new NetSubmitterImpl();

    /**
     * 任务缓存队列
     */
    private PriorityBlockingQueue<Runnable> requestQueue = new PriorityBlockingQueue<Runnable>(15);

    /**
     * 线程池
     */
    private final ExecutorService threadPoolExecutor =
            new ThreadPoolExecutor(5, 10, 180L, TimeUnit.SECONDS, requestQueue);

    public static NetSubmitter getInstance() {
        return netSubmitter;
    }

    @Override
    public Future<NetResponse> submit(NetRequest request) {
        return submit(request, Priority.Mid);
    }


    @Override
    public Future<NetResponse> submit(final NetRequest request, Priority priority) {
        NetFutureTask<NetResponse> task = new NetFutureTask(new TaskCallable(request), priority);
        // The pool keeps five core threads. Further tasks wait in requestQueue, which is
        // unbounded, so the pool does not grow past five threads, and waiting tasks leave in
        // Priority order, lowest value first.
        this.threadPoolExecutor.execute(task);
        NetLogger.i(TAG, "QueueSize:" + requestQueue.size());
        return task;
    }

    @Override
    public void submit(NetRequest request, NetListener callBack) {
        submit(request, Priority.Mid, callBack);
    }

    @Override
    public void submit(NetRequest request, Priority priority, NetListener callBack) {
        submit(request, priority, callBack, threadPoolExecutor);
    }

    @Override
    public void submit(NetRequest request, Priority priority, NetListener callBack, Executor executor) {
        // With a null executor the request is dropped with only a log line; the listener is not
        // told.
        if (executor == null) {
            NetLogger.i(TAG, "Submit failed for no executor");
            return;
        }
        NetFutureTask<NetResponse> task = new NetFutureTask(new TaskCallable(request, callBack), priority);
        executor.execute(task);
        // The size logged is that of the shared queue, even when a different executor was passed.
        NetLogger.i(TAG, "QueueSize:" + requestQueue.size());
    }


    /**
     * <p>
     * <p>
     * 处理网络请求的代码逻辑
     */
    private static class TaskCallable implements Callable<NetResponse> {

        private NetRequest netRequest;
        private NetListener callBack;

        public TaskCallable(NetRequest request, NetListener callBack) {
            this.netRequest = request;
            this.callBack = callBack;
        }

        public TaskCallable(NetRequest request) {
            this(request, null);
        }

        @Override
        public NetResponse call() throws Exception {
            NetResponse response = null;
            Exception exception = null;
            try {
                String url = netRequest.getUrlWithParams();
                NetLogger.i(TAG, "start http connection(" + url + ")");
                HttpURLConnection httpConn = null;
                URL urlConn = new URL(url);
                httpConn = (HttpURLConnection) urlConn.openConnection();
                this.setConnectionParams(httpConn);

                switch (netRequest.getMethod()) {
                    case POST:
                        httpConn.setRequestMethod("POST");
                        httpConn.setDoOutput(true);
                        // Zero asks for the default chunk length, so the body is streamed with
                        // chunked transfer encoding rather than a Content-Length header.
                        httpConn.setChunkedStreamingMode(0);
                        byte[] data = netRequest.getPostData();
                        // A null or empty body opens no output stream, so the POST goes out
                        // without a body.
                        if (data != null && data.length > 0) {
                            NetLogger.i(TAG, "write data(" + new String(data) + ")");
                            DataOutputStream out = new DataOutputStream(httpConn.getOutputStream());
                            out.write(data);
                            out.flush();
                            out.close();
                        }
                        break;
                    default:
                        break;
                }

                response = netRequest.initResponse(httpConn);
            } catch (Exception e) {
                exception = e;
                NetLogger.i(TAG, e.getMessage());
                e.printStackTrace();
            }

            // On success the listener sees the response before it may be closed. An exception
            // thrown by onResponse is not caught here and leaves call with the response still
            // open.
            if (exception == null) {
                if (callBack != null) {
                    callBack.onResponse(netRequest, response);
                }
                if (netRequest.isAutoClose()) {
                    response.close();
                }
            } else {
                if (callBack == null) {
                    // Without a listener the exception is rethrown, so Future.get reports it as an
                    // ExecutionException.
                    throw exception;
                } else {
                    NetLogger.i(TAG, exception.getMessage());
                    // With a listener the exception is reported to it, and call returns the
                    // possibly null response instead of throwing.
                    callBack.onException(exception);
                    if (response != null) {
                        response.close();
                    }
                }
            }

            return response;
        }

        private void setConnectionParams(HttpURLConnection httpConn) {
            NetLogger.i(TAG, "setConnectionParams enter");
            httpConn.setInstanceFollowRedirects(true);

            // Caller headers are set first, so the User-Agent set below replaces any User-Agent
            // the request supplied.
            for (Map.Entry<String, String> header : netRequest.getHeaders().entrySet()) {
                httpConn.setRequestProperty(header.getKey(), header.getValue());
            }

            httpConn.setUseCaches(false);
            httpConn.setDoInput(true);
            httpConn.setRequestProperty("User-Agent", "JH_ADS-["
                    + System.getProperty("http.agent")
                    + "]");
            // A timeout of zero or less falls back to 30000 ms; for example, a request with
            // connectionTimeout 0 connects with a 30-second limit.
            if (netRequest.getConnectionTimeOut() > 0) {
                httpConn.setConnectTimeout(netRequest.getConnectionTimeOut());
            } else {
                httpConn.setConnectTimeout(30000);
            }

            if (netRequest.getSocketTimeOut() > 0) {
                httpConn.setReadTimeout(netRequest.getSocketTimeOut());
            } else {
                httpConn.setReadTimeout(30000);
            }
        }


    }

    /**
     * 具有优先级的FutureTask
     */
    private class NetFutureTask<T> extends FutureTask<T>
            implements Comparable<NetFutureTask<T>> {
        private final Priority priority;

        public NetFutureTask(Callable<T> callable, Priority priority) {
            super(callable);
            this.priority = priority;
        }

        @Override
        public int compareTo(NetFutureTask<T> another) {
            // A lower Priority.value() sorts first, so that task is taken from the queue earlier;
            // for example, values 1 and 3 give -2, putting the first ahead. A null other task
            // sorts this one after it.
            return another == null ? 1 : (priority.value() - another.priority.value());
        }
    }
}
