/*
 * Container for an organization reply: a flat list of OrgName entries and a nested list of OrgUser
 * lists.
 */
package com.ixlanex.et.web.tob.api;

import androidx.annotation.Keep;

import java.util.List;

@Keep
class OrgRaw {
    public List<OrgName> comorgVoList;
    public List<List<OrgUser>> orgUserList;

    public OrgRaw() {
    }
}
