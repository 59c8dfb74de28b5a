/*
 * Wraps a NetIncomeSource in a reference-counted singleton so that several callers share one data
 * source. getInstance() creates the instance on first use and counts every call. release()
 * decrements the count; at zero it releases the delegate and clears the singleton, so the next
 * getInstance() builds a fresh one. The four data methods forward their arguments unchanged to the
 * delegate. The count returns to zero only if each getInstance() is matched by exactly one
 * release().
 */
package com.sankuai.erp.mcashier.business.income.source;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.home.cashier.source.bean.AccountState;
import com.sankuai.erp.mcashier.business.income.dto.FlowDetailVO;
import com.sankuai.erp.mcashier.business.income.dto.SettlementsListVO;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 共享的数据源实现类
 */
public final class SharedIncomeSource implements IncomeDataSource {

    /**
     * Hook checked by PatchProxy in the static initializer, the constructor and every method of
     * this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Singleton created lazily by getInstance() and set back to null by release() once refCount
     * reaches zero.
     */
    private static SharedIncomeSource instance;
    /**
     * Counts getInstance() calls not yet matched by release(). Because it is static, it is shared
     * by every SharedIncomeSource and outlives a cleared instance. For example, two getInstance()
     * calls give 2; one release() leaves 1 and keeps the delegate; a second release() gives 0 and
     * tears it down.
     */
    private static AtomicInteger refCount;

    private IncomeDataSource delegate;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "26f3f4de3df1b1e93aeae8f01ab4c2fb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "26f3f4de3df1b1e93aeae8f01ab4c2fb", new Class[0], Void.TYPE);
        } else {
            // The counter starts at zero when the class loads, before any getInstance() call can
            // increment it.
            refCount = new AtomicInteger(0);
        }
    }

    /**
     * The constructor is public, so an instance can also be built outside getInstance(). Calling
     * release() on such an instance still decrements the shared static refCount.
     */
    public SharedIncomeSource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3afc19d7248d03a9af048ee52aac9011", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3afc19d7248d03a9af048ee52aac9011", new Class[0], Void.TYPE);
        } else {
            // Each SharedIncomeSource owns one NetIncomeSource, so rebuilding the singleton also
            // builds a new delegate and a new IncomeApi proxy.
            delegate = new NetIncomeSource();
        }
    }

    public static SharedIncomeSource getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "164b77ab87b6b54fc597c21ae7ff1a04", 4611686018427387904L, new Class[0], SharedIncomeSource.class)) {
            return (SharedIncomeSource) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "164b77ab87b6b54fc597c21ae7ff1a04", new Class[0], SharedIncomeSource.class);
        }
        // Double-checked creation: the outer test skips the lock once instance exists, and the
        // inner test stops a second thread that also saw null from building another instance.
        if (instance == null) {
            synchronized (SharedIncomeSource.class) {
                if (instance == null) {
                    instance = new SharedIncomeSource();
                }
            }
        }
        // Every call is counted, including the one that created the instance; three callers leave
        // refCount at 3.
        refCount.incrementAndGet();
        return instance;
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "513908e8039888645fb309c99694e9cf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "513908e8039888645fb309c99694e9cf", new Class[0], Void.TYPE);
            return;
        }
        // The count is decremented first and then tested, so only the release() that brings it to
        // 0 tears down.
        refCount.decrementAndGet();
        if (refCount.get() == 0) {
            // NetIncomeSource.release() has an empty body, so this step frees nothing further in
            // the delegate.
            delegate.release();
            // Clearing the field makes the next getInstance() construct a new instance. Callers
            // still holding the old object keep using its delegate, which stays usable because its
            // release() does nothing.
            instance = null;
        }
    }

    /**
     * Forwards all four arguments unchanged; the lifecycle binding and request mapping happen in
     * the delegate.
     */
    @Override
    public void loadFlowDetail(LifecycleProvider<ActivityEvent> activityEventB, Long partnerId, Long shopId, DataCallback<FlowDetailVO> callback) {
        if (PatchProxy.isSupport(new Object[]{activityEventB, partnerId, shopId, callback}, this, changeQuickRedirect, false, "cf05a156aab6a5c4ff67a10c0c332944", 4611686018427387904L, new Class[]{LifecycleProvider.class, Long.class, Long.class, DataCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityEventB, partnerId, shopId, callback}, this, changeQuickRedirect, false, "cf05a156aab6a5c4ff67a10c0c332944", new Class[]{LifecycleProvider.class, Long.class, Long.class, DataCallback.class}, Void.TYPE);
            return;
        }
        delegate.loadFlowDetail(activityEventB, partnerId, shopId, callback);
    }

    /**
     * dataFilterDecisive is passed through as the delegate's bizDate argument.
     */
    @Override
    public void exportIncome(LifecycleProvider<ActivityEvent> activityEventB, String startTime, String endTime, String dataFilterDecisive, DataCallback<Object> callback) {
        if (PatchProxy.isSupport(new Object[]{activityEventB, startTime, endTime, dataFilterDecisive, callback}, this, changeQuickRedirect, false, "397644855732ef59987bd76e9f2f722c", 4611686018427387904L, new Class[]{LifecycleProvider.class, String.class, String.class, String.class, DataCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityEventB, startTime, endTime, dataFilterDecisive, callback}, this, changeQuickRedirect, false, "397644855732ef59987bd76e9f2f722c", new Class[]{LifecycleProvider.class, String.class, String.class, String.class, DataCallback.class}, Void.TYPE);
        } else {
            delegate.exportIncome(activityEventB, startTime, endTime, dataFilterDecisive, callback);
        }
    }

    /**
     * The two date strings and the callback go to the delegate as given; no filtering happens
     * here.
     */
    @Override
    public void loadSettlements(LifecycleProvider<ActivityEvent> activityEventB, String startTime, String endTime, DataCallback<List<SettlementsListVO>> callback) {
        if (PatchProxy.isSupport(new Object[]{activityEventB, startTime, endTime, callback}, this, changeQuickRedirect, false, "b5f2314bafc557e982110c53f468e346", 4611686018427387904L, new Class[]{LifecycleProvider.class, String.class, String.class, DataCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityEventB, startTime, endTime, callback}, this, changeQuickRedirect, false, "b5f2314bafc557e982110c53f468e346", new Class[]{LifecycleProvider.class, String.class, String.class, DataCallback.class}, Void.TYPE);
        } else {
            delegate.loadSettlements(activityEventB, startTime, endTime, callback);
        }
    }

    /**
     * Forwarded as-is, so a null callback is accepted here just as NetIncomeSource accepts it.
     */
    @Override
    public void loadAccountState(DataCallback<AccountState> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "39bd469dd0cc49a1d93b5ecaf04ad088", 4611686018427387904L, new Class[]{DataCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "39bd469dd0cc49a1d93b5ecaf04ad088", new Class[]{DataCallback.class}, Void.TYPE);
        } else {
            delegate.loadAccountState(callback);
        }
    }
}
