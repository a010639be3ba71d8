/*
 * Overlay shown over the bottom tab bar, driven by a MainBottomMaskConfig. initView inflates the
 * layout and looks up a picture view and a solid-colour view. bindConfig parses the colour,
 * decides whether the whole overlay is visible, shows or hides each child, loads the picture and
 * stores the click-interception flag. dispatchTouchEvent reads that flag and, while it is set,
 * consumes every touch before any child sees it.
 */
package com.peltebex.luckycat.common.widget.maintab.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base._view.FrameLayoutWrapper;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.temp.MainBottomMaskConfig;
import com.peltebex.luckycat.common.image.ImageLoader;

/**
 * @描述 首页底部tab的遮罩层
 */
public class MainTabMaskFrameLayout extends FrameLayoutWrapper {
      /**
       * 图片
       */
      private ImageView picView;
      /**
       * 遮罩色彩
       */
      private ImageView colorView;
      /**
       * 是否屏蔽点击
       */
      private boolean interceptClick;

      public MainTabMaskFrameLayout(Context context) {
            super(context);
      }

      public MainTabMaskFrameLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
      }

      public MainTabMaskFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
      }

      public MainTabMaskFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
      }

      @Override
      protected void initData() {

      }

      @Override
      protected void initListener() {

      }

      @Override
      protected void initView() {
            layoutInflater.inflate(R.layout.layout_main_tab_mask, this);
            picView = (ImageView) findView(this, R.id.mtmfl_pic);
            colorView = (ImageView) findView(this, R.id.mtmfl_color);
      }

      /**
       * 设置控件显示与否，控件为空时不处理
       *
       * @param v
       * @param visibility
       */
      private void setViewVisibility(View v, int visibility) {
            if (ObjectUtils.isNull(v)) {
                  return;
            }
            v.setVisibility(visibility);
      }

      /**
       * 绑定数据
       *
       * @param mainBottomMaskConfig
       */
      public void bindConfig(MainBottomMaskConfig mainBottomMaskConfig) {
            if (ObjectUtils.isNull(mainBottomMaskConfig)) {
                  return;
            }
            // Stays 0 (fully transparent) when the colour is hidden, empty or fails to parse.
            int color = 0;
            String colorStr = mainBottomMaskConfig.getColor();
            boolean colorShow = mainBottomMaskConfig.isColorShow();
            String picUrl = mainBottomMaskConfig.getPicUrl();
            boolean picShow = mainBottomMaskConfig.isPicShow();
            //标记颜色是否已处理（用于展示图片的判断依据）
            boolean colorParsed = false;
            try {
                  if (colorShow && !ObjectUtils.isEmpty(colorStr)) {
                        color = Color.parseColor(colorStr);
                        colorParsed = true;
                  }
            } catch (Exception e) {
                  e.printStackTrace();
            }
            // Shown picture and no parsed colour: visible only with a non-empty URL; otherwise
            // visible only if a colour parsed. E.g. colorShow with "bad" and picShow with a URL
            // gives VISIBLE.
            setViewVisibility(this, (picShow && !colorParsed ? !ObjectUtils.isEmpty(picUrl) : colorParsed) ? VISIBLE : GONE);
            // Depends on colorShow alone, so a failed parse still shows this view with the
            // transparent 0 background.
            setViewVisibility(colorView, colorShow ? VISIBLE : GONE);
            if (!ObjectUtils.isNull(colorView)) {
                  colorView.setBackgroundColor(color);
            }
            setViewVisibility(picView, picShow ? VISIBLE : GONE);
            if (!ObjectUtils.isNull(picView)) {
                  // Loaded whenever picView exists, even when picShow hid it.
                  ImageLoader.load(this.getContext(), picView, picUrl, R.drawable.ic_t_conner_4);
            }
            setInterceptClick(mainBottomMaskConfig.isInterceptClick());
      }

      public void setInterceptClick(boolean interceptClick) {
            this.interceptClick = interceptClick;
      }

      @Override
      public boolean dispatchTouchEvent(MotionEvent ev) {
            // Returning true marks the event handled without passing it to super, so children
            // never receive touches while interception is on.
            return interceptClick ? true : super.dispatchTouchEvent(ev);
      }
}
