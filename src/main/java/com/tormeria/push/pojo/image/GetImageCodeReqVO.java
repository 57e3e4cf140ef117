/*
 * Request for a new image captcha carrying only the channel type, which ImageCodeRspVO also
 * carries.
 */
package com.tormeria.push.pojo.image;

/**
 * 获取图片验证码请求
 */
public class GetImageCodeReqVO {

    /**
     * 渠道类型(APP、WETCHAT、PORTAL)
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
