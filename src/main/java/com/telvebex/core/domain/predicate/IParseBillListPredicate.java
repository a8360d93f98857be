/*
 * Single-method contract that takes a bill-list food item with its child and root category and
 * returns a boolean.
 */
package com.telvebex.core.domain.predicate;

import com.telvebex.core.domain.BillListFoodInfo;
import com.telvebex.core.domain.FoodCate;

public interface IParseBillListPredicate {
    boolean add(BillListFoodInfo billListFoodInfo, FoodCate childCate, FoodCate rootCate);
}
