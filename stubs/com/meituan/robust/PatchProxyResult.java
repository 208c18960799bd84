package com.meituan.robust;

/**
 * Stand-in for Robust's proxy answer: whether a patch took the call, and its result.
 */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
