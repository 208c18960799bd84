package com.meituan.robust;

/**
 * Stand-in for Robust's PatchProxy. With no patch installed every method runs its own body; an
 * installed redirect is asked whether it takes the method and, if so, gives the result.
 */
public class PatchProxy {

    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect,
                                         boolean isStatic, String methodId) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect != null && redirect.handles(target, methodId, args)) {
            result.isSupported = true;
            result.result = redirect.invoke(target, methodId, args);
        }
        return result;
    }
}
