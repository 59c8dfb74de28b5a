/*
 * Adds no members; all behaviour comes from SafeDialogFragment.
 */
package com.sankuai.erp.mcashier.commonmodule.service.base.module;

import com.sankuai.erp.mcashier.commonmodule.service.base.safe.SafeDialogFragment;

public class BaseDialogFragment extends SafeDialogFragment {
}
