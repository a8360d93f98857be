/*
 * A pick-one screen that lists name/value pairs and returns the tapped pair to its caller. The
 * option set is chosen by the requestCode extra that BaseActivity reads, so callers pick the list
 * through the code they open it with. defaultVal arrives through the intent and goes to the
 * adapter. Tapping an item puts its name and value in the result under "name" and "val", sets
 * RESULT_OK and closes the screen. Codes 104 and 105 build the list from devices found at runtime,
 * and any code not handled leaves the list empty.
 */
package com.telvebex.zzdc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.zzdc.R;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import printer.PrinterLibrary;

import java.util.ArrayList;
import java.util.List;

import app.adapter.NameValueAdapter;

import app.printer.usb.RongRenPrinter;

import me.f1reking.serialportlib.SerialPortHelper;

import app.util.StringUtils;

public class DefaultChooseActivity extends BaseActivity {

    /**
     * Holds BasicNameValuePair entries; onItemClick reads it by the adapter position.
     */
    private List items;
    private String defaultVal;
    RecyclerView recyclerView;
    private NameValueAdapter adapter;

    private NameValueAdapter createAdapter() {
        // Must run after items is filled in onCreate.
        adapter = new NameValueAdapter(items,defaultVal);
        adapter.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // -1 is not a valid position and is ignored.
                        if (position == -1) {
                            return;
                        }

                        BasicNameValuePair nameValuePair= (BasicNameValuePair) items.get(position);

                        Intent intent=new Intent();
                        intent.putExtra("name",nameValuePair.getName());
                        intent.putExtra("val",nameValuePair.getValue());
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });
        return adapter;
    }

    /**
     * @param defaultVal 默认值
     */
    public static void actionStartForResult(Context context, Class<?> clazz, int requestCode, String defaultVal) {
        // Also carries defaultVal. The code reaches the target as the requestCode extra only when
        // context is a BaseActivity, through its startActivityForResult override.
        Intent intent = new Intent(context, clazz);
        intent.putExtra("defaultVal", defaultVal);
        Activity.class.cast(context).startActivityForResult(intent, requestCode);

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_defaultchoose_layout);
        recyclerView = findViewById(R.id.defaultchoose_listview);

        // null when the caller passed no default.
        defaultVal = getIntent().getStringExtra("defaultVal");

        setupToolbarWithNavBack(R.id.toolbar);

        items=new ArrayList();

        // 根据requestCode填充可选项
        if(requestCode==100){
            // Code 100 gives a two-way choice with the string values false and true.
            items.add(new BasicNameValuePair(getString(R.string.defaultchoose_logic_no),"false"));
            items.add(new BasicNameValuePair(getString(R.string.defaultchoose_logic_yes),"true"));
        }else if(requestCode==101){
            // Values follow list order from 1 to 6, so defaultchoose_print_3p gets 6 while
            // defaultchoose_print_3t gets 3.
            items.add(new BasicNameValuePair(getString(R.string.defaultchoose_print_1),"1"));
            items.add(new BasicNameValuePair(getString(R.string.defaultchoose_print_2),"2"));
            items.add(new BasicNameValuePair(getString(R.string.defaultchoose_print_3t),"3"));
            items.add(new BasicNameValuePair(getString(R.string.defaultchoose_print_4),"4"));
            items.add(new BasicNameValuePair(getString(R.string.defaultchoose_print_5),"5"));
            items.add(new BasicNameValuePair(getString(R.string.defaultchoose_print_3p),"6"));
        }else if(requestCode==102){
            items.add(new BasicNameValuePair(getString(R.string.defaultchoose_printmenuformat_tidy),"0"));
            items.add(new BasicNameValuePair(getString(R.string.defaultchoose_printmenuformat_10_1),"1"));
            items.add(new BasicNameValuePair(getString(R.string.defaultchoose_printmenuformat_10_2),"2"));
        }else if(requestCode==103){
            items.add(new BasicNameValuePair(getString(R.string.setting_luodan_print_type_false),"0"));
            items.add(new BasicNameValuePair(getString(R.string.setting_luodan_print_type_table),"1"));
            items.add(new BasicNameValuePair(getString(R.string.setting_luodan_print_type_this_time),"2"));
        }else if (requestCode==104){
            // An entry with an empty value comes first. Each serial device path follows, with the
            // path as both name and value.
            items.add(new BasicNameValuePair(getString(R.string.choose_empty),StringUtils.emptyString()));
            SerialPortHelper serialPortHelper=new SerialPortHelper();
            String[] serialPaths=serialPortHelper.getAllDeicesPath();
            for(String devPath:serialPaths){
                items.add(new BasicNameValuePair(devPath, devPath));
            }
        }else if(requestCode==105){
            items.add(new BasicNameValuePair(getString(R.string.choose_empty), StringUtils.emptyString()));
            // Each USB source is tried on its own. A missing native library or class skips only
            // that source and keeps the entries already added.
            try {
                String[] usbDriverArray = PrinterLibrary.UsbDeviceList.CaysnPos_EnumUsbVidPidA();
                if (usbDriverArray != null) {
                    for (String dev : usbDriverArray) {
                        items.add(new BasicNameValuePair(dev,dev));
                    }
                }
            }catch(UnsatisfiedLinkError | NoClassDefFoundError e){
            }

            try {
                RongRenPrinter usbPrinter = new RongRenPrinter(this);
                List<String> usbDriverArray = usbPrinter.getUsbDrivers();
                for (String dev : usbDriverArray) {
                    // Skips a device whose name is already listed. Example: if the first source
                    // gave A and B and this one gives B and C, only C is added.
                    boolean exists = false;
                    for (Object item : items) {
                        if (((BasicNameValuePair) item).getName().equals(dev)) {
                            exists = true;
                        }
                    }

                    if (!exists) {
                        items.add(new BasicNameValuePair(dev, dev));
                    }
                }
            }catch(UnsatisfiedLinkError | NoClassDefFoundError e){

            }

        }else if(requestCode==106){
            // Code 106 maps the close label to 0 and the other option to 1.
            items.add(new BasicNameValuePair(getString(R.string.setting_facepay_type_close),"0"));
            items.add(new BasicNameValuePair(getString(R.string.setting_facepay_type_wx),"1"));
        }else if(requestCode==107){
            items.add(new BasicNameValuePair(getString(R.string.defaultchoose_printpagesize_80mm),"0"));
            items.add(new BasicNameValuePair(getString(R.string.defaultchoose_printpagesize_58mm),"1"));
        }else if(requestCode==109){
            items.add(new BasicNameValuePair(getString(R.string.setting_print_cut_paper_type_half),"0"));
            items.add(new BasicNameValuePair(getString(R.string.setting_print_cut_paper_type_full),"1"));
        }else if(requestCode==108){
            // Code 108 maps the yes label to 0 and the no label to 1, the reverse of code 100's
            // order of values.
            items.add(new BasicNameValuePair(getString(R.string.yes), "0"));
            items.add(new BasicNameValuePair(getString(R.string.no), "1"));
        }

        // A vertical list with default item animations; the adapter is attached last, once items
        // is complete.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(createAdapter());
    }
}
