/*
 * Receives the outcome of a repair request; ImageAI calls exactly one of these methods, on the
 * main thread.
 */
package com.calbetix.picpro.callback;

public interface OnListener {
    //修复后的图片, Base64
    void onSuccess(String result);

    void onFail(String result);
}
