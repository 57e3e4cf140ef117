/*
 * Reuses the SMS entity base fields under the umeng entity package, adding nothing but its own
 * serialVersionUID.
 */
package com.tormeria.push.umeng.pojo.entity;

/**
 * 实体公共字段, 见 {@link com.tormeria.push.sms.pojo.entity.BaseEntity}
 */
public class BaseEntity extends com.tormeria.push.sms.pojo.entity.BaseEntity {

    private static final long serialVersionUID = 1L;
}
