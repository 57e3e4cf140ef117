/*
 * MyBatis mapper for error-record rows: insert, selective insert, read by id, and full or
 * selective update by id.
 */
package com.tormeria.push.umeng.dao;

import com.tormeria.push.umeng.pojo.entity.UmErrorRecordEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface UmErrorRecordMapper {

    int insert(UmErrorRecordEntity umErrorRecordEntity);

    int insertSelective(UmErrorRecordEntity umErrorRecordEntity);

    UmErrorRecordEntity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(UmErrorRecordEntity umErrorRecordEntity);

    int updateByPrimaryKey(UmErrorRecordEntity umErrorRecordEntity);
}
