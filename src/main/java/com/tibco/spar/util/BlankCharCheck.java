/*
 * Prints whether a space stored in a char array equals zero.
 */
package com.tibco.spar.util;

public class BlankCharCheck {
    public static void main(String[] args) {
        char[] cc = new char[22];
        cc[0] = ' ';
        char ch = cc[0];
        System.out.println(ch == 0);
    }
}
