/*
 * Implements the push service on top of GoEasyUtil and a history table. A single user id is pushed
 * synchronously through sendPush. A comma-separated list is split, and each id is queued on
 * ListCastPush, whose workers later call sendPush on this Spring bean. Broadcast reuses sendPush
 * with a fixed channel id. History queries page through GeSendHistoryMapper and join each row to
 * its business relation for display names and codes.
 */
package com.tormeria.push.goeasy.service.impl;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.common.GoEasyConstants;
import com.tormeria.push.goeasy.business.ListCastPush;
import com.tormeria.push.goeasy.dao.GeSendHistoryMapper;
import com.tormeria.push.goeasy.enums.GoeasyNotificationEnum;
import com.tormeria.push.goeasy.pojo.bo.GoEasyBo;
import com.tormeria.push.goeasy.pojo.entity.GeSendHistoryEntity;
import com.tormeria.push.goeasy.service.IGoeasyService;
import com.tormeria.push.pojo.goeasy.GoeasyPushMsgWithUserIdReqVO;
import com.tormeria.push.pojo.goeasy.GoeasyQueryMsgReqVO;
import com.tormeria.push.pojo.goeasy.GoeasyQueryMsgRspVO;
import com.tormeria.push.umeng.dao.UmBusiMsgRelationMapper;
import com.tormeria.push.umeng.pojo.entity.UmBusiMsgRelationEntity;
import com.tormeria.push.utils.GoEasyUtil;
import com.tormeria.push.utils.MessageUtils;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class IGoeasyServiceImpl implements IGoeasyService {
    private static final Logger log = LoggerFactory.getLogger(IGoeasyServiceImpl.class);

    @Autowired
    private GeSendHistoryMapper geSendHistoryMapper;

    @Autowired
    private UmBusiMsgRelationMapper umBusiMsgRelationMapper;

    /**
     * This is built at field initialisation, so its constructor submits ten more consumer loops to
     * the static pool each time this class is instantiated.
     */
    private ListCastPush listCastPush = new ListCastPush();

    @Override
    public BaseResponse<?> pushGoeasyMsgByUserId(GoeasyPushMsgWithUserIdReqVO reqVO) {
        String userId = reqVO.getUserId();
        if (StringUtils.isEmpty(userId)){
            // Null or empty ids are rejected before any push or history write.
            return BaseResponse.error(MessageUtils.get(GoeasyNotificationEnum.USER_ID_NOT_EMPTY.getName()));
        }
        //包含逗号--多个id
        if (userId.contains(",")) {
            // Returns success as soon as the ids are queued, before any is sent. A full queue
            // instead throws out of this method, leaving the earlier ids queued.
            splitId(userId, reqVO);
            return BaseResponse.success();
        }
        // One id is pushed in this thread, so the caller gets GoEasy's own result.
        return sendPush(reqVO);
    }

    @Override
    public BaseResponse<?> pushGoeasyMsgByBroadcast(GoeasyPushMsgWithUserIdReqVO reqVO) {
        // This overwrites the caller's userId, so the passed object now targets the broadcast
        // channel and its history row records that channel.
        reqVO.setUserId(GoEasyConstants.CHANNEL_TO_ALL);
        return sendPush(reqVO);
    }

    @Override
    public BaseResponse<?> getGoeasyMsgRecords(GoeasyQueryMsgReqVO reqVO) {
        List<GoeasyQueryMsgRspVO> rspVOs = new ArrayList<>();
        String userId = reqVO.getUserId();
        String startDate = reqVO.getStartDate();
        String endDate = reqVO.getEndDate();
        // startPage applies to the next query on this thread, so nothing may run between it and
        // queryMsgRecordPage.
        PageHelper.startPage(reqVO.getPageNum(), reqVO.getPageSize());
        Page<GeSendHistoryEntity> pageData = geSendHistoryMapper.queryMsgRecordPage(userId, startDate, endDate);
        pageData.getResult().forEach(msg -> {
            GoeasyQueryMsgRspVO msgRsp = new GoeasyQueryMsgRspVO();
            msgRsp.setBusiCode(msg.getBusiCode());
            msgRsp.setMsgBody(msg.getGeOrigMsg());
            // There is one relation lookup per row with a non-empty busiCode.
            UmBusiMsgRelationEntity umBusiMsgRelationEntity = getBusiRelationBySectionCode(msg.getBusiCode());
            msgRsp.setByhEnumCode(umBusiMsgRelationEntity.getByhEnumCode());
            // A missing date or time part shows as the text null.
            msgRsp.setSendTime(msg.getCreateDate() + " " + msg.getCreateTime());
            msgRsp.setBusiName(umBusiMsgRelationEntity.getSectionName());
            rspVOs.add(msgRsp);
        });

        PageResult<GoeasyQueryMsgRspVO> pageResult = new PageResult<>();
        pageResult.setContent(rspVOs);
        // The long total is narrowed to int.
        pageResult.setTotal((int) pageData.getTotal());
        pageResult.setPageNum(pageData.getPageNum());
        pageResult.setPageSize(pageData.getPageSize());
        return BaseResponse.success(pageResult);

    }

    /**
     * Never returns null. An empty code gives a new entity without setting any field, and an
     * unmatched code gives one whose byhEnumCode is empty, so the row mapping above needs no null
     * check on the result.
     */
    private UmBusiMsgRelationEntity getBusiRelationBySectionCode(String busiCode) {
        if (StringUtils.isEmpty(busiCode)){
          return  new UmBusiMsgRelationEntity();
        }
        Optional<UmBusiMsgRelationEntity> busiRelationOptional = umBusiMsgRelationMapper.findOpBySectionCode(busiCode);
        UmBusiMsgRelationEntity busiMsgRelation = busiRelationOptional.orElseGet(() -> {
            UmBusiMsgRelationEntity busiMsgRelationEntity = new UmBusiMsgRelationEntity();
            busiMsgRelationEntity.setByhEnumCode("");
            return busiMsgRelationEntity;
        });
        return busiMsgRelation;
    }

    /**
     * The history row is written before the code is checked, so rejected pushes are stored too.
     * Any exception, including one from the insert after a push was sent, is logged and returns
     * PUSH_FAILED.
     */
    public BaseResponse<?> sendPush(GoeasyPushMsgWithUserIdReqVO reqVO) {
        try {
            // If this call throws, no history row is written and the catch below answers
            // PUSH_FAILED.
            GoEasyBo goEasyBo = GoEasyUtil.pushMessage(reqVO.getUserId(), reqVO.getBody());
            GeSendHistoryEntity entity = new GeSendHistoryEntity();
            entity.setGeOrigMsg(reqVO.getBody());
            entity.setUserId(reqVO.getUserId());
            entity.setBusiCode(reqVO.getBusiCode());
            entity.setGeCode(goEasyBo.getCode());
            entity.setGeMsg(goEasyBo.getMsg());
            geSendHistoryMapper.insertSelective(entity);
            //2015代表推送成功
            if (GoEasyConstants.PUSH_SUCCESS_CODE == goEasyBo.getCode()) {
                return BaseResponse.success(goEasyBo.getMsg());
            } else {
                return BaseResponse.error("goeasy错误码：" + goEasyBo.getCode() + "，错误消息：" + goEasyBo.getMsg());
            }

        } catch (Exception e) {
            log.error("goeasy push error,e=", e);
            return BaseResponse.error(MessageUtils.get(GoeasyNotificationEnum.PUSH_FAILED.name()));

        }
    }

    /**
     * 分割id,逐个加入推送队列
     *
     * @param userId
     * @param reqVO
     */
    private void splitId(String userId, GoeasyPushMsgWithUserIdReqVO reqVO) {
        // split keeps empty pieces between commas but drops trailing ones, e.g. "a,,b," gives a,
        // "" and b; empty ids are skipped, as a single empty id is rejected.
        List<String> userIdList = new ArrayList<>(Arrays.asList(userId.split(",")));
        userIdList.forEach(id -> {
            if (StringUtils.isEmpty(id)) {
                return;
            }
            //new对象，避免并发修改问题
            GoeasyPushMsgWithUserIdReqVO target = copyReqVO(reqVO);
            // Only the copy gets the single id; reqVO itself still holds the whole list.
            target.setUserId(id);
            //加入到队列
            listCastPush.addTask(target);
        });
    }

    /**
     * Spring BeanUtils copies matching readable and writable properties by reference, so the copy
     * is shallow.
     */
    private GoeasyPushMsgWithUserIdReqVO copyReqVO(GoeasyPushMsgWithUserIdReqVO source) {
        GoeasyPushMsgWithUserIdReqVO target = new GoeasyPushMsgWithUserIdReqVO();
        BeanUtils.copyProperties(source, target);
        return target;
    }
}
