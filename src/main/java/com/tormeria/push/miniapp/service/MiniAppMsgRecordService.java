/*
 * Service contract for persisting one message record and reporting success as a boolean.
 */
package com.tormeria.push.miniapp.service;

import com.tormeria.push.miniapp.pojo.MiniAppMsgRecord;

public interface MiniAppMsgRecordService {


  boolean save(MiniAppMsgRecord msgRecord);
}
