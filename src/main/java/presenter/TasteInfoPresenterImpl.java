/*
 * Fetches every taste category for the order-pack view and passes on only those flagged as
 * order-pack style. The request goes through PosApiClient with this presenter as its tag. Success
 * hides loading and hands the filtered list to the view, while either failure hides loading with
 * the message and then signals failure. onDestroy cancels the tagged requests.
 */
package presenter;

import android.content.Context;

import com.telvebex.zzdc.ZzdcApplication;
import com.telvebex.zzdc.model.config.AppConfig;

import app.order.TasteCategory;
import callback.SingleCallback;
import v2.PosApiClient;
import contract.TasteInfoPresenter;
import contract.TasteInfoView;

import java.util.ArrayList;

public class TasteInfoPresenterImpl implements TasteInfoPresenter
{
    private Context context;
    private TasteInfoView view;
    public TasteInfoPresenterImpl(TasteInfoView view)
    {
        this.view = view;
        context = ZzdcApplication.getInstance().getApplicationContext();
    }

    @Override
    public void fetchOrderPackTasteInfo(final AppConfig config)
    {
        view.showLoading();
        PosApiClient.getAllTasteCateAndInfo(TasteInfoPresenterImpl.this, context, config.isSaas(), config.getDogNo(), new SingleCallback<ArrayList<TasteCategory>>()
        {
            @Override
            public void onSuccess(String msg, ArrayList<TasteCategory> allTaste)
            {
                // keep only the categories used for order packs
                ArrayList<TasteCategory> bePackedTaste = new ArrayList<TasteCategory>();
                // The filter keeps the server's order, and when no category is order-pack style
                // the view still gets a call, with an empty list.
                for (TasteCategory category : allTaste)
                {
                    if (category.isOrderPackStyle())
                    {
                        bePackedTaste.add(category);
                    }
                }
                view.hideLoading();
                view.fetchTasteInfoSuccess(bePackedTaste);
            }

            @Override
            public void onFailure(String message, Exception e)
            {
                // Both failure paths end loading before telling the view the fetch failed, so the
                // view sees the same sequence whichever overload fires.
                view.hideLoading(message);
                view.fetchTasteInfoFailed();
            }

            @Override
            public void onFailure(String message)
            {
                view.hideLoading(message);
                view.fetchTasteInfoFailed();
            }
        });
    }

    @Override
    public void onDestroy()
    {
        PosApiClient.cancelRequest(this);
    }
}
