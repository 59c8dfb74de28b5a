/*
 * A FrameLayout that switches between a content view and overlay views registered per nonzero
 * integer state. State 0 means content: the content view is visible and this layout is GONE. Any
 * other registered state shows this layout and its matching child, hides the content view and
 * hides the other state children. addStateView registers children, setContentView stores the
 * content reference, and setState switches, all sharing the state field and the stateViews map.
 * Each method first lets PatchProxy redirect the call through patchRedirect.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StateView extends FrameLayout {
    public static ChangeQuickRedirect patchRedirect;
    private OnClickStateViewListener onClickStateViewListener;
    private View contentView;
    /**
     * Each key is a state number other than 0, and each value is also a child of this layout,
     * added by addStateView.
     */
    private ArrayMap<Integer, View> stateViews;
    /**
     * The last state applied by setState; it is 0 until then and stays unchanged when setState
     * gets an unregistered key.
     */
    private int state;

    public StateView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "adfc039037b86799f08c465a832c8962", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "adfc039037b86799f08c465a832c8962", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        stateViews = new ArrayMap<Integer, View>();
        state = 0;
        // Starts GONE because state 0 means the content is shown rather than any state view.
        hideSelf();
    }

    private void hideSelf() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b88d6faea04490168a169d2969dabd9b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b88d6faea04490168a169d2969dabd9b", new Class[0], Void.TYPE);
            return;
        }
        setVisibility(GONE);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "57a850159c8e5226e04bcad5703f4e22", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "57a850159c8e5226e04bcad5703f4e22", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        stateViews = new ArrayMap<Integer, View>();
        state = 0;
        hideSelf();
    }

    public StateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "b9370b68a32961ad5aea2568e255eb55", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "b9370b68a32961ad5aea2568e255eb55", new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE);
            return;
        }
        stateViews = new ArrayMap<Integer, View>();
        state = 0;
        hideSelf();
    }

    public void setContentView(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, patchRedirect, false, "626bba94317a2cfe42f05a8b0feaf444", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, patchRedirect, false, "626bba94317a2cfe42f05a8b0feaf444", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only stores the reference and does not add the view as a child. The current state is
        // applied at once, so a content view set while in state 2 is hidden immediately.
        this.contentView = contentView;
        updateContentVisibility(state);
    }

    private void updateContentVisibility(int state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, patchRedirect, false, "b382ea028f7a0253d5c7dfb11f6ba69d", 4611686018427387904L, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, patchRedirect, false, "b382ea028f7a0253d5c7dfb11f6ba69d", new Class[]{int.class}, Void.TYPE);
            return;
        }
        // No-op until setContentView has supplied a view.
        if (contentView == null) {
            return;
        }
        contentView.setVisibility(state == 0 ? VISIBLE : GONE);
    }

    public void setState(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, patchRedirect, false, "0c45ad93e6a2dada3d720f4122da816f", 4611686018427387904L, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, patchRedirect, false, "0c45ad93e6a2dada3d720f4122da816f", new Class[]{int.class}, Void.TYPE);
            return;
        }
        View stateView = null;
        // State 0 hides this layout; stateView stays null, so the loop below hides every state
        // child.
        if (state == 0) {
            updateContentVisibility(state);
            setVisibility(GONE);
        } else {
            stateView = stateViews.get(state);
            // An unregistered key returns here with nothing changed, including this.state.
            if (stateView == null) {
                return;
            }
            stateView.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
            // For example, setState(2) with keys 1 and 2 registered shows child 2 and this layout,
            // hides the content view, and then the loop hides child 1.
            updateContentVisibility(state);
        }

        for (View view : stateViews.values()) {
            if (view != null && view != stateView) {
                view.setVisibility(GONE);
            }
        }
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * 添加StateView
     */
    public void addStateView(final int stateKey, View v) {
        if (PatchProxy.isSupport(new Object[]{new Integer(stateKey), v}, this, patchRedirect, false, "47ec7141821659bfe9ea7fca865dbf54", 4611686018427387904L, new Class[]{int.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(stateKey), v}, this, patchRedirect, false, "47ec7141821659bfe9ea7fca865dbf54", new Class[]{int.class, View.class}, Void.TYPE);
            return;
        }
        // 0 is reserved for the content state, so it cannot key a state view.
        if (stateKey == 0) {
            throw new IllegalArgumentException("The state cannot be 0.");
        }
        // A null view only removes the key from the map; a child added earlier under this key is
        // not detached by this branch.
        if (v == null) {
            stateViews.remove(stateKey);
            return;
        }
        View holder = stateViews.get(stateKey);
        // When a key is replaced, the old child loses its click listener and is removed from the
        // layout before the new one is added.
        if (holder != null) {
            holder.setOnClickListener(null);
            removeView(holder);
        }
        // stateKey is final, so the listener reports the key it was registered under together with
        // the clicked view; nothing is reported while no listener is set.
        v.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v1) {
                if (PatchProxy.isSupport(new Object[]{v1}, this, patchRedirect, false, "ac9455531c6e6d6f76ae92d02092c934", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v1}, this, patchRedirect, false, "ac9455531c6e6d6f76ae92d02092c934", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (onClickStateViewListener != null) {
                    onClickStateViewListener.onStateClick(stateKey, v1);
                }
            }
        });
        // Added hidden; it appears only when setState next selects its key, even if that key is
        // already the current state.
        v.setVisibility(GONE);
        // Each state view fills this layout.
        addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stateViews.put(stateKey, v);
    }

    /**
     * Listens for clicks on a state view.
     */
    public interface OnClickStateViewListener {

        /**
         * When user taps stateview.
         *
         * @param stateKey the state.
         * @param view     the stateview.
         */
        void onStateClick(int stateKey, View view);
    }

    /**
     * Replaces any earlier listener; passing null stops click reports.
     */
    public void setOnClickStateViewListener(OnClickStateViewListener onClickStateViewListener) {
        this.onClickStateViewListener = onClickStateViewListener;
    }
}
