package com.zj.lib.setting.view;

import androidx.core.backup.sync.SyncStatus;

import com.zj.lib.setting.base.BaseRowDescriptor;

/**
 * The signed-in account row: avatar address, user name and the state of the data sync.
 */
public class AccountRowDescriptor extends BaseRowDescriptor {
    private String avatar;
    private String userName;
    private SyncStatus syncStatus = new SyncStatus();

    public AccountRowDescriptor(int id) {
        super(id);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** 2: syncing, 3: sync failed. */
    public SyncStatus getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(SyncStatus syncStatus) {
        this.syncStatus = syncStatus;
    }
}
