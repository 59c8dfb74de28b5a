/*
 * Takes a bank card payment for one order by launching an external POS cashier activity, then
 * reports the finished payment to the server and returns the outcome to its caller. onCreate
 * injects payBean, prepares a loading dialog and starts the cashier; onActivityResult reads its
 * trace and batch numbers or finishes on failure or cancel. upload sends them through
 * PayRefundApi; for any failure other than status 45107, uploadBackground stores the payment
 * locally and schedules a retry uploader. goComplete sets RESULT_OK with the PaymentResult, which
 * is null after a failure, and finishes. mDestroyed and progressDialog are shared with the dialog
 * runnables posted to the UI thread.
 */
package com.sankuai.erp.mcashier.business.payment.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.payment.PaymentFlow;
import com.sankuai.erp.mcashier.business.payrefund.api.PayRefundApi;
import com.sankuai.erp.mcashier.business.payrefund.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payrefund.uploader.StoredPayResultUploader;
import com.sankuai.erp.mcashier.business.payrefund.uploader.RefundUploadManager;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderFinishedPayType;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.PayType;
import com.sankuai.erp.mcashier.commonmodule.service.db.DBSingleton;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment.PayResult;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.LoadingDialog;
import com.sankuai.erp.mcashier.platform.util.AppInfoUtil;
import com.sankuai.erp.mcashier.platform.util.TimeUtil;
import com.sankuai.erp.mcashier.platform.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * 支付接入互联置传递参数
 * 1、erp_order_id  订单Id
 * 2、erp_app_id    ERP appId
 * 3、amount        需要支付的金额
 * 4、erp_app_key   通道号
 * <p>
 * 返回成功，附带信息
 * 1、traceNo   支付流水号
 * 2、batchNo   支付批次号
 */
@Route("/payment/PaymentPosResultActivity")
public class PaymentPosResult extends Activity {
	/**
	 * Trace and batch numbers returned by the cashier; both upload and uploadBackground send them.
	 */
	private String traceNo;
	private String batchNo;
	private LoadingDialog progressDialog;
	/**
	 * Set in onDestroy so a pending showProgressDialog runnable does not show a dialog on a dead
	 * window.
	 */
	private boolean mDestroyed;
	@InjectParam(key = "bundle_pay_bean")
	public PaymentFlow.PayBean payBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Router.injectParams(this);
		// Without an injected order there is nothing to pay, so the screen closes before the
		// cashier is started.
		if (payBean == null) {
			ToastUtil.showResource(R.string.business_payment_order_exception);
			finish();
			return;
		}

		progressDialog = new LoadingDialog(this);
		progressDialog.setMessage(R.string.business_payment_paying_please_wait);
		progressDialog.setCanceledOnTouchOutside(false);
		// The dialog cannot be dismissed by the user, so it stays up until goComplete or onDestroy
		// dismisses it.
		progressDialog.setCancelable(false);

		Intent intent = new Intent();
		ComponentName componentName = new ComponentName("com.sankuai.poscashier", "com.sankuai.poscashier.activity.cashier.ErpCashierHomeActivity");
		intent.setComponent(componentName);
		// 需要支付金额
		intent.putExtra("amount", payBean.needPayAmount);
		// 订单 Id
		intent.putExtra("erp_order_id", String.valueOf(payBean.orderId));
		// 通过供应商 appId
		intent.putExtra("erp_app_id", AppInfoUtil.getAppId());
		// 通道号
		intent.putExtra("erp_app_key", 20023);
		intent.putExtra("pay_type", PayType.getPosValue(PayType.BankCard));
		// onActivityResult does not check this request code and branches only on resultCode.
		startActivityForResult(intent, 0);

