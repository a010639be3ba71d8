/*
 * Holds the drawing parameters for an ad's animated border or effect: a style key and its name,
 * plus stroke, ball, line, double-line and inner-background sizes and colors, and lists of alpha,
 * rotation, scale and color values. The static create methods each return a fresh config for one
 * border style. Each derives its radii from the picture radius of an AdsViewConfig, or from
 * AdsViewConfig.DEFAULT_PIC_RADIUS when the config is null. ofStyle returns a config with only the
 * style set. Setters return this so calls can be chained. The Parcel constructor and writeToParcel
 * move every field through a Parcel in one fixed order, so the two must always change together.
 */
package com.peltebex.luckycat.business.ads_manager.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.easttv.core_framework.utils.DensityUtils;
import com.melrivik.core.common.util.CommonUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * desc    : 广告动画配置
 */
@SuppressWarnings("unused")
public class AdsAnimConfig implements Parcelable {

    /**
     * A source-retention marker with no members: the compiler drops it, so setters annotated with
     * it still accept any string, including ones that match none of the STYLE_ constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AAdsAnimStyle {
    }

    /**
     * 无动效
     */
    public static final String STYLE_NONE = "NONE";
    /**
     * 跑马灯
     */
    public static final String STYLE_MARQUEE_BORDER = "MARQUEE_BORDER";
    /**
     * 竖直方向的摇摆
     */
    public static final String STYLE_SWING_VERTICAL = "SWING_VERTICAL";
    /**
     * 放大效果
     */
    public static final String STYLE_ZOOM_IN = "ZOOM_IN";

    /**
     * 渐变效果
     */
    public static final String STYLE_GRADIENT_IN = "GRADIENT_IN";

    /**
     * 圆点跑马灯
     */
    public static final String STYLE_MARQUEE_CIRCLE_DOUBLE_LINE = "MARQUEE_CIRCLE_DOUBLE_LINE";

    /**
     * 气泡跑马灯
     */
    public static final String STYLE_MARQUEE_CIRCLE_LINE = "MARQUEE_CIRCLE_LINE";

    /**
     * 霓虹灯
     */
    public static final String STYLE_GLINT_DOUBLE_LINE = "GLINT_DOUBLE_LINE";

    /**
     * 默认边框宽度，10dp 换算后的像素值
     */
    public static final int DEFAULT_SIZE_DP = DensityUtils.dpToPx(10);

    /**
     * 动画样式
     */
    private String adsAnimStyle;
    /**
     * 线的宽度
     */
    private float strokeWidth;
    /**
     * 边框口的颜色
     */
    private String strokeColor;
    /**
     * 半径
     */
    private float strokeRadius;
    /**
     * 内边框半径，可以和 strokeRadius 有分别
     */
    private float innerStrokeRadius;
    /**
     * 动画速率
     */
    private float speed;
    /**
     * 透明度
     */
    private ArrayList<String> alphas = new ArrayList<>();
    /**
     * 旋转角度
     */
    private ArrayList<String> rotations = new ArrayList<>();
    /**
     * x轴缩放比例
     */
    private ArrayList<String> scaleXList = new ArrayList<>();
    /**
     * y轴缩放比例
     */
    private ArrayList<String> scaleYList = new ArrayList<>();
    /**
     * 变换颜色
     */
    private ArrayList<String> colorList = new ArrayList<>();
    /**
     * 变换阴影颜色
     */
    private ArrayList<String> shadowColorList = new ArrayList<>();
    /**
     * 动画时长
     */
    private int animDuring;
    /**
     * 线的颜色
     */
    private String lineColor;
    /**
     * 线的宽度
     */
    private float lineWidth;
    /**
     * 球和球之间的间距
     */
    private float itemSpace;
    /**
     * 球的大小
     */
    private float ballRadius;
    /**
     * 球阴影大小
     */
    private float shadowBallRadius;
    /**
     * 动画名字
     */
    private String animStyleName;
    /**
     * 球阴影颜色
     */
    private String shadowBallColor;
    // _______双线属性_______
    /**
     * 内线宽度
     */
    private float innerStrokeWidth;
    /**
     * 内线半径
     */
    private float innerRadius;
    /**
     * 外线宽度
     */
    private float outStrokeWidth;
    /**
     * 外线半径
     */
    private float outRadius;
    /**
     * 内线外阴影大小比例
     */
    private float innerBlurMaskRatio;
    /**
     * 内线阴影的宽度比例
     */
    private float innerShadowWidthRatio;
    /**
     * 外线外阴影的大小比例
     */
    private float outerBlurMaskRatio;
    /**
     * 外线阴影的宽度比例
     */
    private float outerShadowWidthRatio;
    /**
     * 内线背景颜色
     */
    private String innerBgColor;
    /**
     * 内线背景半径
     */
    private float innerBgRadius;
    /**
     * 内线背景宽度
     */
    private float innerBgWidth;


