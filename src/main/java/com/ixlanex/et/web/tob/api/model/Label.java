/*
 * Carries one label: its ID, creator, company, name, remark, a LabelLocation and a creation time
 * string. It extends LabelMethod, and getCreatorId and getLabelLocation override methods declared
 * there, so code working through LabelMethod reads these fields.
 */
package com.ixlanex.et.web.tob.api.model;

import androidx.annotation.Keep;

import com.ixlanex.et.web.tob.method.LabelMethod;

import java.io.Serializable;

@Keep
public class Label extends LabelMethod implements Serializable {
    /** label ID **/
    private int id;
    /** creator ID **/
    private long creatorId;
    /** company ID **/
    private int labelCompanyid;
    /** label name **/
    private String labelName;
    /** label remark **/
    private String labelRemark;
    /** label location **/
    private LabelLocation labelLocation;
    /** creation time **/
    private String createTime;

    @Override
    public String toString() {
        return "Label{" +
                "id=" + id +
                ", creatorId=" + creatorId +
                ", labelCompanyid=" + labelCompanyid +
                ", labelName='" + labelName + '\'' +
                ", labelRemark='" + labelRemark + '\'' +
                ", labelLocation=" + labelLocation +
                ", createTime='" + createTime + '\'' +
                '}';
    }

    public String getCreateTime() {
        return createTime;
    }

    @Override
    public long getCreatorId() {
        return creatorId;
    }

    public int getId() {
        return id;
    }

    public int getLabelCompanyid() {
        return labelCompanyid;
    }

    /**
     * Can return null, since the field has no default value.
     */
    @Override
    public LabelLocation getLabelLocation() {
        return labelLocation;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getLabelRemark() {
        return labelRemark;
    }

    /**
     * labelCompanyid is the only field with a setter here; the other fields are only read through
     * getters.
     */
    public void setLabelCompanyid(int labelCompanyid) {
        this.labelCompanyid = labelCompanyid;
    }
}
