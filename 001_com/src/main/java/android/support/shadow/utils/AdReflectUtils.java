/*
 * Binds a NativeUnifiedADData ad held by a NewsEntity to its container view and routes the SDK's
 * exposure, click and download-status events to an AdEventCallback, AdEventReporter and a download
 * listener. The other methods read values from non-public fields of NativeUnifiedADData,
 * RewardVideoAD and SplashAD by walking fixed field-name chains with getDeclaredField. Unlike
 * AdFieldReflector, each lookup uses the exact runtime class, or its direct superclass where the
 * code says so, and caches nothing. A failing step prints the stack trace and the method returns
 * null or a partly filled array.
 */
package android.support.shadow.utils;

import android.content.Context;
import android.support.shadow.report2.AdEventReporter;
import android.support.shadow.ad.material.DownloadListenerFactory;
import android.support.shadow.ad.material.DownloadStatusListener;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interfaces.AdEventCallback;
import android.support.shadow.model.AdRequest;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

/**
 * 广告绑定及通过反射读取广告SDK内部字段
 *
 */

public class AdReflectUtils {

	/**
	 * 绑定广告
	 * @param context
	 * @param newsEntity
	 * @param clickableViews
	 * @param nativeAdContainer
	 * @param params
	 * @param callback
	 * @return
	 */
	public static boolean bindNativeAd(final Context context, final NewsEntity newsEntity, List<View> clickableViews, final NativeAdContainer nativeAdContainer, FrameLayout.LayoutParams params, final AdEventCallback callback) {
		// Returns false with no side effects for a null entity, an entity whose local ad is not a
		// NativeUnifiedADData, or a null context; it returns true only after binding and attaching
		// the event listener.
		if (newsEntity == null)
			return false;

		Object targetAd = newsEntity.getLocalThirdPartyAdEntity();
		if (targetAd != null && targetAd instanceof NativeUnifiedADData) {

			if (context == null)
				return false;
			Context applicationContext = context.getApplicationContext();
			// The exposure count is raised on every bind that gets this far, separately from the
			// SDK's later onADExposed event.
			newsEntity.increaseExposureCount();
			
			final NativeUnifiedADData nativeADDataRef = (NativeUnifiedADData) targetAd;
			nativeADDataRef.bindAdToView(applicationContext, nativeAdContainer, params, clickableViews);
			DownloadStatusListener statusListener = null;
			
				// A download status listener is built only for app ads. It takes the package name
				// from materialBean and the slot, app and tag ids from requestInfo, each null when
				// its source object is null, and the source type is fixed to gdtsdk.
				if (nativeADDataRef.isAppAd()) {
					String skipObjectName = newsEntity.materialBean != null ? newsEntity.materialBean.packageName : null;
					AdRequest request = newsEntity.requestInfo;
					String msotIdStr = request == null ? null : request.slotName;
					String appId = request == null ? null : request.appId;
					String ttUAt = request == null ? null : request.tagId;
					String clientAdId = newsEntity.materialBean == null ? null : newsEntity.materialBean.ad_id;
					String sourceType = "gdtsdk";
					
							 statusListener =
							 DownloadListenerFactory.getInstance().createListener(nativeADDataRef , skipObjectName, msotIdStr, appId, ttUAt, clientAdId, sourceType);
				}
			// Copied into a final local so the anonymous listener can capture it; it stays null
			// for non-app ads, which onADStatusChanged checks.
			final DownloadStatusListener listener = statusListener;
			
			nativeADDataRef.setNativeAdEventListener(new NativeADEventListener() {

				@Override
				public void onADExposed() {
					// The callback is told first, then the exposure is reported with the entity's
					// local ad position and the container.
					if (callback != null)
						callback.onAdShown();

					AdEventReporter.reportExpose(newsEntity.getLocalAdPosition(), nativeAdContainer, newsEntity);
				}

				// SDK errors are dropped; neither the callback nor the reporter hears of them.
				@Override
				public void onADError(AdError p0) {
				}

				@Override
				public void onADClicked() {
					if (callback != null)
						callback.onAdClicked();

					AdEventReporter.reportClick(newsEntity.getLocalAdPosition(), nativeAdContainer, null ,  newsEntity);
				}
				
				@Override
				public void onADStatusChanged() {
					 if (listener != null) {
						 listener.onADStatusChanged();
					 }
				}
			});

			return true;
		}

		return false;


	}

	/**
	 * 绑定广告
	 * @param context
	 * @param entity
	 * @param clickableViews
	 * @param nativeAdContainer
	 * @param callback
	 * @return
	 */
	public static boolean bindNativeAd(final Context context, final NewsEntity entity, List<View> clickableViews,
									   final NativeAdContainer nativeAdContainer, final AdEventCallback callback) {
		// Delegates with null layout params.
		return bindNativeAd(context, entity, clickableViews, nativeAdContainer, null, callback);
	}
	
