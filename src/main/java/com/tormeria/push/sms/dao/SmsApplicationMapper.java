/*
 * MyBatis mapper for SMS application rows. MyBatis builds its implementation at runtime and binds
 * each method to the mapped statement of the same name. Writes return affected-row counts, and
 * counts return a long. The @Param names must match the statement placeholders.
 */
package com.tormeria.push.sms.dao;

import com.tormeria.push.sms.pojo.entity.SmsApplicationEntity;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * (SmsApplicationEntity)表数据库访问层
 *
 */
@Mapper
public interface SmsApplicationMapper {


    int insert(SmsApplicationEntity smsApplicationEntity);

    int insertSelective(SmsApplicationEntity smsApplicationEntity);

    SmsApplicationEntity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(SmsApplicationEntity smsApplicationEntity);

    int updateByPrimaryKey(SmsApplicationEntity smsApplicationEntity);


    /**
     * 通过SMS应用代码和短信应用sdk类型查找
     *
     * @param smsAppCode     短信应用程序代码
     * @param appSdkType 应用sdk类型
     * @return {@link SmsApplicationEntity}
     */
    SmsApplicationEntity findByClientCodeAndAppSdkType(@Param("smsAppCode") String smsAppCode, @Param("appSdkType") String appSdkType);

    /**
     * 通过客户端代码计数
     *
     * @param clientCode 客户端代码
     * @return long
     */
    long countByClientCode(String clientCode);
    /**
     * Single-row select: it returns null when nothing matches, and MyBatis throws if more than one
     * row matches.
     */
    SmsApplicationEntity selectOneByAppcode(String appCode);


    int deleteById(Long id);
}
