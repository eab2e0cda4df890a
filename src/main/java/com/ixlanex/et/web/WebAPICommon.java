/*
 * Base class for the HTTP service APIs. Subclasses supply only buildServiceURL, and the shared
 * get, post, put, delete and download helpers send requests through OkGo. Each request gets fresh
 * headers that carry the login token read from CoreStore, and a null string callback is replaced
 * by one that only logs. Server addresses are also kept in CoreStore: setServer stores an address,
 * then loadServer rebuilds the base URL of the organization, history, group and user service APIs
 * from the stored values.
 */
package com.ixlanex.et.web;

import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ixlanex.et.BuildConfig;
import com.ixlanex.et.CoreEngine;
import com.ixlanex.et.ETStatusCode;
import com.ixlanex.et.core.CoreStore;
import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.notice.event.MessageEvent;
import com.ixlanex.et.utils.MyLog;
import com.ixlanex.et.utils.TimeInernetNow;
import com.ixlanex.et.web.model.UserInfo;
import com.ixlanex.et.web.tob.api.GroupServiceAPI;
import com.ixlanex.et.web.tob.api.OrganizationServiceAPI;
import com.ixlanex.et.web.tob.api.StoreServiceAPI;
import com.ixlanex.et.web.tob.api.UserServiceAPI;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public abstract class WebAPICommon {
	private final static String TAG = "WebAPICommon";
	/**
	 * Used when the stored address already starts with a scheme; otherwise the https form adds
	 * one.
	 */
	public final static String URL_FORMAT_ALL = "%s/%s";
	public final static String URL_FORMAT_HTTPS = "https://%s/%s";
	//参数类型 json
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	/**
	 * 构建请求路径
	 */
	public abstract String buildServiceURL(String action);

	/**
	 * 清除token
	 */
	public boolean cleanToken() {
		// commit() writes synchronously and returns whether it succeeded; after this,
		// currentToken() yields an empty string.
		return CoreStore.instance().remove("loginToken").commit();
	}

	/**
	 * 获取当前token
	 */
	public String currentToken() {
		return CoreStore.instance().getString("loginToken", "");
	}

	public void delete(String api, HttpParams params, StringCallback httpCallBack) {
		// A null callback is swapped for defaultCallback, which only logs, so the response is
		// otherwise discarded.
		if (httpCallBack == null) httpCallBack = defaultCallback;
		OkGo.
				<String>delete(api)
				.headers(headers())
				.params(params)
				.execute(httpCallBack);
	}

	public void download(String api, HttpParams httpParams, FileCallback httpCallBack) {

		OkGo.
				<File>get(api)
				.headers(headers())
				.params(httpParams)
				.execute(httpCallBack);
	}

	public void downloadHistoryAudioFile(long historyId, FileCallback fileCallback) {
		HttpParams params = new HttpParams();
		params.put("speechId", historyId);
		// The history id is sent under the parameter name speechId.
		download(buildServiceURL("fy-store/findBySpeechId"), params, fileCallback);
	}

	public void get(String api, HttpParams params, StringCallback httpCallBack) {
		if (httpCallBack == null) httpCallBack = defaultCallback;
		OkGo.
				<String>get(api)
				.headers(headers())
				.params(params)
				.execute(httpCallBack);
	}

	public String getConfig(String type, String defaultValue) {
		return CoreStore.instance().getString(type, defaultValue);
	}

	public String getServer(ServerType serverType) {
		return getServer(serverType, "service-host.example");
	}

	/**
	 * The lookup falls back in steps: the serverType's own key, then the SERVER_ACCOUNT key, and
	 * only if both are missing the given default. For example, with no stored SERVER_GROUP but a
	 * stored account address, group requests go to the account server.
	 */
	public String getServer(ServerType serverType, String defaultAddress) {
		return CoreStore.instance().getString(
				serverType.name(),
				CoreStore.instance().getString(ServerType.SERVER_ACCOUNT.name(), //账号服为主
						defaultAddress));
	}

	private HttpHeaders headers() {
		// Built fresh for every request, so a token change takes effect on the next call without
		// rebuilding anything.
		HttpHeaders header = new HttpHeaders();
		header.put(headerTokenKeyName(), currentToken());
		header.put("Content-Type", "application/json");
		header.put("Accept-Encoding", "gzip, deflate");
		return header;
	}

	public String headerTokenKeyName() {
		return "token";
	}

	public boolean loadServer() {
		// === orgws
		OrganizationServiceAPI.get().initService(formatServerUrl(getServer(ServerType.SERVER_ORG), ""));
		// === history
		StoreServiceAPI.get().initService(formatServerUrl(getServer(ServerType.SERVER_HISTORY), ""));
		// === group
		GroupServiceAPI.get().initService(formatServerUrl(getServer(ServerType.SERVER_GROUP), ""));
		// === user
		UserServiceAPI.get().initService(formatServerUrl(getServer(ServerType.SERVER_USER), ""));
		return true;
	}

	public void logDebug(String tag, Object... objects) {
		// Only debug builds log; each argument goes on its own line, and with no arguments just
		// the prefix is logged.
		if (BuildConfig.DEBUG) {
			StringBuilder logMessage = new StringBuilder();
			if (objects.length > 0) {
				for (Object object : objects) {
					logMessage.append(object).append("\n");
				}
			}
			Log.d(tag, "logDebug: "+logMessage.toString());
		}
	}

	public void post(String api, HttpParams params, StringCallback httpCallBack) {
		if (httpCallBack == null) httpCallBack = defaultCallback;
		PostRequest<String> httpRequest =
				OkGo.<String>post(api)
						.headers(headers())
						.params(params);
		httpRequest.execute(httpCallBack);
	}

	public void post(String api, RequestBody body, StringCallback httpCallBack) {
		if (httpCallBack == null) httpCallBack = defaultCallback;
		PostRequest<String> httpRequest =
				OkGo.<String>post(api)
						.headers(headers());
		// Unlike the params overload, the body is sent as given, with its own media type, for
		// example JSON.
		httpRequest.upRequestBody(body).execute(httpCallBack);
	}

	/**
	 * post MessageEvent
	 */
	public void postMessageEvent(String msg, int reason) {
		MessageEvent messageEvent = new MessageEvent(-1000, msg, reason);
		EventBus.getDefault().post(messageEvent);
	}

	/**
	 * post MessageEvent
	 */
	public void postMessageEvent(String msg, int reason, UserInfo userInfo) {
		MessageEvent messageEvent = new MessageEvent(-1000, msg, reason, userInfo);
		EventBus.getDefault().post(messageEvent);
	}

	public void put(String api, HttpParams params, StringCallback httpCallBack) {
		if (httpCallBack == null) httpCallBack = defaultCallback;
		OkGo.
				<String>put(api)
				.headers(headers())
				.params(params)
				.execute(httpCallBack);
	}

	public void queryPocHistory(long gid, long lastId, long userId, int pageSize, StringCallback httpCallBack) {
		// params
		HttpParams params = new HttpParams();
		params.put("gid", gid);
		params.put("lastId", lastId);
		params.put("uid", userId);
		params.put("pageSize", pageSize);
		//execute
		post(buildServiceURL("fy-store/record/getHistorySpeech"), params, httpCallBack);
	}

	public boolean setConfig(String type, String value) {
		// An empty or null value removes the key instead of storing "", so getServer falls back to
		// the account server or the default.
		boolean isCommit =
				(TextUtils.isEmpty(value) ? CoreStore.instance().remove(type) : CoreStore.instance().putString(type, value))
						.commit();
		// The logged URL is the subclass's base URL for an empty action, not the value just
		// stored.
		MyLog.d(TAG, type + ":" + buildServiceURL(""));
		return isCommit;
	}

	public boolean setServer(ServerType serverType, String address) {
		// Short-circuits: the services are reloaded only when the commit succeeded.
		return setConfig(serverType.name(), address)
				&& loadServer();
	}

	public void updateToken(String token) {
		if (BuildConfig.DEBUG) {
			// An empty or null token is printed as is; any other token is masked as "***".
			Log.d(TAG, String.format("online = %s ,token = %s", PocAccountManager.instance().isOnline(),
					TextUtils.isEmpty(token) ? token : "***"));
		}
		CoreStore.instance()
				.putString("loginToken", token)
				.putLong("token_time", TimeInernetNow.getInstance().getNowInternetTime())
				.commit();
		int resultCode = CoreEngine.updatePassword(token);
		// Only a status code at or above ETStatusCode.SUCCESS counts as success; the result is
		// only logged and does not change what was stored.
		boolean isSuccess = resultCode >= ETStatusCode.SUCCESS;
		MyLog.i(TAG, "更新token=" + isSuccess);
	}

	public void uploadPic(String phone, File file, StringCallback httpCallBack) {
		HttpParams httpParams = new HttpParams();
		httpParams.put("file", file);
		httpParams.put("phone", phone);
		post(buildServiceURL("fy-store/fileUpload"), httpParams, httpCallBack);
	}

	//默认回调，仅打印日志
	private static final StringCallback defaultCallback = new StringCallback() {
		@Override
		public void onCacheSuccess(Response<String> response) {
			MyLog.d(TAG, "onCacheSuccess : " + response);
			super.onCacheSuccess(response);
		}

		@Override
		public void onError(Response<String> response) {
			MyLog.d(TAG, "onError : " + response);
			super.onError(response);
		}

		@Override
		public void onFinish() {
			MyLog.d(TAG, "onFinish");
			super.onFinish();
		}

		@Override
		public void onStart(Request<String, ? extends Request> request) {
			MyLog.d(TAG, "onStart : " + request);
			super.onStart(request);
		}

		@Override
		public void onSuccess(Response<String> response) {
			// Only logs; the response body is not passed anywhere else.
			MyLog.d(TAG, "onSuccess : " + response);
		}
	};

	/**
	 *  格式化服务URL地址
	 */
	private String formatServerUrl(String url, String defaultPath) {
		// The check ignores case, and "https" also starts with "http", so both schemes keep the
		// address as given.
		if (!url.toLowerCase().startsWith("http")) {
			return String.format(URL_FORMAT_HTTPS, url, defaultPath);
		} else {
			return String.format(URL_FORMAT_ALL, url, defaultPath);
		}
	}
}
