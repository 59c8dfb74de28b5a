/*
 * Developer screen that lists the A/B tests passed in through the intent, together with their
 * current values, and toggles a global switch. onCreate must look up the list view and create the
 * service before initData, which uses both. Stored values are loaded into a map that is handed to
 * the list adapter, and that map is written back to ABTestPreferences on every stop.
 */
package com.meituan.android.base.abtestsupport;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.sankuai.android.abtest.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ABTest developer configuration activity. Developer use this activity
 * for testing the abTest config.
 */
public final class ABTestDevConfigActivity extends AppCompatActivity {
    /**
     * Intent extra key holding the serialized List of ABTestBean; without it the screen closes at
     * once.
     */
    static final String CLIENT_ABTEST_PREF = "client_abtest_pref";
    private ABTestSupportService abTestSupportService;
    private ListView listView;
    private Map<String, String> map;

    private void initData() {
        map = ABTestPreferences.loadValues(this);
        boolean isFirstLoad = false;
        // It counts as a first load when nothing is stored yet, whether the result is null or
        // empty; only then are the service's current values copied into the map.
        if (map == null) {
            isFirstLoad = true;
            map = new HashMap<String, String>();
        } else {
            isFirstLoad = map.isEmpty();
        }

        // Used for ABTest detailed config list
        List<ABTestBean> list = null;

        if (getIntent().hasExtra(CLIENT_ABTEST_PREF)) {
            list = (List<ABTestBean>) getIntent().getSerializableExtra(CLIENT_ABTEST_PREF);

            if (list != null && list.size() > 0) {
                for (Iterator<ABTestBean> iterator = list.iterator(); iterator.hasNext(); ) {
                    ABTestBean item = iterator.next();
                    // if value is null or empty, its invalid.
                    if (item == null || item.getValues() == null || item.getValues().length <= 0) {
                        // Removing through the iterator drops invalid entries from the list handed
                        // to the adapter without a ConcurrentModificationException.
                        iterator.remove();
                        continue;
                    }

                    if (isFirstLoad) {
                        String store = abTestSupportService.getValue(item.getKey());
                        map.put(item.getKey(), store);
                    }
                }
            }
        } else {
            // With no list extra the activity finishes and never sets an adapter.
            finish();
            return;
        }

        ABTestListAdapter mAdapter = new ABTestListAdapter(this, list, map);
        listView.setAdapter(mAdapter);
    }

    private void initToggleButton() {
        ToggleButton btn = (ToggleButton) findViewById(R.id.toggle_button);
        // A stored switch state of 1 means on; any other value shows the toggle off.
        btn.setChecked(ABTestPreferences.getSwitchState(this) == 1);
        btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change is saved at once as 1 or 0, and a short toast confirms it.
                if (isChecked) {
                    ABTestPreferences.setSwitchState(ABTestDevConfigActivity.this, 1);
                    Toast.makeText(ABTestDevConfigActivity.this, "已经打开abtest", Toast.LENGTH_SHORT).show();
                } else {
                    ABTestPreferences.setSwitchState(ABTestDevConfigActivity.this, 0);
                    Toast.makeText(ABTestDevConfigActivity.this, "已经关闭abtest", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abtest_config_layout);
        listView = (ListView) findViewById(R.id.list);
        abTestSupportService = ABTestServiceFactory.create(this);
        initToggleButton();
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Skips onBackPressed when the activity is already finishing, but still reports the
            // home item as handled.
            if (!isFinishing()) {
                onBackPressed();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, including after the early finish, and then saves whatever map was
        // loaded or the new empty one.
        ABTestPreferences.saveValues(this, map);
    }
}
