/*
 * Edits one stored printer record passed in as the "printer" intent extra: renaming it, switching
 * it between the cashier and kitchen roles, and deleting it. Each change is applied to
 * PrinterRepository first and then copied onto the live AbstractPrinter that PrintManager holds
 * for the same MAC or IP, if one exists. That MAC or IP is the key for finding both the stored
 * record and the live device. mPrinter is the state shared by every handler, and initView must run
 * after it is read because it fills the title, name label and role choice from it.
 */
package com.sankuai.erp.mcashier.business.print.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.erp.widgets.alert.AlertDialog2;
import com.meituan.erp.widgets.alert.OnAlertButtonClickListener;
import com.meituan.erp.widgets.alert.builder.AlertBuilders;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.print.service.PrinterRepository;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.print.Printer;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.AbstractPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.DeviceState;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth.BluetoothUtill;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;
import com.sankuai.erp.mcashier.commonmodule.service.widget.RadioButtonGroup;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.biz.InputBizDialog;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

/**
 * Description :打印机编辑页面
 */
@Route("/printer/edit")
public class PrinterEditActivity extends BaseActivity implements View.OnClickListener,RadioButtonGroup.OnSelectChangeListener {
    /**
     * Record being edited; set from the intent in onCreate and replaced by a fresh repository
     * lookup after a rename, which can set it to null.
     */
    private Printer mPrinter;

