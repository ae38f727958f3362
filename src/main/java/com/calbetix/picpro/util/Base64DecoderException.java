/*
 * Checked error that Base64.decode raises for malformed input, carrying the decoder's message.
 */
package com.calbetix.picpro.util;

public class Base64DecoderException extends Exception {
    public Base64DecoderException(String message) {
        super(message);
    }
}
