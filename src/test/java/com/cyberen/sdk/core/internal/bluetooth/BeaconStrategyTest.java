/*
 * Robolectric tests of two beacon strategies fed with fabricated scan records. Each heardCode call
 * feeds one sighting, and scanDone closes the period and returns the chosen code or null. A device
 * with an empty record is read from its name instead.
 */
package com.cyberen.sdk.core.internal.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.cyberen.sdk.core.internal.SonicInternal;
import com.cyberen.sdk.core.objects.SonicBluetoothCodeHeard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BeaconStrategyTest {

    private final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");

    private static byte[] record(int code) {
        byte[] record = {0x1f, 0x4f, (byte) 0xb8, 0x08, (byte) 0xe8, 0x7a, 0x4e, 0x0f, (byte) 0x8d, 0x01, (byte) 0xbd, (byte) 0x9f, (byte) 0xc7, 0x17, (byte) 0xd1, 0x12, 0, 0, 0, 0};
        // Writes the code big-endian into bytes 16 to 19, so 0x202 gives 0x00, 0x00, 0x02, 0x02.
        for (int index = 0; index < 4; index++) record[16 + index] = (byte) (code >>> (24 - 8 * index));
        return record;
    }

    @Test
    public void strongestSignalWinsTheScanPeriodThenIsForgotten() {
        StrongestSignalStrategy strategy = new StrongestSignalStrategy(SonicInternal.getInternal());
        strategy.heardCode(device, -80, record(0x101));
        strategy.heardCode(device, -50, record(0x202));
        // 0x303 ties 0x202 at -50 but is heard later, and 0x202 still wins, so a tie keeps the
        // first code heard.
        strategy.heardCode(device, -50, record(0x303));

        SonicBluetoothCodeHeard shelf = strategy.scanDone();
        assertEquals(0x202, shelf.getBeaconCode());
        assertEquals(-50, shelf.getRssi());
        // A second scanDone with no new sightings gives null, so the winner is not carried into
        // the next period.
        assertNull(strategy.scanDone());
    }

    @Test
    public void offPeakEmitsOnlyOnceTheSignalFallsOffItsPeak() {
        OffPeakStrategy strategy = new OffPeakStrategy(SonicInternal.getInternal());
        strategy.heardCode(device, -60, record(0x404));
        assertNull(strategy.scanDone());
        // A fall of 8 from the -60 peak gives nothing yet, while the drop to -70 makes the next
        // scanDone report the code.
        strategy.heardCode(device, -68, record(0x404));
        assertNull(strategy.scanDone());
        strategy.heardCode(device, -70, record(0x404));
        assertEquals(0x404, strategy.scanDone().getBeaconCode());
    }

    @Test
    public void legacyBeaconIsReadFromItsHexName() {
        StrongestSignalStrategy strategy = new StrongestSignalStrategy(SonicInternal.getInternal());
        shadowOf(device).setName("Sonic 1A");
        // The hex suffix of the name is the code, and 0x1A is 26; a suffix that isn't hex gives
        // null.
        assertEquals(26, strategy.heardCode(device, -40, new byte[0]).getBeaconCode());
        shadowOf(device).setName("Sonic zz");
        assertNull(strategy.heardCode(device, -40, new byte[0]));
    }
}
