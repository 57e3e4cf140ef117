/*
 * MyBatis mapper interface that looks up one mail template by business code.
 */
package com.tormeria.push.mail.dao;

import com.tormeria.push.mail.pojo.entity.MailTemplateEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MailTemplateMapper {

    MailTemplateEntity selectOne(String businessCode);
}
