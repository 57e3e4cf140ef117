/*
 * MyBatis mapper for WeChat push users keyed by openId: it inserts a user, reads one back, and
 * updates its status.
 */
package com.tormeria.push.wechat.dao;

import com.tormeria.push.wechat.pojo.entity.WxPushUser;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface WxPushUserMapper {

    /**
     * 添加一个数据
     */
    void insertOne(WxPushUser wxPushUser);

    /**
     * 查询一个数据
     */
    WxPushUser selectOne(String openId);

    /**
     * 更新有效状态
     */
    void updateStatus(String openId);
}
