/*
 * MyBatis mapper for GeSendHistoryEntity rows: the service inserts one row per push and reads them
 * back a page at a time.
 */
package com.tormeria.push.goeasy.dao;

import com.tormeria.push.goeasy.pojo.entity.GeSendHistoryEntity;
import com.github.pagehelper.Page;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface GeSendHistoryMapper {
    int insert(GeSendHistoryEntity record);

    int insertSelective(GeSendHistoryEntity record);

    GeSendHistoryEntity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(GeSendHistoryEntity record);

    int updateByPrimaryKeyWithBLOBs(GeSendHistoryEntity record);

    int updateByPrimaryKey(GeSendHistoryEntity record);

    /**
     * The result is paged only when PageHelper.startPage runs just before on the same thread, as
     * getGoeasyMsgRecords does.
     */
    Page<GeSendHistoryEntity> queryMsgRecordPage(@Param("userId")String userId
            ,@Param("startDate")String startDate
            ,@Param("endDate")String endDate);
}
