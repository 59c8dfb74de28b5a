/*
 * Screen routed at "/billing/comment" for editing a free-text billing comment of at most 50
 * characters. onCreate injects the passed comment, then initView trims it to the limit, puts it in
 * the edit box with the caret at the end and opens the keyboard. Each text change refreshes a
 * "n/50" counter. The right title-bar action stores the trimmed text in mComment and calls finish.
 * finish always returns mComment as RESULT_OK under the "comment" extra, so a finish reached
 * another way returns the injected, truncated value rather than the edited text.
 */
package com.sankuai.erp.mcashier.business.billing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.KeyboardUtils;
import com.sankuai.erp.mcashier.platform.util.StringUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

@Route("/billing/comment")
public class CommentActivity extends BaseActivity implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Key used both for the incoming route parameter and for the result extra, so callers read the
     * edited comment back under the same name they sent it with.
     */
    public static final String PARAM_COMMENT = "comment";
    public static final int REQ_CODE = 998;
    /**
     * One limit drives the input length filter, the truncation of the incoming comment and the
     * counter label.
     */
    private static final int MAX_LENGTH = 50;
    @InjectParam(key = PARAM_COMMENT)
    public String mComment;
    private TextView mTvCount;
    private EditText mEtComment;

    public CommentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef603c34578776832f60e21b95cdffc6", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef603c34578776832f60e21b95cdffc6", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Robust hot-patch guard, also used by most other methods here: when a patch is loaded,
        // the patched body runs and the original is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dc61f3d6f4b989117eb10926656c8058", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dc61f3d6f4b989117eb10926656c8058", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // initView reads mComment, so parameter injection must run before it and after
        // super.onCreate.
        Router.injectParams(this);

        setContentView(R.layout.business_billing_activity_comment);

        initView();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01552caaa61130e8df9adbe29d7fba72", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "01552caaa61130e8df9adbe29d7fba72", new Class[0], Void.TYPE);
            return;
        }
        StatisticsHelper.trackActivityPage(this, "c_uxytunh1");
        super.onResume();
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ba4dee8fafd9893097b4be0b691d9fe", 4611686018427387904L, new Class[0], BaseContentParams.class)) {
            return (BaseContentParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ba4dee8fafd9893097b4be0b691d9fe", new Class[0], BaseContentParams.class);
        }
        return super.getBaseContentParams().setTitle(R.string.business_billing_comment);
    }

    @Override
    public int getPageBgColor() {
        return R.color.ew_c11;
    }


    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3efbc8d0c4d930205cefd847a0eeb0b4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3efbc8d0c4d930205cefd847a0eeb0b4", new Class[0], Void.TYPE);
            return;
        }
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mEtComment = (EditText) findViewById(R.id.et_comment);
        // The listener is attached before setText below, so setting the initial text already fires
        // afterTextChanged and fills the counter; mTvCount must be found first or showCount would
        // hit a null view.
        mEtComment.addTextChangedListener(this);

        ViewUtils.setMaxLength(mEtComment, MAX_LENGTH, null);

        // Keeps the value that finish returns within the limit even if the user never edits it;
        // for example, a 60-character comment becomes its first 50. A null or empty comment skips
        // this.
        if (!StringUtils.isEmpty(mComment) && mComment.length() > MAX_LENGTH) {
            mComment = mComment.substring(0, MAX_LENGTH);
        }

        mEtComment.setText(mComment);
        // Puts the caret after the existing text so typing appends; skipped for a null or empty
        // comment.
        if (!TextUtils.isEmpty(mComment)) {
            mEtComment.setSelection(mComment.length());
        }

        // Labels the right title-bar action as save; onClickMenuItemRR below is what commits the
        // edited text.
        getTitleBar().setRRText(R.string.common_save);

        KeyboardUtils.showKeyboard(this, mEtComment);
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c9d17022f6ef768fa0ab14f3a15abee", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c9d17022f6ef768fa0ab14f3a15abee", new Class[0], Void.TYPE);
            return;
        }
        // The result is built from mComment, not from the edit box, so only text committed by
        // onClickMenuItemRR (or the initial value) is returned.
        Intent intent = new Intent();
        intent.putExtra(PARAM_COMMENT, mComment);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only the after-change callback acts; the other two TextWatcher methods are left empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "e932149344ee97e0a367b1d04f38c9e4", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "e932149344ee97e0a367b1d04f38c9e4", new Class[]{Editable.class}, Void.TYPE);
            return;
        }
        showCount();
    }

    private void showCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad43b2bf8a944720821b4dabc5ea0e05", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad43b2bf8a944720821b4dabc5ea0e05", new Class[0], Void.TYPE);
            return;
        }
        // Counts the raw box text, including spaces that the save action later trims.
        int length = ViewUtils.getText(mEtComment).length();
        // Clamped so the label never reads past the limit; for example, 50 characters shows
        // "50/50".
        length = Math.min(length, MAX_LENGTH);
        mTvCount.setText(length + "/" + MAX_LENGTH);
    }


    @Override
    public void onClickMenuItemRR() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21486173b336e24672f00f14771b2169", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21486173b336e24672f00f14771b2169", new Class[0], Void.TYPE);
            return;
        }
        // Leading and trailing spaces are dropped before returning, so input of only spaces comes
        // back as an empty string.
        mComment = ViewUtils.getText(mEtComment).trim();
        finish();
    }
}
