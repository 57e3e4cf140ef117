/*
 * MyBatis mapper for SubMsgTmp templates. selectOne binds its two arguments under the names
 * templateCode and id, so the mapping statement must refer to them by those names; selectList
 * returns untyped row maps for a type rather than entities, and selAll returns every template.
 */
package com.tormeria.push.miniapp.wechat.dao;

import com.tormeria.push.miniapp.wechat.pojo.entity.SubMsgTmp;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface WxPushTemplateMapper {

        /**
         * 根据模版编码查询
         * @param templateCode
         * @param clientId
         * @return
         */
       SubMsgTmp selectOne(@Param("templateCode") String templateCode,@Param("id") Long clientId);

     /**
      * 根据type查询两个外键及其字段
      *
      * @param type
      * @return
      */

     List<Map<String,Object>> selectList(Long type);

    /**
     * 查询所有的小程序模版id及对应的字段
     * @return
     */
    List<SubMsgTmp> selAll();
     }
