/*
 * Serializable history row for one WeChat push: recipient openId, the template row's key, the
 * parameters sent and the outcome.
 */
package com.tormeria.push.miniapp.wechat.pojo.entity;

import java.io.Serializable;

/**
 * 微信推送记录
 */
public class SubMsgHis implements Serializable {

    private static final long serialVersionUID = 1L;

    private String openId;

    /**
     * Long foreign key to a template row, not the platform's template id string.
     */
    private Long tempFkId;

    private String wxPushParam;

    /**
     * Status, error code and message are all Strings, so BaseResBO's Integer errcode has to be
     * turned into text to be stored here.
     */
    private String wxPushStatus;

    private String wxErrcode;

    private String wxErrmsg;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public Long getTempFkId() {
        return tempFkId;
    }

    public void setTempFkId(Long tempFkId) {
        this.tempFkId = tempFkId;
    }

    public String getWxPushParam() {
        return wxPushParam;
    }

    public void setWxPushParam(String wxPushParam) {
        this.wxPushParam = wxPushParam;
    }

    public String getWxPushStatus() {
        return wxPushStatus;
    }

    public void setWxPushStatus(String wxPushStatus) {
        this.wxPushStatus = wxPushStatus;
    }

    public String getWxErrcode() {
        return wxErrcode;
    }

    public void setWxErrcode(String wxErrcode) {
        this.wxErrcode = wxErrcode;
    }

    public String getWxErrmsg() {
        return wxErrmsg;
    }

    public void setWxErrmsg(String wxErrmsg) {
        this.wxErrmsg = wxErrmsg;
    }
}
