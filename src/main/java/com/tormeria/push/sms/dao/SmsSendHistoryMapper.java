package com.tormeria.push.sms.dao;

import com.tormeria.push.sms.pojo.entity.SmsSendHistoryEntity;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 短信发送历史记录表(SmsSendHistory)表数据库访问层
 */
@Mapper
public interface SmsSendHistoryMapper {

    int insert(SmsSendHistoryEntity sendHistoryEntity);


    int insertSelective(SmsSendHistoryEntity sendHistoryEntity);

    SmsSendHistoryEntity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(SmsSendHistoryEntity smsSendHistory);

    int updateByPrimaryKey(SmsSendHistoryEntity smsSendHistory);


    /**
     * 通过腾讯sid查找
     *
     * @param txSid 腾讯sid
     * @return {@link SmsSendHistoryEntity}
     */
    SmsSendHistoryEntity findByTxSid(String txSid);


    /**
     * 通过发送日期和目标电话计数
     *
     * @param sendDate   发送日期
     * @param phoneNum   电话号码
     * @param status     状态
     * @param tempFkId 模板fkid
     * @return long
     */
    long countBySendDateAndTargetPhoneAndSendStatusAndTempFkId(@Param("date") String sendDate, @Param("phoneNum") String phoneNum, @Param("status") String status, @Param("tempFkId") Long tempFkId);


    /**
     * 通过手机号查询验证码
     *
     * @param phone 电话
     * @return {@link String}
     */
    String selectAuthCodeByPhone(String phone);

}
