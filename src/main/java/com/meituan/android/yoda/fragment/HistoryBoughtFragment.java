/*
 * Shows the user's purchased deals as a selectable list and submits the chosen deal ids as a
 * verification answer. loadHistory fetches the prompt, and applyHistoryData reads the required
 * selection count, the hint and the rows into the shared items list. The adapter renders those
 * rows and reports each selection change back through onSelectionChanged. Only when the reported
 * selection reaches exactly the required count is it copied into the fragment's selectedDeals and
 * the next button enabled; submitSelection then sends that copy through verify. After each load or
 * reset, adjustListHeight is posted so the list is sized against the space left on screen.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Item;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ui.UiConfigHolder;
import com.meituan.android.yoda.interfaces.Callback2;
import com.meituan.android.yoda.interfaces.DataCallback;
import com.meituan.android.yoda.interfaces.DrawableRecycler;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.model.ModelLogger;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.BitmapUtils;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.util.YodaUtils;
import com.meituan.android.yoda.widget.drawable.LoadingDrawable;
import com.meituan.android.yoda.widget.tool.DividerDecoration;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.RoundCheckBox;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class HistoryBoughtFragment extends BaseFragment {

    private View refreshView;
    private View refreshImage;
    private RecyclerView recyclerView;
    private TextView tipView = null;
    private BaseButton nextButton = null;
    private BoughtAdapter adapter;
    private View chooseOtherView;
    /**
     * Copy of the adapter's selection, filled only when it has exactly selectedCount entries;
     * submitSelection sends this list, so it stays empty until a full selection is made.
     */
    private ArrayList<String> selectedDeals = new ArrayList<>();
    /**
     * Same list instance the adapter renders; it is cleared and refilled in place, so the adapter
     * needs only a notify call, never a new list.
     */
    private List<BoughtItem> items = new ArrayList<>();
    /**
     * Read from "selectcnt"; it is both the exact count the next button waits for and the
     * adapter's limit on checked rows.
     */
    private int selectedCount = 0;//需要选择的数量
    /**
     * Held so the retry and cancel handlers can dismiss the dialog this fragment added.
     */
    private DialogFragment errorDialog = null;//请求出错时弹出的dialog

    /**
     * Compares view ids rather than view references, so refreshView and nextButton must have been
     * found in initViews before any click arrives.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == refreshView.getId()) {
                ModelLogger.report(createStatistics("b_i4dgjs63")).send();
                loadHistory();
            } else if (view.getId() == nextButton.getId()) {
                submitSelection();
            }
        }
    };

    /**
     * Handed to the adapter, which calls it with its own selection list after every change to a
     * row's checked state.
     */
    private Callback2<ArrayList<String>> dealSelectListener = this::onSelectionChanged;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_historyaddress, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Paired with BitmapUtils.release in releaseViews; it runs before the first load so row
        // images can be fetched as soon as rows bind.
        BitmapUtils.init();
        // The first load is handed to runWhenReady instead of being called directly, so it waits
        // for whatever readiness the base fragment checks.
        runWhenReady(this::loadHistory);
    }

    private void initViews(View view) {
        tipView = (TextView) view.findViewById(R.id.yoda_address_tip);
        refreshView = view.findViewById(R.id.yoda_historyaddress_refresh);
        refreshImage = refreshView.findViewById(R.id.yoda_historyaddress_refresh_img);
        // The refresh icon is a LoadingDrawable tinted with the configured primary color;
        // setRefreshEnabled toggles its spinning.
        refreshImage.setBackground(new LoadingDrawable().setColor(UiConfigHolder.getConfig().getPrimaryColor()));
        if(!UiConfigHolder.getConfig().isDefaultStyle()){
            ((android.widget.TextView) view.findViewById(R.id.yoda_historyaddress_refresh_textView)).setTextColor(UiConfigHolder.getConfig().getPrimaryColor());
        }
        refreshView.setOnClickListener(clickListener);
        nextButton = (BaseButton) view.findViewById(R.id.yoda_address_verify_next);
        nextButton.setOnClickListener(clickListener);
        trackView(nextButton, "b_2zo66yoa");
        recyclerView = (RecyclerView) view.findViewById(R.id.yoda_address_recyclerView);
        recyclerView.addItemDecoration(new DividerDecoration(Color.parseColor("#DEDEDE"), YodaUtils.dpToPx(0.5f)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new BoughtAdapter(items, dealSelectListener);
        recyclerView.setAdapter(adapter);
        // Kept so adjustListHeight can subtract this view's height while it is visible.
        chooseOtherView = initChooseOtherType(view, R.id.yoda_address_choose_other_type, "b_eidl1in8", null);
    }

    /**
     * Disables the refresh control, which starts its spinner, for the request; the callbacks
     * re-enable it as the response is read. On success the "prompt" map's "purchaseddeal" entry
     * becomes the list; on failure the rows are cleared.
     */
    final void loadHistory() {
        setRefreshEnabled(false);
        fetchInfo(null, new DataCallback<YodaResult>() {
            @Override
            public void onSuccess(String response, YodaResult data) {
                if (data.data != null) {
                    try {
                        // The response is read as nested maps; a response without a usable
                        // "prompt" map throws before the rows are touched, and the catch only logs
                        // it.
                        Map<String, Object> res = (Map<String, Object>) data.data.get("prompt");
                        setRefreshEnabled(true);
                        applyHistoryData(res.get("purchaseddeal"));
                    } catch (Exception e){
                        ModelLogger.LogReporter.getInstance().error("历史购买info解析失败", HistoryBoughtFragment.this, data.toString());
                        e.printStackTrace();
                    }
                } else {
                    // A null payload is treated as a parse failure: rows and selection are cleared
                    // before the error is shown.
                    resetItems();
                    setRefreshEnabled(true);
                    handleError(response, YodaUtils.createDataParseError(), false);
                }
            }

            @Override
            public void onError(String response, Error data) {
                resetItems();
                HistoryBoughtFragment.this.setRefreshEnabled(true);
                // One specific error code gets the retry dialog instead of the shared error
                // handling; any other code, or a null error, goes to handleError.
                if (data != null && data.code == 121042) {
                    showErrorDialog();
                } else {
                    handleError(response, data, false);
                }
            }
        });
    }

    private void showErrorDialog() {
        // Any dialog left under the same tag is removed first so a second failure never stacks two
        // dialogs; commitAllowingStateLoss lets the transaction go through even after the state is
        // saved.
        Fragment existDialog = getChildFragmentManager().findFragmentByTag(InfoErrorDialogFragment.class.getSimpleName());
        if (existDialog != null) {
            getChildFragmentManager().beginTransaction()
                    .remove(existDialog)
                    .commitAllowingStateLoss();
        }
        errorDialog = InfoErrorDialogFragment.newInstance("获取验证信息错误，请点击重试刷新", "取消", this::onCancelClick, "重试", this::onRetryClick);
        getChildFragmentManager().beginTransaction().add(errorDialog, InfoErrorDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    private void onCancelClick(View view) {
        dismissErrorDialog();
    }

    /**
     * Retry dismisses first, then reloads; if that load fails with the same code, showErrorDialog
     * adds a fresh dialog.
     */
    private void onRetryClick(View view) {
        dismissErrorDialog();
        loadHistory();
    }

    /**
     * Clearing the field after dismissing makes a second call do nothing.
     */
    private void dismissErrorDialog() {
        if (errorDialog != null) {
            errorDialog.dismissAllowingStateLoss();
            errorDialog = null;
        }
    }

    /**
     * Expects a map with "selectcnt", "hint" and optional "items". The limit and hint are updated
     * each time; rows and both selection lists are replaced only when "items" is present. Any cast
     * or null failure is swallowed, leaving the failing step and everything after it undone.
     */
    private void applyHistoryData(Object data) {
        try {
            Map<String, Object> dataMap = (Map<String, Object>) data;
            // Numbers in the parsed map arrive as Double, so 2.0 becomes a required count of 2.
            selectedCount = ((Double) dataMap.get("selectcnt")).intValue();
            adapter.setMaxSelectCount(selectedCount);
            tipView.setText(dataMap.get("hint").toString());
            if (dataMap.get("items") != null) {
                items.clear();
                // The adapter's selection and single-select index are cleared with the rows, or
                // they would point at rows that no longer exist.
                adapter.selectedDeals.clear();
                adapter.clearSelectedIndex();
                items.addAll(parseItems(dataMap.get("items")));
                postListLayout();
                recyclerView.getAdapter().notifyDataSetChanged();
                recyclerView.smoothScrollToPosition(0);
            }
            // Runs whether or not "items" was present, so the button is off and the fragment's
            // copy is empty after a successful apply.
            selectedDeals.clear();
            setNextEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same clearing as applyHistoryData without new rows, used when a load fails so no earlier
     * deal can be submitted.
     */
    private void resetItems() {
        items.clear();
        adapter.selectedDeals.clear();
        adapter.clearSelectedIndex();
        postListLayout();
        selectedDeals.clear();
        setNextEnabled(false);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Each entry map gives imageUrl, dealid and couponTitle, and every row starts unchecked. A
     * non-list argument or a missing dealid throws, and the caller's catch drops the whole update.
     */
    private List<BoughtItem> parseItems(Object items) {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> data = (List<Map<String, Object>>) items;
        List<BoughtItem> itemList = new ArrayList<>();
        for (Map<String, Object> entry : data) {
            Item item = new Item();
            item.imageUrl = (String) entry.get("imageUrl");
            // dealid is read as a Double and truncated to an int before becoming text, so 12345.0
            // becomes "12345".
            item.dealid = String.valueOf(((Double) entry.get("dealid")).intValue());
            item.couponTitle = (String) entry.get("couponTitle");
            itemList.add(new BoughtItem(item, false));
        }
        return itemList;
    }

    /**
     * Returns at once when nothing has been copied into selectedDeals, which happens only once the
     * required count is reached. Loading is shown and the button disabled until a callback
     * answers.
     */
    private void submitSelection() {
        int count = selectedDeals.size();
        if (count == 0) {
            return;
        }
        showLoading();
        setNextEnabled(false);

        HashMap<String, String> info = new HashMap<>();
        // The ids go out as one JSON array string under "purchaseddeal"; for example ids "101" and
        // "205" become ["101","205"].
        JSONArray ja = new JSONArray();
        for (String s : selectedDeals) {
            ja.put(s);
        }
        info.put("purchaseddeal", ja.toString());
        verify(info, new VerifyListener() {
            @Override
            public void onNextVerify(String requestCode, int code, Bundle extraData) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onNextVerify(requestCode, code, extraData);
                }
                setNextEnabled(true);
            }

            @Override
            public void onSwitchPage(String requestCode, int code, Bundle extraData) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onSwitchPage(requestCode, code, extraData);
                }
                setNextEnabled(true);
            }

            // On success the button is left disabled, since the verification is done.
            @Override
            public void onSuccess(String type, String result) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onSuccess(type, result);
                }
            }

            @Override
            public void onCancel(String requestCode) {
                hideLoading();
                HistoryBoughtFragment.this.setNextEnabled(true);
            }

            @Override
            public void onError(String requestCode, Error error) {
                hideLoading();
                // Runs only when handleError returns false: that specific code reloads the list,
                // and the button is enabled again either way.
                if (!handleError(requestCode, error, true)) {
                    if (error != null && error.code == 121008) {
                        loadHistory();
                    }
                    setNextEnabled(true);
                }
            }
        });
    }

    /**
     * The control and its spinner move in opposite directions: disabled means spinning, so the
     * spinner shows while a load is in progress.
     */
    private void setRefreshEnabled(boolean enabled) {
        refreshView.setEnabled(enabled);
        if(refreshImage!=null&&refreshImage.getBackground()!=null&&refreshImage.getBackground() instanceof LoadingDrawable){
            ((LoadingDrawable)refreshImage.getBackground()).setSpinning(!enabled);
        }
    }

    private void setNextEnabled(boolean enabled) {
        setButtonEnabled(nextButton, enabled);
    }

    /**
     * The listener receives the adapter's own list, so its contents are copied rather than kept.
     * Example: with selectedCount 2, one checked row keeps next disabled, and a second enables it
     * and copies both ids.
     */
    private void onSelectionChanged(ArrayList<String> selected) {
        if (selected.size() == selectedCount) {
            selectedDeals.clear();
            selectedDeals.addAll(selected);
            setNextEnabled(true);
        } else {
            setNextEnabled(false);
        }
    }

    /**
     * Posted to the RecyclerView so the sizing runs after the pending layout, when its screen
     * position and the other views' sizes can be read.
     */
    private void postListLayout() {
        recyclerView.post(this::adjustListHeight);
    }

    /**
     * Caps the list at the height left between its top on screen and the bottom of the page; when
     * its rows would fit, it wraps its content instead. Skipped when isHeightFixed() returns true.
     */
    final void adjustListHeight() {
        if (!isHeightFixed()) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenHeight = metrics.heightPixels;
            // Space below the list's top: screen height minus that top and minus the parent's
            // bottom padding.
            int remainHeight = screenHeight - getViewTopOnScreen(recyclerView) - ((ViewGroup) recyclerView.getParent()).getPaddingBottom();
            LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
            // Takes off the next button, counted as 44dp plus its vertical margins.
            remainHeight -= YodaUtils.dpToPxCeil(44) + buttonParams.topMargin + buttonParams.bottomMargin;
            if (chooseOtherView != null && chooseOtherView.getVisibility() == View.VISIBLE)
            {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chooseOtherView.getLayoutParams();
                // AT_MOST with the largest size a MeasureSpec can carry lets the view report its
                // natural size.
                int width = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                int height = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                chooseOtherView.measure(width, height);
                //未测量到高度时使用默认高度
                int chooseHeight = chooseOtherView.getMeasuredHeight() <= 0 ? 31 + 111 + 31 : chooseOtherView.getMeasuredHeight();
                remainHeight -= chooseHeight + params.topMargin + params.bottomMargin;
            }

            int itemHeight = YodaUtils.dpToPxCeil(85);//单个item高度
            int itemLineHeight = YodaUtils.dpToPxCeil(0.5f);//分隔线高度
            float totalHeight = (items.size() * itemHeight) + (items.size() * 2 * itemLineHeight);
            LinearLayout.LayoutParams listParams = null;
            // With the example's 688 px against 600 px remaining, the list is pinned to 600 and
            // scrolls; against 800 it wraps to its rows.
            if (totalHeight >= remainHeight) {
                listParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                listParams.height = remainHeight;
            } else {
                listParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                listParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            recyclerView.setLayoutParams(listParams);
            // The parent is asked to lay out again so the new height takes effect.
            ViewParent parent = recyclerView.getParent();
            if(parent!=null){
                parent.requestLayout();
            }
        }
    }

    /**
     * Returns the y value from getLocationOnScreen, the view's top edge in screen pixels.
     */
    private int getViewTopOnScreen(View view) {
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        return locations[1];
    }


    @Override
    protected void onVisibilityChanged(boolean visible) {
        if (visible) {
            // Hides the soft keyboard whenever this page becomes visible.
            ViewUtils.hideSoftKeyboard(recyclerView);
        }
    }

    /**
     * Recycles the refresh drawable and drops view references; BitmapUtils.release balances the
     * init in onViewCreated.
     */
    @Override
    void releaseViews() {
        if(refreshImage!=null){
            DrawableRecycler.DEFAULT.recycle(refreshImage.getBackground());
        }
        if(recyclerView!=null){
            recyclerView = null;
        }
        if(tipView!=null){
            tipView = null;
        }
        if(chooseOtherView!=null){
            chooseOtherView = null;
        }
        BitmapUtils.release();
    }

    @Override
    int getType() {
        return 69;
    }

    @Override
    String getPageCid() {
        return "c_6j631f5z";
    }

    @Override
    protected int getVerifyType() {
        return 1;
    }

    /**
     * One row: the parsed deal plus its checked flag, which the adapter flips on click and reads
     * when binding.
     */
    static class BoughtItem {
        Item item = null;
        boolean selected = false;

        BoughtItem(Item item, boolean selected) {
            this.item = item;
            this.selected = selected;
        }
    }

    /**
     * Renders the shared items list and keeps its own selection of deal ids, enforcing
     * maxSelectCount. With a limit of 1 it acts like a radio group using selectedIndex; otherwise
     * rows toggle until the limit is reached.
     */
    class BoughtAdapter extends RecyclerView.Adapter {

        /**
         * This selection list is separate from the fragment's selectedDeals. It is cleared
         * whenever the rows are replaced or reset.
         */
        private ArrayList<String> selectedDeals = new ArrayList<>();
        private int maxSelectCount = 0;
        /**
         * Adapter position of the last checked row, -1 when none; single-select mode relies on it
         * to uncheck the previous row.
         */
        private int selectedIndex = -1;
        private int selectedColor = UiConfigHolder.getConfig().getPrimaryColor();
        private List<BoughtItem> items;
        private Callback2<ArrayList<String>> selectionListener;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemView((BoughtViewHolder) holder,position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent,viewType);
        }

        public BoughtAdapter(List<BoughtItem> items, Callback2<ArrayList<String>> selectionListener) {
            this.items = items;
            this.selectionListener = selectionListener;
        }

        public BoughtViewHolder createItemView(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.yoda_item_historybought, parent, false);
            return new BoughtViewHolder(root);
        }

        public void bindItemView(final BoughtViewHolder holder, int pos) {
            final BoughtItem item = items.get(pos);
            // The image is loaded through a weak reference to the row's ImageView.
            WeakReference<ImageView> imageRef = new WeakReference<>(holder.imageView);
            BitmapUtils.loadImage(item.item.imageUrl, imageRef);
            holder.titleView.setText(item.item.couponTitle);
            // Checked rows use the configured primary color for both checkbox and title; unchecked
            // rows use black.
            holder.checkBox.setChecked(item.selected)
                    .setCheckedColor(item.selected ? selectedColor : Color.BLACK);
            holder.titleView.setTextColor(item.selected ? selectedColor : Color.BLACK);
            // The click handler captures this bound item and holder; the position is read from the
            // holder at click time.
            holder.itemView.setOnClickListener(v -> onItemClick(item, holder, v));
        }

        /**
         * Every click is logged first. Each path that changes a row notifies only that row, plus
         * the previously checked one in single-select mode, and then reports the whole selection
         * list to the listener.
         */
        final void onItemClick(BoughtItem item, BoughtViewHolder holder, View v) {
            ModelLogger.report(createStatistics("b_ubtlap56")).send();
            if (item.selected) {//已经选中的，可以点击取消勾选
                // In single-select mode a checked row cannot be unchecked, so one deal stays
                // selected once chosen.
                if (maxSelectCount == 1) {//单选也不能取消勾选
                } else {//多选
                    clearSelectedIndex();
                    item.selected = false;
                    notifyItemChanged(holder.getAdapterPosition());
                    selectedDeals.remove(item.item.dealid);
                    selectionListener.onResult(selectedDeals);
                }
            } else {//未选中的，可以勾选
                if (maxSelectCount == 1) {//单选
                    // Nothing to uncheck on the first pick; after that selectedIndex names the row
                    // to uncheck.
                    if (isNoneSelected()) {
                    } else {
                        items.get(selectedIndex).selected = false;
                        notifyItemChanged(selectedIndex);
                    }
                    selectedIndex = holder.getAdapterPosition();
                    item.selected = true;
                    notifyItemChanged(holder.getAdapterPosition());
                    // The list is rebuilt to hold only the new id, so its size is 1 here.
                    selectedDeals.clear();
                    selectedDeals.add(item.item.dealid);
                    selectionListener.onResult(selectedDeals);
                } else {//多选
                    // Example with a limit of 3: a fourth click while three are checked does
                    // nothing until one is unchecked.
                    if (selectedDeals.size() >= maxSelectCount) {//超限不能再勾选
                    } else {
                        selectedIndex = holder.getAdapterPosition();
                        item.selected = true;
                        notifyItemChanged(holder.getAdapterPosition());
                        selectedDeals.add(item.item.dealid);
                        selectionListener.onResult(selectedDeals);
                    }
                }
            }
        }

        private void clearSelectedIndex() {
            selectedIndex = -1;
        }

        private boolean isNoneSelected() {
            return selectedIndex == -1;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
        }
    }

    /**
     * Caches the checkbox, image and title views of one inflated row.
     */
    static class BoughtViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        RoundCheckBox checkBox;
        ImageView imageView;
        TextView titleView;

        public BoughtViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            checkBox = (RoundCheckBox) itemView.findViewById(R.id.yoda_bought_recyclerView_checkbox);
            imageView = (ImageView) itemView.findViewById(R.id.yoda_bought_img);
            titleView = (TextView) itemView.findViewById(R.id.yoda_bought_description_textView);
        }
    }
}
