/*
 * Generic page of stored records. It keeps the query keys it belongs to (uid, gid and orgId), its
 * page size and index, the total count and the item list. Only items has a setter, so the other
 * fields are fixed by the full constructor or left unset by the empty one.
 */
package com.ixlanex.et.web.tob.api;

import java.util.List;

public class StorePage<T> {
    private Long uid;
    private Long gid;
    private Long orgId;
    private int pageSize;
    private int pageIndex;
    /**
     * total is a primitive int, so it reads 0 rather than null when nothing sets it.
     */
    private int total;
    private List<T> items;

    public StorePage(Long uid, Long gid, Long orgId, int pageSize, int pageIndex, int total, List<T> records) {
        this.uid = uid;
        this.gid = gid;
        this.orgId = orgId;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.total = total;
        // The list is stored as passed, not copied, so later changes the caller makes show through
        // getItems.
        this.items = records;
    }

    public StorePage() {
    }

    public Long getGid() {
        return gid;
    }

    public List<T> getItems() {
        return items;
    }

    public Long getOrgId() {
        return orgId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    public Long getUid() {
        return uid;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "StorePage{" +
                "uid=" + uid +
                ", gid=" + gid +
                ", orgId=" + orgId +
                ", pageSize=" + pageSize +
                ", pageIndex=" + pageIndex +
                ", total=" + total +
                ", items=" + items +
                '}';
    }
}
