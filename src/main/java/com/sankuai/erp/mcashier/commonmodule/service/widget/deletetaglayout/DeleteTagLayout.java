/*
 * A composite view that shows a tag label with a delete icon, or an add-tag area in their place,
 * and passes taps on those parts to a Delegate. getLayoutId names the layout holding the three
 * child views, initViews looks them up and sets the background, and setListener attaches a click
 * listener to each one. The name and delete listeners read the label at tap time and send its
 * trimmed text, while the add listener sends only the layout. setTagName changes the label, and
 * setAddMode swaps the label and icon for the add area.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.deletetaglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.BaseRlCustomCompositeView;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;

public class DeleteTagLayout extends BaseRlCustomCompositeView {

    /**
     * Static hook read by every PatchProxy.isSupport check in this class; when a check succeeds,
     * PatchProxy.accessDispatch handles the call and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Label whose current text, trimmed, is what the name and delete callbacks receive.
     */
    private TextView tagNameView;
    private ImageView deleteView;
    /**
     * Add-tag area, shown in place of the label and delete icon once setAddMode runs.
     */
    private View addTagLayout;

    /**
     * Receives all three click callbacks; it is null until setDelegate is called, and while it is
     * null every tap is ignored.
     */
    private Delegate delegate;

    /**
     * Chains to the two-argument form with null attributes, which passes defStyle 0 to the
     * three-argument form, so every constructor ends in the same super call.
     */
    public DeleteTagLayout(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a39a75a4dbfa80afbbe397fe55658e25", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a39a75a4dbfa80afbbe397fe55658e25", new Class[]{Context.class}, Void.TYPE);
            return;
        }
    }

    public DeleteTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "28cdfe82d10e80c50d5a2bfa4c8bd4af", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "28cdfe82d10e80c50d5a2bfa4c8bd4af", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
    }

    public DeleteTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "030ae3a3a7913d7522dfafb3d10cefef", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "030ae3a3a7913d7522dfafb3d10cefef", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_delete_tag_layout;
    }

    /**
     * Nothing to load here; the label and mode are set only through setTagName and setAddMode.
     */
    @Override
    public void initData() {

    }

    /**
     * setListener, setTagName and setAddMode all use the fields assigned here, so this must have
     * run before any of them.
     */
    @Override
    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "843afd22085e05e23894583fb035a289", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "843afd22085e05e23894583fb035a289", new Class[0], Void.TYPE);
            return;
        }
        setBackgroundResource(R.drawable.common_shape_delete_tag_bg);
        addTagLayout = findView(R.id.layout_add_tag);
        tagNameView = findView(R.id.tv_delete_tag_name);
        deleteView = findView(R.id.iv_delete_tag_delete);
    }

    /**
     * The delegate is read when a tap happens, not when the listeners are attached, so setDelegate
     * may be called before or after this runs.
     */
    @Override
    public void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2265cb8556a3677c36b8b3c2a21e6736", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2265cb8556a3677c36b8b3c2a21e6736", new Class[0], Void.TYPE);
            return;
        }
        tagNameView.setOnClickListener(new DebouncedClickListener() {
            // Each anonymous listener has its own static patch hook, separate from the outer
            // class's hook.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSingleClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "fb0c07d95860335c6936ebe654859364", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "fb0c07d95860335c6936ebe654859364", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (delegate != null) {
                    // The label is trimmed before it is sent, so a label of " Tea " reaches the
                    // delegate as "Tea".
                    delegate.onNameClick(DeleteTagLayout.this, tagNameView.getText().toString().trim());
                }
            }
        });

        deleteView.setOnClickListener(new DebouncedClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSingleClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ea1a0fca78374b44e1f0f8e238eea194", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ea1a0fca78374b44e1f0f8e238eea194", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (delegate != null) {
                    // Sends the same trimmed label as the name callback, so the delegate
                    // identifies the tag from this text together with the layout instance.
                    delegate.onDeleteClick(DeleteTagLayout.this, tagNameView.getText().toString().trim());
                }
            }
        });

        addTagLayout.setOnClickListener(new DebouncedClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSingleClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "0383ff0953cdcdee0ac038214f53551b", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "0383ff0953cdcdee0ac038214f53551b", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (delegate != null) {
                    // Carries no text, because in add mode the label is hidden.
                    delegate.onAddClick(DeleteTagLayout.this);
                }
            }
        });

    }

    /**
     * Resource-id overload; TextView.setText(int) resolves the string from the view's resources.
     */
    public void setTagName(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "6e27c8dce4a9e8bffd4f3e476b3b4430", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "6e27c8dce4a9e8bffd4f3e476b3b4430", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        tagNameView.setText(resId);
    }

    public void setTagName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "467e2cf1f87eae5443009ca3d2d34941", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "467e2cf1f87eae5443009ca3d2d34941", new Class[]{String.class}, Void.TYPE);
            return;
        }
        tagNameView.setText(name);
    }

    /**
     * GONE removes the label and icon from the layout so they take no space; no method in this
     * class makes them visible again.
     */
    public void setAddMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d8ac2126f1c14f34a5be81b8c01b0c1f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d8ac2126f1c14f34a5be81b8c01b0c1f", new Class[0], Void.TYPE);
            return;
        }
        tagNameView.setVisibility(GONE);
        deleteView.setVisibility(GONE);
        addTagLayout.setVisibility(VISIBLE);
    }

    /**
     * Callback contract for taps; each method receives the layout itself, so one delegate can
     * serve several tags and tell them apart.
     */
    public interface Delegate {
        void onNameClick(DeleteTagLayout deleteTagLayout, String content);

        void onDeleteClick(DeleteTagLayout deleteTagLayout, String content);

        void onAddClick(DeleteTagLayout deleteTagLayout);
    }

    /**
     * Replaces any earlier delegate; passing null turns off every callback.
     */
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

}
