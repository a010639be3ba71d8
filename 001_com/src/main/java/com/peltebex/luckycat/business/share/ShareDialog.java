/*
 * Shows a bottom dialog with a horizontal row of share targets: an optional save-image entry
 * followed by two platform entries. setUpViews builds the entry list and hands that same list to
 * the adapter, so a clicked adapter position indexes straight into shareTypes. A tapped entry is
 * passed to the registered OnTypeSelectedListener and the dialog then dismisses. The cancel text
 * only dismisses, so no listener call happens on that path.
 */
package com.peltebex.luckycat.business.share;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.ScreenUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseQuickAdapter;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;
import com.melrivik.core.common.widget.sweet_dialog.dialog.widget.base.BottomBaseDialog;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.base.CustomerBaseQuickAdapter;
import com.peltebex.luckycat.common.bean.Type;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BottomBaseDialog<ShareDialog> {
    /**
     * 保存图片选项的类型
     */
    public static final int SAVE_IMAGE_TYPE = 1001;

    public interface OnTypeSelectedListener {
        void onTypeSelected(Type type);
    }

    private RecyclerView recyclerView;
    private TextView cancelView;
    private List<Type> shareTypes;
    private PlatformAdapter adapter;
    /**
     * Read only when an item is clicked, so it may be set any time before the user taps.
     */
    private OnTypeSelectedListener listener;
    private boolean showSaveOption = false;
    /**
     * Only picks the save entry's title and has no effect unless showSaveOption is true.
     */
    private boolean saveLocal = false;

    public ShareDialog(Context context) {
        super(context);
    }

    public ShareDialog(Context context, boolean showSaveOption) {
        super(context);
        this.showSaveOption = showSaveOption;
    }

    /**
     * @param showSaveOption true,显示保存图片的选项
     * @param saveLocal true 保存到本地，false 批量保存图片
     */
    public ShareDialog(Context context, boolean showSaveOption, boolean saveLocal) {
        super(context);
        this.showSaveOption = showSaveOption;
        this.saveLocal = saveLocal;
    }

    /**
     * Order is fixed: the save entry (only when showSaveOption) comes first, then types "3" and
     * "4". With showSaveOption true this gives three entries at positions 0, 1 and 2; otherwise
     * two entries at 0 and 1.
     */
    private ArrayList<Type> buildShareTypes() {
        ArrayList<Type> types = new ArrayList<>();
        if (showSaveOption) {
            Type type = new Type();
            type.setType(SAVE_IMAGE_TYPE + "");
            type.setTitle(saveLocal ? "保存到本地" : "批量存图");
            type.setResId(R.drawable.ic_share_save_img);
            types.add(type);
        }
        Type weixin = new Type();
        // ShareHelper parses this string into the platform int passed to ThirdPlatformManager.
        weixin.setType("3");
        weixin.setTitle(mContext.getString(R.string.share_wx));
        weixin.setResId(R.drawable.ic_share_weixin);
        types.add(weixin);
        Type weixinCircle = new Type();
        weixinCircle.setType("4");
        weixinCircle.setTitle(mContext.getString(R.string.share_wx_time));
        weixinCircle.setResId(R.drawable.ic_share_circle);
        types.add(weixinCircle);
        return types;
    }

    @Override
    public View createView() {
        View view = View.inflate(getContext(), R.layout.dialog_share, null);
        recyclerView = view.findViewById(R.id.rlv_share);
        cancelView = view.findViewById(R.id.tv_cancel);
        return view;
    }

    public ShareDialog setOnTypeSelectedListener(OnTypeSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void setUpViews() {
        // The list is rebuilt from the current flags each time this runs, so constructor flags
        // must already be set.
        shareTypes = buildShareTypes();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PlatformAdapter(shareTypes);
        recyclerView.setAdapter(adapter);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                dismiss();
            }
        });
        // Every click that reaches the bounds check ends in dismiss(), whether or not a listener
        // was notified.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a stale or out-of-range position before indexing into shareTypes.
                if (position < 0 || position >= shareTypes.size()) {
                    return;
                }
                Type type = shareTypes.get(position);
                // An entry with a null type string is not forwarded, but the dialog still closes.
                if (!CommonUtil.isNull(type) && !CommonUtil.isNull(type.getType())) {

                    if (listener != null) {
                        listener.onTypeSelected(type);
                    }

                }
                dismiss();
            }
        });
    }

    /**
     * Sizes each cell to an equal share of the screen width so all entries fit in one row without
     * scrolling.
     */
    class PlatformAdapter extends CustomerBaseQuickAdapter {

        public PlatformAdapter(List<Type> datas) {
            super(R.layout.item_share_plafrom, datas);
        }

        protected void bindItem(BaseViewHolder helper, Type type) {
            LinearLayout rootLayout = helper.getView(R.id.ll_root);
            int count = getData().size();
            int screenWidth = ScreenUtils.getScreenWidth(mContext);
            // Integer division drops the remainder: a 1080 px screen with 3 entries gives 360 px
            // each, and with 2 entries gives 540 px. count is at least 1 here because an item is
            // being bound.
            int itemWidth = screenWidth / count;
            // The cast holds because the item root is a direct child of the RecyclerView.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) rootLayout.getLayoutParams();
            lp.width = itemWidth;
            ImageView logoView = helper.getView(R.id.iv_plafrom);
            TextView titleView = helper.getView(R.id.tv_plafrom);
            logoView.setImageResource(type.getResId());
            titleView.setText(type.getTitle());
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (Type) item);
        }
    }
}
