/*
 * Runs test prints on several USB receipt printer drivers, all using one shared sample receipt.
 * getOrderPackManagerPrintContent lays out a fixed-width TextTable from hard-coded sample dishes
 * and from totals read from the application's OrderPackManager. Each test method sends that table
 * to its driver as a title, body lines and tail lines. The BaiShiTong test prints straight after
 * init, while the Miladex, VTOP and RongRen tests print from a listener callback that the driver
 * invokes. Where a listener handles driver errors, it forwards the error text to the reporter
 * callback.
 */
package v2;

import android.content.Context;

import com.telvebex.core.domain.FoodInfo;
import app.table.TextTable;
import app.column.LeftAlignedCell;
import app.column.RightAlignedCell;
import app.util.NumberUtils;
import app.util.StringUtils;
import device.printer.UsbPrinter;
import com.printer.android.usb.USBPrinter;

import miladex.MilaDexPrinter;

import java.util.ArrayList;

import action.ActionCallback;

import app.printer.usb.RongRenPrinter;
import printer.VtopPrinter;

import com.telvebex.zzdc.R;
import com.telvebex.zzdc.ZzdcApplication;
import com.telvebex.zzdc.bll.OrderPackManager;
import com.telvebex.zzdc.model.config.AppConfig;

public class PrinterTester {

    /**
     * Source of the page width, store name and tail lines, and of the USB port for the VTOP and
     * RongRen tests.
     */
    private AppConfig config;
    /**
     * Resolves the localized labels and is passed to each printer driver's constructor.
     */
    private Context context;
    /**
     * Receives the error text that the BaiShiTong and RongRen listeners pass on; the Miladex and
     * VTOP tests never call it.
     */
    private ActionCallback<String> reporter;

    public PrinterTester(AppConfig config, Context context, ActionCallback<String> reporter) {
        this.config=config;
        this.context=context;
        this.reporter=reporter;
    }

