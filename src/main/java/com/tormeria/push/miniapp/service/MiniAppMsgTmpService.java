/*
 * Service contract for message templates: fetch one by template code and app id, list an app's
 * templates, and save a new one.
 */
package com.tormeria.push.miniapp.service;

import com.tormeria.push.miniapp.pojo.MiniAppMsgTmp;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface MiniAppMsgTmpService {


  MiniAppMsgTmp getOneByTmpCodeAndAppId(@Param("tmpCode") String tmpCode, @Param("appId") Long appId);

  List<Map<String, Object>> selListByAppId(Long appId);

  boolean save(MiniAppMsgTmp miniAppTmpMsg);
}
