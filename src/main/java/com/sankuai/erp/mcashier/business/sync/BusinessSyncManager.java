package com.sankuai.erp.mcashier.business.sync;

import com.sankuai.erp.mcashier.business.payrefund.dto.PayAccountDto;
import com.sankuai.erp.mcashier.business.sync.task.MaterielQualificationSyncTask;
import com.sankuai.erp.mcashier.business.sync.task.OrderCommonConfigSyncTask;
import com.sankuai.erp.mcashier.business.sync.task.PayAccountSyncTask;
import com.sankuai.erp.mcashier.business.sync.task.PayTypeSyncTask;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.service.sync.AbstractSyncTask;
import com.sankuai.erp.mcashier.commonmodule.service.sync.PayTypeSyncSource;
import com.sankuai.erp.mcashier.commonmodule.service.sync.dispatch.TaskDispatcher;
import com.sankuai.erp.mcashier.commonmodule.service.sync.task.TaskType;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;

import com.sankuai.erp.mcashier.business.selforder.api.CloudApiClient;
import com.sankuai.erp.mcashier.business.selforder.bean.config.SelfOrderConfigResponse;
import com.sankuai.erp.mcashier.business.setting.SettingConfigStore;
import com.sankuai.erp.mcashier.business.setting.api.SettingService;
import com.sankuai.erp.mcashier.business.setting.bean.SettingConfigDto;
import com.sankuai.erp.mcashier.business.tables.api.TablesApiProvider;
import com.sankuai.erp.mcashier.business.tables.entity.TableVO;
import com.sankuai.erp.mcashier.business.waimai.api.WaimaiApiProvider;
import com.sankuai.erp.mcashier.business.waimai.config.WaimaiConfigManager;
import com.sankuai.erp.mcashier.business.waimai.pojo.BindingInfoTO;
import com.sankuai.erp.mcashier.commonmodule.business.account.AccountServiceWrapper;
import com.sankuai.erp.mcashier.commonmodule.business.poi.PoiManager;
import com.sankuai.erp.mcashier.commonmodule.business.poi.api.PoiApiHolder;
import com.sankuai.erp.mcashier.commonmodule.business.poi.bean.PoiInfoDto;
import com.components.erp.lib.base.AccountDelegate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Runs the business sync tasks through one TaskDispatcher: the four start tasks (pay types, common
 * order config, pay account, materiel qualification) when the main screen starts, and any task
 * (those, settings, store information, tables, self-order configuration) when a caller or a sync
 * push asks. A task type already running is not started twice.
 */
public final class BusinessSyncManager implements PayTypeSyncSource {

    private static final String TAG = "BusinessSyncManager";

    /** The sync tasks by id; value is the name a sync push message carries in "module". */
    public enum BusinessTaskID implements TaskType {
        PAY_TYPE(1, "pay_type"),
        ORDER_COMMON_CONFIG(2, "order_common_config"),
        PAY_ACCOUNT(3, "pay_account"),
        MATERIEL_QUALIFICATION(4, "materiel_qualification"),
        /** Every task of the start. */
        INIT_CONFIG(5, "init_config"),
        SELF_ORDERS_DC_CONFIG(6, "self_orders_dc_config"),
        WAIMAI_BINDING_POI(7, "waimai_binding_poi"),
        SETTING_CONFIG(8, "setting_config"),
        POI_INFO(9, "poi_info"),
        TABLES(10, "tables");

        private final int id;
        private final String value;

        BusinessTaskID(int id, String value) {
            this.id = id;
            this.value = value;
        }

        @Override
        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }

