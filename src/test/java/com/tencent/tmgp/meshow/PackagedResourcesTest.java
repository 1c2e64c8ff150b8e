package com.tencent.tmgp.meshow;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resources that aapt packages are found by the ids that the given R holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackagedResourcesTest {
    @Test
    public void stringIsFoundByItsIdInR() {
        assertEquals("Meshow", RuntimeEnvironment.getApplication().getString(R.string.kk_app_name));
    }
}
