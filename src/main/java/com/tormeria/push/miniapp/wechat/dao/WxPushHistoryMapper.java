/*
 * MyBatis mapper for SubMsgHis push history: inserts one record per call and can read back every
 * stored record.
 */
package com.tormeria.push.miniapp.wechat.dao;

import com.tormeria.push.miniapp.wechat.pojo.entity.SubMsgHis;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface WxPushHistoryMapper {

    /**
     * 添加推送记录1条
     * @param record
     */
    void insertOne(SubMsgHis record);

    /**
     * 查询所有的推送记录
     * @return
     */
    List<SubMsgHis>selAll();
}
