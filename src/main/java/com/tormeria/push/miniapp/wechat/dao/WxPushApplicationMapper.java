/*
 * MyBatis mapper for SubMsgApp records: looks one up by client code, inserts one, or lists every
 * stored record.
 */
package com.tormeria.push.miniapp.wechat.dao;

import com.tormeria.push.miniapp.wechat.pojo.entity.SubMsgApp;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface  WxPushApplicationMapper {

    SubMsgApp selectByClientCode(String clientCode);

    int insert(SubMsgApp record);
   //查询所有的小程序appId appSecret
    List<SubMsgApp> selAll();




    }
