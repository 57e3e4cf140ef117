/*
 * MyBatis mapper for message-record rows, offering only primary-key operations; the record service
 * saves through insertSelective.
 */
package com.tormeria.push.miniapp.dao;

import com.tormeria.push.miniapp.pojo.MiniAppMsgRecord;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MiniAppMsgRecordMapper {

  int deleteByPrimaryKey(Long id);

  int insert(MiniAppMsgRecord record);

  /**
   * Returns the inserted row count, and callers treat any value above zero as success.
   */
  int insertSelective(MiniAppMsgRecord record);

  MiniAppMsgRecord selectByPrimaryKey(Long id);

  int updateByPrimaryKeySelective(MiniAppMsgRecord record);

  int updateByPrimaryKey(MiniAppMsgRecord record);
}
