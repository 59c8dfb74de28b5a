/*
 * Dialog for editing a user's sensitive fields (login, shop name, contact), taken from the "user"
 * argument. onCreate stores a hash of each original value; onViewCreated shows only the rows whose
 * sensitive flag is 1 and fills them with the current values. Each edit rehashes the trimmed text
 * and enables the modify button only when every shown field differs from its original. Modify
 * validates the shown fields and sends them to SenseModifyPresenter. onSwitch clears the flags,
 * writes the edits into the user, saves the session and passes the user to the callback. The back
 * arrow logs the user out and closes.
 */
package com.meituan.epassport.component;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.AppContext;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.extra.InputHelper;
import com.meituan.epassport.core.extra.UserSessionHelper;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.business.SimpleActionBar;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.InputValidator;
import com.meituan.epassport.utils.ToastUtils;

import java.util.HashMap;

public class SensetiveModifyFragment extends SimpleDialogFragment implements TextWatcher, LoginViewCallbacks.Callback {

    private SenseModifyPresenter presenter;
    private SimpleActionBar actionBar;
    private LinearLayout accountWrapper;
    private TextView loginHint;
    private LinearLayout shopWrapper;
    private TextView shopNameHint;
    private LinearLayout contactWrapper;
    private TextView contactHint;
    private EditText accountEdit;
    private EditText contactEdit;
    private EditText shopNameEdit;
    private Button modifyButton;
    private User user;

    /**
     * Hash of each original value, with 0 for null or empty. The current text is compared by hash,
     * not by content.
     */
    private int loginHash = 0;
    private int nameHash = 0;
    private int contactHash = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a user argument there is nothing to edit, so the dialog closes before any view
        // is looked up.
        if (user == null) {
            dismiss();
            return;
        }
        actionBar = (SimpleActionBar) view.findViewById(R.id.weak_action_bar);
        accountWrapper = (LinearLayout) view.findViewById(R.id.lv_account_wrapper);
        loginHint = (TextView) view.findViewById(R.id.tv_hint_login);
        shopWrapper = (LinearLayout) view.findViewById(R.id.lv_shop_wrapper);
        shopNameHint = (TextView) view.findViewById(R.id.tv_hint_shopname);
        contactWrapper = (LinearLayout) view.findViewById(R.id.lv_contact_wrapper);
        contactHint = (TextView) view.findViewById(R.id.tv_hint_contact);
        accountEdit = (EditText) view.findViewById(R.id.et_account);
        contactEdit = (EditText) view.findViewById(R.id.et_contact);
        shopNameEdit = (EditText) view.findViewById(R.id.et_shopname);

        // A sensitive flag of 1 shows the row; any other value removes it, and that field is then
        // skipped by the change check, validation and collection.
        accountWrapper.setVisibility(user.getLoginSensitive() == 1 ? View.VISIBLE : View.GONE);
        shopWrapper.setVisibility(user.getNameSensitive() == 1 ? View.VISIBLE : View.GONE);
        contactWrapper.setVisibility(user.getContactSensitive() == 1 ? View.VISIBLE : View.GONE);

        shopNameEdit.setText(user.getName() == null ? "" : user.getName());
        accountEdit.setText(user.getLogin() == null ? "" : user.getLogin());
        contactEdit.setText(user.getContact() == null ? "" : user.getContact());

        // Puts the cursor at the end of each prefilled value.
        shopNameEdit.setSelection(user.getName() == null ? 0 : user.getName().length());
        accountEdit.setSelection(user.getLogin() == null ? 0 : user.getLogin().length());
        contactEdit.setSelection(user.getContact() == null ? 0 : user.getContact().length());


