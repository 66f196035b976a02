/*
 * Holds fixed lookup data for reading styled attributes: int[] tables of attribute resource ids,
 * and plain int constants that the class comment describes as positions inside those tables. There
 * are no methods, so all work happens during class initialization, when A to D are filled by their
 * declarations and every other table by the single static block. A position is only meaningful
 * against the table it was written for, because the same id sits at different positions in
 * different tables. In every table with more than one entry the ids appear in ascending numeric
 * order, with framework ids ahead of application ids.
 */
package app.resources;

/**
 * Styleable attribute tables: each int[] lists attribute resource ids
 * (framework and application attributes), and each int is the index of
 * one attribute within such a table.
 */
public final class ResourceIds {

    /**
     * Every int field here is a compile-time constant, so the Java compiler copies its value into
     * each class that reads it. Changing a value without recompiling those readers leaves them
     * using the old number. The values are positions, not resource ids. All of them lie between 0
     * and 73, and a position must stay below the length of the table it is used with, or the array
     * read throws ArrayIndexOutOfBoundsException.
     */
    public static final int A0 = 9;
    /**
     * Names ending in 1 form one counting run: A1 through Z1 climb one step per letter, from 10 up
     * to 35. Names ending in 0 start the same way, with A0 through H0 going from 9 to 16. After
     * that they drop back, with J0 = 0, K0 = 1 and L0 = 2, then N0 through Z0 running 0 to 12. A
     * run that falls to a small value restarts its count; it does not continue the one before it.
     */
    public static final int A1 = 10;
    public static final int A2 = 1;
    public static final int A3 = 4;
    public static final int A4 = 6;
    /**
     * A5 and A6 hold the same value, 3. Equal values under different names are normal here,
     * because the same small position numbers recur for many tables. Code must not treat these
     * constants as distinct keys, for example in a switch, where duplicate case labels would not
     * compile.
     */
    public static final int A5 = 3;
    public static final int A6 = 3;
    public static final int A7 = 11;
    public static final int A8 = 12;
    public static final int A9 = 11;
    /**
     * Aa through Na climb from 13 to 26, one letter at a time. Pa then restarts at 0, and Pa
     * through Za reach 10. Among the lowercase names ending in a, ha and ja are both 0, ka and la
     * are 1 and 2, and na through za count again from 0 to 12.
     */
    public static final int Aa = 13;
    /**
     * Ab begins the longest unbroken climb in the class. db and fb are 0, gb through zb go from 1
     * to 20, Ab through Zb from 21 to 46, ac through oc from 47 to 61, and pc through yc from 64
     * to 73. A position as high as 73 is only valid with a table of at least 74 entries; with any
     * shorter table the read throws.
     */
    public static final int Ab = 21;
    /**
     * Ac, Bc and Cc count 0 to 2, and Fc through Mc count 0 to 7 again. The lowercase names ending
     * in c belong to the long climb that ends at 73, so the suffix alone says nothing about which
     * count a name is part of.
     */
    public static final int Ac = 0;
    public static final int B0 = 10;
    public static final int B1 = 11;
    public static final int B2 = 2;
    public static final int B3 = 5;
    public static final int B5 = 4;
    public static final int B6 = 4;
    public static final int B7 = 12;
    public static final int B9 = 12;
    public static final int Ba = 14;
    public static final int Bb = 22;
    public static final int Bc = 1;
    public static final int C0 = 11;
    public static final int C1 = 12;
    public static final int C2 = 3;
    public static final int C3 = 6;
    public static final int C4 = 0;
    public static final int C5 = 5;
    public static final int C7 = 13;
    public static final int C8 = 0;
    public static final int C9 = 13;
    public static final int Ca = 15;
    public static final int Cb = 23;
    public static final int Cc = 2;
    public static final int D0 = 12;
    public static final int D1 = 13;
    public static final int D2 = 4;
    public static final int D3 = 7;
    public static final int D4 = 1;
    public static final int D5 = 6;
    public static final int D7 = 14;
    public static final int D8 = 3;
    public static final int D9 = 14;
    public static final int Da = 16;
    public static final int Db = 24;
    public static final int E0 = 13;
    public static final int E1 = 14;
    public static final int E2 = 5;
    public static final int E3 = 8;
    public static final int E4 = 2;
    public static final int E5 = 7;
    public static final int E7 = 15;
    public static final int E8 = 4;
    public static final int E9 = 15;
    public static final int Ea = 17;
    public static final int Eb = 25;
    public static final int F0 = 14;
    public static final int F1 = 15;
    public static final int F2 = 6;
    public static final int F3 = 9;
    public static final int F4 = 3;
    public static final int F5 = 11;
    public static final int F7 = 16;
    public static final int F8 = 7;
    public static final int F9 = 16;
    public static final int Fa = 18;
    public static final int Fb = 26;
    public static final int Fc = 0;
    /**
     * Single capital letters G through Z form one run, 0 to 19 in alphabet order, one step per
     * letter. A to F hold tables instead of positions, which is why the run starts at G.
     */
    public static final int G = 0;
    public static final int G0 = 15;
    public static final int G1 = 16;
    public static final int G2 = 7;
    public static final int G3 = 10;
    public static final int G4 = 4;
    public static final int G5 = 12;
    public static final int G7 = 17;
    public static final int G8 = 8;
    public static final int G9 = 17;
    public static final int Ga = 19;
    public static final int Gb = 27;
    public static final int Gc = 1;
    public static final int H = 1;
    public static final int H0 = 16;
    public static final int H1 = 17;
    public static final int H2 = 8;
    public static final int H3 = 11;
    public static final int H4 = 5;
    public static final int H7 = 18;
    public static final int H8 = 9;
    public static final int H9 = 18;
    public static final int Ha = 20;
    public static final int Hb = 28;
    public static final int Hc = 2;
    public static final int I = 2;
    public static final int I1 = 18;
    public static final int I2 = 9;
    public static final int I3 = 12;
    public static final int I4 = 6;
    /**
     * The names ending in 5 restart several times. A5 to E5 run from 3 to 7, F5 and G5 jump to 11
     * and 12, and I5 starts over at 0. M5, U5, m5 and x5 each reset to 0 as well. A gap such as E5
     * = 7 followed by F5 = 11 only means that positions 8 to 10 have no name in that run.
     */
    public static final int I5 = 0;
    public static final int I7 = 19;
    public static final int I8 = 10;
    public static final int I9 = 19;
    public static final int Ia = 21;
    public static final int Ib = 29;
    public static final int Ic = 3;
    public static final int J = 3;
    public static final int J0 = 0;
    public static final int J1 = 19;
    public static final int J2 = 10;
    /**
     * J3 skips from I3 = 12 to 15, so positions 13 and 14 have no name in this run. Like every
     * position here, its value cannot be inferred from its neighbours; it is only meaningful
     * against its own table.
     */
    public static final int J3 = 15;
    public static final int J4 = 7;
    public static final int J5 = 1;
    public static final int J7 = 20;
    public static final int J8 = 11;
    public static final int J9 = 20;
    public static final int Ja = 22;
    public static final int Jb = 30;
    public static final int Jc = 4;
    public static final int K = 4;
    public static final int K0 = 1;
    public static final int K1 = 20;
    public static final int K2 = 11;
    public static final int K3 = 16;
    public static final int K4 = 8;
    public static final int K5 = 2;
    public static final int K7 = 21;
    /**
     * From J8 = 11 the column jumps to K8 = 16, and later to M8 = 24 and N8 = 27. The names ending
     * in 8 are therefore scattered picks among the positions, not one contiguous range, until P8
     * restarts at 0 and counts up through W8 = 7 and beyond.
     */
    public static final int K8 = 16;
    public static final int K9 = 21;
    public static final int Ka = 23;
    public static final int Kb = 31;
    public static final int Kc = 5;
    public static final int L = 5;
    public static final int L0 = 2;
    public static final int L1 = 21;
    public static final int L2 = 12;
    public static final int L4 = 9;
    public static final int L5 = 3;
    public static final int L7 = 22;
    public static final int L8 = 17;
    public static final int L9 = 22;
    public static final int La = 24;
    public static final int Lb = 32;
    public static final int Lc = 6;
    public static final int M = 6;
    public static final int M1 = 22;
    public static final int M2 = 13;
    public static final int M3 = 0;
    public static final int M4 = 10;
    public static final int M5 = 4;
    /**
     * Names ending in 6 form short runs that each start at 0: M6 to Q6 cover 0 to 4, S6 to Z6
     * cover 0 to 7, and the lowercase names restart at a6, d6, g6, o6, s6 and x6.
     */
    public static final int M6 = 0;
    public static final int M7 = 23;
    public static final int M8 = 24;
    public static final int M9 = 23;
    public static final int Ma = 25;
    public static final int Mb = 33;
    public static final int Mc = 7;
    public static final int N = 7;
    public static final int N0 = 0;
    public static final int N1 = 23;
    public static final int N2 = 14;
    public static final int N4 = 11;
    public static final int N5 = 6;
    public static final int N6 = 1;
    public static final int N7 = 24;
    public static final int N8 = 27;
    public static final int N9 = 24;
    public static final int Na = 26;
    public static final int Nb = 34;
    public static final int O = 8;
    public static final int O0 = 1;
    public static final int O1 = 24;
    public static final int O2 = 15;
    public static final int O3 = 0;
    public static final int O4 = 12;
    public static final int O5 = 7;
    public static final int O6 = 2;
    public static final int O7 = 25;
    public static final int Ob = 35;
    public static final int P = 9;
    public static final int P0 = 2;
    public static final int P1 = 25;
    public static final int P2 = 16;
    public static final int P3 = 1;
    public static final int P4 = 13;
    public static final int P5 = 8;
    public static final int P6 = 3;
    public static final int P7 = 26;
    public static final int P8 = 0;
    public static final int Pa = 0;
    public static final int Pb = 36;
    public static final int Q = 10;
    public static final int Q0 = 3;
    public static final int Q1 = 26;
    public static final int Q2 = 17;
    public static final int Q4 = 14;
    public static final int Q5 = 9;
    public static final int Q6 = 4;
    public static final int Q7 = 27;
    public static final int Q8 = 1;
    public static final int Q9 = 0;
    public static final int Qa = 1;
    public static final int Qb = 37;
    public static final int R = 11;
    public static final int R0 = 4;
    public static final int R1 = 27;
    public static final int R2 = 18;
    public static final int R4 = 15;
    public static final int R5 = 10;
    public static final int R7 = 28;
    public static final int R8 = 2;
    public static final int R9 = 1;
    public static final int Ra = 2;
    public static final int Rb = 38;
    public static final int S = 12;
    public static final int S0 = 5;
    public static final int S1 = 28;
    public static final int S2 = 19;
    public static final int S4 = 16;
    public static final int S6 = 0;
    public static final int S7 = 31;
    public static final int S8 = 3;
    public static final int S9 = 2;
    public static final int Sa = 3;
    public static final int Sb = 39;
    public static final int T = 13;
    public static final int T0 = 6;
    public static final int T1 = 29;
    public static final int T2 = 20;
    public static final int T3 = 0;
    public static final int T4 = 19;
    public static final int T6 = 1;
    public static final int T7 = 32;
    public static final int T8 = 4;
    public static final int T9 = 3;
    public static final int Ta = 4;
    public static final int Tb = 40;
    public static final int U = 14;
    public static final int U0 = 7;
    public static final int U1 = 30;
    public static final int U2 = 21;
    public static final int U3 = 1;
    public static final int U4 = 20;
    public static final int U5 = 0;
    public static final int U6 = 2;
    public static final int U7 = 33;
    public static final int U8 = 5;
    public static final int U9 = 4;
    public static final int Ua = 5;
    public static final int Ub = 41;
    public static final int V = 15;
    public static final int V0 = 8;
    public static final int V1 = 31;
    public static final int V2 = 22;
    public static final int V3 = 2;
    public static final int V4 = 21;
    public static final int V5 = 1;
    public static final int V6 = 3;
    public static final int V7 = 34;
    public static final int V8 = 6;
    public static final int V9 = 5;
    public static final int Va = 6;
    public static final int Vb = 42;
    public static final int W = 16;
    public static final int W0 = 9;
    public static final int W1 = 32;
    public static final int W2 = 23;
    public static final int W5 = 2;
    public static final int W6 = 4;
    public static final int W7 = 35;
    public static final int W8 = 7;
    public static final int W9 = 6;
    public static final int Wa = 7;
    public static final int Wb = 43;
    public static final int X = 17;
    public static final int X0 = 10;
    public static final int X1 = 33;
    public static final int X4 = 0;
    public static final int X5 = 3;
    public static final int X6 = 5;
    public static final int X8 = 8;
    public static final int X9 = 7;
    public static final int Xa = 8;
    public static final int Xb = 44;
    public static final int Y = 18;
    public static final int Y0 = 11;
    public static final int Y1 = 34;
    public static final int Y2 = 0;
    public static final int Y4 = 1;
    public static final int Y5 = 4;
    public static final int Y6 = 6;
    public static final int Y8 = 9;
    public static final int Y9 = 8;
    public static final int Ya = 9;
    public static final int Yb = 45;
    public static final int Z = 19;
    public static final int Z0 = 12;
    public static final int Z1 = 35;
    public static final int Z2 = 1;
    public static final int Z4 = 2;
    public static final int Z6 = 7;
    public static final int Z9 = 9;
    public static final int Za = 10;
    public static final int Zb = 46;
    /**
     * Lowercase a0 through g0 take 20 to 26, so they do not continue from Z0 = 12; positions 13 to
     * 19 have no name ending in 0 at that point. i0 then restarts at 1, and r0 restarts at 0 with
     * its own count up to z0 = 8.
     */
    public static final int a0 = 20;
    public static final int a1 = 13;
    public static final int a2 = 36;
    public static final int a5 = 3;
    public static final int a6 = 0;
    public static final int a7 = 8;
    public static final int a9 = 0;
    public static final int ab = 12;
    public static final int ac = 47;
    public static final int b0 = 21;
    public static final int b1 = 14;
    public static final int b2 = 37;
    public static final int b6 = 1;
    public static final int b7 = 9;
    public static final int b9 = 1;
    public static final int bb = 14;
    public static final int bc = 48;
    public static final int c0 = 22;
    public static final int c1 = 15;
    public static final int c2 = 39;
    public static final int c4 = 3;
    public static final int c5 = 1;
    public static final int c7 = 10;
    public static final int c9 = 2;
    public static final int cc = 49;
    public static final int d0 = 23;
    public static final int d1 = 16;
    public static final int d2 = 40;
    public static final int d4 = 4;
    public static final int d5 = 2;
    public static final int d6 = 0;
    public static final int d7 = 11;
    public static final int d8 = 0;
    public static final int d9 = 3;
    public static final int db = 0;
    public static final int dc = 50;
    public static final int e0 = 24;
    public static final int e1 = 17;
    public static final int e2 = 41;
    public static final int e4 = 5;
    public static final int e5 = 3;
    public static final int e6 = 1;
    public static final int e7 = 12;
    public static final int e9 = 4;
    public static final int ec = 51;
    public static final int f0 = 25;
    public static final int f1 = 18;
    public static final int f5 = 4;
    public static final int f7 = 13;
    public static final int f8 = 0;
    public static final int f9 = 5;
    public static final int fb = 0;
    public static final int fc = 52;
    public static final int g0 = 26;
    public static final int g1 = 19;
    public static final int g2 = 0;
    public static final int g5 = 5;
    public static final int g6 = 0;
    public static final int g7 = 14;
    public static final int g8 = 1;
    public static final int g9 = 6;
    public static final int gb = 1;
    public static final int gc = 53;
    public static final int h1 = 20;
    public static final int h2 = 1;
    public static final int h5 = 7;
    public static final int h6 = 1;
    public static final int h7 = 15;
    public static final int h9 = 9;
    public static final int ha = 0;
    public static final int hb = 2;
    public static final int hc = 54;
    public static final int i0 = 1;
    public static final int i1 = 21;
    public static final int i2 = 2;
    public static final int i5 = 8;
    public static final int i6 = 2;
    public static final int i9 = 10;
    public static final int ib = 3;
    public static final int ic = 55;
    public static final int j0 = 2;
    /**
     * j1 skips from i1 = 21 to 23, leaving 22 without a lowercase name in this run. n1 then starts
     * a separate count at 3, and q1 another at 0 that reaches z1 = 9.
     */
    public static final int j1 = 23;
    public static final int j2 = 3;
    public static final int j5 = 9;
    public static final int j6 = 3;
    public static final int j7 = 0;
    public static final int ja = 0;
    public static final int jb = 4;
    public static final int jc = 56;
    public static final int k0 = 3;
    public static final int k2 = 4;
    public static final int k5 = 10;
    public static final int k6 = 4;
    public static final int k7 = 1;
    public static final int k8 = 0;
    public static final int k9 = 2;
    public static final int ka = 1;
    public static final int kb = 5;
    public static final int kc = 57;
    /**
     * Single lowercase letters l through t run from 0 to 8, and w, x and y run from 0 to 2. Names
     * a through k, u, v and z are tables instead, so the single-letter positions skip those
     * letters.
     */
    public static final int l = 0;
    public static final int l0 = 4;
    public static final int l2 = 5;
    public static final int l6 = 5;
    public static final int l7 = 2;
    public static final int l9 = 3;
    public static final int la = 2;
    public static final int lb = 6;
    public static final int lc = 58;
    public static final int m = 1;
    public static final int m0 = 5;
    public static final int m2 = 6;
    public static final int m3 = 0;
    public static final int m5 = 0;
    public static final int m6 = 6;
    public static final int m7 = 3;
    public static final int m8 = 0;
    public static final int m9 = 4;
    public static final int mb = 7;
    public static final int mc = 59;
    public static final int n = 2;
    public static final int n0 = 6;
    public static final int n1 = 3;
    public static final int n3 = 2;
    public static final int n5 = 1;
    public static final int n7 = 4;
    public static final int n9 = 5;
    public static final int na = 0;
    public static final int nb = 8;
    public static final int nc = 60;
    public static final int o = 3;
    public static final int o0 = 7;
    public static final int o2 = 0;
    public static final int o3 = 3;
    public static final int o4 = 0;
    public static final int o5 = 2;
    public static final int o6 = 0;
    public static final int o7 = 5;
    public static final int o8 = 0;
    public static final int o9 = 6;
    public static final int oa = 1;
    public static final int ob = 9;
    public static final int oc = 61;
    public static final int p = 4;
    public static final int p0 = 8;
    public static final int p2 = 1;
    public static final int p3 = 4;
    public static final int p4 = 1;
    public static final int p5 = 3;
    public static final int p6 = 1;
    public static final int p8 = 1;
    public static final int pa = 2;
    public static final int pb = 10;
    /**
     * pc jumps to 64 straight after oc = 61, so 62 and 63 have no name in the long climb. qc
     * through yc then continue one step at a time up to 73, the largest position in the class.
     */
    public static final int pc = 64;
    public static final int q = 5;
    public static final int q1 = 0;
    public static final int q2 = 2;
    public static final int q3 = 5;
    public static final int q5 = 4;
    public static final int q6 = 2;
    public static final int q7 = 1;
    public static final int q8 = 2;
    public static final int q9 = 0;
    public static final int qa = 3;
    public static final int qb = 11;
    public static final int qc = 65;
    public static final int r = 6;
    public static final int r0 = 0;
    public static final int r1 = 1;
    public static final int r3 = 6;
    public static final int r5 = 5;
    public static final int r7 = 2;
    public static final int r8 = 3;
    public static final int r9 = 2;
    public static final int ra = 4;
    public static final int rb = 12;
    public static final int rc = 66;
    public static final int s = 7;
    public static final int s0 = 1;
    public static final int s1 = 2;
    public static final int s2 = 0;
    public static final int s5 = 6;
    public static final int s6 = 0;
    public static final int s7 = 3;
    public static final int s8 = 4;
    public static final int s9 = 3;
    public static final int sa = 5;
    public static final int sb = 13;
    public static final int sc = 67;
    public static final int t = 8;
    public static final int t0 = 2;
    public static final int t1 = 3;
    public static final int t2 = 1;
    public static final int t3 = 0;
    public static final int t5 = 7;
    public static final int t6 = 1;
    public static final int t7 = 4;
    public static final int t8 = 5;
    public static final int t9 = 4;
    public static final int ta = 6;
    public static final int tb = 14;
    public static final int tc = 68;
    public static final int u0 = 3;
    public static final int u1 = 4;
    public static final int u3 = 1;
    public static final int u4 = 0;
    public static final int u5 = 8;
    public static final int u6 = 2;
    public static final int u7 = 5;
    public static final int u8 = 6;
    public static final int u9 = 5;
    public static final int ua = 7;
    public static final int ub = 15;
    public static final int uc = 69;
    public static final int v0 = 4;
    public static final int v1 = 5;
    public static final int v2 = 0;
    public static final int v4 = 1;
    public static final int v5 = 9;
    public static final int v7 = 6;
    public static final int v8 = 7;
    public static final int v9 = 6;
    public static final int va = 8;
    public static final int vb = 16;
    public static final int vc = 70;
    public static final int w = 0;
    public static final int w0 = 5;
    public static final int w1 = 6;
    public static final int w2 = 1;
    public static final int w3 = 0;
    public static final int w4 = 2;
    public static final int w7 = 7;
    public static final int w8 = 8;
    public static final int w9 = 7;
    public static final int wa = 9;
    public static final int wb = 17;
    public static final int wc = 71;
    public static final int x = 1;
    public static final int x0 = 6;
    public static final int x1 = 7;
    public static final int x2 = 2;
    public static final int x3 = 1;
    public static final int x4 = 3;
    public static final int x5 = 0;
    public static final int x6 = 0;
    public static final int x7 = 8;
    public static final int x8 = 9;
    public static final int x9 = 8;
    public static final int xa = 10;
    public static final int xb = 18;
    public static final int xc = 72;
    public static final int y = 2;
    public static final int y0 = 7;
    public static final int y1 = 8;
    public static final int y3 = 2;
    public static final int y4 = 4;
    public static final int y5 = 1;
    public static final int y6 = 1;
    public static final int y7 = 9;
    public static final int y8 = 10;
    public static final int y9 = 9;
    public static final int ya = 11;
    public static final int yb = 19;
    public static final int yc = 73;
    public static final int z0 = 8;
    public static final int z1 = 9;
    public static final int z2 = 0;
    public static final int z3 = 3;
    public static final int z4 = 5;
    public static final int z5 = 2;
    public static final int z6 = 2;
    public static final int z7 = 10;
    public static final int z8 = 11;
    public static final int z9 = 10;
    public static final int za = 12;
    public static final int zb = 20;
    /**
     * The int[] fields declared without a value are blank finals. Java requires each one to be
     * assigned exactly once before class initialization finishes, which the static block does; the
     * class will not compile if one is left unassigned or assigned twice. final fixes only the
     * reference, not the contents. Elements can still be written, and since every reader shares
     * the one array, a write would change the table for all of them.
     */
    public static final int[] a;
    public static final int[] b;
    public static final int[] c;
    public static final int[] d;
    public static final int[] e;
    public static final int[] f;
    public static final int[] g;
    public static final int[] h;
    public static final int[] i;
    public static final int[] j;
    public static final int[] k;
    public static final int[] u;
    public static final int[] v;
    public static final int[] z;
    /**
     * A to D are assigned in their declarations. Static initializers run in textual order, so
     * these four are filled before the static block runs, and the block never reads them. A pairs
     * one framework id with three application ids. Reading it at position 1 yields 2130969508, and
     * positions 0 to 3 are the only valid ones.
     */
    public static final int[] A = {16843033, 2130969508, 2130969658, 2130969659};
    /**
     * Every value in every table lies either between 16842752 and 16844359 (top byte 0x01, the
     * Android framework package) or between 2130968576 and 2130969737 (top byte 0x7F, the
     * application package), so each fits a signed int. B holds 16843074 at position 0, while fa
     * holds the same id at position 2. That difference is why a position constant belongs to
     * exactly one table.
     */
    public static final int[] B = {16843074, 2130969652, 2130969653, 2130969654};
    /**
     * C holds seven framework ids only, so positions 0 to 6 are valid. Its first id, 16842804,
     * also opens D, p1, r6, n8, B8, zc and Ec, always at position 0 there, while later shared ids
     * land at different positions.
     */
    public static final int[] C = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * D has 22 entries, so positions 0 to 21 are valid. Its last four ids, 2130969063, 2130969072,
     * 2130969584 and 2130969633, are also the last four of Oa. In Oa they sit at positions 12 to
     * 15, while here they sit at 18 to 21.
     */
    public static final int[] D = {16842804, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968947,
            2130968948, 2130968949, 2130968950, 2130968952, 2130968953, 2130968954, 2130968955, 2130968971, 2130969027,
            2130969063, 2130969072, 2130969166, 2130969238, 2130969584, 2130969633};
    public static final int[] E;
    public static final int[] F;
    public static final int[] h0;
    public static final int[] q0;
    public static final int[] I0;
    public static final int[] M0;
    public static final int[] k1;
    public static final int[] l1;
    public static final int[] m1;
    public static final int[] o1;
    public static final int[] p1;
    public static final int[] f2;
    public static final int[] n2;
    public static final int[] r2;
    public static final int[] u2;
    public static final int[] y2;
    public static final int[] X2;
    public static final int[] a3;
    public static final int[] b3;
    public static final int[] c3;
    public static final int[] d3;
    public static final int[] e3;
    public static final int[] f3;
    public static final int[] g3;
    public static final int[] h3;
    public static final int[] i3;
    public static final int[] j3;
    public static final int[] k3;
    public static final int[] l3;
    public static final int[] s3;
    public static final int[] v3;
    public static final int[] L3;
    public static final int[] N3;
    public static final int[] Q3;
    public static final int[] R3;
    public static final int[] S3;
    public static final int[] W3;
    public static final int[] X3;
    public static final int[] Y3;
    public static final int[] Z3;
    public static final int[] a4;
    public static final int[] b4;
    public static final int[] f4;
    public static final int[] g4;
    public static final int[] h4;
    public static final int[] i4;
    public static final int[] j4;
    public static final int[] k4;
    public static final int[] l4;
    public static final int[] m4;
    public static final int[] n4;
    public static final int[] q4;
    public static final int[] r4;
    public static final int[] s4;
    public static final int[] t4;
    public static final int[] B4;
    public static final int[] W4;
    public static final int[] b5;
    public static final int[] l5;
    public static final int[] w5;
    public static final int[] H5;
    public static final int[] S5;
    public static final int[] T5;
    public static final int[] Z5;
    public static final int[] c6;
    public static final int[] f6;
    public static final int[] n6;
    public static final int[] r6;
    public static final int[] v6;
    public static final int[] w6;
    public static final int[] C6;
    public static final int[] D6;
    public static final int[] E6;
    public static final int[] F6;
    public static final int[] G6;
    public static final int[] H6;
    public static final int[] I6;
    public static final int[] J6;
    public static final int[] K6;
    public static final int[] L6;
    public static final int[] R6;
    public static final int[] i7;
    public static final int[] p7;
    public static final int[] X7;
    public static final int[] Y7;
    public static final int[] Z7;
    public static final int[] a8;
    public static final int[] b8;
    public static final int[] c8;
    public static final int[] e8;
    public static final int[] h8;
    public static final int[] i8;
    public static final int[] j8;
    public static final int[] l8;
    public static final int[] n8;
    public static final int[] B8;
    public static final int[] O8;
    public static final int[] Z8;
    public static final int[] j9;
    public static final int[] p9;
    public static final int[] O9;
    public static final int[] P9;
    public static final int[] aa;
    public static final int[] ba;
    public static final int[] ca;
    public static final int[] da;
    public static final int[] ea;
    public static final int[] fa;
    public static final int[] ga;
    public static final int[] ia;
    public static final int[] ma;
    public static final int[] Oa;
    public static final int[] cb;
    public static final int[] eb;
    public static final int[] zc;
    public static final int[] Dc;
    public static final int[] Ec;
    public static final int[] Nc;
    public static final int[] Oc;
    public static final int[] Pc;
    public static final int[] Qc;
    public static final int[] Rc;
    public static final int[] Sc;
    public static final int[] Tc;

