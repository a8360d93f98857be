package contract;

public interface LoginView {

    void showLoading();

    /**
     * The int overloads take a string resource id, the String one literal text.
     */
    void showLoading(int messageResId);

    void hideLoading();

    void hideLoading(int messageResId);

    void hideLoading(String message);

    void loginSuccess();
}
