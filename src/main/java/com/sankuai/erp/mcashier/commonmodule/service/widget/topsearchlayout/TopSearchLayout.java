/*
 * A white search bar that pairs a clearable keyword field with a cancel button and reports to a
 * single Delegate. Once a delegate is set, it gets an Observable of the trimmed, debounced
 * keyword. Emptying the field and tapping cancel reach the same delegate as plain callbacks.
 * initViews must run before setListener, parseAttribute, setDelegate and any setter, because each
 * reads keywordEditText and only initViews assigns it. Most methods open with a PatchProxy guard:
 * when isSupport reports true, the call goes through accessDispatch and the rest of the body is
 * skipped.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.topsearchlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.widget.ClearEditText;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.BaseLlCustomCompositeView;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.platform.util.KeyboardUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class TopSearchLayout extends BaseLlCustomCompositeView {
    /**
     * Static, so shared by all instances; every PatchProxy guard in this class except those in the
     * anonymous listeners, which declare their own, passes it to decide whether to dispatch the
     * call elsewhere.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null until initViews looks it up; both the keyword stream and getKeyword read their text
     * from it.
     */
    private ClearEditText keywordEditText;

    /**
     * Null means no listener: cancel clicks do nothing and setDelegate builds no keyword stream.
     */
    private Delegate delegate;

    /**
     * onKeywordChanged is handed a stream rather than values, so no keyword reaches the
     * implementer until it subscribes to that Observable.
     */
    public interface Delegate {
        void onKeywordChanged(Observable<String> keywordObservable);

        void onClearKeyword();

        void onClickCancel();
    }

    /**
     * Passes null attributes, so it reaches the three-argument constructor with a default style of
     * 0.
     */
    public TopSearchLayout(Context context) {
        this(context,null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "38d4c510542e37393e83cb9dbda41daf", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "38d4c510542e37393e83cb9dbda41daf", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public TopSearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "e916e8de5b91abea435921da3255f964", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "e916e8de5b91abea435921da3255f964", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * Every constructor path ends here; the PatchProxy check can only follow super, because Java
     * requires the super call to come first.
     */
    public TopSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "0c12f24f3c1857eaa5acc3fd3664bbf7", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "0c12f24f3c1857eaa5acc3fd3664bbf7", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public int getLayoutId() {
        // The layout must hold the ClearEditText and the cancel view that initViews and
        // setListener look up by id.
        return R.layout.common_widget_top_search_layout;
    }

    @Override
    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "09d38d5e7f7d07a791a2e1803249ef55", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "09d38d5e7f7d07a791a2e1803249ef55", new Class[0], Void.TYPE);
            return;
        }
        // The cast assumes the view with this id is a ClearEditText; any other view type throws
        // ClassCastException here.
        keywordEditText = (ClearEditText) findView(R.id.cet_top_search_layout_keyword);
    }

    @Override
    public void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f14f457a1de77b11e403cb52a726f05a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f14f457a1de77b11e403cb52a726f05a", new Class[0], Void.TYPE);
            return;
        }
        // Because the listener reports each action as handled, the TextView skips its own default
        // handling for that IME action.
        this.keywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consume every editor action; the keyword is delivered through the change stream instead.
                return true;
            }
        });

        // The delegate field is read at click time, so a delegate set after setListener still
        // receives the cancel; with none set the tap is ignored.
        findView(R.id.tv_top_search_layout_cancel).setOnClickListener(new DebouncedClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSingleClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "798f770ecce04be6899f6b7df98cf1c0", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "798f770ecce04be6899f6b7df98cf1c0", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (delegate != null) {
                    delegate.onClickCancel();
                }
            }
        });
    }

    @Override
    public int[] getAttrs() {
        // parseAttribute is compared against indices into this styleable array, and
        // typedArray.getString reads by the same index.
        return R.styleable.Common_TopSearchLayout;
    }

    @Override
    public void parseAttribute(int attr, TypedArray typedArray) {
        if (PatchProxy.isSupport(new Object[]{new Integer(attr), typedArray}, this, patchRedirect, false, "42d34fed80fb3170a86119e241a33dfa", 4611686018427387904L, new Class[]{Integer.TYPE, TypedArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(attr), typedArray}, this, patchRedirect, false, "42d34fed80fb3170a86119e241a33dfa", new Class[]{Integer.TYPE, TypedArray.class}, Void.TYPE);
            return;
        }
        // Only the hint attribute is recognised; any other index is ignored. It goes through
        // setHintText, so keywordEditText must already exist.
        if (attr == R.styleable.Common_TopSearchLayout_tsl_hintText) {
            setHintText(typedArray.getString(attr));
        }
    }

    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7241d4b5a948c3ed69c47b07e49916e4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7241d4b5a948c3ed69c47b07e49916e4", new Class[0], Void.TYPE);
            return;
        }
        // Paints the whole bar white, not just the edit text.
        setBackgroundResource(R.color.common_white);
    }

    public void setDelegate(Delegate delegate) {
        if (PatchProxy.isSupport(new Object[]{delegate}, this, patchRedirect, false, "388a02ecce59633daf7aa5fd57672cf8", 4611686018427387904L, new Class[]{Delegate.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{delegate}, this, patchRedirect, false, "388a02ecce59633daf7aa5fd57672cf8", new Class[]{Delegate.class}, Void.TYPE);
            return;
        }
        // The field is stored even when null, which removes the old delegate for cancel clicks; a
        // null delegate gets no stream.
        this.delegate = delegate;
        if (this.delegate != null) {
            // Emits the trimmed keyword once typing pauses; an emptied field reports onClearKeyword instead.
            this.delegate.onKeywordChanged(RxTextView.textChanges(keywordEditText).skip(1).debounce(400, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).map(new Func1<CharSequence, String>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public String call(CharSequence charSequence) {
                    if (PatchProxy.isSupport(new Object[]{charSequence}, this, patchRedirect, false, "d9a851e33a2ebcb34869151daf30237f", 4611686018427387904L, new Class[]{CharSequence.class}, String.class)) {
                        return (String) PatchProxy.accessDispatch(new Object[]{charSequence}, this, patchRedirect, false, "d9a851e33a2ebcb34869151daf30237f", new Class[]{CharSequence.class}, String.class);
                    }
                    // Trimming makes "  ab " arrive as ab, matching getKeyword, and turns
                    // whitespace-only text into the empty string that the filter handles.
                    return charSequence.toString().trim();
                }
            }).filter(new Func1<String, Boolean>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public Boolean call(String s) {
                    if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, "a4308e8f93c99be88b5ef232ab4a8c82", 4611686018427387904L, new Class[]{String.class}, Boolean.class)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, "a4308e8f93c99be88b5ef232ab4a8c82", new Class[]{String.class}, Boolean.class);
                    }
                    // For "   " the trimmed length is 0, so onClearKeyword fires on whichever
                    // delegate the field holds when the event arrives, and nothing is emitted
                    // downstream.
                    if (s.length() > 0) {
                        return true;
                    } else {
                        TopSearchLayout.this.delegate.onClearKeyword();
                        return false;
                    }
                }
            }));
        }
    }

    public void setHintText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, "5602202eee5c880612fbba1dc14c45e8", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, "5602202eee5c880612fbba1dc14c45e8", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Changes only the hint; the text and the keyword stream are untouched.
        this.keywordEditText.setHint(text);
    }

    public void setHintText(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, patchRedirect, false, "2588e8dc31be80080dd2b67625282974", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, patchRedirect, false, "2588e8dc31be80080dd2b67625282974", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Same as the String overload, with the hint read from a string resource.
        this.keywordEditText.setHint(resId);
    }

    public void setKeyword(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, "64ff197bc89fd8820775592e59965093", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, "64ff197bc89fd8820775592e59965093", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // setText fires the field's text watchers, so once a delegate has subscribed this value
        // also flows through the debounced stream; an empty string leads to onClearKeyword about
        // 400 ms later.
        this.keywordEditText.setText(text);
    }

    public void setKeyword(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, patchRedirect, false, "11aaa9138ac50eabf7e3e0a901d211c2", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, patchRedirect, false, "11aaa9138ac50eabf7e3e0a901d211c2", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Same as the String overload, with the text read from a string resource, so it too passes
        // through the stream.
        this.keywordEditText.setText(resId);
    }

    public String getKeyword() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b9bc808be645b73347db5fabd93665ed", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b9bc808be645b73347db5fabd93665ed", new Class[0], String.class);
        }
        // Trimmed like the stream's values, so "  abc " returns abc and whitespace-only text
        // returns the empty string.
        return this.keywordEditText.getText().toString().trim();
    }

    public void setMaxLength(int maxLength) {
        if (PatchProxy.isSupport(new Object[]{new Integer(maxLength)}, this, patchRedirect, false, "681ef3534793426e7440d778b7a64ad3", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(maxLength)}, this, patchRedirect, false, "681ef3534793426e7440d778b7a64ad3", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ViewUtils.setMaxLength(keywordEditText, maxLength,null);
    }

    public void setInputType(int inputType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(inputType)}, this, patchRedirect, false, "47fded0197c0366e3182a10975138536", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(inputType)}, this, patchRedirect, false, "47fded0197c0366e3182a10975138536", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Passed straight to the field, so the keyboard that showKeyboard opens follows this type.
        keywordEditText.setInputType(inputType);
    }

    public void showKeyboard() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "21b40c3fa832c38e18492b55a377ba81", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "21b40c3fa832c38e18492b55a377ba81", new Class[0], Void.TYPE);
            return;
        }
        // Targets the keyword field, so the keyboard opens for it, using this view's context.
        KeyboardUtils.showKeyboard(getContext(), keywordEditText);
    }
}