    /**
     * 创建跑马灯边框的默认配置，每次返回新的实例
     */
    public static AdsAnimConfig createMarqueeBorder(AdsViewConfig config) {
        // With a null view config, the default picture radius is used, so a border can still be
        // built without one.
        int picRadius = AdsViewConfig.DEFAULT_PIC_RADIUS;
        if (!CommonUtil.isNull(config)) {
            // The radius is copied into a local int here, so later changes to the view config do
            // not reach the returned animation config.
            picRadius = config.getPicRadius();
        }
        // The stroke radius is twice the picture radius: a picture radius of 8 gives a stroke
        // radius of 16, the int product widened to float. The stroke width is the 10dp pixel value
        // computed once when the class was initialized.
        return new AdsAnimConfig().setAnimStyle(AdsAnimConfig.STYLE_MARQUEE_BORDER)
                .setStrokeRadius(picRadius * 2)
                .setStrokeWidth(DEFAULT_SIZE_DP);
    }

    /**
     * 获取对应的配置文件
     */
    public static AdsAnimConfig ofStyle(String style) {
        // A new instance is returned on both paths; a null style leaves adsAnimStyle and
        // animStyleName null and every other field at its default.
        AdsAnimConfig config = new AdsAnimConfig();
        if (CommonUtil.isNull(style)) {
            return config;
        }
        // setAnimStyle writes the same value into both the style and the name field.
        return config.setAnimStyle(style);
    }

    /**
     * 创建圆点跑马灯的默认配置，每次返回新的实例
     */
    public static AdsAnimConfig createMarqueeCircleDoubleLine(AdsViewConfig config) {
        int picRadius = AdsViewConfig.DEFAULT_PIC_RADIUS;
        if (!CommonUtil.isNull(config)) {
            picRadius = config.getPicRadius();
        }
        // The outer stroke radius is twice the picture radius and the inner stroke radius equals
        // it, so a picture radius of 8 gives 16 and 8. The other sizes are fixed dp values
        // converted to pixels with the rounded helper.
        return new AdsAnimConfig().setAnimStyle(AdsAnimConfig.STYLE_MARQUEE_CIRCLE_DOUBLE_LINE)
                .setStrokeWidth(DensityUtils.dpToPxRounded(10))
                .setStrokeRadius(picRadius * 2)
                .setInnerStrokeRadius(picRadius)
                .setItemSpace(DensityUtils.dpToPxRounded(21))
                .setLineWidth(DensityUtils.dpToPxRounded(1))
                .setShadowBallRadius(DensityUtils.dpToPxRounded(2))
                .setBallRadius(DensityUtils.dpToPxRounded(4));
    }

