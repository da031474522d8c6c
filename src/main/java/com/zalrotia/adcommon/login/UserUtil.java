/*
 * Runs each account action as a Retrofit call composed with schedulersTransformer and observed by
 * a Request, which shows the caller's dialog and turns network failures into onFail. Answers go
 * through ok(), which always toasts the backend's message and sends a refusal to loginFial for
 * code 401 or to onFail otherwise. Successful logins store the login through SharedPrefsUtils
 * before getUserInfo runs. Lottery answers go through saveTurntable, which saves them and
 * broadcasts them. Internal calls pass a null CallBack, and both ok() and Request check for it.
 */
package com.zalrotia.adcommon.login;

import android.app.Activity;
import android.app.Dialog;

import com.alipay.standin.PayService;
import com.google.gson.Gson;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.zalrotia.adcommon.app.ApiService;
import com.zalrotia.adcommon.app.LoginApi;
import com.zalrotia.adcommon.bus.LiveDataBus;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.http.BaseResponse;
import com.zalrotia.adcommon.http.net.NetWorkSubscriber;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.adcommon.http.util.RxUtils;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.adcommon.util.ToastUtils;

/**
 * The user's account on the backend. Every call is asynchronous; callbacks, toasts and bus events
 * ("userData", "alipaySuccess", "turntableDataModel", "updateCopn") come on the main thread. A
 * Dialog passed in is shown while the request runs and dismissed after it.
 */
public class UserUtil {

    /**
     * Called on the main thread. When ok() decides, its toast of the backend's message comes
     * before the callback.
     */
    public interface CallBack {
        void onSuccess(String msg);

        /** Refused (wrong password, wrong code, unpaid ...) or the network failed. */
        void onFail();

        /** The backend has no valid login for this request. */
        void loginFial();
    }

    private static final int CODE_OK = 200;

    /**
     * 401 is the one refusal routed to loginFial rather than onFail.
     */
    private static final int CODE_NOT_LOGIN = 401;

    /** The Xiaomi sign-in's code for a signed-in account. */
    private static final int MI_LOGIN_SUCCESS = -3007;

    /** onSuccess gets the user name; then the user's data is posted on "userData". */
    public static void login(Activity activity, final String phone, String password, final CallBack callBack, Dialog dialog) {
        api().login(phone, password)
                .compose(RxUtils.<UserModel>schedulersTransformer())
                .subscribe(new Request<UserModel>(dialog, callBack) {
                    @Override
                    protected void onSuccess(UserModel model) {
                        if (ok(model.getCode(), model.getMsg(), callBack)) {
                            // Stored before onSuccess and getUserInfo(), whose requests take their
                            // token header from the stored preference when they go out.
                            SharedPrefsUtils.login(phone, model.getData().getToken());
                            callBack.onSuccess(model.getData().getUname());
                            // The user's data reaches screens on "userData" after onSuccess, not
                            // through the callback.
                            getUserInfo();
                        }
                    }
                });
    }

    /** Registers and logs in; onSuccess gets the user name (the caller posts "userData"). */
    public static void regist(final String phone, String password, Dialog dialog, Activity activity, final CallBack callBack) {
        api().regist(phone, password)
                .compose(RxUtils.<UserModel>schedulersTransformer())
                .subscribe(new Request<UserModel>(dialog, callBack) {
                    @Override
                    protected void onSuccess(UserModel model) {
                        if (ok(model.getCode(), model.getMsg(), callBack)) {
                            // Unlike login, no getUserInfo() follows here.
                            SharedPrefsUtils.login(phone, model.getData().getToken());
                            callBack.onSuccess(model.getData().getUname());
                        }
                    }
                });
    }

