/*
 * Displays the merchant name from the POS POI info, the tenant number passed in the "tenantNo"
 * argument and the device serial from DeviceUtil, and gives a button that closes the hosting
 * activity. Before filling those views, onContentViewReady pops the latest back-stack entry of the
 * fragment manager that hosts this fragment. Every method first asks PatchProxy whether a patch
 * replaces it; when one does, the call is dispatched to the patch and the original body is
 * skipped.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.pos.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.pos.PosManager;
import com.sankuai.erp.mcashier.commonmodule.business.pos.bean.flagfish.PosPoiInfo;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseFragment;
import com.sankuai.erp.mcashier.platform.util.DeviceUtil;

public class RegisterCompleteFragment extends BaseFragment {
    public static ChangeQuickRedirect quickRedirect;

    public RegisterCompleteFragment() {
        // Unlike the other methods, there is no early return after dispatch. Nothing follows the
        // check, so a patched and an unpatched constructor end the same way.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "3e5ebf1a6b3f783a539e953cdd3bc1dd", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "3e5ebf1a6b3f783a539e953cdd3bc1dd", new Class[0], Void.TYPE);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "92bb8f891c90150a160a2ae7337e8ebb", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "92bb8f891c90150a160a2ae7337e8ebb", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false, so the layout is returned unattached and container only supplies
        // layout parameters.
        return inflater.inflate(R.layout.common_pos_register_complete, container, false);
    }

    @Override
    public void onContentViewReady(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "68ee97945a650d2ba7014eb8f3a51c58", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "68ee97945a650d2ba7014eb8f3a51c58", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // popBackStack is asynchronous, so the entry is undone after this method returns. It only
        // runs while a manager is present, and it does nothing when the back stack is empty.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
        view.findViewById(R.id.go_login).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "1303c6d64d13ddbb270b74fa6d730844", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "1303c6d64d13ddbb270b74fa6d730844", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // getActivity() is null once the fragment is detached, so a click arriving then
                // does nothing.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        // The cast requires PosManager.getPoiInfo() to return a PosPoiInfo; any other type throws
        // ClassCastException here.
        PosPoiInfo info = (PosPoiInfo) PosManager.getPoiInfo();
        TextView merchantName = (TextView) view.findViewById(R.id.merchant_name);
        merchantName.setText(info.merchantName);
        TextView tenantNum = (TextView) view.findViewById(R.id.tenant_num);
        // Without arguments, the tenant number keeps whatever text the layout defines.
        if (getArguments() != null) {
            tenantNum.setText(getArguments().getString("tenantNo"));
        }

        TextView device = (TextView) view.findViewById(R.id.device_sn);
        device.setText(DeviceUtil.getDeviceSn());
    }
}
