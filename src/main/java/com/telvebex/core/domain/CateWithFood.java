/*
 * Holds one food category's name, number, big-category flag and food list, all filled through
 * setters.
 */
package com.telvebex.core.domain;

import java.util.ArrayList;

/**
 * A food category with its foods, as FoodListRslt / FoodListRsltV2 parse it.
 */
public class CateWithFood {
    private String name;
    private String no;
    private boolean isBigCate;
    private ArrayList<FoodInfo> foodList;

    public void setName(String name) {
        this.name = name;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setIsBigCate(boolean isBigCate) {
        this.isBigCate = isBigCate;
    }

    public void setFoodList(ArrayList<FoodInfo> foodList) {
        // Keeps the caller's list itself, so later changes to that list show here.
        this.foodList = foodList;
    }
}
