/*
 * Declares an untyped last-in, first-out stack: push, peek, pop and emptiness check.
 */
package com.zennodor.multiwincalculatoreng;

interface Stack {
	public abstract boolean isEmpty();
	public abstract void push (Object x);
	public abstract Object peek();
	public abstract Object pop();
}
