/*
 * Groups push records under one section: a section code and name, together with the list of
 * QueryPushUmengRecordRspVO entries that belong to it.
 */
package com.tormeria.push.pojo.umeng;

import java.io.Serializable;
import java.util.List;

/**
 * 一个模块的友盟消息
 */
public class UmGetMsgRspVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 模块code
     */
    private String sectionCode;

    /**
     * 模块名称
     */
    private String sectionName;

    /**
     * 消息
     */
    private List<QueryPushUmengRecordRspVO> msgList;

    public String getSectionCode() {
        return sectionCode;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    /**
     * Returns the stored list, not a copy, so changes made through it alter this object; it reads
     * null rather than empty if never set.
     */
    public List<QueryPushUmengRecordRspVO> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<QueryPushUmengRecordRspVO> msgList) {
        this.msgList = msgList;
    }
}