    static {
        // The static block builds every remaining table in one pass, and assigning each field once
        // is all it does. Table a has 29 entries. 2130968967 sits at position 12 here, at position
        // 3 in k, and alone at position 0 in k3, so the same attribute needs a different position
        // for each table that holds it.
        a = new int[]{2130968646, 2130968653, 2130968654, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874,
                2130968875, 2130968916, 2130968934, 2130968935, 2130968967, 2130969084, 2130969092, 2130969098,
                2130969099, 2130969103, 2130969116, 2130969138, 2130969256, 2130969378, 2130969426, 2130969433,
                2130969434, 2130969538, 2130969542, 2130969661, 2130969675};
        // b holds a single id, so 0 is its only valid position. The same id, 16842931, also opens
        // h3, m4 and p7.
        b = new int[]{16842931};
        c = new int[]{16843071};
        // d and z are empty arrays, so their length is 0 and a loop over them runs no iterations.
        // Indexing either one at any position, even 0, throws ArrayIndexOutOfBoundsException.
        d = new int[0];
        // e shares ids with a but places them differently. 2130968646 and 2130968653 are at
        // positions 0 and 1 in both tables, but 2130969675 is at position 5 here and 28 in a,
        // since e omits most of a's ids.
        e = new int[]{2130968646, 2130968653, 2130968787, 2130969084, 2130969542, 2130969675};
        f = new int[]{2130968994, 2130969122};
        g = new int[]{16842994, 2130968718, 2130968721, 2130969245, 2130969246, 2130969374, 2130969487, 2130969495};
        h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        // i and j both hold 16843161: at position 1 in i and position 0 in j. da holds that id
        // alone. Likewise, h and ca list the same six ids in the same order.
        i = new int[]{16842960, 16843161};
        j = new int[]{16843161, 16843849, 16843850, 16843851};
        // k has nine entries, three framework ids ahead of six application ids, so positions 0 to
        // 8 are valid. 2130968967 is at position 3.
        k = new int[]{16842964, 16843919, 16844096, 2130968967, 2130968995, 2130969234, 2130969235, 2130969236,
                2130969528};
        u = new int[]{2130969519, 2130969520, 2130969524, 2130969525};
        v = new int[]{2130969231, 2130969232, 2130969233};
        z = new int[0];
        // E is the largest table, with 127 entries: two framework ids followed by 125 application
        // ids, so positions 0 to 126 are valid. Its application ids include long consecutive
        // stretches, such as 2130968576 to 2130968588 at positions 2 to 14. Inserting an id near
        // the front would move nearly every later position, so any position meant for E would need
        // to change with it.
        E = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
                2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
                2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
                2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
                2130968607, 2130968608, 2130968613, 2130968618, 2130968619, 2130968620, 2130968621, 2130968637,
                2130968691, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968723, 2130968724,
                2130968740, 2130968751, 2130968800, 2130968801, 2130968802, 2130968804, 2130968805, 2130968806,
                2130968807, 2130968832, 2130968834, 2130968856, 2130968885, 2130968931, 2130968932, 2130968933,
                2130968937, 2130968942, 2130968960, 2130968961, 2130968964, 2130968965, 2130968966, 2130969098,
                2130969114, 2130969241, 2130969242, 2130969243, 2130969244, 2130969247, 2130969248, 2130969249,
                2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969404, 2130969405,
                2130969406, 2130969425, 2130969427, 2130969438, 2130969440, 2130969441, 2130969442, 2130969461,
                2130969462, 2130969463, 2130969464, 2130969505, 2130969506, 2130969549, 2130969607, 2130969609,
                2130969610, 2130969611, 2130969613, 2130969614, 2130969615, 2130969616, 2130969622, 2130969623,
                2130969678, 2130969679, 2130969681, 2130969682, 2130969716, 2130969725, 2130969726, 2130969727,
                2130969728, 2130969729, 2130969730, 2130969731, 2130969732, 2130969733, 2130969734};
        // F holds only application ids, 27 of them, so positions 0 to 26 are valid. For example,
        // 2130969100 and 2130969101 sit at positions 18 and 19, right after the consecutive run
        // ending at 2130968673 at position 17.
        F = new int[]{2130968636, 2130968647, 2130968657, 2130968658, 2130968659, 2130968660, 2130968661, 2130968663,
                2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671,
                2130968672, 2130968673, 2130969100, 2130969101, 2130969165, 2130969314, 2130969318, 2130969384,
                2130969386, 2130969714, 2130969715};
        h0 = new int[]{16843065, 2130969089, 2130969117, 2130969326, 2130969480, 2130969482, 2130969690, 2130969693,
                2130969698};
        q0 = new int[]{2130968617, 2130968655, 2130968967, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017,
                2130969018, 2130969019, 2130969093, 2130969323, 2130969377, 2130969396, 2130969398, 2130969399,
                2130969448};
        I0 = new int[]{16843072, 2130968862, 2130969132, 2130969467, 2130969475};
        // M0 has 24 entries and starts with three framework ids. 2130969467 and 2130969475, the
        // pair that makes up all of c6, sit here at positions 21 and 22 but at 0 and 1 in c6.
        M0 = new int[]{16843039, 16843040, 16843840, 2130968655, 2130968680, 2130968681, 2130968682, 2130968683,
                2130968684, 2130968686, 2130968687, 2130968688, 2130968689, 2130969079, 2130969261, 2130969262,
                2130969263, 2130969396, 2130969398, 2130969399, 2130969403, 2130969467, 2130969475, 2130969479};
        k1 = new int[]{2130968622};
        l1 = new int[]{2130969437, 2130969478};
        // m1 begins with 16843071, the only id in c, and 16843072, the first id of I0. Overlap
        // like this is common across the tables, but each table keeps its own positions, so
        // sharing an id never means sharing a position constant.
        m1 = new int[]{16843071, 16843072, 2130968727, 2130968728, 2130968729, 2130968731, 2130968732, 2130968733,
                2130968876, 2130968877, 2130968879, 2130968880, 2130968882};
        o1 = new int[]{16843016, 2130968737, 2130968738, 2130968739};
        // p1 starts with seven framework ids, so its first application id, 2130968743, is at
        // position 7. Changing the framework part would shift every application entry after it.
        p1 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968743, 2130968744,
                2130968748, 2130968749, 2130968752, 2130968753, 2130968754, 2130968756, 2130968757, 2130968758,
                2130968759, 2130968760, 2130968761, 2130968762, 2130968767, 2130968768, 2130968769, 2130968771,
                2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968983,
                2130969090, 2130969104, 2130969108, 2130969450, 2130969467, 2130969475, 2130969484, 2130969624,
                2130969634};
        f2 = new int[]{2130968742, 2130968763, 2130968764, 2130968765, 2130969465, 2130969496, 2130969497};
        n2 = new int[]{2130969118, 2130969120, 2130969121};
        r2 = new int[]{2130968776, 2130968779};
        u2 = new int[]{2130968777, 2130969292, 2130969466};
        y2 = new int[]{2130968791, 2130968792, 2130968793, 2130968883, 2130968997, 2130968998, 2130968999, 2130969000,
                2130969001, 2130969002, 2130969003, 2130969004, 2130969012, 2130969074, 2130969317, 2130969455,
                2130969457, 2130969529, 2130969661, 2130969663, 2130969664, 2130969671, 2130969674, 2130969677};
        X2 = new int[]{2130969175, 2130969176};
        a3 = new int[]{16843173, 16843551, 16844359, 2130968623, 2130969161};
        b3 = new int[]{16843015, 2130968715, 2130968725, 2130968726};
        // c3, d3 and f3 share most of their ids but not their positions. c3 and f3 match entry for
        // entry up to position 12. f3 then adds 16843189 and 16843190, so 16843551 is at position
        // 13 in c3 but 15 in f3. From there, each later shared id is offset by two, and by three
        // once f3's extra 2130968930 is passed.
        c3 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968628, 2130968675,
                2130968676, 2130968677, 2130968736, 2130968866, 2130968946, 2130969043, 2130969044, 2130969045,
                2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053,
                2130969054, 2130969055, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969177,
                2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185,
                2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193,
                2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201,
                2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209,
                2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217,
                2130969218, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226,
                2130969227, 2130969368, 2130969369, 2130969412, 2130969419, 2130969702, 2130969704, 2130969717};
        // d3 departs from c3 even earlier. After 16842948 it lists 16842965 to 16842969, so its
        // entry at position 1 is 16842965 where c3 has 16842960, and almost no position carries
        // over between the two.
        d3 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
                16843071, 16843072, 16843699, 16843700, 16843840, 2130968675, 2130968676, 2130968677, 2130968736,
                2130968863, 2130968866, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048,
                2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969057,
                2130969058, 2130969059, 2130969060, 2130969061, 2130969169, 2130969177, 2130969178, 2130969179,
                2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187,
                2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195,
                2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203,
                2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211,
                2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969220,
                2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969230};
        e3 = new int[]{2130968868, 2130969423};
        f3 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968628, 2130968675, 2130968676, 2130968677, 2130968736, 2130968866, 2130968930, 2130968946,
                2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050,
                2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969057, 2130969058, 2130969059,
                2130969060, 2130969061, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182,
                2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190,
                2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198,
                2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206,
                2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214,
                2130969215, 2130969216, 2130969217, 2130969218, 2130969220, 2130969221, 2130969222, 2130969223,
                2130969224, 2130969225, 2130969226, 2130969227, 2130969368, 2130969369, 2130969412, 2130969419,
                2130969702, 2130969704};
        g3 = new int[]{2130969160, 2130969527};
        h3 = new int[]{16842931, 2130969172, 2130969173, 2130969174, 2130969219, 2130969228, 2130969229};
        i3 = new int[]{2130968635, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968917,
                2130968918};
        j3 = new int[]{2130968633, 2130968634, 2130968674, 2130968799, 2130968951, 2130969078, 2130969504, 2130969636};
        // k3 holds the single id 2130968967, so only position 0 is valid. The same id appears in
        // a, k, q0, l3, v3, B4, R6, p7, n8 and P9, at a different position in most of them.
        k3 = new int[]{2130968967};
        l3 = new int[]{2130968790, 2130968967, 2130969005, 2130969006, 2130969090, 2130969484, 2130969488};
        s3 = new int[]{2130968678, 2130968679};
        v3 = new int[]{16842766, 2130968655, 2130968656, 2130968690, 2130968967, 2130968983, 2130969020, 2130969021,
                2130969090, 2130969102, 2130969316, 2130969432, 2130969450, 2130969467, 2130969475, 2130969484,
                2130969710};
        L3 = new int[]{2130968678};
        N3 = new int[]{2130969149, 2130969239};
        Q3 = new int[]{2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070};
        R3 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969062, 2130969071, 2130969072, 2130969073,
                2130969709};
        S3 = new int[]{16843017, 16843264, 2130969076};
        // W3 and X3 differ only by W3's middle entry, 16842960. As a result, 16842961 is at
        // position 2 in W3 but position 1 in X3. Using W3's position 2 with X3 throws, because X3
        // has only two entries.
        W3 = new int[]{16842755, 16842960, 16842961};
        X3 = new int[]{16842755, 16842961};
        Y3 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        Z3 = new int[]{16843173, 16844052};
        a4 = new int[]{2130968625, 2130968709, 2130968884, 2130968905, 2130969394, 2130969451, 2130969452, 2130969453,
                2130969719};
        b4 = new int[]{2130969261, 2130969262, 2130969263, 2130969396, 2130969398, 2130969399, 2130969401, 2130969403};
        // f4 has 18 entries. It opens with 16843551, then holds at positions 1 to 11 the same 11
        // framework ids that make up all of Nc, followed by six application ids. g4 and i4 drop
        // 16843552 and 16843553 from that list, so their positions diverge from f4 after position
        // 0.
        f4 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968909, 2130969077, 2130969368, 2130969370, 2130969702, 2130969704};
        // g4 and i4 have 20 entries each and match through position 15. From there, g4 runs from
        // 2130969721 to 2130969724 while i4 runs from 2130969720 to 2130969723, so 2130969721 is
        // at position 16 in g4 and 17 in i4.
        g4 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968909, 2130969077, 2130969368, 2130969370, 2130969702, 2130969704, 2130969721,
                2130969722, 2130969723, 2130969724};
        h4 = new int[]{2130968909, 2130968946, 2130969077, 2130969158, 2130969370, 2130969412, 2130969414, 2130969415,
                2130969416, 2130969417, 2130969498, 2130969702};
        i4 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968909, 2130969077, 2130969368, 2130969370, 2130969702, 2130969704, 2130969720,
                2130969721, 2130969722, 2130969723};
        j4 = new int[]{2130969077, 2130969370, 2130969371, 2130969372, 2130969387, 2130969389, 2130969390, 2130969706,
                2130969707, 2130969708};
        // Inside k4, the otherwise consecutive ids from 2130969177 to 2130969227 skip 2130969208
        // and 2130969219. Inserting either one would move every later position of k4 by one,
        // including its last four entries, which currently end at position 63.
        k4 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968675, 2130968676, 2130968677, 2130968736, 2130968866, 2130969177, 2130969178, 2130969179,
                2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187,
                2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195,
                2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203,
                2130969204, 2130969205, 2130969206, 2130969207, 2130969209, 2130969210, 2130969211, 2130969212,
                2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969220, 2130969221,
                2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969315, 2130969320,
                2130969325, 2130969329};
        l4 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968935, 2130968940, 2130969321, 2130969483};
        m4 = new int[]{16842931, 16842996, 16842997, 16843137};
        n4 = new int[]{2130969115, 2130969119};
        q4 = new int[]{16843436, 16843437};
        r4 = new int[]{2130968648, 2130968649, 2130968650, 2130968651, 2130968655};
        s4 = new int[]{2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269};
        t4 = new int[]{16843296, 16843916, 2130968959, 2130969491, 2130969492, 2130969493, 2130969494};
        B4 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968655, 2130968656, 2130968893,
                2130968967, 2130969103, 2130969105, 2130969106, 2130969107, 2130969109, 2130969110, 2130969450,
                2130969467, 2130969475, 2130969530, 2130969531, 2130969676};
        W4 = new int[]{16842766, 2130968741, 2130969465, 2130969497};
        b5 = new int[]{16843277, 2130968655, 2130968919, 2130968920, 2130968921, 2130968922, 2130969383, 2130969439,
                2130969735, 2130969736, 2130969737};
        l5 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969130, 2130969142, 2130969143, 2130969150,
                2130969151, 2130969156};
        w5 = new int[]{16843237, 2130968730, 2130968743, 2130968745, 2130968746, 2130968747, 2130968748, 2130969450,
                2130969467, 2130969475, 2130969521, 2130969530, 2130969531};
        H5 = new int[]{16843015, 2130968715, 2130968717, 2130968719, 2130968720, 2130968725, 2130968735, 2130968750,
                2130968984, 2130968991, 2130969712};
        S5 = new int[]{2130969522, 2130969523};
        T5 = new int[]{2130968936, 2130968938, 2130968939, 2130968941, 2130969167};
        // 2130969712 is the sole id of ga, position 1 of Z5, and position 10, the last, of H5's 11
        // entries. Z5's other id, 2130968725, sits at position 5 in H5.
        Z5 = new int[]{2130968725, 2130969712};
        // c6 is exactly the pair 2130969467 and 2130969475. The same pair also appears side by
        // side in M0, p1, v3, B4, w5, i7, p7, Z8, j9, P9 and eb, at different positions in each.
        c6 = new int[]{2130969467, 2130969475};
        f6 = new int[]{2130969639, 2130969640, 2130969641, 2130969642, 2130969694, 2130969695, 2130969696};
        // n6 and r6 differ only in their first id, 16843958 against 16842804. Their positions 1
        // and 2 therefore hold the same ids, 16844159 and 2130969238, while position 0 does not
        // carry over.
        n6 = new int[]{16843958, 16844159, 2130969238};
        r6 = new int[]{16842804, 16844159, 2130969238};
        v6 = new int[]{2130968655, 2130968778, 2130969159};
        w6 = new int[]{2130969257, 2130969259, 2130969377, 2130969539, 2130969662};
        C6 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        D6 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968624, 2130968869,
                2130969109, 2130969110, 2130969385, 2130969481, 2130969684};
        E6 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969431, 2130969532};
        F6 = new int[]{2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335};
        G6 = new int[]{2130968628, 2130968946, 2130969367, 2130969369, 2130969412, 2130969702};
        H6 = new int[]{2130969388, 2130969391};
        I6 = new int[]{2130968631, 2130968906, 2130969169, 2130969336, 2130969368, 2130969485};
        J6 = new int[]{2130968923, 2130969170};
        K6 = new int[]{2130969581, 2130969582, 2130969583};
        L6 = new int[]{16843093, 16843097, 16843173, 2130969260, 2130969467};
        R6 = new int[]{2130968612, 2130968655, 2130968967, 2130969128, 2130969129, 2130969134, 2130969135, 2130969139,
                2130969140, 2130969141, 2130969153, 2130969154, 2130969155, 2130969156, 2130969164, 2130969322};
        i7 = new int[]{2130969083, 2130969137, 2130969324, 2130969396, 2130969401, 2130969403, 2130969467, 2130969475};
        p7 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968693, 2130968938, 2130968939, 2130968957,
                2130968967, 2130969083, 2130969129, 2130969131, 2130969133, 2130969134, 2130969135, 2130969136,
                2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148,
                2130969152, 2130969154, 2130969156, 2130969157, 2130969322, 2130969467, 2130969475, 2130969533,
                2130969534, 2130969535, 2130969536, 2130969685};
        X7 = new int[]{2130968775, 2130969580};
        Y7 = new int[]{2130968943, 2130968944, 2130968945, 2130969237, 2130969311, 2130969319, 2130969373, 2130969381,
                2130969392, 2130969686, 2130969687, 2130969688};
        Z7 = new int[]{16843126, 16843465, 2130969393};
        a8 = new int[]{2130969518};
        b8 = new int[]{16842972, 16843551, 2130969208, 2130969368, 2130969717};
        c8 = new int[]{2130969292};
        e8 = new int[]{2130969327, 2130969713};
        h8 = new int[]{2130969395, 2130969402};
        i8 = new int[]{16842948, 16842987, 16842993, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026,
                2130969171, 2130969449, 2130969503, 2130969509};
        j8 = new int[]{2130969123};
        l8 = new int[]{2130968685};
        n8 = new int[]{16842804, 16843087, 16843088, 2130968655, 2130968924, 2130968926, 2130968967, 2130969075,
                2130969091, 2130969377, 2130969530, 2130969531, 2130969660};
        B8 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968626, 2130968627,
                2130968638, 2130968645, 2130968655, 2130968780, 2130968861, 2130968925, 2130969080, 2130969083,
                2130969091, 2130969111, 2130969168, 2130969435, 2130969436, 2130969458, 2130969459, 2130969460,
                2130969537, 2130969546, 2130969711, 2130969718};
        O8 = new int[]{2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130968894, 2130968895, 2130968896,
                2130968897, 2130968898};
        Z8 = new int[]{2130968876, 2130968877, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130969467,
                2130969475, 2130969530, 2130969531};
        j9 = new int[]{16843039, 16843040, 16843840, 2130968655, 2130968680, 2130968887, 2130969467, 2130969475};
        p9 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969081, 2130969082, 2130969162, 2130969163,
                2130969328, 2130969637, 2130969638, 2130969643, 2130969644, 2130969645, 2130969649, 2130969650,
                2130969651, 2130969655, 2130969656, 2130969657, 2130969690, 2130969691, 2130969692, 2130969697};
        O9 = new int[]{2130969500, 2130969501, 2130969502};
        P9 = new int[]{16843039, 2130968610, 2130968629, 2130968652, 2130968655, 2130968656, 2130968967, 2130969312,
                2130969467, 2130969475};
        aa = new int[]{16842930, 16843126, 16843131, 16843362, 2130969426};
        ba = new int[]{16842960, 2130968867};
        // ca repeats h entry for entry but is a separate array object. So == between them is
        // false, and a write to one leaves the other unchanged.
        ca = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        da = new int[]{16843161};
        ea = new int[]{2130968927};
        fa = new int[]{16843044, 16843045, 16843074, 2130969486, 2130969507, 2130969547, 2130969548, 2130969550,
                2130969646, 2130969647, 2130969648, 2130969689, 2130969699, 2130969700};
        ga = new int[]{2130969712};
        ia = new int[]{16842754, 16842994, 16843087};
        ma = new int[]{2130969551, 2130969552, 2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 2130969558,
                2130969559, 2130969560, 2130969561, 2130969562, 2130969563, 2130969564, 2130969565, 2130969566,
                2130969567, 2130969568, 2130969569, 2130969570, 2130969571, 2130969572, 2130969574, 2130969575,
                2130969577, 2130969578, 2130969579};
        // Oa has 16 entries: 12 framework ids, then the same four application ids that close D,
        // here at positions 12 to 15.
        Oa = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969063, 2130969072, 2130969584, 2130969633};
        cb = new int[]{2130969628};
        // eb has 74 entries, so positions 0 to 73 are valid. Seven framework ids come first, which
        // puts its first application id, 2130968698, at position 7, and its last, 2130969545, at
        // position 73.
        eb = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968698, 2130968699,
                2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707,
                2130968708, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968907,
                2130968908, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979,
                2130968980, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968992,
                2130968993, 2130968996, 2130969085, 2130969086, 2130969087, 2130969088, 2130969094, 2130969095,
                2130969096, 2130969097, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969420,
                2130969421, 2130969422, 2130969428, 2130969429, 2130969430, 2130969467, 2130969475, 2130969511,
                2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969543, 2130969544,
                2130969545};
        zc = new int[]{16842804, 2130968981, 2130968982};
        // Dc contains 2130968870 through 2130968875 at positions 5 to 10. a holds the same six
        // consecutive ids at positions 3 to 8, another case of one attribute needing a
        // table-specific position.
        Dc = new int[]{16842927, 16843072, 2130968716, 2130968788, 2130968789, 2130968870, 2130968871, 2130968872,
                2130968873, 2130968874, 2130968875, 2130969256, 2130969258, 2130969313, 2130969322, 2130969375,
                2130969376, 2130969426, 2130969538, 2130969540, 2130969541, 2130969661, 2130969665, 2130969666,
                2130969667, 2130969668, 2130969669, 2130969670, 2130969672, 2130969673};
        // Ec holds seven framework ids and one application id, 2130968655, at its last position,
        // 7. That same id is at position 0 in v6 and at position 4 in r4.
        Ec = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968655};
        Nc = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840};
        Oc = new int[]{16842960, 2130968644, 2130968864, 2130968865, 2130968962, 2130969170, 2130969365, 2130969412,
                2130969510, 2130969701, 2130969703};
        Pc = new int[]{2130968867, 2130969444, 2130969445, 2130969446, 2130969447};
        // Qc opens with 16842752, the lowest id in any table here, and has five entries, so
        // positions 0 to 4 are valid.
        Qc = new int[]{16842752, 16842970, 2130969397, 2130969400, 2130969635};
        Rc = new int[]{16842964, 2130968655, 2130968656};
        // Sc holds a single id, 16842948, so 0 is its only valid position. That id is also the
        // first entry of c3, d3, f3, k4 and i8, and the second of l4.
        Sc = new int[]{16842948};
        // Tc is the last table the static block fills. Once it is assigned, class initialization
        // completes with every table field set to a non-null array, including the two empty ones.
        Tc = new int[]{16842960, 16842994, 16842995};
    }
}
