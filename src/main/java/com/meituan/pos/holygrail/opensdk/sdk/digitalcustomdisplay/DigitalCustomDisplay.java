/*
 * Forwards text to a DisplayService and turns any exception into a fixed error code, so callers
 * check the int result instead of catching.
 */
package com.meituan.pos.holygrail.opensdk.sdk.digitalcustomdisplay;

import com.meituan.pos.holygrail.sdk.display.DisplayService;

public class DigitalCustomDisplay {
    private DisplayService service;

    public DigitalCustomDisplay(DisplayService displayService) {
        this.service = displayService;
    }

    public int showText(String content) {
        try {
            return service.showText(content);
        } catch (Exception e) {
            e.printStackTrace();
            // 调用失败时返回的错误码
            return 114001;
        }
    }
}
