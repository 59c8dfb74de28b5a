/*
 * Lets the user pick a date, and optionally an hour and minute, then hands it back to the caller
 * through setResult as epoch milliseconds. The caller sets the limits and the starting value
 * through intent extras, which onCreate reads. initView turns those values into picker configs.
 * Tapping the title bar's right button reads the pickers back into a Calendar. When shop info is
 * known, the lower date bound is never earlier than the shop's creation time.
 */
package com.sankuai.erp.mcashier.business.order.detail.time;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.poi.PoiManager;
import com.sankuai.erp.mcashier.commonmodule.business.poi.bean.PoiInfoDto;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.widget.pickerview.DatePickView;
import com.sankuai.erp.mcashier.commonmodule.service.widget.pickerview.config.PickerConfig;
import com.sankuai.erp.mcashier.commonmodule.service.widget.pickerview.data.Type;
import com.sankuai.erp.mcashier.platform.util.DateUtils;

import java.util.Calendar;

public class DateChooseActivity extends BaseActivity {
    /**
     * Extras: the minimum selectable millis, whether today is the upper bound, the initial time,
     * and whether the hour-minute picker is shown.
     */
    public final static String KEY_MIN_MILLISECOND = "key_min_millisecond";
    public final static String KEY_IS_TOADY_MAX = "key_is_today_max";
    public final static String KEY_CURRENT_TIME = "current_time";
    public final static String KEY_SHOW_SECOND = "key_show_second";


    public long mMinMillisecond;
    public boolean mIsTodayMax = true;

    private long current;
    private boolean showSecond;

    private DatePickView mDatePicker;
    private DatePickView mTimePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_export_time_choose);
        // Without an intent the extras are not read and initView is not called, so the fields keep
        // their declared defaults.
        if (getIntent() == null) {
            return;
        }

        mMinMillisecond = getIntent().getLongExtra(KEY_MIN_MILLISECOND, 0);
        mIsTodayMax = getIntent().getBooleanExtra(KEY_IS_TOADY_MAX, true);

        current = getIntent().getLongExtra(KEY_CURRENT_TIME, 0);
        // A missing or zero initial time falls back to now, so the pickers open on a real moment.
        current = current == 0 ? DateUtils.currentTime() : current;
        showSecond = getIntent().getBooleanExtra(KEY_SHOW_SECOND, true);

        initView();
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        final int titleResId = R.string.business_time_choose_title;
        return super.getBaseContentParams().setTitle(titleResId);
    }

    private void initView() {
        getTitleBar().setRRText(R.string.business_time_choose_finish);
        mDatePicker = (DatePickView) findViewById(R.id.date_picker);
        mTimePicker = (DatePickView) findViewById(R.id.time_picker);
        PoiInfoDto poiInfoDto = PoiManager.getInstance().getPoiInfo();
        long createTime = poiInfoDto != null ? PoiManager.getInstance().getPoiInfo().getCreatedTime() : 0;

        // The lower bound is the later of the shop creation time and the requested minimum. For
        // example, a creation time of 1000 with a requested 500 gives 1000, while a requested 2000
        // gives 2000. With no shop info, createTime is 0 and the request alone decides. The upper
        // bound is now only when mIsTodayMax is set; otherwise 0 is passed.
        PickerConfig dateConfig = new PickerConfig.Builder()
                .setCyclic(false)
                .setType(Type.YEAR_MONTH_DAY)
                .setMinMillis(createTime > mMinMillisecond ? createTime : mMinMillisecond)
                .setMaxMillis(mIsTodayMax ? DateUtils.currentTime() : 0)
                .setCurrentMillis(current)
                .build();
        mDatePicker.setConfig(dateConfig);
        // The time picker starts from the same value but gets no bounds. When showSecond is false,
        // its whole container is hidden instead of configured.
        if (showSecond) {
            PickerConfig timeConfig = new PickerConfig.Builder()
                    .setCyclic(false)
                    .setType(Type.HOURS_MINS)
                    .setCurrentMillis(current)
                    .build();
            mTimePicker.setConfig(timeConfig);
        } else {
            findViewById(R.id.business_time_picker_layout).setVisibility(View.GONE);
        }

    }

    @Override
    public void onClickMenuItemRR() {
        super.onClickMenuItemRR();
        // Calendar.set only overwrites the fields it is given. Seconds and milliseconds therefore
        // stay as newCalendar returned them, and so do hour and minute when the time picker is
        // off.
        Calendar calendar = DateUtils.newCalendar();
        if (showSecond) {
            calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDay(), mTimePicker.getHour(), mTimePicker.getMinute());
        } else {
            calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDay());
        }
        long milliseconds = calendar.getTimeInMillis();
        Intent intent = new Intent();
        // The result travels under the literal "export_time_key" extra, not one of the KEY_
        // constants above, so callers must read that name.
        intent.putExtra("export_time_key", milliseconds);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
