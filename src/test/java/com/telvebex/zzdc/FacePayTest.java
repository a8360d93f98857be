/*
 * Runs face pay from the pay-way popup against a local server and its pay gateway. Each test saves
 * a login config with facePayType 1 and places one order through PayTest.order, then taps the face
 * button and waits until the gateway has opened a trade. The three cases cover a trade marked
 * paid, a face code left unpaid and a cancel inside the face SDK, checking the gateway calls seen,
 * the orders the server received and the device log.
 */
package com.telvebex.zzdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.wxpayface.WxPayFace;
import com.telvebex.zzdc.activity.PopChoosePaywayActivity;
import com.telvebex.zzdc.activity.PopOrderFinishActivity;
import com.telvebex.zzdc.bll.db.ConfigDbHelper;
import com.telvebex.zzdc.model.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import devices.DeviceLog;
import standin.PayGatewayStandIn;
import standin.StandInServer;
import standin.Store;

/** Face pay from the pay-way popup: order pre-check, face SDK, gateway auth, face code, poll, order sent. */
@RunWith(RobolectricTestRunner.class)
public class FacePayTest {
    private StandInServer server;
    private PayGatewayStandIn gateway;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
        gateway = server.gateway();
        // The device log is cleared first so that the log check at the end reads only this test's
        // lines.
        DeviceLog.clear();
        Application app = RuntimeEnvironment.getApplication();
        AppConfig config = StandIn.localLogin();
        // facePayType 1 is what the face button's visibility check in faceTapped relies on;
        // LoginTest's plain config leaves it at its default.
        config.setFacePayType(1);
        assertTrue(ConfigDbHelper.saveConfig(app, config));
        PayTest.order("F001", "牛肉面", 22, 1);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The pay-way popup once its payment settings arrived, after a tap on the face button opened the face trade. */
    private PopChoosePaywayActivity faceTapped() {
        PopChoosePaywayActivity choose = CartTest.payWay("22.00");
        assertEquals(View.VISIBLE, choose.findViewById(R.id.wxpay_face).getVisibility());
        choose.findViewById(R.id.wxpay_face).performClick();
        // The face trade is opened in the background, so the helper waits until the gateway
        // records a trade number before returning.
        Wait.until("face trade opened", () -> !gateway.tradeNos().isEmpty());
        return choose;
    }

    @Test
    public void aPaidFaceTradeSendsTheOrderAndOpensTheFinishScreen() {
        PopChoosePaywayActivity choose = faceTapped();
        String trade = gateway.tradeNos().get(0);
        // Marking the trade paid lets the status query succeed; the finish screen starts only
        // after that, hence the wait on the next started activity.
        gateway.markPaid(trade);
        PayTest.untilTicking("finish screen", () -> shadowOf(choose).peekNextStartedActivityForResult() != null);
        Intent finish = MenuTest.started(choose, PopOrderFinishActivity.class, 0);
        assertEquals(trade, finish.getStringExtra("payOutTradeNo"));
        // The gateway must see exactly authorisation, then the face code, then one query, in that
        // order.
        assertEquals("[WxFacePay wxfacepay-auth, WxNativePay FaceCode, WxNativePay Query2]", gateway.callsSeen().toString());
        Store.Order sent = server.orders().get(0);
        // The sent order carries the trade number as its outside flow number, the 22.0 amount, the
        // POS flow number the finish screen shows and the current table number.
        assertEquals(trade, sent.outFlowNo);
        assertEquals(22.0, sent.payAmt, 0);
        assertEquals(sent.posFlowNo, finish.getStringExtra("posEndFlowNo"));
        assertEquals(sent.paiHao, ZzdcApplication.getInstance().getOrderPackManager().getTableNo());
        assertTrue(DeviceLog.text(WxPayFace.DEVICE).contains("payresult=SUCCESS"));
    }

    @Test
    public void anUnpaidFaceCodeShowsTheGatewaysAnswerAndSendsNoOrder() {
        PopChoosePaywayActivity choose = faceTapped();
        Wait.until("answer shown", () -> ((TextView) choose.findViewById(R.id.prompt)).getText().toString().equals("等待用户付款"));
        // Only the order pre-check command reached the server, so an unpaid face code never sends
        // the order itself.
        assertEquals("[wxOrderPack]", server.commandsSeen().toString());
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void aCancelInTheFaceSdkShowsItsMessageAndSendsNoOrder() {
        // The cancel has to be armed before the tap, since the face code is requested as soon as
        // the face button is pressed.
        WxPayFace.userCancelsNextFaceCode();
        PopChoosePaywayActivity choose = faceTapped();
        Wait.until("cancel shown", () -> ShadowToast.getLatestToast() != null);
        assertEquals(choose.getString(R.string.facepay_user_cancel), MenuTest.toast());
        // After the cancel only the authorisation call was made: no face code or query follows.
        assertEquals("[WxFacePay wxfacepay-auth]", gateway.callsSeen().toString());
        assertTrue(server.orders().isEmpty());
        assertNull(shadowOf(choose).getNextStartedActivityForResult());
    }
}
