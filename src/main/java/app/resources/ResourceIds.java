/*
 * Holds a flat table of 438 public static int fields, whose values run from 0 to 64, and 130
 * public static int arrays, whose entries fall into two numeric bands: one from 16842752 to
 * 16844359 and one from 2130968579 to 2130969984. The class has no methods, so nothing here reads
 * or writes these values. Every field is non-final, so readers fetch each value at run time, and
 * any field can be reassigned, with the change seen by every reader. Each non-empty array is in
 * strictly ascending order, so its lower-band entries always come before its upper-band ones.
 */
package app.resources;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance adds nothing because every member is static. No field is
 * final, so none is a compile-time constant. The compiler therefore does not inline these values
 * into other classes, a new value here is seen without recompiling readers, and none of the int
 * fields can be used as a switch case label.
 */
public final class ResourceIds {
    /**
     * resA1 holds 0, as do resA5, resA7, resD, resD0 and many others, so an int taken from this
     * table cannot by itself show which field it came from; compare it against a specific field
     * instead.
     */
    public static int resA1 = 0x00000000;
    public static int resA2 = 0x00000001;
    public static int resA4 = 0x00000004;
    /**
     * resA5 at 0 starts a run in which the uppercase *5 fields rise by one per letter: resB5 is 1,
     * resK5 is 0x0a (10), and resU5 is 0x14 (20).
     */
    public static int resA5 = 0x00000000;
    public static int resA6 = 0x00000002;
    /**
     * resA7 at 0 starts the uppercase *7 run, which rises by one per letter through every letter
     * to resZ7 at 0x19 (25), so those 26 fields hold 0 to 25 with no value repeated.
     */
    public static int resA7 = 0x00000000;
    /**
     * resA8 at 9 starts the uppercase *8 run, which rises by one per letter (resB8 is 0x0a, resH8
     * is 0x10) and ends at resZ8 with 0x22 (34).
     */
    public static int resA8 = 0x00000009;
    /**
     * 0x3f is 63. This field and resB9 below extend the lowercase *9 run upward after resz9, which
     * holds 0x3e (62).
     */
    public static int resA9 = 0x0000003f;
    public static int resB0 = 0x00000003;
    public static int resB1 = 0x00000001;
    public static int resB4 = 0x00000005;
    public static int resB5 = 0x00000001;
    public static int resB6 = 0x00000003;
    public static int resB7 = 0x00000001;
    public static int resB8 = 0x0000000a;
    /**
     * 0x40 is 64, the largest value any field here holds; storing it unsigned takes seven bits, so
     * a six-bit slot would wrap it to 0.
     */
    public static int resB9 = 0x00000040;
    public static int resC1 = 0x00000002;
    /**
     * resC2 starts the uppercase *2 run at 0 and rises by one per letter to resO2 at 0x0c (12).
     * resP2 then jumps to 0x0f (15), resQ2 follows at 0x10 (16), and resS2 drops back to 0.
     */
    public static int resC2 = 0x00000000;
    public static int resC3 = 0x00000000;
    public static int resC4 = 0x00000006;
    public static int resC5 = 0x00000002;
    public static int resC6 = 0x00000004;
    public static int resC7 = 0x00000002;
    public static int resC8 = 0x0000000b;
    /**
     * resD through resJ take 0 to 6 in letter order. The single-letter run then restarts, with
     * resL at 1 up to resS at 8, and again with resU at 0 up to resZ at 5, so a letter's position
     * does not fix its value.
     */
    public static int resD = 0x00000000;
    /**
     * resD0 at 0 starts the uppercase *0 run, which rises by one per letter except between resE0
     * at 1 and resF0 at 3, and ends at resZ0 with 0x17 (23).
     */
    public static int resD0 = 0x00000000;
    public static int resD2 = 0x00000001;
    /**
     * resD4 is 0x0a (10), coming right after resC4 at 6. From resG4 onward the uppercase *4 values
     * stay small and restart at 0 at resG4, resJ4, resM4, resP4, resT4 and resY4.
     */
    public static int resD4 = 0x0000000a;
    public static int resD5 = 0x00000003;
    public static int resD6 = 0x00000005;
    public static int resD7 = 0x00000003;
    public static int resD8 = 0x0000000c;
    public static int resD9 = 0x00000000;
    public static int resE = 0x00000001;
    public static int resE0 = 0x00000001;
    public static int resE1 = 0x00000000;
    public static int resE2 = 0x00000002;
    /**
     * resE3 starts the uppercase *3 run at 0 and rises by one per letter to resU3 at 0x10 (16).
     * resV3 then jumps to 0x13 (19), and resW3 follows at 0x14 (20).
     */
    public static int resE3 = 0x00000000;
    public static int resE4 = 0x0000000b;
    public static int resE5 = 0x00000004;
    public static int resE6 = 0x00000006;
    public static int resE7 = 0x00000004;
    public static int resE8 = 0x0000000d;
    public static int resE9 = 0x00000001;
    public static int resF = 0x00000002;
    public static int resF0 = 0x00000003;
    public static int resF1 = 0x00000001;
    public static int resF2 = 0x00000003;
    public static int resF3 = 0x00000001;
    public static int resF5 = 0x00000005;
    public static int resF6 = 0x00000009;
    public static int resF7 = 0x00000005;
    public static int resF8 = 0x0000000e;
    public static int resF9 = 0x00000002;
    public static int resG = 0x00000003;
    public static int resG0 = 0x00000004;
    public static int resG2 = 0x00000004;
    public static int resG3 = 0x00000002;
    public static int resG4 = 0x00000000;
    public static int resG5 = 0x00000006;
    public static int resG6 = 0x0000000a;
    public static int resG7 = 0x00000006;
    public static int resG8 = 0x0000000f;
    public static int resH = 0x00000004;
    public static int resH0 = 0x00000005;
    public static int resH1 = 0x00000000;
    public static int resH2 = 0x00000005;
    public static int resH3 = 0x00000003;
    public static int resH4 = 0x00000001;
    public static int resH5 = 0x00000007;
    public static int resH7 = 0x00000007;
    public static int resH8 = 0x00000010;
    public static int resI = 0x00000005;
    public static int resI0 = 0x00000006;
    public static int resI1 = 0x00000001;
    public static int resI2 = 0x00000006;
    public static int resI3 = 0x00000004;
    public static int resI5 = 0x00000008;
    /**
     * resI6 drops the uppercase *6 values back to 0 after resG6 at 0x0a. resJ6 follows at 2 rather
     * than 1, and the run then rises by one per letter to resZ6 at 0x12 (18).
     */
    public static int resI6 = 0x00000000;
    public static int resI7 = 0x00000008;
    public static int resI8 = 0x00000011;
    /**
     * resI9 restarts the uppercase *9 values at 0 after resF9 at 2; they then rise by one per
     * letter to resO9 at 6.
     */
    public static int resI9 = 0x00000000;
    public static int resJ = 0x00000006;
    public static int resJ0 = 0x00000007;
    public static int resJ1 = 0x00000002;
    public static int resJ2 = 0x00000007;
    public static int resJ3 = 0x00000005;
    public static int resJ4 = 0x00000000;
    public static int resJ5 = 0x00000009;
    public static int resJ6 = 0x00000002;
    public static int resJ7 = 0x00000009;
    public static int resJ8 = 0x00000012;
    public static int resJ9 = 0x00000001;
    public static int resK0 = 0x00000008;
    public static int resK2 = 0x00000008;
    public static int resK3 = 0x00000006;
    public static int resK4 = 0x00000001;
    public static int resK5 = 0x0000000a;
    public static int resK6 = 0x00000003;
    public static int resK7 = 0x0000000a;
    public static int resK8 = 0x00000013;
    public static int resK9 = 0x00000002;
    public static int resL = 0x00000001;
    public static int resL0 = 0x00000009;
    public static int resL1 = 0x00000000;
    public static int resL2 = 0x00000009;
    public static int resL3 = 0x00000007;
    public static int resL5 = 0x0000000b;
    public static int resL6 = 0x00000004;
    public static int resL7 = 0x0000000b;
    public static int resL8 = 0x00000014;
    public static int resL9 = 0x00000003;
    public static int resM = 0x00000002;
    public static int resM0 = 0x0000000a;
    public static int resM1 = 0x00000001;
    public static int resM2 = 0x0000000a;
    public static int resM3 = 0x00000008;
    public static int resM4 = 0x00000000;
    public static int resM5 = 0x0000000c;
    public static int resM6 = 0x00000005;
    public static int resM7 = 0x0000000c;
    public static int resM8 = 0x00000015;
    public static int resM9 = 0x00000004;
    public static int resN = 0x00000003;
    public static int resN0 = 0x0000000b;
    public static int resN1 = 0x00000002;
    public static int resN2 = 0x0000000b;
    public static int resN3 = 0x00000009;
    public static int resN4 = 0x00000001;
    public static int resN5 = 0x0000000d;
    public static int resN6 = 0x00000006;
    public static int resN7 = 0x0000000d;
    public static int resN8 = 0x00000016;
    public static int resN9 = 0x00000005;
    public static int resO = 0x00000004;
    public static int resO0 = 0x0000000c;
    public static int resO1 = 0x00000003;
    public static int resO2 = 0x0000000c;
    public static int resO3 = 0x0000000a;
    public static int resO5 = 0x0000000e;
    public static int resO6 = 0x00000007;
    public static int resO7 = 0x0000000e;
    public static int resO8 = 0x00000017;
    public static int resO9 = 0x00000006;
    public static int resP = 0x00000005;
    public static int resP0 = 0x0000000d;
    public static int resP1 = 0x00000004;
    public static int resP2 = 0x0000000f;
    public static int resP3 = 0x0000000b;
    public static int resP4 = 0x00000000;
    public static int resP5 = 0x0000000f;
    public static int resP6 = 0x00000008;
    public static int resP7 = 0x0000000f;
    public static int resP8 = 0x00000018;
    public static int resQ = 0x00000006;
    public static int resQ0 = 0x0000000e;
    public static int resQ1 = 0x00000005;
    public static int resQ2 = 0x00000010;
    public static int resQ3 = 0x0000000c;
    public static int resQ4 = 0x00000001;
    public static int resQ5 = 0x00000010;
    public static int resQ6 = 0x00000009;
    public static int resQ7 = 0x00000010;
    public static int resQ8 = 0x00000019;
    public static int resR = 0x00000007;
    public static int resR0 = 0x0000000f;
    public static int resR1 = 0x00000006;
    public static int resR3 = 0x0000000d;
    public static int resR4 = 0x00000002;
    public static int resR5 = 0x00000011;
    public static int resR6 = 0x0000000a;
    public static int resR7 = 0x00000011;
    public static int resR8 = 0x0000001a;
    public static int resS = 0x00000008;
    public static int resS0 = 0x00000010;
    public static int resS1 = 0x00000007;
    public static int resS2 = 0x00000000;
    public static int resS3 = 0x0000000e;
    public static int resS5 = 0x00000012;
    public static int resS6 = 0x0000000b;
    public static int resS7 = 0x00000012;
    public static int resS8 = 0x0000001b;
    public static int resT0 = 0x00000011;
    public static int resT1 = 0x00000008;
    public static int resT3 = 0x0000000f;
    public static int resT4 = 0x00000000;
    public static int resT5 = 0x00000013;
    public static int resT6 = 0x0000000c;
    public static int resT7 = 0x00000013;
    public static int resT8 = 0x0000001c;
    public static int resU = 0x00000000;
    public static int resU0 = 0x00000012;
    public static int resU1 = 0x00000009;
    public static int resU2 = 0x00000009;
    public static int resU3 = 0x00000010;
    public static int resU4 = 0x00000001;
    public static int resU5 = 0x00000014;
    public static int resU6 = 0x0000000d;
    public static int resU7 = 0x00000014;
    public static int resU8 = 0x0000001d;
    public static int resV = 0x00000001;
    public static int resV0 = 0x00000013;
    public static int resV1 = 0x0000000a;
    public static int resV2 = 0x0000000a;
    public static int resV3 = 0x00000013;
    public static int resV4 = 0x00000002;
    public static int resV6 = 0x0000000e;
    public static int resV7 = 0x00000015;
    public static int resV8 = 0x0000001e;
    public static int resW = 0x00000002;
    public static int resW0 = 0x00000014;
    public static int resW1 = 0x0000000b;
    public static int resW3 = 0x00000014;
    public static int resW6 = 0x0000000f;
    public static int resW7 = 0x00000016;
    public static int resW8 = 0x0000001f;
    public static int resX = 0x00000003;
    public static int resX0 = 0x00000015;
    public static int resX1 = 0x0000000c;
    public static int resX6 = 0x00000010;
    public static int resX7 = 0x00000017;
    public static int resX8 = 0x00000020;
    public static int resY = 0x00000004;
    public static int resY0 = 0x00000016;
    public static int resY1 = 0x0000000d;
    public static int resY3 = 0x00000000;
    public static int resY4 = 0x00000000;
    public static int resY6 = 0x00000011;
    public static int resY7 = 0x00000018;
    public static int resY8 = 0x00000021;
    public static int resZ = 0x00000005;
    public static int resZ0 = 0x00000017;
    public static int resZ1 = 0x0000000e;
    public static int resZ2 = 0x00000000;
    public static int resZ3 = 0x00000001;
    public static int resZ4 = 0x00000001;
    public static int resZ6 = 0x00000012;
    public static int resZ7 = 0x00000019;
    public static int resZ8 = 0x00000022;
    /**
     * resa0 is 6, the same value as resI0 and reso0. The lowercase *0 values rise to rese0 at
     * 0x0a; resg0 and resi0 are 0, and the run then starts again at resj0 with 1 and reaches 0x10
     * (16) at resy0.
     */
    public static int resa0 = 0x00000006;
    /**
     * resa1 holds 0x18 (24), one more than resZ0. The lowercase *1 fields then rise by one per
     * letter to resn1 at 0x25 (37), step to reso1 at 0x27 (39), and end at resq1 with 0x29 (41).
     */
    public static int resa1 = 0x00000018;
    /**
     * resa2 through rese2 hold 0x0f to 0x13 (15 to 19). resg2 and resh2 restart at 0 and 1, and
     * resu2 to resx2 hold 2 to 5.
     */
    public static int resa2 = 0x0000000f;
    public static int resa3 = 0x00000001;
    public static int resa4 = 0x00000002;
    public static int resa5 = 0x00000002;
    public static int resa7 = 0x00000013;
    /**
     * resa9 holds 0x23 (35), one more than resZ8 at 34. The lowercase *9 fields rise by one per
     * letter to rest9 at 0x36 (54), step to resu9 at 0x39 (57), and continue to resz9 at 0x3e
     * (62).
     */
    public static int resa9 = 0x00000023;
    public static int resb0 = 0x00000007;
    public static int resb1 = 0x00000019;
    public static int resb2 = 0x00000010;
    public static int resb3 = 0x00000002;
    /**
     * The value is written in decimal rather than eight-digit hex, which changes nothing: 0 and
     * 0x00000000 are the same int.
     */
    public static int resb6 = 0;
    public static int resb7 = 0x00000014;
    public static int resb8 = 0;
    public static int resb9 = 0x00000024;
    public static int resc0 = 0x00000008;
    public static int resc1 = 0x0000001a;
    public static int resc2 = 0x00000011;
    public static int resc4 = 0x00000001;
    public static int resc7 = 0x00000015;
    public static int resc8 = 0x00000001;
    public static int resc9 = 0x00000025;
    public static int resd0 = 0x00000009;
    public static int resd1 = 0x0000001b;
    public static int resd2 = 0x00000012;
    public static int resd4 = 0x00000002;
    public static int resd6 = 0;
    public static int resd8 = 0x00000002;
    public static int resd9 = 0x00000026;
    public static int rese0 = 0x0000000a;
    public static int rese1 = 0x0000001c;
    public static int rese2 = 0x00000013;
    public static int rese4 = 0x00000003;
    public static int rese6 = 0x00000001;
    public static int rese8 = 0x00000003;
    public static int rese9 = 0x00000027;
    public static int resf1 = 0x0000001d;
    public static int resf4 = 0x00000004;
    /**
     * resf7 restarts the lowercase *7 values at 0, and they rise by one per letter to resm7 at 7.
     * resu7 and resw7 are 0 again, and resy7 reaches 2.
     */
    public static int resf7 = 0;
    public static int resf8 = 0x00000004;
    public static int resf9 = 0x00000028;
    public static int resg0 = 0;
    public static int resg1 = 0x0000001e;
    public static int resg2 = 0;
    public static int resg3 = 0;
    public static int resg4 = 0x00000006;
    public static int resg7 = 0x00000001;
    public static int resg8 = 0x00000005;
    public static int resg9 = 0x00000029;
    public static int resh1 = 0x0000001f;
    public static int resh2 = 0x00000001;
    public static int resh3 = 0x00000001;
    public static int resh4 = 0x00000007;
    public static int resh7 = 0x00000002;
    public static int resh8 = 0x00000006;
    public static int resh9 = 0x0000002a;
    public static int resi0 = 0;
    public static int resi1 = 0x00000020;
    public static int resi3 = 0x00000002;
    public static int resi4 = 0x00000008;
    public static int resi6 = 0;
    public static int resi7 = 0x00000003;
    public static int resi8 = 0x00000007;
    public static int resi9 = 0x0000002b;
    public static int resj0 = 0x00000001;
    public static int resj1 = 0x00000021;
    public static int resj4 = 0x00000009;
    public static int resj7 = 0x00000004;
    public static int resj8 = 0x00000008;
    public static int resj9 = 0x0000002c;
    public static int resk0 = 0x00000002;
    public static int resk1 = 0x00000022;
    public static int resk6 = 0;
    public static int resk7 = 0x00000005;
    public static int resk8 = 0x00000009;
    public static int resk9 = 0x0000002d;
    public static int resl = 0x00000000;
    public static int resl0 = 0x00000003;
    public static int resl1 = 0x00000023;
    /**
     * resl4 and resl5 are both 0, and from here the lowercase *4 and *5 fields hold equal values
     * letter by letter up to resu4 and resu5 at 9. resv5 then holds 0x0a with no resv4 beside it.
     */
    public static int resl4 = 0x00000000;
    public static int resl5 = 0x00000000;
    public static int resl7 = 0x00000006;
    public static int resl8 = 0x0000000a;
    public static int resl9 = 0x0000002e;
    public static int resm = 0x00000001;
    public static int resm0 = 0x00000004;
    public static int resm1 = 0x00000024;
    public static int resm4 = 0x00000001;
    public static int resm5 = 0x00000001;
    public static int resm7 = 0x00000007;
    /**
     * resc8 to resl8 rise by single steps from 1 to 0x0a. resm8 at 0x0c and resn8 at 0x0e then
     * each move up by two.
     */
    public static int resm8 = 0x0000000c;
    public static int resm9 = 0x0000002f;
    public static int resn = 0x00000002;
    public static int resn0 = 0x00000005;
    public static int resn1 = 0x00000025;
    public static int resn4 = 0x00000002;
    public static int resn5 = 0x00000002;
    /**
     * resn6 is 0, and the lowercase *6 values rise by one per letter from reso6 at 1 to resw6 at
     * 9. resy6 and resz6 then restart at 0 and 1.
     */
    public static int resn6 = 0;
    public static int resn8 = 0x0000000e;
    public static int resn9 = 0x00000030;
    public static int reso = 0x00000003;
    public static int reso0 = 0x00000006;
    public static int reso1 = 0x00000027;
    public static int reso4 = 0x00000003;
    public static int reso5 = 0x00000003;
    public static int reso6 = 0x00000001;
    public static int reso9 = 0x00000031;
    public static int resp = 0x00000004;
    public static int resp0 = 0x00000007;
    public static int resp1 = 0x00000028;
    public static int resp4 = 0x00000004;
    public static int resp5 = 0x00000004;
    public static int resp6 = 0x00000002;
    /**
     * resp8 and resr8 are both 0; the lowercase *8 fields restart at ress8 with 1 and climb by one
     * per letter to resz8 at 8.
     */
    public static int resp8 = 0;
    public static int resp9 = 0x00000032;
    public static int resq = 0x00000005;
    public static int resq0 = 0x00000008;
    public static int resq1 = 0x00000029;
    public static int resq4 = 0x00000005;
    public static int resq5 = 0x00000005;
    public static int resq6 = 0x00000003;
    public static int resq9 = 0x00000033;
    public static int resr = 0x00000006;
    public static int resr0 = 0x00000009;
    public static int resr4 = 0x00000006;
    public static int resr5 = 0x00000006;
    public static int resr6 = 0x00000004;
    public static int resr8 = 0;
    public static int resr9 = 0x00000034;
    public static int ress = 0x00000007;
    public static int ress0 = 0x0000000a;
    public static int ress1 = 0;
    public static int ress3 = 0;
    public static int ress4 = 0x00000007;
    public static int ress5 = 0x00000007;
    public static int ress6 = 0x00000005;
    public static int ress8 = 0x00000001;
    public static int ress9 = 0x00000035;
    public static int rest0 = 0x0000000b;
    public static int rest1 = 0x00000001;
    public static int rest2 = 0;
    public static int rest3 = 0x00000001;
    public static int rest4 = 0x00000008;
    public static int rest5 = 0x00000008;
    public static int rest6 = 0x00000006;
    public static int rest8 = 0x00000002;
    public static int rest9 = 0x00000036;
    public static int resu0 = 0x0000000c;
    public static int resu1 = 0x00000002;
    public static int resu2 = 0x00000002;
    public static int resu4 = 0x00000009;
    public static int resu5 = 0x00000009;
    public static int resu6 = 0x00000007;
    public static int resu7 = 0;
    public static int resu8 = 0x00000003;
    public static int resu9 = 0x00000039;
    public static int resv = 0x00000000;
    public static int resv0 = 0x0000000d;
    public static int resv1 = 0x00000003;
    public static int resv2 = 0x00000003;
    public static int resv5 = 0x0000000a;
    public static int resv6 = 0x00000008;
    public static int resv8 = 0x00000004;
    public static int resv9 = 0x0000003a;
    public static int resw = 0x00000001;
    public static int resw0 = 0x0000000e;
    public static int resw1 = 0x00000004;
    public static int resw2 = 0x00000004;
    public static int resw3 = 0;
    public static int resw4 = 0;
    public static int resw6 = 0x00000009;
    public static int resw7 = 0;
    public static int resw8 = 0x00000005;
    public static int resw9 = 0x0000003b;
    public static int resx0 = 0x0000000f;
    public static int resx1 = 0x00000005;
    public static int resx2 = 0x00000005;
    public static int resx3 = 0x00000001;
    public static int resx4 = 0x00000001;
    public static int resx5 = 0;
    public static int resx7 = 0x00000001;
    public static int resx8 = 0x00000006;
    public static int resx9 = 0x0000003c;
    public static int resy0 = 0x00000010;
    public static int resy1 = 0x00000006;
    public static int resy3 = 0x00000002;
    public static int resy4 = 0x00000002;
    public static int resy5 = 0x00000001;
    public static int resy6 = 0;
    public static int resy7 = 0x00000002;
    public static int resy8 = 0x00000007;
    public static int resy9 = 0x0000003d;
    public static int resz2 = 0;
    public static int resz3 = 0x00000003;
    public static int resz4 = 0x00000003;
    public static int resz6 = 0x00000001;
    public static int resz8 = 0x00000008;
    public static int resz9 = 0x0000003e;
    /**
     * 29 entries, so valid indexes are 0 to 28. All come from the upper band, from 2130968658 to
     * 2130969897. Five of the six values in attrIds5 also appear here.
     */
    public static int[] attrIds1 = {
        2130968658,
        2130968665,
        2130968666,
        2130968904,
        2130968905,
        2130968906,
        2130968907,
        2130968908,
        2130968909,
        2130968954,
        2130968985,
        2130968986,
        2130969023,
        2130969142,
        2130969149,
        2130969159,
        2130969160,
        2130969163,
        2130969183,
        2130969209,
        2130969335,
        2130969472,
        2130969564,
        2130969581,
        2130969582,
        2130969757,
        2130969761,
        2130969885,
        2130969897
    };
    /**
     * A single lower-band entry, so index 0 is the only valid index. The same value, 16842931,
     * also begins attrIds40 and attrIds62.
     */
    public static int[] attrIds2 = {
        16842931
    };
    /**
     * One entry, 16843071, which is also index 0 of attrIds25 and appears in attrIds35, attrIds36,
     * attrIds38, attrIds120 and attrIds123.
     */
    public static int[] attrIds3 = {
        16843071
    };
    /**
     * The only empty array here: its length is 0, so a loop over it runs zero times, and any
     * index, even 0, throws ArrayIndexOutOfBoundsException.
     */
    public static int[] attrIds4 = {
    };
    /**
     * Six entries at indexes 0 to 5. Every value except 2130968864 at index 2 also occurs in
     * attrIds1, but at other positions, so an index into one array cannot be used on the other.
     */
    public static int[] attrIds5 = {
        2130968658,
        2130968665,
        2130968864,
        2130969142,
        2130969761,
        2130969897
    };
    /**
     * Two upper-band entries, kept in ascending order like every other array here.
     */
    public static int[] attrIds6 = {
        2130969052,
        2130969191
    };
    /**
     * Eight entries at indexes 0 to 7: one lower-band value, 16842994, at index 0, then seven
     * upper-band values. 16842994 also appears in attrIds116 and attrIds130.
     */
    public static int[] attrIds7 = {
        16842994,
        2130968760,
        2130968761,
        2130969321,
        2130969322,
        2130969458,
        2130969701,
        2130969714
    };
    /**
     * Six lower-band entries, with exactly the same contents and order as attrIds111. The two are
     * separate array objects, so writing an element of one leaves the other unchanged.
     */
    public static int[] attrIds8 = {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };
    /**
     * Two entries. The second, 16843161, is also the whole of attrIds112 and the first entry of
     * attrIds10.
     */
    public static int[] attrIds9 = {
        16842960,
        16843161
    };
    /**
     * Four lower-band entries at indexes 0 to 3, starting with 16843161.
     */
    public static int[] attrIds10 = {
        16843161,
        16843849,
        16843850,
        16843851
    };
    /**
     * Eight entries: three lower-band values at indexes 0 to 2 and five upper-band values at 3 to
     * 7. Because of the ascending order, no lower-band value can follow an upper-band one.
     */
    public static int[] attrIds11 = {
        16842964,
        16843919,
        16844096,
        2130969023,
        2130969053,
        2130969311,
        2130969312,
        2130969750
    };
    /**
     * Four upper-band entries. The gaps between neighbours are 1, 2 and 1, so the values are close
     * but not consecutive.
     */
    public static int[] attrIds12 = {
        2130969744,
        2130969745,
        2130969747,
        2130969748
    };
    /**
     * Two consecutive values, 2130969307 and 2130969308, at indexes 0 and 1.
     */
    public static int[] attrIds13 = {
        2130969307,
        2130969308
    };
    /**
     * Four entries: the lower-band value 16843033 at index 0 and three upper-band values at
     * indexes 1 to 3.
     */
    public static int[] attrIds14 = {
        16843033,
        2130969733,
        2130969883,
        2130969884
    };
    /**
     * The same split as attrIds14, one lower-band value and then three upper-band ones; the last
     * three, 2130969878 to 2130969880, are consecutive.
     */
    public static int[] attrIds15 = {
        16843074,
        2130969878,
        2130969879,
        2130969880
    };
    /**
     * Seven lower-band entries at indexes 0 to 6. Index 0 holds 16842804, which also begins
     * attrIds17, attrIds26, attrIds77, attrIds121 and attrIds123.
     */
    public static int[] attrIds16 = {
        16842804,
        16843117,
        16843118,
        16843119,
        16843120,
        16843666,
        16843667
    };
    /**
     * 22 entries at indexes 0 to 21. After 16842804 come the upper-band values, the first five of
     * which, 2130968650 to 2130968654, are consecutive.
     */
    public static int[] attrIds17 = {
        16842804,
        2130968650,
        2130968651,
        2130968652,
        2130968653,
        2130968654,
        2130968994,
        2130968997,
        2130968998,
        2130969001,
        2130969005,
        2130969006,
        2130969007,
        2130969008,
        2130969026,
        2130969077,
        2130969107,
        2130969116,
        2130969234,
        2130969314,
        2130969816,
        2130969853
    };
    /**
     * The longest array: 127 entries at indexes 0 to 126, with two lower-band values at 0 and 1
     * and 125 upper-band values from 2130968579 to 2130969981. Array sizes here vary widely, so a
     * walk by index should be bounded by length rather than by a fixed count.
     */
    public static int[] attrIds18 = {
        16842839,
        16842926,
        2130968579,
        2130968580,
        2130968581,
        2130968582,
        2130968583,
        2130968584,
        2130968585,
        2130968586,
        2130968587,
        2130968588,
        2130968589,
        2130968590,
        2130968591,
        2130968593,
        2130968594,
        2130968595,
        2130968596,
        2130968597,
        2130968598,
        2130968599,
        2130968600,
        2130968601,
        2130968602,
        2130968603,
        2130968604,
        2130968605,
        2130968606,
        2130968607,
        2130968608,
        2130968609,
        2130968610,
        2130968611,
        2130968615,
        2130968622,
        2130968623,
        2130968624,
        2130968625,
        2130968646,
        2130968729,
        2130968753,
        2130968754,
        2130968755,
        2130968756,
        2130968757,
        2130968763,
        2130968764,
        2130968813,
        2130968822,
        2130968872,
        2130968873,
        2130968874,
        2130968875,
        2130968876,
        2130968877,
        2130968878,
        2130968885,
        2130968886,
        2130968893,
        2130968919,
        2130968976,
        2130968981,
        2130968982,
        2130968987,
        2130968989,
        2130969012,
        2130969013,
        2130969016,
        2130969017,
        2130969019,
        2130969159,
        2130969177,
        2130969317,
        2130969318,
        2130969319,
        2130969320,
        2130969323,
        2130969324,
        2130969325,
        2130969326,
        2130969327,
        2130969328,
        2130969329,
        2130969330,
        2130969331,
        2130969532,
        2130969533,
        2130969534,
        2130969563,
        2130969565,
        2130969592,
        2130969595,
        2130969596,
        2130969597,
        2130969658,
        2130969661,
        2130969665,
        2130969666,
        2130969725,
        2130969726,
        2130969776,
        2130969827,
        2130969829,
        2130969830,
        2130969831,
        2130969833,
        2130969834,
        2130969835,
        2130969836,
        2130969845,
        2130969846,
        2130969899,
        2130969900,
        2130969901,
        2130969902,
        2130969944,
        2130969972,
        2130969973,
        2130969974,
        2130969975,
        2130969976,
        2130969977,
        2130969978,
        2130969979,
        2130969980,
        2130969981
    };
    public static int[] attrIds19 = {
        2130968659,
        2130968669,
        2130968671,
        2130969161,
        2130969392,
        2130969511,
        2130969943
    };
    /**
     * Nine entries at indexes 0 to 8; 16843065 is the only lower-band value.
     */
    public static int[] attrIds20 = {
        16843065,
        2130969147,
        2130969184,
        2130969406,
        2130969689,
        2130969692,
        2130969914,
        2130969917,
        2130969919
    };
    /**
     * Eleven upper-band entries. 2130969065 to 2130969069 at indexes 2 to 6 are five consecutive
     * values, and the last three also appear, in the same order, in attrIds23 and attrIds54.
     */
    public static int[] attrIds21 = {
        2130968667,
        2130969023,
        2130969065,
        2130969066,
        2130969067,
        2130969068,
        2130969069,
        2130969150,
        2130969525,
        2130969527,
        2130969528
    };
    public static int[] attrIds22 = {
        2130969204
    };
    /**
     * 18 entries at indexes 0 to 17. Its last two values, 2130969680 and 2130969683, make up the
     * whole of attrIds75.
     */
    public static int[] attrIds23 = {
        16843039,
        16843840,
        2130968667,
        2130968695,
        2130968696,
        2130968697,
        2130968698,
        2130968699,
        2130968701,
        2130968702,
        2130968703,
        2130969125,
        2130969525,
        2130969527,
        2130969528,
        2130969531,
        2130969680,
        2130969683
    };
    public static int[] attrIds24 = {
        2130968629
    };
    /**
     * 13 entries. The values at indexes 8 to 12 also appear in attrIds105, which also holds the
     * two values this array leaves out of that range, 2130968912 and 2130968915.
     */
    public static int[] attrIds25 = {
        16843071,
        16843072,
        2130968767,
        2130968768,
        2130968769,
        2130968771,
        2130968772,
        2130968773,
        2130968910,
        2130968911,
        2130968913,
        2130968914,
        2130968916
    };
    /**
     * 42 entries at indexes 0 to 41: seven lower-band values, then 35 upper-band values.
     */
    public static int[] attrIds26 = {
        16842804,
        16842901,
        16842904,
        16842923,
        16843039,
        16843087,
        16843237,
        2130968816,
        2130968817,
        2130968820,
        2130968821,
        2130968823,
        2130968824,
        2130968825,
        2130968827,
        2130968828,
        2130968829,
        2130968830,
        2130968831,
        2130968832,
        2130968833,
        2130968838,
        2130968839,
        2130968840,
        2130968842,
        2130968857,
        2130968858,
        2130968859,
        2130968860,
        2130968861,
        2130968862,
        2130968863,
        2130969040,
        2130969148,
        2130969164,
        2130969169,
        2130969614,
        2130969680,
        2130969683,
        2130969696,
        2130969847,
        2130969859
    };
    /**
     * Seven upper-band entries. 2130969667 and 2130969717 also appear, together with 2130968814,
     * in attrIds69.
     */
    public static int[] attrIds27 = {
        2130968815,
        2130968834,
        2130968835,
        2130968836,
        2130969667,
        2130969715,
        2130969717
    };
    public static int[] attrIds28 = {
        2130969185,
        2130969187,
        2130969190
    };
    public static int[] attrIds29 = {
        2130968853,
        2130968856
    };
    /**
     * Three entries. The middle one, 2130969383, is also the single entry of attrIds97.
     */
    public static int[] attrIds30 = {
        2130968854,
        2130969383,
        2130969668
    };
    /**
     * 20 upper-band entries at indexes 0 to 19. 2130969055 to 2130969061 at indexes 3 to 9 are
     * seven consecutive values.
     */
    public static int[] attrIds31 = {
        2130968868,
        2130968869,
        2130968917,
        2130969055,
        2130969056,
        2130969057,
        2130969058,
        2130969059,
        2130969060,
        2130969061,
        2130969064,
        2130969118,
        2130969395,
        2130969648,
        2130969650,
        2130969751,
        2130969885,
        2130969887,
        2130969888,
        2130969898
    };
    /**
     * Two consecutive entries, 2130969243 and 2130969244.
     */
    public static int[] attrIds32 = {
        2130969243,
        2130969244
    };
    /**
     * Five entries. The third, 16844359, is the largest lower-band value anywhere in the table,
     * and the first, 16843173, also begins attrIds52.
     */
    public static int[] attrIds33 = {
        16843173,
        16843551,
        16844359,
        2130968630,
        2130969230
    };
    /**
     * Four entries: one lower-band value, then three upper-band ones. 2130968765 at index 2 also
     * begins attrIds73 and attrIds74.
     */
    public static int[] attrIds34 = {
        16843015,
        2130968758,
        2130968765,
        2130968766
    };
    /**
     * 124 entries at indexes 0 to 123, the second-longest array. It shares long runs with
     * attrIds36 and attrIds38, but the three hold different sets of values, so one value sits at
     * different indexes. For example, 2130969087 is at index 36 here but at index 37 in attrIds36.
     */
    public static int[] attrIds35 = {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130968633,
        2130968634,
        2130968675,
        2130968676,
        2130968677,
        2130968785,
        2130968899,
        2130968900,
        2130968993,
        2130969087,
        2130969088,
        2130969089,
        2130969090,
        2130969091,
        2130969092,
        2130969093,
        2130969094,
        2130969095,
        2130969096,
        2130969097,
        2130969098,
        2130969099,
        2130969101,
        2130969102,
        2130969103,
        2130969104,
        2130969105,
        2130969138,
        2130969245,
        2130969246,
        2130969247,
        2130969248,
        2130969249,
        2130969250,
        2130969251,
        2130969252,
        2130969253,
        2130969254,
        2130969255,
        2130969256,
        2130969257,
        2130969258,
        2130969259,
        2130969260,
        2130969261,
        2130969262,
        2130969263,
        2130969264,
        2130969265,
        2130969266,
        2130969267,
        2130969268,
        2130969269,
        2130969270,
        2130969271,
        2130969272,
        2130969273,
        2130969274,
        2130969275,
        2130969276,
        2130969277,
        2130969278,
        2130969279,
        2130969280,
        2130969281,
        2130969282,
        2130969283,
        2130969284,
        2130969285,
        2130969286,
        2130969287,
        2130969288,
        2130969289,
        2130969290,
        2130969292,
        2130969293,
        2130969294,
        2130969295,
        2130969296,
        2130969297,
        2130969298,
        2130969299,
        2130969300,
        2130969305,
        2130969309,
        2130969439,
        2130969440,
        2130969540,
        2130969548,
        2130969556,
        2130969586,
        2130969587,
        2130969588,
        2130969922,
        2130969924,
        2130969926,
        2130969949
    };
    /**
     * 115 entries at indexes 0 to 114. Unlike attrIds35, it holds 2130969306, just before its last
     * entry, 2130969309.
     */
    public static int[] attrIds36 = {
        16842948,
        16842965,
        16842966,
        16842967,
        16842968,
        16842969,
        16842972,
        16842996,
        16842997,
        16842998,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843699,
        16843700,
        16843701,
        16843702,
        16843840,
        16844091,
        16844092,
        2130968675,
        2130968676,
        2130968677,
        2130968785,
        2130968846,
        2130968847,
        2130968848,
        2130968849,
        2130968850,
        2130968896,
        2130968899,
        2130968900,
        2130969087,
        2130969088,
        2130969089,
        2130969090,
        2130969091,
        2130969092,
        2130969093,
        2130969094,
        2130969095,
        2130969096,
        2130969097,
        2130969098,
        2130969099,
        2130969101,
        2130969102,
        2130969103,
        2130969104,
        2130969105,
        2130969138,
        2130969237,
        2130969245,
        2130969246,
        2130969247,
        2130969248,
        2130969249,
        2130969250,
        2130969251,
        2130969252,
        2130969253,
        2130969254,
        2130969255,
        2130969256,
        2130969257,
        2130969258,
        2130969259,
        2130969260,
        2130969261,
        2130969262,
        2130969263,
        2130969264,
        2130969265,
        2130969266,
        2130969267,
        2130969268,
        2130969269,
        2130969270,
        2130969271,
        2130969272,
        2130969273,
        2130969274,
        2130969275,
        2130969276,
        2130969277,
        2130969278,
        2130969279,
        2130969280,
        2130969281,
        2130969282,
        2130969283,
        2130969284,
        2130969285,
        2130969286,
        2130969287,
        2130969288,
        2130969289,
        2130969290,
        2130969292,
        2130969293,
        2130969294,
        2130969295,
        2130969296,
        2130969297,
        2130969298,
        2130969299,
        2130969300,
        2130969305,
        2130969306,
        2130969309
    };
    public static int[] attrIds37 = {
        2130968902,
        2130969552
    };
    /**
     * 122 entries at indexes 0 to 121. It holds 16843189 and 16843190, which attrIds35 lacks, and
     * lacks 2130969263 and 2130969286, which attrIds35 holds.
     */
    public static int[] attrIds38 = {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843189,
        16843190,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130968633,
        2130968634,
        2130968675,
        2130968676,
        2130968677,
        2130968785,
        2130968895,
        2130968899,
        2130968900,
        2130968974,
        2130968993,
        2130969087,
        2130969088,
        2130969089,
        2130969090,
        2130969091,
        2130969092,
        2130969093,
        2130969094,
        2130969095,
        2130969096,
        2130969097,
        2130969098,
        2130969099,
        2130969101,
        2130969102,
        2130969103,
        2130969104,
        2130969105,
        2130969138,
        2130969245,
        2130969246,
        2130969247,
        2130969248,
        2130969249,
        2130969250,
        2130969251,
        2130969252,
        2130969253,
        2130969254,
        2130969255,
        2130969256,
        2130969257,
        2130969258,
        2130969259,
        2130969260,
        2130969261,
        2130969262,
        2130969264,
        2130969265,
        2130969266,
        2130969267,
        2130969268,
        2130969269,
        2130969270,
        2130969271,
        2130969272,
        2130969273,
        2130969274,
        2130969275,
        2130969276,
        2130969277,
        2130969278,
        2130969279,
        2130969280,
        2130969281,
        2130969282,
        2130969283,
        2130969284,
        2130969285,
        2130969287,
        2130969288,
        2130969289,
        2130969290,
        2130969292,
        2130969293,
        2130969294,
        2130969295,
        2130969296,
        2130969297,
        2130969298,
        2130969299,
        2130969300,
        2130969305,
        2130969309,
        2130969439,
        2130969440,
        2130969540,
        2130969548,
        2130969556,
        2130969588,
        2130969924,
        2130969926
    };
    public static int[] attrIds39 = {
        2130969229,
        2130969749
    };
    /**
     * Seven entries: one lower-band value, 16842931, then six upper-band ones.
     */
    public static int[] attrIds40 = {
        16842931,
        2130969240,
        2130969241,
        2130969242,
        2130969291,
        2130969302,
        2130969304
    };
    /**
     * Eleven upper-band entries. 2130968948 to 2130968953 at indexes 1 to 6 are consecutive, and
     * 2130968955 to 2130968957 follow at 7 to 9.
     */
    public static int[] attrIds41 = {
        2130968644,
        2130968948,
        2130968949,
        2130968950,
        2130968951,
        2130968952,
        2130968953,
        2130968955,
        2130968956,
        2130968957,
        2130969402
    };
    public static int[] attrIds42 = {
        2130968642,
        2130968643,
        2130968672,
        2130968871,
        2130969004,
        2130969123,
        2130969724,
        2130969866
    };
    /**
     * Six upper-band entries. 2130969023 at index 1 also appears in attrIds1, attrIds11, attrIds21
     * and attrIds45, among others.
     */
    public static int[] attrIds43 = {
        2130968867,
        2130969023,
        2130969062,
        2130969148,
        2130969696,
        2130969712
    };
    /**
     * Two consecutive entries. The first, 2130968693, is also the single entry of attrIds46.
     */
    public static int[] attrIds44 = {
        2130968693,
        2130968694
    };
    /**
     * 17 entries. 16842766 at index 0 is the only lower-band value and also begins attrIds80,
     * attrIds106 and attrIds120.
     */
    public static int[] attrIds45 = {
        16842766,
        2130968667,
        2130968668,
        2130968725,
        2130969023,
        2130969040,
        2130969070,
        2130969071,
        2130969148,
        2130969162,
        2130969394,
        2130969580,
        2130969614,
        2130969680,
        2130969683,
        2130969696,
        2130969937
    };
    public static int[] attrIds46 = {
        2130968693
    };
    /**
     * Eleven entries. 2130969078 to 2130969085 at indexes 1 to 8 are eight consecutive values.
     */
    public static int[] attrIds47 = {
        16842927,
        2130969078,
        2130969079,
        2130969080,
        2130969081,
        2130969082,
        2130969083,
        2130969084,
        2130969085,
        2130969218,
        2130969315
    };
    /**
     * Seven consecutive values, so while the contents stay as they are, the entry at index i is
     * 2130969108 plus i; for example, index 3 holds 2130969111.
     */
    public static int[] attrIds48 = {
        2130969108,
        2130969109,
        2130969110,
        2130969111,
        2130969112,
        2130969113,
        2130969114
    };
    /**
     * Ten entries at indexes 0 to 9: five lower-band, then five upper-band.
     */
    public static int[] attrIds49 = {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130969106,
        2130969115,
        2130969116,
        2130969117,
        2130969932
    };
    /**
     * Three entries: two lower-band values, then 2130969120.
     */
    public static int[] attrIds50 = {
        16843017,
        16843264,
        2130969120
    };
    /**
     * Twelve lower-band entries at indexes 0 to 11. The last four, 16844048 to 16844051, are
     * consecutive.
     */
    public static int[] attrIds51 = {
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051
    };
    public static int[] attrIds52 = {
        16843173,
        16844052
    };
    /**
     * 14 upper-band entries. 2130969178 to 2130969181 at indexes 5 to 8 are consecutive.
     */
    public static int[] attrIds53 = {
        2130968632,
        2130968722,
        2130968751,
        2130968918,
        2130968945,
        2130969178,
        2130969179,
        2130969180,
        2130969181,
        2130969523,
        2130969618,
        2130969620,
        2130969645,
        2130969963
    };
    /**
     * Four entries. The same four values appear consecutively in attrIds23, at indexes 12 to 15.
     */
    public static int[] attrIds54 = {
        2130969525,
        2130969527,
        2130969528,
        2130969531
    };
    /**
     * 19 entries: twelve lower-band values (16843551 to 16843560, then 16843770 and 16843840),
     * followed by seven upper-band ones.
     */
    public static int[] attrIds55 = {
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130968947,
        2130969122,
        2130969439,
        2130969441,
        2130969922,
        2130969924,
        2130969926
    };
    /**
     * 21 entries. It leaves out 16843552 and 16843553 from the lower-band run that attrIds55
     * holds, and it ends with five consecutive values, 2130969965 to 2130969969.
     */
    public static int[] attrIds56 = {
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130968947,
        2130969122,
        2130969439,
        2130969441,
        2130969924,
        2130969926,
        2130969965,
        2130969966,
        2130969967,
        2130969968,
        2130969969
    };
    /**
     * Twelve upper-band entries. 2130969542 to 2130969545 at indexes 6 to 9 are consecutive.
     */
    public static int[] attrIds57 = {
        2130968947,
        2130968993,
        2130969122,
        2130969227,
        2130969441,
        2130969540,
        2130969542,
        2130969543,
        2130969544,
        2130969545,
        2130969718,
        2130969924
    };
    /**
     * 21 entries, matching attrIds56 through index 15. From index 16 on, each entry is one less
     * than attrIds56's; for example, index 16 holds 2130969964 here and 2130969965 there.
     */
    public static int[] attrIds58 = {
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130968947,
        2130969122,
        2130969439,
        2130969441,
        2130969924,
        2130969926,
        2130969964,
        2130969965,
        2130969966,
        2130969967,
        2130969968
    };
    public static int[] attrIds59 = {
        2130969122,
        2130969441,
        2130969442,
        2130969443,
        2130969513,
        2130969515,
        2130969516,
        2130969929,
        2130969930,
        2130969931,
        2130969946,
        2130969947,
        2130969948
    };
    /**
     * 76 entries at indexes 0 to 75: nine lower-band values, then upper-band values. These include
     * the long run from 2130969245 upward, without 2130969279, and end with 2130969409.
     */
    public static int[] attrIds60 = {
        16842948,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843701,
        16843702,
        2130968675,
        2130968676,
        2130968677,
        2130968785,
        2130968899,
        2130968900,
        2130969138,
        2130969245,
        2130969246,
        2130969247,
        2130969248,
        2130969249,
        2130969250,
        2130969251,
        2130969252,
        2130969253,
        2130969254,
        2130969255,
        2130969256,
        2130969257,
        2130969258,
        2130969259,
        2130969260,
        2130969261,
        2130969262,
        2130969263,
        2130969264,
        2130969265,
        2130969266,
        2130969267,
        2130969268,
        2130969269,
        2130969270,
        2130969271,
        2130969272,
        2130969273,
        2130969274,
        2130969275,
        2130969276,
        2130969277,
        2130969278,
        2130969280,
        2130969281,
        2130969282,
        2130969283,
        2130969284,
        2130969285,
        2130969286,
        2130969287,
        2130969288,
        2130969289,
        2130969290,
        2130969292,
        2130969293,
        2130969294,
        2130969295,
        2130969296,
        2130969297,
        2130969298,
        2130969299,
        2130969300,
        2130969305,
        2130969309,
        2130969393,
        2130969398,
        2130969405,
        2130969409
    };
    /**
     * Nine entries: five lower-band, then four upper-band.
     */
    public static int[] attrIds61 = {
        16842927,
        16842948,
        16843046,
        16843047,
        16843048,
        2130968986,
        2130968988,
        2130969399,
        2130969693
    };
    /**
     * Four lower-band entries at indexes 0 to 3, beginning with 16842931.
     */
    public static int[] attrIds62 = {
        16842931,
        16842996,
        16842997,
        16843137
    };
    public static int[] attrIds63 = {
        2130969182,
        2130969186
    };
    /**
     * Two consecutive lower-band entries, 16843436 and 16843437.
     */
    public static int[] attrIds64 = {
        16843436,
        16843437
    };
    /**
     * Four consecutive values, so the entry at index i is 2130968660 plus i.
     */
    public static int[] attrIds65 = {
        2130968660,
        2130968661,
        2130968662,
        2130968663
    };
    /**
     * Five consecutive values, 2130969360 to 2130969364, at indexes 0 to 4.
     */
    public static int[] attrIds66 = {
        2130969360,
        2130969361,
        2130969362,
        2130969363,
        2130969364
    };
    /**
     * One entry, 16843296, which also appears at index 2 of attrIds103.
     */
    public static int[] attrIds67 = {
        16843296
    };
    /**
     * 21 entries: six lower-band values, then 15 upper-band values.
     */
    public static int[] attrIds68 = {
        16842964,
        16843191,
        16843192,
        16843193,
        16843194,
        16843237,
        2130968667,
        2130968668,
        2130968928,
        2130969023,
        2130969163,
        2130969165,
        2130969166,
        2130969167,
        2130969170,
        2130969171,
        2130969614,
        2130969680,
        2130969683,
        2130969752,
        2130969753
    };
    public static int[] attrIds69 = {
        2130968814,
        2130969667,
        2130969717
    };
    /**
     * Ten entries. The last three, 2130969982 to 2130969984, are the largest upper-band values in
     * the table.
     */
    public static int[] attrIds70 = {
        16843277,
        2130968962,
        2130968963,
        2130968964,
        2130968965,
        2130969478,
        2130969594,
        2130969982,
        2130969983,
        2130969984
    };
    /**
     * Ten entries. The first four, 16843191 to 16843194, are the four lower-band values that
     * attrIds68 holds at indexes 1 to 4.
     */
    public static int[] attrIds71 = {
        16843191,
        16843192,
        16843193,
        16843194,
        2130969202,
        2130969211,
        2130969212,
        2130969219,
        2130969220,
        2130969224
    };
    /**
     * Twelve entries, with 16843237 as the only lower-band value. The last two, 2130969752 and
     * 2130969753, also end attrIds68 and attrIds105.
     */
    public static int[] attrIds72 = {
        16843237,
        2130968770,
        2130968816,
        2130968818,
        2130968819,
        2130968820,
        2130969614,
        2130969680,
        2130969683,
        2130969746,
        2130969752,
        2130969753
    };
    /**
     * Two entries, 2130968765 and 2130969938.
     */
    public static int[] attrIds73 = {
        2130968765,
        2130969938
    };
    /**
     * The same two values, in the same order, as attrIds73, but in a distinct array object, so an
     * element written through this field is not seen through attrIds73.
     */
    public static int[] attrIds74 = {
        2130968765,
        2130969938
    };
    /**
     * The pair 2130969680 and 2130969683. They also appear side by side in attrIds23, attrIds26,
     * attrIds45, attrIds68, attrIds72, attrIds91, attrIds105 and attrIds120.
     */
    public static int[] attrIds75 = {
        2130969680,
        2130969683
    };
    /**
     * Three entries. It differs from attrIds77 only at index 0, where it holds 16843958 and
     * attrIds77 holds 16842804.
     */
    public static int[] attrIds76 = {
        16843958,
        16844159,
        2130969314
    };
    public static int[] attrIds77 = {
        16842804,
        16844159,
        2130969314
    };
    public static int[] attrIds78 = {
        2130968855,
        2130969228
    };
    public static int[] attrIds79 = {
        2130969471,
        2130969758,
        2130969886
    };
    /**
     * Six lower-band entries. All but 16843232, at index 5, also occur in attrIds81.
     */
    public static int[] attrIds80 = {
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232
    };
    /**
     * 23 entries at indexes 0 to 22: 13 lower-band values, then 10 upper-band values.
     */
    public static int[] attrIds81 = {
        16842754,
        16842766,
        16842960,
        16843014,
        16843156,
        16843230,
        16843231,
        16843233,
        16843234,
        16843235,
        16843236,
        16843237,
        16843375,
        2130968592,
        2130968612,
        2130968614,
        2130968631,
        2130968903,
        2130969170,
        2130969171,
        2130969512,
        2130969690,
        2130969904
    };
    /**
     * Nine entries. 16843052 to 16843057 at indexes 1 to 6 are six consecutive lower-band values.
     */
    public static int[] attrIds82 = {
        16842926,
        16843052,
        16843053,
        16843054,
        16843055,
        16843056,
        16843057,
        2130969579,
        2130969755
    };
    /**
     * Six consecutive values, 2130969410 to 2130969415.
     */
    public static int[] attrIds83 = {
        2130969410,
        2130969411,
        2130969412,
        2130969413,
        2130969414,
        2130969415
    };
    public static int[] attrIds84 = {
        2130968633,
        2130968634,
        2130968993,
        2130969438,
        2130969440,
        2130969540,
        2130969586,
        2130969587,
        2130969588,
        2130969924
    };
    public static int[] attrIds85 = {
        2130969514,
        2130969517
    };
    public static int[] attrIds86 = {
        2130968639,
        2130968946,
        2130969237,
        2130969416,
        2130969439,
        2130969697
    };
    /**
     * Two entries; 2130969238 also appears in attrIds125.
     */
    public static int[] attrIds87 = {
        2130968966,
        2130969238
    };
    /**
     * Three consecutive values, 2130969812 to 2130969814.
     */
    public static int[] attrIds88 = {
        2130969812,
        2130969813,
        2130969814
    };
    /**
     * Eleven upper-band entries. 2130969201, 2130969206, 2130969207, 2130969224 and 2130969400
     * also occur in attrIds91.
     */
    public static int[] attrIds89 = {
        2130968667,
        2130969023,
        2130969201,
        2130969206,
        2130969207,
        2130969210,
        2130969222,
        2130969223,
        2130969224,
        2130969233,
        2130969400
    };
    /**
     * Two entries. The first, 2130969141, also appears in attrIds91.
     */
    public static int[] attrIds90 = {
        2130969141,
        2130969401
    };
    /**
     * 23 entries at indexes 0 to 22: three lower-band values, then 20 upper-band values.
     */
    public static int[] attrIds91 = {
        16842964,
        16842973,
        16843039,
        2130969023,
        2130969141,
        2130969201,
        2130969203,
        2130969205,
        2130969206,
        2130969207,
        2130969208,
        2130969211,
        2130969212,
        2130969213,
        2130969214,
        2130969215,
        2130969216,
        2130969217,
        2130969221,
        2130969224,
        2130969400,
        2130969680,
        2130969683
    };
    public static int[] attrIds92 = {
        2130968852,
        2130969807
    };
    /**
     * 19 upper-band entries. 2130969728 to 2130969732 at indexes 11 to 15 are five consecutive
     * values.
     */
    public static int[] attrIds93 = {
        2130968645,
        2130968990,
        2130968991,
        2130968992,
        2130969313,
        2130969389,
        2130969397,
        2130969444,
        2130969476,
        2130969519,
        2130969617,
        2130969728,
        2130969729,
        2130969730,
        2130969731,
        2130969732,
        2130969909,
        2130969910,
        2130969911
    };
    /**
     * Three entries; 16843126 also appears in attrIds109.
     */
    public static int[] attrIds94 = {
        16843126,
        16843465,
        2130969522
    };
    public static int[] attrIds95 = {
        2130969743
    };
    /**
     * Five entries: two lower-band, then three upper-band. All five also occur in attrIds35.
     */
    public static int[] attrIds96 = {
        16842972,
        16843551,
        2130969279,
        2130969439,
        2130969949
    };
    public static int[] attrIds97 = {
        2130969383
    };
    public static int[] attrIds98 = {
        2130969407,
        2130969942
    };
    public static int[] attrIds99 = {
        2130969524,
        2130969530
    };
    /**
     * Twelve entries. 2130969072 to 2130969076 at indexes 3 to 7 are consecutive.
     */
    public static int[] attrIds100 = {
        16842948,
        16842987,
        16842993,
        2130969072,
        2130969073,
        2130969074,
        2130969075,
        2130969076,
        2130969239,
        2130969610,
        2130969723,
        2130969734
    };
    public static int[] attrIds101 = {
        2130969195
    };
    public static int[] attrIds102 = {
        2130968700
    };
    /**
     * 17 entries: four lower-band values, then 13 upper-band values.
     */
    public static int[] attrIds103 = {
        16842970,
        16843039,
        16843296,
        16843364,
        2130968857,
        2130968894,
        2130968967,
        2130969126,
        2130969172,
        2130969236,
        2130969589,
        2130969590,
        2130969656,
        2130969657,
        2130969756,
        2130969765,
        2130969950
    };
    /**
     * Ten entries in two consecutive runs: 2130968923 to 2130968927 at indexes 0 to 4, and
     * 2130968933 to 2130968937 at indexes 5 to 9.
     */
    public static int[] attrIds104 = {
        2130968923,
        2130968924,
        2130968925,
        2130968926,
        2130968927,
        2130968933,
        2130968934,
        2130968935,
        2130968936,
        2130968937
    };
    /**
     * Eleven entries. Indexes 0 to 6 hold the seven consecutive values 2130968910 to 2130968916.
     */
    public static int[] attrIds105 = {
        2130968910,
        2130968911,
        2130968912,
        2130968913,
        2130968914,
        2130968915,
        2130968916,
        2130969680,
        2130969683,
        2130969752,
        2130969753
    };
    /**
     * 22 entries: five lower-band values, then 17 upper-band values.
     */
    public static int[] attrIds106 = {
        16842766,
        16842788,
        16843078,
        16843486,
        16843487,
        2130969139,
        2130969140,
        2130969231,
        2130969232,
        2130969867,
        2130969868,
        2130969869,
        2130969870,
        2130969871,
        2130969875,
        2130969876,
        2130969877,
        2130969881,
        2130969914,
        2130969915,
        2130969916,
        2130969918
    };
    /**
     * Three consecutive values, 2130969720 to 2130969722.
     */
    public static int[] attrIds107 = {
        2130969720,
        2130969721,
        2130969722
    };
    /**
     * Eight entries, with 16843039 as the only lower-band value.
     */
    public static int[] attrIds108 = {
        16843039,
        2130968613,
        2130968636,
        2130968664,
        2130968667,
        2130968668,
        2130969023,
        2130969390
    };
    /**
     * Five entries. The last, 2130969564, also appears in attrIds1 and attrIds122.
     */
    public static int[] attrIds109 = {
        16842930,
        16843126,
        16843131,
        16843362,
        2130969564
    };
    /**
     * Two entries; 2130968901 also begins attrIds126.
     */
    public static int[] attrIds110 = {
        16842960,
        2130968901
    };
    /**
     * The same six values as attrIds8. A write through either field changes only that field's
     * array.
     */
    public static int[] attrIds111 = {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };
    public static int[] attrIds112 = {
        16843161
    };
    public static int[] attrIds113 = {
        2130968968
    };
    /**
     * 14 entries: three lower-band values, then eleven upper-band values.
     */
    public static int[] attrIds114 = {
        16843044,
        16843045,
        16843074,
        2130969700,
        2130969727,
        2130969772,
        2130969773,
        2130969777,
        2130969872,
        2130969873,
        2130969874,
        2130969913,
        2130969920,
        2130969921
    };
    /**
     * One entry, 2130969938, the second value of attrIds73 and attrIds74.
     */
    public static int[] attrIds115 = {
        2130969938
    };
    public static int[] attrIds116 = {
        16842754,
        16842994,
        16843087
    };
    /**
     * 26 entries. They rise by one from 2130969780 at index 0 to 2130969802 at index 22, then skip
     * 2130969803, so from index 23 on, an entry equals 2130969781 plus its index; index 25 holds
     * 2130969806.
     */
    public static int[] attrIds117 = {
        2130969780,
        2130969781,
        2130969782,
        2130969783,
        2130969784,
        2130969785,
        2130969786,
        2130969787,
        2130969788,
        2130969789,
        2130969790,
        2130969791,
        2130969792,
        2130969793,
        2130969794,
        2130969795,
        2130969796,
        2130969797,
        2130969798,
        2130969799,
        2130969800,
        2130969801,
        2130969802,
        2130969804,
        2130969805,
        2130969806
    };
    /**
     * 16 entries: twelve lower-band values, then four upper-band ones, 2130969107, 2130969116,
     * 2130969816 and 2130969853, all of which also occur in attrIds17.
     */
    public static int[] attrIds118 = {
        16842901,
        16842902,
        16842903,
        16842904,
        16842906,
        16842907,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        16844165,
        2130969107,
        2130969116,
        2130969816,
        2130969853
    };
    public static int[] attrIds119 = {
        2130969850
    };
    /**
     * 65 entries at indexes 0 to 64: five lower-band values, then 60 upper-band values. 2130968740
     * to 2130968750 at indexes 5 to 15 are eleven consecutive values.
     */
    public static int[] attrIds120 = {
        16842766,
        16842906,
        16843039,
        16843071,
        16843088,
        2130968740,
        2130968741,
        2130968742,
        2130968743,
        2130968744,
        2130968745,
        2130968746,
        2130968747,
        2130968748,
        2130968749,
        2130968750,
        2130968939,
        2130968940,
        2130968941,
        2130968942,
        2130968943,
        2130968944,
        2130969032,
        2130969033,
        2130969034,
        2130969035,
        2130969036,
        2130969037,
        2130969044,
        2130969045,
        2130969046,
        2130969047,
        2130969048,
        2130969049,
        2130969050,
        2130969054,
        2130969143,
        2130969144,
        2130969145,
        2130969146,
        2130969155,
        2130969156,
        2130969157,
        2130969158,
        2130969535,
        2130969536,
        2130969537,
        2130969538,
        2130969539,
        2130969549,
        2130969550,
        2130969551,
        2130969576,
        2130969577,
        2130969578,
        2130969680,
        2130969683,
        2130969738,
        2130969739,
        2130969740,
        2130969741,
        2130969742,
        2130969762,
        2130969763,
        2130969764
    };
    /**
     * Three entries: 16842804, then the consecutive pair 2130969038 and 2130969039.
     */
    public static int[] attrIds121 = {
        16842804,
        2130969038,
        2130969039
    };
    /**
     * 30 entries: two lower-band values, then 28 upper-band values. Indexes 5 to 10 hold
     * 2130968904 to 2130968909, the same six consecutive values that attrIds1 holds at indexes 3
     * to 8.
     */
    public static int[] attrIds122 = {
        16842927,
        16843072,
        2130968759,
        2130968865,
        2130968866,
        2130968904,
        2130968905,
        2130968906,
        2130968907,
        2130968908,
        2130968909,
        2130969335,
        2130969336,
        2130969391,
        2130969400,
        2130969469,
        2130969470,
        2130969564,
        2130969757,
        2130969759,
        2130969760,
        2130969885,
        2130969889,
        2130969890,
        2130969891,
        2130969892,
        2130969893,
        2130969894,
        2130969895,
        2130969896
    };
    /**
     * Seven entries: six lower-band values, then one upper-band value, 2130968667.
     */
    public static int[] attrIds123 = {
        16842804,
        16842965,
        16842998,
        16843071,
        16843072,
        16843087,
        2130968667
    };
    /**
     * Twelve entries. Its eleven lower-band values are those of attrIds55 without 16843551,
     * followed by 2130969922.
     */
    public static int[] attrIds124 = {
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130969922
    };
    /**
     * Eleven entries, with 16842960 as the only lower-band value.
     */
    public static int[] attrIds125 = {
        16842960,
        2130968655,
        2130968897,
        2130968898,
        2130969015,
        2130969238,
        2130969436,
        2130969540,
        2130969735,
        2130969923,
        2130969925
    };
    /**
     * Five entries. 2130969603 to 2130969606 at indexes 1 to 4 are consecutive.
     */
    public static int[] attrIds126 = {
        2130968901,
        2130969603,
        2130969604,
        2130969605,
        2130969606
    };
    /**
     * Five entries. Index 0 holds 16842752, the smallest lower-band value in the table.
     */
    public static int[] attrIds127 = {
        16842752,
        16842970,
        2130969526,
        2130969529,
        2130969864
    };
    /**
     * Three entries. The pair 2130968667 and 2130968668 also appears side by side in attrIds45 and
     * attrIds68.
     */
    public static int[] attrIds128 = {
        16842964,
        2130968667,
        2130968668
    };
    /**
     * One entry, 16842948, which is also the first entry of attrIds35, attrIds36, attrIds38,
     * attrIds60 and attrIds100.
     */
    public static int[] attrIds129 = {
        16842948
    };
    /**
     * Three lower-band entries, the last array in the class; 16842994 and 16842995 are
     * consecutive.
     */
    public static int[] attrIds130 = {
        16842960,
        16842994,
        16842995
    };
}
