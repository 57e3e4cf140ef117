/*
 * Carries one user's app code and user id, together with a list of that user's login records. The
 * list is stored and returned as the same reference, so later changes to it are seen through this
 * object.
 */
package com.tormeria.push.umeng.pojo.bo.usercenter;

import java.util.List;

public class UserCenterDataBO {
    private String appCode;
    private String userId;
    private List<UserLoginInfoBO> userLoginInfos;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public List<UserLoginInfoBO> getUserLoginInfos() {
        return userLoginInfos;
    }

    public void setUserLoginInfos(List<UserLoginInfoBO> userLoginInfos) {
        this.userLoginInfos = userLoginInfos;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
