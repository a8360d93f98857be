/*
 * Holds the app's settings as a plain bean that ConfigDbHelper stores and reloads through
 * fastjson, so its getter and setter pairs decide which values survive a save. Most members only
 * read or write a field. A few derive values: characters per printed line from a width code,
 * device checks from deviceType, a one-letter label for luoDanPrintType, and two halves of dogNo
 * split on a hyphen. Fields never set load as null, zero or false.
 */
package com.telvebex.zzdc.model.config;

import app.util.StringUtils;

public class AppConfig {
    /**
     * 用户id
     */
    private String userId;
    /**
     * 用户密码
     */
    private String userPwd;
    /**
     * T台账号
     */
    private String dogNo;
    /**
     * T台密码
     */
    private String dogPwd;
    /**
     * 店铺名称
     */
    private String storeName;
    /**
     * 小票上的店铺名称
     */
    private String printStoreName;
    /**
     * 小票上结尾需要占位的行数
     */
    private int printTailLines;
    /**
     * 支付成功提示音类型
     */
    private int paySuccessSound;
    /**
     * 设备类型：
     * 1：百世通
     * 2：高汇
     * 3：VTOP
     * 4：智百川
     * 5: 智百川 B3
     * 6: Rongren
     */
    private int deviceType;
    /**
     * 打印机类型
     */
    private int printType;
    /**
     * 切纸类型
     */
    private int printCutPaperType;

    public int getPrintCutPaperType() {
        return printCutPaperType;
    }

    private String netPrintName;

    public void setNetPrintName(String netPrintName) {
        this.netPrintName = netPrintName;
    }

    public String getNetPrintName() {
        return netPrintName;
    }

    public void setPrintCutPaperType(int printCutPaperType) {
        this.printCutPaperType = printCutPaperType;
    }

    /**
     * USB 串口名称
     */
    private String usbPort;
    /**
     * 落单打印类型：0=N，1=Y，2=C
     */
    private int luoDanPrintType;

    /**
     * 打印机页面宽度类型：
     * 0：每行48字符
     * 1：每行32字符
     */
    private int printerPageWidthType;

    /**
     * 人脸支付类型
     */
    private int facePayType;

    private String serialPort;

    /**
     * Exposed through isSaas and setSaas, following the boolean bean naming rather than getIsSaas.
     */
    private boolean isSaas;

    public boolean isSaas() {
        return isSaas;
    }

    public void setSaas(boolean saas) {
        isSaas = saas;
    }

    public int getFacePayType() {
        return facePayType;
    }

    public void setFacePayType(int facePayType) {
        this.facePayType = facePayType;
    }

    public int getPrinterPageWidthType() {
        return printerPageWidthType;
    }

    /**
     * Turns the width code into characters per line: 1 gives 32, while 0 and every other value,
     * including a field never set, give 48.
     */
    public int getPrinterPageWidthVal() {
        if (printerPageWidthType == 0) {
            return 48;
        } else if (printerPageWidthType == 1) {
            return 32;
        }
        return 48;
    }

    public void setPrinterPageWidthType(int printerPageWidthType) {
        this.printerPageWidthType = printerPageWidthType;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Each device check compares deviceType with one code from the list above; a value outside 1
     * to 6, such as 0 when never set, makes all six checks false.
     */
    public boolean isRongrenDevice() {
        return deviceType == 6;
    }

    public boolean isVTOPDevice() {
        return deviceType == 3;
    }

    public boolean isZhibaichuanB3Device() {
        return deviceType == 5;
    }

    public boolean isZhibaichuanDevice() {
        return deviceType == 4;
    }

    public boolean isMiladexDevice() {
        return deviceType == 2;
    }

    public boolean isBaiShiTongDevice() {
        return deviceType == 1;
    }

    public void setPaySuccessSound(int paySuccessSound) {
        this.paySuccessSound = paySuccessSound;
    }

    public int getDeviceType() {
        return deviceType;
    }

    /**
     * dogNo is split on "-" and must give exactly two parts. "A-B" gives "A", and so does "A-".
     * "A-B-C" gives an empty string. "-B" gives an empty first part.
     */
    public String getTAccount() {
        // A null, empty or whitespace-only dogNo returns an empty string before any split.
        if (StringUtils.isNullOrTrimEmpty(dogNo)) {
            return StringUtils.emptyString();
        }
        // The limit of -1 keeps trailing empty parts; without it "A-" would split to one part and
        // fail the length check.
        String[] testArr = dogNo.split("-", -1);
        if (testArr.length == 2) {
            return testArr[0];
        }
        return StringUtils.emptyString();
    }

    /**
     * Second half of dogNo under the same two-part rule as getTAccount: "A-B" gives "B", "A-"
     * gives an empty string, and "A-B-C" gives an empty string.
     */
    public String getWarehouse() {
        if (StringUtils.isNullOrTrimEmpty(dogNo)) {
            return StringUtils.emptyString();
        }
        String[] testArr = dogNo.split("-", -1);
        if (testArr.length == 2) {
            return testArr[1];
        }
        return StringUtils.emptyString();
    }

    public int getPrintType() {
        return printType;
    }

    public int getPaySuccessSound() {
        return paySuccessSound;
    }

    public void setLuoDanPrintType(int luoDanPrintType) {
        this.luoDanPrintType = luoDanPrintType;
    }

    /**
     * 获取落单打印类型
     */
    public int getLuoDanPrintType() {
        return luoDanPrintType;
    }

    /**
     * Maps 0, 1 and 2 to N, Y and C as the field comment lists; any other value falls back to N,
     * the same as 0.
     */
    public String getLuoDanPrintTypeDesc() {
        if (luoDanPrintType == 0) {
            return "N";
        } else if (luoDanPrintType == 1) {
            return "Y";
        } else if (luoDanPrintType == 2) {
            return "C";
        }
        return "N";
    }

    public void setPrintType(int printType) {
        this.printType = printType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public String getDogNo() {
        return dogNo;
    }

    /**
     * No format check here; a value without exactly one hyphen makes both getTAccount and
     * getWarehouse return empty strings.
     */
    public void setDogNo(String dogNo) {
        this.dogNo = dogNo;
    }

    public String getDogPwd() {
        return dogPwd;
    }

    public void setDogPwd(String dogPwd) {
        this.dogPwd = dogPwd;
    }

    public String getUsbPort() {
        return usbPort;
    }

    public void setUsbPort(String usbPort) {
        this.usbPort = usbPort;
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

    public int getPrintTailLines() {
        return printTailLines;
    }

    public void setPrintTailLines(int printTailLines) {
        this.printTailLines = printTailLines;
    }

    public String getSerialPort() {
        return serialPort;
    }

    public void setSerialPort(String serialPort) {
        this.serialPort = serialPort;
    }
}
