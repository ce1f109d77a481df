/*
 * Turns an object's public fields, found by reflection, into indented JSON-style text.
 * getJSONString starts an empty StringBuffer, and every private method appends to that same buffer
 * and passes it on, with the indent level rising by one per nesting. Each field is written as a
 * quoted name and a value: strings and six primitive types inline, arrays between brackets through
 * appendArray, and anything else by recursing into appendJSONString. Field order and hiding come
 * from JSONStringOrder, and each closing brace is indented to the level of the object's own
 * opening line.
 */
package com.sollerel.bridge.common;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;

public class JSONStringBuilder
{
	private static String s_Quotation = "\"";
	private static String s_ObjectStart = "{";
	private static String s_ObjectEnd = "}";
	/**
	 * The brackets carry inner spaces, so an empty array prints as "[  ]".
	 */
	private static String s_ArrayStart = "[ ";
	private static String s_ArrayEnd = " ]";
	/**
	 * The platform line separator is used, so the output differs between systems.
	 */
	private static String s_LineSeparator = System.getProperty("line.separator");
	private static String s_Indent = "  ";

	public static String getJSONString(Object inJSONObject)
	{
		StringBuffer tmpStringBuffer = new StringBuffer();
		return appendJSONString(tmpStringBuffer, inJSONObject).toString();
	}

	private static StringBuffer appendJSONString(StringBuffer inStringBuffer, Object inJSONObject)
	{
		return appendJSONString(inStringBuffer, inJSONObject, 0);
	}
	
	/**
	 * Writes inJSONObject as a brace-enclosed block whose field lines sit one level deeper than
	 * the braces. Example at depth 0 with public int b = 1 and public String a = "x": the lines
	 * are "{", then two spaces and "a" : "x" with a comma, then two spaces and "b" : 1, then "}".
	 */
	private static StringBuffer appendJSONString(StringBuffer inStringBuffer, Object inJSONObject, int inIndentSize)
	{
		int tmpCount = 0;
		try
		{
			inStringBuffer.append(s_ObjectStart);
			
			// Fields with JSONStringOrder come first in order of their value, the rest follow by name
			Field[] tmpFields = inJSONObject.getClass().getFields();
			// getFields yields public fields only, inherited and static ones included, and gives
			// no fixed order, hence the sort.
			Arrays.sort(
				tmpFields,
				new Comparator<Field>()
				{
					 @Override
					 public int compare(Field inField1, Field inField2)
					 {
						 JSONStringOrder tmpOrder1 = inField1.getAnnotation(JSONStringOrder.class);
						 JSONStringOrder tmpOrder2 = inField2.getAnnotation(JSONStringOrder.class);
						 if (tmpOrder1 != null && tmpOrder2 != null)
						 {
							 // Subtraction gives ascending order of the annotation values, so 2
							 // comes before 5.
							 return tmpOrder1.value() - tmpOrder2.value();
						 }
						 if (tmpOrder1 != null && tmpOrder2 == null)
						 {
							 return -1;
						 }
						 if (tmpOrder1 == null && tmpOrder2 != null)
						 {
							 return 1;
						 }
						 // Unannotated fields are ordered by String.compareTo, so uppercase names
						 // come before lowercase ones.
						 return inField1.getName().compareTo(inField2.getName());
					 }
				}
			);
			for (Field tmpField : tmpFields)
			{
				// A non-positive order excludes the field from the output
				JSONStringOrder tmpAnotation = tmpField.getAnnotation(JSONStringOrder.class);
				if (tmpAnotation != null && tmpAnotation.value() <= 0)
				{
					continue;
				}
				
				// Counts the fields written so that the trailing comma is cut only when at least
				// one was written.
				tmpCount++;
				inStringBuffer.append(s_LineSeparator);
				appendIndent(inStringBuffer, inIndentSize + 1);
				inStringBuffer.append(s_Quotation);
				inStringBuffer.append(tmpField.getName());
				inStringBuffer.append(s_Quotation);
				inStringBuffer.append(" : ");
				// A false result means the declared type is none of the inline types, leaving the
				// value to the array or object branches.
				if (!appendPrimitiveValue(inStringBuffer, inJSONObject, tmpField))
				{
					// The branch follows the value's runtime class, so a field declared Object
					// that holds an int[] prints as an array.
					if (tmpField.get(inJSONObject).getClass().isArray())
					{
						inStringBuffer.append(s_ArrayStart);
						appendArray(inStringBuffer, tmpField.get(inJSONObject), inIndentSize + 1);
						inStringBuffer.append(s_ArrayEnd);
					}
					else
					{
						appendJSONString(inStringBuffer, tmpField.get(inJSONObject), inIndentSize + 1);
					}
				}
				// Every value is followed by a comma; the last one is cut after the loop.
				inStringBuffer.append(",");
			}
			if (tmpCount > 0)
			{
				// An object with no written fields prints as "{", a line break, its indent and
				// "}".
				inStringBuffer.setLength(inStringBuffer.length() - 1);
			}
			inStringBuffer.append(s_LineSeparator);
			appendIndent(inStringBuffer, inIndentSize);
			inStringBuffer.append(s_ObjectEnd);
		}
		catch (Exception ex)
		{
			// Reflective access failures and nested errors come out as an unchecked
			// RuntimeException, so callers need not declare them.
			throw new RuntimeException(ex);
		}
		return inStringBuffer;
	}

