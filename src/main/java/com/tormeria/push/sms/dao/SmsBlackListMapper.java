/*
 * MyBatis mapper for the SMS blacklist table, keyed by id for CRUD and by phone number for the
 * blacklist lookup.
 */
package com.tormeria.push.sms.dao;

import com.tormeria.push.sms.pojo.entity.SmsBlackListEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * 短信黑名单表(SmsBlackList)表数据库访问层
 */
@Mapper
public interface SmsBlackListMapper {

    /**
     * Returns the number of rows inserted, as MyBatis reports it.
     */
    int insert(SmsBlackListEntity smsBlackListEntity);


    int insertSelective(SmsBlackListEntity smsBlackListEntity);

    SmsBlackListEntity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(SmsBlackListEntity smsBlackListEntity);

    int updateByPrimaryKey(SmsBlackListEntity smsBlackListEntity);


    /**
     * 通过手机号码查找
     *
     * @param phoneNum 手机号码
     * @return {@link SmsBlackListEntity}
     */
    SmsBlackListEntity findByPhoneNum(String phoneNum);



}
