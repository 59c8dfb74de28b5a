/*
 * Shows a server-supplied list of past addresses, lets the user tick exactly the required number
 * of them, and submits their geohashes for verification. onViewCreated builds the views and then
 * runs loadGeolocation, which fetches the prompt, parses it into a Geolocation and either fills
 * the list through showGeolocation or clears it and reports an error. The addressItems list is
 * shared by reference with AddressAdapter, so the fragment changes it in place and then notifies
 * the adapter. Each tap in the adapter sends its selectedKeys to onSelectionChanged, which enables
 * the next button only at the required count. submitSelection then sends the chosen geohashes to
 * verify. After every data change, adjustListHeight is posted to fit the list between its top and
 * the widgets below it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Geolocation;
import com.meituan.android.yoda.bean.Item;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ui.UiConfigHolder;
import com.meituan.android.yoda.interfaces.Callback2;
import com.meituan.android.yoda.interfaces.DataCallback;
import com.meituan.android.yoda.interfaces.DrawableRecycler;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.util.YodaUtils;
import com.meituan.android.yoda.widget.drawable.LoadingDrawable;
import com.meituan.android.yoda.widget.tool.DividerDecoration;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.RoundCheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Relies on inherited helpers such as fetchInfo, verify, handleError, setButtonEnabled and the
 * verifyListener field, which drive the request and result flow.
 */
public class HistoryAddressFragment extends BaseFragment {

    private View refreshView;
    private TextView tipTextView = null;
    private View refreshImageView;
    private BaseButton nextButton = null;
    private RecyclerView addressRecyclerView;
    private View chooseOtherView;

    /**
     * A copy of the adapter's keys, replaced only when a complete selection arrives and cleared
     * whenever a new list is shown or the list is emptied; submitSelection reads from this copy.
     */
    private ArrayList<String> selectedGeohashes = new ArrayList<>();
    /**
     * The adapter holds this same list object, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old rows.
     */
    private List<SelectableItem> addressItems = new ArrayList<>();
    /**
     * Required number of selections taken from the server response; it is also passed to the
     * adapter as its selection cap.
     */
    private int selectCount = 0;
    private DialogFragment errorDialog = null;
    private AddressAdapter adapter;
    private Callback2<ArrayList<String>> selectionListener = this::onSelectionChanged;

