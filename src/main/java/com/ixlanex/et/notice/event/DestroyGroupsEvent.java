/*
 * Outcome of destroying groups: a result code, plus counts and gid arrays for the groups destroyed
 * and the groups that failed.
 */
package com.ixlanex.et.notice.event;

import androidx.annotation.NonNull;

public class DestroyGroupsEvent extends BaseEvent {

    private int result;

    private int destroy_count;
    private long[] destroy_gids;
    private int error_count;
    private long[] error_gids;

    public DestroyGroupsEvent(int result, int destroy_count, long[] destroy_gids, int error_count, long[] error_gids) {
        this.result = result;
        this.destroy_count = destroy_count;
        this.destroy_gids = destroy_gids;
        this.error_count = error_count;
        this.error_gids = error_gids;
    }

    /**
     * Success depends only on a result code of 0; the counts and arrays are not consulted.
     */
    public boolean isSuccess(){

        return result == 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only the result and the two counts, with no separators: result 0 with counts 2
        // and 1 prints {DestroyGroups:0destroyCount:2errorCount:1}.
        return "{DestroyGroups:"+result +
                "destroyCount:" + destroy_count +
                "errorCount:" + error_count +"}";
    }
}
