/*
 * Issues three encrypted POST requests for red bag data and reports each result through
 * ResponseCallback as a String, with the parsed ServerRedBag as the second argument. Each method
 * clears the inherited mParams, posts to its own ApiUrls address under the caller's tag, and
 * forwards framework errors unchanged. Failures found in the parsed bean are reported with null
 * code, message and exception, so callers must handle all three being null.
 */
package com.peltebex.luckycat.business.main.api;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.request.PostRequest;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.serverbean.ServerRedBag;

import okhttp3.Call;
import okhttp3.Response;

public class RedBagApi extends BaseHttpRequest {

	public static RedBagApi getInstance(){
		return obtain(RedBagApi.class);
	}
	
	public void fetchRedBag(Object tag, ResponseCallback<ServerRedBag,String> callback){
		mParams.clear();
		((PostRequest)OkHttpUtils.post(ApiUrls.RED_BAG).tag(tag).params(mParams)).execute(new JsonCallbackCtx<ServerRedBag>() {
			@Override
			public void onSuccess(ServerRedBag serverData, Call call, Response response) {
				// Only the bean and its data section are checked here; the server code is not, and
				// the value handed back is msg.
				if(ObjectUtils.isNull(serverData)||ObjectUtils.isNull(serverData.data)){
					callback.onError(null,null,response,null);
					return;
				}
				callback.onSuccess(serverData.msg,serverData,response);
			}

			@Override
			public void onError(String errorCode, String errorMessage, Call call, Response response, Exception e) {
				callback.onError(errorCode,errorMessage,response,e);
			}
		}.setEncrypt(true));

	}

	public void fetchRedBagType(Object tag, ResponseCallback<ServerRedBag,String> callback){
		mParams.clear();
		// type is fixed at "1"; this is the only red bag request in this class that sends a field.
		mParams.put("type","1",new boolean[0]);
		((PostRequest)OkHttpUtils.post(ApiUrls.RED_BAG_TYPE).tag(tag).params(mParams)).execute(new JsonCallbackCtx<ServerRedBag>() {
			@Override
			public void onSuccess(ServerRedBag serverData, Call call, Response response) {
				// Success needs code equal to the string "0" and a data section; a code of "1"
				// with data, for example, still ends in onError with null code and message.
				if(ObjectUtils.isNull(serverData)||!StringUtils2.isEqual("0",serverData.code)
						||ObjectUtils.isNull(serverData.data)){
					callback.onError(null,null,response,null);
					return;
				}
				callback.onSuccess(serverData.msg,serverData,response);
			}

			@Override
			public void onError(String errorCode, String errorMessage, Call call, Response response, Exception e) {
				callback.onError(errorCode,errorMessage,response,e);
			}
		}.setEncrypt(true));

	}

	public void fetchRedBagCoin(Object tag, ResponseCallback<ServerRedBag,String> callback){
		mParams.clear();
		((PostRequest)OkHttpUtils.post(ApiUrls.RED_BAG_COIN).tag(tag).params(mParams)).execute(new JsonCallbackCtx<ServerRedBag>() {
			@Override
			public void onSuccess(ServerRedBag serverData, Call call, Response response) {
				if(ObjectUtils.isNull(serverData)||!StringUtils2.isEqual("0",serverData.code)
						||ObjectUtils.isNull(serverData.data)){
					callback.onError(null,null,response,null);
					return;
				}
				// The result is the bean's coin field, not msg as in the other two methods.
				callback.onSuccess(serverData.coin,serverData,response);
			}

			@Override
			public void onError(String errorCode, String errorMessage, Call call, Response response, Exception e) {
				callback.onError(errorCode,errorMessage,response,e);
			}
		}.setEncrypt(true));

	}
}