    /**
     * 创建气泡跑马灯的默认配置，每次返回新的实例
     */
    public static AdsAnimConfig createMarqueeCircleLine(AdsViewConfig config) {
        int picRadius = AdsViewConfig.DEFAULT_PIC_RADIUS;
        if (!CommonUtil.isNull(config)) {
            picRadius = config.getPicRadius();
        }
        // Unlike the dot marquee, this sets a fixed stroke color and never sets innerStrokeRadius,
        // which stays 0. Its ball radius goes through dpToPx instead of dpToPxRounded.
        return new AdsAnimConfig().setAnimStyle(AdsAnimConfig.STYLE_MARQUEE_CIRCLE_LINE)
                .setStrokeWidth(DensityUtils.dpToPxRounded(10))
                .setStrokeRadius(picRadius * 2)
                .setStrokeColor("#3d4852")
                .setItemSpace(DensityUtils.dpToPxRounded(14))
                .setLineWidth(DensityUtils.dpToPxRounded(2))
                .setBallRadius(DensityUtils.dpToPx(3));
    }

    /**
     * 创建霓虹灯边框的默认配置，每次返回新的实例
     *
     * @return 获取霓虹边框
     */
    public static AdsAnimConfig createGlintDoubleLine(AdsViewConfig config) {
        int picRadius = AdsViewConfig.DEFAULT_PIC_RADIUS;
        if (!CommonUtil.isNull(config)) {
            picRadius = config.getPicRadius();
        }
        // The radii scale with the picture radius: a picture radius of 8 gives stroke and outer
        // radii of 16, and inner and inner-background radii of 12.0, since the 1.5f factor makes
        // the product a float. The blur-mask and shadow-width ratios are passed as plain numbers,
        // not converted from dp like the widths.
        return new AdsAnimConfig().setAnimStyle(AdsAnimConfig.STYLE_GLINT_DOUBLE_LINE)
                .setStrokeWidth(DensityUtils.dpToPxRounded(14))
                .setStrokeColor("#0d0d0d")
                // 边框半径
                .setStrokeRadius(picRadius * 2)
                // 间距
                .setItemSpace(DensityUtils.dpToPxRounded(1))
                // 内线宽度
                .setInnerStrokeWidth(DensityUtils.dpToPxRounded(6))
                // 外线线宽
                .setOutStrokeWidth(DensityUtils.dpToPxRounded(6))
                // 内阴影大小
                .setInnerBlurMaskRatio(2)
                // 外阴影大小
                .setOuterBlurMaskRatio(1.5f)
                // 内半径
                .setInnerRadius(picRadius * 1.5f)
                // 外半径
                .setOutRadius(picRadius * 2)
                // 内线阴影参数
                .setInnerShadowWidthRatio(0.5f)
                // 外线阴影参数
                .setOuterShadowWidthRatio(0.5f)
                // 内线背景颜色
                .setInnerBgColor("#252b30")
                // 内线背景半径
                .setInnerBgRadius(picRadius * 1.5f)
                // 内线背景宽度
                .setInnerBgWidth(-1);
    }

    /**
     * Numeric fields start at 0 and strings at null. The six list fields start as empty ArrayLists
     * from their initializers, so their getters return non-null lists until a setter replaces
     * them.
     */
    public AdsAnimConfig() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel stores values without
     * names, so adding, removing or moving a field on only one side shifts every later read onto
     * the wrong value.
     */
    public AdsAnimConfig(Parcel in) {
        adsAnimStyle = in.readString();
        animStyleName = in.readString();
        strokeWidth = in.readFloat();
        strokeColor = in.readString();
        strokeRadius = in.readFloat();
        innerStrokeRadius = in.readFloat();
        speed = in.readFloat();
        // Each list read replaces the empty list from the field initializer with the list that was
        // stored in the Parcel.
        alphas = in.readArrayList(String.class.getClassLoader());
        rotations = in.readArrayList(String.class.getClassLoader());
        scaleXList = in.readArrayList(String.class.getClassLoader());
        scaleYList = in.readArrayList(String.class.getClassLoader());
        animDuring = in.readInt();
        lineColor = in.readString();
        lineWidth = in.readFloat();
        itemSpace = in.readFloat();
        ballRadius = in.readFloat();
        shadowBallRadius = in.readFloat();
        shadowBallColor = in.readString();
        // colorList and shadowColorList come after shadowBallColor, not beside the other lists,
        // because that is where writeToParcel puts them.
        colorList = in.readArrayList(String.class.getClassLoader());
        shadowColorList = in.readArrayList(String.class.getClassLoader());
        innerStrokeWidth = in.readFloat();
        innerRadius = in.readFloat();
        outStrokeWidth = in.readFloat();
        outRadius = in.readFloat();
        innerBlurMaskRatio = in.readFloat();
        innerShadowWidthRatio = in.readFloat();
        outerBlurMaskRatio = in.readFloat();
        outerShadowWidthRatio = in.readFloat();
        innerBgColor = in.readString();
        innerBgRadius = in.readFloat();
        innerBgWidth = in.readFloat();
    }


