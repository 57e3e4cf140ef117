/*
 * Image captcha reply whose three values are set once by the constructor; there are no setters.
 */
package com.tormeria.push.pojo.image;

/**
 * 图片验证码返回
 */
public class ImageCodeRspVO {

    /**
     * 图片验证码id
     */
    private String imageId;

    /**
     * 图片(PNG)的BASE64数据
     */
    private String imageBase64;

    /**
     * 渠道类型
     */
    private String type;

    public ImageCodeRspVO(String imageId, String imageBase64, String type) {
        this.imageId = imageId;
        this.imageBase64 = imageBase64;
        this.type = type;
    }

    public String getImageId() {
        return imageId;
    }

    /**
     * Base64 text of the image, which can be embedded after a data:image/png;base64, prefix.
     */
    public String getImageBase64() {
        return imageBase64;
    }

    public String getType() {
        return type;
    }
}
