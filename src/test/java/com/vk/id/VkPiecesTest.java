/*
 * Checks small values in the sign-in SDK's classes: the server name of MAIL, the position of
 * CONSENT among prompts, how TrackEventFunction hands its arguments to a StatTracker, and entries
 * of a feature table.
 */
package com.vk.id;

import static org.junit.Assert.*;

import com.google.android.gms.internal.identity_credentials.zze;
import com.vk.id.analytics.stat.StatTracker;
import com.vk.id.analytics.stat.TrackEventFunction;
import com.vk.id.auth.Prompt;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VkPiecesTest {
    @Test
    public void vkPieces() {
        assertEquals("mail_ru", OAuth.MAIL.getServerName$vkid_release());
        assertEquals(2, Prompt.CONSENT.ordinal());
        StatTracker tracker = new StatTracker();
        JSONArray events = new JSONArray();
        // The fourth argument is dropped, and the tracker records the other five in order, keeping
        // the JSONArray as the same object, since JSONArray does not override equals.
        new TrackEventFunction(tracker).invoke("a", "b", "c", "ignored", events, "d");
        assertEquals(Arrays.asList("a", "b", "c", events, "d"), tracker.events.get(0));
        assertEquals("CREDENTIAL_REGISTRY", zze.zzd[1].getName());
        assertEquals(1L, zze.zzd[2].getVersion());
    }
}
