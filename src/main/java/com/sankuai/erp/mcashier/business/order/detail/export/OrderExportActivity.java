/*
 * Screen where a user picks a begin and end time and an email address, then asks the server to
 * send either an order export or an income flow export for that range to the address. The launch
 * extras set beginDate, endDate and fromOrder, and fromOrder then chooses the titles, statistics
 * ids and which export call runs. The time block is seeded in setDateRange, and each time field
 * opens DateChooseActivity, whose result comes back through onActivityResult. A click runs check,
 * stores the email per account and shows a confirmation dialog; only its confirm button calls
 * export, which dispatches to orderExport or flowExport.
 */
package com.sankuai.erp.mcashier.business.order.detail.export;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.components.erp.lib.base.ErpContext;
import com.meituan.android.common.statistics.utils.AppUtil;
import android.util.Patterns;
import com.meituan.erp.widgets.alert.AlertDialog2;
import com.meituan.erp.widgets.alert.OnAlertButtonClickListener;
import com.meituan.erp.widgets.alert.builder.AlertBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.income.source.IncomeDataSource;
import com.sankuai.erp.mcashier.business.income.source.SharedIncomeSource;
import com.sankuai.erp.mcashier.business.order.api.OrderApiProvider;
import com.sankuai.erp.mcashier.business.order.detail.time.DateChooseActivity;
import com.sankuai.erp.mcashier.business.order.filter.block.ExportTimeSelectBlock;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.SharedPrefsUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.DateUtils;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;

import java.text.SimpleDateFormat;

import rx.Observable;

