/*
 * Blacklist entry holding a phone number and the reason it was blocked. Common columns come from
 * BaseEntity, and the blacklist mapper reads and writes this type.
 */
package com.tormeria.push.sms.pojo.entity;

import java.io.Serializable;

/**
 * 短信黑名单表(SmsBlackList)实体类
 *
 */
public class SmsBlackListEntity  extends BaseEntity implements Serializable {

    /**
     * Explicit serial id; changing it breaks deserialization of entries serialized earlier.
     */
    private static final long serialVersionUID = 1L;


    /**
     * 加入黑名单的原因
     */
    private String blackReason;

    /**
     * 手机号
     */
    private String phoneNum;

    public String getBlackReason() {
        return blackReason;
    }

    public void setBlackReason(String blackReason) {
        this.blackReason = blackReason;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * No format check here: the stored string is what findByPhoneNum has to match.
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }



    private Long id;
    private String createDate;



    private String createTime;


    /**
     * 创建人
     */
    private String createUser;

    private Short enabled;


    /**
     * 更新日期
     */

    private String updateDate;


    /**
     * 更新时间
     */
    private String updateTime;


    /**
     * 更新用户id
     */
    private String updateUser;
}
