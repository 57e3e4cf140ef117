/*
 * Lombok generates accessors, equals, hashCode, toString, a builder, and both an empty and an
 * all-fields constructor for this eleven-field record.
 */
package com.tormeria.push.pojo.umeng;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户最近一次推送记录(按业务消息code), 字段由推送记录按名复制
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UmPushRecordVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 记录id
     */
    private Long id;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 业务消息code
     */
    private String busiCode;

    /**
     * 业务消息名称
     */
    private String busiName;

    /**
     * 业务枚举code
     */
    private String byhEnumCode;

    /**
     * 标题
     */
    private String title;

    /**
     * 内容
     */
    private String busiStyle;

    /**
     * 友盟消息id
     */
    private String umMsgId;

    /**
     * 额外参数
     */
    private String extraStr;

    /**
     * 0 未读 1 已读
     */
    private Integer readStatus;

    /**
     * 发送时间 yyyy-MM-dd HH:mm:ss
     */
    private String sendTime;
}
