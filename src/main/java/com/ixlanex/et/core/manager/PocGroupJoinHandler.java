/*
 * Keeps the user in a talk group by rejoining after they leave one. onGroupEvent records the group
 * id in preferences when the user is in a group; otherwise it schedules joinGroupHandler after 1
 * second. The handler does nothing if a current group exists. Without one, it joins the group
 * chosen by getNeedGroup, or retries every second until a group can be chosen.
 */
package com.ixlanex.et.core.manager;

import com.blankj.utilcode.util.SPUtils;
import com.ixlanex.et.model.Account;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.GroupList;
import com.ixlanex.et.notice.event.GroupEvent;
import com.ixlanex.et.utils.SDKHandler;

import java.util.Collections;

public class PocGroupJoinHandler {

    private static Runnable joinGroupHandler = new Runnable() {
        @Override
        public void run() {
            // When a current group already exists the runnable stops and does not reschedule
            // itself.
            if(Account.account().getCurrentGroup()==null){
                Group group = getNeedGroup();
                if(group!=null){
                    joinGroup(group);
                }else {
                    SDKHandler.UI(this,1000L);
                }
            }
        }
    };

    /**
     * Picks in order: the saved pending-join id, then the last joined id, then the first group
     * after sorting the list returned by getGroupList(); it returns null only if all three give
     * nothing.
     */
    public static Group getNeedGroup(){
        long joinGid = SPUtils.getInstance().getLong("user_join_gid");
        Group ret = PocGroupManager.instance().getGroup(joinGid);
        if(ret == null){
            long lastGid = SPUtils.getInstance().getLong("user_last_gid");
            ret = PocGroupManager.instance().getGroup(lastGid);
            if(ret == null){
                final GroupList groups = PocGroupManager.instance().getGroupList();
                Collections.sort(groups);
                if(groups.size()>0){
                    ret = groups.get(0);
                }
            }
        }
        return ret;
    }

    public static void joinGroup(Group group){
        // The id is saved before joining so that, until an in-group event removes it, later
        // retries pick this same group first.
        SPUtils.getInstance().put("user_join_gid",group.getGid());
        group.join();
    }

    public static void onGroupEvent(GroupEvent groupEvent){
        if(groupEvent.inGroup()){
            // Once in a group the pending id is dropped and this group becomes the fallback for
            // the next rejoin.
            SPUtils.getInstance().remove("user_join_gid");
            SPUtils.getInstance().put("user_last_gid",groupEvent.getTargetGroup().getGid());
        }else {
            SDKHandler.UI(joinGroupHandler,1000L);
        }
    }

}
