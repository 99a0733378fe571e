package com.zennodor.multiwincalculatoreng;

/**
 * Array-backed stack where top is the index of the last stored element and -1 means empty; every
 * slot above top stays null.
 */
public class ArrayStack implements Stack
{
    Object[] stack;
    int top;

    // -----------------------------------------------------------
    // 생성자 : 스택을 초기화한다.
    // -----------------------------------------------------------
    public ArrayStack ( int initialCapacity )
    {
        stack = new Object [initialCapacity];
        top = -1;
    }
    public ArrayStack ()
    {
        this ( 10 ); // 기본 배열 크기를 10으로 설정
    }

    // -----------------------------------------------------------
    // 스택이 비어있는지 여부를 판단한다.
    // -----------------------------------------------------------
    @Override
    public boolean isEmpty ()
    {
        return top == -1; // top이 -1이면 스택이 비어있다.
    }

    // -----------------------------------------------------------
    // 스택의 맨 위에 있는 요소를 반환한다.
    // 스택이 비어있으면 null을 반환한다.
    // -----------------------------------------------------------
    @Override
    public Object peek ()
    {
        return isEmpty () ? null : stack[top];
    }

    // -----------------------------------------------------------
    // 스택에 새로운 요소를 추가한다.
    // theElement : 새 요소
    // -----------------------------------------------------------
    @Override
    public void push ( Object theElement )
    {
        // The array doubles only when the last slot is used, so a stack of 10 grows to 20 on the
        // eleventh push.
        if ( top == stack.length - 1 ) ensureCapacity (); // 배열이 꽉차면 크기를 2배로 늘림

        stack[ ++top ] = theElement;
    }

    // -----------------------------------------------------------
    // 스택의 맨 위 요소를 삭제하고 그 요소를 반환한다.
    // 스택이 비어있으면 null을 반환한다.
    // -----------------------------------------------------------
    @Override
    public Object pop ()
    {
        Object popped;

        if ( isEmpty () )
            popped = null;
        else
        {
            popped = stack[top];
            // Clearing the slot drops the stack's reference so the popped object is not held past
            // its removal.
            stack[top--] = null; // 참조를 null로 바꾸고 top을 1 감소시킨다.
        }

        return popped;
    }

    // -----------------------------------------------------------
    // 스택 배열의 크기를 2배로 확장한다.
    // -----------------------------------------------------------
    private void ensureCapacity ()
    {
        // An initial capacity of 0 would double to 0 and the following push would throw, so
        // callers pass at least 1.
        Object[] larger = new Object [ stack.length * 2 ]; // 2배 크기만큼 배열을 생성

        for( int index = 0 ; index < stack.length ; index ++ )
        {
            larger[index] = stack[index];  // 기존 스택의 참조를 모두 이동
        }
        stack = larger;
    }

    // -----------------------------------------------------------
    // 스택의 문자열 표현을 반환한다.
    // -----------------------------------------------------------
    @Override
    public String toString ()
    {
        String result;

        if ( isEmpty () )
            result = "<empty Stack>";
        else
        {
            result = "<stack:";

            // Lists from top down to the bottom, so the most recently pushed element prints first.
            for ( int i = top; i >= 0; i -- )
                result += stack[i] + " ";

            result += ">";
        }

        return result;
    }

}
