package com.rd.kangdoctor.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The ID-number rule that registration and patient editing rest on. */
public class IdCardUtilsTest {

	@Test
	public void eighteenDigitsNeedTheirCheckCodeAndARealPastBirthday() {
		assertTrue(IdCardUtils.isValid("110101197804160317"));
		assertTrue(IdCardUtils.isValid("11010119900101004x"));
		assertFalse(IdCardUtils.isValid("110101197804160318"));
		assertFalse(IdCardUtils.isValid("110101197802300312"));
		assertFalse(IdCardUtils.isValid("110101299901010011"));
	}

	@Test
	public void fifteenDigitsNeedAValidBirthdayAndOtherLengthsFail() {
		assertTrue(IdCardUtils.isValidIdCard("110101780416031"));
		assertFalse(IdCardUtils.isValid("110101781332031"));
		assertFalse(IdCardUtils.isValid("11010119780416031"));
		assertFalse(IdCardUtils.isValid(null));
	}
}
