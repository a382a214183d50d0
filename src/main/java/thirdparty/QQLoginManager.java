/*
 * Needs a QQ session that is already valid, because login does not start a QQ sign-in. Without a
 * valid session it fails at once. Otherwise it asks QQ for the user info and passes the result
 * through the callback, or passes a failure message on error or cancel.
 */
package thirdparty;

import com.core.appbase.AppContext;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import thirdlib.ResultCallback;
import thirdparty.json.JsonObjectAgent;

/**
 * QQ sign-in: reads the QQ profile of the signed-in QQ session and hands it over in the form
 * the login request takes (unionid, nickname, photo, sex as "男"/"女").
 */
public class QQLoginManager {
    public static final QQLoginManager instance = new QQLoginManager();

    /** The QQ Connect app id is not in the code. */
    private static final String APP_ID = "";

    private QQLoginManager() {
    }

    public void login(final ResultCallback<JsonObjectAgent> callback) {
        // A new Tencent instance is created on every call, bound to the application context.
        final Tencent tencent = Tencent.createInstance(APP_ID, AppContext.INSTANCE.getApplication());
        if (!tencent.isSessionValid()) {
            callback.onFailed("QQ未登录，请先登录QQ");
            return;
        }
        new UserInfo(AppContext.INSTANCE.getApplication(), tencent.getQQToken()).getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // optString gives "" for missing keys, so absent fields arrive as empty strings.
                // unionid takes the session's open id, photo takes the figureurl_qq_2 picture, and
                // gender is copied unchanged.
                JSONObject profile = (JSONObject) response;
                JsonObjectAgent info = new JsonObjectAgent();
                info.put("unionid", tencent.getOpenId());
                info.put("nickname", profile.optString("nickname"));
                info.put("photo", profile.optString("figureurl_qq_2"));
                info.put("sex", profile.optString("gender"));
                callback.onSuccess(info);
            }

            @Override
            public void onError(UiError error) {
                callback.onFailed("QQ登录失败：" + error.errorMessage);
            }

            @Override
            public void onCancel() {
                callback.onFailed("QQ登录已取消");
            }
        });
    }
}
