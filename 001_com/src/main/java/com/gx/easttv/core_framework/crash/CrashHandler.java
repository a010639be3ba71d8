/*
 * Installs a process-wide handler for uncaught exceptions and keeps one shared instance of it.
 * init stores the context and the handler that was installed before, then puts this handler in its
 * place. On a crash with a non-null throwable, handleException reads the package version and every
 * readable Build field into deviceInfo. saveCrashLog turns those entries and the stack traces into
 * text, logs it and passes it to onCrashReport. Only when enabled is true does it also write the
 * text to a timestamped file, and then the process is killed. A null throwable goes to the earlier
 * handler if one exists.
 */
package com.gx.easttv.core_framework.crash;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.WindowManager;

import com.gx.easttv.core_framework.config.CacheManager;
import com.gx.easttv.core_framework.log.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用程序捕捉异常关闭信息类
 * 异常捕捉类，把异常信息保存到sdcard下，单例模式
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String LOG_TAG = "a";

    /**
     * 上下文对象
     */
    protected Context context;
    /**
     * Created lazily by getInstance; a subclass built with its own constructor is a separate
     * object and is not stored here.
     */
    private static CrashHandler instance;
    /**
     * Whatever default handler existed when init ran; uncaughtException uses it only when
     * handleException returns false.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Controls only the file write in saveCrashLog; logging and onCrashReport run whether it is
     * true or false.
     */
    protected boolean enabled = false;

    /**
     * 用来存储设备信息和异常信息
     */
    private Map<String, String> deviceInfo = new HashMap<String, String>();

    /**
     * 用于格式化时间作为日志文件名
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * 保证只有一个CrashHandler实例
     */
    protected CrashHandler() {
    }

    /**
     * 得到单例的CrashHandler实例
     */
    public static CrashHandler getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化，并设置为程序的默认异常处理器
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // handleException later reads this context, so init must run before any crash is handled
        // here.
        this.context = context;
        /**获取系统默认的UncaughtException处理器**/
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        /**设置该CrashHandler为程序的默认处理器**/
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable. For example, a null throwable
        // with no earlier handler skips the first branch, so the process is still killed; a
        // non-null one always leads to the kill.
        if (!handleException(ex) && defaultHandler != null) {
            /**如果用户没有处理则让系统默认的异常处理器来处理**/
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // Waits 3000 ms before killing the process; an interrupt during the wait is only
            // logged and the kill still happens.
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                LogHelper.error(LOG_TAG + ">>error >>:" + e.toString());
            }

            /**退出程序**/
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 异常抛出时处理UncaughtException方法
     */
    private boolean handleException(Throwable ex) {
        // A null throwable gives false, so the earlier default handler, if any, handles the crash
        // instead.
        if (ex == null) {
            return false;
        }
        //生成错误报告
        buildReport(context, ex);
        //获取手机和 app具体型号、版本等信息
        collectDeviceInfo(context);
        /**保存错误报告***/
        saveCrashLog(ex, context);

        /**在新线程中启动消息循环**/
        new Thread() {

            // The thread does nothing but prepare a Looper for itself and run it; handleException
            // returns true right after starting it without waiting.
            public void run() {
                Looper.prepare();
                Looper.loop();
            }

        }.start();
        return true;
    }

    /**
     * 收集设备参数信息
     *
     * @param ctx
     */
    public void collectDeviceInfo(Context ctx) {
        // A missing package only logs the error; the Build fields are still collected below.
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null versionName is stored as the four-letter text "null", so later formatting
                // never meets a null value.
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.error(LOG_TAG +
                    ">>an error occured when collect package info>>:" + e.toString());
        }
        // Each field is read with get(null), which works for static fields. Any field that throws,
        // for example one whose value is null so toString fails, is logged and skipped. Because
        // deviceInfo is reused, a second crash overwrites the same keys.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                LogHelper.error(LOG_TAG + ">>an error occured when collect crash info>>:" + e.toString());
            }
        }
    }

    /**
     * 保存错误信息到文件中
     *
     * @param ex
     * @return 返回文件名称, 便于将文件传送到服务器
     */
    private String saveCrashLog(Throwable ex, Context context) {
        CacheManager cacheManager = CacheManager.getInstance();
        StringBuffer sb = new StringBuffer();
        // One key=value line per entry; HashMap iteration order is unspecified, so line order can
        // differ between runs.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // Prints the full trace of ex first, then the loop prints each cause in turn, walking
        // getCause until it reaches null.
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);

        LogHelper.error("Crash>>:" + sb);
        // Subclasses receive the whole report here before the enabled check, so they get it even
        // when no file is written.
        onCrashReport(sb.toString());

        //是否保存崩溃日志
        if (!enabled) {
            return null;
        }
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The name is "crash-", the time in the yyyy-MM-dd-HH-mm-ss format, "-", the epoch
            // milliseconds, then ".log"; the milliseconds separate two crashes in the same second.
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            //判断sd卡是否存在
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // getLogDir is joined to fileName with no separator added, so the directory string
                // it returns must already end with one.
                File dir = new File(cacheManager.getLogDir(context));
                //如果文件夹不存在则创建， 存放到指定存储目录
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                FileOutputStream fos = new FileOutputStream(
                        cacheManager.getLogDir(context) + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
            return cacheManager.getLogDir(context) + fileName;
        } catch (Exception e) {
            // Any failure while creating the directory or writing the file is logged, and the
            // method then returns null.
            LogHelper.error(LOG_TAG + ">>an error occured while writing file..." + e.toString());
        }
        return null;
    }

    /**
     * 发现程序通信异常之后弹出一个提示框
     *
     * @param context
     * @param errorReport
     * @param logFile 日志文件
     */
    private void showErrorDialog(final Context context, final String errorReport,
                                 final File logFile) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(CacheManager.getInstance().getStoreDir() + "出现异常");
        builder.setMessage("请把错误报告以邮件的形式提交给我们，谢谢！");

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"reports@mail.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, CacheManager.getInstance()
                            .getStoreDir() + "客户端 - 错误报告");
                    if (logFile != null) {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(logFile));
                        intent.putExtra(Intent.EXTRA_TEXT, "请将此错误报告发送给我们，以便我尽快修复此问题，谢谢合作！\n");
                    } else {
                        intent.putExtra(Intent.EXTRA_TEXT, "请将此错误报告发送给我们，以便我尽快修复此问题，谢谢合作！\n" + errorReport);
                    }
                    intent.setType("text/plain");
                    intent.setType("message/rfc882");
                    Intent.createChooser(intent, "Choose Email Client");
                    context.startActivity(intent);
                } catch (Exception e) {

                } finally {
                    dialog.dismiss();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);

            }
        });

        AlertDialog dialog = builder.create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    /**
     * 创建错误报告
     *
     * @param context
     * @param ex      错误信息
     * @return 错误报告内容
     */
    private String buildReport(Context context, Throwable ex) {
        PackageInfo packageInfo = getPackageInfo2(context);
        StringBuffer report = new StringBuffer();
        report.append("Version: " + packageInfo.versionName + "("
                + packageInfo.versionCode + ")\n");
        report.append("Android: " + android.os.Build.VERSION.RELEASE + "("
                + android.os.Build.MODEL + ")\n");
        report.append("Exception: " + ex.getMessage() + "\n");
        StackTraceElement[] els = ex.getStackTrace();
        for (int i = 0; i < els.length; i++) {
            report.append(els[i].toString() + "\n");
        }
        return report.toString();
    }

    /**
     * 根据当前系统获得参数 PackageInfo
     *
     * @param context 上下文
     * @return
     */
    private PackageInfo getPackageInfo2(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.error(LOG_TAG + ">>getPackageInfo err>>:" + e.getMessage());
        }
        // Falls back to an empty PackageInfo, so buildReport never dereferences null; its
        // versionName is then null and its versionCode 0.
        if (packageInfo == null) {
            packageInfo = new PackageInfo();
        }
        return packageInfo;
    }

    /**
     * Empty hook; ConfiguredCrashHandler overrides it but only calls this version.
     */
    protected void onCrashReport(String logs) {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
