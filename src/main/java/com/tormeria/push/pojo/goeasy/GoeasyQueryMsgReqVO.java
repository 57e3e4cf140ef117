/*
 * Serializable filter for listing one user's goeasy push records between two dates, paged by
 * number and size.
 */
package com.tormeria.push.pojo.goeasy;

import java.io.Serializable;

/**
 * goeasy推送记录查询请求
 */
public class GoeasyQueryMsgReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;

    /**
     * 开始日期 yyyy-MM-dd
     */
    private String startDate;

    /**
     * 结束日期 yyyy-MM-dd
     */
    private String endDate;

    /**
     * Boxed Integers, so an omitted page number or size arrives as null rather than 0 and needs a
     * default before paging.
     */
    private Integer pageNum;

    private Integer pageSize;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Both dates are plain strings, not parsed or checked here.
     */
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