@Route({
        "/order/export",
        "mcashier://erp.mcashier/income/export"
})
public class OrderExportActivity extends BaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Preferences file holding the remembered export email; it is read in initView and written in
    // onClick.
    private static final String SP_NAME = "order_income";
    //sp key
    private static final String SP_KEY_EMAIL = "export_email_%s";
    // Request codes for DateChooseActivity. onActivityResult uses them to send the returned time
    // to the begin or the end field, so the two values must differ.
    public static final int REQUEST_CODE_BEGIN_DATE = 1;
    public static final int REQUEST_CODE_END_DATE = 2;

    private ExportTimeSelectBlock mSelectBlock;
    private TextView mExportBtn;
    private EditText mEmail;

    // Fetched lazily in flowExport and released in onDestroy; it stays null while only order
    // exports run.
    private SharedIncomeSource mRepositoryProxy;
    // Filled from the launch extras by Router.injectParams in onCreate, then read once by
    // setDateRange as the initial range.
    @InjectParam(key = "beginDate")
    public String beginDate;
    @InjectParam(key = "endDate")
    public String endDate;

    private String mPageInfoKey;
    // Defaults to false when from_order is absent, which selects the income flow texts, statistics
    // ids and export call.
    @InjectParam(key = "from_order")
    public boolean fromOrder;//是否是订单入口进来
    private TextView mFilterTitle;

    public OrderExportActivity() {
        // When a patch is registered in changeQuickRedirect and PatchProxy reports support for the
        // method, the call is handed to accessDispatch and the normal body is skipped. Every
        // method in this file, anonymous listeners included, starts with this same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f7343020dc244007b1fcdc64f9c5be5", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f7343020dc244007b1fcdc64f9c5be5", new Class[0], Void.TYPE);
        } else {
            // The page info key is generated at construction, before onCreate runs, and only when
            // no patch took over the constructor.
            this.mPageInfoKey = AppUtil.generatePageInfoKey(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9fa65447e772f6c367081dadffa75343", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9fa65447e772f6c367081dadffa75343", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The layout must be set before injectParams and initView. initView looks up views and
        // reads fromOrder, beginDate and endDate, and those fields are only filled by the
        // injection, so reordering would give null views or default field values.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_order_export_activity);
        Router.injectParams(this);
        initView();
    }

    // Seeds the time block from the injected range. Both values must parse with yyyy-MM-dd HH:mm
    // before setDateRangeWithDefault is used.
    private void setDateRange() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1ce946d57b1d9d6f5fb9dc75aafc5b4c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1ce946d57b1d9d6f5fb9dc75aafc5b4c", new Class[0], Void.TYPE);
            return;
        }
        // Any exception from either parse, such as one from a value without a time part, sends
        // both values to initDateRange instead.
        try {
            SimpleDateFormat format = DateUtils.createFormat("yyyy-MM-dd HH:mm");
            format.parse(beginDate);
            format.parse(endDate);
            mSelectBlock.setDateRangeWithDefault(beginDate,endDate,true);
        } catch (Exception e) {
            // the passed dates are not in the expected format
            mSelectBlock.initDateRange(beginDate,endDate);
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a351b9b09dab159420cc26b931cb3766", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a351b9b09dab159420cc26b931cb3766", new Class[0], Void.TYPE);
            return;
        }
        // Views are bound first, because everything below in this method writes into them.
        mSelectBlock = findViewById(R.id.export_time_select);
        mExportBtn = findViewById(R.id.export_btn);
        mExportBtn.setOnClickListener(this);

        mEmail = findViewById(R.id.export_email);

        mFilterTitle = findViewById(R.id.filter_time_title_tv);

        //title
        setTitle(getString(fromOrder?R.string.business_order_export_title:R.string.business_order_export_flow_title));
        mExportBtn.setText(getString(fromOrder?R.string.business_order_export_btn:R.string.business_order_export_flow_btn));
        mFilterTitle.setText(getString(fromOrder?R.string.business_choose_order_time:R.string.business_choose_pay_time));

        //email
        String cacheEmail = SharedPrefsUtils.getString(this, SP_NAME, String.format(SP_KEY_EMAIL, (ErpContext.getInstance().getAccountId())));
        if (!TextUtils.isEmpty(cacheEmail)) {
            mEmail.setText(cacheEmail);
        }

        // Runs only after mSelectBlock is bound, since it writes the initial range into it.
        setDateRange();
        mSelectBlock.setBeginTimeListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8ff005d4ba428f06402c3613bf985294", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8ff005d4ba428f06402c3613bf985294", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Opens the time chooser preset to the current begin time, converted from
                // yyyy-MM-dd HH:mm text to milliseconds. When the block has no begin time, no
                // current_time extra is sent.
                Intent intent = new Intent(OrderExportActivity.this, DateChooseActivity.class);
                if (mSelectBlock.getBeginDate() != null) {
                    intent.putExtra("current_time", DateUtils.parseMillis(mSelectBlock.getBeginDate(),"yyyy-MM-dd HH:mm"));
                }
                // The chosen time comes back in onActivityResult under REQUEST_CODE_BEGIN_DATE.
                startActivityForResult(intent, REQUEST_CODE_BEGIN_DATE);
            }
        });
        mSelectBlock.setEndTimeListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "01985d51d050d550e670168402faccb7", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "01985d51d050d550e670168402faccb7", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Mirrors the begin listener for the end time, answered under
                // REQUEST_CODE_END_DATE.
                Intent intent = new Intent(OrderExportActivity.this, DateChooseActivity.class);
                if (mSelectBlock.getEndDate() != null) {
                    intent.putExtra("current_time", DateUtils.parseMillis(mSelectBlock.getEndDate(),"yyyy-MM-dd HH:mm"));
                }
                startActivityForResult(intent, REQUEST_CODE_END_DATE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "1c5ac73a3eb119f547ff6fdf48e98d78", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "1c5ac73a3eb119f547ff6fdf48e98d78", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // On a validation failure, check has already shown a toast and nothing is saved. Otherwise
        // the email is saved before the dialog opens, so it is remembered even if the export is
        // never confirmed.
        if (check()) {
            String email = mEmail.getText().toString();
            SharedPrefsUtils.putString(this, SP_NAME, String.format(SP_KEY_EMAIL, (ErpContext.getInstance().getAccountId())), email);
            showConfirmDialog(mSelectBlock.getBeginDate(), mSelectBlock.getEndDate(), email);

        }
        // The click is tracked with the statistics ids of the current export type whether or not
        // validation passed.
        if (fromOrder){
            StatisticsHelper.onClick(this, "b_yk7ggv1o", null, "c_o3ot0bdb");
        }else {
            StatisticsHelper.onClick(this, "b_rg4nqilw", null, "c_q8nkkvyb");
        }
    }

    // Shows the confirmation dialog, titled by the export type. Only the confirm listener calls
    // export, so no request is sent unless the user confirms.
    private void showConfirmDialog(String formatBeginTime, String formatEndTime,
                                   String formatEmail) {
        if (PatchProxy.isSupport(new Object[]{formatBeginTime, formatEndTime, formatEmail}, this, changeQuickRedirect, false, "3d19c06d5831da3dc5a8b970efdabdaa", 4611686018427387904L, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{formatBeginTime, formatEndTime, formatEmail}, this, changeQuickRedirect, false, "3d19c06d5831da3dc5a8b970efdabdaa", new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        StringBuilder message = new StringBuilder();
        // Each template takes one %s argument. The three lines are joined with newlines, and the
        // message is aligned to the start so they read as a list.
        message.append(String.format(getString(R.string.business_export_start_time), formatBeginTime)).append("\n").
                append(String.format(getString(R.string.business_export_end_time), formatEndTime)).append("\n").
                append(String.format(getString(R.string.business_export_email), formatEmail));
        DialogUtils.showDialog(AlertBuilder.create(OrderExportActivity.this)
                .setTitle(fromOrder ? R.string.business_order_export_btn : R.string.business_order_export_flow_btn)
                .setMessage(message.toString())
                .setMessageGravity(Gravity.START)
                .setConfirmListener(new OnAlertButtonClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onClick(final AlertDialog2 dialog, String tag) {
                        if (PatchProxy.isSupport(new Object[]{dialog, tag}, this, changeQuickRedirect, false, "b9f21e60aaa03de88b08eb922288ce6f", 4611686018427387904L, new Class[]{AlertDialog2.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, tag}, this, changeQuickRedirect, false, "b9f21e60aaa03de88b08eb922288ce6f", new Class[]{AlertDialog2.class, String.class}, Void.TYPE);
                            return;
                        }
                        // The export is requested first, then the dialog is closed and the
                        // confirmation is tracked under the id for the current export type.
                        export();
                        dialog.dismiss();
                        if (fromOrder){
                            StatisticsHelper.onClick(OrderExportActivity.this, "b_8hs3i4z3", null, "c_o3ot0bdb");
                        }else {
                            StatisticsHelper.onClick(OrderExportActivity.this, "b_kptt1l07", null, "c_q8nkkvyb");
                        }
                    }
                })
                .build());
    }

    @Override
    public void onClickErrorAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b4a3e01d52a1a32f7de24cd5190ec59", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b4a3e01d52a1a32f7de24cd5190ec59", new Class[0], Void.TYPE);
        } else {
            super.onClickErrorAction();
        }
    }

    // Checks the inputs in order and stops at the first failure, showing a matching toast: begin
    // time present, end time present, range at most seven days, email present, email matching
    // Patterns.EMAIL_ADDRESS. It returns true only when all five pass.
    private boolean check() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81ebd9d378cfd66b9f123d9794a98695", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81ebd9d378cfd66b9f123d9794a98695", new Class[0], Boolean.TYPE)).booleanValue();
        }
        String beginDate = mSelectBlock.getBeginDate();
        if (TextUtils.isEmpty(beginDate)) {
            shortToast(getString(R.string.business_order_export_start_date_empty));
            return false;
        }
        String endDate = mSelectBlock.getEndDate();
        if (TextUtils.isEmpty(endDate)) {
            shortToast(getString(R.string.business_order_export_end_date_empty));
            return false;
        }
        // Both texts are parsed with the same minute-precision pattern, so the difference is a
        // whole number of minutes in milliseconds.
        long timeInterval = DateUtils.parseDate(endDate, "yyyy-MM-dd HH:mm").getTime() - DateUtils.parseDate(beginDate, "yyyy-MM-dd HH:mm").getTime();
        // 604800000 ms is 7 × 24 × 60 × 60 × 1000. Begin at 00:00 and end seven days later at
        // 00:00 gives exactly 604800000 and passes; an end at 00:01 gives 604860000 and is
        // rejected.
        if (timeInterval > 604800000L) {//大于7天
            shortToast(getString(R.string.business_order_export_start_end_beyond));
            return false;
        }
        // The email is taken as typed, without trimming, so leading or trailing spaces make the
        // pattern match fail.
        String email = mEmail.getText().toString();
        if (TextUtils.isEmpty(email)) {
            shortToast(getString(R.string.business_order_export_email_empty));
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            shortToast(getString(R.string.business_order_export_email_invalid));
            return false;
        }
        return true;
    }

    private void export() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "03a058b03ab84200f00b8a30f2170307", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "03a058b03ab84200f00b8a30f2170307", new Class[0], Void.TYPE);
            return;
        }
        // Values are read again from the views when the user confirms, then sent to the order or
        // the flow export by fromOrder.
        String beginDate = mSelectBlock.getBeginDate();
        String endDate = mSelectBlock.getEndDate();
        String email = mEmail.getText().toString();
        if (fromOrder) {
            //订单
            orderExport(beginDate,endDate,email);
        } else {
            //流水
            flowExport(beginDate,endDate,email);
        }

    }

    private void orderExport(String beginDate, String endDate, String email) {
        if (PatchProxy.isSupport(new Object[]{beginDate, endDate, email}, this, changeQuickRedirect, false, "0bc01eb6f9c462797b402c0326bf2a41", 4611686018427387904L, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beginDate, endDate, email}, this, changeQuickRedirect, false, "0bc01eb6f9c462797b402c0326bf2a41", new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // The order API builds the request observable; ObservableCall bound to this activity runs
        // it and reports through the callback below.
        Observable exp = OrderApiProvider.getOrderApi().exportOrder(beginDate, endDate, email);
        ObservableCall<Object> obs = new ObservableCall<>(exp);
        obs.bindActivity(this).setCallback(new ObservableCall.Callback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSuccess(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "eefdfd1614154591f58aca687d405c77", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "eefdfd1614154591f58aca687d405c77", new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                shortToast(getString(R.string.business_order_export_success));
                // After a successful export the time block is reset, so the next export starts
                // from a fresh range choice.
                mSelectBlock.reset();
            }

            @Override
            public void onFailure(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "35b83bc6ccc2f726c8742315b10e6315", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "35b83bc6ccc2f726c8742315b10e6315", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // Failures that carry no server message show the generic error text.
                shortToast(getString(R.string.common_error_default));
            }

            @Override
            public void onApiFailure(Throwable e, int statusCode, String message) {
                if (PatchProxy.isSupport(new Object[]{e, new Integer(statusCode), message}, this, changeQuickRedirect, false, "808c175fe4f46eb582a18c6408bdb7fb", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e, new Integer(statusCode), message}, this, changeQuickRedirect, false, "808c175fe4f46eb582a18c6408bdb7fb", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // API failures show the server's message as given.
                shortToast(message);
            }
        }).execute();
    }

    private void flowExport(String beginDate, String endDate, String email) {
        if (PatchProxy.isSupport(new Object[]{beginDate, endDate, email}, this, changeQuickRedirect, false, "cd5fe2ecd564f1f8f55bad96b22662b1", 4611686018427387904L, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beginDate, endDate, email}, this, changeQuickRedirect, false, "cd5fe2ecd564f1f8f55bad96b22662b1", new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // The shared income source is fetched on the first flow export and reused for later ones
        // in this screen.
        if (mRepositoryProxy == null) {
            mRepositoryProxy = SharedIncomeSource.getInstance();
        }
        // Passes this activity with the range and email. The callbacks mirror the order path:
        // success toasts and resets the block, onError shows the generic error, and onFailure
        // shows the given message.
        mRepositoryProxy.exportIncome(this, beginDate, endDate, email, new IncomeDataSource.DataCallback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSuccess(Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "d2195f9f94b7163bea1e4f6f3c41eb7e", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "d2195f9f94b7163bea1e4f6f3c41eb7e", new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                shortToast(getString(R.string.business_order_export_success));
                mSelectBlock.reset();
            }

            @Override
            public void onError() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "36c2dcf1265a92a4fdfad4b97917a5c8", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36c2dcf1265a92a4fdfad4b97917a5c8", new Class[0], Void.TYPE);
                    return;
                }
                shortToast(getString(R.string.common_error_default));
            }

            @Override
            public void onFailure(String msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "68d441169f172f440962ea714d4ff5ee", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "68d441169f172f440962ea714d4ff5ee", new Class[]{String.class}, Void.TYPE);
                    return;
                }
                shortToast(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "8d8c180489ee855c001afbb10eec6d04", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "8d8c180489ee855c001afbb10eec6d04", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the time block unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_BEGIN_DATE) {
            // The chooser returns milliseconds under export_time_key; a missing extra gives 0.
            long value = data.getLongExtra("export_time_key", 0);
            mSelectBlock.setBeginTime(value);
        } else if (requestCode == REQUEST_CODE_END_DATE) {
            long value = data.getLongExtra("export_time_key", 0);
            mSelectBlock.setEndTime(value);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f7da3987cc9eba8b0e35af576821c9ad", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f7da3987cc9eba8b0e35af576821c9ad", new Class[0], Void.TYPE);
            return;
        }
        // The page view is tracked under the order or the flow page id before the base class
        // resumes.
        if (fromOrder){
            StatisticsHelper.trackActivityPage(this, "c_o3ot0bdb");
        }else {
            StatisticsHelper.trackActivityPage(this, "c_q8nkkvyb");
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd101dbc624aad55dcf5cd5f509a8a1c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd101dbc624aad55dcf5cd5f509a8a1c", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // The income source is released only when flowExport obtained it; after order-only use it
        // is still null.
        if (mRepositoryProxy!=null) {
            mRepositoryProxy.release();
        }
    }

}
