package com.tormeria.push.sms.dao;

import com.tormeria.push.sms.pojo.entity.SmsApplicationSmsTemplateMerge;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface SmsApplicationSmsTemplateMergeMapper {


    /**
     * 通过ID查询单条数据
     *
     * @param id 主键
     * @return 实例对象
     */
    SmsApplicationSmsTemplateMerge queryById(Long id);

    /**
     * 查询多条数据
     *
     * @param offset 查询起始位置
     * @param limit  查询条数
     * @return 对象列表
     */
    List<SmsApplicationSmsTemplateMerge> queryAllByLimit(@Param("offset") int offset, @Param("limit") int limit);


    /**
     * 查询所有SMS模板应用合并
     *
     * @param smsApplicationSmsTemplateMerge 短信应用短信合并模板
     * @return {@link List<SmsApplicationSmsTemplateMerge>}
     */
    List<SmsApplicationSmsTemplateMerge> queryAll(SmsApplicationSmsTemplateMerge smsApplicationSmsTemplateMerge);


    /**
     * 新增数据
     *
     * @param smsApplicationSmsTemplateMerge 实例对象
     * @return 影响行数
     */
    int insert(SmsApplicationSmsTemplateMerge smsApplicationSmsTemplateMerge);


    /**
     * 批量新增数据
     *
     * @param entities List<SmsApplicationSmsTemplateMerge> 实例对象列表
     * @return 影响行数
     */
    int insertBatch(@NotEmpty List<SmsApplicationSmsTemplateMerge> entities);

    /**
     * 修改数据
     *
     * @param smsApplicationSmsTemplateMerge 实例对象
     * @return 影响行数
     */
    int update(SmsApplicationSmsTemplateMerge smsApplicationSmsTemplateMerge);


    /**
     * 通过ID删除数据
     *
     * @param id 主键
     * @return 影响行数
     */
    int deleteById(Long id);

    /**
     * 通过应用ID删除数据
     *
     * @param applicationId 应用id
     * @return 影响行数
     */
    int deleteByApplicationId(Long applicationId);

}
