/**
 * Integer math in fixed point with 4096 standing for 1.0: table-based sine and cosine for whole
 * degrees, binary-search inverse sine and cosine, fixed-point multiply, divide and square root,
 * and a shift-and-xor pseudo-random generator. SinCos entry i is the value sin returns for i
 * degrees, running from 0 at index 0 to 4096 at index 90. sin, cos, asin and acos fold every case
 * onto that one quadrant. The random generator keeps its state in a static seed shared by every
 * caller.
 */
public class Utility
{

  /*============================================================*/
  /* DATA                                                       */
  /*============================================================*/

  private static final int[] SinCos =
  {
    0, 71, 142, 214, 285, 356, 428, 499, 570, 640, 711, 781, 851, 921, 990, 1060, 1129,
    1197, 1265, 1333, 1400, 1467, 1534, 1600, 1665, 1731, 1795, 1859, 1922, 1985, 2048, 2109,
    2170, 2230, 2290, 2349, 2407, 2465, 2521, 2577, 2632, 2687, 2740, 2793, 2845, 2896, 2946,
    2995, 3043, 3091, 3137, 3183, 3227, 3271, 3313, 3355, 3395, 3435, 3473, 3510, 3547, 3582,
    3616, 3649, 3681, 3712, 3741, 3770, 3797, 3823, 3848, 3872, 3895, 3917, 3937, 3956, 3974,
    3991, 4006, 4020, 4033, 4045, 4056, 4065, 4073, 4080, 4086, 4090, 4093, 4095, 4096
  };

  private static final int _one = 4096;
  private static final int _pi = 12868;
  private static final int _e = 11134;
  public static final int PI = _pi;
  public static final int E = _e;

  /*============================================================*/
  /* METHODS                                                    */
  /*============================================================*/

  /******************************************************************************
   * sin
   *****************************************************************************/
  public static final int sin(int angle)
  {
    // Java's % keeps the sign of the dividend, so -30 becomes -30 here and 330 after the
    // correction below.
    angle %= 360;
    if (angle < 0)
      angle += 360;

    // Each quadrant mirrors or negates the first one: sin(150) returns SinCos[30] and sin(330)
    // returns -SinCos[30].
    if (angle < 90)
      return SinCos[angle];
    else if (angle < 180)
      return SinCos[180 - angle];
    else if (angle < 270)
      return -SinCos[angle - 180];
    else
      return -SinCos[360 - angle];
  } // sin


  /******************************************************************************
   * cos
   *****************************************************************************/
  public static final int cos(int angle)
  {
    angle %= 360;
    if (angle < 0)
      angle += 360;

    // Same folding as sin, shifted by 90 degrees: cos(120) returns -SinCos[30].
    if (angle < 90)
      return SinCos[90 - angle];
    else if (angle < 180)
      return -SinCos[angle - 90];
    else if (angle < 270)
      return -SinCos[270 - angle];
    else
      return SinCos[angle - 270];
  } // cos


  /******************************************************************************
   * sinFP
   *****************************************************************************/
  public static final int sinFP(int angle)
  {
    // The angle is in fixed-point degrees and integer division drops the fraction, so 45 * 4096 +
    // 2000 reads as 45 degrees; negative values truncate toward zero.
    return( sin( angle / 4096 ) );
  } // sinFP


  /******************************************************************************
   * cosFP
   *****************************************************************************/
  public static final int cosFP(int angle)
  {
    return( cos( angle / 4096 ) );
  } // cosFP


  /******************************************************************************
   * acos
   *****************************************************************************/
  public static final int acos(int val)
  {
    // Inputs beyond ±4096 return 0.
    if( abs( val ) > 4096 )
      return( 0 );

    int sign = (val < 0) ? -1 : 1;
    val *= sign;

    int lo = 0;
    int hi = 90;
    // On an exact match hi is the index of that match; otherwise hi ends one below the first entry
    // greater than val.
    while( hi >= lo )
    {
      int prob = ( lo + hi ) / 2;
      if( SinCos[ prob ] == val )
      {
        hi = prob;
        break;
      }
      else if( SinCos[ prob ] > val )
        hi = prob - 1;
      else
        lo = prob + 1;
    }

    // The result is the complement of the search index, with the sign reflecting it past 90: 2048
    // finds index 30 and gives 60, and -2048 gives 120.
    return( 90 - ( sign * hi ) );
  } // acos


