package zzdc.telvebex.com.model.event;

/**
 * 刷新点餐界面商品显示信息
 */
public class RefreshFoodInfoEvent {
}
