package com.melrivik.core.common.widget.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Button;

import com.melrivik.core.common.widget.update_app.listener.ExceptionHandler;
import com.melrivik.core.common.widget.update_app.listener.UpdateDialogListener;
import com.melrivik.core.common.widget.update_app.util.UpdatePrefs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks the update address for a new version of the app, shows the update dialog and downloads
 * and installs the new package. With the check interval on, no dialog is offered again within a
 * day of the last one.
 */
public class UpdateAppManager {

    static final long CHECK_INTERVAL = 24L * 60 * 60 * 1000;
    private static volatile boolean downloading;

    private final Builder builder;
    private UpdateApp updateApp;

    private UpdateAppManager(Builder builder) {
        this.builder = builder;
    }

    /**
     * Asks the update address; the callback hears whether there is a new version.
     */
    public void checkNewApp(final UpdateCallback callback) {
        if (callback == null || builder.activity == null || builder.httpManager == null
                || TextUtils.isEmpty(builder.updateUrl)) {
            return;
        }
        if (downloading) {
            callback.onUpdating();
            return;
        }
        if (builder.checkInterval
                && System.currentTimeMillis() - UpdatePrefs.getLastShowTime(builder.activity) < CHECK_INTERVAL) {
            return;
        }
        callback.onBefore();
        builder.httpManager.asyncGet(builder.updateUrl, builder.params, new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                try {
                    UpdateApp app = callback.parseJson(result);
                    if (app != null && app.isUpdate()) {
                        updateApp = app;
                        callback.hasNewApp(app, UpdateAppManager.this);
                    } else {
                        callback.noNewApp("没有新版本");
                    }
                } catch (Exception e) {
                    report(e);
                    callback.noNewApp(String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        });
    }

    /**
     * Shows the dialog of the version found: update now, or (unless forced) later.
     */
    public void showDialog() {
        final Activity activity = builder.activity;
        if (activity == null || activity.isFinishing() || updateApp == null) {
            return;
        }
        StringBuilder message = new StringBuilder();
        String version = updateApp.getNewVersionProm() != null ? updateApp.getNewVersionProm() : updateApp.getNewVersion();
        if (!TextUtils.isEmpty(version)) {
            message.append("新版本：").append(version).append('\n');
        }
        if (!TextUtils.isEmpty(updateApp.getUpdateLog())) {
            message.append(updateApp.getUpdateLog());
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(updateApp.getUpdateDefDialogTitle()) ? "发现新版本" : updateApp.getUpdateDefDialogTitle())
                .setMessage(message.toString())
                .setCancelable(!updateApp.isConstraint())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (builder.dialogListener != null) {
                            builder.dialogListener.onUpdateClicked(updateApp);
                        }
                        download();
                    }
                });
        if (!updateApp.isConstraint()) {
            dialog.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    d.dismiss();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    d.dismiss();
                }
            });
        }
        AlertDialog shown = dialog.create();
        shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!downloading && builder.dialogListener != null) {
                    builder.dialogListener.onDialogClosed(updateApp);
                }
            }
        });
        shown.show();
        if (builder.dialogType == 1 && builder.themeColor != 0) {
            Button positive = shown.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positive != null) {
                positive.setTextColor(builder.themeColor);
            }
        }
    }

    private void download() {
        final Activity activity = builder.activity;
        if (activity == null || updateApp == null || TextUtils.isEmpty(updateApp.getApkFileUrl())) {
            return;
        }
        downloading = true;
        final ProgressDialog progress = builder.showProgress ? new ProgressDialog(activity) : null;
        if (progress != null) {
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setMax(100);
            progress.setCancelable(false);
            progress.setTitle("正在下载");
        }
        File dir = activity.getExternalFilesDir(null) != null ? activity.getExternalFilesDir(null) : activity.getCacheDir();
        String fileName = "update_" + (updateApp.getNewVersion() == null ? "app" : updateApp.getNewVersion()) + ".apk";
        builder.httpManager.download(updateApp.getApkFileUrl(), dir.getAbsolutePath(), fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                if (progress != null && !activity.isFinishing()) {
                    progress.show();
                }
            }

            @Override
            public void onProgress(float fraction, long total) {
                if (progress != null) {
                    progress.setProgress(Math.round(fraction * 100));
                }
            }

            @Override
            public void onError(String error) {
                downloading = false;
                dismiss(progress);
                report(new Exception(error));
            }

            @Override
            public void onResponse(File file) {
                downloading = false;
                dismiss(progress);
                install(file);
            }
        });
    }

    private void install(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(builder.activity, builder.activity.getPackageName() + ".fileprovider", file)
                    : Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            builder.activity.startActivity(intent);
        } catch (Exception e) {
            report(e);
        }
    }

    private static void dismiss(ProgressDialog progress) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    private void report(Exception e) {
        if (builder.exceptionHandler != null) {
            builder.exceptionHandler.onException(e);
        }
    }

    /**
     * Sets up an {@link UpdateAppManager}.
     */
    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private ExceptionHandler exceptionHandler;
        private boolean showProgress;
        private Map<String, String> params = new HashMap<>();
        private int themeColor;
        private UpdateDialogListener dialogListener;
        private boolean checkInterval;
        private int dialogType;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder handleException(ExceptionHandler handler) {
            this.exceptionHandler = handler;
            return this;
        }

        /**
         * Shows the download's progress in a dialog.
         */
        public Builder setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        /**
         * Parameters sent with the check.
         */
        public Builder setParams(Map<String, String> params) {
            this.params = params == null ? new HashMap<String, String>() : params;
            return this;
        }

        /**
         * The colour of the update button in the themed dialog (type 1).
         */
        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setUpdateDialogListener(UpdateDialogListener listener) {
            this.dialogListener = listener;
            return this;
        }

        /**
         * Offers no dialog within a day of the last one closed.
         */
        public Builder setCheckInterval(boolean checkInterval) {
            this.checkInterval = checkInterval;
            return this;
        }

        /**
         * 0 for the plain dialog, 1 for the one in the theme colour.
         */
        public Builder setDialogType(int dialogType) {
            this.dialogType = dialogType;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
