package menu;

import androidx.fragment.app.Fragment;

import com.telvebex.zzdc.activity.BaseActivity;

/**
 * Base for the menu screen's fragments: gives them their hosting BaseActivity.
 */
public class BaseFragment extends Fragment {

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
