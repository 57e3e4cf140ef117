/*
 * Saves message records through the mapper after marking each one enabled.
 */
package com.tormeria.push.miniapp.service.impl;

import com.tormeria.push.miniapp.dao.MiniAppMsgRecordMapper;
import com.tormeria.push.miniapp.pojo.MiniAppMsgRecord;
import com.tormeria.push.miniapp.service.MiniAppMsgRecordService;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Service
@Slf4j
@RequiredArgsConstructor
public class MiniAppMsgRecordServiceImpl implements MiniAppMsgRecordService {

  private final MiniAppMsgRecordMapper miniAppMsgRecordMapper;

  @Override
  public boolean save(MiniAppMsgRecord msgRecord) {
    // Each saved record is forced to enabled 1, which overwrites any value the caller set on the
    // passed object.
    msgRecord.setEnabled(1);
    // Success means the mapper reported a positive inserted-row count.
    return miniAppMsgRecordMapper.insertSelective(msgRecord) > 0;
  }
}
