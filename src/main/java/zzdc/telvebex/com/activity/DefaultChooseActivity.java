/*
 * Shows a single-choice list whose options depend on the request code this screen was launched
 * with, and returns the picked option to the caller. onCreate reads the current value, builds
 * listData for that code, and hands both to ChooseAppModeListAdapter. A tap on a row looks up the
 * same index in listData and finishes with RESULT_OK, carrying the option's name and value.
 * Options are fixed string sets, except code 104, which lists serial device paths, and code 105,
 * which lists USB devices enumerated through printerlibs_caysnpos.
 */
package zzdc.telvebex.com.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvebex.core.utils.StringUtil;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import me.f1reking.serialportlib.SerialPortHelper;

import vtop.com.util.printerlibs_caysnpos;

import zzdc.telvebex.com.R;
import zzdc.telvebex.com.view.adapter.ChooseAppModeListAdapter;

public class DefaultChooseActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, after setContentView.
     */
    @BindView(R.id.viewList)
    RecyclerView  viewList;

    /**
     * The caller's current value, handed to the adapter. It is null when the launch did not supply
     * the extra.
     */
    private String defaultVal;
    /**
     * Each pair holds the label shown in the list and the string value returned as "val".
     */
    private List<BasicNameValuePair> listData;
    private ChooseAppModeListAdapter listAdapter;

    /**
     * Adds only defaultVal. The request code reaches this screen only through BaseActivity's
     * startActivityForResult override, so context should be a BaseActivity, or requestCode reads 0
     * and the list stays empty.
     */
    public static void actionStartForResult(Context context, Class<?> clz, int requestCode, String defaultVal) {
        Intent intent = new Intent(context, clz);
        intent.putExtra("defaultVal", defaultVal);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_default_choose);
        ButterKnife.bind(this);

        defaultVal = this.getIntent().getStringExtra("defaultVal");
        setupToolbarWithNavBack(R.id.toolbar);

        listData = new ArrayList<>();
        // The request code picks the option set, and a code with no branch leaves listData empty.
        // Values are strings, e.g. code 100 returns "false" for normal mode and "true" for SaaS.
        if (this.requestCode == 100) {
            listData.add(new BasicNameValuePair(getString(R.string.mode_normal), "false"));
            listData.add(new BasicNameValuePair(getString(R.string.mode_saas), "true"));
        } else if (this.requestCode == 101) {
            listData.add(new BasicNameValuePair(getString(R.string.setting_device_type_baishitong), "1"));
            listData.add(new BasicNameValuePair(getString(R.string.setting_device_type_miladex), "2"));
            listData.add(new BasicNameValuePair(getString(R.string.setting_device_type_vtop), "3"));
            listData.add(new BasicNameValuePair(getString(R.string.setting_device_type_zhibaichuan), "4"));
            listData.add(new BasicNameValuePair(getString(R.string.setting_device_type_zhibaichuan_b3), "5"));
        } else if (this.requestCode == 102) {
            listData.add(new BasicNameValuePair(getString(R.string.setting_print_type_unset), "0"));
            listData.add(new BasicNameValuePair(getString(R.string.setting_print_type_local), "1"));
            listData.add(new BasicNameValuePair(getString(R.string.setting_print_type_net), "2"));
        } else if (this.requestCode == 103) {
            listData.add(new BasicNameValuePair(getString(R.string.setting_luodan_print_type_false), "0"));
            listData.add(new BasicNameValuePair(getString(R.string.setting_luodan_print_type_table), "1"));
            listData.add(new BasicNameValuePair(getString(R.string.setting_luodan_print_type_this_time), "2"));
        } else if (this.requestCode == 104) {
            // A first entry with an empty value lets the user clear the setting. It is followed by
            // every path SerialPortHelper reports.
            listData.add(new BasicNameValuePair(getString(R.string.choose_empty), StringUtil.emptyString()));
            SerialPortHelper serialPortHelper = new SerialPortHelper();
            for (String sPort : serialPortHelper.getAllDeicesPath()) {
                listData.add(new BasicNameValuePair(sPort, sPort));
            }

        } else if (this.requestCode == 105) {
            listData.add(new BasicNameValuePair(getString(R.string.choose_empty), StringUtil.emptyString()));
            // If the native printer library or its class cannot be loaded, the error is swallowed
            // and the list keeps only the empty entry.
            try {
                String[] usbDevices = printerlibs_caysnpos.CaysnPos_EnumUsbVidPid_Helper.CaysnPos_EnumUsbVidPidA();
                if(usbDevices != null){
                    for (String sPort : usbDevices) {
                        listData.add(new BasicNameValuePair(sPort, sPort));
                    }
                }
            } catch (UnsatisfiedLinkError | NoClassDefFoundError err) {
                // do nothing
            }
        } else if (this.requestCode == 106) {
            listData.add(new BasicNameValuePair(getString(R.string.setting_facepay_type_close), "0"));
            listData.add(new BasicNameValuePair(getString(R.string.setting_facepay_type_wx), "1"));
        } else if (this.requestCode == 107) {
            listData.add(new BasicNameValuePair(getString(R.string.setting_printer_page_width80), "0"));
            listData.add(new BasicNameValuePair(getString(R.string.setting_printer_page_width58), "1"));
        } else if (this.requestCode == 109) {
            listData.add(new BasicNameValuePair(getString(R.string.setting_print_cut_paper_type_half), "0"));
            listData.add(new BasicNameValuePair(getString(R.string.setting_print_cut_paper_type_full), "1"));
        } else if (this.requestCode == 108) {
            // For this code, "yes" returns "0" and "no" returns "1".
            listData.add(new BasicNameValuePair(getString(R.string.yes), "0"));
            listData.add(new BasicNameValuePair(getString(R.string.no), "1"));
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        viewList.setLayoutManager(layoutManager);
        viewList.setItemAnimator(new DefaultItemAnimator());
        viewList.setAdapter(setupListAdapter());

    }

    private ChooseAppModeListAdapter setupListAdapter() {
        listAdapter = new ChooseAppModeListAdapter(listData, defaultVal);
        listAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter position indexes listData directly, so the adapter must show rows in
                // listData's order.
                BasicNameValuePair item = listData.get(position);
                Intent intent = new Intent();
                intent.putExtra("name", item.getName());
                intent.putExtra("val", item.getValue());
                // Only a tapped row sets a result. Leaving via the toolbar back icon finishes with
                // none.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        return listAdapter;
    }

}
