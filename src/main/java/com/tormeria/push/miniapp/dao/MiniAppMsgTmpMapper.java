/*
 * MyBatis mapper for message-template rows: primary-key operations, one lookup by template code
 * within a single app, and a list of an app's templates as maps.
 */
package com.tormeria.push.miniapp.dao;

import com.tormeria.push.miniapp.pojo.MiniAppMsgTmp;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MiniAppMsgTmpMapper {

  int deleteByPrimaryKey(Long id);

  int insert(MiniAppMsgTmp record);

  int insertSelective(MiniAppMsgTmp record);

  MiniAppMsgTmp selectByPrimaryKey(Long id);

  int updateByPrimaryKeySelective(MiniAppMsgTmp record);

  int updateByPrimaryKey(MiniAppMsgTmp record);

  Optional<MiniAppMsgTmp> getOneByTmpCodeAndAppId(@Param("tmpCode") String tmpCode, @Param("appId") Long appId);

  List<Map<String, Object>> selListByAppId(Long appId);
}