    /**
     * Views are matched by id, so refreshView and nextButton must already be bound by initViews
     * before any click arrives.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == refreshView.getId()) {
                StatisticsModel.create(createStatistics("b_dilbbmk6")).report();
                loadGeolocation();
            } else if (v.getId() == nextButton.getId()) {
                submitSelection();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_historyaddress, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The first load goes through runWhenReady instead of being called directly from here.
        runWhenReady(this::loadGeolocation);
    }

    private void initViews(View view) {
        tipTextView = (TextView) view.findViewById(R.id.yoda_address_tip);

        refreshView = view.findViewById(R.id.yoda_historyaddress_refresh);
        refreshImageView = refreshView.findViewById(R.id.yoda_historyaddress_refresh_img);
        // The spinner drawable is tinted with the primary color; setRefreshEnabled later starts
        // and stops its spinning.
        refreshImageView.setBackground(new LoadingDrawable().setColor(UiConfigHolder.getConfig().getPrimaryColor()));
        if (!UiConfigHolder.getConfig().isDefaultStyle()) {
            ((TextView) view.findViewById(R.id.yoda_historyaddress_refresh_textView)).setTextColor(UiConfigHolder.getConfig().getPrimaryColor());
        }
        refreshView.setOnClickListener(clickListener);

        nextButton = (BaseButton) view.findViewById(R.id.yoda_address_verify_next);
        nextButton.setOnClickListener(clickListener);
        trackView(nextButton, "b_2zo66yoa");

        addressRecyclerView = (RecyclerView) view.findViewById(R.id.yoda_address_recyclerView);
        // Rows are separated by 0.5dp dividers, and adjustListHeight counts two of them per row
        // when it estimates the list height.
        addressRecyclerView.addItemDecoration(new DividerDecoration(Color.parseColor("#DEDEDE"), YodaUtils.dpToPx(0.5f)));
        addressRecyclerView.setItemAnimator(new DefaultItemAnimator());
        addressRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new AddressAdapter(addressItems, selectionListener);
        addressRecyclerView.setAdapter(adapter);

        // chooseOtherView is measured later in adjustListHeight, and when it is visible its height
        // is taken from the space left for the list.
        chooseOtherView = initChooseOtherType(view, R.id.yoda_address_choose_other_type, "b_eidl1in8", null);
    }

    final void loadGeolocation() {
        // Refresh is disabled and the spinner runs while the request is in flight; both the
        // success and the error callbacks turn it back on.
        setRefreshEnabled(false);
        fetchInfo(null, new DataCallback<YodaResult>() {
            @Override
            public void onSuccess(String type, YodaResult data) {
                final Geolocation geolocation;
                // When the response has no data map, geolocation stays null and the parse-error
                // branch below clears the list.
                if (data.data != null) {
                    geolocation = parseGeolocation(data.data.get("prompt"));
                } else {
                    geolocation = null;
                }
                setRefreshEnabled(true);
                if (geolocation != null) {
                    showGeolocation(geolocation);
                } else {
                    clearAddresses();
                    handleError(requestCode, YodaUtils.createDataParseError(), false);
                }
            }

            @Override
            public void onError(String type, Error data) {
                clearAddresses();
                setRefreshEnabled(true);
                // Code 121042 opens the retry dialog instead of going through the shared
                // handleError path.
                if (data != null && data.code == 121042) {
                    showErrorDialog();
                    return;
                }
                HistoryAddressFragment.this.handleError(type, data, false);
            }
        });
    }

    private void showErrorDialog() {
        // 先移除已存在的弹窗，再重新添加
        Fragment existFragment = getChildFragmentManager().findFragmentByTag(InfoErrorDialogFragment.class.getSimpleName());
        if (existFragment != null) {
            // commitAllowingStateLoss lets the removal go through even after the host state has
            // been saved, where commit would throw.
            getChildFragmentManager().beginTransaction().remove(existFragment).commitAllowingStateLoss();
        }
        // The reference is kept so that the cancel and retry handlers can dismiss this exact
        // dialog.
        errorDialog = InfoErrorDialogFragment.newInstance(
                "获取验证信息错误，请点击重试刷新", "取消", this::onCancelClick, "重试", this::onRetryClick
        );
        getChildFragmentManager()
                .beginTransaction()
                .add(errorDialog, InfoErrorDialogFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    private void onCancelClick(View view) {
        dismissErrorDialog();
    }

    private void onRetryClick(View view) {
        dismissErrorDialog();
        // The dialog is dismissed before reloading, so a further 121042 error can open a fresh
        // dialog without a stale one still on screen.
        loadGeolocation();
    }

    private void dismissErrorDialog() {
        if (errorDialog != null) {
            errorDialog.dismissAllowingStateLoss();
            // Nulling the field makes a second dismiss call do nothing.
            errorDialog = null;
        }
    }

    private void showGeolocation(Geolocation geolocation) {
        selectCount = geolocation.selectcnt;
        // The adapter's click rules depend on this cap: a value of 1 gives single-choice behavior,
        // and any other value allows multiple ticks up to the cap.
        adapter.setMaxSelectCount(selectCount);
        if (tipTextView != null) {
            tipTextView.setText(geolocation.hint);
        }
        // When items is null the old rows stay on screen; only selectedGeohashes and the next
        // button are reset below.
        if (geolocation.items != null) {
            addressItems.clear();
            // The outer class can reach the inner adapter's private fields directly; clearing them
            // keeps the old selection from carrying over to the new rows.
            adapter.selectedKeys.clear();
            adapter.resetSelectedPosition();
            addressItems.addAll(toSelectableItems(geolocation.items));
            // The height pass is posted to run later, so it sees the new addressItems size once
            // the rows are laid out.
            scheduleLayoutUpdate();
            addressRecyclerView.getAdapter().notifyDataSetChanged();
            addressRecyclerView.smoothScrollToPosition(0);
        }
        selectedGeohashes.clear();
        setNextButtonEnabled(false);
    }

    private void clearAddresses() {
        addressItems.clear();
        scheduleLayoutUpdate();
        selectedGeohashes.clear();
        adapter.selectedKeys.clear();
        adapter.resetSelectedPosition();
        setNextButtonEnabled(false);
        addressRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Each item gets a new wrapper that starts unselected, so no row is pre-ticked.
     */
    private List<SelectableItem> toSelectableItems(List<Item> items) {
        List<SelectableItem> selectableItems = new ArrayList<>();
        for (Item item : items) {
            selectableItems.add(new SelectableItem(item, false));
        }
        return selectableItems;
    }

