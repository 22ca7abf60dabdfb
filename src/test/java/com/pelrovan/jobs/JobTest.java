package com.pelrovan.jobs;

import com.pelrovan.stubs.AdServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Each job's test runs the app under Robolectric against the stand-ins of stubs/.
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AdServer.start();
    }
}
