/*
 * Shows the order-complete screen after payment, with values from the launching intent plus the
 * table number and order number from the shared order manager. It builds a receipt as
 * column-aligned text lines. onCreate then sends those lines to the printer helper that matches
 * the configured device, may play a payment sound, and starts a one-second countdown. When the
 * countdown reaches zero, or the user taps confirm, the saved order is cleared, EventBus
 * subscribers are notified and the app returns home. onDestroy stops the countdown and releases
 * the sound helper.
 */
package zzdc.telvebex.com.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvebex.core.domain.FoodInfo;
import com.telvebex.core.print.builder.PrintStringBuilder;
import com.telvebex.core.print.entity.PrintStringBaseColumn;
import com.telvebex.core.print.entity.PrintStringLeftColumn;
import com.telvebex.core.print.entity.PrintStringRightColumn;
import com.telvebex.core.utils.NumberUtil;
import com.telvebex.core.utils.StringUtil;
import com.galnotra.baishitong.BaiShiTongPrintHelper;
import com.printer.android.usb.USBPrinter;

import miladex.com.util.MilaDexPrinterHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import vtop.com.util.VtopPrinterHelper;

import zzdc.telvebex.com.R;
import zzdc.telvebex.com.ZzdcApplication;
import zzdc.telvebex.com.bll.OrderPackManager;
import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.model.db.ConfigDbHelper;
import zzdc.telvebex.com.model.event.BottomSummaryUpdateEvent;
import zzdc.telvebex.com.model.event.RefreshFoodInfoEvent;
import zzdc.telvebex.com.model.sound.PlaySoundHelper;

public class PopOrderFinishActivity extends BaseActivity {

  @BindView(R.id.tvTitle)
  TextView tvTitle;
  @BindView(R.id.tvPaihao)
  TextView tvPaihao;
  @BindView(R.id.tvContent)
  TextView tvContent;
  @BindView(R.id.btnConfirm)
  Button btnConfirm;

  /**
   * Created only when the pay-success sound setting is 0, so it stays null otherwise; onDestroy
   * checks for that.
   */
  private PlaySoundHelper playSoundHelper;

  private AppConfig config;
  private String payOutTradeNo;
  private String guQingMsg;
  private String posEndFlowNo;
  private boolean isChooseWx;

  /**
   * SimpleDateFormat is not thread-safe; here it is used only by getStringDate, which runs while
   * the receipt is built in onCreate.
   */
  private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  /**
   * Seconds left before the screen confirms itself. Each TIME tick decrements it, so 30 gives
   * about a 30-second auto-close.
   */
  private int autoCloseCounter = 30;
  private final int TIME = 1000;
  private final Handler handler = new Handler();

  /**
   * Filled in onCreate before any print method runs; the asynchronous printer callbacks read it
   * later.
   */
  private ArrayList<String> printLineArray;

  /**
   * isWxOrZfb is stored under the "isWx" key. onCreate reads it back with a default of true, so a
   * missing extra selects the print_sub_title_wx label on the receipt.
   */
  public static void actionStartForResult(Context context, Class<?> clazz, int requestCode, String payOutTradeNo, String guQingMsg, boolean isWxOrZfb, String posEndFlowNo) {
    Intent intent = new Intent(context, clazz);
    intent.putExtra("payOutTradeNo", payOutTradeNo);
    intent.putExtra("guQingMsg", guQingMsg);
    intent.putExtra("isWx", isWxOrZfb);
    intent.putExtra("posEndFlowNo", posEndFlowNo);

    ((Activity) context).startActivityForResult(intent, requestCode);
  }

