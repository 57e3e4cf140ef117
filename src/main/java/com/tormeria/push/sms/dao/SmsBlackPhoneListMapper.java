/*
 * MyBatis mapper that reads, adds and removes one blacklisted phone number.
 */
package com.tormeria.push.sms.dao;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SmsBlackPhoneListMapper {
    String selectOne(String phone);

    int insertOne(String phone);

    int deleteOne(String phone);

}
