/*
 * Serializable base for WeChat-style API replies holding errcode and errmsg; GetTokenResBO extends
 * it so a failed token reply maps onto these two fields.
 */
package com.tormeria.push.miniapp.wechat.pojo.bo;

import java.io.Serializable;

/**
 * 微信/企业微信接口的公共返回: errcode(0为成功), errmsg
 */
public class BaseResBO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer errcode;

    private String errmsg;

    public Integer getErrcode() {
        return errcode;
    }

    public void setErrcode(Integer errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
