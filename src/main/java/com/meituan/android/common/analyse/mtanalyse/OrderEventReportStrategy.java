/*
 * Marks events named "order" or "pay" for reporting; calling equals on the literals makes a null
 * name give false.
 */
package com.meituan.android.common.analyse.mtanalyse;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.interfaces.ReportStrategy;

public class OrderEventReportStrategy implements ReportStrategy {
    @Override
    public boolean needReport(Event event) {
        return "order".equals(event.getNm()) || "pay".equals(event.getNm()) ;
    }
}
