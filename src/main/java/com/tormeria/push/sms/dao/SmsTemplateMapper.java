/*
 * MyBatis mapper for SMS template rows, offering insert, select and update by primary key. It also
 * offers lookups by template code, application and language, by provider template id and
 * application, and a full listing.
 */
package com.tormeria.push.sms.dao;

import com.tormeria.push.sms.pojo.entity.SmsTemplateEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface SmsTemplateMapper {

    int insert(SmsTemplateEntity record);

    int insertSelective(SmsTemplateEntity record);

    SmsTemplateEntity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(SmsTemplateEntity record);

    int updateByPrimaryKey(SmsTemplateEntity record);

    SmsTemplateEntity findByTempCodeAndAppFkId(@Param("templateCode")String templateCode,@Param("applicationId")Long applicationId,@Param("languageType")String languageType);

    SmsTemplateEntity findByTempIdAndAppFkId(@Param("tempId")String tempId, @Param("appFkId")Long appFkId);

    List<SmsTemplateEntity> queryAll();
}
