package com.tormeria.push.umeng.pojo.entity;

import java.io.Serializable;

/**
 * Persistable node of a hierarchy of business message sections. Each row has a name, code and
 * description, points to its parent through parentId, and carries a business enum code. Shared
 * columns are inherited from BaseEntity.
 */
public class UmBusiMsgRelationEntity extends BaseEntity implements Serializable {
    /**
     * 节点名称
     */
    private String sectionName;

    /**
     * 节点代码
     */
    private String sectionCode;

    /**
     * 节点描述
     */
    private String sectionDesp;

    /**
     * 父节点id
     */
    private Long parentId;

    /**
     * 业务枚举code
     */
    private String byhEnumCode;

    private static final long serialVersionUID = 1L;

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public String getSectionDesp() {
        return sectionDesp;
    }

    public void setSectionDesp(String sectionDesp) {
        this.sectionDesp = sectionDesp;
    }

    /**
     * The parent is held as a Long id rather than an object reference; null is accepted, and
     * nothing here checks that the id exists.
     */
    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getByhEnumCode() {
        return byhEnumCode;
    }

    public void setByhEnumCode(String byhEnumCode) {
        this.byhEnumCode = byhEnumCode;
    }
}