    /**
     * Builds the sample receipt body and derives column widths from the page width by integer
     * division. For a width of 48, halfMaxLen is 24 and sixMaxLen is 8, so the name column gets 18
     * and each number column 10, making the four header cells 18+10+10+10 = 48. The totals row
     * uses a price cell twice the number width (20), so its three cells also fill 48.
     */
    public TextTable getOrderPackManagerPrintContent() {
        int maxLen= config.getPrinterPageWidthVal();
        int halfMaxLen= maxLen/2;
        int thirdMaxLen= maxLen/3;
        int sixMaxLen= maxLen/6;
        // The -6 and +2 offsets move width from the name column to the number columns; with a
        // width of 32 the cells are 10+7+7+7 = 31, so rounding can leave a character unused.
        int foodMaxLen= halfMaxLen-6;
        int qtyMaxLen= sixMaxLen+2;
        int priceMaxLen= qtyMaxLen+qtyMaxLen;

        // The totals and payable lines below come from this manager's current order list, not from
        // the sample dishes built here.
        OrderPackManager orderPackManager = ZzdcApplication.getInstance().getOrderPackManager();

        TextTable printBuilder=new TextTable(maxLen);
        // Dashed lines separate the header, the item rows, the totals and the footer.
        printBuilder.addLineRepeatChar('-');
        printBuilder.addColumnsToRow(new LeftAlignedCell(context.getString(R.string.print_sub_title_px),' ',foodMaxLen),
                new RightAlignedCell(context.getString(R.string.print_sub_title_sl),' ',qtyMaxLen),
                new RightAlignedCell(context.getString(R.string.print_sub_title_dj),' ',qtyMaxLen),
                new RightAlignedCell(context.getString(R.string.print_sub_title_je),' ',qtyMaxLen));
        printBuilder.addLineRepeatChar('-');

        // Three sample dishes, each with quantity 10 at 15.50; the second has a much longer name
        // than the others, which exercises how TextTable handles a name wider than its column.
        ArrayList<FoodInfo> lst = new ArrayList<>();
        FoodInfo food = new FoodInfo();
        food.setName("测试菜");
        food.setSaleQty(10F);
        food.setSalePrice1("15.50");
        lst.add(food);

        FoodInfo food2 = new FoodInfo();
        food2.setName("测试菜测试菜测试菜测试菜测试菜测试菜");
        food2.setSaleQty(10F);
        food2.setSalePrice1("15.50");
        lst.add(food2);

        FoodInfo food3 = new FoodInfo();
        food3.setName("套餐");
        food3.setSaleQty(10F);
        food3.setSalePrice1("15.50");
        lst.add(food3);

        for (FoodInfo foodInfo : lst) {
            // Suit-detail rows show the in-suit quantity after the tao label and leave the price
            // and amount cells blank. Other rows show the sale quantity with one decimal place,
            // the display price, and the subtotal passed to the half-up formatter with two
            // decimals.
            if (foodInfo.isSuitDetail()) {
                //套餐单品
                printBuilder.addColumnsToRow(new LeftAlignedCell("  (" + context.getString(R.string.tao) + ")" +foodInfo.getName() , ' ', foodMaxLen),
                        new RightAlignedCell(NumberUtils.transRoundDownPlainString(foodInfo.getFoodQtyInSuit(),1),' ',qtyMaxLen),
                        new RightAlignedCell(StringUtils.emptyString(),' ',qtyMaxLen),
                        new RightAlignedCell(StringUtils.emptyString(),' ',qtyMaxLen));
            } else {
                //正常菜
                printBuilder.addColumnsToRow(new LeftAlignedCell(foodInfo.getName(),' ',foodMaxLen),
                        new RightAlignedCell(NumberUtils.transRoundDownPlainString(foodInfo.getSaleQty(),1),' ',qtyMaxLen),
                        new RightAlignedCell(foodInfo.getDisplaySalePrice(),' ',qtyMaxLen),
                        new RightAlignedCell(NumberUtils.transRoundHalfUpPlainString(foodInfo.computeSubTotalPrice(),2),' ',qtyMaxLen));
            }
        }
        printBuilder.addLineRepeatChar('-');

        // The totals row has three cells: the label in the name column, the order-list quantity
        // with two decimals, and the total price in the double-width price cell.
        printBuilder.addColumnsToRow(new LeftAlignedCell(context.getString(R.string.print_sub_title_dchj),' ',foodMaxLen),
                new RightAlignedCell(NumberUtils.transRoundDownPlainString(orderPackManager.getOrderListTotalQty(),2),' ',qtyMaxLen),
                new RightAlignedCell(orderPackManager.computeOrderListTotalPriceDesc(),' ',priceMaxLen));
        printBuilder.addLineRepeatChar('-');

        // Footer lines are single full-width cells of label plus value; both payment lines show
        // the order-list total, and the serial and time values are fixed sample text.
        printBuilder.addColumnsToRow(new LeftAlignedCell(context.getString(R.string.print_sub_title_ys) + orderPackManager.computeOrderListTotalPriceDesc(),' ',maxLen));
        printBuilder.addColumnsToRow(new LeftAlignedCell(context.getString(R.string.print_sub_title_wx) + orderPackManager.computeOrderListTotalPriceDesc(),' ',maxLen));
        printBuilder.addColumnsToRow(new LeftAlignedCell(context.getString(R.string.print_sub_title_zflsh) + "62862716511927171", ' ', maxLen));
        printBuilder.addColumnsToRow(new LeftAlignedCell(context.getString(R.string.print_sub_title_jzsj) + "2018-06-06 11:10:38", ' ', maxLen));
        printBuilder.addColumnsToRow(new LeftAlignedCell(context.getString(R.string.print_sub_title_thx),' ',maxLen));
        return printBuilder;
    }

    public void testBaiShiTongPrinter() {
        // Runs synchronously: the listener is attached before init so that init failures reach
        // reporter, then title, body, tail lines and finishPrint are sent in that order.
        final UsbPrinter printHelper=new UsbPrinter(context);
        printHelper.setBaiShiTongPrinterListener(new UsbPrinter.PrinterListener() {
            @Override
            public void onInitFailed(String msg) {
                reporter.doAction(msg);
            }

            @Override
            public void onPrintNotOk(String errMsg) {
                reporter.doAction(errMsg);
            }
        });
        printHelper.init();
        // Title arguments are the store name, the order_paihao label joined to a fixed sample
        // number, and the print_title label; the other tests pass the same three.
        printHelper.printTitle(config.getPrintStoreName(),context.getString(R.string.order_paihao) +":"+ "1282",context.getString(R.string.print_title));
        TextTable sb= getOrderPackManagerPrintContent();
        printHelper.printData(sb.getPrintLineArray());
        printHelper.printLine(config.getPrintTailLines());
        printHelper.finishPrint();
    }

