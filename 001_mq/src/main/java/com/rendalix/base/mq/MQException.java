/*
 * Checked exception that carries only a message, thrown when publishing fails.
 */
package com.rendalix.base.mq;

public class MQException extends Exception {

    private final static long serialVersionUID = 1;

    public MQException(String msg) {
        super(msg);
    }

}
