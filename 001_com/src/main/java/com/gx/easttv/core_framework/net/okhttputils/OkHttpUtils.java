/*
 * Holds the app's one HTTP client and its settings, plus a small on-disk store of response bodies.
 * Setters change fields under the instance lock and mark the client stale through refresh.
 * getOkHttpClient rebuilds the client from those fields on its next call, so settings made after
 * the first request take effect then. The common parameters and headers are shared objects that
 * requests read, and results go back through the main-thread handler. readCache and writeCache
 * keep bodies in files under the app's cache directory, which needs init first.
 */
package com.gx.easttv.core_framework.net.okhttputils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gx.easttv.core_framework.net.okhttputils.model.HttpHeaders;
import com.gx.easttv.core_framework.net.okhttputils.model.HttpParams;
import com.gx.easttv.core_framework.net.okhttputils.request.GetRequest;
import com.gx.easttv.core_framework.net.okhttputils.request.PostRequest;
import com.gx.easttv.core_framework.utils.HashUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The HTTP client of the app, on okhttp3: one shared client set up once
 * ({@code getInstance().init(context).setCertificates().setLogging(...).setConnectTimeout(...)}),
 * the common parameters and headers added to every request that does not remove them, a file cache
 * of response bodies, and the entry points {@link #get(String)} and {@link #post(String)}.
 * Results are handed to callbacks on the main thread.
 */
public class OkHttpUtils {
    /** The default timeout and cache directory name. */
    public static final long DEFAULT_MILLISECONDS = 60000L;
    private static final String CACHE_DIR = "okhttputils_cache";
    private static final String HTTP_CACHE_DIR = "okhttp_http_cache";
    /**
     * Ten megabytes for okhttp's HTTP cache.
     */
    private static final long HTTP_CACHE_BYTES = 10L * 1024 * 1024;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Volatile for the double-checked creation in getInstance.
     */
    private static volatile OkHttpUtils instance;

    /**
     * Bound to the main looper, so anything posted here runs on the main thread whatever thread
     * posts it.
     */
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final HttpParams commonParams = new HttpParams();
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private Context context;
    private OkHttpClient client;
    /**
     * Set by every setter that changes the built client; getOkHttpClient rebuilds while it is true
     * and clears it after a successful build.
     */
    private boolean refresh = true;
    private boolean cacheEnabled = true;
    private long connectTimeout = DEFAULT_MILLISECONDS;
    private long readTimeout = DEFAULT_MILLISECONDS;
    private long writeTimeout = DEFAULT_MILLISECONDS;
    private int retryCount = 3;
    private boolean logging;
    private String logTag = "OkHttpUtils";
    private Level logLevel = Level.INFO;
    private X509TrustManager trustManager;

    protected OkHttpUtils() {
    }

    /** The shared instance. */
    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    /** A POST request to the URL. */
    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** Same as {@link #post(String)}. */
    public static <T> PostRequest<T> b(String url) {
        return post(url);
    }

    /** A GET request to the URL. */
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    /** Keeps the application context; needed before requests are sent. */
    public OkHttpUtils init(Context context) {
        if (context != null) {
            // The application context is kept so the singleton does not hold on to an activity. A
            // context whose application context is null is kept as given.
            this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        }
        return this;
    }

    /** The application context given to {@link #init(Context)}, or null. */
    public Context getContext() {
        return context;
    }

    /** The handler of the main thread, on which results are delivered. */
    public Handler getDelivery() {
        return delivery;
    }

    /**
     * Trusts the certificates read from the streams (X.509) for HTTPS instead of the system's; no
     * streams keeps the system's. The streams are closed.
     */
    public synchronized OkHttpUtils setCertificates(InputStream... certificates) {
        // No streams clears the custom trust; the next build then installs the system's default
        // trust manager.
        if (certificates == null || certificates.length == 0) {
            trustManager = null;
            refresh = true;
            return this;
        }
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null makes an empty key store, which is then filled with the given
            // certificates.
            keyStore.load(null);
            int index = 0;
            for (InputStream stream : certificates) {
                Certificate certificate = factory.generateCertificate(stream);
                // Each certificate gets its position as its alias ("0", "1", and so on), so no
                // certificate overwrites another.
                keyStore.setCertificateEntry(String.valueOf(index++), certificate);
                stream.close();
            }
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustFactory.init(keyStore);
            // If the factory gives several X509 managers, the last one is kept.
            for (TrustManager manager : trustFactory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException | IOException e) {
            // A stream that is not a certificate fails the whole call with an
            // IllegalArgumentException, and the trust manager set before stays in place.
            throw new IllegalArgumentException("bad certificate", e);
        }
        refresh = true;
        return this;
    }

    /** Logs each request and response line through java.util.logging under the tag and level. */
    public synchronized OkHttpUtils setLogging(boolean enabled, String tag, Level level) {
        this.logging = enabled;
        this.logTag = tag == null ? "OkHttpUtils" : tag;
        this.logLevel = level == null ? Level.INFO : level;
        refresh = true;
        return this;
    }

    /** The connect timeout in milliseconds; zero or less keeps the current one. */
    public synchronized OkHttpUtils setConnectTimeout(long millis) {
        // setConnectTimeout(0), for example, leaves the value as it was and does not mark the
        // client stale.
        if (millis > 0) {
            connectTimeout = millis;
            refresh = true;
        }
        return this;
    }

    /** The read timeout in milliseconds; zero or less keeps the current one. */
    public synchronized OkHttpUtils setReadTimeout(long millis) {
        if (millis > 0) {
            readTimeout = millis;
            refresh = true;
        }
        return this;
    }

    /** The write timeout in milliseconds; zero or less keeps the current one. */
    public synchronized OkHttpUtils setWriteTimeout(long millis) {
        if (millis > 0) {
            writeTimeout = millis;
            refresh = true;
        }
        return this;
    }

    /** How often a request is sent again after a network failure; negative keeps the current. */
    public synchronized OkHttpUtils setRetryCount(int count) {
        // The count is kept without touching refresh because the client builder below does not use
        // it.
        if (count >= 0) {
            retryCount = count;
        }
        return this;
    }

    /**
     * Whether the client keeps okhttp's HTTP cache (responses the server marks cacheable, in the
     * app's cache directory; default true). The response store of the cache modes is apart.
     */
    public synchronized OkHttpUtils setCacheEnabled(boolean enabled) {
        // Only a real change marks the client stale, so setting the current value again does not
        // cause a rebuild.
        if (this.cacheEnabled != enabled) {
            this.cacheEnabled = enabled;
            refresh = true;
        }
        return this;
    }

    /** True when the client keeps the HTTP cache. */
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /** The default retry count of requests. */
    public int getRetryCount() {
        return retryCount;
    }

    /** Marks the client to be built again, with the current settings, before the next request. */
    public synchronized OkHttpUtils setRefresh(boolean refresh) {
        // OR-ing means passing false never cancels a rebuild that another setter already
        // requested.
        this.refresh = this.refresh || refresh;
        return this;
    }

    /** The shared client, built again first when a setting changed. */
    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null || refresh) {
            // newBuilder starts from the existing client, and in okhttp that keeps its connection
            // pool and dispatcher, so running calls and pooled connections carry over.
            OkHttpClient.Builder builder = client == null ? new OkHttpClient.Builder() : client.newBuilder();
            // Interceptors carried over from the old client are dropped so the logging interceptor
            // is not added twice.
            builder.interceptors().clear();
            // The HTTP cache needs a cache directory, so without init it stays off even when
            // enabled.
            builder.cache(cacheEnabled && context != null
                    ? new Cache(new File(context.getCacheDir(), HTTP_CACHE_DIR), HTTP_CACHE_BYTES) : null);
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
            // On a rebuild without custom certificates, the system's trust manager is installed
            // explicitly. This replaces custom trust that the old client may have carried through
            // newBuilder. A first build without certificates keeps okhttp's default.
            if (trustManager != null || client != null) {
                try {
                    X509TrustManager trust = trustManager;
                    if (trust == null) {
                        TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                        trustFactory.init((KeyStore) null);
                        for (TrustManager manager : trustFactory.getTrustManagers()) {
                            if (manager instanceof X509TrustManager) {
                                trust = (X509TrustManager) manager;
                            }
                        }
                    }
                    SSLContext ssl = SSLContext.getInstance("TLS");
                    // The TLS context trusts only the chosen manager, and the same manager is
                    // passed to okhttp for its certificate checks.
                    ssl.init(null, new TrustManager[]{trust}, null);
                    builder.sslSocketFactory(ssl.getSocketFactory(), trust);
                } catch (GeneralSecurityException e) {
                    // A platform without TLS or a default trust algorithm ends the build with an
                    // IllegalStateException, leaving the old client and refresh as they were.
                    throw new IllegalStateException(e);
                }
            }
            if (logging) {
                // The logger and level are read now, so a later setLogging reaches the interceptor
                // only through the rebuild it triggers.
                final Logger logger = Logger.getLogger(logTag);
                final Level level = logLevel;
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        okhttp3.Request request = chain.request();
                        // The interceptor logs one line going out and one line coming back, such
                        // as "--> GET" or "<-- 200" followed by the URL; bodies are not logged.
                        logger.log(level, "--> " + request.method() + " " + request.url());
                        Response response = chain.proceed(request);
                        logger.log(level, "<-- " + response.code() + " " + request.url());
                        return response;
                    }
                });
            }
            client = builder.build();
            // Cleared only after a successful build, so a failed build is tried again on the next
            // call.
            refresh = false;
        }
        return client;
    }

    /** Same as {@link #getOkHttpClient()}. */
    public OkHttpClient getClient() {
        return getOkHttpClient();
    }

    /** Adds parameters sent with every request that keeps the common ones. */
    public OkHttpUtils addCommonParams(HttpParams params) {
        commonParams.put(params);
        return this;
    }

    /** Adds headers sent with every request that keeps the common ones. */
    public OkHttpUtils addCommonHeaders(HttpHeaders headers) {
        commonHeaders.put(headers);
        return this;
    }

    /** The parameters sent with every request that keeps the common ones. */
    public HttpParams getCommonParams() {
        return commonParams;
    }

    /** The headers sent with every request that keeps the common ones. */
    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    /** Cancels every queued and running request carrying the tag. */
    public void cancelTag(Object tag) {
        // Before the first getOkHttpClient there is no client, and so no call to cancel.
        if (tag == null || client == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            // equals is called on the given tag, so requests that carry no tag never match.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** Cancels every request and forgets the common parameters and headers. */
    public void release() {
        if (client != null) {
            // Cancels the queued and running calls of the shared dispatcher; the client itself is
            // kept for later requests.
            client.dispatcher().cancelAll();
        }
        commonParams.clear();
        commonHeaders.clear();
    }

    private File cacheFile(String key) {
        if (context == null || key == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        // If the directory cannot be made, null makes reads miss and writes do nothing.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // The MD5 of the key names the file, so any key, such as a URL with slashes, maps to a
        // single valid file name.
        return new File(dir, HashUtils.md5(key));
    }

    /**
     * The body stored under the key, or null when there is none or it is older than maxAgeMillis
     * (a negative age never expires).
     */
    public synchronized String readCache(String key, long maxAgeMillis) {
        // Both cache methods lock the instance, so a read does not overlap a write of the same
        // file within this process.
        File file = cacheFile(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        // Age is judged by the file's modification time: a body written 5000 ms ago with
        // maxAgeMillis 3000 gives null. An age of 0 accepts only a body written in the same
        // millisecond.
        if (maxAgeMillis >= 0 && System.currentTimeMillis() - file.lastModified() > maxAgeMillis) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file's length. The loop repeats short reads and stops
            // early if the file ends sooner, decoding only the bytes actually read.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, UTF_8);
        } catch (IOException e) {
            // A read failure counts as a miss rather than an error.
            return null;
        }
    }

    /** Stores the body under the key; nothing happens before {@link #init(Context)}. */
    public synchronized void writeCache(String key, String body) {
        File file = cacheFile(key);
        // Nothing is stored before init (when there is no context), for a null key, or for a null
        // body.
        if (file == null || body == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(body.getBytes(UTF_8));
        } catch (IOException e) {
            // A failed write deletes the file so that a truncated body is not read back later.
            file.delete();
        }
    }
}
