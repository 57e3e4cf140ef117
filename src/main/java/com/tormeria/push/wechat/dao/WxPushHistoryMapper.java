package com.tormeria.push.wechat.dao;

import com.tormeria.push.wechat.pojo.entity.WxPushHistory;

import org.apache.ibatis.annotations.Mapper;

/**
 * 消息推送记录mapper
 */
@Mapper
public interface WxPushHistoryMapper {


    /**
     * 添加一条数据
     */
    void insertOne(WxPushHistory wxPushHistory);

}
