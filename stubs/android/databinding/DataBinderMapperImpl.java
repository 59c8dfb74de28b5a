// Stand-in for the databinding runtime's merged mapper: asks each module's generated mapper in the tree in turn.
package android.databinding;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /** The generated mappers of the app's modules. */
    private static final String[] MODULE_MAPPERS = {
            "com.sankuai.erp.mcashier.McashierDataBinderMapper",
            "com.sankuai.erp.mcashier.business.BusinessDataBinderFactory",
            "com.sankuai.erp.mcashier.business.payrefund.PayRefundDataBinderMapper",
            "com.sankuai.erp.mcashier.commonmodule.CommonDataBinderMapper",
            "com.sankuai.erp.mcashier.income.IncomeDataBinderMapper",
            "com.sankuai.erp.settle.biz.PassportDataBinderMapper",
            "com.sankuai.erp.settle.lib.SettleDataBinderMapper",
    };

    private final List<DataBinderMapper> mappers = new ArrayList<>();

    public DataBinderMapperImpl() {
        for (String name : MODULE_MAPPERS) {
            try {
                mappers.add((DataBinderMapper) Class.forName(name).newInstance());
            } catch (Exception | LinkageError e) {
                Log.w("DataBinderMapperImpl", "mapper " + name + " not loaded", e);
            }
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers) {
            int layoutId = mapper.getLayoutId(tag);
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mappers) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }
}
