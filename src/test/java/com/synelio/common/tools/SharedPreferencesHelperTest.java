package com.synelio.common.tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesHelperTest {

    @Test
    public void missingKeyReadsNullAndNullValueRemoves() {
        SharedPreferencesHelper sp = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
        assertNull(sp.getValue("sp_token"));
        assertEquals("env_cit", sp.getValue("sp_env", "env_cit"));

        sp.putValue("sp_token", "t1");
        assertEquals("t1", new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).getValue("sp_token"));
        sp.putValue("sp_token", null);
        assertNull(sp.getValue("sp_token"));

        sp.putValue("sp_user_id", "7");
        sp.deleteValue(RuntimeEnvironment.getApplication(), "sp_user_id");
        assertNull(sp.getValue("sp_user_id"));
    }
}
