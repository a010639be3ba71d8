/*
 * Retrofit service for ad-related HTTP calls; every method takes the full URL at call time through
 * @Url, so one instance serves any host. Form-encoded POSTs send either named fields or a map
 * built by the caller, and several methods return the raw ResponseBody for the caller to read and
 * parse. Some calls let the caller supply the User-Agent header.
 */
package android.support.shadow.interfaces;

import android.support.shadow.bean.GLCacheAdResponce;
import android.support.shadow.bean.InformationEntity;
import android.support.shadow.bean.SecondDownloadInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AdApiService {
    @GET
    Call<SecondDownloadInfo> getDownloadInfo(@Url String url);

    @GET
    Call<ResponseBody> downloadFile(@Url String url, @Header("User-Agent") String userAgent);

    /**
     * The form field names differ from the parameter names: imei is sent as ime, osVersion as os,
     * androidId as uniqueid and type as apptypeid.
     */
    @FormUrlEncoded
    @POST
    Call<String> postDeviceInfo(@Url String url, @Field("ime") String imei, @Field("os") String osVersion, @Field("uniqueid") String androidId, @Field("apptypeid") String type);


    /**
     * Each parameter maps to a differently named form field, for example slotId to pgtype, adsrc
     * to newstype and adId to adpgnum; the parameters are positional, so reorder them only
     * together with every caller.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postAdClickReport(@Url String url, @Field("pgtype") String slotId, @Field("newstype") String adsrc, @Field("url") String enterPath, @Field("position") String slotIdx, @Field("adpgnum") String adId, @Field("adidx") String adIdx, @Field("adtitle") String adTitle, @Field("adurl") String itemClickUrl, @Field("param") String param);


    @FormUrlEncoded
    @POST
    Call<ResponseBody> postWithHeaders(@Url String url, @Header("User-Agent")String userAgent, @FieldMap Map<String, String> stringStringMap);

    /**
     * Unlike the other map-taking calls, this one takes a HashMap and returns a parsed
     * GLCacheAdResponce instead of a raw body.
     */
    @FormUrlEncoded
    @POST
    Call<GLCacheAdResponce> fetchCacheAds(@Url String url, @FieldMap HashMap<String, String> stringStringMap);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postForm(@Url String url, @FieldMap Map<String, String> dataMap);

    @GET
    Call<ResponseBody> get(@Url String url, @Header("User-Agent") String userAgent);


    /**
     * The response is converted to an InformationEntity rather than returned as a raw body.
     */
    @FormUrlEncoded
    @POST
    Call<InformationEntity> fetchInformation(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> getHistoryPosition(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postEvent(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postLog(@Url String url, @FieldMap Map<String, String> params);


}
