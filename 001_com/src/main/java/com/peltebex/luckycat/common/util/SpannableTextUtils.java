/*
 * Builds SpannableStrings and puts them on TextViews. An image is placed before text by covering a
 * three-character "def" prefix with a VerticalCenterImageSpan, strike-through is applied by
 * replacing the paint's flags, a label is drawn with a RoundedBackgroundSpan, and several
 * spannables can be joined into one TextView. The methods that use the TextView return null or do
 * nothing when it is null.
 */
package com.peltebex.luckycat.common.util;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.DensityUtils;
import com.melrivik.core.common.util.CommonUtil;

/**
 * 文本Span工具
 * 1.图片占位
 * 2.删除线
 * 3.带标签前缀的文本
 */
public class SpannableTextUtils {

    public static SpannableString createSpannableString(TextView textView, String str) {
        if (CommonUtil.isNull(str)) {
            return null;
        }
        return new SpannableString(str);
    }

    public static SpannableString createImageSpannable(TextView textView, String str, int imageResId) {
        return createScaledImageSpannable(textView, str, imageResId, 1);
    }

    public static SpannableString createScaledImageSpannable(
            TextView textView, String str, int imageResId, float scaleFactor) {
        if (CommonUtil.isNull(textView)) {
            return null;
        }

        // Ids 0 and -1 count as no image. This builder then returns null, whereas
        // setScaledImageSpanText shows the plain text.
        if (imageResId == 0 || imageResId == -1) {
            return null;
        }

        //0.缩放比例默认为1
        if (scaleFactor <= 0) {
            // Zero or negative factors become 1, so createScaledImageSpannable(tv, s, id, 0)
            // behaves like createImageSpannable.
            scaleFactor = 1F;
        }
        //1.创建占位符
        SpannableString spannableString = new SpannableString("def" + str);//占位符
        //2.设置成自定义的span
        spannableString.setSpan(
                new VerticalCenterImageSpan(textView.getContext(), imageResId, ImageSpan.ALIGN_BASELINE, scaleFactor)
                , 0
                , 3
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // For str "x" the result is "defx", four characters, with the image span over indices 0 to
        // 3. Being exclusive at both ends, the span does not grow when text is inserted at either
        // edge.
        return spannableString;
    }

    public static void setStrikeThrough(TextView textView) {
        // Passes a complete flag set, so flags already on the paint, such as underline, are
        // replaced rather than kept.
        setPaintFlags(textView, Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static void setPaintFlags(TextView textView, int flags) {
        if (CommonUtil.isNull(textView)) {
            return;
        }
        // setFlags overwrites the whole flag set rather than adding to it.
        textView.getPaint().setFlags(flags);
    }

    /**
     * 实现带标签前缀的富文本
     */
    public static void setTextWithPrefix(TextView textView, String label, String text) {
        if (CommonUtil.isNull(textView)) {
            return;
        }

        if (TextUtils.isEmpty(label)) {
            // Without a label every space in text is removed; with a label the text follows it
            // unchanged.
            textView.setText(text.replace(" ", ""));
        } else {
            SpannableString spannableString = new SpannableString(label + text);
            // The background covers only the label: label "VIP" and text "abc" give "VIPabc" with
            // the span on indices 0 to 3, and a corner radius of 6 dp converted to pixels.
            spannableString.setSpan(
                    new RoundedBackgroundSpan(
                            textView.getContext()//上下文
                            , DensityUtils.dp2px(6.0F)//圆角
                    )
                    , 0
                    , label.length()
                    , SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            textView.setText(spannableString);
        }
    }

    public static void setConcatenatedText(TextView textView, SpannableString... spannableStrings) {
        if (CommonUtil.isNull(textView)) {
            return;
        }
        // A null array leaves the TextView unchanged, null entries are skipped, and an empty array
        // sets empty text.
        if (CommonUtil.isNull(spannableStrings)) {
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (SpannableString s : spannableStrings) {
            if (CommonUtil.isNull(s)) {
                continue;
            }
            spannableStringBuilder.append(s);
        }
        textView.setText(spannableStringBuilder);
    }

    public static void setImageSpanText(TextView textView, String str, int imageResId) {
        setScaledImageSpanText(textView, str, imageResId, 1);
    }

    public static void setScaledImageSpanText(TextView textView, String str, int imageResId, float scaleFactor) {
        if (CommonUtil.isNull(textView)) {
            return;
        }

        if (imageResId == 0 || imageResId == -1) {
            // With no valid image the plain text is set, unlike createScaledImageSpannable, which
            // returns null.
            textView.setText(str);
            return;
        }

        //0.缩放比例默认为1
        if (scaleFactor <= 0) {
            scaleFactor = 1F;
        }

        //1.创建占位符
        SpannableString spannableString = new SpannableString("def" + str);//占位符

        //2.设置成自定义的span
        spannableString.setSpan(
                new VerticalCenterImageSpan(
                        textView.getContext()
                        , imageResId
                        , ImageSpan.ALIGN_BASELINE
                        , scaleFactor
                )
                , 0
                , 3
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        //3.设置字符串
        textView.setText(spannableString);
    }
}
