/*
 * MyBatis lookup of a signature name, returned as a plain string.
 */
package com.tormeria.push.sms.dao;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SmsSignMapper {

    String selectSignName(String signName);

}
