package com.tormeria.push.umeng.dao;

import com.tormeria.push.umeng.pojo.entity.UmApplicationEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface UmApplicationMapper {
    /**
     * 插入一条友盟应用信息
     * @param umApplicationEntity
     * @return
     */
    int insert(UmApplicationEntity umApplicationEntity);

    /**
     * 插入一条属性不为null应用信息
     * @param umApplicationEntity
     * @return
     */
    int insertSelective(UmApplicationEntity umApplicationEntity);

    /**
     * 根据id查询单位应用对象
     * @param id
     * @return
     */
    UmApplicationEntity selectByPrimaryKey(Long id);

    /**
     * 根据id更新属性不为null的应用
     * @param umApplicationEntity
     * @return
     */
    int updateByPrimaryKeySelective(UmApplicationEntity umApplicationEntity);

    /**
     * 根据id进行更新应用信息
     * @param umApplicationEntity
     * @return
     */
    int updateByPrimaryKey(UmApplicationEntity umApplicationEntity);

    /**
     * 根据端编码和终端类型统计次数
     * @param clientCode
     * @param appDeviceType
     * @return
     */
    long countByClientCodeAndAppDeviceType(@Param("clientCode") String clientCode, @Param("appDeviceType") String appDeviceType);

    /**
     * 根据端编码和终端类型查询应用
     * @param clientCode
     * @param appDeviceType
     * @return
     */
    UmApplicationEntity findByClientCodeAndAppDeviceType(@Param("clientCode")String clientCode, @Param("appDeviceType") String appDeviceType);

    /**
     * 查询所有的可用应用
     * @return
     */
    List<UmApplicationEntity> findAll();

    /**
     * 根据端编码查询所有的可用应用
     * @param clientCodes
     * @return
     */
    List<UmApplicationEntity> findByClientCode(String clientCodes);
}
