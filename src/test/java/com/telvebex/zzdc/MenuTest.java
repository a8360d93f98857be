package com.telvebex.zzdc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.zzdc.activity.MenuActivity;
import com.telvebex.zzdc.bll.db.ConfigDbHelper;
import com.telvebex.zzdc.model.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        AppConfig c = ConfigDbHelper.getAppConfig(RuntimeEnvironment.getApplication());
        c.setDogNo("D0001");
        c.setDogPwd("8888");
        c.setUserId("001");
        c.setUserPwd("123");
        c.setSaas(false);
        ConfigDbHelper.saveConfig(RuntimeEnvironment.getApplication(), c);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void menuLoads() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        RecyclerView foods = menu.findViewById(R.id.food_list);
        Wait.until("foods", () -> foods.getAdapter() != null && foods.getChildCount() > 0);
        System.out.println("ACTIONS " + server.apiActionsSeen());
        View row = foods.getChildAt(0);
        System.out.println("NAME " + ((TextView) row.findViewById(R.id.name_1)).getText());
    }
}
