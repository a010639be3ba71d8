/*
 * Works out readable text colors for a custom notification view by copying the style of the
 * system's default notification. A probe notification with placeholder title and text is built but
 * never posted, and its content RemoteViews is turned into real views to sample the system's text
 * colors. adjustNotificationTextColor tries three ways of finding those colors in a fixed order
 * and stops at the first that succeeds. If none succeeds it falls back to colors chosen by SDK
 * level. Every way ends by calling setTextColor on the caller's RemoteViews for each given title
 * id and message id.
 */
package com.peltebex.luckycat.common.util;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Stack;

/**
 * 根据系统通知栏的样式，调整自定义通知视图中的文字颜色
 */
public class NotificationTextColors {
    /**
     * Zero means "no color found", so an extracted color that really is 0 (fully transparent
     * black) is also treated as missing.
     */
    private static final int NO_COLOR = 0;//没找到对应字体颜色
    private static final int WHITE = 0xffffffff;//白色
    private static final int GRAY = 0xff999999;//灰色
    private static final int BLACK_TRANSLUCENT_DARK = 0xde000000;//半透明黑色（标题）
    private static final int BLACK_TRANSLUCENT_LIGHT = 0x8a000000;//半透明黑色（内容）
    private static final int WHITE_TEXT = 0xffffffff;//白色
    private static final int GRAY_TEXT = 0xff999999;//灰色
    private static final int DARK_GRAY = 0xff666666;//深灰色
    private static final int BLACK = 0xff000000;//黑色
    /**
     * These placeholder texts are set on the probe notification so that its title and text
     * TextViews can be found by their content in the inflated tree.
     */
    private static final String FAKE_TITLE = "fakeContentTitle";
    private static final String FAKE_TEXT = "fakeContentText";


    /**
     * 根据文本的 id 寻找
     *
     * @param textId ①标题的id ②内容的id
     */
    private static int findResourceId(String textId) {
        // An empty name returns 0, which the callers treat as "not found".
        if (TextUtils.isEmpty(textId)) {
            return 0;
        }
        Resources system = Resources.getSystem();
        // getIdentifier returns 0 when nothing matches, which sends the lookup on to reflection.
        int idNumber = system.getIdentifier(textId, "id", "android");
        if (idNumber > 0) {
            return idNumber;
        } else {
            try {
                // Reads the static int field of that name from the platform's internal R id class;
                // a missing class or field, or denied access, ends in the catch and returns 0.
                Field field = Class.forName("com.android.internal.R$id").getField(textId);
                field.setAccessible(true);
                int result = field.getInt(null);
                return result;
            } catch (Exception e) {
                return 0;
            }
        }
    }

    /**
     * 创建一个虚假的消息视图
     */
    private static RemoteViews createFakeNotificationViews(Context context) {
        if (null == context) {
            return null;
        }

        try {
            // The builder is used only to obtain the default content RemoteViews; nothing is shown
            // to the user.
            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentTitle(FAKE_TITLE).setContentText(FAKE_TEXT).setTicker("fackTicker");
            RemoteViews views;
            // On SDK 24 and later the view comes from createContentView; earlier releases read
            // contentView from the built Notification.
            if (Build.VERSION.SDK_INT >= 24) {
                // Android 7.x以上支持
                views = builder.createContentView();
            } else {
                views = builder.getNotification().contentView;
            }
            return views;
        } catch (Exception e) {
            // Any failure gives null, and adjustNotificationTextColor then returns without
            // touching the target, not even with the default colors.
            return null;
        }
    }

