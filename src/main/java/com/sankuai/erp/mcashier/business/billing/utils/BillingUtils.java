/*
 * Computes cart and bill amounts for checkout and converts cart entries for payment, printing and
 * storage. Line amounts come from multiplyPrice, which multiplies a SKU price by a fractional
 * quantity in BigDecimal. The public amount methods round either each line or only the final sum.
 * calculateNeedPay changes a BillingDto in a fixed order: it applies the first qualifying
 * promotion, clamps the payable amount at zero, then subtracts an oddment chosen by the stored
 * oddment setting. setPrimaryDiscount reorders promotions so that this first-qualifying rule picks
 * the chosen discount, and a receiver registered when the class loads keeps the local_id of the
 * latest payment-complete broadcast for isLastLocalId.
 */
package com.sankuai.erp.mcashier.business.billing.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.util.GoodsTextFormatter;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayBean;
import com.sankuai.erp.mcashier.business.setting.SettingConfigStore;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.CartItemDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.DiscountDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.OddmentDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderType;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsAttr;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.Dish;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BillingUtils {
    /**
     * Every method first asks PatchProxy.isSupport whether this field supplies a replacement for
     * it; when it does, the result of PatchProxy.accessDispatch is returned and the rest of the
     * method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared with the receiver below: holds the local_id extra of the most recent payment-complete
     * broadcast, or null before the first one arrives or when that broadcast carried no such
     * extra.
     */
    private static String localId;

    static {
        // Runs once, when the class is first used, so ResourceUtils.getContext() must already be
        // available by then; each later broadcast with the action broadcast_payment_complete
        // overwrites localId.
        LocalBroadcastManager.getInstance(ResourceUtils.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 记录支付完成的local_id
                localId = intent.getStringExtra("local_id");
            }
        }, new IntentFilter("broadcast_payment_complete"));
    }

    public static boolean isLastLocalId(String localId) {
        if (PatchProxy.isSupport(new Object[]{localId}, null, changeQuickRedirect, true, "b13091c197a73926a5e1f37c416fbbd2", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{localId}, null, changeQuickRedirect, true, "b13091c197a73926a5e1f37c416fbbd2", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // A null argument gives false, and so does any argument before a payment-complete
        // broadcast has arrived, because the stored value is then null.
        return null != localId && localId.equals(BillingUtils.localId);
    }

    /**
     * Counts units in the cart: a weighed line counts as one item whatever its amount, while any
     * other line adds its count; a weighed line plus a line with count 3 gives 4. A null or empty
     * list gives 0.
     */
    public static int countItems(List<CartItemDto> cartItems) {
        if (PatchProxy.isSupport(new Object[]{cartItems}, null, changeQuickRedirect, true, "ab6ada43b3f2c967d76a20dfbd37c649", 4611686018427387904L, new Class[]{List.class}, Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[]{cartItems}, null, changeQuickRedirect, true, "ab6ada43b3f2c967d76a20dfbd37c649", new Class[]{List.class}, Integer.TYPE)).intValue();
        }
        int count = 0;
        if (ListUtils.isListEmpty(cartItems)) {
            return 0;
        }

        for (CartItemDto dto : cartItems) {
            if (dto.goods.getCanWeigh()) {
                count++;
            } else {
                count += dto.count;
            }
        }
        return count;
    }

    /**
     * Copies the payable amount, order id and order version from the bill and adds the order type;
     * a null bill gives null rather than an empty PayBean.
     */
    public static PayBean buildPayBean(BillingDto billingDto, OrderType orderType) {
        if (PatchProxy.isSupport(new Object[]{billingDto, orderType}, null, changeQuickRedirect, true, "af603bf981a16dd877db57e05570857a", 4611686018427387904L, new Class[]{BillingDto.class, OrderType.class}, PayBean.class)) {
            return (PayBean)PatchProxy.accessDispatch(new Object[]{billingDto, orderType}, null, changeQuickRedirect, true, "af603bf981a16dd877db57e05570857a", new Class[]{BillingDto.class, OrderType.class}, PayBean.class);
        }
        PayBean payBean = null;
        if (null != billingDto) {
            payBean = new PayBean();
            payBean.needPayAmount = billingDto.needPayAmount;
            payBean.orderId = billingDto.orderId;
            payBean.orderVersion = billingDto.orderVersion;
            payBean.orderType = orderType;
        }
        return payBean;
    }

    public static long calcItemAmount(CartItemDto itemDto) {
        if (PatchProxy.isSupport(new Object[]{itemDto}, null, changeQuickRedirect, true, "a7f00b2fcf067a953fa856f1ca80bd74", 4611686018427387904L, new Class[]{CartItemDto.class}, Long.TYPE)) {
            return ((Long)PatchProxy.accessDispatch(new Object[]{itemDto}, null, changeQuickRedirect, true, "a7f00b2fcf067a953fa856f1ca80bd74", new Class[]{CartItemDto.class}, Long.TYPE)).longValue();
        }
        // Rounds the exact line amount half up to a whole unit; calcItemPrice returns the same
        // value as calcPriceExact, so this matches calcItemAmountExact.
        return (long) Math.round(calcItemPrice(itemDto.goods, itemDto.sku, itemDto.count));
    }

    /**
     * Rounds each line before summing, so the result can differ from calcTotalAmountExact: two
     * lines of 0.5 each give 1 + 1 = 2 here but round(1.0) = 1 there. The list must not be null.
     */
    public static long calcTotalAmount(List<CartItemDto> cartItems) {
        if (PatchProxy.isSupport(new Object[]{cartItems}, null, changeQuickRedirect, true, "67f45efa31f301b568d9356e2181003f", 4611686018427387904L, new Class[]{List.class}, Long.TYPE)) {
            return ((Long)PatchProxy.accessDispatch(new Object[]{cartItems}, null, changeQuickRedirect, true, "67f45efa31f301b568d9356e2181003f", new Class[]{List.class}, Long.TYPE)).longValue();
        }
        long total = 0;
        for (CartItemDto item : cartItems) {
            total += Math.round(calcItemPrice(item.goods, item.sku, item.count));
        }
        return total;
    }

    public static long calcItemAmountExact(CartItemDto cartItemDto) {
        if (PatchProxy.isSupport(new Object[]{cartItemDto}, null, changeQuickRedirect, true, "a7cc829cecc92ac7a0a6188035119ff5", 4611686018427387904L, new Class[]{CartItemDto.class}, Long.TYPE)) {
            return ((Long)PatchProxy.accessDispatch(new Object[]{cartItemDto}, null, changeQuickRedirect, true, "a7cc829cecc92ac7a0a6188035119ff5", new Class[]{CartItemDto.class}, Long.TYPE)).longValue();
        }
        return Math.round(calcPriceExact(cartItemDto.goods, cartItemDto.sku, cartItemDto.count));
    }

    public static long calcTotalAmountExact(List<CartItemDto> cartItems) {
        if (PatchProxy.isSupport(new Object[]{cartItems}, null, changeQuickRedirect, true, "ae2c105cc826c878befb228be0b1de08", 4611686018427387904L, new Class[]{List.class}, Long.TYPE)) {
            return ((Long)PatchProxy.accessDispatch(new Object[]{cartItems}, null, changeQuickRedirect, true, "ae2c105cc826c878befb228be0b1de08", new Class[]{List.class}, Long.TYPE)).longValue();
        }
        // Sums the unrounded line amounts and rounds only once at the end; lines of 2998.5 and 1.2
        // give round(2999.7) = 3000.
        double total = 0.0;
        for (CartItemDto item : cartItems) {
            total += calcPriceExact(item.goods, item.sku, item.count);
        }
        return Math.round(total);
    }

    /**
     * 计算商品的总金额.
     * @param goods 商品
     * @param sku   商品sku
     * @param count 商品数量
     * @return 总金额
     */
    public static long calcAmount(Goods goods, GoodsSku sku, final float count) {
        if (PatchProxy.isSupport(new Object[]{goods, sku, new Float(count)}, null, changeQuickRedirect, true, "0b05da06c542ab51a2e4a961fb0ed11e", 4611686018427387904L, new Class[]{Goods.class, GoodsSku.class, Float.TYPE}, Long.TYPE)) {
            return ((Long)PatchProxy.accessDispatch(new Object[]{goods, sku, new Float(count)}, null, changeQuickRedirect, true, "0b05da06c542ab51a2e4a961fb0ed11e", new Class[]{Goods.class, GoodsSku.class, Float.TYPE}, Long.TYPE)).longValue();
        }
        // Only the SKU price and count are read; goods is not used, and sku must not be null.
        return (long) Math.round(multiplyPrice(sku.getPrice(), count));
    }

    /**
     * 乘法计算, 保留高精度
     * @param price    单价
     * @param quantity 数量
     * @return 金额
     */
    public static double multiplyPrice(long price, float quantity) {
        if (PatchProxy.isSupport(new Object[]{new Long(price), new Float(quantity)}, null, changeQuickRedirect, true, "96481df8e787342f907bc69eb6b8a38b", 4611686018427387904L, new Class[]{Long.TYPE, Float.TYPE}, Double.TYPE)) {
            return ((Double)PatchProxy.accessDispatch(new Object[]{new Long(price), new Float(quantity)}, null, changeQuickRedirect, true, "96481df8e787342f907bc69eb6b8a38b", new Class[]{Long.TYPE, Float.TYPE}, Double.TYPE)).doubleValue();
        }
        // Caps the product at 20 significant digits, rounding HALF_UP beyond that.
        MathContext mc = new MathContext(20, RoundingMode.HALF_UP);
        // Worked case: price 1999 and quantity 1.5 give 1500 after scaling, then 1999 × 1500 =
        // 2998500, then / 1000 = 2998.5, which calcAmount rounds to 2999. The quantity is scaled
        // by 1000 as a float before conversion, and dividing by 1000 always ends in a finite
        // decimal, so the divide without a MathContext cannot throw.
        return BigDecimal.valueOf(price)
                .multiply(BigDecimal.valueOf(quantity * 1000), mc)
                .divide(BigDecimal.valueOf(1000))
                .doubleValue();
    }

    /**
     * 计算单项价格
     * @param goods 商品
     * @param sku  sku
     * @param count 菜品数量
     * @return 总价
     */
    private static double calcItemPrice(Goods goods, GoodsSku sku, final float count) {
        if (PatchProxy.isSupport(new Object[]{goods, sku, new Float(count)}, null, changeQuickRedirect, true, "951641ac4249d78fca8f1c5e15dbc414", 4611686018427387904L, new Class[]{Goods.class, GoodsSku.class, Float.TYPE}, Double.TYPE)) {
            return ((Double)PatchProxy.accessDispatch(new Object[]{goods, sku, new Float(count)}, null, changeQuickRedirect, true, "951641ac4249d78fca8f1c5e15dbc414", new Class[]{Goods.class, GoodsSku.class, Float.TYPE}, Double.TYPE)).doubleValue();
        }
        // Delegates unchanged to calcPriceExact, so the rounded and exact amount methods share one
        // line price.
        return calcPriceExact(goods, sku, count);
    }

    private static double calcPriceExact(Goods goods, GoodsSku sku, final float count) {
        if (PatchProxy.isSupport(new Object[]{goods, sku, new Float(count)}, null, changeQuickRedirect, true, "68e6452a074915396151d679db23b9e8", 4611686018427387904L, new Class[]{Goods.class, GoodsSku.class, Float.TYPE}, Double.TYPE)) {
            return ((Double)PatchProxy.accessDispatch(new Object[]{goods, sku, new Float(count)}, null, changeQuickRedirect, true, "68e6452a074915396151d679db23b9e8", new Class[]{Goods.class, GoodsSku.class, Float.TYPE}, Double.TYPE)).doubleValue();
        }
        // Unrounded price × count from multiplyPrice; sku must not be null.
        return multiplyPrice(sku.getPrice(), count);
    }

    /**
     * The steps depend on each other's fields: applyPromotion sets discountAmount, needPayAmount
     * is written before calcOddment because that method reads it, and autoOddment is read only
     * after calcOddment replaces it.
     */
    public static void calculateNeedPay(BillingDto billingDto) {
        if (PatchProxy.isSupport(new Object[]{billingDto}, null, changeQuickRedirect, true, "1bf9d3e3f92c721336bac61a8f22cc1c", 4611686018427387904L, new Class[]{BillingDto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{billingDto}, null, changeQuickRedirect, true, "1bf9d3e3f92c721336bac61a8f22cc1c", new Class[]{BillingDto.class}, Void.TYPE);
            return;
        }
        // 先计算优惠
        applyPromotion(billingDto);

        // Example: amount 1000 with a discount of 150 gives 850; a discount above the amount would
        // go negative and is clamped to 0.
        long needPay = billingDto.amount - billingDto.discountAmount;
        if (needPay < 0) {
            needPay = 0;
        }

        billingDto.needPayAmount = needPay;

        // 再计算抹零
        calcOddment(billingDto);
        // The oddment can be negative for rounding type 4, which raises the amount: 1237 gives an
        // oddment of -3 and 1240 to pay. The result is clamped at 0 once more.
        needPay = needPay - billingDto.autoOddment.oddment;

        billingDto.needPayAmount = needPay >= 0 ? needPay : 0;
    }

    /**
     * 查找是否有折让优惠, 有的话计算金额
     */
    private static void applyPromotion(BillingDto billingDto) {
        if (PatchProxy.isSupport(new Object[]{billingDto}, null, changeQuickRedirect, true, "c8f1f17bc4bf0a437c059b43ff2c4384", 4611686018427387904L, new Class[]{BillingDto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{billingDto}, null, changeQuickRedirect, true, "c8f1f17bc4bf0a437c059b43ff2c4384", new Class[]{BillingDto.class}, Void.TYPE);
            return;
        }
        if (null == billingDto) {
            return;
        }
        // With no promotions, discountAmount is reset to 0 so that a value from an earlier run
        // does not remain on the bill.
        if (billingDto.promotions == null || billingDto.promotions.size() == 0) {
            billingDto.discountAmount = 0;
            return;
        }

        long amount = billingDto.amount;

        // 只计算第一个有效的折让优惠,算法如下
        // 打折: 扣减 总额 * (100 - 折扣值)%,四舍五入
        // 减免: 扣减 固定金额
        DiscountDto effectiveDiscount = null;
        for (DiscountDto discountDto : billingDto.promotions) {
            // Only entries with targetType 1 and a non-negative prefValue qualify, the same test
            // findEffectiveDiscount and setPrimaryDiscount use; the first in list order wins.
            if (discountDto.targetType != 1 || discountDto.prefValue < 0 ) {
                continue;
            }
            effectiveDiscount = discountDto;
            break;
        }

        if (null == effectiveDiscount) {
            billingDto.discountAmount = 0;
            return;
        }

        switch (effectiveDiscount.prefType) {
            // Example: amount 1000 with prefValue 85 keeps round(1000 × 0.85) = 850, so the
            // discount is 150.
            case 7:
                effectiveDiscount.prefAmount = amount -
                        Math.round(amount * (effectiveDiscount.prefValue * 0.01));
                break;
            case 13: // 减免金额, 不能超过应付总额
                // Example: prefValue 1500 on amount 1000 gives 1000.
                effectiveDiscount.prefAmount = Math.min(effectiveDiscount.prefValue, amount);
                break;
            // Any other type gives no discount. prefAmount is written back onto the DiscountDto in
            // every branch, so the promotion object itself carries the result.
            default:
                effectiveDiscount.prefAmount = 0;
                break;
        }

        billingDto.discountAmount = effectiveDiscount.prefAmount;
    }

    /**
     * 计算抹零
     */
    private static void calcOddment(BillingDto billingDto) {
        if (PatchProxy.isSupport(new Object[]{billingDto}, null, changeQuickRedirect, true, "cc8a7b63d38a074b4e84575698f61f12", 4611686018427387904L, new Class[]{BillingDto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{billingDto}, null, changeQuickRedirect, true, "cc8a7b63d38a074b4e84575698f61f12", new Class[]{BillingDto.class}, Void.TYPE);
            return;
        }
        // Reads needPayAmount, so calculateNeedPay must store the discounted amount before calling
        // this.
        long needPay = billingDto.needPayAmount;
        OddmentDto oddmentDto = new OddmentDto();
        // The type comes from stored settings, not from the bill.
        oddmentDto.type = SettingConfigStore.getInstance().getOddmentType();

        switch (oddmentDto.type) {
            // Rounds to the nearest 10: a last digit of 5 or more becomes negative, so 1237 gives
            // 7 - 10 = -3 (pay 1240) and 1234 gives 4 (pay 1230).
            case 4:
                long tmp = needPay % 10;
                if (tmp >= 5) {
                    tmp -= 10;
                }
                oddmentDto.oddment = (int) tmp;
                break;
            case 2:
                // Drops the last digit: 1237 gives 7, so 1230 is paid.
                oddmentDto.oddment = (int) (needPay % 10);
                break;
            case 3:
                // Drops the last two digits: 1237 gives 37, so 1200 is paid.
                oddmentDto.oddment = (int) (needPay % 100);
                break;
            default:
                // Any other stored type is normalised to 1 with no oddment, the type that
                // getOddmentLabel maps to null.
                oddmentDto.type = 1;
                oddmentDto.oddment = 0;
                break;
        }

        // A new OddmentDto replaces any previous one on each call.
        billingDto.autoOddment = oddmentDto;
    }

    /**
     * 查找第一个有效的折让优惠
     */
    public static DiscountDto findEffectiveDiscount(BillingDto billingDto) {
        if (PatchProxy.isSupport(new Object[]{billingDto}, null, changeQuickRedirect, true, "05780e561b42934075a13b3edc6b35a3", 4611686018427387904L, new Class[]{BillingDto.class}, DiscountDto.class)) {
            return (DiscountDto)PatchProxy.accessDispatch(new Object[]{billingDto}, null, changeQuickRedirect, true, "05780e561b42934075a13b3edc6b35a3", new Class[]{BillingDto.class}, DiscountDto.class);
        }
        // Returns null for a null bill, a missing or empty promotion list, or no qualifying entry;
        // otherwise it returns the same entry that applyPromotion uses.
        if (null == billingDto || billingDto.promotions == null || billingDto.promotions.size() == 0) {
            return null;
        }
        DiscountDto effectiveDiscount = null;
        for (DiscountDto discountDto : billingDto.promotions) {
            if (discountDto.targetType != 1 || discountDto.prefValue < 0) {
                continue;
            }
            effectiveDiscount = discountDto;
            break;
        }
        return effectiveDiscount;
    }

    /**
     * Makes primary the discount that applyPromotion will pick. Every qualifying discount is
     * removed, the others keep their order, and primary goes first only if it qualifies itself, so
     * a null or non-qualifying primary leaves no qualifying discount. The list is changed in place
     * and must be mutable.
     */
    public static void setPrimaryDiscount(BillingDto billingDto, DiscountDto primary) {
        if (PatchProxy.isSupport(new Object[]{billingDto, primary}, null, changeQuickRedirect, true, "471cc6b8e99e1ae57f86b3f73364cb18", 4611686018427387904L, new Class[]{BillingDto.class, DiscountDto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{billingDto, primary}, null, changeQuickRedirect, true, "471cc6b8e99e1ae57f86b3f73364cb18", new Class[]{BillingDto.class, DiscountDto.class}, Void.TYPE);
            return;
        }
        if (null == billingDto || null == billingDto.promotions) {
            return;
        }

        // 先保存其余优惠
        List<DiscountDto> registered = new ArrayList<>();
        for (DiscountDto dto : billingDto.promotions) {
            if (dto.targetType == 1 && dto.prefValue >= 0) {
                continue;
            }
            registered.add(dto);
        }
        // 交换第一位
        billingDto.promotions.clear();
        if (null != primary && primary.targetType == 1 && primary.prefValue >= 0) {
            billingDto.promotions.add(primary);
        }
        billingDto.promotions.addAll(registered);
    }

    public static String getOddmentLabel(int oddmentType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(oddmentType)}, null, changeQuickRedirect, true, "60e1e0b9514252f81a884772a1c85ab7", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{new Integer(oddmentType)}, null, changeQuickRedirect, true, "60e1e0b9514252f81a884772a1c85ab7", new Class[]{Integer.TYPE}, String.class);
        }
        // Type 1 and any unknown type have no label and return null; types 2, 3 and 4 match the
        // oddment types handled in calcOddment.
        switch (oddmentType) {
            case 1:
                return null;
            case 2:
                return ResourceUtils.getString(R.string.business_billing_oddment_cent);
            case 3:
                return ResourceUtils.getString(R.string.business_billing_oddment_10cent);
            case 4:
                return ResourceUtils.getString(R.string.business_billing_oddment_round);
        }
        return null;
    }

    /**
     * A null item gives a Dish with all fields empty. The subtotal here is the rounded amount
     * from calcItemAmount.
     */
    public static Dish toDish(CartItemDto cartItemDto) {
        if (PatchProxy.isSupport(new Object[]{cartItemDto}, null, changeQuickRedirect, true, "6e91b7bb2d0f34eaeff493256c3f6935", 4611686018427387904L, new Class[]{CartItemDto.class}, Dish.class)) {
            return (Dish)PatchProxy.accessDispatch(new Object[]{cartItemDto}, null, changeQuickRedirect, true, "6e91b7bb2d0f34eaeff493256c3f6935", new Class[]{CartItemDto.class}, Dish.class);
        }
        String goodsName = "", skuPrice = "", quantity = "", subTotal = "", specs = "", skuSpecs = "";
        // A non-null item must have non-null goods and sku, which are read without checks.
        if (cartItemDto != null) {
            if (!TextUtils.isEmpty(cartItemDto.goods.getName())) {
                goodsName = cartItemDto.goods.getName();
            }
            skuPrice = AmountUtils.formatAmount(cartItemDto.sku.getPrice(), true);
            quantity = AmountUtils.formatQuantity(String.valueOf(cartItemDto.count));
            long totalPrice = calcItemAmount(cartItemDto);
            subTotal = AmountUtils.formatAmount(totalPrice, true);
            specs = GoodsTextFormatter.formatAttrs(cartItemDto.attrs);
            if (!TextUtils.isEmpty(cartItemDto.sku.getSpecs())) {
                skuSpecs = cartItemDto.sku.getSpecs();
            }
        }
        return new Dish(goodsName, skuSpecs, skuPrice, quantity, subTotal, specs);
    }

    /**
     * Collapses lines with the same key into one entry and keeps first-seen order: two lines of
     * the same goods, SKU and attributes with counts 1 and 2 become one entry with count 3 and the
     * sum of both line totals. Weighed lines are never merged. The input list must not be null.
     */
    public static List<CartItemDto> mergeCartItems(List<CartItemDto> orderItems) {
        if (PatchProxy.isSupport(new Object[]{orderItems}, null, changeQuickRedirect, true, "427ea8d4fb732c85464cb1e22adfbcac", 4611686018427387904L, new Class[]{List.class}, List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[]{orderItems}, null, changeQuickRedirect, true, "427ea8d4fb732c85464cb1e22adfbcac", new Class[]{List.class}, List.class);
        }
        Map<String, Integer> keyIndexMap = new HashMap<>();
        List<CartItemDto> mergedItems = new ArrayList<>();
        for (CartItemDto orderItem : orderItems) {
            // Overwrites totalPrice on the input item itself, before cloning, so each clone starts
            // with its own line total.
            orderItem.totalPrice = calcItemAmount(orderItem);

            if (orderItem.goods.getCanWeigh()) {
                mergedItems.add(orderItem.clone());
                continue;
            }

            String key = buildItemKey(orderItem);

            // keyIndexMap maps each key to the position of its entry in mergedItems; later matches
            // add their count and total to that cloned entry, not to the input item.
            Integer index = keyIndexMap.get(key);
            if (index == null) {
                mergedItems.add(orderItem.clone());
                keyIndexMap.put(key, mergedItems.size() - 1);
            } else {
                CartItemDto mergedItem = mergedItems.get(index);
                mergedItem.count += orderItem.count;
                mergedItem.totalPrice += orderItem.totalPrice;
            }
        }

        return mergedItems;
    }

    /**
     * The key joins goods id and name, a comma, SKU id and specs, then each attribute's name and
     * values; attributes with no values are left out. Attribute order changes the key, so the same
     * attributes in another order do not merge.
     */
    private static String buildItemKey(CartItemDto cartItem) {
        if (PatchProxy.isSupport(new Object[]{cartItem}, null, changeQuickRedirect, true, "18a523491ab306a5a990cc88971d0529", 4611686018427387904L, new Class[]{CartItemDto.class}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{cartItem}, null, changeQuickRedirect, true, "18a523491ab306a5a990cc88971d0529", new Class[]{CartItemDto.class}, String.class);
        }
        StringBuilder sb = new StringBuilder();
        if (!ListUtils.isListEmpty(cartItem.attrs)) {
            for (GoodsAttr attr : cartItem.attrs) {
                if (!ListUtils.isListEmpty(attr.getValues())) {
                    sb.append(attr.getName());
                    for (String value : attr.getValues()) {
                        sb.append(value);
                    }
                }
            }
        }

        return cartItem.goods.getId() + cartItem.goods.getName() + "," + cartItem.sku.getId() + cartItem.sku.getSpecs() + sb.toString();
    }

    public static String attrsToJson(List<GoodsAttr> attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, null, changeQuickRedirect, true, "4db845a786fd3a7d72b20eaf6ff8e7fc", 4611686018427387904L, new Class[]{List.class}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{attrs}, null, changeQuickRedirect, true, "4db845a786fd3a7d72b20eaf6ff8e7fc", new Class[]{List.class}, String.class);
        }
        // A null or empty list is serialized as a new empty list instead.
        return GsonUtils.toJson3(ListUtils.isListEmpty(attrs) ? new ArrayList<GoodsAttr>() : attrs);
    }

    @Nullable
    public static List<GoodsAttr> parseAttrs(String attrsJson) {
        if (PatchProxy.isSupport(new Object[]{attrsJson}, null, changeQuickRedirect, true, "3a9da8e7333e464e636ccd34649e6435", 4611686018427387904L, new Class[]{String.class}, List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[]{attrsJson}, null, changeQuickRedirect, true, "3a9da8e7333e464e636ccd34649e6435", new Class[]{String.class}, List.class);
        }
        // Null or empty text gives null rather than an empty list; otherwise the list comes from
        // GsonUtils.fromJsonByType with a TypeToken for List<GoodsAttr>.
        if (TextUtils.isEmpty(attrsJson)) {
            return null;
        }
        List<GoodsAttr> attrs = (List<GoodsAttr>) GsonUtils.fromJsonByType(attrsJson, new TypeToken<List<GoodsAttr>>() {
        }.getType());
        return attrs;
    }
}
