/*
 * Runs five goods-side remote operations behind one lazily created shared helper: fetching the
 * bind-WaiMai data for a goods id, deleting goods, adding goods, updating goods, and uploading a
 * goods image. Each public method first lets the Robust patch hook take over. Otherwise it builds
 * the request observable, wraps it in an ObservableCall, attaches an anonymous callback and calls
 * execute. Each anonymous callback maps the three ObservableCall outcomes onto the
 * CashierCallback. A result goes to onSuccess, an API error's code and message go to onError, and
 * a plain failure goes to onFinish without its cause. Calls share no state apart from the
 * singleton field and the static patch slots.
 */
package com.sankuai.erp.mcashier.business.goods.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.goods.api.GoodsApiClient;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsBindWaiMaiReq;
import com.sankuai.erp.mcashier.business.home.cashier.source.inter.CashierCallback;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.upload.api.ImageUploader;

/**
 * Runs goods-related remote calls and forwards their results to a cashier callback.
 */
public class GoodsRemoteHelper
{
    /**
     * Patch slot checked by every PatchProxy.isSupport call in the outer class. Each anonymous
     * callback declares its own slot, so patches are matched per class rather than shared with
     * this one.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Read and written only inside the synchronized getInstance, so every caller of getInstance
     * receives the same helper object.
     */
    private static GoodsRemoteHelper instance;

