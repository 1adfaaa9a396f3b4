/*
 * Defines package-private integer codes for storage outcomes, all negative, from -1 to -22, and no
 * two share a value. Being static final ints initialized with literals, they are compile-time
 * constants that the compiler inlines at every use.
 */
package solvofen.store;

/**
 * Holds integers related to storage status etc.
 *
 */
public class StatusCodes {

    final static int CODE_NO_RECORD = -1;
    final static int CODE_BAD_ID = -2;
    final static int CODE_EMPTY = -3;
    final static int CODE_SYSTEM_ERROR = -10;
    final static int CODE_UNKNOWN = -11;
    final static int CODE_READ_FAILED = -12;
    final static int CODE_WRITE_FAILED = -13;
    final static int CODE_INVALID = -14;
    final static int CODE_EXPIRED = -15;

    final static int CODE_TRIAL = -16;

    final static int CODE_LIMIT = -20;

    final static int CODE_STORE_CLOSED = -21;

    final static int CODE_OVERFLOW = -22;

}
