/*
 * A LinearLayout that builds a search box: it reads styling from the Common_Search_View
 * attributes, inflates common_search_view into itself, applies that styling to the inner
 * EditTextSearch and its block, and wires three listeners. Construction order matters, because
 * readStyledAttributes reads default colors through this.context and inflateViews applies the
 * values read there. The clear icon follows the field's visibility callback, and tapping it
 * empties the text. An Enter key-down passes the current text to the listener set through
 * setOnClickSearch. Each method first lets PatchProxy redirect the call through patchRedirect.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.SearchView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;

public class SearchView extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Kept after construction: readStyledAttributes reads default colors from it, and inflateViews
     * uses it for the inflater and the display metrics.
     */
    private Context context;

    private EditTextSearch searchEditText;
    private LinearLayout searchBlock;
    private ImageView searchIcon;
    private ImageView clearIcon;

    /**
     * Pixel size from getDimension; inflateViews converts it to sp before applying it.
     */
    private Float textSize;
    private int textColor;
    private String hintText;
    /**
     * Raw pixel height for the search block, read as a plain integer rather than as a dimension.
     */
    private int blockHeight;
    private int blockColor;
    /**
     * Drawable resource ids, which fall back to platform icons when the attributes are absent.
     */
    private int clearDrawableId;
    private int searchDrawableId;

    /**
     * Null until setOnClickSearch is called; Enter presses are ignored while it is null.
     */
    private OnSearchListener onSearchListener;

    public SearchView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "a6f53d8f03030d38a7051662fcb6269d", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "a6f53d8f03030d38a7051662fcb6269d", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // No attribute set is passed to this constructor, so the styled attribute defaults are
        // read with a null attribute set.
        this.context = context;
        readStyledAttributes(context, null);
        setupListeners();
    }

    public SearchView(Context context, AttributeSet attrs) {
        // All initialization happens in the three-argument constructor with defStyleAttr 0; the
        // patch check below runs only after that has finished.
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "e421bc0628bf3426787e702aa7d18be8", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "e421bc0628bf3426787e702aa7d18be8", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "abd0adae542174ef96f8c34cf86cbb4d", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "abd0adae542174ef96f8c34cf86cbb4d", new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE);
            return;
        }

        // Must come before readStyledAttributes, which dereferences this.context for the default
        // colors.
        this.context = context;
        readStyledAttributes(context, attrs);
        setupListeners();
    }

    private void readStyledAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "5fedbe2e1a47a97a7885419ccf25af66", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "5fedbe2e1a47a97a7885419ccf25af66", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // attrs is null when called from the one-argument constructor, so the values then come
        // from the theme or from the defaults given below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Common_Search_View);

        // The default of 20 is in pixels, not sp; inflateViews rescales it.
        textSize = a.getDimension(R.styleable.Common_Search_View_textSizeSearch, 20);
        textColor = a.getColor(R.styleable.Common_Search_View_textColorSearch, this.context.getResources().getColor(android.R.color.widget_edittext_dark));
        // Null when the attribute is not set, in which case setHint(null) shows no hint.
        hintText = a.getString(R.styleable.Common_Search_View_textHintSearch);


        // The default of 150 is applied as pixels to the block's layout height.
        blockHeight = a.getInteger(R.styleable.Common_Search_View_searchBlockHeight, 150);
        blockColor = a.getColor(R.styleable.Common_Search_View_searchBlockColor, this.context.getResources().getColor(android.R.color.white));


        clearDrawableId = a.getResourceId(R.styleable.Common_Search_View_clearDrawable, android.R.drawable.ic_delete);
        searchDrawableId = a.getResourceId(R.styleable.Common_Search_View_searchDrawable, android.R.drawable.ic_menu_search);


        // The TypedArray is released once every value has been copied into fields; nothing reads
        // it afterwards.
        a.recycle();
    }

    private void setupListeners() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3ae7f741c5f6f4e108f2f28de4604f18", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3ae7f741c5f6f4e108f2f28de4604f18", new Class[0], Void.TYPE);
            return;
        }
        // Must run first, because it assigns searchEditText, searchIcon and clearIcon, which every
        // statement below dereferences.
        inflateViews();


        searchEditText.setShowClearBtnListener(new OnClearBtnVisibilityListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onVisibilityChanged(boolean show) {
                if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "0c122b2ec28598f59b02e9215eafff26", 4611686018427387904L, new Class[]{boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "0c122b2ec28598f59b02e9215eafff26", new Class[]{boolean.class}, Void.TYPE);
                    return;
                }
                // INVISIBLE rather than GONE keeps the icon's space in the layout while the button
                // toggles.
                if (show) {
                    clearIcon.setVisibility(VISIBLE);
                } else {
                    clearIcon.setVisibility(INVISIBLE);
                }
            }
        });

        searchEditText.setOnKeyListener(new OnKeyListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, new Integer(keyCode), event}, this, patchRedirect, false, "fd270a557e2275dac8b6fd383034e33b", 4611686018427387904L, new Class[]{View.class, int.class, KeyEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(keyCode), event}, this, patchRedirect, false, "fd270a557e2275dac8b6fd383034e33b", new Class[]{View.class, int.class, KeyEvent.class}, Boolean.TYPE)).booleanValue();
                }
                // Only ACTION_DOWN triggers a search, so the ACTION_UP of the same Enter press
                // does not fire a second one; the text passed on may be empty.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && ((event.getAction() == KeyEvent.ACTION_DOWN))) {
                    if (onSearchListener != null) {
                        onSearchListener.onSearch(searchEditText.getText().toString());
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still applies
                // its default handling.
                return false;
            }
        });

        clearIcon.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "9bc2374a709108ffdef0d33703a093a6", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "9bc2374a709108ffdef0d33703a093a6", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Emptying the text calls EditTextSearch.onTextChanged with length 0, which
                // reports false and hides this icon again.
                searchEditText.setText("");
            }
        });

        searchIcon.setImageResource(searchDrawableId);
        clearIcon.setImageResource(clearDrawableId);
    }


    private void inflateViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e932d0f603c83023e0d075e57b80efc8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e932d0f603c83023e0d075e57b80efc8", new Class[0], Void.TYPE);
            return;
        }
        // Inflates with this as the root and attaches the result, so the layout's views become
        // children and the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.common_search_view, this);
        searchEditText = (EditTextSearch) findViewById(R.id.et_search);


        // getDimension returned pixels, while setTextSize(float) takes sp, so the size is divided
        // by scaledDensity and rounded. For example, 20px at scaledDensity 2.0 gives (int)(10 +
        // 0.5) = 10sp, and at 3.0 it gives (int)(6.67 + 0.5) = 7sp.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        searchEditText.setTextSize((int) ((textSize / scaledDensity) + 0.5f));
        searchEditText.setTextColor(textColor);
        searchEditText.setHint(hintText);

        searchBlock = (LinearLayout) findViewById(R.id.search_block);
        // The cast requires search_block's parent to be a LinearLayout; the height is overwritten
        // with the raw blockHeight pixels and then reapplied through setLayoutParams.
        LayoutParams blockParams = (LinearLayout.LayoutParams) searchBlock.getLayoutParams();
        blockParams.height = blockHeight;
        searchBlock.setBackgroundColor(blockColor);
        searchBlock.setLayoutParams(blockParams);

        searchIcon = (ImageView) findViewById(R.id.search_icon);
        clearIcon = (ImageView) findViewById(R.id.search_clear);
    }

    /**
     * Replaces any earlier listener; passing null disables the search callbacks.
     */
    public void setOnClickSearch(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }
}
