/*
 * Checks the fixed-point maths the sway uses, where 4096 stands for 1.0: sin and cos for any whole
 * degree, asin and acos back to degrees, multiply, divide and square root, and the inclusive range
 * of myRandom.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class UtilityTest
{
    @Test
    public void asinAndAcosGiveTheTableAngle()
    {
        for (int deg = 0; deg <= 90; deg++)
        {
            int val = Utility.sin(deg);
            // Each table entry maps back to its own degree, and the sign picks the side: acos of a
            // negative value lands past 90.
            assertEquals(deg, Utility.asin(val));
            assertEquals(-deg, Utility.asin(-val));
            assertEquals(90 - deg, Utility.acos(val));
            assertEquals(90 + deg, Utility.acos(-val));
        }
        // between two entries: the largest degree whose entry is at or below the value
        assertEquals(29, Utility.asin(2000));
        assertEquals(-29, Utility.asin(-2000));
        assertEquals(88, Utility.asin(4094));
        assertEquals(61, Utility.acos(2000));
        assertEquals(119, Utility.acos(-2000));
        // Values greater than 4096 in size give 0 from both asin and acos.
        assertEquals(0, Utility.asin(4097));
        assertEquals(0, Utility.acos(-4097));
    }

    @Test
    public void sinAndCosCoverAllQuadrantsAndNegativeAngles()
    {
        int[] angles = {0, 30, 90, 150, 180, 210, 270, 330, -30, -150, 390};
        int[] sines = {0, 2048, 4096, 2048, 0, -2048, -4096, -2048, -2048, -2048, 2048};
        // 3547 is cos 30 times 4096, rounded; -30, -150 and 390 check that negative and over-full
        // angles wrap.
        int[] cosines = {4096, 3547, 0, -3547, -4096, -3547, 0, 3547, 3547, -3547, 3547};
        for (int i = 0; i < angles.length; i++)
        {
            assertEquals("sin " + angles[i], sines[i], Utility.sin(angles[i]));
            assertEquals("cos " + angles[i], cosines[i], Utility.cos(angles[i]));
        }
    }

    @Test
    public void fixedPointArithmetic()
    {
        // 2.0 times 1.5 is 3.0, as 8192 * 6144 / 4096 = 12288, and the sign survives.
        assertEquals(12288, Utility.mul(8192, 6144));
        assertEquals(-12288, Utility.mul(-8192, 6144));
        // 2.0 / 1.0 = 2.0 and -1.0 / 2.0 = -0.5.
        assertEquals(8192, Utility.div(8192, 4096));
        assertEquals(-2048, Utility.div(-4096, 8192));
        // The roots of 4.0 and 0.25 are 2.0 and 0.5.
        assertEquals(8192, Utility.sqrt(16384));
        assertEquals(2048, Utility.sqrt(1024));
        assertEquals(0, Utility.sqrt(0));
        try
        {
            Utility.sqrt(-1);
            fail("sqrt of a negative number");
        }
        catch (ArithmeticException expected)
        {
        }
    }

    @Test
    public void myRandomStaysInsideItsInclusiveRange()
    {
        boolean sawMin = false, sawMax = false;
        // 1000 draws from seven values should reach both ends; seeing -3 and 3 shows both bounds
        // are inclusive.
        for (int i = 0; i < 1000; i++)
        {
            int r = Utility.myRandom(-3, 3);
            assertTrue(r >= -3 && r <= 3);
            sawMin |= r == -3;
            sawMax |= r == 3;
        }
        assertTrue(sawMin && sawMax);
    }
}
