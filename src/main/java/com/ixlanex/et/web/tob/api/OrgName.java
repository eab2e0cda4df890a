/*
 * Plain record of one organization node, filled through public fields that @Keep protects from
 * renaming. toString prints all the fields on one line for logging.
 */
package com.ixlanex.et.web.tob.api;

import androidx.annotation.Keep;

@Keep
class OrgName {
    public int aorgId;
    public int corgId;
    public String corgName;
    public int corgParent;
    public String encode;
    public String createTime;
    public int sortNum;

    public OrgName() {
    }

    @Override
    public String toString() {
        return "OrgName{" +
                "aorgID=" + aorgId +
                ", corgID=" + corgId +
                ", corgName='" + corgName + '\'' +
                ", corgParent=" + corgParent +
                ", encode='" + encode + '\'' +
                ", createTime=" + createTime +
                ", sortNum=" + sortNum +
                '}';
    }
}
