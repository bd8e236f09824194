/*
 * Three choices; NONE means no engine build matches the device.
 */
package com.altarel.ai.inpaint.lib;

/** The processor families the engine downloads are built for. */
public enum CpuArch {
    x86, ARMv7, NONE
}
