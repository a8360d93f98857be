/*
 * Groups one item's taste category with the tastes that belong to it. TasteCateAndInfoRsltV2 fills
 * it from each "Data" element, and tasteList holds the parsed TasteInfo entries. The type only
 * stores values and does no checks.
 */
package com.telvebex.core.domain;

import java.util.List;

/**
 * <p>
 * 口味分类
 * <p/>
 */
public class TasteCateAndInfo {

    private String dogNo;//品项编码
    private String tasteCatNo;//口味分类编码
    private String tasteCatName;//口味分类名称
    private String tasteCatStyle;//口味分类风格
    /**
     * Read through isOrderPackStyle() and written through setIsOrderPackStyle(), so the getter and
     * setter names do not form a matching bean pair.
     */
    private boolean isOrderPackStyle;//是否为套餐品项
    /**
     * When filled by TasteCateAndInfoRsltV2 this is always a list, possibly empty, because the
     * taste parser returns an empty list for a missing array.
     */
    private List<TasteInfo> tasteList;// 口味信息列表

    public String getDogNo() {
        return dogNo;
    }

    public void setDogNo(String dogNo) {
        this.dogNo = dogNo;
    }

    public String getTasteCatNo() {
        return tasteCatNo;
    }

    public void setTasteCatNo(String tasteCatNo) {
        this.tasteCatNo = tasteCatNo;
    }

    public String getTasteCatName() {
        return tasteCatName;
    }

    public void setTasteCatName(String tasteCatName) {
        this.tasteCatName = tasteCatName;
    }

    public String getTasteCatStyle() {
        return tasteCatStyle;
    }

    public void setTasteCatStyle(String tasteCatStyle) {
        this.tasteCatStyle = tasteCatStyle;
    }

    public boolean isOrderPackStyle() {
        return isOrderPackStyle;
    }

    public void setIsOrderPackStyle(boolean isOrderPackStyle) {
        this.isOrderPackStyle = isOrderPackStyle;
    }

    public List<TasteInfo> getTasteList() {
        return tasteList;
    }

    public void setTasteList(List<TasteInfo> tasteList) {
        this.tasteList = tasteList;
    }
}
