/*
 * Tests JSONStringBuilder's indented output: field order, nested objects, arrays and an object
 * with no fields.
 */
package com.sollerel.bridge.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class JSONStringBuilderTest {

	public static class Child {
		public long n = 1;
	}

	public static class Sample {
		/**
		 * Fields with orders 1 and 2 come first in that order, the field with order 0 is left out,
		 * and the rest follow sorted by name.
		 */
		@JSONStringOrder(2)
		public String name = "x";
		@JSONStringOrder(1)
		public int id = 7;
		@JSONStringOrder(0)
		public String hidden = "h";
		public boolean flag = true;
		public String[] words = { "a", "b" };
		public Child[] children = { new Child() };
		public Child child = new Child();
	}

	@Test
	void orderedFieldsFirstThenByNameNested() {
		// Indentation is two spaces per level, and an array of objects opens with "[ {" and closes
		// with "} ]".
		String tmpExpected = String.join(System.lineSeparator(),
				"{",
				"  \"id\" : 7,",
				"  \"name\" : \"x\",",
				"  \"child\" : {",
				"    \"n\" : 1",
				"  },",
				"  \"children\" : [ {",
				"    \"n\" : 1",
				"  } ],",
				"  \"flag\" : true,",
				"  \"words\" : [ \"a\", \"b\" ]",
				"}");
		assertEquals(tmpExpected, JSONStringBuilder.getJSONString(new Sample()));
	}

	@Test
	void objectWithoutFields() {
		// An object with no fields gives its braces on separate lines.
		assertEquals("{" + System.lineSeparator() + "}", JSONStringBuilder.getJSONString(new Object()));
	}
}