    /**
     * 根据系统通知样式设置推送消息字体颜色
     *
     * @param context       上下文
     * @param orgRemoteView 消息视图
     */
    public static void adjustNotificationTextColor(Context context, RemoteViews orgRemoteView,
                                                   int[] titleTvIds, int[] messageTvIds) {
        // With no context or no target view nothing is changed.
        if (context == null || orgRemoteView == null) {
            return;
        }
        RemoteViews fakeRemoteView = createFakeNotificationViews(context);//创建的假的视图
        if (fakeRemoteView == null) {
            return;
        }
        // Each strategy returns true only after it has applied colors. All three read the same
        // probe view, and if all return false the SDK-based defaults are applied instead.
        boolean bResult = false;
        /* 以下三种方案为查找颜色的不同方式
         * 如果方案1不通过,继续方案2
         * 如果方案2不通过,继续方案3
         */

        // 方案1: 实际构建一个视图,然后根据视图布局结构判断获取颜色
        bResult = tryColorFromViewTree(context, fakeRemoteView, orgRemoteView, titleTvIds, messageTvIds);
        if (bResult) {
            return;
        }

        // 方案2: 根据布局文件中ID获取视图，判断颜色
        bResult = tryColorFromLayoutTitle(context, fakeRemoteView, orgRemoteView, titleTvIds, messageTvIds);
        if (bResult) {
            return;
        }

        // 方案3: 遍历视图，获取第一个TextView，获取颜色
        bResult = tryColorFromLayoutFirstText(context, fakeRemoteView, orgRemoteView, titleTvIds, messageTvIds);
        if (bResult) {
            return;
        }


        // 根据系统版本设置不同的默认文字颜色
        applyDefaultTextColors(orgRemoteView, titleTvIds, messageTvIds);
    }


    /**
     * 根据系统版本应用默认的文字颜色
     */
    private static void applyDefaultTextColors(RemoteViews remoteView, int[] titleTvIds, int[] messageTvIds) {
        int titleColor;
        int messageColor;

        // For example, SDK 19 gives white titles on gray text, SDK 21 gives 0xde000000 and
        // 0x8a000000, and SDK 23 gives 0xff000000 and 0xff666666.
        if (Build.VERSION.SDK_INT < 21) {
            // Android 5.0 以下，使用此方案
            titleColor = WHITE_TEXT;
            messageColor = GRAY_TEXT;
        } else if (Build.VERSION.SDK_INT == 21) {
            // Android 5.0 特殊处理
            titleColor = BLACK_TRANSLUCENT_DARK;
            messageColor = BLACK_TRANSLUCENT_LIGHT;
        } else {
            // Android 5.1 及以上，使用此方案
            titleColor = BLACK;
            messageColor = DARK_GRAY;
        }

        setTextColors(remoteView, titleTvIds, messageTvIds, titleColor, messageColor);
    }

    /**
     * 设置文本颜色的工具方法
     */
    private static void setTextColors(RemoteViews remoteView, int[] titleTvIds, int[] messageTvIds, int titleColor, int messageColor) {
        // A zero color on either side skips the whole update. None of the constants passed in by
        // this class is 0.
        if (remoteView == null || titleColor == NO_COLOR || messageColor == NO_COLOR) {
            return;
        }

        // Comparing the length with NO_COLOR is a plain non-empty test because the constant is 0.
        // The two groups are handled separately, so a null title array still lets message colors
        // be set.
        if (titleTvIds != null && titleTvIds.length > NO_COLOR) {
            for (int id : titleTvIds) {
                remoteView.setTextColor(id, titleColor);
            }
        }
        if (messageTvIds != null && messageTvIds.length > NO_COLOR) {
            for (int id : messageTvIds) {
                remoteView.setTextColor(id, messageColor);
            }
        }
    }

    /**
     * 判断颜色是否偏亮色，以产生不同的文字颜色
     * 亮度大于等于128是偏亮色，返回true
     */
    private static boolean isLightColor(int color) {
        // For example, 0xff999999 averages to 153 and counts as light, while 0xff333333 averages
        // to 51 and counts as dark.
        int brightness = computeBrightness(color);
        return isBrightnessHigh(brightness);
    }

    /**
     * 计算颜色亮度的工具方法
     */
    private static int computeBrightness(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Averages red, green and blue, ignores alpha and rounds half up. 0x8a000000 gives 0, so a
        // translucent black counts as dark whatever its alpha.
        return (int) ((float) (red + green + blue) / 3F + 0.5F);
    }

    /**
     * 根据亮度判断颜色是高亮还是低亮
     */
    private static boolean isBrightnessHigh(int brightness) {
        // The cut-off is 128, so an average of 127.5 rounds to 128 and is light.
        return brightness >= 128;
    }