		//统计
		injectStatistics();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			case Activity.RESULT_OK:
				// With data, the numbers are read and upload finishes the activity later; every
				// other branch finishes right away.
				if (data != null) {
					traceNo = data.getStringExtra("trace_no");
					batchNo = data.getStringExtra("batch_no");
					upload();
				}
				break;
			// 支付失败
			case -2:
				if (data != null) {
					String reason = data.getStringExtra("reason");
					ToastUtil.showText(TextUtils.isEmpty(reason) ? AppInfoUtil.getString(R.string.business_payment_payment_failed) : reason);
				}
				finish();
				break;
			// 支付取消
			case -3:
				ToastUtil.showText(AppInfoUtil.getString(R.string.business_payment_payment_cancel));
				finish();
				break;
			// Any other result code closes without calling setResult, so the caller gets
			// Activity's default RESULT_CANCELED.
			default:
				finish();
		}

	}

	private void upload() {
		Map<String, Object> params = new HashMap<>();
		params.put("type", OrderFinishedPayType.BankCard.getValue());
		params.put("payed", payBean.needPayAmount);
		params.put("orderVersion", payBean.orderVersion);
		params.put("tradeNo", traceNo);
		params.put("batchNo", batchNo);

		showProgressDialog();
		// The order id goes in the call itself; params carries pay type, paid amount, order
		// version and the cashier's numbers.
		Observable<PaymentResult> observable = PayRefundApi.getInstance().finished(payBean.orderId, params);
		new ObservableCall<>(observable)
				.setCallback(new ObservableCall.Callback<PaymentResult>() {
					@Override
					public void onSuccess(PaymentResult paymentResult) {
						goComplete(paymentResult);
					}

					@Override
					public void onApiFailure(Throwable e, int statusCode, String message) {
						// For status 45107 only the server message is shown and the payment is not
						// stored for retry; every other API failure stores it.
						if (statusCode == 45107) {
							if (!TextUtils.isEmpty(message)) {
								ToastUtil.showText(message);
							}
						} else {
							uploadBackground();
						}
						// The caller still gets RESULT_OK, but with a null bundle_pay_result.
						goComplete(null);
					}

					@Override
					public void onFailure(Throwable e) {
						uploadBackground();
						goComplete(null);
					}
				})
				.execute();
	}

	private void goComplete(PaymentResult paymentResult) {
		dismissProgressDialog();
		// Fills defaults before the result is put in the Intent; a null result is passed through
		// unchanged.
		setDataDefaultValue(paymentResult);
		Intent intent = new Intent();
		intent.putExtra("bundle_pay_result", paymentResult);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onDestroy() {
		// Set before dismissing so a show posted later is skipped.
		mDestroyed = true;
		dismissProgressDialog();
		super.onDestroy();
	}

	/**
	 * Posted to the UI thread so it can be called from network callbacks; nulling the field makes
	 * a second call, as from onDestroy after goComplete, do nothing.
	 */
	public void dismissProgressDialog() {
		AppInfoUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
	}

	public void showProgressDialog() {
		AppInfoUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDestroyed) {
					return;
				}
				progressDialog.show();
			}
		});
	}


	private void setDataDefaultValue(PaymentResult paymentResult) {
		if (paymentResult != null) {
			paymentResult.setPayType(PayType.BankCard.getValue());
			// A checkout time of 0 is treated as missing and replaced with the current time.
			if (paymentResult.getCheckoutTime() == 0) {
				paymentResult.setCheckoutTime(TimeUtil.currentTimeMillis());
			}
		}
	}

	/**
	 * Saves the payment locally with insertOrReplace, so a row with the same key is overwritten.
	 * Then the stored-pay-result uploader is scheduled to send it later.
	 */
	private void uploadBackground() {
		// Built from the same order fields and cashier numbers that upload sent, so the retry
		// reports the same payment.
		PayResult payResult = new PayResult();
		payResult.setOrderVersion(payBean.orderVersion);
		payResult.setType(OrderFinishedPayType.BankCard.getValue());
		payResult.setBatchNo(batchNo);
		payResult.setTradeNo(traceNo);
		payResult.setOrderId(payBean.orderId);
		payResult.setPayed(payBean.needPayAmount);
		DBSingleton.getDaoSession().getPayResultDao().insertOrReplace(payResult);
		RefundUploadManager.getInstance().scheduleTask(StoredPayResultUploader.class);
	}

	private void injectStatistics() {
		int versionCode = AppInfoUtil.getVersionCode("com.sankuai.poscashier");
		// A click event is written only when the installed cashier's version code is 300 or 301;
		// for other versions nothing is reported.
		if (versionCode == 300 || versionCode == 301) {
			Map<String, Object> argumentsDict = new HashMap<>();
			JSONObject custom = new JSONObject();
			try {
				custom.put("a8_sn", "a8_sn_value");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			argumentsDict.put("custom", custom);
			String pageInfoKey = AppUtil.generatePageInfoKey(this);
			Statistics.getChannel("eco").writeModelClick(pageInfoKey, "b_9qavwxac", argumentsDict, "c_qmk8eodg");
		}
	}

}
