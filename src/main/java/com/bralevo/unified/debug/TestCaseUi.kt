/*
 * Pairs a test case with a mutable checked flag, selected by default.
 */
package com.bralevo.unified.debug

import com.bralevo.middle.data.TestCase

data class TestCaseUi(val testCase: TestCase, var checked: Boolean = true)
