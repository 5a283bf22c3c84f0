/*
 * Checks two amount helpers. One splits an amount string at its decimal point into integer and
 * fraction text. The other groups an integer string with commas every three digits.
 */
package com.ixdara.switchapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixdara.switchapp.Utils.MathUtils;

import org.junit.Test;

/** The balance text that Home and Send show, and that Send's amount check reads back. */
public class MathUtilsTest {

    @Test
    public void anAmountIsSlicedIntoItsIntegerAndFractionParts() {
        assertArrayEquals(new String[]{"100", "0"}, MathUtils.getCoinSlice("100"));
        assertArrayEquals(new String[]{"1234", "05"}, MathUtils.getCoinSlice("1234.05"));
        // A trailing point yields "0" as the fraction, the same as having no point at all.
        assertArrayEquals(new String[]{"7", "0"}, MathUtils.getCoinSlice("7."));
    }

    @Test
    public void theIntegerPartIsGroupedByThousands() {
        assertEquals("999", MathUtils.setNumberFormatSetting("999"));
        assertEquals("1,000", MathUtils.setNumberFormatSetting("1000"));
        // Twenty digits exceed the range of a long, so grouping has to work on the digit string
        // itself.
        assertEquals("12,345,678,901,234,567,890", MathUtils.setNumberFormatSetting("12345678901234567890"));
    }
}
