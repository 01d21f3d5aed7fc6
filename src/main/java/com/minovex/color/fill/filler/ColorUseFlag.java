package com.minovex.color.fill.filler;

/**
 * How a fill picks its colour; the ordinal goes to pbn-lib (0 Auto: the coloured bitmap when one
 * is set, else the given colour, and the area counts as filled; 1 None: back to blank; 2 PureColor:
 * the given colour).
 */
public enum ColorUseFlag {
    Auto, None, PureColor
}
