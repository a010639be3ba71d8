/*
 * Serializable holder for the result of one update check, filled by the app's parseJson through
 * chained setters that each return this.
 */
package com.melrivik.core.common.widget.update_app;

import java.io.Serializable;

/**
 * A new version of the app as the update check found it.
 */
public class UpdateApp implements Serializable {

    /**
     * The raw server answer, kept as given; nothing here reads it.
     */
    private String originJson;
    /**
     * checkNewApp reports a new version only when this is true; false counts the same as a null
     * result.
     */
    private boolean update;
    /**
     * Also names the downloaded file: "2.1.0" gives update_2.1.0.apk.
     */
    private String newVersion;
    /**
     * Used in the dialog in place of newVersion whenever it is non-null, even when it is empty.
     */
    private String newVersionProm;
    /**
     * An empty address makes the update button start no download.
     */
    private String apkFileUrl;
    /**
     * When true the dialog cannot be cancelled and has no later button.
     */
    private boolean constraint;
    /**
     * A blank title makes the dialog fall back on its default title.
     */
    private String updateDefDialogTitle;
    /**
     * Appended under the version line in the dialog message.
     */
    private String updateLog;

    public String getOriginJson() {
        return originJson;
    }

    public UpdateApp setOriginJson(String originJson) {
        this.originJson = originJson;
        return this;
    }

    /**
     * Whether there is a version to update to.
     */
    public boolean isUpdate() {
        return update;
    }

    public UpdateApp setUpdate(boolean update) {
        this.update = update;
        return this;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public UpdateApp setNewVersion(String newVersion) {
        this.newVersion = newVersion;
        return this;
    }

    /**
     * The version as shown to the user.
     */
    public String getNewVersionProm() {
        return newVersionProm;
    }

    public UpdateApp setNewVersionProm(String newVersionProm) {
        this.newVersionProm = newVersionProm;
        return this;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public UpdateApp setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
        return this;
    }

    /**
     * Whether the update is forced: the dialog then offers no way to skip it.
     */
    public boolean isConstraint() {
        return constraint;
    }

    public UpdateApp setConstraint(boolean constraint) {
        this.constraint = constraint;
        return this;
    }

    public String getUpdateDefDialogTitle() {
        return updateDefDialogTitle;
    }

    public UpdateApp setUpdateDefDialogTitle(String updateDefDialogTitle) {
        this.updateDefDialogTitle = updateDefDialogTitle;
        return this;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public UpdateApp setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
        return this;
    }
}
