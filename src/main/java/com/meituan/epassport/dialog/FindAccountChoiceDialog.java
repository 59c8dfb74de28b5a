/*
 * Dialog that lists the two choices in options; picking one starts the matching EPassportSDK flow,
 * informs any registered plugin callbacks and dismisses the dialog. showDialog is the entry point,
 * and it replaces an earlier dialog that has the same tag.
 */
package com.meituan.epassport.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.plugins.callbacks.PluginRegistry;

import java.util.Arrays;

public class FindAccountChoiceDialog extends BaseDialogFragment {

    /**
     * List order matters: index 0 leads to forgetAccount and onForgetPassword, and index 1 leads
     * to forgetAccAndPwd and onForgetAccountAndPassword.
     */
    private String[] options = {"忘记密码", "忘记账号和密码"};

    public static void showDialog(FragmentManager manager) {
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag("dialogFragment");
        // The removal and the new show share one transaction, which show commits, so an earlier
        // dialog with this tag is replaced instead of stacked.
        if (prev != null) {
            ft.remove(prev);
        }

        FindAccountChoiceDialog dialogFragment = FindAccountChoiceDialog.newInstance("dialogFragment");
        dialogFragment.show(ft, "dialogFragment");
    }

    public static FindAccountChoiceDialog newInstance(String title) {
        FindAccountChoiceDialog fragment = new FindAccountChoiceDialog();
        Bundle args = new Bundle();
        args.putString("message", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.biz_find_account_choice_dialog, null);
        ListView listView = (ListView) view.findViewById(R.id.biz_find_account_listview);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.biz_find_account_item, Arrays.asList(options)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    EPassportSDK.getInstance().forgetAccount(getActivity());
                    // Plugin callbacks are optional; when none are registered, only the SDK flow
                    // runs.
                    if (PluginRegistry.getInstance().getPluginCallbacks() != null) {
                        PluginRegistry.getInstance().getPluginCallbacks().onForgetPassword(getActivity());
                    }
                }
                if (position == 1) {
                    EPassportSDK.getInstance().forgetAccAndPwd(getActivity());
                    if (PluginRegistry.getInstance().getPluginCallbacks() != null) {
                        PluginRegistry.getInstance().getPluginCallbacks().onForgetAccountAndPassword(getActivity());
                    }
                }
                // Runs for any tapped row and allows state loss, so a dismiss after the activity
                // has saved its state does not throw.
                FindAccountChoiceDialog.this.dismissAllowingStateLoss();
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
    }
}
