/*
 * Marks UMeng push history rows as read off the caller's thread: each message id is looked up
 * through the history mapper and, when its read status is not yet the read constant, the status is
 * set and written back with a selective update. It runs on the executor named myTaskAsyncPool, so
 * the caller gets no result back and does not wait for the updates.
 */
package com.tormeria.push.umeng.task;

import com.tormeria.push.common.UMengConstants;
import com.tormeria.push.umeng.dao.UmSendHistoryMapper;
import com.tormeria.push.umeng.pojo.entity.UmSendHistoryEntityWithBLOBs;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 异步task
 **/
@Component
public class AsyncTask {
    @Autowired
    private UmSendHistoryMapper umSendHistoryMapper;

    /**
     * @Description //异步方法更新消息阅读状态
     * @Param msgIdList
     **/
    @Async("myTaskAsyncPool")
    public void updateMsgReadStatus(List<String> msgIdList){
        if(msgIdList!=null&& msgIdList.size()>0){
            msgIdList.stream().forEach(msgId -> {
                UmSendHistoryEntityWithBLOBs history = umSendHistoryMapper.findByUmMsgId(msgId);
                // Unknown ids and rows already read are skipped, so a repeated id costs only a
                // lookup, not a second update.
                if(history !=null&& history.getReadStatus()!=UMengConstants.MSG_HAVE_READ){
                    history.setReadStatus(UMengConstants.MSG_HAVE_READ);
                    umSendHistoryMapper.updateByPrimaryKeySelective(history);
                }
            });
        }
    }
}
