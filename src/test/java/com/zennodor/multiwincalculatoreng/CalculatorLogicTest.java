/*
 * Checks that CalculatorLogic turns an infix formula into postfix text and evaluates it to a
 * comma-grouped string, and that the static bracket check matches round and square brackets by
 * kind and by order.
 */
package com.zennodor.multiwincalculatoreng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Under Robolectric, because an evaluation that fails logs through android.util.Log.
@RunWith(RobolectricTestRunner.class)
public class CalculatorLogicTest {

    /**
     * Evaluation takes two steps: postfix turns the formula into postfix text, and result
     * evaluates that text.
     */
    private static String calculate(String formula) {
        CalculatorLogic logic = new CalculatorLogic(formula);
        return logic.result(logic.postfix(formula));
    }

    @Test
    public void postfixAndResult() {
        assertEquals("2 3 4 *+", new CalculatorLogic("").postfix("2+3*4"));
        assertEquals("20", calculate("(2+3)*4"));
        assertEquals("8 3 -2 -", new CalculatorLogic("").postfix("8-3-2"));
        // Subtraction groups from the left: (8-3)-2 = 3, not 8-(3-2) = 7.
        assertEquals("3", calculate("8-3-2"));
        assertEquals("-6", calculate("-3*2"));
        assertEquals("-1", calculate("2*(-3+2.5)"));
        assertEquals("1,234.25", calculate("1234+1/4"));
        assertEquals("9", calculate("[1+2]*3"));
        assertEquals("1,000,000,000,000,000,000,000,000,000,000", calculate("1000000000000000*1000000000000000"));
        // A trailing operator gives the text ERROR instead of a number.
        assertEquals("ERROR", calculate("5-"));
        assertEquals("ERROR", calculate("5+"));
    }

    @Test
    public void bracketsBalance() {
        assertTrue(CalculatorLogic.bracketsBalance(""));
        assertTrue(CalculatorLogic.bracketsBalance("[1+(2)]"));
        assertFalse(CalculatorLogic.bracketsBalance("(1]"));
        assertFalse(CalculatorLogic.bracketsBalance(")("));
        assertFalse(CalculatorLogic.bracketsBalance("(("));
    }
}