    /**
     * Public, so code may still create helpers separate from the one getInstance hands out. The
     * constructor holds no state and only yields to a patch.
     */
    public GoodsRemoteHelper()
    {
        // PatchProxy.isSupport asks whether a loaded patch replaces this member, and if so
        // accessDispatch runs the patched body instead. Every method below uses the same pair,
        // boxing its arguments into an Object array and listing their types so the patch can be
        // matched to the right overload.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "b8bd736d65e7512d455f1bf39887656f", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "b8bd736d65e7512d455f1bf39887656f", new Class[0], Void.TYPE);
        }
    }

    /**
     * Synchronized on the class, so two threads arriving together cannot both see a null field and
     * build two helpers.
     */
    public static synchronized GoodsRemoteHelper getInstance()
    {
        // When a patch supplies the instance, the cached field is neither read nor set on this
        // call.
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "06d4f212e8072406c1f1ffe5063ae88b", 4611686018427387904L, new Class[0], GoodsRemoteHelper.class)) {
            return (GoodsRemoteHelper)PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "06d4f212e8072406c1f1ffe5063ae88b", new Class[0], GoodsRemoteHelper.class);
        }
        // Only the first unpatched call creates the helper; later calls return the stored object.
        if (instance == null) {
            instance = new GoodsRemoteHelper();
        }
        return instance;
    }

    /**
     * Requests the bind-WaiMai data for the given goods id and hands the GoodsBindWaiMaiReq from
     * the response to callback.onSuccess. The method itself returns nothing; all results reach the
     * caller through the callback.
     */
    public void bindWaiMai(Long id, final CashierCallback<GoodsBindWaiMaiReq> callback) {
        if (PatchProxy.isSupport(new Object[]{id, callback}, this, quickRedirect, false, "550dc9c86ea338dc7feeb87c3fc3ecec", 4611686018427387904L, new Class[]{Long.class, CashierCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, callback}, this, quickRedirect, false, "550dc9c86ea338dc7feeb87c3fc3ecec", new Class[]{Long.class, CashierCallback.class}, Void.TYPE);
            // This return stops the normal request from also being sent after the patched body has
            // run; each guarded void method below ends its guard the same way.
            return;
        }
        // setCallback is chained before execute, so the callback is already attached when the call
        // is started.
        new ObservableCall<>(GoodsApiClient.getInstance().getGoodsApi().getGoodsBindWm(id)).setCallback(new ObservableCall.Callback<GoodsBindWaiMaiReq>() {
            // Separate patch slot for this anonymous callback class, consulted by its three
            // overrides.
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onSuccess(GoodsBindWaiMaiReq data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, quickRedirect, false, "b3411cd9ead0f3a479522cef64a5b069", 4611686018427387904L, new Class[]{GoodsBindWaiMaiReq.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, quickRedirect, false, "b3411cd9ead0f3a479522cef64a5b069", new Class[]{GoodsBindWaiMaiReq.class}, Void.TYPE);
                    return;
                }
                // The data object is forwarded unchanged, with no null check or copy made here.
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(Throwable cause) {
                if (PatchProxy.isSupport(new Object[]{cause}, this, quickRedirect, false, "aef48538e2f31c989173a912e9103ea9", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cause}, this, quickRedirect, false, "aef48538e2f31c989173a912e9103ea9", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // A failure without an API error code is reported through onFinish alone. The
                // Throwable is not passed on, and onError is not called for this path.
                callback.onFinish();
            }

            @Override
            public void onApiFailure(Throwable cause, int code, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{cause, Integer.valueOf(code), errMsg}, this, quickRedirect, false, "7f42e98f19532aa8794e35a1cba95d82", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cause, Integer.valueOf(code), errMsg}, this, quickRedirect, false, "7f42e98f19532aa8794e35a1cba95d82", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // The server's code and message go to onError, and the Throwable is dropped here
                // as well.
                callback.onError(code, errMsg);
            }
        }).execute();
    }

    /**
     * Asks the goods API to delete the goods with this id, passing isWeightTag along. Whatever
     * body comes back is handed on as an untyped Object.
     */
    public void deleteGoods2(Long id, boolean isWeightTag, final CashierCallback<Object> callback) {
        // The boolean is boxed as a Byte so it fits the Object array while the type list still
        // names Boolean.TYPE; for example, isWeightTag true becomes Byte 1 and false becomes Byte
        // 0.
        if (PatchProxy.isSupport(new Object[]{id, new Byte(isWeightTag ? (byte) 1 : (byte) 0), callback}, this, quickRedirect, false, "ab456b5d376ec4d8834013782d5a88e1", 4611686018427387904L, new Class[]{Long.class, Boolean.TYPE, CashierCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, new Byte(isWeightTag ? (byte) 1 : (byte) 0), callback}, this, quickRedirect, false, "ab456b5d376ec4d8834013782d5a88e1", new Class[]{Long.class, Boolean.TYPE, CashierCallback.class}, Void.TYPE);
            return;
        }
        new ObservableCall<>(GoodsApiClient.getInstance().getGoodsApi().deleteGoods(id, isWeightTag)).setCallback(new ObservableCall.Callback<Object>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onSuccess(Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, quickRedirect, false, "7cc0d8936cb4a439a873cbc3b342c656", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, quickRedirect, false, "7cc0d8936cb4a439a873cbc3b342c656", new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(Throwable cause) {
                if (PatchProxy.isSupport(new Object[]{cause}, this, quickRedirect, false, "388b287b73074f453f9103e528a2e3eb", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cause}, this, quickRedirect, false, "388b287b73074f453f9103e528a2e3eb", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // As in bindWaiMai, this failure path ends with onFinish only, so a caller waiting
                // on onError hears nothing from it.
                callback.onFinish();
            }

            @Override
            public void onApiFailure(Throwable cause, int code, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{cause, Integer.valueOf(code), errMsg}, this, quickRedirect, false, "732eab9699e0b2e7ffc651a4ce0ee35a", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cause, Integer.valueOf(code), errMsg}, this, quickRedirect, false, "732eab9699e0b2e7ffc651a4ce0ee35a", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // An API error during deletion reaches the caller only as a code and message.
                callback.onError(code, errMsg);
            }
        }).execute();
    }

    /**
     * Sends the whole Goods entity to the add endpoint. Unlike updateGoods2, no id is read from it
     * first, so a goods without an id is passed as is.
     */
    public void addGoods2(Goods goods, final CashierCallback<Object> callback) {
        if (PatchProxy.isSupport(new Object[]{goods, callback}, this, quickRedirect, false, "8101344ce05d5447cf78ef4edd4ea1bd", 4611686018427387904L, new Class[]{Goods.class, CashierCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{goods, callback}, this, quickRedirect, false, "8101344ce05d5447cf78ef4edd4ea1bd", new Class[]{Goods.class, CashierCallback.class}, Void.TYPE);
            return;
        }
        // The add response is untyped, so callers receive an Object and must know its shape
        // themselves.
        new ObservableCall<>(GoodsApiClient.getInstance().getGoodsApi().addGoods(goods)).setCallback(new ObservableCall.Callback<Object>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onSuccess(Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, quickRedirect, false, "0f1869f4a9edd67a0f8de8a7b4aa4c4f", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, quickRedirect, false, "0f1869f4a9edd67a0f8de8a7b4aa4c4f", new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(Throwable cause) {
                if (PatchProxy.isSupport(new Object[]{cause}, this, quickRedirect, false, "6699b2580a036d94352d85eacd17ff29", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cause}, this, quickRedirect, false, "6699b2580a036d94352d85eacd17ff29", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // Transport failure while adding goods is signalled only through onFinish.
                callback.onFinish();
            }

            @Override
            public void onApiFailure(Throwable cause, int code, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{cause, Integer.valueOf(code), errMsg}, this, quickRedirect, false, "ab13dfe9e185afb9a5dce1f221e19897", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cause, Integer.valueOf(code), errMsg}, this, quickRedirect, false, "ab13dfe9e185afb9a5dce1f221e19897", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                callback.onError(code, errMsg);
            }
        }).execute();
    }

    /**
     * Passes both the goods id and the goods itself to the update endpoint, then reports the
     * outcome through the same three-way mapping.
     */
    public void updateGoods2(Goods goods, final CashierCallback<Object> callback) {
        if (PatchProxy.isSupport(new Object[]{goods, callback}, this, quickRedirect, false, "f9638d00d4b36d444368333a1ce07643", 4611686018427387904L, new Class[]{Goods.class, CashierCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{goods, callback}, this, quickRedirect, false, "f9638d00d4b36d444368333a1ce07643", new Class[]{Goods.class, CashierCallback.class}, Void.TYPE);
            return;
        }
        // goods.getId() runs before the ObservableCall is built. A null goods therefore throws
        // NullPointerException in the caller's thread, and no callback method is ever invoked.
        new ObservableCall<>(GoodsApiClient.getInstance().getGoodsApi().updateGoods(goods.getId(), goods)).setCallback(new ObservableCall.Callback<Object>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onSuccess(Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, quickRedirect, false, "aad1572723a2176542cfd48d46d39fd4", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, quickRedirect, false, "aad1572723a2176542cfd48d46d39fd4", new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(Throwable cause) {
                if (PatchProxy.isSupport(new Object[]{cause}, this, quickRedirect, false, "e133f0256cc23dca5e7d11f75d5c72fb", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cause}, this, quickRedirect, false, "e133f0256cc23dca5e7d11f75d5c72fb", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // Transport failure while updating is signalled only through onFinish, matching
                // the other methods.
                callback.onFinish();
            }

            @Override
            public void onApiFailure(Throwable cause, int code, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{cause, Integer.valueOf(code), errMsg}, this, quickRedirect, false, "77143e6d4a3e4a52984d94c8d32bb762", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cause, Integer.valueOf(code), errMsg}, this, quickRedirect, false, "77143e6d4a3e4a52984d94c8d32bb762", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                callback.onError(code, errMsg);
            }
        }).execute();
    }

    /**
     * Uploads the local file at filePath through the shared ImageUploader and passes the String
     * the upload yields to callback.onSuccess.
     */
    public void uploadImage(String filePath, final CashierCallback<String> callback) {
        if (PatchProxy.isSupport(new Object[]{filePath, callback}, this, quickRedirect, false, "40798eaa2f61fafab7beb7d93a126578", 4611686018427387904L, new Class[]{String.class, CashierCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePath, callback}, this, quickRedirect, false, "40798eaa2f61fafab7beb7d93a126578", new Class[]{String.class, CashierCallback.class}, Void.TYPE);
            return;
        }
        // The observable comes from ImageUploader under the fixed "goods" label rather than from
        // GoodsApiClient, but its outcomes are mapped exactly as in the goods calls.
        new ObservableCall<>(ImageUploader.getInstance().uploadImage("goods", filePath)).setCallback(new ObservableCall.Callback<String>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onSuccess(String data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, quickRedirect, false, "fbe34deef3639c97a079de5b21f4d6fe", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, quickRedirect, false, "fbe34deef3639c97a079de5b21f4d6fe", new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // The uploader's String result is forwarded unchanged as the success value.
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(Throwable cause) {
                if (PatchProxy.isSupport(new Object[]{cause}, this, quickRedirect, false, "1395726db3667acaf5be95424c0b0d06", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cause}, this, quickRedirect, false, "1395726db3667acaf5be95424c0b0d06", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // An upload failure without an API code ends with onFinish only, dropping the
                // cause.
                callback.onFinish();
            }

            @Override
            public void onApiFailure(Throwable cause, int code, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{cause, Integer.valueOf(code), errMsg}, this, quickRedirect, false, "b22bd1afc72e4e0c9923739fa2634d85", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cause, Integer.valueOf(code), errMsg}, this, quickRedirect, false, "b22bd1afc72e4e0c9923739fa2634d85", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // An API rejection of the upload reaches the caller as its code and message
                // through onError.
                callback.onError(code, errMsg);
            }
        }).execute();
    }
}
