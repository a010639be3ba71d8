/*
 * Told the shown version when update is pressed, and when the dialog closes without a download
 * starting.
 */
package com.melrivik.core.common.widget.update_app.listener;

import com.melrivik.core.common.widget.update_app.UpdateApp;

/**
 * Told what the user does with the update dialog.
 */
public interface UpdateDialogListener {

    void onDialogClosed(UpdateApp updateApp);

    void onUpdateClicked(UpdateApp updateApp);
}
