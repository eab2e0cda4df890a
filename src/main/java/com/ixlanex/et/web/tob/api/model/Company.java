/*
 * Holds one organisation record: its ids, name, level, type, parent link, temporary-group
 * settings, busy state, activation flag, platform number and create and update times. All fields
 * are boxed Integers or Strings with no @SerializedName, so name-based JSON mapping fills them by
 * exact field name and leaves null for any missing key. There is no logic beyond one getter and
 * one setter per field, and neither validates nor converts values.
 */
package com.ixlanex.et.web.tob.api.model;

import androidx.annotation.Keep;

/**
 * 企业信息
 */
@Keep
public class Company {

    /**
     * 归属组织ID
     */
    private Integer aorgId;
    /**
     * 忙闲描述
     */
    private String busynessDesc;
    /**
     * 忙闲状态
     */
    private Integer busynessStatus;
    /**
     * 企业//组织id
     */
    private Integer corgAutoid;
    /**
     * 系统赋予的id
     */
    private Integer corgId;
    /**
     * 组织级别
     */
    private Integer corgLevel;
    /**
     * 公司//组织名称
     */
    private String corgName;
    /**
     * 父级别组织
     */
    private Integer corgParent;
    /**
     * 创建临时群限制
     */
    private Integer corgTempgrouplimitsecond;
    /**
     * 创建临时群限制
     */
    private Integer corgTempgroupprior;
    /**
     * 组织类型
     */
    private Integer corgType;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 编码
     */
    private String encode;
    /**
     * 激活状态
     */
    private Integer isactive;
    /**
     * 所属排号（平台）
     */
    private Integer platformId;
    /**
     * 最后一次修改时间
     */
    private String updateTime;

    /**
     * Like every Integer getter here, this one may return null; unboxing it into an int, or
     * comparing it with == against an int literal, throws NullPointerException in that case.
     */
    public Integer getAorgId() {
        return aorgId;
    }

    public String getBusynessDesc() {
        return busynessDesc;
    }

    public Integer getBusynessStatus() {
        return busynessStatus;
    }

    public Integer getCorgAutoid() {
        return corgAutoid;
    }

    public Integer getCorgId() {
        return corgId;
    }

    public Integer getCorgLevel() {
        return corgLevel;
    }

    public String getCorgName() {
        return corgName;
    }

    /**
     * Only the parent's id is kept, not an object link, so walking up the hierarchy means looking
     * that id up among other Company records.
     */
    public Integer getCorgParent() {
        return corgParent;
    }

    public Integer getCorgTempgrouplimitsecond() {
        return corgTempgrouplimitsecond;
    }

    public Integer getCorgTempgroupprior() {
        return corgTempgroupprior;
    }

    public Integer getCorgType() {
        return corgType;
    }

    /**
     * Returned exactly as the payload sent it; no date parsing or time-zone handling happens here.
     */
    public String getCreateTime() {
        return createTime;
    }

    public String getEncode() {
        return encode;
    }

    public Integer getIsactive() {
        return isactive;
    }

    /**
     * An Integer here, while Dispatcher keeps its platform number as an int read from a key named
     * pid.
     */
    public Integer getPlatformId() {
        return platformId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAorgId(Integer aorgId) {
        this.aorgId = aorgId;
    }

    public void setBusynessDesc(String busynessDesc) {
        this.busynessDesc = busynessDesc;
    }

    public void setBusynessStatus(Integer busynessStatus) {
        this.busynessStatus = busynessStatus;
    }

    public void setCorgAutoid(Integer corgAutoid) {
        this.corgAutoid = corgAutoid;
    }

    public void setCorgId(Integer corgId) {
        this.corgId = corgId;
    }

    public void setCorgLevel(Integer corgLevel) {
        this.corgLevel = corgLevel;
    }

    public void setCorgName(String corgName) {
        this.corgName = corgName;
    }

    /**
     * Accepts any value, including null or this record's own id; nothing checks the hierarchy.
     */
    public void setCorgParent(Integer corgParent) {
        this.corgParent = corgParent;
    }

    public void setCorgTempgrouplimitsecond(Integer corgTempgrouplimitsecond) {
        this.corgTempgrouplimitsecond = corgTempgrouplimitsecond;
    }

    public void setCorgTempgroupprior(Integer corgTempgroupprior) {
        this.corgTempgroupprior = corgTempgroupprior;
    }

    public void setCorgType(Integer corgType) {
        this.corgType = corgType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public void setIsactive(Integer isactive) {
        this.isactive = isactive;
    }

    public void setPlatformId(Integer platformId) {
        this.platformId = platformId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
