package com.prinebex.xpro.testutil;

import com.prinebex.xpro.bean.V2UserInfo;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.utils.SPUtils;

import standin.ApiStandIn;

/**
 * A user who logged in earlier: the server knows the user and a token, and the app holds them the
 * way InputPhoneNumberActivity leaves them after a successful log-in (token in SPUtils, user in UserManager).
 */
public final class Session {
    private Session() {
    }

    public static ApiStandIn.User newUser(String phone, String nickname) {
        ApiStandIn.User u = StandIns.api().newUser(phone);
        u.nickname = nickname;
        u.avatar = StandIns.api().fileHost() + "avatar/" + u.id + ".png";
        u.gender = 1;
        u.universityName = "清华大学";
        u.collegeName = "计算机学院";
        u.enrollment = "2017";
        return u;
    }

    public static ApiStandIn.User login(String phone, String nickname) {
        ApiStandIn.User u = newUser(phone, nickname);
        loginApp(u);
        return u;
    }

    /** The app side of a log-in as the given server user. */
    public static void loginApp(ApiStandIn.User u) {
        String token = StandIns.api().login(u);
        SPUtils.put("token", token);
        UserManager.get().loginUser(GsonUtils.getGson().fromJson(u.json().toString(), V2UserInfo.class));
    }
}
