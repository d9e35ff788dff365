package com.fensanex.tpms;

import android.app.Application;

import com.fensanex.tpms.activity.MyApplication;
import com.fensanex.tpms.database.Car;
import com.fensanex.tpms.database.DBService;
import com.fensanex.tpms.service.SmartTPMSDataService;
import com.fensanex.tpms.util.MediaPlayerTool;
import com.fensanex.tpms.view.MainCarView;
import com.fensanex.tpms.view.MainTopCarView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shared set-up for the tests. Static state (DBService's singleton, MyApplication's car, the
 * reading caches) lives on from one test to the next in one JVM, so each test starts with reset().
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** A fresh database for this test's app, no cached car, no cached readings, no player left over. */
    public static MyApplication reset() {
        Application app = RuntimeEnvironment.getApplication();
        setStatic(DBService.class, "sAppDB", null);
        DBService.getInstance(app);
        setStatic(MyApplication.class, "mCar", null);
        MainTopCarView.tempDevice1 = MainTopCarView.tempDevice2 = null;
        MainTopCarView.tempDevice3 = MainTopCarView.tempDevice4 = null;
        SmartTPMSDataService.tempDevice1 = SmartTPMSDataService.tempDevice2 = null;
        SmartTPMSDataService.tempDevice3 = SmartTPMSDataService.tempDevice4 = null;
        Arrays.fill(SmartTPMSDataService.isXieya, false);
        Arrays.fill(MainCarView.isXieya, false);
        MediaPlayerTool.mMediaPlayer = null;
        return (MyApplication) app;
    }

    /** Stores a car as AddCarActivity does (kPa, C) with the given type and codes, and selects it. */
    public static Car addCar(String name, String type, String... codes) {
        Car car = new Car();
        car.setName(name);
        car.setType(type);
        car.setPressureUnit("kPa");
        car.setTempUnit("C");
        car.setCodeList(new ArrayList<>(Arrays.asList(codes)));
        DBService.add(car);
        MyApplication.getInstance().setCar(car);
        return car;
    }

    static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
