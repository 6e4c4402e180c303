/*
 * Stand-in for xUtils' DbException (com.lidroid.xutils.exception): a failure of DbUtils.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
