/*
 * Declares a class with no fields or methods, so it supplies only the type.
 */
package com.telmevo.xxt.exam;

public class ExamUtils {
}
