package app.util;

import com.telvebex.core.utils.SaaSDogUtils;

/**
 * A SaaS account number "tenant-warehouse", read by SaaSDogUtils.parse.
 */
public class SaasAccount {

    public int tenantId;
    public String warehouseId;

    public static SaasAccount parse(String account) {
        SaaSDogUtils dog = SaaSDogUtils.parse(account);
        SaasAccount result = new SaasAccount();
        result.tenantId = dog.TAccount;
        result.warehouseId = dog.WarehouseId;
        return result;
    }
}
