/*
 * Checks EventHandler's grouping: makeComma groups only the digits before the point and keeps a
 * trailing point and the fraction, while converToCommaNum groups each number between operator
 * symbols.
 */
package com.zennodor.multiwincalculatoreng;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EventHandlerTest {

    @Test
    public void commas() {
        assertEquals("1,234,567", EventHandler.makeComma("1234567"));
        assertEquals("123", EventHandler.makeComma("123"));
        assertEquals("1,234.", EventHandler.makeComma("1234."));
        assertEquals("1,234.5678", EventHandler.makeComma("1234.5678"));
        assertEquals("(−1,000)×2,000÷3", EventHandler.converToCommaNum(new StringBuilder("(−1000)×2000÷3")));
    }
}
