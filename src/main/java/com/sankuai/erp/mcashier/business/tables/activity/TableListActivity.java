package com.sankuai.erp.mcashier.business.tables.activity;

import android.os.Bundle;

import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.home.table.TableListFragment;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;

/**
 * The table list on a screen of its own (the same list as the home table tab). While it is open,
 * the ordering and payment screens return to it rather than to the main screen.
 */
@Route("/tables/TableListActivity")
public class TableListActivity extends BaseActivity {
    /**
     * True from creation to destruction of a table list screen.
     */
    public static boolean isAlive = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set as soon as the screen exists; onDestroy clears it.
        isAlive = true;
        setContentView(R.layout.common_fragment_container);
        // Only on first creation. After a recreation the fragment manager restores the list, and
        // adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new TableListFragment())
                    .commit();
        }
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        return super.getBaseContentParams().setTitle(R.string.business_table_list_title);
    }

    @Override
    public void onDestroy() {
        // Cleared before the base teardown runs.
        isAlive = false;
        super.onDestroy();
    }
}
