// Stand-in for the hot-patch SDK: the redirect a patch would install; no patch is ever loaded, so it stays null.
package com.meituan.robust;

public interface ChangeQuickRedirect {
}
