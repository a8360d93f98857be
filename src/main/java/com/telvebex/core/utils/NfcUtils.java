/*
 * Keeps an Activity's NFC adapter and dispatch pieces, plus static helpers converting card bytes,
 * hex text and numbers. Callers run nfcCheck to store nfcAdapter, then nfcInit to build
 * pendingIntent and intentFilter and clear techList. getTechListOnNewIntent later fills techList
 * from a delivered tag.
 */
package com.telvebex.core.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.provider.Settings;

import java.math.BigInteger;

import telvebex.model.system.ActionWith;

public class NfcUtils {
    public NfcAdapter nfcAdapter;
    public PendingIntent pendingIntent; // 操作消息
    public IntentFilter[] intentFilter; // 过滤器
    public String[] techList;

    // 检测NFC，未开启时跳转到NFC设置页
    public NfcAdapter nfcCheck(Activity activity) {

        nfcAdapter = NfcAdapter.getDefaultAdapter(activity);

        if (nfcAdapter == null) {
            return null;
        }

        // When NFC is off the settings screen opens, but the adapter is returned at once, still
        // disabled.
        if (!nfcAdapter.isEnabled()) {
            Intent setNfc = new Intent(Settings.ACTION_NFC_SETTINGS);
            activity.startActivity(setNfc);
        }

        return nfcAdapter;
    }

    //设置NFC监听
    public boolean nfcInit(Activity activity, ActionWith<String> showAction) {
        boolean success = true;

        // SINGLE_TOP lets a tag reach a running top activity through onNewIntent instead of a new
        // instance.
        pendingIntent = PendingIntent.getActivity(activity, 0, new Intent(activity, activity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        IntentFilter tech = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);

        try {
            ndef.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            if (showAction != null)
                showAction.doAction(e.getMessage());
            success = false;
        }
        intentFilter = new IntentFilter[]{ndef, tech};
        techList = null;

        return success;
    }

    public Tag getTechListOnNewIntent(Intent intent) {
        // A missing EXTRA_TAG makes getTechList throw NullPointerException; otherwise the tag's
        // tech list replaces the null set by nfcInit.
        Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        techList = tagFromIntent.getTechList();
        return tagFromIntent;
    }

    /**
     * 检测16字节数据是否为值块格式（数值与其反码、地址字节与其反码相互校验）
     */
    public static boolean isValueBlock(String hex) {
        byte[] buff = hexStringToByteArray(hex);
        // Input that is not 32 hex characters gives false.
        if (buff.length == 16) {
            // Bytes 0-3 must equal 8-11 and invert 4-7; byte 12 equals 14, 13 equals 15, and 13
            // inverts 12. ~ acts on the sign-extended int, so 0x05 pairs with 0xFA, both -6.
            return ((buff[0] == buff[8]) && (~buff[0] == buff[4]) &&
                    (buff[1] == buff[9]) && (~buff[1] == buff[5]) &&
                    (buff[2] == buff[10]) && (~buff[2] == buff[6]) &&
                    (buff[3] == buff[11]) && (~buff[3] == buff[7]) &&
                    (buff[12] == buff[14]) && (buff[13] == buff[15]) &&
                    (~buff[12] == buff[13]));
        } else {
            return false;
        }
    }

    public static String hex2Dec(String hex) {
        // Null or empty gives "0". Fourteen hex digits is 56 bits and always fits a long, while
        // longer input uses BigInteger, so "FF" gives "255".
        if (hex != null && !hex.isEmpty()) {
            if (hex.length() <= 14) {
                return Long.toString(Long.parseLong(hex, 16));
            }
            return new BigInteger(hex, 16).toString();
        }
        return "0";
    }

    public static String byte2HexString(byte[] bArr) {
        StringBuilder stringBuilder = new StringBuilder();
        if (bArr != null) {
            for (Byte b : bArr) {
                // Masking with 255 drops sign extension, so byte -1 prints FF; null input gives an
                // empty string.
                stringBuilder.append(String.format("%02X", new Object[]{Integer.valueOf(b.intValue() & 255)}));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 将 byte数组转16进制表示的字符串，遇到0字节时停止。
     */
    public static String byte2HexStringRemoveZero(byte[] bArr) {
        StringBuilder stringBuilder = new StringBuilder();
        if (bArr != null) {
            for (Byte b : bArr) {
                // Output ends at the first zero byte, so {0x12, 0x00, 0x34} gives "12".
                if (0 == b) {
                    break;
                }
                stringBuilder.append(String.format("%02X", new Object[]{Integer.valueOf(b.intValue() & 255)}));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 将 16进制表示的字符串转 byte数组。
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        try {
            for (int i = 0; i < len; i += 2)
            {
                // A non-hex character's digit of -1 is summed in without error. For odd length the
                // final charAt(i+1) throws, the catch ends the loop, and the last character is
                // dropped.
                data[i / 2] = (byte)((Character.digit(s.charAt(i), 16) << 4)
                        + Character.digit(s.charAt(i+1), 16));
            }
        } catch (Exception e) {
        }
        return data;
    }

    public static String toStringHex2(String s) {
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                // A non-hex pair returns the input unchanged; with odd length the last character
                // is ignored.
                baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
                return s;
            }
        }
        try {
            // If GBK decoding fails, s still holds the original hex text, which is returned.
            s = new String(baKeyword, "gbk");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static long parseLong(String s, int radix)
            throws NumberFormatException {
        if (s == null) {
            throw new NumberFormatException("null");
        }

        if (radix < Character.MIN_RADIX) {
            throw new NumberFormatException("radix " + radix +
                    " less than Character.MIN_RADIX");
        }
        if (radix > Character.MAX_RADIX) {
            throw new NumberFormatException("radix " + radix +
                    " greater than Character.MAX_RADIX");
        }

        long result = 0;
        boolean negative = false;
        int len = s.length();
        // Digits accumulate negatively because Long.MIN_VALUE has no positive match; limit becomes
        // Long.MIN_VALUE only after a leading '-'. Empty input skips the loop and returns 0.
        long limit = -Long.MAX_VALUE;

        if (len > 0) {
            char firstChar = s.charAt(0);
            int i = 1;
            if (firstChar < '0') { // Possible leading "-"
                if (firstChar == '-') {
                    limit = Long.MIN_VALUE;
                    negative = true;
                    i = 1;
                } else if (firstChar == '+' || len != 1) {
                    i = 0;
                }
            } else {
                i = 0;
            }
            // multmin stops overflow before the multiply, limit + digit before the subtraction: in
            // radix 16, "7FFFFFFFFFFFFFFF" gives Long.MAX_VALUE, "8000000000000000" throws,
            // "-8000000000000000" gives Long.MIN_VALUE.
            long multmin = limit / radix;
            for (; i < len; i++) {
                // Accumulating negatively
                int digit = Character.digit(s.charAt(i), radix);
                if (digit < 0 || result < multmin) {
                    throw new NumberFormatException(s);
                }
                result *= radix;
                if (result < limit + digit) {
                    throw new NumberFormatException(s);
                }
                result -= digit;
            }
        }
        return negative ? result : -result;
    }

    /**
     * Byte 类型 转换 Integer
     */
    public static Integer byteToInteger(Byte b) {
        // Masking yields 0 to 255, so (byte) 0xFF gives 255, not -1.
        int value = b & 0xFF;
        return value;
    }
}
