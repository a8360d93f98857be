/*
 * Mutable holder for account, store, device, payment and printer settings, read through getters
 * and written through setters that check nothing. A few methods derive values: the device checks
 * and the print-type description turn int codes into answers, the width method turns a width code
 * into characters per line, and the two dogNo readers split that one string into its parts.
 * Because any int code or string shape is accepted on set, each derived getter must cope with
 * unexpected values itself.
 */
package zzdc.telvebex.com.model.config;

import com.telvebex.core.utils.StringUtil;

/**
 * @Description 应用配置
 * */

public class AppConfig {
    // 账号数据
    private String userId;
    private String userPwd;

    // 格式: TAccount-Warehouse
    private String dogNo;
    /**
     * Kept apart from dogNo; unlike dogNo it is never split or parsed here.
     */
    private String dogPwd;

    // 门店名称
    private String storeName;

    // 打印门店名称
    private String printStoreName;

    // 柜台 设备
    // 1: 百事通设备
    // 2: 高辉设备
    // 3: VTOP 设备
    // 4: 智百传设备
    // 5：智百传B3设备
    private int deviceType;

    // 柜台 支付方式
    private int facePayType;

    //打印类型
    private int printType;
    private String netPrintName; //用来存放打印机的序列号

    //落单打印
    //N:不打印
    //Y:打印
    //C:点餐汇总加推自定义打印
    private int luoDanPrintType;

    /**
     * The setter accepts any int, including zero or negatives; no method here clamps it.
     */
    private int printTailLines;

    private int paySuccessSound;
    private String serialPort; //用来存放串口号
    private String usbPort; //用来存放USB口号
    private boolean isSaas; //用来区分应用工厂还是saas主题下的租户

    //App切纸类型
    private int printCutPaperType;

    // Android 小票打印机 纸宽
    // 0: 每行48字符
    // 1: 每行32字符
    private int printerPageWidthType;

    public boolean isSaas() {
        return isSaas;
    }

    public int getPaySuccessSound() {
        return paySuccessSound;
    }

    public void setPaySuccessSound(int paySuccessSound) {
        this.paySuccessSound = paySuccessSound;
    }

    public void setSaas(boolean saas) {
        isSaas = saas;
    }

    public String getDogNo() {
        return dogNo;
    }

    public void setDogNo(String dogNo) {
        this.dogNo = dogNo;
    }

    public String getDogPwd() {
        return dogPwd;
    }

    public void setDogPwd(String dogPwd) {
        this.dogPwd = dogPwd;
    }

    public int getPrinterPageWidthType() {
        return printerPageWidthType;
    }

    public void setPrinterPageWidthType(int printerPageWidthType) {
        this.printerPageWidthType = printerPageWidthType;
    }

    /**
     * Any code other than 1 falls back to 48, so the default 0 and an unknown code such as 7 both
     * give 48 characters per line; only 1 gives 32.
     */
    public int getPrinterPageWidthVal() {
        if (this.printerPageWidthType == 0) {
            return 48;
        } else if (this.printerPageWidthType == 1) {
            return 32;
        } else {
            return 48;
        }
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getFacePayType() {
        return facePayType;
    }

    public void setFacePayType(int facePayType) {
        this.facePayType = facePayType;
    }

    /**
     * Each device check compares deviceType to one fixed code, so at most one of them is true; the
     * default 0 or any code outside 1 to 5 makes all five false.
     */
    public boolean isBaiShiTongDevice() {
        return deviceType == 1;
    }


    public boolean isMiladexDevice() {
        return deviceType == 2;
    }


    public boolean isVTOPDevice() {
        return deviceType == 3;
    }

    public boolean isZhibaichuanDevice() {
        return deviceType == 4;
    }

    public boolean isZhibaichuanB3Device() {
        return deviceType == 5;
    }

    public int getPrintType() {
        return printType;
    }

    public void setPrintType(int printType) {
        this.printType = printType;
    }

    public String getNetPrintName() {
        return netPrintName;
    }

    public void setNetPrintName(String netPrintName) {
        this.netPrintName = netPrintName;
    }

    public int getLuoDanPrintType() {
        return luoDanPrintType;
    }

    /**
     * Maps codes 0, 1 and 2 to N, Y and C; any other code, for example 3 or -1, falls back to N,
     * the same answer as the default 0.
     */
    public String getLuoDanPrintTypeDesc() {
        if (this.luoDanPrintType == 0) {
            return "N";

        } else if (this.luoDanPrintType == 1) {
            return "Y";

        } else if (this.luoDanPrintType == 2) {
            return "C";
        }

        return "N";
    }

    public void setLuoDanPrintType(int luoDanPrintType) {
        this.luoDanPrintType = luoDanPrintType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    /**
     * Returns the part before the dash only when dogNo splits into exactly two pieces: ABC-W01
     * gives ABC, while ABC, A-B-C and ABC- all give the empty string, the last because split drops
     * trailing empty pieces. A leading dash, as in -W01, still splits into two pieces and yields
     * an empty first part.
     */
    public String getTAccount() {
        if (StringUtil.isNullOrTrimEmpty(this.dogNo))
            return StringUtil.emptyString();

        String firstString = StringUtil.emptyString();

        String[] ss = this.dogNo.split("-");
        if (ss.length == 2) {
            firstString = ss[0];
        }

        return firstString;
    }

    /**
     * Same split rule as getTAccount but returns the second piece: ABC-W01 gives W01, and any
     * dogNo that does not split into exactly two pieces gives the empty string.
     */
    public String getWarehouse() {
        if (StringUtil.isNullOrTrimEmpty(this.dogNo))
            return StringUtil.emptyString();

        String secondString = StringUtil.emptyString();

        String[] ss = this.dogNo.split("-");
        if (ss.length == 2) {
            secondString = ss[1];
        }

        return secondString;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getPrintStoreName() {
        return printStoreName;
    }

    public void setPrintStoreName(String printStoreName) {
        this.printStoreName = printStoreName;
    }

    public String getSerialPort() {
        return serialPort;
    }

    public void setSerialPort(String serialPort) {
        this.serialPort = serialPort;
    }

    public String getUsbPort() {
        return usbPort;
    }

    public void setUsbPort(String usbPort) {
        this.usbPort = usbPort;
    }

    public int getPrintCutPaperType() {
        return printCutPaperType;
    }

    public void setPrintCutPaperType(int printCutPaperType) {
        this.printCutPaperType = printCutPaperType;
    }

    public int getPrintTailLines() {
        return printTailLines;
    }

    public void setPrintTailLines(int printTailLines) {
        this.printTailLines = printTailLines;
    }
}
