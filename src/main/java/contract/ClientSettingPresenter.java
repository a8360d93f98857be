package contract;

import com.telvebex.zzdc.model.config.AppConfig;

import presenter.BasePresenter;

/**
 * Loads the store's payment settings (the presenter half of the old ClientSettingContract).
 */
public interface ClientSettingPresenter extends BasePresenter {

    void fetchClientSetting(AppConfig config);
}
