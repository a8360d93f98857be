/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package zzdc.telvebex.com.view;

public interface BaseView {
}