	/**
	 * Two spaces per level; zero or a negative size writes nothing.
	 */
	private static void appendIndent(StringBuffer inStringBuffer, int inIndentSize)
	{
		for (int tmpIndex = 0; tmpIndex < inIndentSize; tmpIndex++)
		{
			inStringBuffer.append(s_Indent);
		}
	}
	
	/**
	 * String values go between quotes as they are, the six primitives through StringBuffer.append;
	 * true means the value was written.
	 */
	private static boolean appendPrimitiveValue(StringBuffer inStringBuffer, Object inJSONObject, Field inField)
		throws Exception
	{
		if (inField.getType() == String.class)
		{
			inStringBuffer.append(s_Quotation);
			inStringBuffer.append(inField.get(inJSONObject));
			inStringBuffer.append(s_Quotation);
		}
		else if (inField.getType() == boolean.class)
		{
			inStringBuffer.append(inField.getBoolean(inJSONObject));
		}
		else if (inField.getType() == int.class)
		{
			inStringBuffer.append(inField.getInt(inJSONObject));
		}
		else if (inField.getType() == long.class)
		{
			inStringBuffer.append(inField.getLong(inJSONObject));
		}
		else if (inField.getType() == short.class)
		{
			inStringBuffer.append(inField.getShort(inJSONObject));
		}
		else if (inField.getType() == float.class)
		{
			inStringBuffer.append(inField.getFloat(inJSONObject));
		}
		else if (inField.getType() == double.class)
		{
			inStringBuffer.append(inField.getDouble(inJSONObject));
		}
		else
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Elements are joined by ", " on one line; nested objects open on that line and close at
	 * inIndentSize. Example: int[]{1, 2} gives "1, 2", which the caller wraps as "[ 1, 2 ]".
	 */
	private static void appendArray(StringBuffer inStringBuffer, Object inArrayJSONObject, int inIndentSize)
	{
		// The branch follows the array's component type, so every element of an Object[] goes
		// through appendJSONString.
		Class<?> tmpClass = inArrayJSONObject.getClass().getComponentType();
		int tmpArrayLength = Array.getLength(inArrayJSONObject);
		for (int tmpIndex = 0; tmpIndex < tmpArrayLength; tmpIndex++)
		{
			if (tmpClass == String.class)
			{
				inStringBuffer.append(s_Quotation);
				inStringBuffer.append(Array.get(inArrayJSONObject, tmpIndex));
				inStringBuffer.append(s_Quotation);
			}
			else if (tmpClass == boolean.class)
			{
				inStringBuffer.append(Array.getBoolean(inArrayJSONObject, tmpIndex));
			}
			else if (tmpClass == int.class)
			{
				inStringBuffer.append(Array.getInt(inArrayJSONObject, tmpIndex));
			}
			else if (tmpClass == long.class)
			{
				inStringBuffer.append(Array.getLong(inArrayJSONObject, tmpIndex));
			}
			else if (tmpClass == short.class)
			{
				inStringBuffer.append(Array.getShort(inArrayJSONObject, tmpIndex));
			}
			else if (tmpClass == float.class)
			{
				inStringBuffer.append(Array.getFloat(inArrayJSONObject, tmpIndex));
			}
			else if (tmpClass == double.class)
			{
				inStringBuffer.append(Array.getDouble(inArrayJSONObject, tmpIndex));
			}
			else
			{
				appendJSONString(inStringBuffer, Array.get(inArrayJSONObject, tmpIndex), inIndentSize);
			}
			inStringBuffer.append(", ");
		}
		if (tmpArrayLength > 0)
		{
			// Removes the final ", ".
			inStringBuffer.setLength(inStringBuffer.length() - 2);
		}
	}
}
