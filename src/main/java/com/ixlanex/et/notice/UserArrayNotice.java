/*
 * Runnable that carries a User array to EchatNoticeSender: mode 0 calls updateUsers, and any other
 * mode calls updateUserStatus with the same array.
 */
package com.ixlanex.et.notice;

import com.ixlanex.et.model.User;

public final class UserArrayNotice implements Runnable {
    public final int mode;
    public final User[] users;

    public UserArrayNotice(User[] users, int mode) {
        this.mode = mode;
        this.users = users;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                EchatNoticeSender.updateUsers(this.users);
                break;
            default:
                EchatNoticeSender.updateUserStatus(this.users);
        }

    }
}
