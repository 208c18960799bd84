/*
 * Holds everything the host hands to DeepLinkApi.init: the application, the auto-check flag, the
 * depend, and the app-link and fission callbacks. It also holds the forbidden activity list. Only
 * the Builder can create it. Each with-call sets a field on the one instance the Builder owns, and
 * build returns that same instance. withService is the exception: it stores nothing in the ability
 * and registers the service in ExecutorRegistry at once.
 */
package com.bytedance.ug.sdk.deeplink;

import android.app.Application;

import com.bytedance.ug.sdk.deeplink.callback.CallBackForHost;
import com.bytedance.ug.sdk.deeplink.fission.CallbackForFission;

import app.optional.deeplink.ExecutorRegistry;

import java.util.List;

/**
 * Everything the host hands to DeepLinkApi.init, built with its Builder.
 */
public class DeepLinkDependAbility {
    private Application application;
    private boolean autoCheck;
    private IDeepLinkDepend deepLinkDepend;
    private CallBackForAppLink callBackForAppLink;
    private CallbackForFission callbackForFission;
    private List<String> forbiddenActivityList;

    private DeepLinkDependAbility() {
    }

    public Application getApplication() {
        return application;
    }

    /**
     * False unless the builder sets it.
     */
    public boolean getAutoCheck() {
        return autoCheck;
    }

    public IDeepLinkDepend getDeepLinkDepend() {
        return deepLinkDepend;
    }

    public CallBackForAppLink getCallBackForAppLink() {
        return callBackForAppLink;
    }

    public CallbackForFission getCallbackForFission() {
        return callbackForFission;
    }

    /**
     * The builder takes no host callback, so there is none; DeepLinkApi then counts privacy as
     * confirmed.
     */
    public CallBackForHost getCallBackForHost() {
        return null;
    }

    /**
     * Returned as given to the builder, so it may be null.
     */
    public List<String> getForbiddenActivityList() {
        return forbiddenActivityList;
    }

    public static class Builder {
        /**
         * A single instance per Builder: build returns it rather than a copy, so with-calls made
         * after build still change the built object.
         */
        private final DeepLinkDependAbility ability = new DeepLinkDependAbility();

        public Builder withApplication(Application application) {
            ability.application = application;
            return this;
        }

        public Builder withAutoCheck(boolean autoCheck) {
            ability.autoCheck = autoCheck;
            return this;
        }

        public Builder withDeepLinkDepend(IDeepLinkDepend depend) {
            ability.deepLinkDepend = depend;
            return this;
        }

        /**
         * Hands a service (IExecutor, INetwork) on to the SDK through ExecutorRegistry.
         */
        public <T, K extends T> Builder withService(Class<T> klass, K instance) {
            // Takes effect when called, even if build is never called. K extends T makes the
            // compiler check that the instance matches the key class.
            ExecutorRegistry.register(klass, instance);
            return this;
        }

        public Builder withCallBackForAppLink(CallBackForAppLink callBackForAppLink) {
            ability.callBackForAppLink = callBackForAppLink;
            return this;
        }

        public Builder withCallbackForFission(CallbackForFission callbackForFission) {
            ability.callbackForFission = callbackForFission;
            return this;
        }

        public Builder withForbiddenActivityList(List<String> forbiddenActivityList) {
            ability.forbiddenActivityList = forbiddenActivityList;
            return this;
        }

        /**
         * Fields never set stay null, or false for autoCheck.
         */
        public DeepLinkDependAbility build() {
            return ability;
        }
    }
}