        /** The task named by a push message's module, or null. */
        public static BusinessTaskID getTaskByValue(String value) {
            for (BusinessTaskID taskID : values()) {
                if (taskID.value.equals(value)) {
                    return taskID;
                }
            }
            return null;
        }
    }

    private static final List<BusinessTaskID> START_TASKS = Arrays.asList(BusinessTaskID.PAY_TYPE,
            BusinessTaskID.ORDER_COMMON_CONFIG, BusinessTaskID.PAY_ACCOUNT, BusinessTaskID.MATERIEL_QUALIFICATION);

    /** The self-order configuration resources the cashier reads. */
    private static final String SELF_ORDER_CONFIG_VERSION = "v7";
    private static final String SELF_ORDER_CONFIG_RESOURCES = "businessConfig";

    private static final BusinessSyncManager INSTANCE = new BusinessSyncManager();

    private final TaskDispatcher dispatcher = new TaskDispatcher();
    /** The task last started for each id. */
    private final java.util.Map<BusinessTaskID, AbstractSyncTask<?>> lastTasks = new java.util.concurrent.ConcurrentHashMap<>();
    private final List<WeakReference<AbstractSyncTask.TaskListener<SettingConfigDto>>> settingConfigCallbacks =
            new ArrayList<>();
    /** Keeps each requestSync relay until the end it waits for (tasks hold their listeners weakly). */
    private final java.util.Set<AbstractSyncTask.TaskListener<Object>> startSyncRelays =
            java.util.Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<AbstractSyncTask.TaskListener<Object>, Boolean>());

    /** Listeners waiting for the end of the next pay-type sync (PayTypeSyncSource). */
    private final List<AbstractSyncTask.TaskListener<List<McashierPayTypeGroup>>> payTypeListeners = new ArrayList<>();
    /** Added to every pay-type sync: hands its end on to the listeners waiting for it. */
    private final AbstractSyncTask.TaskListener<List<McashierPayTypeGroup>> payTypeRelay =
            new AbstractSyncTask.TaskListener<List<McashierPayTypeGroup>>() {
                @Override
                public void onComplete(List<McashierPayTypeGroup> data) {
                    for (AbstractSyncTask.TaskListener<List<McashierPayTypeGroup>> listener : takePayTypeListeners()) {
                        listener.onComplete(data);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    for (AbstractSyncTask.TaskListener<List<McashierPayTypeGroup>> listener : takePayTypeListeners()) {
                        listener.onError(e);
                    }
                }

                @Override
                public void onCancel() {
                    for (AbstractSyncTask.TaskListener<List<McashierPayTypeGroup>> listener : takePayTypeListeners()) {
                        listener.onCancel();
                    }
                }
            };

    private BusinessSyncManager() {
    }

    public static BusinessSyncManager getInstance() {
        return INSTANCE;
    }

    /** Runs every start task; the pay-type screens load their pay types through this manager. */
    public void init() {
        PayTypeHelper.getInstance().setSyncManager(this);
        for (BusinessTaskID taskID : START_TASKS) {
            syncTask(taskID);
        }
    }

    public void initSync() {
        init();
    }

    public void scheduleTask(BusinessTaskID taskID) {
        syncTask(taskID);
    }

    public void sync(BusinessTaskID taskID) {
        syncTask(taskID);
    }

    /** Syncs the cashier settings (GET api/v1/configs) into SettingConfigStore. */
    public AbstractSyncTask<SettingConfigDto> sync(AbstractSyncTask.TaskListener<SettingConfigDto> listener) {
        return syncSettingConfig(listener);
    }

    public AbstractSyncTask<SettingConfigDto> syncSettingConfig(AbstractSyncTask.TaskListener<SettingConfigDto> listener) {
        AbstractSyncTask<SettingConfigDto> task = settingConfigTask();
        task.addListener(listener);
        return submit(task, listener);
    }

    /** A listener told of every settings sync from now on (held weakly). */
    public void addSettingConfigCallback(AbstractSyncTask.TaskListener<SettingConfigDto> listener) {
        synchronized (settingConfigCallbacks) {
            settingConfigCallbacks.add(new WeakReference<>(listener));
        }
    }

    /** Syncs the store's information (GET api/v1/pois/{poiId}) into PoiManager. */
    public AbstractSyncTask<PoiInfoDto> syncPoiInfo(AbstractSyncTask.TaskListener<PoiInfoDto> listener) {
        AbstractSyncTask<PoiInfoDto> task = poiInfoTask();
        task.addListener(listener);
        return submit(task, listener);
    }

    /** Loads the tables of the store. */
    public AbstractSyncTask<List<TableVO>> syncTables(AbstractSyncTask.TaskListener<List<TableVO>> listener) {
        AbstractSyncTask<List<TableVO>> task = tablesTask();
        task.addListener(listener);
        return submit(task, listener);
    }

    /** Loads the self-order configuration of the store. */
    public AbstractSyncTask<SelfOrderConfigResponse> requestSelfOrderConfig(
            AbstractSyncTask.TaskListener<SelfOrderConfigResponse> listener) {
        AbstractSyncTask<SelfOrderConfigResponse> task = selfOrderConfigTask();
        task.addListener(listener);
        return submit(task, listener);
    }

    /** Syncs the pay types; the listener hears the end of this sync (or of the one already running). */
    @Override
    @SuppressWarnings("unchecked")
    public AbstractSyncTask<List<McashierPayTypeGroup>> loadPayTypeGroups(
            AbstractSyncTask.TaskListener<List<McashierPayTypeGroup>> listener) {
        refreshPayTypeGroups(listener);
        syncTask(BusinessTaskID.PAY_TYPE);
        return (AbstractSyncTask<List<McashierPayTypeGroup>>) lastTasks.get(BusinessTaskID.PAY_TYPE);
    }

    /** The listener hears the end of the next pay-type sync. */
    @Override
    public void refreshPayTypeGroups(AbstractSyncTask.TaskListener<List<McashierPayTypeGroup>> listener) {
        synchronized (payTypeListeners) {
            payTypeListeners.add(listener);
        }
    }

    private List<AbstractSyncTask.TaskListener<List<McashierPayTypeGroup>>> takePayTypeListeners() {
        synchronized (payTypeListeners) {
            List<AbstractSyncTask.TaskListener<List<McashierPayTypeGroup>>> waiting = new ArrayList<>(payTypeListeners);
            payTypeListeners.clear();
            return waiting;
        }
    }

    /** Runs the task for that id (INIT_CONFIG: every start task); null is ignored. */
    public void syncTask(BusinessTaskID taskID) {
        if (taskID == null) {
            return;
        }
        if (taskID == BusinessTaskID.INIT_CONFIG) {
            init();
            return;
        }
        AbstractSyncTask<?> task = createTask(taskID);
        if (task == null) {
            LogUtils2.warn(TAG, "no sync task for " + taskID);
            return;
        }
        submit(task);
    }

    /**
     * Syncs every start task again (after the user changed data the server keeps); the listener hears
     * once, when all of them have ended: onComplete(null), or onError with the first failure or cancel.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void requestSync(final AbstractSyncTask.TaskListener<?> listener) {
        init();
        if (listener == null) {
            return;
        }
        final int[] left = {START_TASKS.size()};
        final Throwable[] failure = {null};
        AbstractSyncTask.TaskListener<Object> relay = new AbstractSyncTask.TaskListener<Object>() {
            @Override
            public void onComplete(Object data) {
                end(null);
            }

            @Override
            public void onError(Throwable e) {
                end(e);
            }

            @Override
            public void onCancel() {
                end(new java.util.concurrent.CancellationException());
            }

            private void end(Throwable e) {
                synchronized (left) {
                    failure[0] = failure[0] == null ? e : failure[0];
                    if (--left[0] > 0) {
                        return;
                    }
                }
                startSyncRelays.remove(this);
                if (failure[0] == null) {
                    listener.onComplete(null);
                } else {
                    listener.onError(failure[0]);
                }
            }
        };
        startSyncRelays.add(relay);
        for (BusinessTaskID taskID : START_TASKS) {
            ((AbstractSyncTask) lastTasks.get(taskID)).addListener(relay);
        }
    }

    public void startSync(AbstractSyncTask.TaskListener<?> listener) {
        requestSync(listener);
    }

    /** Syncs the pay account; the listener hears the result. */
    public AbstractSyncTask<PayAccountDto> submitTask(AbstractSyncTask.TaskListener<PayAccountDto> listener) {
        PayAccountSyncTask task = new PayAccountSyncTask(BusinessTaskID.PAY_ACCOUNT);
        task.addListener(listener);
        return submit(task, listener);
    }

    /** Syncs the materiel qualification; the listener hears the result. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public AbstractSyncTask<MaterielQualificationSyncTask.QualificationStatus> fetchQualificationRecord(
            AbstractSyncTask.TaskListener listener) {
        MaterielQualificationSyncTask task = new MaterielQualificationSyncTask(BusinessTaskID.MATERIEL_QUALIFICATION);
        task.addListener(listener);
        return submit(task, listener);
    }

    /**
     * The self-order configuration task last started (one is started when none was), with the
     * listener added.
     */
    @SuppressWarnings("unchecked")
    public AbstractSyncTask<SelfOrderConfigResponse> getSelfOrderDcConfigTask(
            AbstractSyncTask.TaskListener<SelfOrderConfigResponse> listener) {
        AbstractSyncTask<SelfOrderConfigResponse> task =
                (AbstractSyncTask<SelfOrderConfigResponse>) lastTasks.get(BusinessTaskID.SELF_ORDERS_DC_CONFIG);
        if (task == null) {
            return requestSelfOrderConfig(listener);
        }
        task.addListener(listener);
        return task;
    }

    private AbstractSyncTask<?> createTask(BusinessTaskID taskID) {
        switch (taskID) {
            case PAY_TYPE:
                PayTypeSyncTask payTypeTask = new PayTypeSyncTask(taskID);
                payTypeTask.addListener(payTypeRelay);
                return payTypeTask;
            case ORDER_COMMON_CONFIG:
                return new OrderCommonConfigSyncTask(taskID);
            case PAY_ACCOUNT:
                return new PayAccountSyncTask(taskID);
            case MATERIEL_QUALIFICATION:
                return new MaterielQualificationSyncTask(taskID);
            case SETTING_CONFIG:
                return settingConfigTask();
            case POI_INFO:
                return poiInfoTask();
            case TABLES:
                return tablesTask();
            case SELF_ORDERS_DC_CONFIG:
                return selfOrderConfigTask();
            case WAIMAI_BINDING_POI:
                return waimaiBindingTask();
            default:
                return null;
        }
    }

    private AbstractSyncTask<SettingConfigDto> settingConfigTask() {
        AbstractSyncTask<SettingConfigDto> task = new ObservableSyncTask<>(BusinessTaskID.SETTING_CONFIG,
                new ObservableSyncTask.Source<SettingConfigDto>() {
                    @Override
                    public Observable<SettingConfigDto> create() {
                        return SettingService.getInstance().getSettingApi().getSetting(
                                AccountDelegate.getInstance().getPoiId(),
                                AccountServiceWrapper.getInstance().getUserId(),
                                AccountDelegate.getInstance().getBizAccountId());
                    }
                }, new ObservableSyncTask.Store<SettingConfigDto>() {
                    @Override
                    public void save(SettingConfigDto data) {
                        SettingConfigStore.getInstance().saveSettingConfig(data);
                    }
                });
        synchronized (settingConfigCallbacks) {
            for (int i = settingConfigCallbacks.size() - 1; i >= 0; i--) {
                AbstractSyncTask.TaskListener<SettingConfigDto> callback = settingConfigCallbacks.get(i).get();
                if (callback == null) {
                    settingConfigCallbacks.remove(i);
                } else {
                    task.addListener(callback);
                }
            }
        }
        return task;
    }

    private AbstractSyncTask<PoiInfoDto> poiInfoTask() {
        return new ObservableSyncTask<>(BusinessTaskID.POI_INFO, new ObservableSyncTask.Source<PoiInfoDto>() {
            @Override
            public Observable<PoiInfoDto> create() {
                return PoiApiHolder.getPoiApi().getPoiInfo(AccountDelegate.getInstance().getPoiId())
                        .map(new Func1<List<PoiInfoDto>, PoiInfoDto>() {
                            @Override
                            public PoiInfoDto call(List<PoiInfoDto> list) {
                                return list == null || list.isEmpty() ? null : list.get(0);
                            }
                        });
            }
        }, new ObservableSyncTask.Store<PoiInfoDto>() {
            @Override
            public void save(PoiInfoDto data) {
                PoiManager.getInstance().setPoiInfo(data);
            }
        });
    }

    private AbstractSyncTask<List<TableVO>> tablesTask() {
        return new ObservableSyncTask<>(BusinessTaskID.TABLES, new ObservableSyncTask.Source<List<TableVO>>() {
            @Override
            public Observable<List<TableVO>> create() {
                return TablesApiProvider.getTablesApi().getAllTables();
            }
        }, null);
    }

    /** The shop's takeout bindings (store and dishes), kept where the takeout features read them. */
    private AbstractSyncTask<BindingInfoTO> waimaiBindingTask() {
        return new ObservableSyncTask<>(BusinessTaskID.WAIMAI_BINDING_POI, new ObservableSyncTask.Source<BindingInfoTO>() {
            @Override
            public Observable<BindingInfoTO> create() {
                return WaimaiApiProvider.getWaimaiApi().getBindingsPoi(AccountDelegate.getInstance().getPoiId(), 1);
            }
        }, new ObservableSyncTask.Store<BindingInfoTO>() {
            @Override
            public void save(BindingInfoTO data) {
                WaimaiConfigManager.getInstance().setPoiBindings(data.poiBinded);
                WaimaiConfigManager.getInstance().setItemsBindings(data.dishBinded);
            }
        });
    }

    private AbstractSyncTask<SelfOrderConfigResponse> selfOrderConfigTask() {
        return new ObservableSyncTask<>(BusinessTaskID.SELF_ORDERS_DC_CONFIG,
                new ObservableSyncTask.Source<SelfOrderConfigResponse>() {
                    @Override
                    public Observable<SelfOrderConfigResponse> create() {
                        return CloudApiClient.INSTANCE.getCloudApi().querySelfOrderConfig(SELF_ORDER_CONFIG_VERSION,
                                AccountDelegate.getInstance().getPoiId(), SELF_ORDER_CONFIG_RESOURCES);
                    }
                }, null);
    }

    private void submit(AbstractSyncTask<?> task) {
        try {
            dispatcher.register(task);
            if (task.getTaskType() instanceof BusinessTaskID) {
                lastTasks.put((BusinessTaskID) task.getTaskType(), task);
            }
        } catch (Exception e) {
            // the same task type is already running; its result serves this request too
            LogUtils2.warn(TAG, "sync task not started: " + task.getTaskType(), e);
        }
    }

    /** Submits the task; when one of its type is already running, the listener is added to that one. */
    @SuppressWarnings("unchecked")
    private <T> AbstractSyncTask<T> submit(AbstractSyncTask<T> task, AbstractSyncTask.TaskListener<T> listener) {
        submit(task);
        AbstractSyncTask<T> running = (AbstractSyncTask<T>) lastTasks.get((BusinessTaskID) task.getTaskType());
        if (running == null || running == task) {
            return task;
        }
        running.addListener(listener);
        return running;
    }
}
