/*
 * Request to check an image captcha answer: the channel type and the imageId given out by
 * ImageCodeRspVO, plus the code the user typed. Unlike the mail requests, no field here carries
 * validation annotations.
 */
package com.tormeria.push.pojo.image;

/**
 * 验证图片验证码请求
 */
public class VerifiImageCodeReqVO {

    /**
     * 渠道类型
     */
    private String type;

    /**
     * 图片验证码id
     */
    private String imageId;

    /**
     * 图片验证码
     */
    private String imageCode;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageCode() {
        return imageCode;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }
}
