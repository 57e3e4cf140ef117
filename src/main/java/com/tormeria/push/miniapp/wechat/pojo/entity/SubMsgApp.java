/*
 * Serializable row of the WeChat push application table, holding only its Long id.
 */
package com.tormeria.push.miniapp.wechat.pojo.entity;

import java.io.Serializable;

/**
 * 微信推送应用(wx_push_application)
 */
public class SubMsgApp implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
