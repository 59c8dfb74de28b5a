/*
 * Shows the merchant name, contract phone and device serial for confirmation. The confirm click
 * stacks a ValidCodeFragment that receives that phone under the "phone" key. The POI info is read
 * once in onContentViewReady and kept in poiInfo, so the later click forwards the same number that
 * was displayed. As in the other screens, each method first lets PatchProxy dispatch to a patch
 * and return.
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
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.OnViewClickListener;
import com.sankuai.erp.mcashier.platform.util.DeviceUtil;

public class UserConfirmFragment extends BaseFragment {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Set in onContentViewReady after the confirm listener is installed. The listener can still
     * read it safely, because a click can only arrive once that method has finished.
     */
    private PosPoiInfo poiInfo;

    public UserConfirmFragment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "3d34bb4f7f09ba9e45c0756ea6a46ba6", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "3d34bb4f7f09ba9e45c0756ea6a46ba6", new Class[0], Void.TYPE);
        }
    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "9a577cadc8d5617a4884b74995786d48", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "9a577cadc8d5617a4884b74995786d48", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The layout is inflated unattached; container only provides layout parameters.
        return inflater.inflate(R.layout.common_pos_regiser_confrim, container, false);
    }

    @Override
    public void onContentViewReady(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "912a59fa71d3606dc233e5429407ba20", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "912a59fa71d3606dc233e5429407ba20", new Class[]{View.class}, Void.TYPE);
            return;
        }
        view.findViewById(R.id.confirm).setOnClickListener(new OnViewClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onViewClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "5594f15551b5fedfa123cbc6727bf729", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "5594f15551b5fedfa123cbc6727bf729", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                ValidCodeFragment fragment = new ValidCodeFragment();
                Bundle bundle = new Bundle();
                // This key must match the "phone" key that ValidCodeFragment reads in
                // createContentView. Otherwise the verification screen gets an empty number.
                bundle.putString("phone", poiInfo.contractTel);
                fragment.setArguments(bundle);
                if (getFragmentManager() != null) {
                    // add, rather than replace, keeps this screen underneath in
                    // register_container. addToBackStack(null) lets Back remove ValidCodeFragment
                    // and show this screen again. commit is asynchronous and throws
                    // IllegalStateException if the activity has already saved its state.
                    getFragmentManager().beginTransaction().addToBackStack(null).add(R.id.register_container, fragment).commit();
                }
            }
        });
        // The cast requires PosManager.getPoiInfo() to return a PosPoiInfo; any other type throws
        // ClassCastException.
        poiInfo = (PosPoiInfo) PosManager.getPoiInfo();
        TextView merchantName = (TextView) view.findViewById(R.id.merchant_name);
        merchantName.setText(poiInfo.merchantName);
        TextView phone = (TextView) view.findViewById(R.id.phone_num);
        // contractTel shown here is the same value the confirm click forwards, so the displayed
        // number and the number to verify agree.
        phone.setText(poiInfo.contractTel);

        TextView device = (TextView) view.findViewById(R.id.device_sn);
        device.setText(DeviceUtil.getDeviceSn());
    }
}
