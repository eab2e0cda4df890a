/*
 * Wraps dispatcher actions on users and groups (disabling, enabling, chat permission, priorities,
 * speech time and per-user configuration) around CoreEngine calls. Each action passes ids taken
 * from the given User, Member or Group objects, logs through the inherited logDebug, and returns
 * true when the engine's status code is at least ETStatusCode.SUCCESS.
 */
package com.ixlanex.et.core.manager;

import com.ixlanex.et.CoreEngine;
import com.ixlanex.et.ETStatusCode;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.Member;
import com.ixlanex.et.model.User;

import java.util.Arrays;

public final class PocDispatchManager extends CommonManager {

    private static final String TAG = PocDispatchManager.class.getSimpleName();

    private PocDispatchManager() {
    }

    private static volatile PocDispatchManager instance;

    /**
     * Created on the first call and reused after that.
     */
    public static PocDispatchManager get() {
        if (instance == null) {
            instance = new PocDispatchManager();
        }
        return instance;
    }

    @Override
    public String tag() {
        return TAG;
    }

    /**
     * Only the user's uid goes to the engine; the text is passed as the last argument and the
     * reason and duration are forwarded unchanged.
     */
    public boolean disableUser(String text, int reason, int duration, User user) {
        int result = CoreEngine.disableUser(user.getUid(), reason, duration, text);
        logDebug(  "disableUser>>>",
                "result = ", result,
                " reason = ", reason,
                " time = ", duration,
                " msg = ", text,
                user);
        return result >= ETStatusCode.SUCCESS;
    }

    public boolean disableUserAudio(User user) {
        // Wraps the single uid in a one-element array and turns chat off for it.
        int result = CoreEngine.setUsersChatEnabled(new long[]{user.getUid()}, false);
        logDebug( "disableUserAudio>>>",
                "result = ", result
              );
        return result >= ETStatusCode.SUCCESS;
    }

    public boolean enableUser(User user) {
        int result = CoreEngine.enableUser(user.getUid());
        logDebug( "enableUser>>>",
                "result = ", result
        );
        return result >= ETStatusCode.SUCCESS;
    }

    /**
     * True only for role values 3 and 4; this checks the given user, whereas
     * PocAccountManager.isDispatcher asks the current User.
     */
    public boolean isDispatcher(User user) {
        int role = user.getRole();
        return role==3||role==4;
    }

    public void setGroup(Group group, int role) {

    }

    public boolean setGroupMaxSpeechTime(Group group, int maxTime) {
        int result = CoreEngine.setGroupMaxSpeechTime(group.getGid(), maxTime);
        logDebug("setGroupMaxSpeechTime:" + group + " maxTime = " + maxTime + " result = " + result);
        return result >= ETStatusCode.SUCCESS;
    }

    public boolean setGroupMemberPriority(Group group, long uid, int priority) {
        int result = CoreEngine.setMemberPriority(group.getGid(),uid,priority);
        logDebug("setMemberPriority:" + group + " uid = " +uid + " priority = " + priority + " result = " + result);
        return result>=ETStatusCode.SUCCESS;
    }

    /**
     * Overload that takes the uid from the Member and delegates to the uid version.
     */
    public boolean setGroupMemberPriority(Group group, Member member, int priority) {
        return setGroupMemberPriority(group,member.getUid(),priority);
    }

    public boolean setGroupPriority(Group group, int priority) {
        int result = CoreEngine.setGroupPriority(group.getGid(), priority);
        logDebug("setGroupPriority:" + group + " priority = " + priority + " result = " + result);
        return result>=ETStatusCode.SUCCESS;
    }

    /**
     * Applies one enable flag to every uid in the array in a single engine call.
     */
    public boolean setUsersChatEnabled(long[] uids, boolean enable) {
        int result = CoreEngine.setUsersChatEnabled(uids, enable);
        logDebug( "setUsersChatEnabled>>>",
                "result = ", result,
                " uids = ", Arrays.toString(uids),
                " enabled = ", enable
        );
        return result >= ETStatusCode.SUCCESS;
    }

    public void switchGroupAudio(boolean isChatOpened, String account, Group... groups) {

    }

    public void tmpJoinGroup(Group g, User... users) {

    }

    /**
     * Starts from true, so a null or empty users array returns true with no engine calls.
     */
    public boolean updateUserConfigure(ETStatusCode.USER_CONFIGURE_TYPE type, int value, User... users) {

        boolean result = true;
        if (users != null) {
            // Because of the && short-circuit, once one user fails the later users are not sent to
            // the engine: for users A, B and C where B fails, C is skipped and false is returned.
            for (User user : users) {
                // LOW_POWER goes to setUserLowpower with value != 0 as the flag, so 2 enables it
                // and 0 disables it.
                if (type == ETStatusCode.USER_CONFIGURE_TYPE.LOW_POWER) {
                    //省电模式比较特殊 用setUserLowpower
                    result = result && CoreEngine.setUserLowpower(user.getUid(), value != 0) >= ETStatusCode.SUCCESS;
                } else {
                    result = result && CoreEngine.updateUserConfigure(user.getUid(), type.value(), value) >= ETStatusCode.SUCCESS;
                }
            }
        }
        return result;
    }
}
