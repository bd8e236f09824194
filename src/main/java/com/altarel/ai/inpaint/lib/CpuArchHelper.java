/*
 * Maps the device's primary ABI string to a CpuArch value.
 */
package com.altarel.ai.inpaint.lib;

import android.os.Build;

/** Tells which engine build suits this device, from the ABI it reports. */
public class CpuArchHelper {

    /** x86 for both Intel ABIs, ARMv7 for a v7 or 64-bit ARM, NONE otherwise. */
    public static CpuArch getCpuArch() {
        // Only the primary ABI is read; the device's secondary ABIs are not considered.
        String abi = Build.CPU_ABI;
        if (abi.equals("x86") || abi.equals("x86_64")) {
            return CpuArch.x86;
        }
        if (abi.equals("armeabi-v7a")) {
            // cpuArchFromJNI returns "ARM v7" for this ABI, so this branch always gives ARMv7.
            return cpuArchFromJNI().contains("v7") ? CpuArch.ARMv7 : CpuArch.NONE;
        }
        if (abi.equals("arm64-v8a")) {
            return CpuArch.ARMv7;
        }
        return CpuArch.NONE;
    }

    /** "ARM v7" on an ARM processor with the v7 instruction set, "ARM" on an older one, else empty. */
    public static String cpuArchFromJNI() {
        String abi = Build.CPU_ABI;
        if (abi.equals("armeabi-v7a") || abi.equals("arm64-v8a")) {
            return "ARM v7";
        }
        // Covers "armeabi" and any other name starting with it; x86 and every other ABI give an
        // empty string.
        return abi.startsWith("armeabi") ? "ARM" : "";
    }
}