    private TextView mNameTv;
    private LinearLayout mNameLayout;
    private RadioButtonGroup mRadioButtonGroup;
    private Button mDeleteBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_printer_edit_activity);
        // The extra is required: the log line and initView dereference mPrinter immediately, so a
        // missing extra ends in a NullPointerException.
        mPrinter = (Printer) (getIntent().getSerializableExtra("printer"));

        PrintLog.d("应用层---编辑页面,名称："+mPrinter.getName()+" mac:"+mPrinter.getMacOrIp()+" role:"+ PrinterRoleEnum.getRoleByValue(mPrinter.getRole()));
        initView();

        statisticsWriteModelClick("b_fzr32xqg");
    }

    private void initView(){
        mNameTv=(TextView)findViewById( R.id.tv_name );
        mNameLayout=(LinearLayout)findViewById( R.id.layout_name );
        mDeleteBtn=(Button)findViewById( R.id.btn_delete );

        mRadioButtonGroup = (RadioButtonGroup)findViewById( R.id.radio_button_group );
        mRadioButtonGroup.addItem( getString( R.string.business_printer_cashier ),getString( R.string.business_printer_cashier_usage ) );
        mRadioButtonGroup.addItem( getString( R.string.business_printer_kitchen ),getString( R.string.business_printer_kitchen_usage ) );
        // Index 0 is cashier and index 1 is kitchen, following the order of the addItem calls
        // above; a role matching neither value skips setChecked entirely.
        if (mPrinter.getRole()== PrinterRoleEnum.CASHIER.getValue()) mRadioButtonGroup.setChecked( 0 );
        else if (mPrinter.getRole()==PrinterRoleEnum.KITCHEN.getValue()) mRadioButtonGroup.setChecked( 1 );

        // Attached after the initial setChecked so that pre-selecting the current role cannot
        // reach onSelectChange, which would save the record and show a toast as soon as the page
        // opens.
        mRadioButtonGroup .setOnSelectChangeListener( this );

        setTitle( mPrinter.getName() );
        mNameTv.setText( mPrinter.getName() );

        mNameLayout.setOnClickListener( this );
        mDeleteBtn.setOnClickListener( this );
    }

    @Override
    public void onClick(View v){
        if (v.getId()==mNameLayout.getId()){

            statisticsWriteModelClick("b_zhsq6m6e");
            showEditNameDialog();
        }else if (v.getId()==mDeleteBtn.getId()){
            // BluetoothUtill decides from type and address whether this device may be removed;
            // when it may not, only a toast is shown and no confirmation dialog appears.
            if (!BluetoothUtill.canPrinterDelete(mPrinter .getType(),mPrinter.getMacOrIp())) {
                ToastUtils.show( ResourceUtils.getContext(), R.string.business_printer_non_deletable );
                return;
            }
            statisticsWriteModelClick("b_gzaklcoi");
            DialogUtils.showDialog(AlertBuilders.fullBuilder(this).setConfirmListener(new OnAlertButtonClickListener() {
                        @Override
                        public void onClick(AlertDialog2 dialog, String value) {
                            dialog.dismiss();

                            statisticsWriteModelClick("b_s7u3pvs4");
                            deleteDevice();
                        }
                    }).setMessage(R.string.business_printer_warning_delete_printer).build());
        }
    }

    private void deleteDevice(){
        // Looked up before the stored record is removed, while the address is still known to both
        // sides.
        final AbstractPrinter printer=PrintManager.getInstance().getPrinterByMacOrIp(mPrinter.getMacOrIp());

        PrintLog.d("应用层--点击了删除设备:"+mPrinter.getName());
        //先在DB中删除数据
        PrinterRepository.getInstance().removeByMacOrIp(mPrinter.getMacOrIp());

        // With no live device only the stored row is removed; otherwise the device is disconnected
        // unless already DISCONNECTED, then dropped from PrintManager.
        if (printer!=null) {
            if (printer.getState()!=DeviceState.DISCONNECTED) {
                printer.disconnect();
            }
            PrintManager.getInstance().removeDevice(printer);
        }
        shortToast( R.string.business_printer_delete_done );
        finish();
    }

    /**
     * 编辑昵称
     */
    public void showEditNameDialog() {
        final InputBizDialog inputDialog = new InputBizDialog(this);
        inputDialog.setTitleText(getString(R.string.business_printer_modify_name));
        inputDialog.setHint(getString(R.string.business_printer_modify_name_hint));
        inputDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null input is treated as an empty name.
                String name = "";
                if (inputDialog.getInputText() != null) {
                    name = inputDialog.getInputText().toString();
                }
                statisticsWriteModelClick("b_mjl5bd0e");
                // Rejects empty and whitespace-only input such as "   " with a toast, leaving the
                // dialog open for another try.
                if(TextUtils.isEmpty(name)||TextUtils.isEmpty(name.trim())){
                    Toast.makeText( PrinterEditActivity.this, R.string.business_printer_name_null_warning, Toast.LENGTH_SHORT ).show();
                    return;
                }

                // Compares the untrimmed input, so " A" against a current name "A" does not match
                // here and goes on to the trimmed lookup below like any other new name.
                if(TextUtils.equals(mPrinter.getName(),name)){
                    PrintLog.d("应用层--新旧设备名相同,无需更改");
                    inputDialog.dismiss();
                    return;
                }

                String newName=name.trim();
                Printer tmpPrinter = PrinterRepository.getInstance().findByName(newName);
                // A stored printer already using the trimmed name blocks the rename; the dialog
                // stays open.
                if (tmpPrinter != null) {
                    Toast.makeText( PrinterEditActivity.this, R.string.business_printer_name_same_warning, Toast.LENGTH_SHORT ).show();
                    PrintLog.d("应用层--该设备名与其他设备相同,无法修改");
                }else{
                    PrintLog.d("应用层--该设备名与其他设备不相同,将修改");
                    // The record is re-read by address rather than saving mPrinter, so the saved
                    // record reflects what is stored now; if none is found the dialog stays open.
                    Printer four=PrinterRepository.getInstance().findByMacOrIp(mPrinter.getMacOrIp());

                    if (four!=null){
                        four.setName( newName );
                        PrinterRepository.getInstance().savePrinter(four);

                        AbstractPrinter print= PrintManager.getInstance().getPrinterByMacOrIp( mPrinter.getMacOrIp() );
                        if (print!=null) print.setName( newName );

                        inputDialog.dismiss();
                    }

                    // Runs even when the lookup above found nothing, in which case mPrinter
                    // becomes null, the name views keep their old text and later role changes are
                    // ignored by the check in onSelectChange.
                    refreshDeviceInfo();
                }
            }
        });
        inputDialog.show();
    }

    /**
     * Reloads the record by address and shows its name in the title and label; on a miss it leaves
     * mPrinter null and the views untouched.
     */
    private void refreshDeviceInfo(){
        mPrinter=PrinterRepository.getInstance().findByMacOrIp( mPrinter.getMacOrIp() );
        if (mPrinter!=null){
            mNameTv.setText( mPrinter.getName() );
            setTitle( mPrinter.getName() );
        }
    }

    @Override
    public void onSelectChange(int position){
        // mPrinter can be null here after refreshDeviceInfo found no stored record.
        if (mPrinter==null) return;
        if (position == 0) {
            PrintLog.d("应用层--更新打印机:"+mPrinter.getName()+" "+PrinterRoleEnum.getRoleByValue(mPrinter.getRole())+" =>"+PrinterRoleEnum.CASHIER);
            mPrinter.setRole( PrinterRoleEnum.CASHIER.getValue() );
        } else if (1 == position) {
            PrintLog.d("应用层--更新打印机:"+mPrinter.getName()+" "+PrinterRoleEnum.getRoleByValue(mPrinter.getRole())+" =>"+PrinterRoleEnum.KITCHEN);
            mPrinter.setRole( PrinterRoleEnum.KITCHEN.getValue());
        }
        // Saved even when position is neither 0 nor 1, in which case the unchanged role is written
        // back and the toast still shows.
        PrinterRepository.getInstance().savePrinter(mPrinter);

        AbstractPrinter printer= PrintManager.getInstance().getPrinterByMacOrIp( mPrinter.getMacOrIp() );
        // The live device takes the enum form of the stored int, so it ends up with the same role
        // as the saved record.
        if (printer!=null) printer.setRole(PrinterRoleEnum.getRoleByValue( mPrinter.getRole() ));

        shortToast(R.string.business_printer_tip_change_role);
        statisticsWriteModelClick("b_5qb554m2");
    }

    @Override
    public String getCid() {
        return "c_5p2y2wse";
    }
}