  @Override
  protected boolean onBackTap() {
    return false;
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (handler != null) {
      // Removing pending callbacks keeps the countdown from calling confirm after the activity is
      // destroyed.
      handler.removeCallbacks(runnable);
    }

    if (playSoundHelper != null) {
      playSoundHelper.destroy();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_pop_order_finish);
    ButterKnife.bind(this);
    // Loaded first because the printer choice, page width and sound setting below all come from
    // it.
    this.config = ConfigDbHelper.getAppConfig(this);

    Intent intent = getIntent();
    this.payOutTradeNo = intent.getStringExtra("payOutTradeNo");
    this.guQingMsg = intent.getStringExtra("guQingMsg");
    this.isChooseWx = intent.getBooleanExtra("isWx", true);
    this.posEndFlowNo = intent.getStringExtra("posEndFlowNo");

    tvTitle.setText(getString(R.string.tips_order_finish));

    String nickName = getString(R.string.order_paihao_nick) + ":" + ZzdcApplication.getInstance().getOrderPackManager().getTableNo();
    tvPaihao.setText(nickName);

    String tips;
    // With posEndFlowNo null or blank, the message has two parts: order number and pay trade
    // number. Otherwise a third part with the wx_order_no label is added. guQingMsg is prepended
    // with no separator, and a null value formats as "null".
    if (StringUtil.isNullOrTrimEmpty(posEndFlowNo)) {
      tips = String.format("%s%s:%s \n\n %s:%s \n", guQingMsg, getString(R.string.order_no), ZzdcApplication.getInstance().getOrderPackManager().getUniqueFlowNo(), getString(R.string.order_pay_out_trade_no), payOutTradeNo);
    } else {
      tips = String.format("%s%s:%s \n\n %s:%s \n\n %s:%s \n", guQingMsg, getString(R.string.order_no), ZzdcApplication.getInstance().getOrderPackManager().getUniqueFlowNo(), getString(R.string.order_pay_out_trade_no), payOutTradeNo, getString(R.string.wx_order_no), posEndFlowNo);
    }
    tvContent.setText(tips);

    // The lines are built once before the device branch, so every printer path prints the same
    // content.
    getPrintLineArray();

    // Only the first matching flag is used. BaiShiTong and Zhibaichuan share one path, VTOP and
    // Zhibaichuan B3 share another, and when no flag matches nothing is printed.
    if (this.config.isBaiShiTongDevice()) {
      printBillListForBaiShiTong();
    } else if (this.config.isZhibaichuanDevice()) {
      printBillListForBaiShiTong();
    } else if (this.config.isMiladexDevice()) {
      printBillListForMilaDex();
    } else if (this.config.isVTOPDevice() || this.config.isZhibaichuanB3Device()) {
      printBillListForVtop();
    }

    if (config.getPaySuccessSound() == 0) {
      playSoundHelper = new PlaySoundHelper(this);
      playSoundHelper.init();
      playSoundHelper.playPaySuccess();
    }

    // First tick after TIME (1000 ms); each tick then reschedules itself until the counter hits
    // zero.
    handler.postDelayed(runnable, TIME);
  }

  @OnClick(R.id.btnConfirm)
  public void confirm() {
    ZzdcApplication.getInstance().getOrderPackManager().clearSavedOrderPack(this);
    ZzdcApplication.getInstance().getOrderPackManager().finishOrderList();

    EventBus.getDefault().post(new RefreshFoodInfoEvent());
    EventBus.getDefault().post(new BottomSummaryUpdateEvent());
    ZzdcApplication.getInstance().navToHomeOnRoot(this);
  }

