/*
 * Serializable log row for one mini-program message push: the app and template it used by numeric
 * key, the recipient, the parameters sent and the platform's reply as text, and an enabled flag.
 */
package com.tormeria.push.miniapp.pojo;

import java.io.Serializable;

/**
 * 小程序消息推送记录
 */
public class MiniAppMsgRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long appId;

    /**
     * Long key of a MiniAppMsgTmp row, not the platform's String template id held in
     * MiniAppMsgTmp.tmpId.
     */
    private Long tmpId;

    private String toUserId;

    private String pushParams;

    /**
     * The reply is stored as raw text, so reading its fields means parsing it again.
     */
    private String pushRes;

    private Integer enabled;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getTmpId() {
        return tmpId;
    }

    public void setTmpId(Long tmpId) {
        this.tmpId = tmpId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getPushParams() {
        return pushParams;
    }

    public void setPushParams(String pushParams) {
        this.pushParams = pushParams;
    }

    public String getPushRes() {
        return pushRes;
    }

    public void setPushRes(String pushRes) {
        this.pushRes = pushRes;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }
}
