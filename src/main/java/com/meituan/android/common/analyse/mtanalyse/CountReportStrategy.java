/*
 * A report strategy that asks for an upload whenever the stored event count reaches
 * Analyzer.MAX_REPORT_EVENT_AMOUNT (100), whatever the event itself is.
 */
package com.meituan.android.common.analyse.mtanalyse;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.interfaces.ReportStrategy;

public class CountReportStrategy implements ReportStrategy {

    private DbController dbController;

    public CountReportStrategy(
            DbController dbController) {
        this.dbController = dbController;
    }

    @Override
    public boolean needReport(Event event) {
        return dbController.count() >= Analyzer.MAX_REPORT_EVENT_AMOUNT;
    }

}