  /**
   * Widths come from the configured page width using integer division. For width 48: col1 = 48/2-6
   * = 18, col2 = col3 = 48/6+2 = 10, col4 = (8+2)*2 = 20. The four-column rows take 18+3*10 = 48
   * and the totals row takes 18+10+20 = 48. Truncation can leave a gap: width 32 gives 10, 7, 7
   * and 14, so both row kinds sum to 31.
   */
  private PrintStringBuilder getOrderPackManagerPrintContent() {
    int printerPageWidth = config.getPrinterPageWidthVal();
    int col1Width = printerPageWidth / 2 - 6;
    int col2Width = printerPageWidth / 6 + 2;
    int col3Width = printerPageWidth / 6 * 1 + 2;
    int col4Width = (printerPageWidth / 6 + 2) * 2;

    OrderPackManager manager = ZzdcApplication.getInstance().getOrderPackManager();

    PrintStringBuilder builder = new PrintStringBuilder(printerPageWidth);

    int index = 0;
    builder.addLineRepeatChar('-');

    PrintStringBaseColumn[] cols = new PrintStringBaseColumn[4];
    cols[index++] = new PrintStringLeftColumn(getString(R.string.print_sub_title_px), ' ', col1Width);
    cols[index++] = new PrintStringRightColumn(getString(R.string.print_sub_title_sl), ' ', col2Width);
    cols[index++] = new PrintStringRightColumn(getString(R.string.print_sub_title_dj), ' ', col2Width);
    cols[index++] = new PrintStringRightColumn(getString(R.string.print_sub_title_je), ' ', col2Width);
    builder.addColumn(cols);
    builder.addLineRepeatChar('-');

    for (FoodInfo item : manager.getAllFoodInfoInOrderList()) {
      index = 0;
      // Suit-detail items are indented, tagged with the tao string and show their per-suit
      // quantity, with empty price and amount cells. Other items show sale quantity, display price
      // and subtotal at two decimals.
      if (item.isSuitDetail()) {
        cols = new PrintStringBaseColumn[4];
        cols[index++] = new PrintStringLeftColumn("  " + "(" + getString(R.string.tao) + ")" + item.getName(), ' ', col1Width);
        cols[index++] = new PrintStringRightColumn(NumberUtil.transRoundDownPlainString(item.getFoodQtyInSuit(), 1), ' ', col2Width);
        cols[index++] = new PrintStringRightColumn(StringUtil.emptyString(), ' ', col2Width);
        cols[index++] = new PrintStringRightColumn(StringUtil.emptyString(), ' ', col2Width);
        builder.addColumn(cols);
      } else {
        cols = new PrintStringBaseColumn[4];
        cols[index++] = new PrintStringLeftColumn(item.getName(), ' ', col1Width);
        cols[index++] = new PrintStringRightColumn(NumberUtil.transRoundDownPlainString(item.getSaleQty(), 1), ' ', col2Width);
        cols[index++] = new PrintStringRightColumn(item.getDisplaySalePrice(), ' ', col2Width);
        cols[index++] = new PrintStringRightColumn(NumberUtil.transRoundHalfUpPlainString(item.computeSubTotalPrice(), 2), ' ', col2Width);

        builder.addColumn(cols);
      }
    }

    builder.addLineRepeatChar('-');
    index = 0;
    // The totals row has three columns: label, total quantity and total price. It uses col3 and
    // col4, so it spans the same width as the four-column rows.
    cols = new PrintStringBaseColumn[3];
    cols[index++] = new PrintStringLeftColumn(getString(R.string.print_sub_title_dchj), ' ', col1Width);
    cols[index++] = new PrintStringRightColumn(NumberUtil.transRoundDownPlainString(manager.getOrderListTotalQty(), 1), ' ', col3Width);
    cols[index++] = new PrintStringRightColumn(manager.computeOrderListTotalPriceDesc(), ' ', col4Width);
    builder.addColumn(cols);

    builder.addLineRepeatChar('-');
    index = 0;

    cols = new PrintStringBaseColumn[1];
    // Full-width rows follow. The amount due and the paid amount (labelled by isChooseWx) both
    // print the same order total, followed by the trade number, the time and a closing line.
    cols[index++] = new PrintStringLeftColumn(getString(R.string.print_sub_title_ys) + manager.computeOrderListTotalPriceDesc(), ' ', printerPageWidth);
    builder.addColumn(cols);

    index = 0;
    cols = new PrintStringBaseColumn[1];
    cols[index++] = new PrintStringLeftColumn((isChooseWx ? getString(R.string.print_sub_title_wx) : getString(R.string.print_sub_title_zfb)) + manager.computeOrderListTotalPriceDesc(), ' ', printerPageWidth);
    builder.addColumn(cols);

    index = 0;
    cols = new PrintStringBaseColumn[1];
    cols[index++] = new PrintStringLeftColumn(getString(R.string.print_sub_title_zflsh) + payOutTradeNo, ' ', printerPageWidth);
    builder.addColumn(cols);

    index = 0;
    cols = new PrintStringBaseColumn[1];
    // The time is taken when the receipt is built in onCreate, not when the printer finishes.
    cols[index++] = new PrintStringLeftColumn(getString(R.string.print_sub_title_jzsj) + getStringDate(), ' ', printerPageWidth);
    builder.addColumn(cols);

    index = 0;
    cols = new PrintStringBaseColumn[1];
    cols[index++] = new PrintStringLeftColumn(getString(R.string.print_sub_title_thx), ' ', printerPageWidth);
    builder.addColumn(cols);

    return builder;
  }