        modifyButton = (Button) view.findViewById(R.id.btn_modify);
        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInputs()) {
                    HashMap<String, String> data = collectInputs();
                    presenter.modify(data);
                }
            }
        });

        actionBar.setLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores the tap once the hosting activity is no longer alive.
                if (!isAlive()) {
                    return;
                }
                // The logout result only affects the toast. The dialog closes right away, without
                // waiting for logout to finish.
                EPassportSDK.getInstance().logout(getActivity(), new EPassportSDK.ILogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                        ToastUtils.showToast(AppContext.context, "该账号已强制登出");
                    }

                    @Override
                    public void onLogoutFailure(String message) {

                    }
                });
                dismissAllowingStateLoss();
            }
        });

        shopNameEdit.addTextChangedListener(this);
        contactEdit.addTextChangedListener(this);
        accountEdit.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit in any of the three fields, since this fragment watches all of
        // them.
        if (hasChanges()) {
            modifyButton.setEnabled(true);
        } else {
            modifyButton.setEnabled(false);
        }
    }

    private boolean hasChanges() {
        int nowLoginHash = accountEdit.getText() == null ? 0 : accountEdit.getText().toString().trim().hashCode();
        int nowNameHash = shopNameEdit.getText() == null ? 0 : shopNameEdit.getText().toString().trim().hashCode();
        int nowContactHash = contactEdit.getText() == null ? 0 : contactEdit.getText().toString().trim().hashCode();

        // Both drawables are fetched again on each keystroke, one for unchanged rows and one for
        // edited rows.
        Drawable bgNormal = ContextCompat.getDrawable(getContext(), R.drawable.biz_sensetive_modify_item_bg);
        Drawable bgModified = ContextCompat.getDrawable(getContext(), R.drawable.biz_sensetive_modify_item_bg_success);

        // Starts true and is ANDed per shown field, so all shown fields must differ. With login
        // and name shown and only login edited: true and true and false gives false, so the button
        // stays off. With no field shown the result stays true.
        boolean changed = true;
        if (user.getLoginSensitive() == 1) {
            changed &= nowLoginHash != loginHash;
            // A changed field hides its hint and takes the success background; an unchanged one
            // keeps the hint and the normal background.
            loginHint.setVisibility(nowLoginHash != loginHash ? View.GONE : View.VISIBLE);

            ViewUtils.applyBackground((View) accountEdit.getParent(), nowLoginHash == loginHash ? bgNormal : bgModified);
        }
        if (user.getNameSensitive() == 1) {
            changed &= nowNameHash != nameHash;
            shopNameHint.setVisibility(nowNameHash != nameHash ? View.GONE : View.VISIBLE);

            ViewUtils.applyBackground((View) shopNameEdit.getParent(), nowNameHash == nameHash ? bgNormal : bgModified);
        }
        if (user.getContactSensitive() == 1) {
            changed &= nowContactHash != contactHash;
            contactHint.setVisibility(nowContactHash != contactHash ? View.GONE : View.VISIBLE);

            ViewUtils.applyBackground((View) contactEdit.getParent(), nowContactHash == contactHash ? bgNormal : bgModified);
        }
        return changed;
    }

    /**
     * Checks login, then name, then contact, and stops at the first empty or invalid value,
     * showing one toast for it.
     */
    private boolean validateInputs() {
        if (user.getLoginSensitive() == 1) {
            String login = accountEdit.getText() == null ? "" : accountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(login)) {
                showMessage("请输入登录名...");
                return false;
            } else if (!InputValidator.isValidInput(login)) {
                showMessage("登录名存在非法字符");
                return false;
            }
        }

        if (user.getNameSensitive() == 1) {
            String name = shopNameEdit.getText() == null ? "" : shopNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showMessage("请输入商家名称...");
                return false;
            } else if (!InputValidator.isValidInput(name)) {
                showMessage("商家名称存在非法字符");
                return false;
            }
        }

        if (user.getContactSensitive() == 1) {
            String contact = contactEdit.getText() == null ? "" : contactEdit.getText().toString().trim();
            if (TextUtils.isEmpty(contact)) {
                showMessage("请输入联系人信息...");
                return false;
            } else if (!InputValidator.isValidInput(contact)) {
                showMessage("联系人存在非法字符");
                return false;
            }
        }
        return true;
    }

    /**
     * Only shown fields are sent, under the keys "login", "name" and "contact", each trimmed.
     */
    private HashMap<String, String> collectInputs() {
        HashMap<String, String> data = new HashMap<String, String>();
        if (user.getLoginSensitive() == 1) {
            data.put("login", accountEdit.getText().toString().trim());
        }
        if (user.getNameSensitive() == 1) {
            data.put("name", shopNameEdit.getText().toString().trim());
        }
        if (user.getContactSensitive() == 1) {
            data.put("contact", contactEdit.getText().toString().trim());
        }
        return data;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SenseModifyPresenter(this);
        // Arguments must be set, because getArguments() is dereferenced directly. The hashes are
        // computed from the untrimmed values, while edits are hashed after trimming.
        user = (User) getArguments().get("user");
        if (user != null) {
            loginHash = TextUtils.isEmpty(user.getLogin()) ? 0 : user.getLogin().hashCode();
            nameHash = TextUtils.isEmpty(user.getName()) ? 0 : user.getName().hashCode();
            contactHash = TextUtils.isEmpty(user.getContact()) ? 0 : user.getContact().hashCode();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the inflated layout's own background show.
        // getDialog() must be non-null here.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.v2_fragment_sensetive_modify, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onHide() {
        showLoading();
    }

    @Override
    public void onShow() {
        dismissLoading();
    }

    @Override
    public void onSwitch() {
        // Flags are cleared so the saved user no longer marks any field sensitive.
        user.setLoginSensitive(0);
        user.setNameSensitive(0);
        user.setContactSensitive(0);

        String login = accountEdit.getText().toString().trim();
        String name = shopNameEdit.getText().toString().trim();
        String contact = contactEdit.getText().toString().trim();

        // All three fields are written from the boxes, including rows that were hidden and still
        // hold their prefilled values.
        user.setLogin(login);
        user.setName(name);
        user.setContact(contact);

        // Saved before the callback, so whatever runs in the callback reads the updated session.
        UserSessionHelper.saveUser(getContext(), user);
        if (callback != null) {
            callback.onChanged(user);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(AppContext.context, message);
    }

    @Override
    public boolean isAlive() {
        return InputHelper.isActivityAlive(this);
    }

    @Override
    public void onPostSuccess(Object data) {

    }

    @Override
    public void onPostFailure(EpassportException error) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public int mode() {
        return 0;
    }
}
