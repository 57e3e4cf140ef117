package com.tormeria.push.wechat.dao;

import com.tormeria.push.wechat.pojo.entity.WxPushApplicationEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface WxPushApplicationMapper {

    /**
     * 根据机构编码查询获取机构信息
     * @param clientCode 机构编码
     * @return 机构信息
     */
    WxPushApplicationEntity selectByClientCode(String clientCode);

    /**
     * 添加数据
     * @param applicationEntity
     */
    int insert(WxPushApplicationEntity applicationEntity);
}
