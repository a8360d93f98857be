package app.util;

public class SaasAccount {

    public String WarehouseId;
    public int tenantId;


    /**
     * "12-W01" gives tenantId 12 and WarehouseId "W01". Without exactly one hyphen, the fields
     * stay 0 and null. A non-numeric first part gives 0.
     */
    public static SaasAccount parse(String account){
        SaasAccount result = new SaasAccount();
        if (account == null){
            return result;
        }

        String[] strs = account.split("-");
        if (strs.length == 2){
            result.tenantId = StringUtils.parseToInt(strs[0], 0);
            result.WarehouseId = strs[1];
        }
        return result;
    }

    /**
     * Uses the same single-hyphen test as parse.
     */
    public static boolean isSaaSAccount(String account){
        if (account == null){
            return false;
        }

        String[] strs = account.split("-");
        if (strs.length == 2){
            return true;
        }
        return false;
    }

}
