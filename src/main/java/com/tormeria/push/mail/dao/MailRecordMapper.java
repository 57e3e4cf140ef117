/*
 * MyBatis mapper interface exposing a single insert of a mail record entity.
 */
package com.tormeria.push.mail.dao;

import com.tormeria.push.mail.pojo.entity.MailRecordEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MailRecordMapper {

    void insertOne(MailRecordEntity mailRecordEntity);

}