    /** Has the backend send an SMS code to a registered phone. */
    public static void getMessageCode(String phone, final CallBack callBack) {
        api().getMessageCode(phone)
                .compose(RxUtils.<BaseResponse<String>>schedulersTransformer())
                .subscribe(new Request<BaseResponse<String>>(null, callBack) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (ok(response.getCode(), response.getMsg(), callBack)) {
                            // onSuccess receives the backend's message, the same text ok() has
                            // just toasted.
                            callBack.onSuccess(response.getMsg());
                        }
                    }
                });
    }

    /** Checks the SMS code and sets the new password. */
    public static void duiBiMessageCode(String phone, String code, String password, Dialog dialog, final CallBack callBack) {
        api().resetPassword(phone, code, password)
                .compose(RxUtils.<BaseResponse<String>>schedulersTransformer())
                .subscribe(new Request<BaseResponse<String>>(dialog, callBack) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (ok(response.getCode(), response.getMsg(), callBack)) {
                            callBack.onSuccess(response.getMsg());
                        }
                    }
                });
    }

    /** Posts the user's data on "userData" (null when it cannot be had) and refreshes the lottery state. */
    public static void getUserInfo() {
        // The two requests below run in parallel, so "userData" and the lottery state can arrive
        // in either order.
        api().getUserInfo()
                .compose(RxUtils.<UserModel>schedulersTransformer())
                .subscribe(new Request<UserModel>(null, null) {
                    @Override
                    protected void onSuccess(UserModel model) {
                        postUserData(model.getCode() == CODE_OK ? model.getData() : null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the network toast and, because callBack is null, calls no onFail.
                        // Null is then posted so listeners see the failure.
                        super.onError(e);
                        postUserData(null);
                    }
                });
        api().getTurntableData()
                .compose(RxUtils.<TurntableDataModel>schedulersTransformer())
                .subscribe(new Request<TurntableDataModel>(null, null) {
                    @Override
                    protected void onSuccess(TurntableDataModel model) {
                        // A refused lottery request is dropped without a toast and leaves the
                        // stored state as it was.
                        if (model.getCode() == CODE_OK) {
                            saveTurntable(model);
                        }
                    }
                });
    }

    /** Clears the login at once, then tells the backend. */
    public static void exitLogin() {
        // Read before logout(), so the value sent is the token held at the moment of logging out.
        String token = (String) SharedPrefsUtils.get(AdConstants.TOKEN, "");
        // Cleared before the request, so the app is logged out even if the backend is never
        // reached. The backend's answer is ignored.
        SharedPrefsUtils.logout();
        api().logout(token)
                .compose(RxUtils.<BaseResponse<String>>schedulersTransformer())
                .subscribe(new Request<BaseResponse<String>>(null, null) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                    }
                });
    }

    /** Signs in with the Xiaomi account; onSuccess gets its uid. */
    public static void xiaomiLogin(Activity activity, final CallBack callBack) {
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                if (code == MI_LOGIN_SUCCESS) {
                    // Does the same backend login as xiaoMiLoginHasGetUserInfo, but with the
                    // caller's callback.
                    miServerLogin(accountInfo.getSessionId(), accountInfo.getUid(), callBack);
                } else {
                    ToastUtils.show("小米账号登录失败");
                    callBack.onFail();
                }
            }
        }, 1, "mi_sdk", null);
    }

    /** Logs in to the backend with a Xiaomi session the caller already has. */
    public static void xiaoMiLoginHasGetUserInfo(String sessionId, String uid) {
        // With no callback, only toasts and the "userData" event from getUserInfo() report the
        // outcome.
        miServerLogin(sessionId, uid, null);
    }

    /**
     * Links the logged-in phone account to the Xiaomi account signed in now. expireDate and
     * userLevel are the account's as the app shows them; the backend keeps its own and takes
     * neither.
     */
    public static void accuntWithXiaomiLogin(Activity activity, final String phone, String expireDate, String userLevel,
                                             final CallBack callBack) {
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                // A failed Xiaomi sign-in never reaches the backend.
                if (code != MI_LOGIN_SUCCESS) {
                    ToastUtils.show("小米账号登录失败");
                    callBack.onFail();
                    return;
                }
                // Sends the Xiaomi uid and session, in that order, while the current login's token
                // travels in the header through the interceptor.
                api().bindXiaomi(accountInfo.getUid(), accountInfo.getSessionId())
                        .compose(RxUtils.<BaseResponse<String>>schedulersTransformer())
                        .subscribe(new Request<BaseResponse<String>>(null, callBack) {
                            @Override
                            protected void onSuccess(BaseResponse<String> response) {
                                if (ok(response.getCode(), response.getMsg(), callBack)) {
                                    // onSuccess receives the phone that was passed in, not
                                    // anything from the answer.
                                    callBack.onSuccess(phone);
                                }
                            }
                        });
            }
        }, 0, "app", phone);
    }

    /** Buys VIP for months (100: for good) with Alipay. */
    public static void alipayOrder(String vipTypeName, String price, int months, Activity activity, CallBack callBack) {
        // A VIP order is always a single unit with payType and cardKind 0, and vip is true so that
        // a completed payment marks the user VIP.
        order(vipTypeName, price, months, 1, 0, 0, true, activity, callBack);
    }

    /** Buys num experience cards of cardKind (11 single, 33 three uses). */
    public static void alipayOrder(int num, int payType, String title, String price, int cardKind, Activity activity,
                                   CallBack callBack) {
        // A card order carries no months and never marks the user VIP.
        order(title, price, 0, num, payType, cardKind, false, activity, callBack);
    }

    /** The daily check-in; it gives a lottery draw. */
    public static void check() {
        // With no callback, the result shows only as ok()'s toast and, on 200, as the saved and
        // broadcast lottery state.
        api().check()
                .compose(RxUtils.<TurntableDataModel>schedulersTransformer())
                .subscribe(new Request<TurntableDataModel>(null, null) {
                    @Override
                    protected void onSuccess(TurntableDataModel model) {
                        if (ok(model.getCode(), model.getMsg(), null)) {
                            saveTurntable(model);
                        }
                    }
                });
    }

    /** Takes a lottery prize: a card of addType (0 experience card, 1 coupon of amount over minPoint). */
    public static void addCard(int addType, int channel, String amount, String minPoint) {
        AddCardRequestBody body = new AddCardRequestBody();
        body.setAddType(addType);
        body.setChannel(channel);
        body.setAmount(amount);
        body.setMinPoint(minPoint);
        api().addCard(body)
                .compose(RxUtils.<TurntableDataModel>schedulersTransformer())
                .subscribe(new Request<TurntableDataModel>(null, null) {
                    @Override
                    protected void onSuccess(TurntableDataModel model) {
                        if (ok(model.getCode(), model.getMsg(), null)) {
                            saveTurntable(model);
                            // Signals observers of "updateCopn" after the new state is saved. The
                            // posted value carries no data.
                            LiveDataBus.get().with("updateCopn", String.class).postValue("");
                        }
                    }
                });
    }

    /**
     * Creates the order on the backend and pays it with Alipay. Only a paid order posts
     * "alipaySuccess" (and a VIP order makes the user VIP).
     */
    private static void order(String title, String price, int months, int num, int payType, int cardKind,
                              final boolean vip, final Activity activity, final CallBack callBack) {
        // Works in two steps. The backend creates the order and returns a string in data, then
        // PayService.pay runs with that string on the main thread, where these callbacks arrive.
        api().createOrder(title, price, months, num, payType, cardKind)
                .compose(RxUtils.<BaseResponse<String>>schedulersTransformer())
                .subscribe(new Request<BaseResponse<String>>(null, callBack) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (response.getCode() != CODE_OK) {
                            // Called only for its toast and its routing to onFail or loginFial;
                            // its result is not needed.
                            ok(response.getCode(), response.getMsg(), callBack);
                        } else if (PayService.pay(activity, response.getData())) {
                            if (vip) {
                                // VIP is set locally only after pay returns true. A card order
                                // changes nothing here.
                                SharedPrefsUtils.setVip();
                            }
                            LiveDataBus.get().with("alipaySuccess", Boolean.class).postValue(true);
                            // onSuccess receives the same data string that was given to pay.
                            callBack.onSuccess(response.getData());
                        } else {
                            ToastUtils.show("支付未完成");
                            callBack.onFail();
                        }
                    }
                });
    }

    /**
     * Shared by both Xiaomi paths. callBack is null when called from xiaoMiLoginHasGetUserInfo,
     * which ok() and Request both allow.
     */
    private static void miServerLogin(String sessionId, final String uid, final CallBack callBack) {
        LoginRequestBody body = new LoginRequestBody();
        body.setSession(sessionId);
        body.setUserId(uid);
        body.setAppCode(AdConstants.appCode);
        // Goes through LoginApi instead of ApiService, but uses the same client, base URL and
        // token interceptor.
        RetrofitClient.getInstance().create(LoginApi.class).login(body)
                .compose(RxUtils.<BaseResponse<String>>schedulersTransformer())
                .subscribe(new Request<BaseResponse<String>>(null, callBack) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (ok(response.getCode(), response.getMsg(), callBack)) {
                            // Here data holds the token. The phone argument is null because a
                            // Xiaomi login gives none.
                            SharedPrefsUtils.login(null, response.getData());
                            if (callBack != null) {
                                callBack.onSuccess(uid);
                            }
                            // Runs after the token is stored, as in login, so the user's data
                            // follows on "userData".
                            getUserInfo();
                        }
                    }
                });
    }

    private static void postUserData(UserModel.DataBean data) {
        // Null is posted as well, and observers must read it as "no user data".
        LiveDataBus.get().with("userData", UserModel.DataBean.class).postValue(data);
    }

    private static void saveTurntable(TurntableDataModel model) {
        // The whole model is serialized, so the saved JSON and the broadcast JSON are the same
        // string.
        String json = new Gson().toJson(model);
        SharedPrefsUtils.put(AdConstants.TURNTABLE_DATA, json);
        // The bus key equals the preference key, so readers of either one parse the same JSON.
        LiveDataBus.get().with(AdConstants.TURNTABLE_DATA, String.class).postValue(json);
    }

    /**
     * Shows the backend's message; a refusal goes to loginFial (401) or onFail.
     */
    private static boolean ok(int code, String msg, CallBack callBack) {
        // Runs for every code, success included, so a 200 answer shows its message too.
        ToastUtils.show(msg);
        if (code == CODE_OK) {
            return true;
        }
        // Without a callback, a refusal produces only the toast.
        if (callBack != null) {
            if (code == CODE_NOT_LOGIN) {
                callBack.loginFial();
            } else {
                callBack.onFail();
            }
        }
        return false;
    }

    /**
     * Makes a fresh proxy on each call from whatever client getInstance() returns now, so a
     * changed base URL reaches the next request.
     */
    private static ApiService api() {
        return RetrofitClient.getInstance().create(ApiService.class);
    }

    /**
     * A request with an optional dialog; a network failure also ends in onFail.
     */
    private abstract static class Request<T> extends NetWorkSubscriber<T> {

        /**
         * May be null, in which case NetWorkSubscriber shows nothing.
         */
        private final Dialog dialog;

        private final CallBack callBack;

        Request(Dialog dialog, CallBack callBack) {
            this.dialog = dialog;
            this.callBack = callBack;
        }

        @Override
        protected Dialog showDialog() {
            return dialog;
        }

        @Override
        public void onError(Throwable e) {
            // The superclass shows the network toast and closes the dialog before onFail runs.
            super.onError(e);
            if (callBack != null) {
                callBack.onFail();
            }
        }
    }
}
