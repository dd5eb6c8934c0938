/*
 * Callback with one no-argument method signalling that some work has finished.
 */
package com.renvalin.flash;

public interface OnFinishedListener {

    public abstract void onFinished();
}
