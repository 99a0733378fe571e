/*
 * Evaluates an arithmetic expression string in two passes. First, postfix checks bracket pairing
 * with bracketsBalance and converts the infix text to postfix using an operator stack. Then result
 * evaluates that postfix string with a stack of Double values. The two methods share a text
 * format: each operand ends with a space, a leading 'm' marks a negative number, and operators are
 * single characters with no separator. Callers run postfix first and pass its output to result
 * unless it is "ERROR". Each call builds its own ArrayStack, so no stack state is shared between
 * calls.
 */
package com.zennodor.multiwincalculatoreng;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CalculatorLogic {
    private String formula = "";

    /**
     * Digits and '.' are copied as they arrive. Each operator first pops stacked operators of
     * equal or higher precedence, then is pushed. A closing bracket pops back to its opening one.
     * For example, "3+4*2" becomes "3 4 2 *+" because '*' outranks the '+' below it.
     */
    String postfix(String infixExp) {
        boolean endOfNumber = false;
        String postfixExp = new String();
        ArrayStack stk = new ArrayStack();

        if (!bracketsBalance(infixExp)) {
            postfixExp = "ERROR"; // 예외 처리를 해야함
        } else {
            char input;
            char prev = 0; // 부호를 판단한다.

            for (int i = 0; i < infixExp.length(); i++) {
                input = infixExp.charAt(i);

                // A '-' is a sign rather than subtraction only at the very start or right after an
                // opening bracket, so "(-5)" yields "m5 ". Because prev is cleared on every pass,
                // only the directly preceding character counts.
                if ((prev == '(' && input == '-') || (i == 0 && input == '-'))
                    input = 'm'; // m은 Minus를 의미한다. 음수인 경우 m수 로 재정의 한다.

                prev = 0;

                switch (input) {
                    // Square brackets group like round ones; bracketsBalance has already matched
                    // their kinds.
                    case '[':
                    case '(':
                        if (endOfNumber) {
                            postfixExp = postfixExp.concat(" ");
                            endOfNumber = false;
                        }
                        // Either opening bracket is stored as '(', so the closing cases and the
                        // precedence loop only test for that one character.
                        stk.push('(');
                        prev = '(';
                        break;

                    case ']':
                    case ')':
                        if (endOfNumber) {
                            postfixExp = postfixExp.concat(" ");
                            endOfNumber = false;
                        }
                        // Emits the operators stacked since the matching opening bracket;
                        // bracketsBalance has already ensured that bracket is on the stack.
                        while (((Character) stk.peek()).charValue() != '(')
                            postfixExp = postfixExp.concat(((Character) stk.pop()).toString());
                        stk.pop(); // '('를 스택에서 삭제
                        break;
                    case '+':
                    case '-':
                    case '*':
                    case '/':
                        if (endOfNumber) {
                            postfixExp = postfixExp.concat(" ");
                            endOfNumber = false;
                        }
                        // Using <= also pops operators of equal precedence, which makes them
                        // left-associative: "8-3-2" gives "8 3 -2 -", evaluated as (8-3)-2 = 3.
                        while (!stk.isEmpty() && ((Character) stk.peek()).charValue() != '('
                                // 스택 맨위가 "("가 아니다.
                                &&
                                // 그리고
                                getPrec(input) <= getPrec((Character) stk.peek())) // 현재의 연산자가 스택 맨위에 있는 연산자와 같거나 낮다.
                            postfixExp = postfixExp.concat(((Character) stk.pop()).toString());

                        stk.push(input); // 현재의 연산자를 스택에 삽입

                        break;
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                    case 'm':
                    // Any character not handled by a case is silently dropped.
                    case '.': // Post fix 표현식에서 피연산자가 여러자리 숫자인 경우 스페이스를 이용해 분리해 주기 위한 부분
                        postfixExp = postfixExp.concat(input + "");
                        endOfNumber = true;
                        break;
                }
            }
            // The last number must also end with a space, because result only pushes an operand
            // when it reads one.
            if (endOfNumber) {
                postfixExp = postfixExp.concat(" ");
            }
            while (!stk.isEmpty())
                postfixExp = postfixExp.concat(((Character) stk.pop()).toString());
        }

        return postfixExp;
    }

    /**
     * Ranks '*' and '/' above '+' and '-'; any other character, '(' included, ranks 0.
     */
    int getPrec(char op) {
        int prec = 0;

        switch (op) {
            case '+':
            case '-':
                prec = 1;
                break;
            case '*':
            case '/':
                prec = 2;
                break;
        }
        return prec;
    }

    /**
     * Operand characters gather in temp, and a space turns temp into a Double on the stack. Each
     * operator pops the right operand first, then the left, and pushes the outcome. The value left
     * on top is formatted as the answer.
     */
    String result(String postfixExp) {
        char input;
        Double operand1;
        Double operand2;
        Double value;
        Object popped;
        String temp = new String();
        ArrayStack stk = new ArrayStack();

        try {
            for (int i = 0; i < postfixExp.length(); i++) {
                // Stack Overflow
                // 추후 예외처리를 해야한다.
                input = postfixExp.charAt(i);

                switch (input) {
                    // Falls through on purpose: 'm' becomes a leading '-' in temp, so "m5 " is
                    // parsed as -5.0.
                    case 'm':
                        // 수가 음수인 경우
                        input = '-';
                        // 아래에 case .. 0 1 2 3 4 5 6 7 8 9 부분으로 이동
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                    case '.': // 하나 이상의 숫자를 Stack에 넣기 전 임시로 temp 변수에 저장해야한다.
                        temp = temp.concat(input + "");
                        break;

                    case ' ':
                        stk.push(new Double(temp));
                        temp = new String();
                        break;

                    case '+':
                        operand1 = null;
                        operand2 = null;

                        // Stack이 비어있는 경우 예외처리
                        popped = stk.pop();
                        if (popped != null)
                            operand1 = (Double) popped;

                        popped = stk.pop();
                        if (popped != null)
                            operand2 = (Double) popped;

                        value = new Double(operand1.doubleValue() + operand2.doubleValue());
                        stk.push(value);
                        break;

                    case '-':
                        operand1 = null;
                        operand2 = null;

                        popped = stk.pop();
                        if (popped == null)
                            return "ERROR";
                        else
                            operand1 = (Double) popped;

                        popped = stk.pop();
                        if (popped == null)
                            return "ERROR";
                        else
                            operand2 = (Double) popped;

                        // operand1 was popped first and is the right-hand side, so the order is
                        // operand2 minus operand1, e.g. "8 3 -" gives 5.
                        value = new Double(operand2.doubleValue() - operand1.doubleValue());
                        stk.push(value);
                        break;

                    case '*':
                        operand1 = null;
                        operand2 = null;

                        popped = stk.pop();
                        if (popped == null)
                            return "ERROR";
                        else
                            operand1 = (Double) popped;

                        popped = stk.pop();
                        if (popped != null)
                            operand2 = (Double) popped;

                        value = new Double(operand1.doubleValue() * operand2.doubleValue());
                        stk.push(value);
                        break;
                    case '/':
                        operand1 = null;
                        operand2 = null;

                        popped = stk.pop();
                        if (popped == null)
                            return "ERROR";
                        else
                            operand1 = (Double) popped;

                        popped = stk.pop();
                        if (popped != null)

                            operand2 = (Double) popped;

                        // Uses the same operand order as subtraction; a zero divisor gives an
                        // infinite or NaN double rather than an exception.
                        value = new Double(operand2.doubleValue() / operand1.doubleValue());
                        // Divide by zero는 메인 버튼 입력단에서 미리 처리를 해주는것이 좋을 것 같다. 우선 자리잡기.
                        stk.push(value);
                        break;
                }
            }
        } catch (Exception e) {
            // An exception stops the scan; it is logged, and the answer below is read from the
            // stack as it stands.
            Log.d("sunken.shim", "result(String postfixExp) Exception \n " + e.toString());
        }

        String output; // 출력 결과

        // An empty stack gives "ERROR", for example from an empty expression whose postfix form is
        // "".
        if (stk.peek() == null) {
            // 후위표현식의 결과가 잘못된 경우
            output = "ERROR";

        } else {
            // 후위표현식의 결과가 올바른 경우
            Double topValue = (Double) stk.peek();
            // Whole values print without a decimal point, e.g. 6.0 prints "6"; one beyond the long
            // range is formatted below instead, so the cast cannot clamp it.
            if (topValue % 1 == 0 && Math.abs(topValue) < Long.MAX_VALUE) {
                output = Long.toString((long) topValue.doubleValue());
            } else {
                // Non-whole values keep up to ten fraction digits and group the integer part by
                // threes, e.g. 1234.5 gives "1,234.5". Locale.ENGLISH fixes '.' and ',' as the
                // separators whatever the device locale.
                output = new DecimalFormat(",###.##########", new DecimalFormatSymbols(Locale.ENGLISH)).format(topValue);
            }
        }
        return output;
    }

    /**
     * Every ']' or ')' must close the most recent unclosed bracket of the same kind, and none may
     * stay open; "([)]" and "(()" both fail.
     */
    static boolean bracketsBalance(String exp) {

        // At most one push per character, so a capacity of length plus one means the stack never
        // has to grow.
        ArrayStack stk = new ArrayStack(exp.length() + 1);
        char ch;

        for (int i = 0; i < exp.length(); i++) {
            ch = exp.charAt(i);

            if (ch == '[' || ch == '(') {
                stk.push(ch);
            } else if (ch == ']' || ch == ')') {

                if (stk.isEmpty()) {
                    return false;
                }

                char charFromStack = (Character) stk.pop();

                if ((ch == ']' && charFromStack != '[') || (ch == ')' && charFromStack != '(')) {
                    return false;
                }
            }
        }

        return stk.isEmpty();
    }

    public CalculatorLogic(String formula) {
        this.formula = formula;
    }

}
