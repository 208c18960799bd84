package com.meituan.robust;

/**
 * Stand-in for Robust's hot-patch redirect (the Robust library is not served here): a loaded
 * patch that may take over a method, named by its id.
 */
public interface ChangeQuickRedirect {

    boolean handles(Object target, String methodId, Object[] args);

    Object invoke(Object target, String methodId, Object[] args);
}