    public float getInnerBlurMaskRatio() {
        return innerBlurMaskRatio;
    }

    public float getInnerShadowWidthRatio() {
        return innerShadowWidthRatio;
    }

    public String getInnerBgColor() {
        return innerBgColor;
    }

    public float getInnerBgRadius() {
        return innerBgRadius;
    }

    public float getInnerBgWidth() {
        return innerBgWidth;
    }

    /**
     * Each setter returns this. Apart from the style setters, each writes only its own field, so
     * chained calls may come in any order.
     */
    public AdsAnimConfig setStrokeRadius(float strokeRadius) {
        this.strokeRadius = strokeRadius;
        return this;
    }

    /**
     * None of the static create methods set the duration or the speed, so both stay 0 unless a
     * caller sets them.
     */
    public AdsAnimConfig setAnimDuring(int animDuring) {
        this.animDuring = animDuring;
        return this;
    }

    /**
     * The style is always stored; the name is overwritten with the same value only when resetName
     * is true. Passing false keeps a name set earlier through setAnimStyleName.
     */
    public AdsAnimConfig setAdsAnimStyle(@AAdsAnimStyle String adsAnimStyle, boolean resetName) {
        this.adsAnimStyle = adsAnimStyle;
        if (resetName) {
            this.animStyleName = adsAnimStyle;
        }
        return this;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through this
     * config. A null argument is stored as is and replaces the non-null default.
     */
    public AdsAnimConfig setAlphas(ArrayList<String> alphas) {
        this.alphas = alphas;
        return this;
    }

    public String getAnimStyleName() {
        return animStyleName;
    }

    public AdsAnimConfig setInnerStrokeRadius(float innerStrokeRadius) {
        this.innerStrokeRadius = innerStrokeRadius;
        return this;
    }

    /**
     * A later setAnimStyle call overwrites this name, because it always resets it. To keep a
     * custom name, set it after the style.
     */
    public AdsAnimConfig setAnimStyleName(String animStyleName) {
        this.animStyleName = animStyleName;
        return this;
    }

    public AdsAnimConfig setRotations(ArrayList<String> rotations) {
        this.rotations = rotations;
        return this;
    }

    public String getAdsAnimStyle() {
        return adsAnimStyle;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public AdsAnimConfig setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /**
     * Always resets the name to the style. The static create methods and ofStyle all go through
     * this path.
     */
    public AdsAnimConfig setAnimStyle(@AAdsAnimStyle String style) {
        setAdsAnimStyle(style, true);
        return this;
    }

    public AdsAnimConfig setScaleXList(ArrayList<String> scaleXList) {
        this.scaleXList = scaleXList;
        return this;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public AdsAnimConfig setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public AdsAnimConfig setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public AdsAnimConfig setScaleYList(ArrayList<String> scaleYList) {
        this.scaleYList = scaleYList;
        return this;
    }

    public float getStrokeRadius() {
        return strokeRadius;
    }

    public AdsAnimConfig setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    public AdsAnimConfig setLineColor(String lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public AdsAnimConfig setColorList(ArrayList<String> colorList) {
        this.colorList = colorList;
        return this;
    }

    public float getInnerStrokeRadius() {
        return innerStrokeRadius;
    }

    public AdsAnimConfig setItemSpace(float itemSpace) {
        this.itemSpace = itemSpace;
        return this;
    }

    public AdsAnimConfig setShadowBallColor(String shadowBallColor) {
        this.shadowBallColor = shadowBallColor;
        return this;
    }

    public AdsAnimConfig setShadowColorList(ArrayList<String> shadowColorList) {
        this.shadowColorList = shadowColorList;
        return this;
    }

    public float getSpeed() {
        return speed;
    }

    public AdsAnimConfig setInnerBgColor(String innerBgColor) {
        this.innerBgColor = innerBgColor;
        return this;
    }

    public AdsAnimConfig setBallRadius(float ballRadius) {
        this.ballRadius = ballRadius;
        return this;
    }

    public AdsAnimConfig setShadowBallRadius(float ballSize) {
        this.shadowBallRadius = ballSize;
        return this;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that adds to it changes this
     * config.
     */
    public ArrayList<String> getAlphas() {
        return alphas;
    }

    public AdsAnimConfig setInnerStrokeWidth(float innerStrokeWidth) {
        this.innerStrokeWidth = innerStrokeWidth;
        return this;
    }

    public ArrayList<String> getRotations() {
        return rotations;
    }

    public AdsAnimConfig setInnerRadius(float innerRadius) {
        this.innerRadius = innerRadius;
        return this;
    }

    public ArrayList<String> getScaleXList() {
        return scaleXList;
    }

    public AdsAnimConfig setOutStrokeWidth(float outStrokeWidth) {
        this.outStrokeWidth = outStrokeWidth;
        return this;
    }

    public ArrayList<String> getScaleYList() {
        return scaleYList;
    }

    public int getAnimDuring() {
        return animDuring;
    }

    public AdsAnimConfig setOutRadius(float outRadius) {
        this.outRadius = outRadius;
        return this;
    }

    public AdsAnimConfig setOuterBlurMaskRatio(float outerBlurMaskRatio) {
        this.outerBlurMaskRatio = outerBlurMaskRatio;
        return this;
    }

    public String getLineColor() {
        return lineColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public AdsAnimConfig setOuterShadowWidthRatio(float outerShadowWidthRatio) {
        this.outerShadowWidthRatio = outerShadowWidthRatio;
        return this;
    }

    public float getItemSpace() {
        return itemSpace;
    }

    public AdsAnimConfig setInnerBlurMaskRatio(float innerBlurMaskRatio) {
        this.innerBlurMaskRatio = innerBlurMaskRatio;
        return this;
    }

    public float getBallRadius() {
        return ballRadius;
    }

    public AdsAnimConfig setInnerShadowWidthRatio(float innerShadowWidthRatio) {
        this.innerShadowWidthRatio = innerShadowWidthRatio;
        return this;
    }

    public float getShadowBallRadius() {
        return shadowBallRadius;
    }

    public AdsAnimConfig setInnerBgRadius(float innerBgRadius) {
        this.innerBgRadius = innerBgRadius;
        return this;
    }

    public AdsAnimConfig setInnerBgWidth(float innerBgWidth) {
        this.innerBgWidth = innerBgWidth;
        return this;
    }


    public String getShadowBallColor() {
        return shadowBallColor;
    }

    public ArrayList<String> getColorList() {
        return colorList;
    }

    public ArrayList<String> getShadowColorList() {
        return shadowColorList;
    }

    public float getInnerStrokeWidth() {
        return innerStrokeWidth;
    }

    public float getInnerRadius() {
        return innerRadius;
    }

    public float getOutStrokeWidth() {
        return outStrokeWidth;
    }

    public float getOutRadius() {
        return outRadius;
    }

    public float getOuterBlurMaskRatio() {
        return outerBlurMaskRatio;
    }

    public float getOuterShadowWidthRatio() {
        return outerShadowWidthRatio;
    }

    /**
     * Returns 0: the Parcel written below holds only strings, numbers and string lists, and no
     * file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints every field except animStyleName. The four transform lists appear under the
        // shorter labels alpha, rotation, scaleX and scaleY.
        return "AdsAnimConfig{" +
                "adsAnimStyle='" + adsAnimStyle + '\'' +
                ", strokeWidth=" + strokeWidth +
                ", strokeColor='" + strokeColor + '\'' +
                ", strokeRadius=" + strokeRadius +
                ", innerStrokeRadius=" + innerStrokeRadius +
                ", speed=" + speed +
                ", alpha=" + alphas +
                ", rotation=" + rotations +
                ", scaleX=" + scaleXList +
                ", scaleY=" + scaleYList +
                ", colorList=" + colorList +
                ", shadowColorList=" + shadowColorList +
                ", animDuring=" + animDuring +
                ", lineColor='" + lineColor + '\'' +
                ", lineWidth=" + lineWidth +
                ", itemSpace=" + itemSpace +
                ", ballRadius=" + ballRadius +
                ", shadowBallRadius=" + shadowBallRadius +
                ", shadowBallColor='" + shadowBallColor + '\'' +
                ", innerStrokeWidth=" + innerStrokeWidth +
                ", innerRadius=" + innerRadius +
                ", outStrokeWidth=" + outStrokeWidth +
                ", outRadius=" + outRadius +
                ", innerBlurMaskRatio=" + innerBlurMaskRatio +
                ", innerShadowWidthRatio=" + innerShadowWidthRatio +
                ", outerBlurMaskRatio=" + outerBlurMaskRatio +
                ", outerShadowWidthRatio=" + outerShadowWidthRatio +
                ", innerBgColor='" + innerBgColor + '\'' +
                ", innerBgRadius=" + innerBgRadius +
                ", innerBgWidth=" + innerBgWidth +
                '}';
    }


    /**
     * The write order must match the Parcel constructor field by field. A new field needs a write
     * here and a read at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adsAnimStyle);
        dest.writeString(animStyleName);
        dest.writeFloat(strokeWidth);
        dest.writeString(strokeColor);
        dest.writeFloat(strokeRadius);
        dest.writeFloat(innerStrokeRadius);
        dest.writeFloat(speed);
        dest.writeList(alphas);
        dest.writeList(rotations);
        dest.writeList(scaleXList);
        dest.writeList(scaleYList);
        // animDuring is the only int in the stream. Both sides must use the int calls here, or
        // this value and every value after it are misread.
        dest.writeInt(animDuring);
        dest.writeString(lineColor);
        dest.writeFloat(lineWidth);
        dest.writeFloat(itemSpace);
        dest.writeFloat(ballRadius);
        dest.writeFloat(shadowBallRadius);
        dest.writeString(shadowBallColor);
        dest.writeList(colorList);
        dest.writeList(shadowColorList);
        dest.writeFloat(innerStrokeWidth);
        dest.writeFloat(innerRadius);
        dest.writeFloat(outStrokeWidth);
        dest.writeFloat(outRadius);
        dest.writeFloat(innerBlurMaskRatio);
        dest.writeFloat(innerShadowWidthRatio);
        dest.writeFloat(outerBlurMaskRatio);
        dest.writeFloat(outerShadowWidthRatio);
        dest.writeString(innerBgColor);
        dest.writeFloat(innerBgRadius);
        dest.writeFloat(innerBgWidth);
    }

    /**
     * Parcelable requires this CREATOR; createFromParcel hands the Parcel to the Parcel
     * constructor.
     */
    public static final Creator<AdsAnimConfig> CREATOR = new Creator<AdsAnimConfig>() {
        @Override
        public AdsAnimConfig createFromParcel(Parcel parcel) {
            return new AdsAnimConfig(parcel);
        }

        @Override
        public AdsAnimConfig[] newArray(int i) {
            // The returned array has i elements, all null.
            return new AdsAnimConfig[i];
        }

    };
}
