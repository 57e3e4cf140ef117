/*
 * Template service over MiniAppMsgTmpMapper: a lookup turns a missing template into an exception,
 * listing passes the rows through unchanged, and saving marks the template enabled before the
 * insert.
 */
package com.tormeria.push.miniapp.service.impl;

import com.tormeria.push.miniapp.dao.MiniAppMsgTmpMapper;
import com.tormeria.push.miniapp.pojo.MiniAppMsgTmp;
import com.tormeria.push.miniapp.service.MiniAppMsgTmpService;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Service
@Slf4j
@RequiredArgsConstructor
public class MiniAppMsgTmpServiceImpl implements MiniAppMsgTmpService {

  private final MiniAppMsgTmpMapper miniAppMsgTmpMapper;

  @Override
  public MiniAppMsgTmp getOneByTmpCodeAndAppId(String tmpCode, Long appId) {
    Optional<MiniAppMsgTmp> miniAppMsgTmpOp = miniAppMsgTmpMapper.getOneByTmpCodeAndAppId(tmpCode, appId);
    // If no row matches the code and app pair, this throws IllegalArgumentException instead of
    // returning null, and the message does not include either input.
    return miniAppMsgTmpOp.orElseThrow(() -> new IllegalArgumentException("getOneByTmpCodeAndAppId 查询模板信息失败"));
  }

  @Override
  public List<Map<String, Object>> selListByAppId(Long appId) {
    // Returns the mapper's list as is, with one map per template row.
    return miniAppMsgTmpMapper.selListByAppId(appId);
  }

  @Override
  public boolean save(MiniAppMsgTmp miniAppTmpMsg) {
    // Enabled is set to 1 before the insert, overwriting the caller's value, so the saving service
    // does not have to set it.
    miniAppTmpMsg.setEnabled(1);
    return miniAppMsgTmpMapper.insertSelective(miniAppTmpMsg) > 0;
  }
}
