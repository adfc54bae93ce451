/*
 * Wraps one Volley request queue in a lazily created singleton and sends POST requests for
 * screens, either as a JSON request built by DefaultJsonListener or as a form-encoded
 * StringRequest. Each public entry point first checks connectivity; offline, it shows an alert and
 * calls the listener's requestError with an empty VolleyError, otherwise it queues a request whose
 * callbacks come from the responseListener and responseError factories. Those callbacks close the
 * LoadingFragment shared with them, and the typed callback also dispatches on the server's status
 * code. The context field is overwritten by every call, so alerts use whichever screen was set
 * last. Requests are tagged with the caller so cancelAll(tag) can drop them.
 */
package com.rallevel.yzg.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.rallevel.assistproject.fragment.LoadingFragment;
import com.rallevel.assistproject.tool.JsonTool;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.NetUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class RequestManager {
	protected final String TAG = RequestManager.class.getSimpleName();
	public RequestQueue mRequestQueue;
	private static RequestManager instance = null;
	/**
	 * Shared by all requests rather than held per request: set by each post method and by typed
	 * responses, and read by the typed error alert, so it may point at a later caller's screen.
	 */
	public Context context;

	/**
	 * Status codes compared with DataBean.getCode() in the typed listener; a code matching none of
	 * the five triggers no branch except the final dialog dismissal.
	 */
	private final String CODE_SUCCESS = "0001";
	private final String CODE_WARN = "0002";
	private final String CODE_ERRER = "0003";
	private final String CODE_LOSS_SESSION = "0004";
	private final String CODE_SIGN_FAILURE = "0005";
	/**
	 * Per-attempt timeout in milliseconds; addRequest pairs it with zero retries, so a request
	 * that gets no reply in 6000 ms fails without being resent.
	 */
	private final int REQUEST_TIMEOUT = 6000;

	private RequestManager() {
		// NetUtils.mCotext must already hold a context before the first getInstance call, because
		// the queue is built from it once and reused for the life of the process.
		mRequestQueue = Volley.newRequestQueue(NetUtils.mCotext);
	}

	public static RequestManager getInstance() {
		// The second null check inside the lock stops two threads that both saw null from each
		// building its own queue.
		if (instance == null) {
			synchronized (RequestManager.class) {
				if (instance == null) {
					instance = new RequestManager();
				}
			}
		}

		return instance;
	}

	/**
	 * @param url
	 * @param self 以Acitivity页面的context为唯一标识，页面销毁时可以取消页面对应的网络请求
	 * @param params
	 * @param LoadingMsg
	 * @param mRequestListener
	 */
	public void post(String url, Object self, RequestParams params, String LoadingMsg,
			 RequestListener mRequestListener) {
		// The dialog is shown only when self is a FragmentActivity, but setMsg and the callbacks
		// still use it in every case.
		final LoadingFragment loadingDialog = new LoadingFragment(); // 加载对话框
		if (self instanceof FragmentActivity) {
			loadingDialog.show(((FragmentActivity) self).getSupportFragmentManager(), "Loading");
		}
		loadingDialog.setMsg(LoadingMsg);
		// self must be a Context or this cast throws ClassCastException; it also becomes the
		// request tag in addRequest.
		context = (Context) self;

		if (!NetUtils.isNetConnection(context)) {
			// 如果没有网络，则弹出提示框
			
			if (!AlertDialogUtil.isShow()) {
				AlertDialogUtil.alertDialog(context, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff01");
			}
			VolleyError mVolleyError = new VolleyError();
			// Offline failure is reported synchronously, before this method returns, with an error
			// that carries no network response.
			mRequestListener.requestError(mVolleyError);

			// 取消加载对话框
			loadingDialog.dismiss();

		} else {

			// Both callbacks get loadingShow true, so they close the dialog once the request
			// finishes.
			JsonRequest<JSONObject> mJsonRequest = new DefaultJsonListener((Context) self, Request.Method.POST,
					url, params, responseListener(mRequestListener, true, loadingDialog),
					responseError(mRequestListener, true, loadingDialog));
			addRequest(mJsonRequest, self);
		}
	}
	
	/**
	 * @param url
	 * @param self 以Acitivity页面的context为唯一标识，页面销毁时可以取消页面对应的网络请求
	 * @param params
	 * @param LoadingMsg
	 * @param mRequestListener
	 */
	public void jikePost(String url, Object self, final RequestParams params, String LoadingMsg,
			 RequestListener mRequestListener) {
		final LoadingFragment loadingDialog = new LoadingFragment(); // 加载对话框
		if (self instanceof FragmentActivity) {
			loadingDialog.show(((FragmentActivity) self).getSupportFragmentManager(), "Loading");
		}
		loadingDialog.setMsg(LoadingMsg);
		context = (Context) self;
		
		if (!NetUtils.isNetConnection(context)) {
			// 如果没有网络，则弹出提示框
			if (!AlertDialogUtil.isShow()) {
				AlertDialogUtil.alertDialog(context, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff01");
			}
			mRequestListener.requestError(new VolleyError());
			// 取消加载对话框
			loadingDialog.dismiss();

		} else {

			// Unlike post, this sends params as form fields and hands the success callback the raw
			// response text instead of JSON.
			StringRequest mJsonRequest = new StringRequest(
					Request.Method.POST, url, responseStringListener(mRequestListener, true, loadingDialog),
					responseError(mRequestListener, true, loadingDialog)){

						@Override
						protected Map<String, String> getParams()
								throws AuthFailureError {
							
							// Volley reads this when it builds the body at send time, which is why
							// params is final and captured here.
							return params.getBodyPara();
						}
				
						@Override
						public Map<String, String> getHeaders()
								throws AuthFailureError {
							// This local map shadows the outer params parameter; the returned
							// headers are the full header set for the request.
							Map<String, String> params = new HashMap<String, String>();
							params.put("Content-Type", "application/x-www-form-urlencoded");
							params.put("mobileInfo", "Android");
							params.put("dataSrc", "PMA");
							return params;
						}
				
			};
			addRequest(mJsonRequest, self);
		}
	}

	/**
	 * @param url
	 * @param self 以Acitivity页面的context为唯一标识，页面销毁时可以取消页面对应的网络请求
	 * @param classOfT
	 * @param params
	 * @param LoadingMsg
	 * @param LoadingShow
	 * @param mRequestListener
	 */
	public <T> void post(String url, Object self, Class<T> classOfT, RequestParams params,
							 String LoadingMsg,
							 boolean LoadingShow,
							 RequestJsonListener<T> mRequestListener) {
		// Any exception while building or queueing, such as a self that is not a Context, is only
		// printed, and the listener then gets no callback.
		try {

			context = (Context) self;

			if (!NetUtils.isNetConnection(context)) {
				// 如果没有网络，则弹出提示框
				if (!AlertDialogUtil.isShow()) {
					AlertDialogUtil.alertDialog(context, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff01");
				}
				VolleyError mVolleyError = new VolleyError();
				mRequestListener.requestError(mVolleyError);

			} else {
				// The dialog is created only on the online path; when LoadingShow is false it is
				// never shown and the callbacks skip dismissing it.
				final LoadingFragment loadingDialog = new LoadingFragment(); // 加载对话框

				if (LoadingShow) {
					if (self instanceof FragmentActivity) {
						loadingDialog.show(((FragmentActivity) self).getSupportFragmentManager(), "Loading");
					}
					loadingDialog.setMsg(LoadingMsg);
				}

				JsonRequest<JSONObject> mJsonRequest = new DefaultJsonListener((Context) self,
						Request.Method.POST, url, params, responseListener(mRequestListener, self, classOfT, LoadingShow, loadingDialog),
						responseError(mRequestListener,LoadingShow, loadingDialog));
				addRequest(mJsonRequest, self);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 解析返回的数据并按返回码分发处理
	 * @param requestListener
	 * @param self
	 * @param classOfT
	 * @param loadingShow
	 * @param loadingDialog
	 */
	protected <T> Response.Listener<JSONObject> responseListener(final RequestJsonListener<T> requestListener,
			final Object self,
			final Class<T> classOfT,
			final boolean loadingShow,
			final LoadingFragment loadingDialog) {
		// Turns the reply into a DataBean, picks the payload, and routes it by status code to the
		// typed listener, session reset or logging, then closes the dialog.
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// 请求结束，关闭加载对话框
				if (response == null) {
					// A null reply closes the dialog whatever loadingShow is, and the listener
					// gets no callback.
					if (loadingDialog.getShowsDialog()) {
						loadingDialog.dismiss();
					}
					return;

				}
				// Points the shared context at this request's screen before the alerts, toast and
				// relaunch below use it.
				context = (Context) self;
				LogUtils.d(IRequest.class, "result:" + response);
				DataBean bean = null;
				// The JSON is turned back into text and mapped onto DataBean; if mapping yields
				// null the user gets an alert and the listener is never called.
				bean = JsonTool.getObject(NBSJSONObjectInstrumentation.toString(response), DataBean.class);
				if (bean == null) {
					if (loadingDialog.getShowsDialog()) {
						if (loadingShow) {
							if (CommonUtils.isNotEmpty(context)) {
								loadingDialog.dismiss();
							} 
						}

					}
					AlertDialogUtil.alertDialog(context, "\u8be5\u8bf7\u6c42\u65e0\u6570\u636e\uff01");
					return;
				}
				String code = bean.getCode();
				// Payload comes from data, falling back to rows when data is null or empty; for
				// example data "" with rows "[{...}]" parses the rows array.
				String data = bean.getData();
				if (data == null || data.length() == 0) {
					data = bean.getRows();
				}
				
				// With no payload the dialog is closed early, but only for FragmentActivity
				// screens; the final block may try to close it again.
				if (TextUtils.isEmpty(data)) {
	                if (loadingDialog != null && loadingDialog.getShowsDialog()) {
	                	if (loadingShow) {
	                		//data为空时在获取Data成功时会因为空的json而解析失败，故在此处加以判断
	        				if (self instanceof FragmentActivity) {
	        					loadingDialog.dismiss();
	        				}
	        			}
	 	            }
	            }
		    	// A null payload becomes empty text and is parsed as a single object; "[]" first
		    	// calls the no-argument requestSuccess and then, since it starts with "[", also
		    	// the list overload, so the listener receives both calls.
		    	if (CODE_SUCCESS.equals(code)) {
					if (data == null) {
						data = "";
					}
		    		if(data.trim().equals("[]"))
					{
		    			requestListener.requestSuccess();
					}
		    		if(data.trim().startsWith("[")){
		    			requestListener.requestSuccess(JsonTool.getListObject(data,classOfT));
		    		}else {
		    			requestListener.requestSuccess(JsonTool.getObject(data,classOfT));
		    		}

					
				}
				// These are separate ifs, but code is one string, so at most one branch runs.
				if (CODE_WARN.equals(code)) {
					LogUtils.d(IRequest.class, "\u8b66\u544a\uff01");
				}
				if (CODE_ERRER.equals(code)) {
					Log.e("", "\u9519\u8bef\uff01");
					// The generic alert appears only when the server sent no message; the listener
					// is then called with that empty message.
					if (!CommonUtils.isNotEmpty(bean.getMessage())) {
						AlertDialogUtil.alertDialog(context, "\u8bf7\u6c42\u5931\u8d25\uff01");
					}
					String message = bean.getMessage();
					requestListener.requestStrError(bean.getMessage());
				}
				if (CODE_LOSS_SESSION.equals(code)) {
					LogUtils.d(IRequest.class, "\u4f1a\u8bdd\u5931\u6548\uff0c\u91cd\u65b0\u767b\u5165\uff01");
					// Session loss clears three stored entries, shows a toast and restarts the
					// app's launch activity with CLEAR_TOP; the listener gets no callback on this
					// path.
					SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.login_TOKEN);
					SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.login_INFO);
					SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.RONGYUN_NEWTEXT);
					Toast.makeText(context, "\u4f1a\u8bdd\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5165\uff01", Toast.LENGTH_LONG).show();
					Intent i = context.getPackageManager()
							.getLaunchIntentForPackage(context.getPackageName());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(i);
				}
				if (CODE_SIGN_FAILURE.equals(code)) {
					LogUtils.d(IRequest.class, "\u975e\u6cd5\u8bf7\u6c42\uff0c\u7b7e\u540d\u5931\u8d25\uff01");
				}
				// Every code path that reaches here closes the dialog when loadingShow is set; any
				// exception from the dismissal is printed and swallowed.
				if (loadingShow) {
					try {
						if (loadingDialog.getShowsDialog()) {
							loadingDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		};
	}
	/**
	 * Untyped JSON callback: passes the whole reply text to requestSuccess without reading any
	 * status code, then closes the dialog. A null reply returns early and leaves the dialog open.
	 */
	protected Response.Listener<JSONObject> responseListener(final RequestListener requestListener,
															 final boolean loadingShow,
															 final LoadingFragment loadingDialog) {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (response == null) {
					return;
				}
				LogUtils.d(IRequest.class, "result:" + response);
				String result = null;
				if (!(response instanceof JSONObject)) {
					result = response.toString();
				} else {
					result = NBSJSONObjectInstrumentation.toString(response);
				}

				requestListener.requestSuccess(result);
				// 请求结束，关闭加载对话框
				if (loadingShow && loadingDialog.getShowsDialog()) {
					loadingDialog.dismiss();
				}
			}
		};
	}
	
	/**
	 * Same flow as the JSON callback, for StringRequest replies delivered as text.
	 */
	protected Response.Listener<String> responseStringListener(final RequestListener requestListener,
			 final boolean loadingShow,
			 final LoadingFragment loadingDialog) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (response == null) {
					return;
				}
				LogUtils.d(IRequest.class, "result:" + response);
				
				String result = response;

				requestListener.requestSuccess(result);
				// 请求结束，关闭加载对话框
				if (loadingShow && loadingDialog.getShowsDialog()) {
					loadingDialog.dismiss();
				}
			}
		};
	}

	/**
	 * Typed error callback: always shows an alert through the shared context before calling
	 * requestError; an exception anywhere in this is printed and swallowed.
	 */
	protected <T> Response.ErrorListener responseError(final RequestJsonListener<T> requestListener,
														   final boolean loadingShow,
														   final LoadingFragment loadingDialog) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				try {
					AlertDialogUtil.alertDialog(context, "\u670d\u52a1\u5668\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
					requestListener.requestError(error);
					if (loadingShow && loadingDialog.getShowsDialog()) {
						loadingDialog.dismiss();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Untyped error callback: no alert, just the listener and then the dialog dismissal.
	 */
	protected Response.ErrorListener responseError(final RequestListener requestListener,
			final boolean loadingShow, final LoadingFragment loadingDialog) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				requestListener.requestError(error);
				// 请求结束，关闭加载对话框
				if (loadingShow && loadingDialog.getShowsDialog()) {
					loadingDialog.dismiss();
				}
			}
		};
	}

	/**
	 * A null tag leaves the request untagged, so cancelAll cannot reach it.
	 * DefaultRetryPolicy(6000, 0, 1f) means one attempt and no backoff.
	 */
	public void addRequest(Request<?> request, Object tag) {
		if (tag != null) {
			request.setTag(tag);
		}
		request.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT, 0, 1f));
		mRequestQueue.add(request);
	}

	/**
	 * Volley does not deliver responses for cancelled requests, so dialogs tied to them are not
	 * closed by these callbacks.
	 */
	public void cancelAll(Object tag) {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}
}
