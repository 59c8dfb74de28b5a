/*
 * Binds rows of recognised goods, each holding an editable name and price, and keeps every row
 * model's validation state up to date as the user types. convert passes each
 * GoodsMenuRecognizeResultModel to bindRecognizedItem. That method sets the model on the row's
 * data binding and attaches watchers and focus, touch and click listeners that close over that
 * model. The watchers and focus listeners share selectedPosition, which is the index of the row
 * being edited or -1. They call back into RecognizedItemListener for name edits, scroll state and
 * duplicate-name checks. validateModel marks a model checked and, when its checks pass, valid.
 */
package com.sankuai.erp.mcashier.business.goods.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.databinding.GoodsMenuRecognizeResultBinding;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsMenuRecognizeResultModel;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.KeyboardUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

public class GoodsRecognizedListAdapter extends BaseQuickAdapter {
    /**
     * Redirect that PatchProxy.isSupport checks at the start of each method here; the anonymous
     * listeners each keep their own separate field of this name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecognizedItemListener listener;
    /**
     * Used to show the keyboard and as the context for click statistics.
     */
    private Context context;
    /**
     * Passed unchanged to StatisticsHelper.onClick with every reported click.
     */
    private String clickSource;
    /**
     * Index in getData() of the row whose name or price field has focus, or -1 when none has it;
     * it is passed with every name callback.
     */
    private int selectedPosition;

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        final GoodsMenuRecognizeResultModel item = (GoodsMenuRecognizeResultModel) o;
        bindRecognizedItem(holder, item);
    }


    public GoodsRecognizedListAdapter(Context context, String clickSource, RecognizedItemListener listener) {
        super(R.layout.business_goods_recognized_goods_item);
        if (PatchProxy.isSupport(new Object[]{context, clickSource, listener}, this, changeQuickRedirect, false, "1978e942ad2ef5221741a828a41a2873", 6917529027641081856L, new Class[]{Context.class, String.class, RecognizedItemListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, clickSource, listener}, this, changeQuickRedirect, false, "1978e942ad2ef5221741a828a41a2873", new Class[]{Context.class, String.class, RecognizedItemListener.class}, Void.TYPE);
            return;
        }
        this.selectedPosition = -1;
        this.clickSource = clickSource;
        this.context = context;
        this.listener = listener;
    }

    public void bindRecognizedItem(BaseViewHolder holder, final GoodsMenuRecognizeResultModel model) {
        if (PatchProxy.isSupport(new Object[]{holder, model}, this, changeQuickRedirect, false, "067746a054e453d3ed96942aae043c55", 4611686018427387904L, new Class[]{BaseViewHolder.class, GoodsMenuRecognizeResultModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, model}, this, changeQuickRedirect, false, "067746a054e453d3ed96942aae043c55", new Class[]{BaseViewHolder.class, GoodsMenuRecognizeResultModel.class}, Void.TYPE);
            return;
        }
        // The row view must have been inflated through data binding, or getBinding returns no binding to
        // set the model on.
        GoodsMenuRecognizeResultBinding binding = (GoodsMenuRecognizeResultBinding) DataBindingUtil.getBinding(holder.itemView);
        binding.setModel(model);
        final EditText nameEdit = (EditText) holder.getView(R.id.tv_goods_name);
        // Caps the goods name at 25 characters.
        ViewUtils.setMaxLength(nameEdit, 25, "");
        // The text watcher from an earlier bind is removed first, so a recycled view only
        // holds the watcher for the current model.
        Object oldNameWatcher = nameEdit.getTag(R.id.tv_goods_name);
        if (oldNameWatcher instanceof TextWatcher) {
            nameEdit.removeTextChangedListener((TextWatcher) oldNameWatcher);
        }
        // The name watcher tells the listener the text before and after each change only while the
        // field has focus. Changes made while it lacks focus, such as text set by code, still run
        // validation but are not reported.
        TextWatcher nameWatcher = new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, "aebb222ae803a10f3678dd9c3579a40a", 4611686018427387904L, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, "aebb222ae803a10f3678dd9c3579a40a", new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (listener != null && nameEdit.isFocused()) {
                    listener.preEditName(TextUtils.isEmpty(s) ? "" : s.toString(), selectedPosition);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "f0f6e1ff309311ccc0b30a7e24ee01a5", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "f0f6e1ff309311ccc0b30a7e24ee01a5", new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                if (listener != null && nameEdit.isFocused()) {
                    listener.afterNameChanged(TextUtils.isEmpty(s) ? "" : s.toString(), selectedPosition);
                }
                // While the list scrolls, an already checked model skips validation. Any other
                // case, including an unchecked model during scrolling, validates.
                if (listener != null && listener.isScrolling()) {
                    if (model.isChecked()) {
                        return;
                    }
                }
                validateModel(model);
            }
        };
        nameEdit.addTextChangedListener(nameWatcher);
        // The watcher is stored under the view's own id as tag key so the next bind of this
        // recycled view can find and remove it.
        nameEdit.setTag(R.id.tv_goods_name, nameWatcher);
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "01cdc3ead46db75ee47027d166c48bc0", 4611686018427387904L, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "01cdc3ead46db75ee47027d166c48bc0", new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                if (hasFocus) {
                    // indexOf matches with equals and returns -1 for a model no longer in the data
                    // list. Because the field is shared across rows, only the most recent focus
                    // change decides its value.
                    selectedPosition = getData().indexOf(model);
                    reportClick("b_48aqfd1n");
                    // Moves the cursor to the end of the text, then adds left padding and an edit
                    // background to show the field is active. Losing focus removes both.
                    nameEdit.setSelection(nameEdit.getText().length());
                    nameEdit.setPadding(ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.dp_10), 0, 0, 0);
                    nameEdit.setBackground(ResourceUtils.getDrawable(R.drawable.business_goods_recoginze_item_edit_bg));
                } else {
                    selectedPosition = -1;
                    nameEdit.setBackground(null);
                    nameEdit.setPadding(0, 0, 0, 0);
                }
            }
        });
        nameEdit.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "ce0b45763dc4c6080a96eac9c1c40f23", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "ce0b45763dc4c6080a96eac9c1c40f23", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                }
                // The keyboard is shown on ACTION_UP only, and returning false lets the EditText
                // still handle the touch itself for focus and the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    KeyboardUtils.showKeyboard(context, nameEdit);
                }
                return false;
            }
        });
        EditText priceEdit = (EditText) holder.getView(R.id.tv_goods_price);
        Object oldPriceWatcher = priceEdit.getTag(R.id.tv_goods_price);
        if (oldPriceWatcher instanceof TextWatcher) {
            priceEdit.removeTextChangedListener((TextWatcher) oldPriceWatcher);
        }
        // The price watcher does not notify the listener. It only revalidates, under the same
        // scrolling rule as the name watcher.
        TextWatcher priceWatcher = new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "a2c25529d20b05235e4c0ea02b950f64", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "a2c25529d20b05235e4c0ea02b950f64", new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                if (listener != null && listener.isScrolling()) {
                    if (model.isChecked()) {
                        return;
                    }
                }
                validateModel(model);
            }
        };
        priceEdit.addTextChangedListener(priceWatcher);
        // Same tag scheme as the name field, keyed by the price view's id.
        priceEdit.setTag(R.id.tv_goods_price, priceWatcher);
        priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e9f80775f6c60c566aa3969229e461d0", 4611686018427387904L, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e9f80775f6c60c566aa3969229e461d0", new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                if (hasFocus) {
                    selectedPosition = getData().indexOf(model);
                    reportClick("b_d1acfqpu");
                    priceEdit.setSelection(priceEdit.getText().length());
                    // The highlight goes on the layout_et_price container rather than on the
                    // EditText.
                    holder.getView(R.id.layout_et_price).setBackground(ResourceUtils.getDrawable(R.drawable.business_goods_recoginze_item_edit_bg));
                } else {
                    selectedPosition = -1;
                    holder.getView(R.id.layout_et_price).setBackground(null);
                }
            }
        });
        // A click listener for the delete icon is registered only if the icon is visible when the
        // row is bound.
        if (holder.getView(R.id.iv_goods_delete).getVisibility() == View.VISIBLE) {
            holder.addOnClickListener(R.id.iv_goods_delete);
        }
    }

    /**
     * 校验并设置model是否可用, 若不重名则清除错误信息
     */
    private void validateModel(GoodsMenuRecognizeResultModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "8615b0d08129180462acce2b47e525d2", 4611686018427387904L, new Class[]{GoodsMenuRecognizeResultModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "8615b0d08129180462acce2b47e525d2", new Class[]{GoodsMenuRecognizeResultModel.class}, Void.TYPE);
            return;
        }
        // Both the price and name checks must pass before the model can be marked valid. The
        // method never sets validate to false, so a model that fails keeps its earlier value.
        if (model.checkPrice() && model.checkGoodsName()) {
            if (listener != null) {
                // With a listener, the model becomes valid only when the listener reports no
                // duplicate name. Even then the error text is kept while the model's nameRepeated
                // flag is set.
                if (listener.isNameNotRepeated(model)) {
                    model.setValidate(true);
                    if (!model.nameRepeated) {
                        model.clearErrorMessage();
                    }
                }
            } else {
                model.setValidate(true);
                model.clearErrorMessage();
            }
        }
        // The model is marked checked whatever the outcome, and the scrolling guard in both
        // watchers then skips it.
        model.setChecked(true);
    }

    private void reportClick(String clickId) {
        if (PatchProxy.isSupport(new Object[]{clickId}, this, changeQuickRedirect, false, "74f83a21be16876c63e05ebb319c8dc6", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clickId}, this, changeQuickRedirect, false, "74f83a21be16876c63e05ebb319c8dc6", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Each click event carries the current poi id under the poi_id key.
        Map<String, Object> params = new HashMap<>();
        params.put("poi_id", AccountDelegate.getInstance().getPoiId());
        StatisticsHelper.onClick(context, clickId, params, clickSource);
    }

    /**
     * Callbacks the host gives the adapter. The adapter reads duplicate-name and scroll state
     * through them and reports name edits together with selectedPosition.
     */
    public interface RecognizedItemListener {

        /**
         * Returns true when the target model's name clashes with no other entry; validateModel
         * relies on it.
         */
        boolean isNameNotRepeated(GoodsMenuRecognizeResultModel target);

        /**
         * Receives the name after each change made while the field has focus, with an empty string
         * for empty text.
         */
        void afterNameChanged(String newName, int position);

        /**
         * Receives the name as it was before each change made while the field has focus.
         */
        void preEditName(String oldName, int position);

        /**
         * While this returns true, text changes skip validation for models that are already
         * checked.
         */
        boolean isScrolling();
    }
}
