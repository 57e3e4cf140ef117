/*
 * Paged query for push records, made of a user id plus page number and page size.
 */
package com.tormeria.push.pojo.umeng;

import java.io.Serializable;

/**
 * 查询用户未读推送记录请求
 */
public class QueryPushUmengRecordReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 页码
     */
    private int page;

    /**
     * 每页条数
     */
    private int size;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * page and size are primitive ints, so an unset value reads 0 rather than null, and a caller
     * cannot tell "not given" from an explicit 0.
     */
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
