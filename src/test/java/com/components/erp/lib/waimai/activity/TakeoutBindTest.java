package com.components.erp.lib.waimai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.components.erp.biz.activity.AccountFlow;
import com.components.erp.biz.activity.RegisterGuideActivity;
import com.google.gson.JsonObject;
import com.meituan.epassport.R;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.home.NewMainActivity;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.bean.ShopListItem;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.fragment.BindFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.AccountHandler;
import standin.server.CommonHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Takeout account binding: takeout sign-in -> shop list -> bind (phone check) -> complete -> main. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutBindTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static View child(ViewGroup parent, int id) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getId() == id) {
                return parent.getChildAt(i);
            }
        }
        throw new AssertionError("no child " + id);
    }

    private static android.widget.Button button(View view) {
        if (view instanceof android.widget.Button) {
            return (android.widget.Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.Button found = button(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static EditText edit(View view, String hint) {
        if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = edit(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void takeoutShopBindsAndBringsTheMainScreen() throws Exception {
        Activity login = AccountFlow.signInScreen();
        AppDriver.tap(login.findViewById(R.id.register_warning_tv));
        Activity guide = AppDriver.open(AccountFlow.started(RegisterGuideActivity.class));
        AppDriver.tap(guide.findViewById(R.id.btn_waimai_register));
        Activity register = AppDriver.open(AccountFlow.started(WaiMaiRegisterActivity.class));

        ViewGroup form = (ViewGroup) ((ViewGroup) register.findViewById(R.id.view_verify)).getChildAt(0);
        ViewGroup account = (ViewGroup) ((ViewGroup) child(form, R.id.login_method_container)).getChildAt(0);
        ((EditText) account.findViewById(R.id.username)).setText(AccountHandler.SEED_LOGIN);
        ((EditText) account.findViewById(R.id.password)).setText(AccountHandler.SEED_PASSWORD);
        ((CheckBox) child(form, R.id.simple_checkbox)).setChecked(true);
        AppDriver.tap(child(form, R.id.login_btn));

        ShopListActivity shops = AppDriver.open(AccountFlow.awaitStarted(ShopListActivity.class));
        AccountFlow.tap(shops, "幸福小馆外卖店");
        Activity bind = AppDriver.open(AccountFlow.started(WaimaiBindActivity.class));
        EditText address = edit(bind.getWindow().getDecorView(), bind.getString(R.string.common_plz_input_poi_address_detail));
        assertEquals("人民路2号", address.getText().toString());
        address.setText("2 Main St, gate 3");
        assertEquals(AccountHandler.SEED_MOBILE, ((EditText) bind.findViewById(R.id.phone_edit)).getText().toString());
        AppDriver.tap(bind.findViewById(R.id.captcha_btn));
        assertTrue(AccountFlow.await(() -> server.store().get(AccountHandler.SMS_PREFIX + AccountHandler.SEED_MOBILE) != null));
        TextView code = (TextView) bind.findViewById(R.id.captcha_btn);
        assertTrue(AccountFlow.await(() -> !bind.getString(R.string.biz_retrieve_code).equals(code.getText().toString())));   // the answer starts the 60 s countdown; typing the phone again keeps 获取验证码 off
        ((EditText) bind.findViewById(R.id.phone_edit)).setText(AccountHandler.SEED_MOBILE);
        assertFalse(code.isEnabled());
        ((EditText) bind.findViewById(R.id.captcha_edit)).setText(AccountFlow.smsCode(server, AccountHandler.SEED_MOBILE));
        AppDriver.tap(bind.findViewById(R.id.commit_btn));

        Activity complete = AppDriver.open(AccountFlow.awaitStarted(WaimaiBindCompleteActivity.class));
        List<JsonObject> made = server.store().list(CommonHandler.POIS);
        assertEquals("幸福小馆外卖店", made.get(made.size() - 1).get("name").getAsString());
        assertEquals("2 Main St, gate 3", made.get(made.size() - 1).get("address").getAsString());
        assertEquals("1", server.store().list(AccountHandler.TAKEOUT_SHOPS).get(0).get("claimStatus").getAsString());
        AppDriver.tap(button(complete.getWindow().getDecorView()));
        assertNotNull(AccountFlow.awaitStarted(NewMainActivity.class));
    }

    @Test
    public void theBindScreenOpenedForAShopShowsItAndItsPhone() throws Exception {
        android.support.v4.app.FragmentActivity screen = (android.support.v4.app.FragmentActivity) AccountFlow.signInScreen();
        ShopListItem shop = new ShopListItem();
        shop.name = "幸福小馆外卖店";
        shop.phone = AccountHandler.SEED_MOBILE;
        Bundle args = new Bundle();   // as the shop list opens a bind screen
        args.putSerializable("ShopListItem", shop);
        BindFragment bind = new BindFragment();
        bind.setArguments(args);
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bind).commit();
        AppDriver.idle(500);
        assertTrue(AppDriver.screenText(screen).contains("幸福小馆外卖店"));
        assertEquals(AccountHandler.SEED_MOBILE, ((EditText) bind.getView().findViewById(
                com.sankuai.erp.mcashier.commonmodule.R.id.waimai_bind_phone_input)).getText().toString());
    }
}
