/*
 * Declares an empty public class with no fields, methods or constructors of its own.
 */
package com.dp0086.dqzb.util;

public class DBManager {
}
