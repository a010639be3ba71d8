/*
 * Drives the body-profile screen: it loads the user's Body, renders it as six rows on
 * MyBodyActivity, and lets the user edit a row through a selector popup. A tap goes through
 * onItemClick, optionsFor and currentValueFor to the popup. A confirmed choice goes through
 * saveField and updateBodyField, which write the field into the shared body, recompute BMI,
 * refresh the rows and, outside guide mode, store the Body locally through BodyInfoManager and
 * send it with HealthApi2. In guide mode, edits only accumulate in body until saveBody is called.
 */
package com.peltebex.luckycat.business.body.measure;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.body.ui.MyBodyActivity;
import com.peltebex.luckycat.business.health.api.HealthApi2;
import com.peltebex.luckycat.business.manager.BodyInfoManager;
import com.peltebex.luckycat.common.bean.Body;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.bean.Type;
import com.peltebex.luckycat.common.dialog.CommonSelectorPop;
import com.peltebex.luckycat.common.dialog.LoadingDialog;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Response;

public class MyBodyPresenter extends LoadHintFragmentBase<MyBodyActivity> {

    /**
     * Row ids shared by buildTypes, optionsFor, currentValueFor and updateBodyField; onItemClick
     * matches ID_BMI by containment rather than equality.
     */
    public static final String ID_SEX = "id_sex";
    public static final String ID_AGE = "id_age";
    public static final String ID_HEIGHT = "id_height";
    public static final String ID_WEIGHT = "id_weight";
    public static final String ID_AIM_STEP = "id_aim_step";
    public static final String ID_BMI = "id_bmi";

    /**
     * Display labels for the sex codes "1" and "2"; sexCodeToLabel and sexLabelToCode convert
     * between the two forms.
     */
    private static final String LABEL_MALE = "男";
    private static final String LABEL_FEMALE = "女";
    /**
     * Units are appended to height and weight for both display and selector options, and
     * updateBodyField strips them again, so a selected option without the unit is saved as an
     * empty string.
     */
    private static final String UNIT_CM = "cm";
    private static final String UNIT_KG = "kg";

    /**
     * Created lazily in showLoading, and set back to null only when a visible dialog is dismissed.
     */
    private LoadingDialog loadingDialog;
    /**
     * Working copy shared by the load callbacks, updateBodyField, saveBody and saveToServer; each
     * edit mutates it in place.
     */
    private Body body;
    /**
     * Set only when ensureLoadHintManager succeeds; the fetch inside saveField leaves it false, so
     * each save before that point fetches again.
     */
    private boolean loadedFromServer = false;