    /**
     * 构建一个虚拟的通知视图树，并从中提取标题文本和内容文本的颜色。
     * 通过遍历视图树，查找文本为特定值的标题和内容 TextView 控件，
     * 进而根据它们的文本颜色，设置原始远程视图（origRemoteViews）中的文字颜色。
     *
     * @param context         上下文，用于创建视图实例
     * @param mFakeRemoteView 虚拟生成的远程视图(包含虚拟标题和文本内容)
     * @param origRemoteViews 原始要修改的通知远程视图
     * @param titleTvIds      标题TextView的ID数组
     * @param messageTvIds    内容TextView的ID数组
     * @return 是否成功提取并设置了颜色
     */
    private static boolean tryColorFromViewTree(Context context, RemoteViews mFakeRemoteView,
                                                RemoteViews origRemoteViews, int[] titleTvIds, int[] messageTvIds) {

        // 校验输入参数是否有效
        if (null == context || null == mFakeRemoteView || null == origRemoteViews) {
            // False on missing input lets adjustNotificationTextColor move on to the next
            // strategy.
            return false;
        }

        boolean bResult = false;

        // apply builds real views from the probe RemoteViews, with a new FrameLayout as parent.
        // Any Throwable from building or walking the tree makes this strategy fail instead of
        // propagating.
        try {
            // 使用虚拟的远程视图和容器应用到上下文中，生成实际的视图对象
            View viewTree = mFakeRemoteView.apply(context, new FrameLayout(context));

            // 定义用于保存标题和内容 TextView 的变量
            TextView titleTv = null;
            TextView messageTv = null;

            // 使用栈结构模拟深度优先搜索（DFS）遍历整个视图树
            Stack<View> viewStack = new Stack<>();
            // Depth-first walk with an explicit stack. Children are pushed in index order, so the
            // last child is popped first.
            viewStack.push(viewTree);

            // 遍历视图树，查找标题和内容对应的 TextView
            while (!viewStack.isEmpty()) {
                View view = viewStack.pop();

                // 如果是 TextView 类型，检查其内容是否为目标标题或内容
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    CharSequence title = textView.getText();

                    // Views are matched by their exact text. If several views carry the same
                    // placeholder, the one visited last before both are found is kept.
                    if (TextUtils.equals(FAKE_TITLE, title)) {
                        // 如果是标题 TextView，记录下来
                        titleTv = textView;
                    } else if (TextUtils.equals(FAKE_TEXT, title)) {
                        // 如果是内容 TextView，记录下来
                        messageTv = textView;
                    }

                    // 如果已经找到了标题和内容的 TextView，提前退出循环
                    if (titleTv != null && messageTv != null) {
                        // Stops as soon as both views are known, so the rest of the tree is not
                        // walked.
                        break;
                    }
                }

                // 如果是 ViewGroup，则将其子视图压入栈中继续遍历
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    for (int i = 0, childrenCount = viewGroup.getChildCount(); i < childrenCount; i++) {
                        View childView = viewGroup.getChildAt(i);
                        viewStack.push(childView);
                    }
                }
            }

            // 清空栈，释放资源
            viewStack.clear();

