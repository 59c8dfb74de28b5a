/*
 * Marks only events named "quit" for reporting; a null name gives false.
 */
package com.meituan.android.common.analyse.mtanalyse;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.interfaces.ReportStrategy;

public class QuitEventReportStrategy implements ReportStrategy {
    @Override
    public boolean needReport(Event event) {
        return "quit".equals(event.getNm());
    }
}
