/*
 * Checks that ArrayStack keeps last-in-first-out order after holding more than its starting
 * capacity, and that pop and peek on an empty stack return null.
 */
package com.zennodor.multiwincalculatoreng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArrayStackTest {

    @Test
    public void growsPastItsCapacity() {
        // Five pushes into a stack made with capacity 2 go past its starting size.
        ArrayStack stack = new ArrayStack(2);
        for (int i = 0; i < 5; i++) {
            stack.push(i);
        }
        for (int i = 4; i >= 0; i--) {
            assertEquals(i, stack.pop());
        }
        assertTrue(stack.isEmpty());
    }

    @Test
    public void emptyStackGivesNull() {
        ArrayStack stack = new ArrayStack();
        assertNull(stack.pop());
        assertNull(stack.peek());
    }
}
