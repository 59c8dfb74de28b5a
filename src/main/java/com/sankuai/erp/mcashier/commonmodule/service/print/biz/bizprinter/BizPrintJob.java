/*
 * Pairs a bean with the template it is rendered from as one print job; the fields are public and
 * also reachable through the getters and setters, and neither is checked for null.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述业务打印的“任务”
 */
public class BizPrintJob {

    public BizTemplate template;       // 单证模版
    public Object bizBean;             // 打印参数实体类
    public static ChangeQuickRedirect changeQuickRedirect;

    public BizPrintJob(Object bizBean, BizTemplate template) {
        // If a patch is registered through changeQuickRedirect, it handles construction and both
        // fields stay null here.
        if (PatchProxy.isSupport(new Object[]{bizBean, template}, this, changeQuickRedirect, false,
                "4c286299ff2af52c5be888df8bffa35f", 6917529027641081856L, new Class[]{Object.class, BizTemplate.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{bizBean, template}, this, changeQuickRedirect, false,
                    "4c286299ff2af52c5be888df8bffa35f", new Class[]{Object.class, BizTemplate.class}, void.class);
            return;
        }
        this.template = template;
        this.bizBean = bizBean;
    }

    public BizTemplate getTemplate() {
        return template;
    }

    public void setTemplate(BizTemplate template) {
        this.template = template;
    }

    public Object getBizBean() {
        return bizBean;
    }

    public void setBizBean(Object bizBean) {
        this.bizBean = bizBean;
    }
}
