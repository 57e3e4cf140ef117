/*
 * MyBatis mapper for the relations between business message codes and their sections. It covers
 * row inserts, reads and updates by primary key, and lookups by section code, by parent id and by
 * status with a client or parent. Only findOpBySectionCode has a body here; its result depends on
 * findBySectionCode.
 */
package com.tormeria.push.umeng.dao;

import com.tormeria.push.umeng.pojo.entity.UmBusiMsgRelationEntity;

import java.util.List;
import java.util.Optional;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface UmBusiMsgRelationMapper {

    int insert(UmBusiMsgRelationEntity umBusiMsgRelationEntity);

    int insertSelective(UmBusiMsgRelationEntity umBusiMsgRelationEntity);

    UmBusiMsgRelationEntity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(UmBusiMsgRelationEntity umBusiMsgRelationEntity);

    int updateByPrimaryKey(UmBusiMsgRelationEntity umBusiMsgRelationEntity);

    /**
     * 查询当前编码是否为最小分类
     *
     * @param busiCode
     * @return
     */
    UmBusiMsgRelationEntity findBySectionCode(String busiCode);


    /**
     * Filters children of one parent by section code and returns a list, which may hold several
     * matches.
     */
    List<UmBusiMsgRelationEntity> findByParentIdAndSectionCode(@Param("parentId") Long parentId, @Param("sectionCode") String sectionCode);

    List<UmBusiMsgRelationEntity> findByParentId(@Param("parentId") Long parentId);

    /**
     * 查询业务消息对应的端消息
     *
     * @param status
     * @param doctorClient
     * @return
     */
    List<UmBusiMsgRelationEntity> getClientRelation(@Param("status")short status,@Param("doctorClient") String doctorClient);


    List<UmBusiMsgRelationEntity> getChildRelation(@Param("status")short status,@Param("parentId") String parentId);

    /**
     * 查询当前编码是否为最小分类
     *
     * @param busiCode
     * @return
     */
   default Optional<UmBusiMsgRelationEntity> findOpBySectionCode(String busiCode){
        // If findBySectionCode returns null, the result is Optional.empty(); otherwise the
        // Optional holds the found entity.
        UmBusiMsgRelationEntity busiMsgRelationEntity= findBySectionCode(busiCode);
        return Optional.ofNullable(busiMsgRelationEntity);
    }
}