    private void submitSelection() {
        // Nothing is sent until a complete selection has been copied into selectedGeohashes.
        if (selectedGeohashes.size() == 0) {
            return;
        }
        showLoading();
        setNextButtonEnabled(false);
        final HashMap<String, String> args = new HashMap<>();
        // The geohashes are sent as a JSON array string; for example, a selection of g1 and g2 is
        // sent as the "geolocation" value ["g1","g2"].
        final JSONArray jsonArray = new JSONArray();
        for (String geohash : selectedGeohashes) {
            jsonArray.put(geohash);
        }
        args.put("geolocation", jsonArray.toString());
        verify(args, new VerifyListener() {
            @Override
            public void onNextVerify(String type, int originCode, Bundle args) {
                hideLoading();
                // Verification results are forwarded to the outer verifyListener when one is set,
                // and the button is re-enabled afterwards.
                if (verifyListener != null) {
                    verifyListener.onNextVerify(type, originCode, args);
                }
                setNextButtonEnabled(true);
            }

            @Override
            public void onSwitchPage(String type, int originCode, Bundle args) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onSwitchPage(type, originCode, args);
                }
                setNextButtonEnabled(true);
            }

            @Override
            public void onSuccess(String type, String token) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onSuccess(type, token);
                }
            }

            @Override
            public void onCancel(String type) {
                hideLoading();
                setNextButtonEnabled(true);
            }

            @Override
            public void onError(String type, Error error) {
                hideLoading();
                // handleError returns false when the page should stay usable; in that case error
                // 121008 reloads a fresh address list, and the button is re-enabled either way.
                if (!HistoryAddressFragment.this.handleError(type, error, true)) {
                    if (error != null && error.code == 121008) {
                        loadGeolocation();
                    }
                    setNextButtonEnabled(true);
                }
            }
        });
    }

    private void setRefreshEnabled(boolean enabled) {
        refreshView.setEnabled(enabled);
        // The instanceof test also covers a null background, so only a LoadingDrawable is told to
        // spin.
        if (refreshImageView != null
                && refreshImageView.getBackground() != null
                && refreshImageView.getBackground() instanceof LoadingDrawable) {
            LoadingDrawable spinningRect = (LoadingDrawable) refreshImageView.getBackground();
            spinningRect.setSpinning(!enabled);
        }
    }

    private void setNextButtonEnabled(boolean enabled) {
        setButtonEnabled(nextButton, enabled);
    }

    private void onSelectionChanged(ArrayList<String> data) {
        // Example with selectCount 2: one key keeps the button disabled, and a second key copies
        // both into selectedGeohashes and enables it. A copy is taken because the adapter keeps
        // changing its own list.
        if (data.size() == selectCount) {
            selectedGeohashes.clear();
            selectedGeohashes.addAll(data);
            setNextButtonEnabled(true);
        } else {
            setNextButtonEnabled(false);
        }
    }

    private void scheduleLayoutUpdate() {
        if (addressRecyclerView != null) {
            // Posting defers the work until after layout, when getLocationOnScreen gives the
            // list's real on-screen position.
            addressRecyclerView.post(this::adjustListHeight);
        }
    }

    final void adjustListHeight() {
        // The page may have closed before the posted runnable runs, and getActivity would no
        // longer be usable then.
        if (!isPageClosed()) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            // Available height is the screen height, minus the list's top Y, minus the parent's
            // bottom padding, then minus the 44dp button with its margins and, below, the visible
            // choose-other view with its margins.
            int listMaxAvailableHeight = outMetrics.heightPixels
                    - getViewScreenY(addressRecyclerView)
                    - ((ViewGroup) addressRecyclerView.getParent()).getPaddingBottom();
            LinearLayout.LayoutParams nextLayoutParams = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
            listMaxAvailableHeight -=
                    (YodaUtils.dpToPxCeil(44) + nextLayoutParams.topMargin + nextLayoutParams.bottomMargin);
            if (chooseOtherView != null && chooseOtherView.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams chooseOtherParams = (LinearLayout.LayoutParams) chooseOtherView.getLayoutParams();
                // An AT_MOST spec of (1 << 30) - 1, the largest size a MeasureSpec can hold, lets
                // the view take its natural size.
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                chooseOtherView.measure(widthMeasureSpec, heightMeasureSpec);
                int chooseOtherViewHeight = chooseOtherView.getMeasuredHeight();
                // When measuring returns nothing useful, a fixed 173 pixel height is used instead.
                if (chooseOtherViewHeight <= 0) {
                    chooseOtherViewHeight = 173;
                }
                listMaxAvailableHeight -= (chooseOtherViewHeight + chooseOtherParams.topMargin + chooseOtherParams.bottomMargin);
            }
            LinearLayout.LayoutParams layoutParams;
            // Each row is estimated as 45dp plus two 0.5dp dividers. At density 2 that is 90 + 2 =
            // 92px per row: with 600px available, 5 rows (460px) use wrap_content, and 8 rows
            // (736px) get a fixed 600px and scroll.
            if ((YodaUtils.dpToPxCeil(45) * addressItems.size() + 2 * addressItems.size() * YodaUtils.dpToPxCeil(0.5f))
                    < listMaxAvailableHeight) {
                layoutParams = (LinearLayout.LayoutParams) addressRecyclerView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams = (LinearLayout.LayoutParams) addressRecyclerView.getLayoutParams();
                layoutParams.height = listMaxAvailableHeight;
            }
            addressRecyclerView.setLayoutParams(layoutParams);
            ViewParent relativeLayout = addressRecyclerView.getParent();
            if (relativeLayout != null) {
                // The parent is asked to lay out again so that the new height takes effect.
                relativeLayout.requestLayout();
            }
        }
    }

    private int getViewScreenY(View child) {
        int[] location = new int[2];
        child.getLocationOnScreen(location);
        return location[1];
    }

    private Geolocation parseGeolocation(Object prompt) {
        try {
            Gson gson = new Gson();
            // The prompt's string form is parsed with Gson. A null prompt, malformed JSON or a
            // null result all throw inside the try, so the method returns null and loadGeolocation
            // takes its parse-error branch.
            Prompt p = gson.fromJson(prompt.toString(), new TypeToken<Prompt>() {
            }.getType());
            return p.geolocation;
        } catch (Exception e) {
            StatisticsModel.LogReporter.getInstance().logError("历史地理位置info解析失败", this, String.valueOf(prompt));
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onVisibilityChanged(final boolean visibleToUser) {
        if (visibleToUser) {
            // The soft keyboard is hidden each time the page becomes visible, since this page has
            // no text input.
            ViewUtils.hideSoftKeyboard(addressRecyclerView);
        }
    }

    @Override
    void releaseViews() {
        if (tipTextView != null) {
            tipTextView = null;
        }
        if (refreshImageView != null) {
            // The spinner drawable is handed to the recycler when the views are released.
            DrawableRecycler.DEFAULT.recycle(refreshImageView.getBackground());
        }
        if (addressRecyclerView != null) {
            addressRecyclerView = null;
        }
        if (chooseOtherView != null) {
            chooseOtherView = null;
        }
    }

    /**
     * Caches the checkbox and description views of one row so that binding does not look them up
     * again.
     */
    static class AddressViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        RoundCheckBox checkBox;
        TextView descriptionView;

        public AddressViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            checkBox = (RoundCheckBox) itemView.findViewById(R.id.yoda_address_recyclerView_checkbox);
            descriptionView = (TextView) itemView.findViewById(R.id.yoda_address_description_textView);
        }
    }

    /**
     * Pairs a server Item with its checked state. The adapter changes this flag, and
     * onBindViewHolder reads it to draw the row.
     */
    static class SelectableItem {
        Item item = null;
        boolean selected = false;

        SelectableItem(Item item, boolean selected) {
            this.item = item;
            this.selected = selected;
        }
    }

    /**
     * A non-static inner class, so its click handler can call the fragment's createStatistics.
     */
    class AddressAdapter extends RecyclerView.Adapter<AddressViewHolder> {

        private List<SelectableItem> items = null;
        private Callback2<ArrayList<String>> listener;
        /**
         * Holds the geohashes of the checked rows in the order they were ticked; this list is what
         * the listener receives.
         */
        private ArrayList<String> selectedKeys = new ArrayList<>();
        private int maxSelectCount = 0;
        /**
         * Used only in single-select mode to find the previously checked row; -1 means no row is
         * checked.
         */
        private int selectedPosition = -1;

        private int highlightColor = UiConfigHolder.getConfig().getPrimaryColor();

        public AddressAdapter(List<SelectableItem> items, Callback2<ArrayList<String>> listener) {
            this.items = items;
            this.listener = listener;
        }

        @Override
        public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yoda_item_historyaddress, parent, false);
            return new AddressViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AddressViewHolder holder, int position) {
            final SelectableItem item = items.get(position);
            holder.descriptionView.setText(item.item.locationDesc);
            // Checked rows are drawn in the primary color and unchecked rows in black, for both
            // the checkbox and the text.
            holder.checkBox.setChecked(item.selected).setCheckedColor(item.selected ? highlightColor : Color.BLACK);
            holder.descriptionView.setTextColor(item.selected ? highlightColor : Color.BLACK);
            // The click lambda captures this item and holder, and the position is read through
            // getAdapterPosition when the click happens, so it stays correct after rows move.
            holder.rootView.setOnClickListener(v -> onItemClick(item, holder, v));
        }

        final void onItemClick(SelectableItem item, AddressViewHolder holder, View v) {
            StatisticsModel.create(createStatistics("b_q40s661z")).report();
            if (item.selected) {
                // In single-select mode, tapping the checked row does nothing, so one row always
                // stays chosen.
                if (maxSelectCount != 1) {
                    // In multi-select mode selectedPosition is never read, so it is simply reset
                    // here.
                    resetSelectedPosition();
                    item.selected = false;
                    notifyItemChanged(holder.getAdapterPosition());
                    selectedKeys.remove(item.item.geohash);
                    listener.onResult(selectedKeys);
                }
            } else {
                if (maxSelectCount == 1) {
                    // The previously checked row is found through selectedPosition and unchecked
                    // and redrawn before the new row is marked.
                    if (!isNoneSelected()) {
                        SelectableItem lastSelectedItem = items.get(selectedPosition);
                        lastSelectedItem.selected = false;
                        notifyItemChanged(selectedPosition);
                    }
                    selectedPosition = holder.getAdapterPosition();
                    item.selected = true;
                    notifyItemChanged(holder.getAdapterPosition());
                    selectedKeys.clear();
                    selectedKeys.add(item.item.geohash);
                    listener.onResult(selectedKeys);
                } else if (selectedKeys.size() < maxSelectCount) {
                    selectedPosition = holder.getAdapterPosition();
                    item.selected = true;
                    notifyItemChanged(holder.getAdapterPosition());
                    selectedKeys.add(item.item.geohash);
                    listener.onResult(selectedKeys);
                } else {
                    return;
                }
            }
        }

        private void resetSelectedPosition() {
            selectedPosition = -1;
        }

        private boolean isNoneSelected() {
            return selectedPosition == -1;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
        }
    }

    @Override
    int getType() {
        return 79;
    }

    @Override
    protected int getVerifyType() {
        return 1;
    }

    @Override
    String getPageCid() {
        return "c_6j631f5z";
    }
}
