/*
 * Serializable type for the WeChat push template table that declares no fields.
 */
package com.tormeria.push.miniapp.wechat.pojo.entity;

import java.io.Serializable;

/**
 * 微信推送模版(wx_push_template)
 */
public class SubMsgTmp implements Serializable {

    private static final long serialVersionUID = 1L;
}
