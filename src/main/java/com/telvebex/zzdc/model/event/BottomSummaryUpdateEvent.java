/*
 * Carries no fields; receivers can act only on the type itself.
 */
package com.telvebex.zzdc.model.event;

public class BottomSummaryUpdateEvent {
}
