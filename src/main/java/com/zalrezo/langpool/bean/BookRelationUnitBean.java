/*
 * Declares an empty class with no fields or methods.
 */
package com.zalrezo.langpool.bean;

public class BookRelationUnitBean {
}
