/*
 * Builds a string id from an EncodeUtils encoding of a fixed prefix, the account user id, the poi
 * id and the server time, followed by a random UUID with its hyphens removed.
 */
package com.sankuai.erp.mcashier.commonmodule.service.utils;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.android.time.ServerTimeUtil;
import com.meituan.android.uptodate.util.EncodeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.account.AccountServiceWrapper;

import java.util.UUID;

public final class UniqueIdUtils {
        public static ChangeQuickRedirect quickRedirect;

        public static String generateUniqueId() {
            if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "1dd0dc3d64146a081cf517f736604e71", 4611686018427387904L, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "1dd0dc3d64146a081cf517f736604e71", new Class[0], String.class);
            }
            // The UUID part adds 32 hex characters, so two calls in the same millisecond for the
            // same account still get different random suffixes. getBytes uses the platform default
            // charset.
            return EncodeUtils.encode(("erp_mcashier" + AccountServiceWrapper.getInstance().getUserId() + AccountDelegate.getInstance().getPoiId() + ServerTimeUtil.currentTimeMillis()).getBytes()) + UUID.randomUUID().toString().replaceAll("-", "");
        }
}
