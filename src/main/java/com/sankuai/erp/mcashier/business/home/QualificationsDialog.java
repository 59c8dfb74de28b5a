package com.sankuai.erp.mcashier.business.home;

import android.content.Context;
import android.view.View;

import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.CustomDialog;

/**
 * 资质审核结果提示：内容视图由首页填好审核意见后传入，按钮跳到资料补充页。
 */
public class QualificationsDialog extends CustomDialog {

    public QualificationsDialog(Context context, View contentView) {
        super(context, contentView);
        // Lets the back key dismiss the dialog.
        setCancelable(true);
    }
}
