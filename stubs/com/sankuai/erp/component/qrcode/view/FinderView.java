// Stand-in for the QR-reader library's finder overlay contract: the overlay tells the reader which part of the preview to scan.
package com.sankuai.erp.component.qrcode.view;

import android.graphics.Rect;

public interface FinderView {
    Rect getRect();
}