    /**
     * Returns the driver after init; printing itself happens only when the driver calls onPrintOk.
     */
    public MilaDexPrinter testMiladexPrinter() {
        final MilaDexPrinter printHelper=new MilaDexPrinter(context);
        printHelper.setMilaDexPrintListener(new MilaDexPrinter.MilaDexPrintListener() {
            @Override
            public void onPrintOk(USBPrinter printer) {

            }

            @Override
            public void onPrintLog(String printLog) {
            }
        });
        // Set before init, so this printing listener is in place when init runs.
        printHelper.setMilaDexPrintListener(new MilaDexPrinter.MilaDexPrintListener() {
            @Override
            public void onPrintOk(USBPrinter printer) {
                printHelper.printTitle(config.getPrintStoreName(),context.getString(R.string.order_paihao) +":"+ "1282",context.getString(R.string.print_title));

                TextTable sb= getOrderPackManagerPrintContent();
                printHelper.printData(sb.getPrintLineArray());
                printHelper.printLine(config.getPrintTailLines());
                printHelper.finishPrint();
            }

            @Override
            public void onPrintLog(String printLog) {
            }
        });
        printHelper.init();
        return printHelper;
    }

    /**
     * Only the VTOP test adds halfCutPaper between the tail lines and finishPrint; the driver is
     * opened on the configured USB port after its listener is set.
     */
    public void testVTOPPrinter() {
        // UnsatisfiedLinkError and NoClassDefFoundError, raised when the driver's native library
        // or classes can't be loaded, are caught and dropped, so on such a device this test prints
        // nothing and reports nothing.
        try {
            final VtopPrinter printerHelper = new VtopPrinter(context);
            printerHelper.setVtopPrintInitListener(new VtopPrinter.VtopPrintInitListener() {
                @Override
                public void onInitSuccess() {
                    printerHelper.printTitle(config.getPrintStoreName(), context.getString(R.string.order_paihao) + ":" + "1282", context.getString(R.string.print_title));
                    TextTable sb= getOrderPackManagerPrintContent();
                    printerHelper.printData(sb.getPrintLineArray());
                    printerHelper.printLine(config.getPrintTailLines());
                    printerHelper.halfCutPaper();
                    printerHelper.finishPrint();
                }

                @Override
                public void onPrintNotOk(String errMsg) {
                }
            });
            printerHelper.init(config.getUsbPort());
        }catch (UnsatisfiedLinkError  | java.lang.NoClassDefFoundError e) {

        }
    }

    public void testRongRenPrinter() {
        final RongRenPrinter printHelper=new RongRenPrinter(context);
        // Printing runs in onOpen, once the configured USB printer is open. Every failure reaches
        // reporter.
        printHelper.setRongRenPrinterListener(new RongRenPrinter.PrinterListener() {
            @Override
            public void onOpen(String msg) {
                printHelper.printTitle(config.getPrintStoreName(),context.getString(R.string.order_paihao) +":"+ "1282",context.getString(R.string.print_title));
                TextTable sb= getOrderPackManagerPrintContent();
                printHelper.printData(sb.getPrintLineArray());
                printHelper.printLine(config.getPrintTailLines());
                // Unlike the other drivers, finishPrint here takes the whole config.
                printHelper.finishPrint(config);
            }

            @Override
            public void onClose(String msg) {
            }

            @Override
            public void onDeviceNotFound(String msg) {
                reporter.doAction(msg);
            }

            @Override
            public void onNoPermission(String msg) {
                reporter.doAction(msg);
            }

            @Override
            public void onOpenFailed(String msg) {
                reporter.doAction(msg);
            }

            @Override
            public void onPrintFailed(String msg) {
                reporter.doAction(msg);
            }
        });
        // Opening the USB driver on the configured port starts the flow, so the listener has to be
        // set first for onOpen or any failure callback to be handled.
        printHelper.openUsbDriver(config.getUsbPort());
    }
}
