/*
 * MyBatis mapper for mini-app rows, with primary-key insert, update, delete and select, plus a
 * lookup by client code.
 */
package com.tormeria.push.miniapp.dao;

import com.tormeria.push.miniapp.pojo.MiniAppInfo;

import java.util.Optional;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MiniAppInfoMapper {

  int deleteByPrimaryKey(Long id);

  int insert(MiniAppInfo record);

  int insertSelective(MiniAppInfo record);

  MiniAppInfo selectByPrimaryKey(Long id);

  int updateByPrimaryKeySelective(MiniAppInfo record);

  int updateByPrimaryKey(MiniAppInfo record);

  /**
   * An unmatched code comes back as an empty Optional, which the info service turns into an
   * exception.
   */
  Optional<MiniAppInfo> getByCode(String clientCode);
}
