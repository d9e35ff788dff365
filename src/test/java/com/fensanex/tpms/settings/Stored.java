package com.fensanex.tpms.settings;

import com.fensanex.tpms.TestSupport;
import com.fensanex.tpms.activity.MyApplication;
import com.fensanex.tpms.database.Car;

/** Reads back what the screens stored. */
final class Stored {

    private Stored() {
    }

    /** The current car as the app loads it after a restart: a fresh database session, no cached car. */
    static Car car() {
        TestSupport.reset();
        return MyApplication.getInstance().getCar();
    }
}
