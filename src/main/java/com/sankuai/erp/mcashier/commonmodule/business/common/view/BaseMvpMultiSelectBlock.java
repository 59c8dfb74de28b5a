/*
 * A vertical block of toggleable option views whose selection is kept by a
 * NumberKeyBoardPresenter. Each clickable view id maps to an integer select type in selectTypeMap.
 * A click toggles that type in the presenter and sets the view's selected flag to match.
 * setSelectState restores a comma-separated list of types. getSelectState reads the presenter's
 * selected codes back. Every public method first asks PatchProxy whether a redirect is installed;
 * if so, accessDispatch runs instead and the normal body is skipped.
 */
package com.sankuai.erp.mcashier.commonmodule.business.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpLinearLayout;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;

/**
 * 多选框
 */
public abstract class BaseMvpMultiSelectBlock extends MvpLinearLayout implements View.OnClickListener, NumberKeyBoardContract.NumberKeyBoardView {
    /**
     * Checked by every PatchProxy.isSupport call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 视图id到选择类型的映射
    private SparseIntArray selectTypeMap;

    /**
     * Delegates to the two-argument constructor with null attrs, so setup happens only in the
     * three-argument constructor.
     */
    public BaseMvpMultiSelectBlock(Context context) {
        this(context, null);
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false,
                    "88bdd3c44642e978622dc4441ecdc9c8", 6917529027641081856L, new Class[]{Context.class},
                    void.class)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,
                        "88bdd3c44642e978622dc4441ecdc9c8", new Class[]{Context.class}, void.class);
            }
    }

    /**
     * Passes -1 as defStyleAttr down to the constructor that does the setup.
     */
    public BaseMvpMultiSelectBlock(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
            if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                    "cea2b021e6ea01c1effd1843863f53b4", 6917529027641081856L,
                    new Class[]{Context.class, AttributeSet.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                        "cea2b021e6ea01c1effd1843863f53b4", new Class[]{Context.class, AttributeSet.class},
                        void.class);
            }
    }

    public BaseMvpMultiSelectBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
            // When a redirect handles construction, the return skips the map creation and
            // initLayout below.
            if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this,
                    changeQuickRedirect, false, "d3f2b95f7aa67bfaaf4d447bef965bb3",
                    6917529027641081856L, new Class[]{Context.class, AttributeSet.class, int.class},
                    void.class)) {
                PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this,
                        changeQuickRedirect, false, "d3f2b95f7aa67bfaaf4d447bef965bb3",
                        new Class[]{Context.class, AttributeSet.class, int.class}, void.class);
                return;
            }
        // Starts with an empty map, so clicks are ignored until a subclass fills or replaces it.
        selectTypeMap = new SparseIntArray();
        setOrientation(LinearLayout.VERTICAL);
        // Runs inside the superclass constructor, so a subclass's own field initializers have not
        // yet run when initLayout executes.
        initLayout();
    }

    /**
     * Replaces the map reference rather than copying entries, so later changes the caller makes to
     * that map affect clicks and setSelectState.
     */
    public void setSelectTypeMap(SparseIntArray selectTypeMap) {
        this.selectTypeMap = selectTypeMap;
    }

    @Override
    public MvpPresenter createPresenter() {
        // Subclasses change the presenter by overriding createSelectPresenter; getPresenter is
        // cast to NumberKeyBoardPresenter throughout this class.
        return createSelectPresenter();
    }

    public NumberKeyBoardContract.NumberKeyBoardPresenter createSelectPresenter() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "71dad827dbdc38bdeaebe9b13788ab20", 4611686018427387904L, new Class[0],
                    NumberKeyBoardContract.NumberKeyBoardPresenter.class)) {
                return (NumberKeyBoardContract.NumberKeyBoardPresenter)PatchProxy.
                        accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                "71dad827dbdc38bdeaebe9b13788ab20", new Class[0], NumberKeyBoardContract.NumberKeyBoardPresenter.class);
            }
        return new NumberKeyBoardPresenterImpl();
    }

    //获取选中状态
    public String getSelectState() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "297fc590f476f308ad1a1a19e88b99f5", 4611686018427387904L, new Class[0],
                    String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this,
                        changeQuickRedirect, false, "297fc590f476f308ad1a1a19e88b99f5",
                        new Class[0], String.class);
            }
        // The returned string is whatever the presenter's getSelectedCodes produces.
        return ((NumberKeyBoardContract.NumberKeyBoardPresenter) getPresenter()).getSelectedCodes();
    }

    // 刷新
    public void refresh() {
            // Only the presenter's selection is cleared here; views keep their selected flags.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "d21dac364f1a7b5a21c5686d834b4547", 4611686018427387904L, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d21dac364f1a7b5a21c5686d834b4547", new Class[0], void.class);
                return;
            }
        ((NumberKeyBoardContract.NumberKeyBoardPresenter) getPresenter()).clearSelection();
    }

    /**
     * Called once from the three-argument constructor to build the child views.
     */
    public abstract void initLayout();

    @Override
    public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false,
                    "4a30519e63d9c1196cb25c08d33262e0", 4611686018427387906L, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "4a30519e63d9c1196cb25c08d33262e0", new Class[]{View.class}, void.class);
                return;
            }
        // An empty map means no view has a select type yet, so the click does nothing.
        if (selectTypeMap.size() == 0) {
            return;
        }
        // SparseIntArray.get returns 0 for an id not in the map, so an unmapped view toggles type
        // 0.
        int selectType = selectTypeMap.get(v.getId());
        // The presenter is the source of truth, so the view's flag is set to the state that the
        // toggle produces.
        if (((NumberKeyBoardContract.NumberKeyBoardPresenter) getPresenter()).isSelected(selectType)) {
            //点击已选，取消选中
            v.setSelected(false);
            ((NumberKeyBoardContract.NumberKeyBoardPresenter) getPresenter()).toggleCode(selectType);
        } else {
            ((NumberKeyBoardContract.NumberKeyBoardPresenter) getPresenter()).toggleCode(selectType);
            v.setSelected(true);
        }
    }

    public void setSelectState(String selectState) {
            if (PatchProxy.isSupport(new Object[]{selectState}, this, changeQuickRedirect, false,
                    "4e8796ea7c54e81be4751edce128b481", 4611686018427387904L,
                    new Class[]{String.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{selectState}, this,
                        changeQuickRedirect, false, "4e8796ea7c54e81be4751edce128b481",
                        new Class[]{String.class}, void.class);
                return;
            }
        try {
            // A null or empty string selects nothing.
            if (!TextUtils.isEmpty(selectState)) {
                // Each part must be a bare integer; " 5" with a space fails to parse.
                String[] ids = selectState.split(",");
                for (String id : ids) {
                    // Looks up the view by value, so if two views share a type, the first index
                    // found wins.
                    int index = selectTypeMap.indexOfValue(Integer.parseInt(id));
                    // Types with no view, such as 5 in "3,5" when only type 3 is mapped, are
                    // skipped.
                    if (index < 0) {
                        continue;
                    }
                    // For "3" with a view mapped to type 3, that view's id is fetched, code 3 is
                    // toggled, and the view is marked selected.
                    int viewId = selectTypeMap.keyAt(index);
                    ((NumberKeyBoardContract.NumberKeyBoardPresenter) getPresenter()).toggleCode(Integer.parseInt(id));
                    findViewById(viewId).setSelected(true);
                }

            }
        } catch (NumberFormatException e) {
            // A bad number stops the loop, but ids already applied stay selected.
            e.printStackTrace();
        }
    }
}
