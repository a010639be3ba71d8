/*
 * Form screen for creating a group, with a name field, a head image, a target and a
 * join-verification choice. The presenter reads the form through applyTheme, getVerification and
 * getTarget, and writes back through setTarget and setHeadImage. Labels open the presenter's image
 * and target pickers, and the create button asks the presenter to submit; all three use debounced
 * click listeners. The name field only accepts text that passes a character filter and a
 * 10-character limit. The radio and name-field listeners do no more than forward to the tracking
 * hook.
 */
package com.peltebex.luckycat.business.group.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.widget.CircleImageView;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.group.presenter.GroupCreatePresenter;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.click.DebouncedClickListener;
import com.peltebex.luckycat.common.image.ImageLoader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 创建群界面
 */

@RequiresPresenter(GroupCreatePresenter.class)
public class GroupCreateActivity extends BaseWrapperActvity<GroupCreatePresenter> implements
        CompoundButton.OnCheckedChangeListener {
    private EditText nameEdit;
    private TextView groupHeadLabel;
    private TextView headLabel;
    private RadioButton anyoneRadio;
    private RadioButton agreeRadio;
    private CircleImageView headImageView;
    private TextView groupTargetLabel;
    private TextView targetText;

    private RadioGroup verifyGroup;
    private TextView createButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_create;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleRes(R.string.group_create);
        setTitleBackIconRes(R.drawable.ic_black_back);

        nameEdit = (EditText) findView(R.id.edit_name);
        groupHeadLabel = (TextView) findView(R.id.tv_group_head);
        headLabel = (TextView) findView(R.id.tv_head);
        anyoneRadio = (RadioButton) findView(R.id.rb_anyone);
        agreeRadio = (RadioButton) findView(R.id.rb_agree);
        headImageView = (CircleImageView) findView(R.id.civ_head);
        groupTargetLabel = (TextView) findView(R.id.tv_group_target);
        targetText = (TextView) findView(R.id.tv_target);
        verifyGroup = (RadioGroup) findView(R.id.rg_verification);
        createButton = (TextView) findView(R.id.tv_create_group);

        //不允许输入空格、换行和特殊字符。
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                // A single space or a single newline, such as one typed key, is rejected outright.
                if (source.equals(" ") || source.toString().contentEquals("\n")) { // enter key or space key.
                    return "";
                }
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) {
                    return "";
                } else {
                    return null;
                }
            }
        };

        // Filters run in array order, so the character check comes before the length limit, which
        // is 10 characters.
        nameEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10)});

        anyoneRadio.setOnCheckedChangeListener(this);
        agreeRadio.setOnCheckedChangeListener(this);

        nameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
            }
        });
    }

    /**
     * Returns the trimmed group name, or "" if the view has not been bound yet.
     */
    public String applyTheme() {
        if (ObjectUtils.isNull(nameEdit)) {
            return "";
        }

        return nameEdit.getText().toString().trim();
    }

    /**
     * Maps the checked radio button to "1" for anyone and "2" for approval; it returns "" when
     * neither is checked.
     */
    public String getVerification() {
        if (ObjectUtils.isNull(verifyGroup)) {
            return "";
        }
        if (verifyGroup.getCheckedRadioButtonId() == R.id.rb_anyone) {
            return "1";
        } else if (verifyGroup.getCheckedRadioButtonId() == R.id.rb_agree) {
            return "2";
        }
        return "";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventTracker.reportActivity("mop_104906", "", "show");
    }

    @Override
    protected void initListener() {
        groupHeadLabel.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                getPresenter().openImagePicker();
            }
        });
        groupTargetLabel.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The current target is passed so the picker can open on it; it is "" when nothing
                // is set yet.
                getPresenter().showTargetPicker(getTarget());
            }
        });
        createButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventTracker.reportActivity("mop_104907", "", "click");
                getPresenter().submitCreate();
            }
        });
    }

    /**
     * An empty target shows the "not set" string, which getTarget turns back into "", so the
     * placeholder is never submitted as a value.
     */
    public void setTarget(String target) {
        if (ObjectUtils.isNull(targetText)) {
            return;
        }
        if (ObjectUtils.isEmptyText(target)) {
            targetText.setText(getString(R.string.group_un_set));
        } else {
            targetText.setText(target);
        }

    }

    /**
     * An empty image path leaves the placeholder label showing; otherwise the label is swapped for
     * the loaded image.
     */
    public void setHeadImage(String headImage) {
        if (ObjectUtils.isNull(headImageView) || ObjectUtils.isNull(headLabel) || ObjectUtils.isEmptyText(headImage)) {
            return;
        }
        headImageView.setVisibility(View.VISIBLE);
        headLabel.setVisibility(View.GONE);
        ImageLoader.load(context, headImageView, headImage, R.drawable.ic_default_user_head);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TrackMethodHook.onCheckedChanged(this, buttonView, isChecked);
    }

    public String getTarget() {
        if (ObjectUtils.isNull(targetText)) {
            return "";
        }
        String target = targetText.getText().toString().trim();
        if (StringUtils2.isEqual(target, getString(R.string.group_un_set))) {
            return "";
        }
        return target;
    }
}
