/*
 * Holds only data: int constants with small values from 0 to 62 and int arrays of large id
 * numbers, with no methods and no state other than the array elements. The names and the class
 * comment present the constants as positions within the arrays, but nothing in the code ties any
 * constant to any array, so which constant goes with which array is decided wherever the two are
 * used together. The constants are compile-time values that javac copies into the classes that use
 * them. The arrays are built once, in declaration order, when the class is initialized, and every
 * reader then shares the same array objects.
 */
package app.resources;

/**
 * Attribute index constants and attribute id arrays for styleable resources.
 */
public final class ResourceIds {

    /**
     * Each of these is a static final int with a constant initializer, so javac copies its value
     * into every class that reads it. A changed value takes effect elsewhere only after those
     * classes are recompiled. Reading one of these constants also does not trigger initialization
     * of this class. The trailing digit, or the lack of one, sorts the constants into groups.
     * Within a group the values mostly climb with the letter and then restart, e.g. indexA0 = 19,
     * indexB0 = 20, indexC0 = 21, and later indexX0 = 0.
     */
    public static final int indexA0 = 19;
    /**
     * Values are not unique across the class: indexA1, indexB2, indexE1, indexG, indexG1 and many
     * others are all 0. A value therefore cannot identify which constant produced it. Any two
     * constants that share a value cannot both be case labels in one switch, because the compiler
     * rejects duplicate labels.
     */
    public static final int indexA1 = 0;
    public static final int indexA4 = 2;
    /**
     * The suffix-5 group spans the widest range: it starts at indexY5 = 0 and runs up to indexW5 =
     * 62, which is the largest value of any constant here.
     */
    public static final int indexA5 = 38;
    public static final int indexB0 = 20;
    public static final int indexB1 = 1;
    public static final int indexB2 = 0;
    public static final int indexB4 = 3;
    public static final int indexB5 = 39;
    public static final int indexC0 = 21;
    public static final int indexC2 = 1;
    public static final int indexC4 = 4;
    public static final int indexC5 = 40;
    public static final int indexD0 = 22;
    public static final int indexD2 = 2;
    public static final int indexD4 = 5;
    public static final int indexD5 = 41;
    public static final int indexE0 = 23;
    public static final int indexE1 = 0;
    public static final int indexE4 = 6;
    public static final int indexE5 = 42;
    public static final int indexF0 = 24;
    public static final int indexF2 = 1;
    public static final int indexF4 = 7;
    public static final int indexF5 = 43;
    /**
     * The constants with no digit form their own sequence. indexG through indexR take 0 through
     * 11, indexT restarts at 0 and climbs to indexZ = 6, indexLowerM through indexLowerS take 1
     * through 7, and indexLowerV and indexLowerW take 0 and 1.
     */
    public static final int indexG = 0;
    public static final int indexG0 = 25;
    public static final int indexG1 = 0;
    public static final int indexG2 = 2;
    public static final int indexG4 = 8;
    public static final int indexG5 = 44;
    public static final int indexH = 1;
    public static final int indexH0 = 26;
    public static final int indexH1 = 1;
    public static final int indexH2 = 3;
    public static final int indexH4 = 9;
    public static final int indexH5 = 45;
    public static final int indexI = 2;
    public static final int indexI0 = 27;
    public static final int indexI2 = 4;
    public static final int indexI4 = 10;
    public static final int indexI5 = 46;
    public static final int indexJ = 3;
    public static final int indexJ0 = 28;
    /**
     * The suffix-2 run steps from indexI2 = 4 to indexJ2 = 6, so no constant in this group between
     * them holds 5. The value cannot be worked out from the letter's place in the alphabet.
     */
    public static final int indexJ2 = 6;
    public static final int indexJ3 = 0;
    /**
     * This group also moves in uneven steps: indexI4 = 10, indexJ4 = 12 and indexK4 = 14 climb by
     * two at a time.
     */
    public static final int indexJ4 = 12;
    public static final int indexJ5 = 47;
    public static final int indexK = 4;
    public static final int indexK0 = 29;
    public static final int indexK2 = 7;
    public static final int indexK4 = 14;
    public static final int indexK5 = 48;
    public static final int indexL = 5;
    public static final int indexL0 = 30;
    public static final int indexL1 = 0;
    public static final int indexL2 = 8;
    public static final int indexL5 = 49;
    public static final int indexM = 6;
    public static final int indexM0 = 31;
    public static final int indexM1 = 1;
    public static final int indexM2 = 9;
    /**
     * indexM4 restarts the suffix-4 group at 0, and indexO4 is also 0. Two constants in the same
     * group therefore name the same position.
     */
    public static final int indexM4 = 0;
    public static final int indexM5 = 50;
    public static final int indexN = 7;
    public static final int indexN0 = 32;
    public static final int indexN1 = 2;
    public static final int indexN5 = 51;
    public static final int indexO = 8;
    public static final int indexO0 = 33;
    public static final int indexO2 = 0;
    public static final int indexO4 = 0;
    public static final int indexO5 = 52;
    public static final int indexP = 9;
    public static final int indexP0 = 34;
    public static final int indexP2 = 1;
    public static final int indexP3 = 0;
    public static final int indexP4 = 1;
    /**
     * The suffix-5 run jumps here from indexO5 = 52 to indexP5 = 55. No suffix-5 constant holds 53
     * or 54, and the values from 55 up to indexW5 = 62 climb by one again.
     */
    public static final int indexP5 = 55;
    public static final int indexQ = 10;
    public static final int indexQ0 = 35;
    public static final int indexQ2 = 2;
    public static final int indexQ4 = 2;
    public static final int indexQ5 = 56;
    public static final int indexR = 11;
    public static final int indexR0 = 36;
    public static final int indexR2 = 3;
    public static final int indexR4 = 3;
    public static final int indexR5 = 57;
    public static final int indexS0 = 37;
    public static final int indexS2 = 4;
    public static final int indexS3 = 0;
    public static final int indexS4 = 4;
    public static final int indexS5 = 58;
    public static final int indexT = 0;
    /**
     * No suffix-0 constant holds 38: indexS0 is 37 and indexT0 is 39. The run then continues by
     * one to indexV0 = 41.
     */
    public static final int indexT0 = 39;
    public static final int indexT2 = 5;
    public static final int indexT3 = 1;
    public static final int indexT4 = 5;
    public static final int indexT5 = 59;
    public static final int indexU = 1;
    public static final int indexU0 = 40;
    public static final int indexU2 = 6;
    public static final int indexU3 = 2;
    public static final int indexU4 = 6;
    public static final int indexU5 = 60;
    public static final int indexV = 2;
    public static final int indexV0 = 41;
    public static final int indexV2 = 7;
    public static final int indexV3 = 3;
    public static final int indexV4 = 7;
    public static final int indexV5 = 61;
    public static final int indexW = 3;
    public static final int indexW2 = 8;
    public static final int indexW3 = 4;
    public static final int indexW4 = 8;
    public static final int indexW5 = 62;
    public static final int indexX = 4;
    /**
     * The suffix-0 group restarts here: indexX0 through indexZ0 take 0 through 2. Later
     * indexLowerI0 is 0 again, so suffix 0 alone does not make a value unique.
     */
    public static final int indexX0 = 0;
    public static final int indexX2 = 9;
    public static final int indexX3 = 5;
    public static final int indexX4 = 9;
    public static final int indexY = 5;
    public static final int indexY0 = 1;
    public static final int indexY3 = 6;
    public static final int indexY4 = 10;
    public static final int indexY5 = 0;
    public static final int indexZ = 6;
    public static final int indexZ0 = 2;
    public static final int indexZ3 = 7;
    public static final int indexZ4 = 11;
    public static final int indexZ5 = 1;
    /**
     * indexLowerA0 = 7 equals indexLowerO0, and indexLowerB0 = 8 equals indexLowerP0. Within this
     * one group, two constants used on the same array would read the same element.
     */
    public static final int indexLowerA0 = 7;
    public static final int indexLowerA1 = 3;
    public static final int indexLowerA3 = 0;
    public static final int indexLowerA4 = 8;
    /**
     * The lower-case suffix-5 constants climb by one from indexLowerA5 = 12 to indexLowerZ5 = 37.
     * indexA5 = 38 then continues from there. No suffix-5 constant holds 2 through 11, because
     * indexZ5 = 1 is followed by 12.
     */
    public static final int indexLowerA5 = 12;
    /**
     * indexLowerA6 is the only constant that ends in 6.
     */
    public static final int indexLowerA6 = 2;
    public static final int indexLowerB0 = 8;
    public static final int indexLowerB1 = 4;
    public static final int indexLowerB3 = 1;
    public static final int indexLowerB4 = 9;
    public static final int indexLowerB5 = 13;
    public static final int indexLowerC0 = 9;
    public static final int indexLowerC1 = 5;
    public static final int indexLowerC5 = 14;
    public static final int indexLowerD0 = 10;
    public static final int indexLowerD1 = 6;
    public static final int indexLowerD3 = 0;
    public static final int indexLowerD5 = 15;
    public static final int indexLowerE0 = 11;
    public static final int indexLowerE3 = 1;
    public static final int indexLowerE5 = 16;
    public static final int indexLowerF2 = 0;
    public static final int indexLowerF5 = 17;
    public static final int indexLowerG1 = 0;
    public static final int indexLowerG3 = 0;
    public static final int indexLowerG4 = 0;
    public static final int indexLowerG5 = 18;
    public static final int indexLowerH1 = 1;
    public static final int indexLowerH2 = 0;
    public static final int indexLowerH3 = 1;
    public static final int indexLowerH4 = 1;
    public static final int indexLowerH5 = 19;
    public static final int indexLowerI0 = 0;
    public static final int indexLowerI2 = 1;
    public static final int indexLowerI4 = 2;
    public static final int indexLowerI5 = 20;
    public static final int indexLowerJ0 = 1;
    public static final int indexLowerJ1 = 0;
    public static final int indexLowerJ2 = 2;
    public static final int indexLowerJ3 = 0;
    public static final int indexLowerJ4 = 3;
    public static final int indexLowerJ5 = 21;
    public static final int indexLowerK0 = 3;
    public static final int indexLowerK1 = 1;
    public static final int indexLowerK2 = 3;
    public static final int indexLowerK3 = 1;
    public static final int indexLowerK4 = 4;
    public static final int indexLowerK5 = 22;
    /**
     * indexL3 is declared among the lower-case constants. Placement does not matter, because no
     * initializer here refers to another field, so the declaration order of these constants has no
     * effect.
     */
    public static final int indexL3 = 0;
    public static final int indexLowerL0 = 4;
    public static final int indexLowerL1 = 2;
    public static final int indexLowerL2 = 4;
    public static final int indexLowerL3 = 2;
    public static final int indexLowerL4 = 5;
    public static final int indexLowerL5 = 23;
    public static final int indexLowerM = 1;
    public static final int indexLowerM0 = 5;
    public static final int indexLowerM2 = 5;
    public static final int indexLowerM4 = 6;
    public static final int indexLowerM5 = 24;
    public static final int indexLowerN = 2;
    public static final int indexLowerN0 = 6;
    public static final int indexLowerN2 = 6;
    public static final int indexLowerN3 = 0;
    public static final int indexLowerN4 = 7;
    public static final int indexLowerN5 = 25;
    public static final int indexLowerO = 3;
    public static final int indexLowerO0 = 7;
    public static final int indexLowerO2 = 7;
    public static final int indexLowerO3 = 1;
    public static final int indexLowerO5 = 26;
    public static final int indexLowerP = 4;
    public static final int indexLowerP0 = 8;
    public static final int indexLowerP2 = 8;
    public static final int indexLowerP3 = 2;
    public static final int indexLowerP5 = 27;
    public static final int indexLowerQ = 5;
    public static final int indexLowerQ0 = 9;
    public static final int indexLowerQ2 = 9;
    public static final int indexLowerQ5 = 28;
    public static final int indexLowerR = 6;
    public static final int indexLowerR0 = 10;
    public static final int indexLowerR2 = 10;
    public static final int indexLowerR5 = 29;
    public static final int indexLowerS = 7;
    public static final int indexLowerS0 = 11;
    public static final int indexLowerS2 = 11;
    public static final int indexLowerS3 = 0;
    public static final int indexLowerS5 = 30;
    public static final int indexLowerT0 = 12;
    public static final int indexLowerT2 = 12;
    public static final int indexLowerT5 = 31;
    public static final int indexLowerU0 = 13;
    public static final int indexLowerU2 = 13;
    public static final int indexLowerU5 = 32;
    public static final int indexLowerV = 0;
    public static final int indexLowerV0 = 14;
    public static final int indexLowerV2 = 14;
    public static final int indexLowerV5 = 33;
    public static final int indexLowerW = 1;
    public static final int indexLowerW0 = 15;
    public static final int indexLowerW2 = 15;
    public static final int indexLowerW5 = 34;
    public static final int indexLowerX0 = 16;
    public static final int indexLowerX2 = 16;
    public static final int indexLowerX5 = 35;
    public static final int indexLowerY0 = 17;
    /**
     * The lower-case suffix-2 run goes from indexLowerX2 = 16 straight to indexLowerY2 = 19, so no
     * constant in this run holds 17 or 18.
     */
    public static final int indexLowerY2 = 19;
    /**
     * The lower-case suffix-4 group restarts here: indexLowerY4 = 0 and indexLowerZ4 = 1 repeat
     * the values of indexLowerG4 and indexLowerH4.
     */
    public static final int indexLowerY4 = 0;
    public static final int indexLowerY5 = 36;
    public static final int indexLowerZ0 = 18;
    public static final int indexLowerZ2 = 20;
    public static final int indexLowerZ4 = 1;
    public static final int indexLowerZ5 = 37;

