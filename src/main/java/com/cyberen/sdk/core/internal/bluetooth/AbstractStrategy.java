/*
 * Turns one BLE advertisement into a beacon code by trying three formats in turn until one yields
 * a nonzero code. The first is a marker byte run followed by a 4-byte code. The second is another
 * marker whose code is decrypted natively and then masked. The third is a device name of "Sonic"
 * followed by hex digits. A recognized code is pushed to SonicInternal, passed to the subclass
 * hook heardCode(long, int) and returned; an unrecognized record returns null.
 */
package com.cyberen.sdk.core.internal.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.cyberen.sdk.core.internal.SonicInternal;
import com.cyberen.sdk.core.internal.audio.BeaconSamplerNative;
import com.cyberen.sdk.core.internal.util.Log;
import com.cyberen.sdk.core.objects.SonicBluetoothCodeHeard;
import com.cyberen.sdk.core.objects.SonicCodeHeard;

public abstract class AbstractStrategy implements CodeStrategy {

    protected static final String TAG = "SONIC-BLUETOOTH";
    private static final String DEVICE_PREFIX = "Sonic";

    private SonicInternal mSonicInternal = null;

    public AbstractStrategy(SonicInternal sonicInternal) {
        mSonicInternal = sonicInternal;
    }

    protected abstract Long heardCode(long code, int rssi);

    byte[] uuid1 = new byte[]{(byte)0x1f, (byte)0x4f, (byte)0xb8, (byte)0x08, (byte)0xe8, (byte)0x7a, (byte)0x4e, (byte)0x0f, (byte)0x8d, (byte)0x01, (byte)0xbd, (byte)0x9f, (byte)0xc7, (byte)0x17, (byte)0xd1, (byte)0x12 };
    byte[] uuid2 = new byte[]{ (byte)0x80, (byte)0x52, (byte)0x37, (byte)0xae, (byte)0xea, (byte)0xe5, (byte)0x43, (byte)0x76, (byte)0x81, (byte)0x60, (byte)0x65, (byte)0xaa, (byte)0xb3, (byte)0x30, (byte)0x84, (byte)0xc5};
    /**
     * Returns the 4 bytes after the first occurrence of uuid in rec as an unsigned big-endian
     * value, or 0 when uuid is absent; four zero bytes also return 0 and so look like no match to
     * the caller.
     */
    private long scanToCode(byte[] uuid, byte[] rec){
        long code = 0L;

        // The bound leaves room for the marker and the 4 code bytes, so the reads below stay
        // inside rec; a record shorter than uuid.length + 4 skips the loop and yields 0.
        for (int i=0; i + uuid.length + 4 <= rec.length; i++){
            int matchCounter = 0;
            while (matchCounter < uuid.length) {
                if (rec[i + matchCounter] != uuid[matchCounter]) {   //if at any point we find digit that does not match uuid move forward in rec
                    break;
                } else {
                    matchCounter++;
                }
            }

            if (matchCounter == uuid.length){   //if we have gone through all digits in uuid and all digits match return the following numbers in rec as the code
                matchCounter += i;
                long c1 = rec[matchCounter++] & 0xFF;
                c1 = c1 << 8;
                c1 = c1 | (rec[matchCounter++] & 0xFF);
                long c2 = rec[matchCounter++] & 0xFF;
                c2 = c2 << 8;
                c2 = c2 | (rec[matchCounter++] & 0xFF);
                // Example: bytes 01 02 0A 0B give c1 0x0102, c2 0x0A0B and code 0x01020A0B;
                // masking each byte with 0xFF avoids sign extension, and the result fits in 32
                // bits, so it is never negative and any nonzero code passes the code > 0 tests.
                code = (c1<<16) | c2;
                Log.d(TAG, String.format("Match uuid starting %02x %02x", uuid[0], uuid[1]));
                break;
            }
        }
        return code;
    }

    @Override
    public SonicBluetoothCodeHeard heardCode(BluetoothDevice device, int signalStrength, byte[] scanRecord) {
        SonicBluetoothCodeHeard codeHeard = null;
        long code = scanToCode(uuid1, scanRecord);

        if (code > 0){
            codeHeard = new SonicBluetoothCodeHeard(code, signalStrength);
            Log.v(TAG, "got a beacon code " + codeHeard.getBeaconCode() + (codeHeard.isStorewide() ? " type storewide" : " type shelf"));
            mSonicInternal.pushSignalHeardEvent(codeHeard);
            if (codeHeard.isStorewide()){
            }
        } else {
            code = scanToCode(uuid2, scanRecord);
            if (code > 0) {
                // The mask keeps bit 31 and the low 20 bits: a decrypted 0x8123ABCD becomes
                // 0x8003ABCD, which is storewide with code bits 0x3ABCD.
                code = BeaconSamplerNative.decrypt(code) & 0x800FFFFFL;
                boolean isStoreIndicator = ((code & 0x80000000L) != 0);
                codeHeard = new SonicBluetoothCodeHeard(code, signalStrength, isStoreIndicator ? (SonicCodeHeard.SECURITY_1 | SonicCodeHeard.STOREWIDE) : SonicCodeHeard.SECURITY_1);
                mSonicInternal.pushSignalHeardEvent(codeHeard);
                Log.v(TAG, "got a beacon code " + codeHeard.getBeaconCode() + (codeHeard.isStorewide() ? " type storewide" : " type shelf"));
                if (isStoreIndicator) {
                } else {
                }
            } else {
                // Fallback that reads the device name; a null name or one without the prefix
                // returns null with nothing logged.
                String deviceName = device.getName();
                if (deviceName != null && deviceName.startsWith(DEVICE_PREFIX)) {
                    // Example: "Sonic 1A2B" leaves "1A2B" after trim, which parses as hex 0x1A2B =
                    // 6699.
                    String code16String = deviceName.substring(DEVICE_PREFIX.length()).trim();
                    long legacyCode = 0;
                    try {
                        Long intCode
                                = (code16String.length() > 0
                                ? Long.valueOf(Long.parseLong(code16String, 16))
                                : null);
                        // An empty suffix, as in the bare name "Sonic", gives 0 here; a non-hex
                        // suffix throws and also leaves 0.
                        legacyCode = intCode != null ? intCode : 0;
                    } catch (NumberFormatException ex) {
                    }
                    if (legacyCode != 0) {
                        Log.v(TAG, "detected legacy beacon " + (legacyCode));
                        codeHeard = new SonicBluetoothCodeHeard(legacyCode, signalStrength);
                        mSonicInternal.pushSignalHeardEvent(codeHeard);
                        // parseLong reads the suffix as a long, so a suffix such as "80000001"
                        // sets bit 31 and marks a storewide code.
                        boolean isStoreIndicator = ((legacyCode & 0x80000000L) != 0);
                        if (isStoreIndicator) {
                            // Bit 31 is stripped only for the log, so 0x80000001 logs as 1 while
                            // the pushed event keeps the full value.
                            Log.v(TAG, "Legacy Store Wide Code Heard: " + (legacyCode & 0x7FFFFFFF));
                        } else {
                            Log.v(TAG, "Legacy Beacon Heard: " + (legacyCode));
                        }
                    } else {
                        Log.v(TAG, "Discarding: " + device.getName());
                    }
                }
            }
        }
        // The strategy collects each code heard for its end-of-scan choice.
        if (codeHeard != null) heardCode(codeHeard.getBeaconCode(), signalStrength);
        return codeHeard;
    }
}
