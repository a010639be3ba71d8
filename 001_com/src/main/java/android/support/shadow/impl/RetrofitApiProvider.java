/*
 * Supplies AdApiService implementations from one lazily built Retrofit instance. That instance
 * shares the OkHttpClient from OkHttpUtils and decodes responses with Gson.
 */
package android.support.shadow.impl;

import android.support.shadow.interfaces.AdApi;
import android.support.shadow.interfaces.AdApiService;

import java.util.concurrent.TimeUnit;

import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitApiProvider implements AdApi {

    private static Retrofit retrofit = null;

    private static final long TIMEOUT_MS = 15 * 1000; //15s
    @Override
    public AdApiService getApi() {
        initRetrofit();
        // create makes a new service proxy on every call, while the Retrofit instance itself is
        // reused.
        return retrofit.create(AdApiService.class);
    }

    /**
     * Double-checked under the class lock so that concurrent first calls build only one Retrofit.
     */
    private static void initRetrofit(){
        if (retrofit == null){

            synchronized (RetrofitApiProvider.class) {
                if (retrofit == null) {
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                            .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                            .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS);

                    OkHttpClient client = OkHttpUtils.getInstance().getClient();

                    // The base URL only completes endpoints declared as relative paths. The client
                    // passed here is the shared OkHttpUtils one, so that client's timeouts apply.
                    retrofit = new Retrofit.Builder()
                            .baseUrl("http://tt.cn/")
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }
    }
}
