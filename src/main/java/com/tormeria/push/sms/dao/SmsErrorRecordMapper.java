/*
 * MyBatis mapper that writes and reads records of SMS send errors, each mapped to an error entity.
 */
package com.tormeria.push.sms.dao;

import com.tormeria.push.sms.pojo.entity.SmsErrorRecordEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * 短信发送错误记录(SmsErrorRecordEntity)表数据库访问层
 *
 */
@Mapper
public interface SmsErrorRecordMapper {

    /**
     * Returns the affected-row count MyBatis reports.
     */
    int insert(SmsErrorRecordEntity smsErrorRecordEntity);

    int insertSelective(SmsErrorRecordEntity smsErrorRecordEntity);

    SmsErrorRecordEntity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(SmsErrorRecordEntity smsErrorRecordEntity);

    int updateByPrimaryKey(SmsErrorRecordEntity smsErrorRecordEntity);


}
