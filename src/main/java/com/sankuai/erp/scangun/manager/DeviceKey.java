/*
 * Identifies a device model by vendor and product id and serves as the hash-set key in
 * DeviceTypeRules.
 */
package com.sankuai.erp.scangun.manager;

public class DeviceKey {

    /**
     * 设备供应商编号
     */
    private int vendorId;

    /**
     * 产品编号
     */
    private int productId;

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeviceKey deviceKey = (DeviceKey) o;

        if (vendorId != deviceKey.vendorId) return false;
        return productId == deviceKey.productId;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: only the two ids count. Example: vendor 1, product 2 gives 31 *
        // 1 + 2 = 33.
        int result = vendorId;
        result = 31 * result + productId;
        return result;
    }
}
