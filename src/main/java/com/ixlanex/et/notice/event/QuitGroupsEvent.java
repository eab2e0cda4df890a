/*
 * Result of quitting several groups at once: an overall result, the count and gids of the groups
 * quit, and the count and gids that failed. isSuccess reads only the overall result, which is 0 on
 * success.
 */
package com.ixlanex.et.notice.event;

public class QuitGroupsEvent extends BaseEvent {

    private int result;
    private int quit_count;
    private int error_count;
    private long[] quit_gids;
    private long[] error_gids;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("QuitGroups:").append(result);
        sb.append("quitCount:").append(quit_count);
        sb.append("errorCount:").append(error_count);
        sb.append("}");

        return sb.toString();
    }

    /**
     * Parameters run quit count, quit gids, error count, error gids, which differs from the field
     * order.
     */
    public QuitGroupsEvent(int result, int quit_count, long[] quit_gids, int error_count, long[] error_gids) {
        this.result = result;
        this.quit_count = quit_count;
        this.quit_gids = quit_gids;
        this.error_count = error_count;
        this.error_gids = error_gids;
    }

    public boolean isSuccess() {
        return result == 0;
    }

}
