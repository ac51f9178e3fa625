package com.misano.digidental.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GeneralHelperTest {

    @Test
    public void pricesAreGroupedByThousands() {
        assertEquals("1,234,567", GeneralHelper.getPriceFormat(1234567));
        assertEquals("950", GeneralHelper.getPriceFormat(950));
        assertEquals("0", GeneralHelper.getPriceFormat(0));
    }

    @Test
    public void nationalCodeChecksumLengthAndRepeatedDigits() {
        assertTrue(GeneralHelper.CheckNationalCode("0000000019"));
        assertTrue(GeneralHelper.CheckNationalCode("0499370899"));
        assertTrue(GeneralHelper.CheckNationalCode("0084575948"));
        assertFalse(GeneralHelper.CheckNationalCode("0499370898"));
        assertFalse(GeneralHelper.CheckNationalCode("049937089"));
        assertFalse(GeneralHelper.CheckNationalCode("1111111111"));
    }
}
