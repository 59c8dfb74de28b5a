/*
 * Holds one dish recognized from a menu as an observable form row, with its name and a formatted
 * price string, and converts it to and from OCRRecogDishSkuVO. The price is kept as display text
 * and parsed from yuan to fen only when it is validated or exported. checkValidate runs the price
 * check and then the name check. The first check that fails writes errorMessage, sets isHintColor
 * to false and clears validate, so the UI shows one error at a time.
 */
package com.sankuai.erp.mcashier.business.goods.dto;

import android.databinding.BaseObservable;
import android.databinding.ObservableField;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.GoodsUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.StringUtils;

public class GoodsMenuRecognizeResultModel extends BaseObservable {
    /** 菜品名称 */
    public ObservableField<String> name;
    /** 价格 */
    public ObservableField<String> price;
    /** 当前菜品是否已存在 */
    public boolean nameRepeated;
    /** 当前菜品是否校验通过 */
    private boolean validate;
    /** 是否选中 */
    private boolean checked;
    /** 错误信息 */
    public ObservableField<String> errorMessage;
    public ObservableField<Boolean> isHintColor;

    public GoodsMenuRecognizeResultModel() {
        this.name = new ObservableField<>();
        this.price = new ObservableField<>();
        this.errorMessage = new ObservableField<>();
        isHintColor = new ObservableField<>();
        checked = false;

    }

    /**
     * Builds a row from a recognized dish, formatting the stored price for display. It then runs
     * checkValidate at once, so errorMessage is already filled for a bad price or name.
     */
    public static GoodsMenuRecognizeResultModel convertOCRRecogDishSkuVOToModel(OCRRecogDishSkuVO recogDish) {
        GoodsMenuRecognizeResultModel resultModel = new GoodsMenuRecognizeResultModel();
        resultModel.name.set(recogDish.getName());
        resultModel.price.set(AmountUtils.formatAmount((recogDish.getPrice()),true));
        resultModel.nameRepeated = recogDish.getNameRepeated();
        resultModel.validate = !resultModel.nameRepeated;
        resultModel.checkValidate();
        return resultModel;
    }

    /**
     * The price comes from the current, possibly edited, text parsed to fen. nameRepeated is
     * always sent as false, whatever this row held.
     */
    public OCRRecogDishSkuVO convertToOCRRecogDishSkuVO() {
        OCRRecogDishSkuVO recogDish = new OCRRecogDishSkuVO();
        recogDish.setName(name.get());
        recogDish.setPrice(AmountUtils.parseYuanToFen((price.get())));
        recogDish.setNameRepeated(false);
        return recogDish;
    }

    public boolean isValidate() {
        return validate;
    }

    /**
     * The && stops after a failed price check, so the name check runs only when the price is
     * valid. The price error therefore wins when both are bad.
     */
    public boolean checkValidate() {
        validate = checkPrice() && checkGoodsName();
        return validate;
    }

    /**
     * The check is made on the fen value parsed from the text, not on the display string. Success
     * leaves errorMessage and isHintColor untouched; clearErrorMessage resets the message.
     */
    public boolean checkPrice() {
        if (!GoodsUtils.isValidPrice(AmountUtils.parseYuanToFen(price.get()))) {
            errorMessage.set(ResourceUtils.getString(R.string.business_goods_recognized_price_error));
            isHintColor.set(false);
            validate = false;
            return false;
        }
        return true;
    }


    /**
     * An empty name is reported before the special-character test. The illegal-name message is
     * formatted with the name itself.
     */
    public boolean checkGoodsName() {
        if (StringUtils.isEmpty(name.get())) {
            errorMessage.set(ResourceUtils.getString(R.string.business_goods_recognized_name_empty));
            isHintColor.set(false);
            validate = false;
            return false;
        }
        if (GoodsUtils.containsSpecialChar(name.get())) {
            errorMessage.set(ResourceUtils.getString(R.string.business_goods_recognized_name_illegal, name.get()));
            isHintColor.set(false);
            validate = false;
            return false;
        }

        return true;
    }


    /**
     * Sets the flag directly without running any check, so errorMessage may not match it.
     */
    public void setValidate(boolean validate) {
        this.validate = validate;
    }

    public void clearErrorMessage() {
        errorMessage.set("");
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }


}
