/*
 * Serializable base bean with the shared entity fields: a boxed Long id, null until assigned, plus
 * creation date and time kept as two separate strings. The String types do not enforce the formats
 * named above, so whoever sets them must supply text in those shapes.
 */
package com.tormeria.push.sms.pojo.entity;

import java.io.Serializable;

/**
 * 实体公共字段: 主键, 创建日期(yyyy-MM-dd), 创建时间(HH:mm:ss)
 */
public class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String createDate;

    private String createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
