/*
 * MyBatis mapper for push send-history rows. The queue workers store a notification's records
 * through insertAll. The paged queries return PageHelper Page results for a user, filtered by read
 * status, business code or account. Two default methods apply a selective update to each element
 * of a list.
 */
package com.tormeria.push.umeng.dao;

import com.tormeria.push.umeng.pojo.entity.UmSendHistoryEntity;
import com.tormeria.push.umeng.pojo.entity.UmSendHistoryEntityWithBLOBs;
import com.github.pagehelper.Page;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.beans.BeanUtils;

@Mapper
public interface UmSendHistoryMapper {

    int insert(UmSendHistoryEntityWithBLOBs umSendHistoryEntityWithBLOBs);

    int insertSelective(UmSendHistoryEntityWithBLOBs umSendHistoryEntityWithBLOBs);

    UmSendHistoryEntityWithBLOBs selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(UmSendHistoryEntityWithBLOBs umSendHistoryEntityWithBLOBs);

    int updateByPrimaryKeyWithBLOBs(UmSendHistoryEntityWithBLOBs umSendHistoryEntityWithBLOBs);

    int updateByPrimaryKey(UmSendHistoryEntity umSendHistoryEntity);

    UmSendHistoryEntityWithBLOBs findByUmMsgId(String umMsgId);

    /**
     * The send workers pass the records attached to each notification to this method after a send
     * succeeds.
     */
    int insertAll(List<UmSendHistoryEntityWithBLOBs> umSendHistoryEntityWithBLOBsList);

    default void updateAllWithBLOBs(List<UmSendHistoryEntityWithBLOBs> list) {
        // Runs one update call per element with no batching; an empty list makes no calls.
        list.forEach(this::updateByPrimaryKeySelective);
    }

    /**
     * 查询友盟推送历史记录
     *
     * @param userId
     * @return
     */
    Page<UmSendHistoryEntityWithBLOBs> queryMsgHistoryPage(@Param("userId") String userId, @Param("readStatus") Integer readStatus);


    Page<UmSendHistoryEntityWithBLOBs> findMsgHistoryPage(@Param("userId") String userId,@Param("busiCode") String busiCode);


    Page<UmSendHistoryEntityWithBLOBs> findMsgHistoryAccountPage(@Param("userId") String userId,@Param("accountId") String accountId, @Param("busiCode") String busiCode);

    /**
     * 根据用户ID和业务消息代码分组查询最近一次推送的信息
     * @param userId
     * @param busiCodes
     * @return
     */
    Page<UmSendHistoryEntity> getMsgRecordByUserId(@Param("userId")String userId, @Param("busiCodes") String busiCodes);


    /**
     * 根据用户accountId和业务消息代码分组查询最近一次推送的信息
     * @param accountId
     * @param busiCodes
     * @return
     */
    Page<UmSendHistoryEntity> getMsgRecordByAccountId(@Param("accountId")String accountId, @Param("busiCodes") String busiCodes);


    /**
     * messageList 进行copy并更新
     *
     * @param list
     */
    default void updateAll(List<UmSendHistoryEntity> list) {
        list.forEach(item -> {
            UmSendHistoryEntityWithBLOBs umSendHistoryEntityWithBLOBs = new UmSendHistoryEntityWithBLOBs();
            // Only properties present on the plain entity are copied; fields that exist only on
            // the WithBLOBs type keep the defaults of the new instance before the selective
            // update.
            BeanUtils.copyProperties(item, umSendHistoryEntityWithBLOBs);
            updateByPrimaryKeySelective(umSendHistoryEntityWithBLOBs);
        });
    }
}