  /**
   * Returns nothing; it stores the builder's lines in printLineArray for the print methods.
   */
  private void getPrintLineArray() {
    PrintStringBuilder builder = getOrderPackManagerPrintContent();
    printLineArray = builder.getPrintLineArray();
  }

  /**
   * Printing waits for onInitSuccess after init on the configured USB port, and init problems come
   * back through onPrintNotOk as a toast. This is the only path that half-cuts the paper. The
   * catches turn a missing native library or printer class into a connection-error toast instead
   * of a crash.
   */
  private void printBillListForVtop() {
    try {
      final VtopPrinterHelper helper = new VtopPrinterHelper(this);
      helper.setVtopPrintInitListener(new VtopPrinterHelper.VtopPrinterListener() {
        @Override
        public void onInitSuccess() {
          helper.printTitle(config.getPrintStoreName(), getString(R.string.order_paihao_nick) + ":" + ZzdcApplication.getInstance().getOrderPackManager().getTableNo(), getString(R.string.print_title));
          helper.printData(printLineArray);
          helper.printLine(config.getPrintTailLines());
          helper.halfCutPaper();
          helper.finishPrint();
        }

        @Override
        public void onPrintNotOk(String content) {
          showToastInCenter(content);
        }
      });
      helper.init(config.getUsbPort());

    } catch (UnsatisfiedLinkError e) {
      showToastInCenter(getString(R.string.print_connect_err));
    } catch (NoClassDefFoundError e) {
      showToastInCenter(getString(R.string.print_connect_err));
    }
  }

  private void printBillListForBaiShiTong() {
    // Prints in one synchronous sequence: init, title, body lines, tail lines, finish. There is no
    // callback or error handling.
    final BaiShiTongPrintHelper helper = new BaiShiTongPrintHelper(this);
    helper.init();
    helper.printTitle(config.getPrintStoreName(), getString(R.string.order_paihao_nick) + ":" + ZzdcApplication.getInstance().getOrderPackManager().getTableNo(), getString(R.string.print_title));
    helper.printData(printLineArray);
    helper.printLine(config.getPrintTailLines());
    helper.finishPrint();
  }

  private void printBillListForMilaDex() {
    // Printing starts only in onPrintOk, which also closes the connection afterwards; log messages
    // are ignored.
    final MilaDexPrinterHelper helper = new MilaDexPrinterHelper(this);
    helper.setMilaDexPrintListener(new MilaDexPrinterHelper.MilaDexPrintListener() {
      @Override
      public void onPrintLog(String message) {
        //Do nothing
      }

      @Override
      public void onPrintOk(USBPrinter usbPrinter) {
        helper.printTitle(config.getPrintStoreName(), getString(R.string.order_paihao_nick) + ":" + ZzdcApplication.getInstance().getOrderPackManager().getTableNo(), getString(R.string.print_title));
        helper.printData(printLineArray);
        helper.printLine(config.getPrintTailLines());
        helper.finishPrint();
        helper.closeConnection();
      }
    });

    helper.init();
  }

  private String getStringDate() {
    return simpleDateFormat.format(new Date());
  }

  /**
   * Each tick decrements the counter and appends it to the confirm label, e.g. "(29s)" after the
   * first tick. It then confirms at zero or schedules the next tick. Any exception also schedules
   * the next tick, so the countdown keeps running.
   */
  Runnable runnable = new Runnable() {
    @Override
    public void run() {
      try {
        autoCloseCounter--;

        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            btnConfirm.setText(getString(R.string.confirm) + "(" + autoCloseCounter + "s)");
          }
        });

        if (autoCloseCounter <= 0) {
          PopOrderFinishActivity.this.confirm();
        } else {
          handler.postDelayed(this, TIME);
        }
      } catch (Exception e) {
        handler.postDelayed(this, TIME);
      }

    }
  };
}