	//通过反射获取广点通原生广告内部字段
		public static String getNativeAdMeta(NativeUnifiedADData mData){
			// Walks field a, then c, then field h declared on the direct superclass of that
			// object's class, and returns the value through String.valueOf. A null field value
			// therefore comes back as the text "null" rather than null. A missing field or a null
			// hop throws and yields null.
			if(mData==null) return null;
			
			try {
				Field driverField = mData.getClass().getDeclaredField("a");
				driverField.setAccessible(true);
				Object driverO = driverField.get(mData);
				
				Field driverField2 = driverO.getClass().getDeclaredField("c");
				
				driverField2.setAccessible(true);
				
				Object A = driverField2.get(driverO);
				
				Field b = A.getClass().getSuperclass().getDeclaredField("h");
				
				b.setAccessible(true);
				
				String publishBean = String.valueOf(b.get(A));
				
				return publishBean;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}
	
	
	   public static String getRewardPkgName(RewardVideoAD ad){
			// Reads hop c, then a, then the JSONObject in g, and returns ext.pkg_name.
			// getJSONObject and getString throw JSONException when a key is missing, and the catch
			// turns that into null, as it does for a null ad.
			String pkgName = null;
			try {
				Field driverField = ad.getClass().getDeclaredField("c");
				driverField.setAccessible(true);
				Object driverO = driverField.get(ad);
				
				Field driverField2 = driverO.getClass().getDeclaredField("a");
				
				driverField2.setAccessible(true);
				
				Object A = driverField2.get(driverO);
				
				Field b = A.getClass().getDeclaredField("g");
				
				b.setAccessible(true);
				
				JSONObject publishBean = (JSONObject) b.get(A);
				
				pkgName = publishBean.getJSONObject("ext").getString("pkg_name");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return pkgName;
		} 
		
		/**
		 * Same c, a, g chain as getRewardPkgName, but reads the top-level txt key.
		 */
		public static String getRewardText(RewardVideoAD ad){
			String rewardTxt = null;
			try {
				Field driverField = ad.getClass().getDeclaredField("c");
				driverField.setAccessible(true);
				Object driverO = driverField.get(ad);
				
				Field driverField2 = driverO.getClass().getDeclaredField("a");
				
				driverField2.setAccessible(true);
				
				Object A = driverField2.get(driverO);
				
				Field b = A.getClass().getDeclaredField("g");
				
				b.setAccessible(true);
				
				JSONObject publishBean = (JSONObject) b.get(A);
				
				rewardTxt = publishBean.getString("txt");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return rewardTxt;
		}
		
		
		
		/**
		 * Same chain again, reading the top-level rl key.
		 */
		public static String getRewardRl(RewardVideoAD ad){
			String rewardTxt = null;
			try {
				Field driverField = ad.getClass().getDeclaredField("c");
				driverField.setAccessible(true);
				Object driverO = driverField.get(ad);
				
				Field driverField2 = driverO.getClass().getDeclaredField("a");
				
				driverField2.setAccessible(true);
				
				Object A = driverField2.get(driverO);
				
				Field b = A.getClass().getDeclaredField("g");
				
				b.setAccessible(true);
				
				JSONObject publishBean = (JSONObject) b.get(A);
				
				rewardTxt = publishBean.getString("rl");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return rewardTxt;
		}
		
		 /**
		  * Follows a, a and f, then reads the String fields b (index 0) and h (index 1) declared
		  * on the direct superclass of the f object's class. The array always comes back; if only
		  * the second lookup fails, index 1 is left null.
		  */
		 public static String[] getSplashTexts(SplashAD mSplashAD){
				String[] texts = new String[2];
				try {
					Field driverField = mSplashAD.getClass().getDeclaredField("a");
					driverField.setAccessible(true);
					Object driverO = driverField.get(mSplashAD);
					
					Field driverField2 = driverO.getClass().getDeclaredField("a");
					driverField2.setAccessible(true);
					Object driverO2 = driverField2.get(driverO);
					
					Field driverField3 = driverO2.getClass().getDeclaredField("f");
					driverField3.setAccessible(true);
					Object driverO3 = driverField3.get(driverO2);
					
					Field field5 = driverO3.getClass().getSuperclass().getDeclaredField("b");
					
					field5.setAccessible(true);
					
					texts[0] = (String) field5.get(driverO3);
					
					Field field6= driverO3.getClass().getSuperclass().getDeclaredField("h");
					
					field6.setAccessible(true);
					
					texts[1] = (String) field6.get(driverO3);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return texts;
			}
}
