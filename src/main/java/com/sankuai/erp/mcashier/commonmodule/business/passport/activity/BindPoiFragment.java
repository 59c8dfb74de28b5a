/*
 * Lets a user create and bind a merchant store. The name and detail fields are typed, the region
 * comes from a location picker, and the create button sends all of them to the settle API.
 * onContentViewReady must run before either click path, since it binds the views and the shared
 * click listener. The picker stores the chosen area id in areaId and its text in addressView, and
 * submitBind later reads both to build the request. A successful bind saves the returned store id,
 * broadcasts the bind and stacks the completion fragment on top.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.erp.widgets.picker.OnPickListener;
import com.meituan.erp.widgets.picker.PickerDialog;
import com.meituan.erp.widgets.picker.builder.LocationPickerBuilder;
import com.meituan.erp.widgets.spinnerwheel.location.bean.Location;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.passport.PassportManager;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.api.SettleApi;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean.NormalSettleReq;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean.SettleResp;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseFragment;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LocatorSingleton;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.OnViewClickListener;
import com.sankuai.erp.mcashier.platform.util.DialogUtil;
import com.sankuai.erp.mcashier.platform.util.ResourceUtil;
import com.sankuai.erp.mcashier.platform.util.StringUtil;
import com.sankuai.erp.mcashier.platform.util.ToastUtils;

public class BindPoiFragment extends BaseFragment {

    /**
     * Shows the region chosen in the picker. Tapping it opens the picker, and its text is both
     * sent as the area name and parsed back to preset the next picker.
     */
    private TextView addressView;
    private EditText nameEdit;
    private EditText addressDetailEdit;
    private Button createButton;
    /**
     * Holds the last picker built, so the pick callback can dismiss it.
     */
    private PickerDialog picker;

    /**
     * Area id of the last pick, kept as text and parsed to an int when submitting; it is set only
     * in the pick callback.
     */
    private String areaId;

    public BindPoiFragment() {
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_execute_bind_poi_fragment, container, false);
    }

    @Override
    public void onContentViewReady(View view) {
        addressView = (TextView) view.findViewById(R.id.tv_merchant_address);
        nameEdit = (EditText) view.findViewById(R.id.et_merchant_name);
        addressDetailEdit = (EditText) view.findViewById(R.id.et_merchant_address_detail);
        createButton = (Button) view.findViewById(R.id.btn_create);

        addressView.setOnClickListener(clickListener);
        createButton.setOnClickListener(clickListener);
    }

    /**
     * Sends taps on the address text to the picker and taps on the create button to submission;
     * other ids are ignored.
     */
    private OnViewClickListener clickListener = new OnViewClickListener() {

        @Override
        public void onViewClick(View view) {
            if (R.id.tv_merchant_address == view.getId()) {
                showLocationPicker();
            } else if (R.id.btn_create == view.getId()) {
                submitBind();
            }
        }
    };

    private void showLocationPicker() {
        // Stays null unless the current text splits into exactly three parts, so an empty or
        // differently shaped address opens the picker without a preset. For example "A/B/C"
        // presets A, B and C, while "A/B" presets nothing.
        Location location = null;
        if (!TextUtils.isEmpty(addressView.getText())) {
            // The address text holds three parts separated by "/"
            String[] locationStrings = addressView.getText().toString().split("/");
            if (locationStrings != null && locationStrings.length == 3) {
                location = new Location(locationStrings[0], locationStrings[1], locationStrings[2]);
            }
        }
        picker = LocationPickerBuilder.from(getActivity())
                .setLocation(location)
                .setOnPickListener(new OnPickListener<Location>() {

                    @Override
                    public void onPick(PickerDialog picker, Location result) {
                        // A pick without an area changes nothing and leaves the dialog open.
                        // Otherwise the id and the text are updated together, so both come from
                        // the same pick.
                        if (result != null && result.getArea() != null) {
                            areaId = result.getArea().getId();
                            addressView.setText(result.toString());
                            // Uses the field rather than the parameter, which shadows it; the
                            // showing check avoids dismissing a dialog that is already closed.
                            if (BindPoiFragment.this.picker != null && BindPoiFragment.this.picker.isShowing()) {
                                BindPoiFragment.this.picker.dismiss();
                            }
                        }
                    }
                }).build();
        DialogUtil.show(picker);
    }

    private void submitBind() {
        // Checks run in the order name, region, detail, and only the first empty one is reported
        // before returning, so nothing is sent until all three are filled.
        if (StringUtil.isEmpty(nameEdit.getText())) {
            shortToast(R.string.common_plz_input_poi_name);
            return;
        }

        if (StringUtil.isEmpty(addressView.getText())) {
            shortToast(R.string.common_plz_input_poi_address);
            return;
        }

        if (StringUtil.isEmpty(addressDetailEdit.getText())) {
            shortToast(R.string.common_plz_input_poi_address_detail);
            return;
        }

        // 2: loading state, 0: back to content
        setState(2);
        NormalSettleReq normalSettleReq = new NormalSettleReq();
        normalSettleReq.name = nameEdit.getText().toString();
        // Coordinates are optional: with no current fix the request keeps its default longitude
        // and latitude and is still sent.
        if (LocatorSingleton.getLocator().getLocation() != null) {
            normalSettleReq.longitude = LocatorSingleton.getLocator().getLocation().getLongitude();
            normalSettleReq.latitude = LocatorSingleton.getLocator().getLocation().getLatitude();

        }
        // Both region fields come from the last pick: the id is parsed from areaId and the name is
        // the text as shown, for example "A/B/C".
        normalSettleReq.adAreaId = Integer.parseInt(areaId);
        normalSettleReq.adAreaName = addressView.getText().toString();
        normalSettleReq.address = addressDetailEdit.getText().toString();

        rx.Observable<SettleResp> observable = SettleApi.getInstance().normalSettle(normalSettleReq);
        // bindFragment ties the call to this fragment; every callback path first returns the view
        // to the content state before reporting.
        new ObservableCall<>(observable)
                .bindFragment(this)
                .setCallback(new ObservableCall.Callback<SettleResp>() {
                    @Override
                    public void onSuccess(SettleResp resp) {
                        setState(0);
                        // A response can arrive successfully yet report no bind, which is shown
                        // with the same message as a failed call.
                        if (resp.isBindResult()) {
                            PassportManager.setBindPoiId(String.valueOf(resp.getPoiId()));
                            // The activity can be gone by the time the response arrives; then the
                            // store id is still saved, but no broadcast is sent and the screen
                            // does not change.
                            if (getActivity() != null) {
                                getActivity().sendBroadcast(new Intent("knb.action.bind"));
                                // Using add rather than replace keeps this fragment under the
                                // completion screen. Allowing state loss lets the commit go
                                // through even after the activity has saved its state.
                                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, BindPoiCompleteFragment.newInstance()).commitAllowingStateLoss();
                            }
                        } else {
                            shortToast(ResourceUtil.getString(R.string.common_login_bindPoi_create_failed));
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        setState(0);
                        shortToast(ResourceUtil.getString(R.string.common_login_bindPoi_create_failed));
                    }

                    @Override
                    public void onApiFailure(Throwable throwable, int code, String msg) {
                        // API errors show the server's message, unlike other failures, which show
                        // a fixed text.
                        setState(0);
                        ToastUtils.show(msg);
                    }
                })
                .execute();
    }
}