            // 根据提取到的颜色，设置原始远程视图中的文本颜色
            bResult = setTextColorsFromFakeViews(titleTv, messageTv, origRemoteViews, titleTvIds, messageTvIds);
        } catch (Throwable e) {
            // 捕获异常并打印错误信息
            e.printStackTrace();
            bResult = false;
        }

        return bResult;
    }

    /**
     * 根据虚拟视图中标题和内容 TextView 的文本颜色，设置原始视图中的文本颜色
     *
     * @param titleTv         虚拟视图中的标题 TextView
     * @param messageTv       虚拟视图中的内容 TextView
     * @param origRemoteViews 原始远程视图（实际需要修改颜色的通知栏样式）
     * @param titleTvIds      标题的 TextView ID 列表
     * @param messageTvIds    内容的 TextView ID 列表
     * @return 是否成功设置颜色，true 表示成功，false 表示失败
     */
    private static boolean setTextColorsFromFakeViews(TextView titleTv, TextView messageTv,
                                                      RemoteViews origRemoteViews, int[] titleTvIds, int[] messageTvIds) {
        // 提取标题和内容的颜色
        int titleTvColor = (titleTv != null) ? titleTv.getTextColors().getDefaultColor() : NO_COLOR;
        // getDefaultColor takes the color of the default state from the view's ColorStateList.
        int messageTvColor = (messageTv != null) ? messageTv.getTextColors().getDefaultColor() : NO_COLOR;

        // 如果未能提取颜色，直接返回 false
        if (titleTvColor == NO_COLOR || messageTvColor == NO_COLOR) {
            // If either view was not found or its color is 0, false lets the caller try the next
            // strategy.
            return false;
        }

        // 根据内容颜色亮度决定字体颜色
        int titleColor = isLightColor(messageTvColor) ? WHITE_TEXT : BLACK;
        // Both chosen colors depend only on the message view's brightness; the title view only has
        // to exist with a non-zero color. For example, a message color of 0x8a000000 is dark,
        // giving 0xff000000 titles and 0xff666666 messages.
        int messageColor = isLightColor(messageTvColor) ? GRAY_TEXT : DARK_GRAY;

        // 设置原始远程视图中的标题颜色
        if (origRemoteViews != null && titleTvIds != null && titleTvIds.length > 0) {
            for (int tvId : titleTvIds) {
                origRemoteViews.setTextColor(tvId, titleColor);
            }
        }

        // 设置原始远程视图中的内容颜色
        if (origRemoteViews != null && messageTvIds != null && messageTvIds.length > 0) {
            for (int tvId : messageTvIds) {
                origRemoteViews.setTextColor(tvId, messageColor);
            }
        }

        // Returns true even when both id arrays are null or empty, so no later strategy runs in
        // that case.
        return true;
    }

    /**
     * 从指定的标题布局中提取文本颜色，并应用到原始远程视图（RemoteViews）中。
     * 如果成功提取到了文本颜色，则返回 true；否则返回 false。
     *
     * @param context         上下文对象
     * @param mFakeRemoteView 虚拟远程视图，用于获取布局信息
     * @param orgRemoteView   实际需要设置颜色的远程视图
     * @param titleTvIds      标题对应的TextView ID 列表
     * @param messageTvIds    内容对应的TextView ID 列表
     * @return 是否成功提取并设置了颜色
     */
    private static boolean tryColorFromLayoutTitle(Context context, RemoteViews mFakeRemoteView,
                                                   RemoteViews orgRemoteView, int[] titleTvIds, int[] messageTvIds) {

        // 检查输入参数是否为空，防止空指针异常
        if (context == null || mFakeRemoteView == null || orgRemoteView == null) {
            // Missing input counts as failure so the next strategy runs.
            return false;
        }

        boolean bResult = false;

        // "title" and "text" are looked up as framework view ids; either one can be 0 when it is
        // not found.
        try {
            // 获取标题和内容 TextView 的资源 ID
            int titleId = findResourceId("title");
            int messageId = findResourceId("text");

            // 获取虚拟远程视图的布局 ID
            int layoutId = mFakeRemoteView.getLayoutId();
            // With no layout id, bResult stays false.
            if (layoutId > 0) {
                // 使用上下文中的布局填充器创建视图
                View view = LayoutInflater.from(context).inflate(layoutId, null);

                // 定义用于保存 TextView 的变量
                TextView titleTv = null;
                TextView messageTv = null;

                // 根据 ID 查找对应的 TextView 控件
                View titleView = view.findViewById(titleId);
                // The title view is used only when it really is a TextView; otherwise titleTv
                // stays null and the call below returns false.
                if (titleView instanceof TextView) {
                    titleTv = (TextView) titleView;
                }

                // The message view is cast without a type check, so a non-TextView with that id
                // throws ClassCastException, which the catch turns into false.
                if (messageId > 0) {
                    messageTv = (TextView) view.findViewById(messageId);
                }

                // 调用公共方法从 TextView 中提取颜色，并应用到远程视图中
                bResult = setTextColorsFromFakeViews(titleTv, messageTv, orgRemoteView, titleTvIds, messageTvIds);
            }
        } catch (Throwable e) {
            // 捕获异常并打印错误信息
            e.printStackTrace();
            bResult = false;
        }

        return bResult;
    }

    /**
     * 遍历虚拟远程视图的布局，根据第一个TextView的颜色设置文字颜色
     *
     * @param context         上下文对象
     * @param mFakeRemoteView 虚拟远程视图
     * @param orgRemoteView   实际需要设置颜色的远程视图
     * @param titleTvIds      标题对应的TextView ID 列表
     * @param messageTvIds    内容对应的TextView ID 列表
     * @return 是否成功提取并设置了颜色
     */
    private static boolean tryColorFromLayoutFirstText(Context context, RemoteViews mFakeRemoteView,
                                                       RemoteViews orgRemoteView, int[] titleTvIds, int[] messageTvIds) {
        // 检查输入参数是否为空，防止空指针异常
        if (context == null || mFakeRemoteView == null || orgRemoteView == null) {
            // Missing input counts as failure so the default colors can be applied.
            return false;
        }

        // 获取布局ID，如果小于等于0则返回
        int layoutId = mFakeRemoteView.getLayoutId();
        // Without a layout id there is nothing to inflate, so this strategy fails.
        if (layoutId <= 0) {
            return false;
        }

        // Holds the sampled color first and is then overwritten with the chosen title color.
        int titleColor = 0;

        try {
            // 使用上下文中的布局填充器创建视图
            View view = LayoutInflater.from(context)
                    .inflate(mFakeRemoteView.getLayoutId(), null);

            // 定义用于保存第一个TextView的变量
            TextView firstTextView = null;

            // 深度优先遍历视图树，找到第一个TextView
            Stack<View> stack = new Stack<>();
            // Stops at the first TextView popped. Because children are pushed in index order, the
            // last child's subtree is searched first, so this is not always the TextView that
            // comes first in the layout.
            stack.push(view);
            while (!stack.isEmpty()) {
                View aView = stack.pop();
                if (aView instanceof TextView) {
                    firstTextView = (TextView) aView;
                    break;
                }
                if (aView instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) aView;
                    for (int i = 0, childrenCount = viewGroup.getChildCount(); i < childrenCount; i++) {
                        aView = viewGroup.getChildAt(i);
                        stack.push(aView);
                    }
                }
            }
            stack.clear();

            // 如果没有找到TextView，则返回
            if (firstTextView == null) {
                // A layout with no TextView gives false, and the default colors are applied next.
                return false;
            }

            // 获取第一个TextView的颜色
            titleColor = firstTextView.getTextColors().getDefaultColor();

            // 根据第一个TextView颜色亮度决定字体颜色
            int messageColor;

            // For example, a sampled 0xffffffff averages to 255 and is light, giving white titles
            // and gray messages. A dark sample gives translucent blacks on Lollipop and later, and
            // opaque black with dark gray before that.
            if (isLightColor(titleColor)) {
                // 如果是亮色，使用白色标题和灰色内容
                titleColor = WHITE;
                messageColor = GRAY;
            } else {
                // 如果是暗色，5.0及以上使用半透明黑色，否则使用黑色标题和深灰色内容
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    titleColor = BLACK_TRANSLUCENT_DARK;
                    messageColor = BLACK_TRANSLUCENT_LIGHT;
                } else {
                    titleColor = BLACK;
                    messageColor = DARK_GRAY;
                }
            }

            // 调用公共方法设置远程视图中的文本颜色
            setTextColors(orgRemoteView, titleTvIds, messageTvIds, titleColor, messageColor);
        } catch (Throwable e) {
            // 捕获异常并打印错误信息
            e.printStackTrace();
            // Any Throwable returns false, so the caller falls back to the SDK defaults.
            return false;
        }
        // Reaching here means setTextColors was called with two non-zero colors.
        return true;
    }
}