    /**
     * The arrays from here down are created by the class's static initializer in declaration
     * order, and each field keeps one shared instance. final fixes only the reference, not the
     * elements, so a write to any element is seen by every reader of the field. styleableA has 29
     * elements, which gives valid positions 0 through 28, and its values rise strictly from first
     * to last.
     */
    public static final int[] styleableA = {2130968640, 2130968647, 2130968648, 2130968803, 2130968804, 2130968805,
            2130968806, 2130968807, 2130968808, 2130968846, 2130968869, 2130968870, 2130968897, 2130968985, 2130968992,
            2130968998, 2130968999, 2130969002, 2130969015, 2130969035, 2130969151, 2130969234, 2130969281, 2130969290,
            2130969291, 2130969380, 2130969383, 2130969473, 2130969483};
    /**
     * This single value is also the first element of styleableV1 and of styleableZUpper1. Each
     * field is still its own array object, so == between them is false, while a content comparison
     * such as Arrays.equals can still match where lengths agree.
     */
    public static final int[] styleableB = {16842931};
    public static final int[] styleableC = {16843071};
    /**
     * This array is empty. Its length is 0, so every index, even 0, throws
     * ArrayIndexOutOfBoundsException, and a loop over it runs zero times.
     */
    public static final int[] styleableD = {};
    /**
     * Several values here also appear in styleableA, but at different positions. For example,
     * 2130968985 is styleableE[3] but styleableA[13], and 2130969483 is styleableE[5] but
     * styleableA[28]. A position that is right for one array does not carry over to another.
     */
    public static final int[] styleableE = {2130968640, 2130968647, 2130968764, 2130968985, 2130969383, 2130969483};
    public static final int[] styleableF = {2130968916, 2130969021};
    public static final int[] styleableG = {16842994, 2130968695, 2130968696, 2130969138, 2130969139, 2130969229,
            2130969339, 2130969345};
    /**
     * styleableQ4 holds the same six values in the same order. Arrays.equals on the two returns
     * true, but they are separate objects, and a write to one leaves the other unchanged.
     */
    public static final int[] styleableH = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * 16843161 sits at styleableI[1] and styleableJ[0], and it is the only element of styleableR4.
     */
    public static final int[] styleableI = {16842960, 16843161};
    public static final int[] styleableJ = {16843161, 16843849, 16843850, 16843851};
    public static final int[] styleableK = {16842964, 16843919, 16844096, 2130968897, 2130968917, 2130969128,
            2130969129, 2130969373};
    public static final int[] styleableT = {2130969367, 2130969368, 2130969370, 2130969371};
    public static final int[] styleableU = {2130969125, 2130969126};
    public static final int[] styleableX = {16843033, 2130969358, 2130969471, 2130969472};
    public static final int[] styleableY = {16843074, 2130969467, 2130969468, 2130969469};
    public static final int[] styleableZ = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * There are 21 elements, at positions 0 through 20. The last four values, 2130968964 through
     * 2130969451, are also the last four of styleableX4, but there they sit at positions 12
     * through 15 rather than 17 through 20.
     */
    public static final int[] styleableAUpper = {16842804, 2130968634, 2130968635, 2130968636, 2130968637,
            2130968638, 2130968881, 2130968882, 2130968883, 2130968884, 2130968886, 2130968887, 2130968888,
            2130968889, 2130968942, 2130968964, 2130968974, 2130969057, 2130969131, 2130969423, 2130969451};
    /**
     * This array has 125 elements, at positions 0 through 124. Its values climb, but not in a
     * fixed step. 2130968591 sits at [14] and the next value, 2130968593, sits at [15], so a
     * position cannot be computed by subtracting a base value once the run has a gap.
     */
    public static final int[] styleableBUpper = {16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582,
            2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590,
            2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
            2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607,
            2130968608, 2130968609, 2130968613, 2130968614, 2130968615, 2130968616, 2130968617, 2130968633,
            2130968670, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968698, 2130968699,
            2130968718, 2130968727, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777,
            2130968778, 2130968785, 2130968786, 2130968793, 2130968818, 2130968859, 2130968860, 2130968861,
            2130968871, 2130968873, 2130968891, 2130968892, 2130968894, 2130968895, 2130968896, 2130968998,
            2130969013, 2130969134, 2130969135, 2130969136, 2130969137, 2130969140, 2130969141, 2130969142,
            2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969257, 2130969258,
            2130969259, 2130969280, 2130969282, 2130969295, 2130969298, 2130969299, 2130969300, 2130969319,
            2130969321, 2130969322, 2130969323, 2130969355, 2130969356, 2130969390, 2130969434, 2130969436,
            2130969437, 2130969438, 2130969440, 2130969441, 2130969442, 2130969443, 2130969446, 2130969447,
            2130969487, 2130969488, 2130969489, 2130969490, 2130969529, 2130969538, 2130969539, 2130969540,
            2130969541, 2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969547};
    /**
     * Seven elements, at positions 0 through 6.
     */
    public static final int[] styleableCUpper = {2130968641, 2130968651, 2130968653, 2130969000, 2130969188,
            2130969240, 2130969528};
    public static final int[] styleableDUpper = {16843065, 2130968990, 2130969016, 2130969197, 2130969332,
            2130969334, 2130969498, 2130969501, 2130969503};
    public static final int[] styleableEUpper = {2130968649, 2130968897, 2130968929, 2130968930, 2130968931,
            2130968932, 2130968933, 2130968993, 2130969251, 2130969253, 2130969254};
    public static final int[] styleableFUpper = {2130968649, 2130968897, 2130969027, 2130969030, 2130969032,
            2130969033, 2130969036, 2130969048, 2130969049, 2130969050, 2130969056, 2130969195};
    /**
     * The array ends with 2130969326 and 2130969329, the same two values that make up styleableF3.
     * The same pair appears at other positions in other arrays, e.g. styleableC4[7] and
     * styleableC4[8].
     */
    public static final int[] styleableSUpper = {16843840, 2130968649, 2130968660, 2130968661, 2130968662,
            2130968663, 2130968664, 2130968666, 2130968667, 2130968668, 2130968979, 2130969326, 2130969329};
    /**
     * A one-element array: only position 0 is valid.
     */
    public static final int[] styleableF0 = {2130968618};
    public static final int[] styleableG0 = {16843071, 16843072, 2130968709, 2130968710, 2130968711, 2130968713,
            2130968714, 2130968715, 2130968809, 2130968810, 2130968812, 2130968813, 2130968815};
    public static final int[] styleableH0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
            2130968721, 2130968722, 2130968725, 2130968726, 2130968728, 2130968729, 2130968730, 2130968732,
            2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968743, 2130968744,
            2130968745, 2130968747, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762,
            2130968763, 2130968908, 2130968991, 2130969003, 2130969007, 2130969309, 2130969326, 2130969329,
            2130969336, 2130969448, 2130969452};
    public static final int[] styleableW0 = {2130968720, 2130968739, 2130968740, 2130968741, 2130969324, 2130969346,
            2130969347};
    public static final int[] styleableE1 = {2130969017, 2130969019, 2130969020};
    public static final int[] styleableF1 = {2130968753, 2130968756};
    public static final int[] styleableI1 = {2130968754, 2130969180, 2130969325};
    public static final int[] styleableM1 = {2130968768, 2130968769, 2130968816, 2130968919, 2130968920, 2130968921,
            2130968922, 2130968923, 2130968924, 2130968925, 2130969191, 2130969314, 2130969316, 2130969374,
            2130969473, 2130969474, 2130969486};
    public static final int[] styleableN1 = {2130969069, 2130969070};
    public static final int[] styleableO1 = {16843173, 16843551, 2130968619};
    public static final int[] styleableP1 = {16843015, 2130968693, 2130968700, 2130968701};
    /**
     * This array and styleableT1 share their first 13 values. styleableT1 then inserts 16843189
     * and 16843190, so 16843551 is at [13] here but at [15] there, and the later shared values are
     * offset between the two arrays as well.
     */
    public static final int[] styleableQ1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
            16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968623, 2130968655, 2130968656, 2130968657, 2130968717, 2130968799, 2130968880, 2130968944,
            2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952,
            2130968953, 2130968954, 2130968955, 2130968956, 2130968958, 2130968959, 2130968960, 2130968961,
            2130968962, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077,
            2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085,
            2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093,
            2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101,
            2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109,
            2130969110, 2130969111, 2130969112, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118,
            2130969119, 2130969120, 2130969121, 2130969211, 2130969212, 2130969265, 2130969274, 2130969507,
            2130969509, 2130969530};
    /**
     * Like styleableQ1, styleableT1, styleableXUpper1 and styleableMUpper3, this array starts with
     * 16842948, which is also the only element of styleableI6.
     */
    public static final int[] styleableR1 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972,
            16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968655, 2130968656,
            2130968657, 2130968717, 2130968796, 2130968799, 2130968944, 2130968945, 2130968946, 2130968947,
            2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955,
            2130968956, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130969063, 2130969071,
            2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079,
            2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087,
            2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095,
            2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103,
            2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111,
            2130969112, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120,
            2130969121, 2130969124};
    public static final int[] styleableS1 = {2130968801, 2130969278};
    /**
     * From position 15 on, each value shared with styleableQ1 sits at least two places later than
     * it does there. The exact gap depends on any further values that only one of the two arrays
     * has.
     */
    public static final int[] styleableT1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
            16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552,
            16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702,
            16843770, 16843840, 2130968623, 2130968655, 2130968656, 2130968657, 2130968717, 2130968799, 2130968858,
            2130968880, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950,
            2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968958, 2130968959,
            2130968960, 2130968961, 2130968962, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075,
            2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083,
            2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091,
            2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099,
            2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107,
            2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969114, 2130969115, 2130969116,
            2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969211, 2130969212, 2130969265,
            2130969274, 2130969507, 2130969509};
    public static final int[] styleableU1 = {2130969053, 2130969372};
    public static final int[] styleableV1 = {16842931, 2130969066, 2130969067, 2130969068, 2130969113, 2130969122,
            2130969123};
    public static final int[] styleableW1 = {2130968632, 2130968840, 2130968841, 2130968842, 2130968843, 2130968844,
            2130968845, 2130968847, 2130968848};
    public static final int[] styleableX1 = {2130968630, 2130968631, 2130968654, 2130968771, 2130968885, 2130968978,
            2130969354, 2130969455};
    public static final int[] styleableY1 = {2130968767, 2130968897, 2130968926, 2130968991, 2130969336,
            2130969344};
    public static final int[] styleableZ1 = {2130968658, 2130968659};
    public static final int[] styleableCUpper1 = {16842766, 2130968649, 2130968650, 2130968669, 2130968897,
            2130968908, 2130968934, 2130968935, 2130968991, 2130969001, 2130969190, 2130969288, 2130969309,
            2130969326, 2130969329, 2130969336, 2130969524};
    /**
     * The single value here equals styleableZ1[0].
     */
    public static final int[] styleableDUpper1 = {2130968658};
    public static final int[] styleableFUpper1 = {2130969044, 2130969132};
    public static final int[] styleableIUpper1 = {2130968966, 2130968967, 2130968968, 2130968969, 2130968970,
            2130968971, 2130968972};
    public static final int[] styleableJUpper1 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968963,
            2130968973, 2130968974, 2130968975, 2130969514};
    public static final int[] styleableKUpper1 = {16843017, 16843264, 2130968976};
    public static final int[] styleableOUpper1 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
            16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    /**
     * The field must be referenced by its exact name, styablePUpper1. Its first value, 16843173,
     * is also the first value of styleableO1.
     */
    public static final int[] styablePUpper1 = {16843173, 16844052};
    public static final int[] styleableQUpper1 = {2130968621, 2130968687, 2130968817, 2130968837, 2130969249,
            2130969310, 2130969311, 2130969312, 2130969532};
    /**
     * These three values match the last three of styleableEUpper, which has 11 elements and holds
     * them at positions 8 through 10.
     */
    public static final int[] styleableRUpper1 = {2130969251, 2130969253, 2130969254};
    /**
     * There are 18 elements. The 11 values of styleableD6 appear here in the same order, shifted
     * by one: styleableD6[i] equals styleableSUpper1[i + 1] for i from 0 to 10.
     */
    public static final int[] styleableSUpper1 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968839, 2130968977, 2130969211,
            2130969213, 2130969507, 2130969509};
    /**
     * Both this array and styleableVUpper1 have 20 elements, and their first 16 values match. They
     * differ from position 16 on: here the last four are 2130969534 through 2130969537, while
     * styleableVUpper1 ends with 2130969533 through 2130969536.
     */
    public static final int[] styleableTUpper1 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130968839, 2130968977, 2130969211, 2130969213, 2130969507,
            2130969509, 2130969534, 2130969535, 2130969536, 2130969537};
    public static final int[] styleableUUpper1 = {2130968839, 2130968880, 2130968977, 2130969051, 2130969213,
            2130969265, 2130969267, 2130969268, 2130969269, 2130969270, 2130969348, 2130969507};
    /**
     * Because the tail is offset by one against styleableTUpper1, 2130969534 is
     * styleableVUpper1[17] but styleableTUpper1[16].
     */
    public static final int[] styleableVUpper1 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130968839, 2130968977, 2130969211, 2130969213, 2130969507,
            2130969509, 2130969533, 2130969534, 2130969535, 2130969536};
    public static final int[] styleableWUpper1 = {2130968977, 2130969213, 2130969214, 2130969215, 2130969242,
            2130969244, 2130969245, 2130969511, 2130969512, 2130969513};
    public static final int[] styleableXUpper1 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843701, 16843702, 2130968655, 2130968656, 2130968657, 2130968717, 2130968799, 2130969071,
            2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079,
            2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087,
            2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095,
            2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969103, 2130969104,
            2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112,
            2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121,
            2130969189, 2130969193, 2130969196, 2130969201};
    public static final int[] styleableYUpper1 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968870,
            2130968872, 2130969194, 2130969335};
    public static final int[] styleableZUpper1 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] styleableA2 = {2130969014, 2130969018};
    public static final int[] styleableB2 = {16843436, 16843437};
    public static final int[] styleableC2 = {2130968642, 2130968643, 2130968644, 2130968645};
    public static final int[] styleableD2 = {2130969157, 2130969158, 2130969159, 2130969160, 2130969161};
    /**
     * The single value here also appears at styleableQUpper3[2].
     */
    public static final int[] styleableE2 = {16843296};
    public static final int[] styleableG2 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968649,
            2130968650, 2130968825, 2130968897, 2130969002, 2130969004, 2130969005, 2130969006, 2130969008,
            2130969009, 2130969309, 2130969326, 2130969329, 2130969376, 2130969377};
    /**
     * These values partly overlap styleableW0. 2130969324 and 2130969347 sit at [1] and [2] here,
     * but at [4] and [6] there.
     */
    public static final int[] styleableAUpper2 = {2130968719, 2130969324, 2130969347};
    public static final int[] styleableEUpper2 = {16843277, 2130968849, 2130968850, 2130968851, 2130968852,
            2130969238, 2130969297, 2130969548, 2130969549, 2130969550};
    public static final int[] styleableNUpper2 = {16843191, 16843192, 16843193, 16843194, 2130969028, 2130969037,
            2130969038, 2130969045, 2130969046, 2130969050};
    public static final int[] styleableYUpper2 = {16843237, 2130968712, 2130968721, 2130968723, 2130968724,
            2130968725, 2130969309, 2130969326, 2130969329, 2130969369, 2130969376, 2130969377};
    /**
     * The contents are identical to styleableC3. The two fields are still distinct arrays, so ==
     * between them is false. The last value, 2130969525, is also the only element of styleableU4.
     */
    public static final int[] styleableZUpper2 = {2130968700, 2130969525};
    public static final int[] styleableC3 = {2130968700, 2130969525};
    public static final int[] styleableF3 = {2130969326, 2130969329};
    /**
     * This array differs from styleableM3 only at position 0. Positions 1 and 2 hold the same two
     * values in both.
     */
    public static final int[] styleableI3 = {16843958, 16844159, 2130969131};
    public static final int[] styleableM3 = {16842804, 16844159, 2130969131};
    public static final int[] styleableQ3 = {2130968755, 2130969052};
    public static final int[] styleableR3 = {2130969233};
    public static final int[] styleableT3 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] styleableU3 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
            16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968610, 2130968612,
            2130968620, 2130968802, 2130969008, 2130969009, 2130969241, 2130969333, 2130969492};
    public static final int[] styleableV3 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
            2130969286, 2130969378};
    public static final int[] styleableW3 = {2130969202, 2130969203, 2130969204, 2130969205, 2130969206,
            2130969207};
    public static final int[] styleableX3 = {2130968623, 2130968880, 2130969210, 2130969212, 2130969265,
            2130969507};
    public static final int[] styleableY3 = {2130969243, 2130969246};
    public static final int[] styleableZ3 = {2130968628, 2130968838, 2130969063, 2130969208, 2130969211,
            2130969337};
    public static final int[] styleableAUpper3 = {2130968853, 2130969064};
    public static final int[] styleableBUpper3 = {2130969420, 2130969421, 2130969422};
    public static final int[] styleableCUpper3 = {16842964, 16842973, 16843039, 2130968897, 2130968984, 2130969027,
            2130969029, 2130969031, 2130969032, 2130969033, 2130969034, 2130969037, 2130969038, 2130969039,
            2130969040, 2130969041, 2130969042, 2130969043, 2130969047, 2130969050, 2130969195, 2130969326,
            2130969329};
    public static final int[] styleableDUpper3 = {2130968751, 2130969419};
    public static final int[] styleableEUpper3 = {2130968876, 2130968877, 2130968878, 2130969130, 2130969185,
            2130969192, 2130969216, 2130969236, 2130969247, 2130969494, 2130969495, 2130969496};
    public static final int[] styleableFUpper3 = {16843126, 16843465, 2130969248};
    public static final int[] styleableGUpper3 = {2130969366};
    public static final int[] styleableHUpper3 = {16842972, 16843551, 2130969102, 2130969211, 2130969530};
    /**
     * The single value here equals styleableI1[1].
     */
    public static final int[] styleableIUpper3 = {2130969180};
    public static final int[] styleableKUpper3 = {2130969199, 2130969527};
    public static final int[] styleableLUpper3 = {2130969250, 2130969256};
    public static final int[] styleableMUpper3 = {16842948, 16842987, 16842993, 2130968936, 2130968937, 2130968938,
            2130968939, 2130968940, 2130969065, 2130969307, 2130969353, 2130969359};
    public static final int[] styleableNUpper3 = {2130969022};
    public static final int[] styleableOUpper3 = {2130968665};
    public static final int[] styleableQUpper3 = {16842970, 16843039, 16843296, 16843364, 2130968757, 2130968794,
            2130968854, 2130968980, 2130969010, 2130969062, 2130969292, 2130969293, 2130969317, 2130969318,
            2130969379, 2130969387, 2130969531};
    public static final int[] styleableRUpper3 = {2130968820, 2130968821, 2130968822, 2130968823, 2130968824,
            2130968826, 2130968827, 2130968828, 2130968829, 2130968830};
    public static final int[] styleableC4 = {2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814,
            2130968815, 2130969326, 2130969329, 2130969376, 2130969377};
    /**
     * There are 22 elements, at positions 0 through 21.
     */
    public static final int[] styleableD4 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130968981,
            2130968982, 2130969054, 2130969055, 2130969456, 2130969457, 2130969458, 2130969459, 2130969460,
            2130969464, 2130969465, 2130969466, 2130969470, 2130969498, 2130969499, 2130969500, 2130969502};
    public static final int[] styleableE4 = {2130969350, 2130969351, 2130969352};
    public static final int[] styleableF4 = {16843039, 2130968611, 2130968626, 2130968646, 2130968649, 2130968650,
            2130968897, 2130969186};
    public static final int[] styleableO4 = {16842930, 16843126, 16843131, 16843362, 2130969281};
    public static final int[] styleableP4 = {16842960, 2130968800};
    public static final int[] styleableQ4 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] styleableR4 = {16843161};
    public static final int[] styleableS4 = {2130968855};
    public static final int[] styleableT4 = {16843044, 16843045, 16843074, 2130969338, 2130969357, 2130969388,
            2130969389, 2130969391, 2130969461, 2130969462, 2130969463, 2130969497, 2130969504, 2130969505};
    public static final int[] styleableU4 = {2130969525};
    public static final int[] styleableV4 = {16842754, 16842994, 16843087};
    /**
     * There are 26 elements. The values climb by one from 2130969392 to 2130969414 and then skip
     * 2130969415, so 2130969416 sits at [23] rather than at [24].
     */
    public static final int[] styleableW4 = {2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397,
            2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405,
            2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413,
            2130969414, 2130969416, 2130969417, 2130969418};
    /**
     * There are 16 elements. The final four values match the end of styleableAUpper.
     */
    public static final int[] styleableX4 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
            16843106, 16843107, 16843108, 16843692, 16844165, 2130968964, 2130968974, 2130969423, 2130969451};
    public static final int[] styleableL4 = {2130969449};
    public static final int[] styleableN4 = {16842766, 16842906, 16843088, 2130968676, 2130968677, 2130968678,
            2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686,
            2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130968836, 2130968900, 2130968901,
            2130968902, 2130968903, 2130968904, 2130968905, 2130968909, 2130968910, 2130968911, 2130968912,
            2130968913, 2130968914, 2130968915, 2130968918, 2130968986, 2130968987, 2130968988, 2130968989,
            2130968994, 2130968995, 2130968996, 2130968997, 2130969260, 2130969261, 2130969262, 2130969263,
            2130969264, 2130969275, 2130969276, 2130969277, 2130969283, 2130969284, 2130969285, 2130969326,
            2130969329, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969384, 2130969385,
            2130969386};
    public static final int[] styleableX5 = {16842804, 2130968906, 2130968907};
    public static final int[] styleableB6 = {16842927, 16843072, 2130968694, 2130968765, 2130968766, 2130968803,
            2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130969151, 2130969152, 2130969187,
            2130969195, 2130969231, 2130969232, 2130969281, 2130969380, 2130969381, 2130969382, 2130969473,
            2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482};
    public static final int[] styleableC6 = {16842804, 16842965, 16842998, 16843071, 16843072, 16843087,
            2130968649};
    /**
     * All 11 values here also appear in styleableSUpper1, one position further on.
     */
    public static final int[] styleableD6 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840};
    public static final int[] styleableE6 = {16842960, 2130968639, 2130968797, 2130968798, 2130968893, 2130969064,
            2130969209, 2130969265, 2130969360, 2130969506, 2130969508};
    /**
     * The first value, 2130968800, is also styleableP4[1].
     */
    public static final int[] styleableF6 = {2130968800, 2130969302, 2130969303, 2130969304, 2130969305};
    public static final int[] styleableG6 = {16842752, 16842970, 2130969252, 2130969255, 2130969453};
    public static final int[] styleableH6 = {16842964, 2130968649, 2130968650};
    /**
     * A one-element array. Its value opens several larger arrays, styleableQ1 among them.
     */
    public static final int[] styleableI6 = {16842948};
    /**
     * The last array. 16842960 is also the first value of styleableP4 and styleableE6, and
     * 16842994 is also styleableG[0] and styleableV4[1].
     */
    public static final int[] styleableJ6 = {16842960, 16842994, 16842995};

}
