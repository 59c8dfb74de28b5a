package com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.okhttp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.common.CommonInfo;
import com.squareup.okhttp.r;
import com.squareup.okhttp.u;
import com.squareup.okhttp.w;

import java.io.IOException;

/**
 * 添加用户当前uuid
 */
public class UuidInterceptor implements r {
    /**
     * Appends a uuid query parameter when the request URL does not already have one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private CommonInfo commonInfo;
    public UuidInterceptor(CommonInfo commonInfo) {
        if (PatchProxy.isSupport(new Object[]{commonInfo}, this, changeQuickRedirect, false, "3eb48c9df93561853b5618fc8739b5ff", 6917529027641081856L, new Class[]{CommonInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commonInfo}, this, changeQuickRedirect, false, "3eb48c9df93561853b5618fc8739b5ff", new Class[]{CommonInfo.class}, Void.TYPE);
        } else {
            this.commonInfo = commonInfo;
        }
    }

    @Override
    public w intercept(r.a chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "7132f79c31a4d8881d571a891e092c07", 4611686018427387904L, new Class[]{r.a.class}, w.class)) {
            return (w) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "7132f79c31a4d8881d571a891e092c07", new Class[]{r.a.class}, w.class);
        }
        u request = chain.b();
        // url中没有uuid参数时，在query中追加uuid
        if (!request.a().m().contains("uuid") && TextUtils.isEmpty(request.a().c("uuid")) && commonInfo != null) {
            u newRequest = request.h()
                    .a(request.a().o().a("uuid", commonInfo.getUrl()).c()).a();

            request = newRequest;
        }
        // 发送请求
        return chain.a(request);
    }
}