  /******************************************************************************
   * asin
   *****************************************************************************/
  public static final int asin(int val)
  {
    if( abs( val ) > 4096 )
      return( 0 );

    int sign = (val < 0) ? -1 : 1;
    val *= sign;

    // hi ends at the first entry above val, one past the answer; 91 lets 4096 give 90.
    int lo = 0;
    int hi = 91;
    while( hi > lo )
    {
      int prob = lo + ( ( hi - lo ) / 2 );
      if( SinCos[ prob ] > val )
        hi = prob;
      else
        lo = prob + 1;
    }

    // For 2048, hi stops at 31 and the result is 30; for -2048 it is -30.
    return( sign * ( hi - 1 ) );
  } // asin


  /******************************************************************************
   * rand
   *****************************************************************************/
  public static final int rand(int max)
  {
    // The result runs from 0 to max inclusive.
    return(myRandom(max));
  }


  /******************************************************************************
   * abs
   *****************************************************************************/
  public static final int abs(int val)
  {
    return ((val < 0) ? -val : val);
  }


  /******************************************************************************
   * min
   *****************************************************************************/
  public static final int min(int m, int n)
  {
    return ((m < n) ? m : n);
  } // min

  /******************************************************************************
   * max
   *****************************************************************************/
  public static final int max(int m, int n)
  {
    return ((m > n) ? m : n);
  } // max



  /******************************************************************************
   * div
   *****************************************************************************/
  public static final int div(int i, int j)
  {
    // The intermediate i * 4096 overflows int once |i| reaches 524288; div(8192, 16384) gives
    // 2048, and j = 0 throws ArithmeticException.
    return i * _one / j;
  } // div

  /******************************************************************************
   * mul
   *****************************************************************************/
  public static final int mul(int i, int j)
  {
    // The product i * j is formed before scaling back, so mul(8192, 8192) gives 16384, but large
    // operands overflow int first.
    return i * j / _one;
  } // mul

  /******************************************************************************
   * sqrt
   *****************************************************************************/
  public static final int sqrt(int i, int j)
  {
    if (i < 0)
      throw new ArithmeticException("Bad Input");
    if (i == 0)
      return 0;
    // Newton iteration in fixed point, starting from the average of i and 1.0.
    int k = (i + _one) >> 1;
    for (int l = 0; l < j; l++)
      k = k + div(i, k) >> 1;
    // A negative result is reported as overflow.
    if (k < 0)
      throw new ArithmeticException("Overflow");
    else
      return k;
  } // sqrt

  public static final int sqrt(int i)
  {
    // Sixteen Newton steps are used by default.
    return sqrt(i, 16);
  } // sqrt


  /**
   * Zero means unseeded; myRandom then substitutes a fixed start value.
   */
  static int seed = 0;

  public static final void randomize()
  {
    // The compound ^= narrows the long to int, so only the low 8 bits of the clock land in the top
    // byte of the seed.
    seed ^= System.currentTimeMillis() << 24;
    if (seed < 0)
      seed ^= 0x1D872B41;
    seed &= 0x7FFFFFFF;
  }


  public static final int myRandom()
  {
    if (seed == 0)
    {
      seed = 1380012848;
    }

    // Doubling shifts the seed left one bit; when the top bit becomes set, the xor below folds it
    // back into the low bits.
    seed += seed;

    if (seed < 0)
      seed ^= 0x1D872B41;

    // The mask keeps the result non-negative, so the % in myRandom(min, max) never yields a
    // negative offset.
    seed &= 0x7FFFFFFF;
    return seed;
  }


  public static final int myRandom(int max)
  {
    return myRandom(0, max);
  }


  public static final int myRandom(int min, int max)
  {
    // The result lies in [min, max]: myRandom(3, 5) is 3 plus a remainder of 0 to 2.
    return min + (myRandom() % (max - min + 1));
  }

} // Utility
