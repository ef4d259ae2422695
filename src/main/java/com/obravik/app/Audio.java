/*
 * Eight constants with no fields or methods, whose declaration order fixes each ordinal.
 */
package com.obravik.app;

public enum Audio {
    ECHO,
    REBERB,
    FLANGER,
    TEMPO,
    BASS,
    MID,
    TREBLE,
    PITCH
}
