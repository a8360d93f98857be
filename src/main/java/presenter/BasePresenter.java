/*
 * Contract every presenter implements so its screen can release it.
 */
package presenter;

public interface BasePresenter {
    void onDestroy();
}