    /**
     * 计算BMI，公式是：体重（千克）÷身高^2（米）
     */
    private static float computeBmi(int weight, int height) {
        // Same formula and rounding as BmiUtils.computeBmi, but a non-positive weight also returns
        // 0.
        if (height <= 0 || weight <= 0) {
            return 0;
        }
        float h = height;
        float bmi = (float) weight * 100 * 100 / h / h;
        BigDecimal bigDecimal = new BigDecimal(Double.valueOf(bmi));
        return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    private String sexCodeToLabel(String sex) {
        // Tests "1" before "2", and by containment, so any code containing "1" shows the male
        // label; anything else gives an empty string.
        if (StringUtils2.contains(sex, "1")) {
            return LABEL_MALE;
        }
        if (StringUtils2.contains(sex, "2")) {
            return LABEL_FEMALE;
        }
        return "";
    }

    private String computeBmiText(String weight, String height) {
        float bmiValue = computeBmi(NumberParser.parseInt(weight), NumberParser.parseInt(height));
        // Concatenation renders the float, so a result of 0 shows "0.0" rather than an empty
        // string, and 50 kg at 165 cm shows "18.4".
        return bmiValue + "";
    }

    private String formatAge(String age) {
        // Empty or non-positive values display as an empty string; formatHeight, formatWeight and
        // formatStep follow the same rule, and formatStep parses a float.
        if (CommonUtil.isEmpty(age) || NumberParser.parseInt(age) <= 0) {
            return "";
        }
        return age;
    }

    private String formatHeight(String height) {
        if (CommonUtil.isEmpty(height) || NumberParser.parseInt(height) <= 0) {
            return "";
        }
        return height + UNIT_CM;
    }

    private String formatWeight(String weight) {
        if (CommonUtil.isEmpty(weight) || NumberParser.parseInt(weight) <= 0) {
            return "";
        }
        return weight + UNIT_KG;
    }

    private String formatStep(String step) {
        if (CommonUtil.isEmpty(step) || NumberParser.parseFloat(step) <= 0) {
            return "";
        }
        return step;
    }

    /**
     * Gives the popup's preselected entry in the same text form as the options, such as "165cm",
     * so it can match a list entry.
     */
    private String currentValueFor(String id) {
        if (CommonUtil.isEmpty(id)) {
            return "";
        }
        // Fallbacks used when body is null or a field's parsed value is not positive: female, 25,
        // 165 cm, 50 kg and a 6000-step goal.
        String sex = "2";
        String age = "25";
        String height = "165";
        String weight = "50";
        String goal = "6000";
        if (!CommonUtil.isNull(body)) {
            boolean sexSet = NumberParser.parseInt(body.getSex()) > 0;
            if (sexSet) {
                sex = body.getSex();
            }
            boolean ageSet = NumberParser.parseInt(body.getAge()) > 0;
            if (ageSet) {
                age = body.getAge();
            }
            boolean heightSet = NumberParser.parseInt(body.getHeight()) > 0;
            if (heightSet) {
                height = body.getHeight();
            }
            boolean weightSet = NumberParser.parseInt(body.getWeight()) > 0;
            if (weightSet) {
                weight = body.getWeight();
            }
            boolean goalSet = NumberParser.parseInt(body.getGoal()) > 0;
            if (goalSet) {
                goal = body.getGoal();
            }
        }
        switch (id) {
            case ID_SEX:
                return sexCodeToLabel(sex);
            case ID_AGE:
                return formatAge(age);
            case ID_HEIGHT:
                return formatHeight(height);
            case ID_WEIGHT:
                return formatWeight(weight);
            case ID_AIM_STEP:
                return formatStep(goal);
            case ID_BMI:
            default:
                return "";
        }
    }

    private void showBmiDetail() {
        // Uses the stored BMI text, which updateBodyField rewrites after each edit, not the value
        // computed for the row.
        if (CommonUtil.isNull(body) || CommonUtil.isEmpty(body.getBmi())) {
            ToastUtils.show(this.getHostContext(), "暂无bmi数据");
            return;
        }
        IntentNavigator.openBmi(this.getHostActivity(), body.getBmi());
    }

    private List<String> buildAgeOptions() {
        List<String> list = new ArrayList<>();
        // Ages 0 to 119; choosing 0 stores "0", which formatAge shows as empty and saveBody
        // rejects.
        for (int i = 0; i < 120; i++) {
            list.add(i + "");
        }
        return list;
    }

    private List<String> buildSexOptions() {
        List<String> list = new ArrayList<>();
        list.add(LABEL_MALE);
        list.add(LABEL_FEMALE);
        return list;
    }

    private List<String> buildHeightOptions() {
        List<String> list = new ArrayList<>();
        // 221 entries from 30cm to 250cm, each ending in UNIT_CM as stripHeightUnit requires.
        for (int i = 30; i <= 250; i++) {
            list.add(i + UNIT_CM);
        }
        return list;
    }

    private List<String> buildWeightOptions() {
        List<String> list = new ArrayList<>();
        // 191 entries from 10kg to 200kg.
        for (int i = 10; i <= 200; i++) {
            list.add(i + UNIT_KG);
        }
        return list;
    }

    private List<String> buildStepOptions() {
        List<String> list = new ArrayList<>();
        // 29 entries, from 2000 to 30000 in steps of 1000.
        for (int i = 2000; i <= 30000; i += 1000) {
            list.add(i + "");
        }
        return list;
    }

    private List<String> optionsFor(Type type) {
        if (CommonUtil.isNull(type) || CommonUtil.isEmpty(type.getId())) {
            // Null is returned here and for BMI or unknown ids; onItemClick then returns without a
            // popup.
            return null;
        }
        List<String> options = null;
        switch (type.getId()) {
            case ID_SEX:
                options = buildSexOptions();
                break;
            case ID_AGE:
                options = buildAgeOptions();
                break;
            case ID_HEIGHT:
                options = buildHeightOptions();
                break;
            case ID_WEIGHT:
                options = buildWeightOptions();
                break;
            case ID_AIM_STEP:
                options = buildStepOptions();
                break;
            case ID_BMI:
                break;
            default:
                break;
        }
        return options;
    }

    /**
     * 从服务器拉取最新 Body 数据，转换为 Type 列表后刷新 UI。
     */
    public void ensureLoadHintManager() {
        // The loading dialog covers only this initial load; the fetch in saveField runs without
        // it.
        showLoading(getHostContext());
        final Context context = getHostContext();
        BodyLoader.loadBody(context, new BodyLoader.BodyCallback() {
            @Override
            public void onSuccess(Body loaded) {
                dismissLoading();
                loadedFromServer = true;
                body = loaded;
                applyBody(loaded);
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtils.show(getHostContext(), "获取数据失败");
                // applyBody returns at once for null, so a failed load leaves both the rows and
                // the body field unchanged.
                applyBody((Body) null);
            }
        });
    }

    private void applyBody(Body body) {
        if (CommonUtil.isNull(body)) {
            return;
        }
        // Stores the fetched values locally before the rows are rendered; the parameter shadows
        // the body field.
        saveBodyLocally(body);
        List<Type> types = buildTypes(body);
        MyBodyActivity activity = this.getHostActivity();
        activity.showBodyItems(types);
    }

    private void showLoading(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Activity activity = ContextUtils.getActivity(context);
        if (CommonUtil.isNull(activity) || ContextUtils.isFinished(activity)) {
            return;
        }
        // Dismissing first drops a visible dialog and its reference, so a fresh LoadingDialog is
        // built; a dialog that is not showing is reused.
        dismissLoading();
        try {
            if (CommonUtil.isNull(loadingDialog)) {
                (loadingDialog = new LoadingDialog(context).create())
                        .setLayout(R.layout.dialog_loading)
                        .setGravity(Gravity.CENTER)
                        .applyWindowParams();
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }

    private void dismissLoading() {
        try {
            if (!CommonUtil.isNull(loadingDialog) && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 用户在选择面板确认后保存对应字段；尚未从服务端加载过数据时先加载再保存。
     */
    private void saveField(String value, String id) {
        if (CommonUtil.isEmpty(value) || CommonUtil.isEmpty(id)) {
            return;
        }
        // Once a server copy exists, the edit is applied directly; otherwise the server Body is
        // fetched first and the edit is applied to it.
        if (loadedFromServer) {
            updateBodyField(value, id);
            return;
        }
        BodyLoader.loadBody(getHostContext(), new BodyLoader.BodyCallback() {
            @Override
            public void onSuccess(Body loaded) {
                body = loaded;
                updateBodyField(value, id);
            }

            @Override
            public void onError(String msg) {
                // On a failed fetch the selected value is dropped: body is not changed and nothing
                // is saved.
                ToastUtils.show(MyBodyPresenter.this.getHostContext(), "保存数据失败");
            }
        });
    }

    /**
     * Inverse of sexCodeToLabel; an unknown label stores an empty code, which saveBody rejects.
     */
    private String sexLabelToCode(String value) {
        if (StringUtils2.contains(value, LABEL_MALE)) {
            return "1";
        }
        if (StringUtils2.contains(value, LABEL_FEMALE)) {
            return "2";
        }
        return "";
    }

    private String stripHeightUnit(String value) {
        // Gives an empty string unless the value ends with the unit; for example, "170cm" becomes
        // "170".
        if (CommonUtil.isEmpty(value) || !value.endsWith(UNIT_CM)) {
            return "";
        }
        return value.substring(0, value.length() - UNIT_CM.length());
    }

    private String stripWeightUnit(String value) {
        if (CommonUtil.isEmpty(value) || !value.endsWith(UNIT_KG)) {
            return "";
        }
        return value.substring(0, value.length() - UNIT_KG.length());
    }

    private void updateBodyField(String value, String id) {
        if (body == null) {
            // The loader can deliver a null Body, so a new one is created to hold the edit.
            body = new Body();
        }
        switch (id) {
            case ID_SEX:
                body.setSex(sexLabelToCode(value));
                break;
            case ID_HEIGHT:
                body.setHeight(stripHeightUnit(value));
                break;
            case ID_WEIGHT:
                body.setWeight(stripWeightUnit(value));
                break;
            case ID_AIM_STEP:
                body.setGoal(value);
                break;
            case ID_AGE:
                body.setAge(value);
                break;
            case ID_BMI:
            default:
                break;
        }
        // Recomputed after every edit from the stored weight and height: "60" and "170" give
        // 600000 / 170 / 170 ≈ 20.76, stored as "20.8"; a non-positive value stores "0.0".
        body.setBmi(computeBmi(NumberParser.parseInt(body.getWeight()), NumberParser.parseInt(body.getHeight())) + "");

        MyBodyActivity activity = this.getHostActivity();
        activity.showBodyItems(buildTypes(body));
        // In guide mode, edits stay only in body; saveBody must be called to store and send them.
        if (activity.isGuideMode()) {
            return;
        }
        saveBodyLocally(body);
        saveToServer();
    }

    /**
     * 从 BodyInfoManager 读取本地 Body → 更新本地副本 → 写回。
     */
    private void saveBodyLocally(Body body) {
        if (CommonUtil.isNull(body)) {
            return;
        }
        // Merges into the stored copy instead of replacing it, so the stored Body's other fields
        // are kept.
        Body local = BodyInfoManager.getInstance().getBody(this.getHostActivity());
        if (CommonUtil.isNull(local)) {
            local = new Body();
        }
        local.setHeight(body.getHeight());
        local.setWeight(body.getWeight());
        local.setSex(body.getSex());
        local.setBmi(body.getBmi());
        local.setAge(body.getAge());
        local.setGoal(body.getGoal());
        BodyInfoManager.getInstance().saveBody(this.getHostActivity(), local);
    }

    // region 保存

    /**
     * 保存入口：校验 → 本地保存 → 发服务端更新。
     */
    public void saveBody() {
        // Requires a positive height, weight and age and a non-empty, positive sex code; the step
        // goal and BMI are not checked.
        if (CommonUtil.isNull(body)
                || NumberParser.parseInt(body.getHeight()) <= 0
                || NumberParser.parseInt(body.getWeight()) <= 0
                || NumberParser.parseInt(body.getAge()) <= 0
                || CommonUtil.isEmpty(body.getSex())
                || NumberParser.parseInt(body.getSex()) <= 0) {
            ToastUtils.show(this.getHostActivity(), "请录入完整的身体数据");
            return;
        }
        saveBodyLocally(body);
        saveToServer();
    }

    /**
     * 服务端保存：updateBodyInfo → 成功 toast（引导模式下再本地保存并跳转报告页）→ 失败 toast。
     */
    public void saveToServer() {
        if (CommonUtil.isNull(body)) {
            return;
        }
        // The whole body is sent, not just the edited field, with the presenter's hashCode as the
        // first argument.
        HealthApi2.getInstance().updateBodyInfo(hashCode(), body, new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
            @Override
            public void onSuccess(StateAndMsg stateAndMsg, ServerStateAndMsg serverStateAndMsg, Response response) {
                ToastUtils.show(getHostContext(), "保存成功");
                // Only in guide mode does success also store the Body locally, open the health
                // report and mark the activity as saved.
                if (getHostActivity().isGuideMode()) {
                    saveBodyLocally(body);
                    IntentNavigator.openHealthReport(getHostActivity());
                    getHostActivity().setBodySaved(true);
                }
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                ToastUtils.show(getHostContext(), "保存数据失败");
            }
        });
    }

    // endregion

    // region 列表构造

    /**
     * 根据 Body 数据生成 6 行 UI 列表。
     */
    public List<Type> buildTypes(Body data) {
        // Row order is fixed: sex, age, height, weight, step goal, BMI.
        List<Type> types = new ArrayList<>();
        String sex = "";
        String age = "";
        String height = "";
        String weight = "";
        String bmi = "";
        String aimStep = "";
        if (!CommonUtil.isNull(data)) {
            sex = data.getSex();
            age = data.getAge();
            height = data.getHeight();
            weight = data.getWeight();
            bmi = data.getBmi();
            aimStep = data.getGoal();
        }

        Type sexType = new Type();
        sexType.setResId(R.drawable.ic_body_sex);
        sexType.setTitle(getHostActivity().getString(R.string.my_body_sex_prom));
        sexType.setId(ID_SEX);
        sexType.setDesc(sexCodeToLabel(sex));
        types.add(sexType);

        Type ageType = new Type();
        ageType.setResId(R.drawable.ic_body_age);
        ageType.setTitle(getHostActivity().getString(R.string.my_body_age_prom));
        ageType.setDesc(formatAge(age));
        ageType.setId(ID_AGE);
        types.add(ageType);

        Type heightType = new Type();
        heightType.setResId(R.drawable.ic_body_height);
        heightType.setTitle(getHostActivity().getString(R.string.my_body_height_prom));
        heightType.setDesc(formatHeight(height));
        heightType.setId(ID_HEIGHT);
        types.add(heightType);

        Type weightType = new Type();
        weightType.setResId(R.drawable.ic_body_weight);
        weightType.setTitle(getHostActivity().getString(R.string.my_body_weight_prom));
        weightType.setDesc(formatWeight(weight));
        weightType.setId(ID_WEIGHT);
        types.add(weightType);

        Type aimStepType = new Type();
        aimStepType.setResId(R.drawable.ic_body_aim_step);
        aimStepType.setTitle(getHostActivity().getString(R.string.my_body_aim_step_prom));
        aimStepType.setDesc(formatStep(aimStep));
        aimStepType.setId(ID_AIM_STEP);
        types.add(aimStepType);

        Type bmiType = new Type();
        bmiType.setResId(R.drawable.ic_body_bmi);
        bmiType.setTitle(getHostActivity().getString(R.string.my_body_bmi_prom));
        bmiType.setId(ID_BMI);
        // The BMI row is recomputed from weight and height rather than read from data.getBmi(), so
        // it can differ from the stored BMI text.
        bmiType.setDesc(computeBmiText(weight, height));

        types.add(bmiType);
        return types;
    }

    // endregion

    // region 点击分发

    /**
     * 点击行时分发：BMI 行 → 跳详情；其他行 → 弹选择器 → 用户确认后 saveField。
     */
    public void onItemClick(Type type) {
        if (CommonUtil.isNull(type) || CommonUtil.isEmpty(type.getId()) || ContextUtils.isFinished(getHostActivity())) {
            return;
        }
        if (StringUtils2.contains(type.getId(), ID_BMI)) {
            showBmiDetail();
            return;
        }
        List<String> options = optionsFor(type);
        if (CommonUtil.isEmpty((Collection) options)) {
            return;
        }
        // The current value preselects the matching option; on confirm, the chosen text goes to
        // saveField with its unit still attached.
        CommonSelectorPop selectorPop = new CommonSelectorPop(getHostActivity(), options, currentValueFor(type.getId()));
        selectorPop.setListener(new CommonSelectorPop.SelectorListener() {
            @Override
            public void onSelect(String selected) {
                saveField(selected, type.getId());
            }

            @Override
            public void onCancel() {
                // no-op
            }
        });
        selectorPop.show();
    }

    @Override
    public void onDestroy() {
        // Closes any visible loading dialog before the base class handles destruction.
        dismissLoading();
        super.onDestroy();
    }

    // endregion
}
