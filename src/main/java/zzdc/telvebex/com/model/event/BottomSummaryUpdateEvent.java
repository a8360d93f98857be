package zzdc.telvebex.com.model.event;

/**
 * 底部总结信息刷新事件
 */
public class BottomSummaryUpdateEvent {
}
