/*
 * Stores and looks up mini-app rows by delegating each call to MiniAppInfoMapper.
 */
package com.tormeria.push.miniapp.service.impl;

import com.tormeria.push.miniapp.dao.MiniAppInfoMapper;
import com.tormeria.push.miniapp.pojo.MiniAppInfo;
import com.tormeria.push.miniapp.service.MiniAppInfoService;

import java.util.Optional;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Service
@Slf4j
@RequiredArgsConstructor
public class MiniAppInfoServiceImpl implements MiniAppInfoService {

  private final MiniAppInfoMapper miniAppInfoMapper;

  @Override
  public boolean save(MiniAppInfo miniAppInfo) {
    // insertSelective returns the affected row count, so true means at least one row was written.
    return miniAppInfoMapper.insertSelective(miniAppInfo) > 0;
  }

  @Override
  public MiniAppInfo getByAppCode(String appCode) {
    Optional<MiniAppInfo> miniAppInfo = miniAppInfoMapper.getByCode(appCode);
    // A missing code never yields null: the empty Optional becomes an IllegalArgumentException
    // whose message carries the code that was looked up.
    return miniAppInfo
            .orElseThrow(() -> new IllegalArgumentException("getByAppCode获取应用信息失败。appCode=" + appCode));
  }
}
