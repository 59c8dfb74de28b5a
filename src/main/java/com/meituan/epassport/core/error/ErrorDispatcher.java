/*
 * Turns any error into an EpassportException in three steps. A server error first gets its side
 * effects from ServerExceptionHandler, such as a rewritten message or a dialog. Every throwable is
 * then translated, and a toast is shown when the result asks for one and the static showToast
 * switch is on.
 */
package com.meituan.epassport.core.error;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.utils.ToastUtils;

/**
 * 错误类型路由分发功能
 */

public class ErrorDispatcher {

    private static boolean showToast = true;

    public static EpassportException handleError(BaseView<?> view, Throwable e) {
        //1.: 服务器错误处理
        if (ServerExceptionHandler.getInstance().isServerException(e)) {
            // Runs before translation, so a message rewritten by the handler is already on the
            // exception when it is converted.
            ServerExceptionHandler.getInstance().handleServerException(view, (ServerException) e);
        }

        //2.至此,基本上都是非服务器业务异常,都要转换为EpassportException继续
        EpassportException epassportException = ExceptionTranslator.getInstance()
                .toEpassportException(e);

        //3. 需要时弹出Toast
        if (epassportException.isShow() && showToast) {
            ToastUtils.show(view.getActivity(), epassportException.getShowMessage());
        }

        return epassportException;
    }
}
