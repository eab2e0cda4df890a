/*
 * Holds one group record as plain fields with getters and setters and no logic. Every field is a
 * boxed type, so any value the server leaves out stays null rather than becoming 0.
 */
package com.ixlanex.et.web.tob.api;

import androidx.annotation.Keep;

/**
 * Keeps the class and its fields from being renamed by the shrinker, which matters because JSON
 * keys are matched to field names.
 */
@Keep
public class GroupInfo {
    /**
     * 企业id
     */
    private Integer comId;

    /**
     * 创建者
     */
    private Integer creator;

    /**
     * 创建者类型
     */
    private Integer creatorType;

    /**
     * 组id
     */
    private Long groupId;

    /**
     * 组名
     */
    private String groupName;

    /**
     * 优先级
     */
    private Integer prior;

    /**
     * 备注
     */
    private String remark;

    /**
     * 抢权时长，单位是秒
     */
    private Integer speechLimitSeCond;

    /**
     * 群组类型
     */
    private Integer type;

    public Integer getComId() {
        return comId;
    }

    public Integer getCreator() {
        return creator;
    }

    public Integer getCreatorType() {
        return creatorType;
    }

    /**
     * groupId is a Long, while GroupServiceAPI takes gid as long, int or String depending on the
     * method, so callers convert it when passing it back.
     */
    public Long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public Integer getPrior() {
        return prior;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * The field and accessor names keep the spelling speechLimitSeCond, and the JSON key must
     * match that field name.
     */
    public Integer getSpeechLimitSeCond() {
        return speechLimitSeCond;
    }

    public Integer getType() {
        return type;
    }

    public void setComId(Integer comId) {
        this.comId = comId;
    }

    public void setCreator(Integer creator) {
        this.creator = creator;
    }

    public void setCreatorType(Integer creatorType) {
        this.creatorType = creatorType;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setPrior(Integer prior) {
        this.prior = prior;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The value is in seconds per the field note; nothing here checks that it is positive or
     * non-null.
     */
    public void setSpeechLimitSeCond(Integer speechLimitSeCond) {
        this.speechLimitSeCond = speechLimitSeCond;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
