package zzdc.telvebex.com.presenter;

/**
 * Implementations cancel their pending requests here.
 */
public interface BasePresenter {
    void onDestroy();
}
